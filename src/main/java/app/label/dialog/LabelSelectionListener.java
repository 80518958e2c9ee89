/*
 * Implemented by a target fragment to receive the chosen label name, or null for "no label".
 */
package app.label.dialog;

public interface LabelSelectionListener {
  void onLabelSelected(String label);
}
