package app.reminder.dialog;

public class RepeatChoice {
    public final ReminderRepeat repeat;
    public NoteMode rule;

    /**
     * The rule argument is ignored.
     */
    public RepeatChoice(ReminderRepeat repeat, NoteMode rule) {
        this.repeat = repeat;
        // The rule always starts out unset, whatever is passed in.
        this.rule = null;
    }
}
