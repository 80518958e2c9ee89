/*
 * Robolectric tests of the shop dialog, free trials, premium themes, ad consent and the rating
 * flow. Each test drives real activities and dialog fragments, then checks the static options and
 * billing state they leave behind. Shared helpers start MainActivity or the settings screen, find
 * the shop dialog by its fragment tag, and run the main looper with idle() so that fragment
 * transactions and click handlers finish before assertions. Store answers are fed in through
 * storeOwns. freshState calls SettingsJobsTest.reset, clears the test purchases and sets consent
 * back to UNKNOWN before and after every test.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.billing.DemoImagePagerActivity;
import com.melsavo.renvovo.preference.PreferenceFragmentActivity;
import com.melsavo.renvovo.preference.ShopLauncherFragmentActivity;
import com.xuxu.wdsbiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawer.DrawerItem;
import app.feedback.FeedbackDialogFragment;
import app.options.AppTheme;
import app.options.DefaultTheme;
import app.options.ConfirmDialogFragment;
import app.options.RenvoVoOptions;
import app.rate.AppRaterPrefs;
import app.rate.RatingDialogFragment;
import app.settings.SettingsFragment;
import app.settings.SettingsJobsTest;

import g.k.a.themepicker.ThemeDialogFragment;

/**
 * Runs on Robolectric's JVM-side Android, where queued main-thread work runs only when the test
 * idles the looper, which is why nearly every step below is followed by idle().
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Runs every task already due on the main looper, including fragment commits and handlers
     * posted by the previous step; tasks scheduled for later need idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    @After
    public void freshState() {
        SettingsJobsTest.reset();
        BillingClient.setTestPurchases(null);
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.UNKNOWN);
    }

    /**
     * setup() drives the activity through create, start, resume and visible; the extra idle lets
     * work posted from those callbacks finish before the caller touches the drawer.
     */
    static MainActivity startMain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Idles first because the shop dialog is shown through a fragment transaction that has not run
     * yet; a missing or hidden dialog then fails as an assertion rather than as a later
     * NullPointerException.
     */
    static ConsentManager shop(FragmentActivity a) {
        idle();
        ConsentManager shop = (ConsentManager) a.getSupportFragmentManager().findFragmentByTag("SHOP_DIALOG_FRAGMENT");
        assertNotNull(shop);
        assertTrue(shop.getDialog().isShowing());
        return shop;
    }

    /**
     * Reads the label of one child TextView of a product row; an id that names a non-text view
     * throws ClassCastException here.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shopFromTheDrawerListsTheProductsWithPrices() {
        MainActivity a = startMain();
        a.drawerFragment.onDrawerItemClicked(DrawerItem.Shop);
        ConsentManager shop = shop(a);
        ViewGroup rows = shop.getDialog().findViewById(R.id.scroll_view_linear_layout);
        // One row per product in BusinessUtils.legacyProducts, in the same order, which is why
        // later tests locate a row through indexOf on that list.
        assertEquals(BusinessUtils.legacyProducts.size(), rows.getChildCount());
        assertEquals("Combo", text(rows.getChildAt(0), R.id.item_text_view));
        assertEquals("$21.99", text(rows.getChildAt(0), R.id.price_text_view));
        View undoRedo = rows.getChildAt(BusinessUtils.legacyProducts.indexOf(Product.UndoRedo));
        assertEquals("Undo and redo", text(undoRedo, R.id.item_text_view));
        assertEquals("$4.99", text(undoRedo, R.id.price_text_view));
    }

    @Test
    public void aPurchaseEndsUnpaid() {
        MainActivity a = startMain();
        a.drawerFragment.onDrawerItemClicked(DrawerItem.Shop);
        ConsentManager shop = shop(a);
        shop.getDialog().findViewById(R.id.buy_button).performClick();
        // waiting turns true on the click itself, before the looper runs; the idle then lets the
        // purchase attempt end, leaving no pending product, no shop flag and no Theme feature.
        assertTrue(shop.waiting);
        idle();
        assertNull(shop.viewModel.pendingProduct);
        assertFalse(shop.waiting);
        assertTrue(RenvoVoOptions.INSTANCE.shopFlags.isEmpty());
        assertFalse(BusinessUtils.hasFeature(Feature.Theme));
    }

    static SettingsFragment settings(ActivityController<PreferenceFragmentActivity> c) {
        // The preference screen hosts SettingsFragment in R.id.content.
        return (SettingsFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void toggle(SettingsFragment f, String key) {
        // Clicks the preference with this key and idles, so any dialog or activity start it
        // triggers has happened before the caller checks.
        f.findPreference(key).performClick();
        idle();
    }

    /** Opens the theme picker of the settings and returns the row of the theme. */
    static View themeRow(ActivityController<PreferenceFragmentActivity> s, AppTheme theme) {
        toggle(settings(s), "_THEME");
        ThemeDialogFragment picker = (ThemeDialogFragment)
                s.get().getSupportFragmentManager().findFragmentByTag("THEME_DIALOG_FRAGMENT");
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out in a tall 500 by 3000 box; without this getChildAt returns null.
        picker.typeRecyclerView.measure(0, 0);
        picker.typeRecyclerView.layout(0, 0, 500, 3000);
        // Rows follow the order of AppTheme.getThemes(), so a theme's index in that array picks
        // its row.
        return picker.typeRecyclerView.getChildAt(Arrays.asList(AppTheme.getThemes()).indexOf(theme));
    }

    @Test
    public void aPaidFeatureIsRefusedUnpaidAndItsFreeTrialStartsAndRunsOut() {
        ActivityController<PreferenceFragmentActivity> s = SettingsJobsTest.openSettings();
        SettingsFragment f = settings(s);
        // Two clicks on the paid UndoRedo option leave it off, and the refusal starts the shop
        // launcher with UndoRedoLite as the INTENT_EXTRA_SHOP extra.
        toggle(f, "UNDO_AND_REDO");
        toggle(f, "UNDO_AND_REDO");
        assertFalse(RenvoVoOptions.getUndoAndRedo());
        assertFalse(f.undoRedoPref.isChecked());
        Intent intent = shadowOf(s.get()).getNextStartedActivity();
        assertEquals(ShopLauncherFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Product.UndoRedoLite, intent.getParcelableExtra("INTENT_EXTRA_SHOP"));

        // Robolectric records a started activity without launching it, so the launcher is built
        // from the recorded intent.
        ActivityController<ShopLauncherFragmentActivity> l = Robolectric.buildActivity(ShopLauncherFragmentActivity.class, intent).setup();
        ConsentManager shop = shop(l.get());
        // The launcher maps the requested UndoRedoLite to the UndoRedo row, which comes
        // preselected, with the free-trial button shown.
        assertEquals(Product.UndoRedo, shop.products.get(shop.selectedIndex));
        View trialButton = shop.getDialog().findViewById(R.id.free_trial_button);
        assertEquals(View.VISIBLE, trialButton.getVisibility());
        // Taking the trial finishes the launcher and grants UndoRedo at once; the cancelled result
        // handed back to settings clears the preference's icon, and a third click then turns the
        // option on.
        trialButton.performClick();
        idle();
        assertTrue(l.get().isFinishing());
        assertTrue(BusinessUtils.hasFeature(Feature.UndoRedo));
        shadowOf(s.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertNull(f.undoRedoPref.getIcon());
        toggle(f, "UNDO_AND_REDO");
        assertTrue(RenvoVoOptions.getUndoAndRedo());

        // The trial runs out: its stored start moves eight days back.
        FreeTrial trial = RenvoVoOptions.INSTANCE.shopFreeTrials.get(Product.UndoRedo);
        RenvoVoOptions.INSTANCE.shopFreeTrials.put(Product.UndoRedo, new FreeTrial(trial.startMillis - 8 * 86400000L, trial.durationMillis));
        // hasFeature reads the stored trial on each call, so replacing the map entry with an
        // earlier start takes the feature away at once.
        assertFalse(BusinessUtils.hasFeature(Feature.UndoRedo));
        toggle(f, "UNDO_AND_REDO");
        toggle(f, "UNDO_AND_REDO");
        assertFalse(RenvoVoOptions.getUndoAndRedo());
        intent = shadowOf(s.get()).getNextStartedActivity();
        shop = shop(Robolectric.buildActivity(ShopLauncherFragmentActivity.class, intent).setup().get());
        // With the trial used up, the reopened shop hides the free-trial button and offers the
        // rewarded-ad button instead.
        assertEquals(View.GONE, shop.getDialog().findViewById(R.id.free_trial_button).getVisibility());
        assertEquals(View.VISIBLE, shop.getDialog().findViewById(R.id.watch_ad_button).getVisibility());
    }

    @Test
    public void pickingAnAppThemeRestylesTheScreensAndAPremiumOneOpensTheShop() {
        ActivityController<PreferenceFragmentActivity> s = SettingsJobsTest.openSettings();
        // Red is a premium theme: clicking it leaves the stored theme at Black and starts the shop
        // with ThemeLite.
        themeRow(s, AppTheme.Red).performClick();
        idle();
        assertEquals(AppTheme.Black, RenvoVoOptions.INSTANCE.theme);
        Intent intent = shadowOf(s.get()).getNextStartedActivity();
        assertEquals(Product.ThemeLite, intent.getParcelableExtra("INTENT_EXTRA_SHOP"));

        themeRow(s, AppTheme.Pink).performClick(); // Pink has two icon variants
        idle();
        ThemeDialogFragment picker = (ThemeDialogFragment)
                s.get().getSupportFragmentManager().findFragmentByTag("THEME_DIALOG_FRAGMENT");
        // The icon-variant list also needs a manual measure and layout before its first row
        // exists.
        picker.iconRecyclerView.measure(0, 0);
        picker.iconRecyclerView.layout(0, 0, 500, 2000);
        picker.iconRecyclerView.getChildAt(0).performClick();
        idle();
        // Choosing Pink's first icon variant stores PinkBlack, with no shop involved.
        assertEquals(AppTheme.PinkBlack, RenvoVoOptions.INSTANCE.theme);
        // recreate() rebuilds the settings activity; both it and a newly started MainActivity must
        // resolve the same colorPrimary from the stored theme.
        s.recreate();
        TypedValue tv = new TypedValue();
        s.get().getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        assertEquals(0xFFD81B60, tv.data);
        MainActivity a = startMain();
        a.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        assertEquals(0xFFD81B60, tv.data);
    }

    @Test
    public void theConsentPathForARewardedAdEndsWithoutAnAd() {
        RenvoVoOptions.INSTANCE.shopFreeTrials.put(Product.UndoRedo, new FreeTrial(1L, 1L)); // used up long ago
        MainActivity a = startMain();
        a.drawerFragment.onDrawerItemClicked(DrawerItem.Shop);
        ConsentManager shop = shop(a);
        ViewGroup rows = shop.getDialog().findViewById(R.id.scroll_view_linear_layout);
        // Selecting the UndoRedo row makes it the product the watch-ad button acts on.
        rows.getChildAt(BusinessUtils.legacyProducts.indexOf(Product.UndoRedo)).performClick();
        shop.getDialog().findViewById(R.id.watch_ad_button).performClick();
        idle();
        // Accepting the generic confirmation starts the ad load; none loads under the test runner,
        // so the shop keeps UndoRedo as rewardedShop, clears showAdAfterLoaded, shows the failure
        // toast and grants nothing.
        ConfirmDialogFragment confirm = (ConfirmDialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("GENERIC_CONFIRM_DIALOG_FRAGMENT");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Product.UndoRedo, shop.rewardedShop);
        assertFalse(shop.showAdAfterLoaded);
        assertEquals("Failed to load ads", ShadowToast.getTextOfLatestToast());
        assertFalse(BusinessUtils.hasFeature(Feature.UndoRedo));
    }

    @Test
    public void aLowRatingOpensTheFeedbackForm() {
        ActivityController<PreferenceFragmentActivity> s = SettingsJobsTest.openSettings();
        toggle(settings(s), "_RATE_APP");
        RatingDialogFragment rating = (RatingDialogFragment)
                s.get().getSupportFragmentManager().findFragmentByTag("RATING_BAR_DIALOG_FRAGMENT");
        rating.ratingBar.setRating(3f);
        // idleFor advances the looper's clock by 600 ms and runs what falls due, which plain
        // idle() would leave queued; a rating of 3 then opens the feedback form with the rating as
        // an argument and stores it in AppRaterPrefs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        FeedbackDialogFragment feedback = (FeedbackDialogFragment)
                s.get().getSupportFragmentManager().findFragmentByTag("FEEDBACK_DIALOG_FRAGMENT");
        assertNotNull(feedback);
        assertTrue(feedback.getDialog().isShowing());
        assertEquals(3f, feedback.getArguments().getFloat("INTENT_EXTRA_RATING"), 0f);
        assertEquals(3f, AppRaterPrefs.prefs.getFloat("SHARED_PREFERENCES_RATING", 0f), 0f);
    }

    @Test
    public void theThemeDemoOfTheShopTitlesEachPremiumThemeAndOpensItsImage() {
        MainActivity a = startMain();
        a.drawerFragment.onDrawerItemClicked(DrawerItem.Shop);
        ViewGroup rows = shop(a).getDialog().findViewById(R.id.scroll_view_linear_layout);
        // Opens the theme demo from the Theme row's demo button.
        rows.getChildAt(BusinessUtils.legacyProducts.indexOf(Product.Theme)).findViewById(R.id.demo_button).performClick();
        idle();
        ThemeDemoDialogFragment demo = (ThemeDemoDialogFragment) a.getSupportFragmentManager().findFragmentByTag("THEME_DEMO_DIALOG_FRAGMENT");
        View view = demo.getView();
        ViewPager pager = view.findViewById(R.id.view_pager);
        TextView title = view.findViewById(R.id.text_view);
        assertEquals("White", title.getText().toString());
        // Starting at page 0, count minus one clicks of the right arrow reach the last page: with
        // 5 pages, four clicks land on index 4.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            view.findViewById(R.id.right_image_button).performClick();
            idle();
        }
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        assertEquals("Pure dark", title.getText().toString());
        // On the last page the right arrow turns INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.right_image_button).getVisibility());

        View page = null;
        // The child fragment manager can hold neighbouring pages too, so the page on screen is
        // picked by its INTENT_EXTRA_INDEX argument; if none matches, page stays null and the
        // click below throws.
        for (Fragment f : demo.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("INTENT_EXTRA_INDEX") == pager.getCurrentItem()) page = f.getView();
        }
        page.findViewById(R.id.image_view).performClick();
        // Clicking the image starts DemoImagePagerActivity, whose title repeats the demo page's
        // title.
        Intent intent = shadowOf(a).getNextStartedActivity();
        Activity images = Robolectric.buildActivity(DemoImagePagerActivity.class, intent).setup().get();
        idle();
        assertEquals("Pure dark", images.getTitle().toString());
    }

    /**
     * Builds one Purchase per sku from a minimal JSON holding only productId plus a fixed
     * signature string, and hands the list to the billing client's test hook that later shop
     * openings read.
     */
    static void storeOwns(String... skus) throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : skus) {
            purchases.add(new Purchase("{\"productId\":\"" + sku + "\"}", "signature"));
        }
        BillingClient.setTestPurchases(purchases);
    }

    /** The shop as the drawer opens it in a fresh start, once the store has answered. */
    static ConsentManager openShop() {
        MainActivity a = startMain();
        a.drawerFragment.onDrawerItemClicked(DrawerItem.Shop);
        ConsentManager shop = shop(a);
        // The second idle lets the store's purchase answer reach the shop and the options before
        // the caller asserts.
        idle();
        return shop;
    }

    @Test
    public void thePurchasesTheStoreReportsDecideTheFeaturesAndTheBusiness() throws Exception {
        // Owning only undo_redo_lite makes the business Subscription and unlocks UndoRedo alone,
        // with ads still shown.
        storeOwns("undo_redo_lite");
        openShop();
        assertTrue(BusinessUtils.hasFeature(Feature.UndoRedo));
        assertFalse(BusinessUtils.hasFeature(Feature.Search));
        assertEquals(Business.Subscription, RenvoVoOptions.INSTANCE.business);
        assertFalse(BusinessUtils.hasFeature(Feature.AdFree));
        // The reopened shop lists BusinessUtils.subscriptionLiteList, and the owned product's row
        // swaps its price for the owned mark.
        ConsentManager shop = openShop();
        assertEquals(BusinessUtils.subscriptionLiteList, shop.products);
        View row = ((ViewGroup) shop.getDialog().findViewById(R.id.scroll_view_linear_layout))
                .getChildAt(BusinessUtils.subscriptionLiteList.indexOf(Product.UndoRedoLite));
        assertEquals(View.GONE, row.findViewById(R.id.price_text_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.owned_image_view).getVisibility());

        // Premium lite opens every feature but the ad-free one; with ad free it makes a premium user.
        storeOwns("premium_lite");
        openShop();
        // Each store answer replaces the previous flags: once only premium_lite is owned, the
        // UndoRedoLite flag is gone.
        assertFalse(RenvoVoOptions.INSTANCE.hasShopFlag(Product.UndoRedoLite));
        assertTrue(BusinessUtils.hasFeature(Feature.Search));
        assertFalse(BusinessUtils.hasFeature(Feature.AdFree));
        storeOwns("premium_lite", "ad_free");
        openShop();
        assertTrue(RenvoVoOptions.INSTANCE.premiumUser);
        assertTrue(BusinessUtils.hasFeature(Feature.AdFree));

        // A one-time premium product means the legacy business, where nothing shows ads.
        storeOwns("premium");
        openShop();
        assertEquals(Business.Legacy, RenvoVoOptions.INSTANCE.business);
        assertTrue(BusinessUtils.hasFeature(Feature.AdFree));
    }

    @Test
    public void aFreeTrialCountsOnlyInsideItsWindowAndStartsOnce() {
        // 86400000 ms is one day: 24 × 60 × 60 × 1000.
        long day = 86400000L;
        long now = System.currentTimeMillis();
        RenvoVoOptions o = RenvoVoOptions.INSTANCE;
        // A trial starting one hour from now (3600000 ms) is accepted but not yet active, so
        // neither the feature nor a trial message shows.
        assertTrue(o.tryStartFreeTrial(Product.Search, new FreeTrial(now + 3600000L, 7 * day), false));
        assertFalse(BusinessUtils.hasFeature(Feature.Search));
        assertNull(BusinessUtils.getFreeTrialMessage(Product.Search));
        // Further tries return false: one without the final flag, and one with the flag whose
        // window, starting at time 0, ended long ago.
        assertFalse(o.tryStartFreeTrial(Product.Search, new FreeTrial(now, 7 * day), false));
        assertFalse(o.tryStartFreeTrial(Product.Search, new FreeTrial(0, 7 * day), true));
        // Started 6 days and 1 hour ago with 7 days to run, this trial has 23 hours left; it is
        // accepted, unlocks Search only, and the message shows those 23 hours as 1 day.
        assertTrue(o.tryStartFreeTrial(Product.Search, new FreeTrial(now - 6 * day - 3600000L, 7 * day), true));
        assertTrue(BusinessUtils.hasFeature(Feature.Search));
        assertEquals("Free trial: 1 day left", BusinessUtils.getFreeTrialMessage(Product.Search));
        assertFalse(BusinessUtils.hasFeature(Feature.UndoRedo));
    }

    @Test
    public void aPremiumThemeLastsAsLongAsItsTrial() {
        ActivityController<PreferenceFragmentActivity> s = SettingsJobsTest.openSettings();
        View red = themeRow(s, AppTheme.Red);
        // Index 2 of getCompoundDrawables() is the right-hand drawable, the mark a locked premium
        // theme carries.
        assertNotNull("locked", ((TextView) red.findViewById(R.id.text_view)).getCompoundDrawables()[2]);
        red.performClick();
        idle();
        Intent intent = shadowOf(s.get()).getNextStartedActivity();
        ConsentManager shop = shop(Robolectric.buildActivity(ShopLauncherFragmentActivity.class, intent).setup().get());
        assertEquals(Product.Theme, shop.products.get(shop.selectedIndex));
        // Taking the Theme trial unlocks premium themes: the rebuilt Red row loses its mark, and
        // Red can now be applied.
        shop.getDialog().findViewById(R.id.free_trial_button).performClick();
        idle();
        red = themeRow(s, AppTheme.Red);
        assertNull("unlocked", ((TextView) red.findViewById(R.id.text_view)).getCompoundDrawables()[2]);
        red.performClick();
        idle();
        assertEquals(AppTheme.Red, RenvoVoOptions.INSTANCE.theme);

        // The trial runs out: when the app stops, the free default theme comes back.
        FreeTrial trial = RenvoVoOptions.INSTANCE.shopFreeTrials.get(Product.Theme);
        RenvoVoOptions.INSTANCE.shopFreeTrials.put(Product.Theme, new FreeTrial(trial.startMillis - 8 * 86400000L, trial.durationMillis));
        // Calling the application's onStop with the process lifecycle owner runs the check that
        // drops the expired premium theme back to DefaultTheme.defaultTheme.
        RenvoVoApplication.instance.onStop(ProcessLifecycleOwner.get());
        assertEquals(DefaultTheme.defaultTheme, RenvoVoOptions.INSTANCE.theme);
    }

    @Test
    public void theEuConsentEntryShowsOnlyAfterAConsentDecisionAndItsFormKeepsIt() {
        ActivityController<PreferenceFragmentActivity> s = SettingsJobsTest.openSettings();
        // While consent is UNKNOWN the EU consent entry is hidden; after a NON_PERSONALIZED
        // decision, a freshly opened settings screen shows it.
        assertFalse(settings(s).euConsentPref.isVisible());
        ConsentInformation consent = ConsentInformation.getInstance(s.get());
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        s = SettingsJobsTest.openSettings();
        SettingsFragment f = settings(s);
        assertTrue(f.euConsentPref.isVisible());
        toggle(f, "_EU_USER_CONSENT_POLICY");
        // Clicking the entry builds a consent form and leaves the stored decision unchanged.
        assertNotNull(f.consentForm);
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
    }

    @Test
    public void aFiveStarRatingOpensTheStorePage() {
        ActivityController<PreferenceFragmentActivity> s = SettingsJobsTest.openSettings();
        toggle(settings(s), "_RATE_APP");
        RatingDialogFragment rating = (RatingDialogFragment)
                s.get().getSupportFragmentManager().findFragmentByTag("RATING_BAR_DIALOG_FRAGMENT");
        rating.ratingBar.setRating(5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A rating of 5 starts an intent with the market scheme, shows the review toast and opens
        // no feedback form.
        assertEquals("market", shadowOf(s.get()).getNextStartedActivity().getData().getScheme());
        assertNull(s.get().getSupportFragmentManager().findFragmentByTag("FEEDBACK_DIALOG_FRAGMENT"));
        assertEquals("Please write a nice 5-star review", ShadowToast.getTextOfLatestToast());
    }
}
