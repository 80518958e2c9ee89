/*
 * Shows a DemoImagePagerFragment under a toolbar with an up arrow, handing the launching intent's
 * extras to the fragment as its arguments; pressing up closes the activity.
 */
package com.melsavo.renvovo.billing;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xuxu.wdsbiji.R;

import app.note.core.billing.DemoImagePagerFragment;

public class DemoImagePagerActivity extends AppCompatActivity {

    /**
     * Refers to the hosted fragment whether it was created in onCreate or restored by the fragment
     * manager.
     */
    public DemoImagePagerFragment pagerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_image_pager_fragment_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A fresh start adds the fragment; after recreation the fragment manager has already
        // restored it, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            // getExtras() returns null when the intent carries no extras, and the fragment then
            // gets null arguments.
            Bundle bundle = getIntent().getExtras();

            DemoImagePagerFragment demoImagePagerFragment = new DemoImagePagerFragment();
            demoImagePagerFragment.setArguments(bundle);
            pagerFragment = demoImagePagerFragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, pagerFragment);
            fragmentTransaction.commit();
        } else {
            pagerFragment = (DemoImagePagerFragment)getSupportFragmentManager().findFragmentById
                    (R.id.content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled by setDisplayHomeAsUpEnabled arrives as android.R.id.home and
            // just finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
