/*
 * Hosts ScreenSlidePagerFragment, a pager over image attachments with a toolbar. Unless the view
 * is read-only, it lets the user delete or share the image on screen. The intent extras pass
 * unchanged to the fragment as its arguments. When the activity finishes, it returns RESULT_OK
 * with the fragment's remaining attachments if any delete happened, and RESULT_CANCELED otherwise.
 * The delete flag is saved across recreation, so the result survives a configuration change.
 */
package com.melsavo.renvovo.attachment;

import androidx.viewpager.widget.ViewPager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.attachment.ScreenSlidePagerFragment;
import app.note.model.ImageAttachment;

import java.util.ArrayList;
import java.util.Collections;

public class ScreenSlidePagerActivity extends AppCompatActivity {

    public ScreenSlidePagerFragment fragment;
    public boolean readOnly;
    /**
     * Becomes true at the first delete and never resets, so finish then always returns the current
     * list.
     */
    public boolean deletePressedOnce = false;

    @Override
    public void finish() {

        // Both the Up button and the deletion of the last image finish through this method, so
        // either way a result is set.
        if (deletePressedOnce) {

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(
                    "INTENT_EXTRA_ATTACHMENTS",
                    fragment.attachments);

            setResult(Activity.RESULT_OK, intent);
        } else {

            setResult(Activity.RESULT_CANCELED);
        }

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_slide_pager_fragment_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Read-only mode only controls whether the menu is inflated; the fragment checks its own
        // readOnly flag when an action runs.
        readOnly = extras.getBoolean("INTENT_EXTRA_READONLY");

        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is looked up instead of being added a second
        // time.
        if (savedInstanceState == null) {

            ScreenSlidePagerFragment fragment_= new ScreenSlidePagerFragment();
            fragment_.setArguments(extras);
            fragment = fragment_;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commit();
        } else {

            fragment = (ScreenSlidePagerFragment)getSupportFragmentManager().findFragmentById(R.id.content);
            deletePressedOnce = savedInstanceState.getBoolean("DELETE_PRESSED_ONCE_KEY");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // In read-only mode nothing is inflated, so delete and share cannot be chosen.
        if (!readOnly) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.screen_slide_pager_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            finish();
        } else if (itemId == R.id.action_delete) {

            // Removes the attachment currently shown and moves to a remaining one.
            AppUtils.checkState(!fragment.readOnly);
            // After a removal the pager stays on the same index, clamped to the new last item.
            // With three images, deleting index 2 leaves size 2 and moves to min(2, 1) = 1;
            // deleting index 0 shows the next image at index 0.
            if (AppUtils.isIndexInRange(fragment.currentPosition, fragment.attachments.size())) {
                fragment.attachments.remove(fragment.currentPosition);
                // The adapter is notified before setCurrentItem so the pager knows the new count.
                fragment.adapter.notifyDataSetChanged();
                int size = fragment.attachments.size();
                if (size > 0) {
                    ViewPager viewPager = fragment.viewPager;
                    viewPager.setCurrentItem(Math.min(fragment.currentPosition, size - 1));
                }
                fragment.onAttachmentsChanged();
            }
            // Set even when the index was out of range and nothing was removed.
            deletePressedOnce = true;

            // Deleting the last image closes the pager, returning RESULT_OK with an empty list.
            if (fragment.attachments.isEmpty()) {

                finish();
            }
        } else if (itemId == R.id.action_share) {

            AppUtils.checkState(!fragment.readOnly);
            // Shares only the image on screen, wrapped in a one-element list.
            ImageAttachment attachment = fragment.attachments.get(fragment.currentPosition);
            ArrayList<ImageAttachment> list = new ArrayList<>();
            list.add(attachment);
            kx1.d2(fragment, fragment.getContext(), null, null, list, Collections.emptyList());
        } else {

            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Restored in onCreate when the activity is recreated.
        outState.putBoolean("DELETE_PRESSED_ONCE_KEY", deletePressedOnce);
    }
}
