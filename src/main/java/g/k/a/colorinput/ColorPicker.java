/*
 * Builds the dialog from its arguments, wires the two swatch grids and the chain from wheel to
 * slider to preview, and reopens on the page last shown for its Page. A palette tap delivers at
 * once. A custom colour is picked only by OK on page 1 or by a confirmed hex input, which calls
 * onColorSelected. Both of these go through chooseCustomColor, which checks the feature, updates
 * the recent list for the Page and then delivers. deliver dismisses the dialog before it notifies
 * the target.
 */
package g.k.a.colorinput;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melsavo.renvovo.color.BrightnessPickerView;
import com.melsavo.renvovo.color.ColorPanelView;
import com.melsavo.renvovo.color.ColorWheelView;
import com.xuxu.wdsbiji.R;

import app.billing.BusinessUtils;
import app.billing.Feature;
import app.billing.Product;
import app.color.ColorPickerListener;
import app.options.AppUtils;
import app.options.RenvoVoOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour dialog with two pages: page 0 is the palette handed in (plus the optional tab colour),
 * page 1 a custom colour from the wheel, the brightness slider, the recent custom colours or typed
 * hex digits. Palette colours are free; a custom colour needs the Color feature, otherwise the
 * shop opens. The pick goes to the target fragment's ColorPickerListener with the request code
 * given to newInstance.
 */
public class ColorPicker extends DialogFragment implements ColorSelectionListener {

    /**
     * Which caller the picker serves; the last page shown and the recent colours are kept per
     * Page.
     */
    public enum Page {
        Note,
        Tab
    }

    /**
     * Receives the colour under the finger on the wheel.
     */
    public interface WheelCallback extends ColorWheelView.ColorWheelListener {
        void a(int color);
    }

    /**
     * Receives the wheel colour with the slider's brightness applied.
     */
    public interface BrightnessCallback extends BrightnessPickerView.ColorSelectedListener {
        void a(int color);
    }

    /**
     * chooseCustomColor drops the oldest recent colours beyond this count.
     */
    public static final int MAX_RECENT_COLORS = 10;

    public Page page;
    public int requestCode;
    public int[] colors;
    public int[] colorNameResourceIds;
    /**
     * Null when the caller offered no tab colour; the palette then has no extra first swatch.
     */
    public Integer tabColor;
    /**
     * This value is used only when hasSelection is true. It then highlights a palette swatch and
     * seeds the custom page.
     */
    public int selectedColor;
    public boolean hasSelection;

    /**
     * The slider callback keeps this up to date, and OK on the custom page picks it.
     */
    public int customColor;
    public ViewAnimator animator;
    public ColorWheelView colorWheelView;
    public BrightnessPickerView brightnessPickerView;
    public ColorPanelView previewColorPanelView;

    /**
     * Everything goes into the arguments bundle, so a recreated dialog can rebuild itself. The tab
     * colour is stored only when it is non-null, and its absence is how onCreateDialog reads back
     * null.
     */
    public static ColorPicker newInstance(Page page, int requestCode, int[] colors, int[] colorNameResourceIds,
                                          Integer tabColor, int selectedColor, boolean hasSelection) {
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXTRA_PAGE", page.name());
        bundle.putInt("INTENT_EXTRA_REQUEST_CODE", requestCode);
        bundle.putIntArray("INTENT_EXTRA_COLORS", colors);
        bundle.putIntArray("INTENT_EXTRA_COLOR_NAMES", colorNameResourceIds);
        if (tabColor != null) {
            bundle.putInt("INTENT_EXTRA_TAB_COLOR", tabColor);
        }
        bundle.putInt("INTENT_EXTRA_SELECTED_COLOR", selectedColor);
        bundle.putBoolean("INTENT_EXTRA_HAS_SELECTION", hasSelection);
        ColorPicker fragment = new ColorPicker();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        page = Page.valueOf(arguments.getString("INTENT_EXTRA_PAGE"));
        requestCode = arguments.getInt("INTENT_EXTRA_REQUEST_CODE");
        colors = arguments.getIntArray("INTENT_EXTRA_COLORS");
        colorNameResourceIds = arguments.getIntArray("INTENT_EXTRA_COLOR_NAMES");
        // Key presence, not the value, tells whether a tab colour was given, because any int, 0
        // included, is a valid colour.
        tabColor = arguments.containsKey("INTENT_EXTRA_TAB_COLOR") ? arguments.getInt("INTENT_EXTRA_TAB_COLOR") : null;
        selectedColor = arguments.getInt("INTENT_EXTRA_SELECTED_COLOR");
        hasSelection = arguments.getBoolean("INTENT_EXTRA_HAS_SELECTION");

        Context context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog_fragment, null, false);
        animator = view.findViewById(R.id.view_animator);
        colorWheelView = view.findViewById(R.id.color_wheel_view);
        brightnessPickerView = view.findViewById(R.id.brightness_picker_view);
        previewColorPanelView = view.findViewById(R.id.preview_color_panel_view);
        GridView paletteGridView = view.findViewById(R.id.palette_grid_view);
        GridView recentGridView = view.findViewById(R.id.recent_grid_view);
        Button paletteButton = view.findViewById(R.id.palette_button);
        Button customButton = view.findViewById(R.id.custom_button);
        Button inputButton = view.findViewById(R.id.input_color_button);

        // The palette: the tab colour first when one is offered, then the given colours.
        final List<Integer> paletteColors = new ArrayList<>();
        final List<Integer> paletteNames = new ArrayList<>();
        if (tabColor != null) {
            paletteColors.add(tabColor);
            // paletteNames stays index-aligned with paletteColors, so a grid position looks up
            // both lists.
            paletteNames.add(0);
        }
        for (int i = 0; i < colors.length; ++i) {
            paletteColors.add(colors[i]);
            // A missing or shorter name array gives 0 for the extra colours. For example, 12
            // colours with 10 names leave the last two at 0.
            paletteNames.add(colorNameResourceIds != null && i < colorNameResourceIds.length ? colorNameResourceIds[i] : 0);
        }
        // Without a selection the highlight is null, so every swatch gets the thin border.
        paletteGridView.setAdapter(new SwatchAdapter(paletteColors, paletteNames, hasSelection ? selectedColor : null));
        // Palette colours skip the feature check and are delivered straight away.
        paletteGridView.setOnItemClickListener((parent, item, position, id) -> deliver(paletteColors.get(position)));
        paletteGridView.setOnItemLongClickListener(this::showColorName);

        List<Integer> recentColors = RenvoVoOptions.INSTANCE.mostRecentSelectedColorLists.get(page);
        // The grid and the click handler share this copy, so a position always maps to the colour
        // drawn there.
        final List<Integer> recents = recentColors == null ? new ArrayList<>() : new ArrayList<>(recentColors);
        recentGridView.setAdapter(new SwatchAdapter(recents, null, null));
        // A recent tap only loads the colour onto the wheel and slider; OK is still needed to pick
        // it.
        recentGridView.setOnItemClickListener((parent, item, position, id) -> setCustomColor(recents.get(position)));
        recentGridView.setOnItemLongClickListener(this::showColorName);

        // Listeners first: both views call back as soon as a colour is set. The wheel colour goes
        // through the slider, which adds its brightness.
        brightnessPickerView.setColorSelectedListener((BrightnessCallback) color -> {
            customColor = color;
            previewColorPanelView.setColor(color);
        });
        colorWheelView.setColorWheelViewListener((WheelCallback) color -> brightnessPickerView.setColor(color));
        // The order is the preselected colour, then the newest recent colour, then magenta. With
        // no selection and recents [A, B], the custom page starts at A.
        int initialColor = hasSelection ? selectedColor : (recents.isEmpty() ? Color.MAGENTA : recents.get(0));
        setCustomColor(initialColor);

        Integer pageIndex = RenvoVoOptions.INSTANCE.selectedColorPickerDialogPageIndices.get(page);
        // showPage maps any stored index other than 1 to the palette page.
        showPage(pageIndex == null ? 0 : pageIndex);
        paletteButton.setOnClickListener(v -> showPage(0));
        customButton.setOnClickListener(v -> showPage(1));
        inputButton.setOnClickListener(v -> {
            HexColorInputFragment fragment = new HexColorInputFragment();
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), "HEX_COLOR_INPUT_DIALOG_FRAGMENT");
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.color);
        builder.setView(view);
        // OK takes the custom colour on the custom page and changes nothing on the palette page.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Child 1 is the custom page. On the palette page a pick has already been delivered by
            // a tap.
            if (animator.getDisplayedChild() == 1) {
                chooseCustomColor(customColor);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public final boolean showColorName(android.widget.AdapterView<?> parent, View item, int position, long id) {
        ((ColorPanelView) item).showToast();
        return true;
    }

    public final void showPage(int index) {
        // The index actually shown is stored, so a stored value is always 0 or 1.
        int child = (index == 1) ? 1 : 0;
        animator.setDisplayedChild(child);
        RenvoVoOptions.INSTANCE.selectedColorPickerDialogPageIndices.put(page, child);
    }

    /**
     * Moves the wheel and the slider to the colour; the preview follows through the callbacks.
     */
    public final void setCustomColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The slider's value is set first. When the wheel's listener hands the colour on to the
        // slider, this colour's own brightness (hsv[2], from 0 to 1) is then the one applied.
        brightnessPickerView.setV(hsv[2]);
        colorWheelView.setColor(color);
    }

    /**
     * A custom colour counts only with the Color feature; without it the shop opens and nothing is
     * picked.
     */
    public final void chooseCustomColor(int color) {
        // Without the feature the shop opens and the method returns early. The recent list stays
        // as it was, nothing is delivered and the dialog stays open.
        if (!BusinessUtils.hasFeature(Feature.Color)) {
            BusinessUtils.showShopDialog(getParentFragmentManager(), Product.ColorLite, null);
            return;
        }
        List<Integer> recents = RenvoVoOptions.INSTANCE.mostRecentSelectedColorLists.get(page);
        // The stored list is copied, changed and put back as a whole.
        recents = recents == null ? new ArrayList<>() : new ArrayList<>(recents);
        // Integer.valueOf makes this call remove(Object) instead of remove(int index). A repeated
        // colour therefore moves to the front rather than appearing twice. For example, [A, B, C]
        // and a pick of B give [B, A, C].
        recents.remove(Integer.valueOf(color));
        recents.add(0, color);
        // With ten stored colours, a new one pushes the oldest out of the list.
        while (recents.size() > MAX_RECENT_COLORS) {
            recents.remove(recents.size() - 1);
        }
        RenvoVoOptions.INSTANCE.mostRecentSelectedColorLists.put(page, recents);
        deliver(color);
    }

    /**
     * The confirmed hex input is picked as a custom colour.
     */
    @Override
    public void onColorSelected(int selectedColor) {
        // The controls are updated first, so they show the typed colour even when the shop opens
        // instead.
        setCustomColor(selectedColor);
        chooseCustomColor(selectedColor);
    }

    public final void deliver(int color) {
        // A target that does not implement ColorPickerListener gets nothing, but the dialog is
        // still dismissed.
        Fragment fragment = getTargetFragment();
        dismissAllowingStateLoss();
        if (fragment instanceof ColorPickerListener) {
            ((ColorPickerListener) fragment).onColorSelected(requestCode, color);
        }
    }

    /**
     * Round swatches; the selected colour gets a thick border.
     */
    public final class SwatchAdapter extends BaseAdapter {
        public final List<Integer> swatchColors;
        /**
         * This is null for the recent grid, whose swatches get 0 as their name.
         */
        public final List<Integer> nameResourceIds;
        /**
         * Null means no swatch is highlighted.
         */
        public final Integer highlightedColor;

        public SwatchAdapter(List<Integer> swatchColors, List<Integer> nameResourceIds, Integer highlightedColor) {
            this.swatchColors = swatchColors;
            this.nameResourceIds = nameResourceIds;
            this.highlightedColor = highlightedColor;
        }

        @Override
        public int getCount() {
            return swatchColors.size();
        }

        @Override
        public Object getItem(int position) {
            return swatchColors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused only when they are already a ColorPanelView.
            ColorPanelView panel = convertView instanceof ColorPanelView
                    ? (ColorPanelView) convertView : new ColorPanelView(parent.getContext(), null);
            int color = swatchColors.get(position);
            panel.setColor(color);
            panel.setColorStringResourceId(nameResourceIds == null ? 0 : nameResourceIds.get(position));
            // highlightedColor is unboxed here, so values are compared and not references. If the
            // same colour appears twice, both swatches get the 3 dp border.
            panel.borderWidth = AppUtils.dpToPx(highlightedColor != null && highlightedColor == color ? 3f : 1f);
            return panel;
        }
    }
}
