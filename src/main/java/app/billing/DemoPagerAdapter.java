/*
 * Feeds the theme demo pager: each page is a DemoImageFragment that gets the full list of demo
 * images plus its own page index. The page count comes from AppTheme.getPremiumThemes(), while the
 * images come from a fixed list built in the constructor, each pairing a link key, a drawable and
 * a theme name string.
 */
package app.billing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.links.WebLinks;
import app.options.AppTheme;

import java.util.ArrayList;
import java.util.Arrays;

public class DemoPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<DemoImage> demoImages;
    public final AppTheme[] themes;

    public DemoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // The list order must match AppTheme.getPremiumThemes(), because page i shows image i.
        DemoImage[] shit = new DemoImage[]{
                new DemoImage(
                        WebLinks.LinkKey.DEMO_WHITE,
                        R.drawable.white,
                        AppTheme.White.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_PURPLE,
                        R.drawable.purple,
                        AppTheme.Purple.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_PURPLE_BLACK,
                        R.drawable.purple_black,
                        AppTheme.PurpleBlack.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_YELLOW,
                        R.drawable.yellow,
                        AppTheme.Yellow.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_YELLOW_BLACK,
                        R.drawable.yellow_black,
                        AppTheme.YellowBlack.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_RED,
                        R.drawable.red,
                        AppTheme.Red.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_BLUE,
                        R.drawable.blue,
                        AppTheme.Blue.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_GREEN,
                        R.drawable.green,
                        AppTheme.Green.stringResourceId),
                new DemoImage(
                        WebLinks.LinkKey.DEMO_PURE_DARK,
                        R.drawable.pure_dark,
                        AppTheme.PureDark.stringResourceId)};

        // Copied into an ArrayList because Bundle.putParcelableArrayList takes an ArrayList, not
        // the fixed-size list Arrays.asList returns.
        this.demoImages = new ArrayList<>(Arrays.asList(shit));
        this.themes = AppTheme.getPremiumThemes();
    }

    public int getCount() {
        // The count follows the themes array, not demoImages, so the number of premium themes must
        // not exceed the number of images or the last pages would index past the list in
        // DemoImageFragment.
        return this.themes.length;
    }

    /**
     * FragmentPagerAdapter calls this only when a page's fragment does not exist yet; each call
     * builds a new fragment whose arguments carry the whole list and position i.
     */
    public Fragment getItem(int i) {
        ArrayList<DemoImage> demoImages = this.demoImages;
        Fragment fragment = new DemoImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_EXTRA_DEMO_IMAGES", demoImages);
        bundle.putInt("INTENT_EXTRA_INDEX", i);
        fragment.setArguments(bundle);
        return fragment;
    }
}
