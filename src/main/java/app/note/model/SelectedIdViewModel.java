package app.note.model;

public class SelectedIdViewModel extends f.q.e0 {

    /**
     * The field is final, so every user of this view model sees the same holder instance.
     */
    public final f.q.t<Long> selectedId = new f.q.t<>();
}
