package app.color;

/**
 * Implemented by the target fragment of ColorPicker; it receives the request code the picker was
 * created with and the picked ARGB color.
 */
public interface ColorPickerListener {
    /**
     * requestCode tells apart several pickers that report to one target fragment.
     */
    void onColorSelected(int requestCode, int color);
}
