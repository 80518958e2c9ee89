/*
 * Serves one DemoImageFragment per demo image to a ViewPager; only the shown page's fragment is
 * resumed, the others stop at started.
 */
package app.billing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a list of demo images; page i shows image i, as in DemoPagerAdapter.
 */
public class DemoImageAdapter extends FragmentPagerAdapter {
    public final ArrayList<DemoImage> demoImages;

    public DemoImageAdapter(FragmentManager fragmentManager, ArrayList<DemoImage> demoImages) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.demoImages = demoImages;
    }

    @Override
    public int getCount() {
        return demoImages.size();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only for a page whose fragment is not yet in the
        // manager; each page gets the whole list plus its own index.
        Fragment fragment = new DemoImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_EXTRA_DEMO_IMAGES", demoImages);
        bundle.putInt("INTENT_EXTRA_INDEX", i);
        fragment.setArguments(bundle);
        return fragment;
    }
}
