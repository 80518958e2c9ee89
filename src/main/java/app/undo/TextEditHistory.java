package app.undo;

/**
 * Text edits of one checklist item as a doubly linked list; head is the last applied edit. The
 * first node is empty, so canUndo() is false until an edit is recorded.
 */
public class TextEditHistory {
    /**
     * Inner, not static: the constructor appends itself after head and becomes the new head.
     * text holds the replaced text, and start..end the range of the new text.
     */
    public class TextEditNode {
        public int start;
        public int end;
        public CharSequence text;
        public TextEditNode prev;
        public TextEditNode next;

        public TextEditNode(int start, int end, CharSequence text) {
            this.start = start;
            this.end = end;
            this.text = text;
            if (head != null) {
                head.next = this;
                prev = head;
            }
            head = this;
        }

        /**
         * Swaps the range with the stored text, so the same node can later be applied back.
         */
        public String swap(String current) {
            CharSequence replaced = current.subSequence(start, end);
            String result = current.substring(0, start) + text + current.substring(end);
            end = start + text.length();
            text = replaced;
            return result;
        }
    }

    public TextEditNode head;

    public TextEditHistory() {
        new TextEditNode(0, 0, null);
    }

    public boolean canUndo() {
        return head.prev != null;
    }

    public boolean canRedo() {
        return head.next != null;
    }
}
