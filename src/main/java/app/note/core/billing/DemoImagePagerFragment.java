package app.note.core.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xuxu.wdsbiji.R;

import app.billing.DemoImage;
import app.billing.DemoImageAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager over the demo images handed in by DemoImagePagerActivity, opened at
 * INTENT_EXTRA_INDEX; the activity title follows the caption of the shown image.
 */
public class DemoImagePagerFragment extends Fragment {
    public ArrayList<DemoImage> demoImages;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        demoImages = arguments.getParcelableArrayList("INTENT_EXTRA_DEMO_IMAGES");
        int index = arguments.getInt("INTENT_EXTRA_INDEX");

        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(R.id.view_pager);
        viewPager.setAdapter(new DemoImageAdapter(getChildFragmentManager(), demoImages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(index);
        }
        showTitle(viewPager.getCurrentItem());
        return viewPager;
    }

    public final void showTitle(int position) {
        if (getActivity() != null && position >= 0 && position < demoImages.size()) {
            getActivity().setTitle(demoImages.get(position).stringResourceId);
        }
    }
}
