/*
 * Keeps the selected NoteItem in a ViewModel so it survives configuration changes.
 */
package app.note.model;

import androidx.lifecycle.ViewModel;

public class TabSelectionViewModel extends ViewModel {
    public NoteItem selection;
}
