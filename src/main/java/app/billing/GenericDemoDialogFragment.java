/*
 * Shows one product's demo images in a paged dialog: the pager, the arrows and the dot indicator
 * all move the page, and every page change runs showPage to update the caption, the indicator and
 * which arrows show. The list arrives in the arguments set by newInstance and is read when the
 * view is built.
 */
package app.billing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.xuxu.wdsbiji.R;

import app.options.AppUtils;

import java.util.ArrayList;

/**
 * Dialog that pages through the demo images of one product, with arrows, a caption and an
 * indicator; the theme demo has its own dialog, ThemeDemoDialogFragment.
 */
public class GenericDemoDialogFragment extends DialogFragment {
    public ArrayList<DemoImage> demoImages;

    /**
     * Callers go through this factory, since onCreateView reads the list only from the arguments.
     */
    public static GenericDemoDialogFragment newInstance(ArrayList<DemoImage> demoImages) {
        GenericDemoDialogFragment fragment = new GenericDemoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_EXTRA_DEMO_IMAGES", demoImages);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        demoImages = getArguments().getParcelableArrayList("INTENT_EXTRA_DEMO_IMAGES");
        View rootView = inflater.inflate(R.layout.theme_demo_dialog_fragment, container, false);
        ImageButton leftImageButton = rootView.findViewById(R.id.left_image_button);
        ImageButton rightImageButton = rootView.findViewById(R.id.right_image_button);
        TextView textView = rootView.findViewById(R.id.text_view);
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        PageIndicatorView pageIndicatorView = rootView.findViewById(R.id.page_indicator_view);
        AppUtils.applyTypeface(textView, AppUtils.FontHolder.robotoRegular);
        viewPager.setAdapter(new DemoImageAdapter(getChildFragmentManager(), demoImages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position, textView, pageIndicatorView, leftImageButton, rightImageButton);
            }
        });
        // Both arrows clamp to the list: on page 0 left stays at 0, and with three images right on
        // page 2 stays at 2.
        leftImageButton.setOnClickListener(v -> viewPager.setCurrentItem(Math.max(0, viewPager.getCurrentItem() - 1)));
        rightImageButton.setOnClickListener(v -> viewPager.setCurrentItem(Math.min(demoImages.size() - 1, viewPager.getCurrentItem() + 1)));
        pageIndicatorView.setCount(demoImages.size());
        // A tapped dot sets the page, and the resulting onPageSelected moves the selection and the
        // arrows.
        pageIndicatorView.setClickListener(viewPager::setCurrentItem);
        // The pager already starts at 0, so this fires no onPageSelected; showPage is called by
        // hand for the first page, which also means the list must hold at least one image.
        viewPager.setCurrentItem(0);
        showPage(0, textView, pageIndicatorView, leftImageButton, rightImageButton);
        return rootView;
    }

    /**
     * The first page hides the left arrow and the last page the right one.
     */
    public final void showPage(int position, TextView textView, PageIndicatorView pageIndicatorView,
                               ImageButton leftImageButton, ImageButton rightImageButton) {
        textView.setText(demoImages.get(position).stringResourceId);
        pageIndicatorView.setSelection(position);
        leftImageButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
        rightImageButton.setVisibility(position >= demoImages.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(-2, -2);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature is requested right after the dialog is made, before the fragment's
        // view becomes its content, since a window takes features only before content is set.
        dialog.getWindow().requestFeature(1);
        return dialog;
    }
}
