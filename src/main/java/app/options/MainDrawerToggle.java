/*
 * Drawer toggle that keeps the standard ActionBarDrawerToggle behaviour and also hides the soft
 * keyboard each time the drawer finishes opening.
 */
package app.options;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.melsavo.renvovo.MainActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class MainDrawerToggle extends ActionBarDrawerToggle {

    public final MainActivity activity;

    /**
     * Takes two activity references: the MainActivity is kept for hideKeyboard, and the plain
     * Activity goes to the superclass.
     */
    public MainDrawerToggle(MainActivity activityParameter, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activityParameter;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // super runs first, so the default open handling happens before the keyboard is hidden.
        AppUtils.hideKeyboard(activity);
    }

}
