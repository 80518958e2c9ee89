/*
 * Shows one demo image, picked by index from a list passed in the fragment's arguments. Tapping
 * the image opens DemoImagePagerActivity with the same list and index, so the pager there starts
 * at this image.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.billing.DemoImagePagerActivity;

import app.options.AppUtils;

import java.util.ArrayList;

public class DemoImageFragment extends Fragment {
    public DemoImageFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ArrayList<DemoImage> demoImages;
        // The arguments must hold both the list and the index, as DemoPagerAdapter.getItem
        // supplies them, and the index must fall within the list.
        demoImages = bundle.getParcelableArrayList("INTENT_EXTRA_DEMO_IMAGES");
        int index = bundle.getInt("INTENT_EXTRA_INDEX");
        DemoImage demoImage = demoImages.get(index);
        View view = inflater.inflate(R.layout.theme_demo_fragment, container, false);
        ImageView imageView = view.findViewById(R.id.image_view);
        imageView.setImageResource(demoImage.drawableResourceId);
        imageView.setOnClickListener((v) -> {
            // Checked because a click can arrive after the fragment is detached, when getContext()
            // returns null.
            Context context = this.getContext();
            if (context != null) {
                Intent intent = new Intent(context, DemoImagePagerActivity.class);
                intent.putExtra("INTENT_EXTRA_DEMO_IMAGES", demoImages);
                intent.putExtra("INTENT_EXTRA_INDEX", index);
                AppUtils.beforeStartActivity();
                intent.addFlags(603979776);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
