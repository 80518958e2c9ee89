/*
 * Mapping function for LiveData results: it casts its input to a list, sets the stored label on
 * each note item through NoteSearchViewModel.assignLabel, and returns that same list, now changed.
 */
package app.note.model;

import androidx.arch.core.util.Function;

import java.util.List;

    public final class LabelApplyFunction implements Function {
        public final String label;

        public LabelApplyFunction(String label) {
            this.label = label;
        }

        @Override
        public final Object apply(Object obj) {
            String str = this.label;
            List list = (List) obj;
            NoteSearchViewModel.assignLabel(str, list);
            return list;
        }
    }
