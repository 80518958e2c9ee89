/*
 * Mapping function for LiveData results: it casts its input to a list, writes the stored label
 * into each note item through NoteListViewModel.assignLabel, and returns that same list object.
 */
package app.note.model;

import androidx.arch.core.util.Function;

import java.util.List;

    public final class LabelAssignFunction implements Function {
        public final String label;

        public LabelAssignFunction(String label) {
            this.label = label;
        }

        @Override
        public final Object apply(Object obj) {
            String str = this.label;
            List list = (List) obj;
            NoteListViewModel.assignLabel(str, list);
            return list;
        }
    }
