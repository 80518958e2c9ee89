package app.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.xuxu.wdsbiji.R;

import app.note.model.ImageAttachment;

import java.util.ArrayList;

/**
 * Full-screen pager over a note's images, started at INTENT_EXTRA_INDEX. ScreenSlidePagerActivity
 * deletes from and shares the shown image, and returns the changed list.
 */
public class ScreenSlidePagerFragment extends Fragment {

    public ArrayList<ImageAttachment> attachments;
    public boolean readOnly;
    public int currentPosition;
    public ViewPager viewPager;
    public PagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across recreation, so deletions already made stay.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        // The arguments must carry the list; without it attachments is null and getCount throws.
        attachments = arguments.getParcelableArrayList("INTENT_EXTRA_ATTACHMENTS");
        readOnly = arguments.getBoolean("INTENT_EXTRA_READONLY");
        // Starts at 0 when no index is given.
        currentPosition = arguments.getInt("INTENT_EXTRA_INDEX");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_slide_pager_fragment, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Set before the listener is added, so this first page is not reported; currentPosition
        // already holds it.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept current so the shown image can be deleted or shared, and so a recreated
                // view reopens at the same page.
                currentPosition = position;
            }
        });
        return view;
    }

    /**
     * The pager keeps its index when an image before the end is removed, so no page change is
     * reported: the shown position is read back from the pager.
     */
    public void onAttachmentsChanged() {
        currentPosition = viewPager.getCurrentItem();
    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loaded asynchronously from the file path; the page stays blank until Glide delivers
            // the image.
            Glide.with(imageView).load(attachments.get(position).filePath).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Every page is rebuilt after a deletion, since the image at an index changes.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
