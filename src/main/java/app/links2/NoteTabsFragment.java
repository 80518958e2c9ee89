/*
 * Hosts the notes screen: a ViewPager of note tabs bound to a TabLayout, rebuilt from the
 * activity-scoped TabsViewModel.tabs LiveData. The selected tab index lives in RenvoVoOptions and
 * is the shared state that the tab coloring, icon, current-fragment and selected-tab-info methods
 * all read, so it is always written before they run. The fragment also decides whether a banner ad
 * is shown, which runs a consent request before any AdView is created. It offers one-time sync or
 * backup prompts and forwards sort and layout choices to the current NoteListFragment. It applies
 * note editor results (save, trash, archive, code 7) with undo snackbars for trash and archive.
 */
package app.links2;

import androidx.core.graphics.drawable.DrawableCompat;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.MainActivity;
import com.melsavo.renvovo.RenvoVoApplication;

import g.g.b.b.j.a.kx1;

import app.options.AppUtils;
import app.options.ConfirmDialogFragment;
import app.options.LayoutType;
import app.options.NoteCategory;
import app.options.NoteFolder;
import app.options.ShopCallbacks;
import app.options.DialogCallbacks;
import app.options.SortInfo;
import app.options.SortOption;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.ads.AdsInitializer;
import app.backup.IdPositionPair;
import app.billing.Business;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.calendar.NoteCalendarFragment;
import app.remoteconfig.RemoteConfigHelper;
import app.display.ThemeHelper;
import app.links.WebLinks;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.NoteListViewModel2;
import app.note.model.TabInfo;
import app.note.model.TabsViewModel;
import app.dortario.NoteReminderCleaner;
import app.reminder.dialog.NoteAlarm;
import app.reminder.dialog.ReminderUtils;
import app.tabinfo.SwitchTabDialogFragment;
import app.tabinfo.TabSelectListener;
import app.layoutpicker.LayoutSelectListener;
import app.sort.dialog.SortDialogKt;
import app.sort.dialog.SortSelectionListener;
import app.galrevel.SortDialogHelper;
import app.galrevel.SortListener;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialogs opened here are given this fragment as target, so their positive, negative, cancel,
 * dismiss, sort and tab-switch callbacks come back to the listener methods below.
 */
public class NoteTabsFragment extends Fragment implements LayoutSelectListener, SortListener, SortSelectionListener, ShopCallbacks, TabSelectListener {
  /**
   * Request tags handed to ConfirmDialogFragment and compared in onPositiveClick to choose between
   * starting sync and backing up to storage.
   */
  private static final int CONFIRM_SYNC_DIALOG_FRAGMENT = 25;
  private static final int CONFIRM_BACKUP_DIALOG_FRAGMENT = 24;
  /**
   * Both confirm prompts share this tag, so a findFragmentByTag hit means some confirm dialog is
   * already showing and no second one is added.
   */
  private static final String GENERIC_CONFIRM_DIALOG_FRAGMENT = "GENERIC_CONFIRM_DIALOG_FRAGMENT";
  private static final String SWITCH_TAB_DIALOG_FRAGMENT = "SWITCH_TAB_DIALOG_FRAGMENT";
  private static final String ACTIVITY_LAUNCHED_COUNT = "ACTIVITY_LAUNCHED_COUNT";
  /**
   * Read with a default of 0; any positive value means the prompt was already shown and it is not
   * offered again.
   */
  private static final String CONFIRM_SYNC_DIALOG_FRAGMENT_SHOWN_TIMESTAMP = "CONFIRM_SYNC_DIALOG_FRAGMENT_SHOWN_TIMESTAMP";
  private static final String CONFIRM_BACKUP_DIALOG_FRAGMENT_SHOWN_TIMESTAMP = "CONFIRM_BACKUP_DIALOG_FRAGMENT_SHOWN_TIMESTAMP";
  private static final String INTENT_EXTRA_NOTE = "INTENT_EXTRA_NOTE";
  private static final String INTENT_EXTRA_TAB_INFOS = "INTENT_EXTRA_TAB_INFOS";
  private static final String INTENT_EXTRA_SELECTED_INDEX = "INTENT_EXTRA_SELECTED_INDEX";

  /**
   * Created once per view in setupViewPager and stays null until the first tab emission;
   * getCurrentFragment looks up page fragments through its fragmentRefs.
   */
  public AllTabsPagerAdapter pagerAdapter;
  public NoteListViewModel2 notesViewModel;
  public TabsViewModel tabsViewModel;

  public ViewPager viewPager;

  public ConsentForm consentForm = null;
  /**
   * Null whenever no banner exists; loadAdView creates it, and updateAds or onDestroy destroy it
   * and reset it to null.
   */
  public AdView adView = null;
  public LinearLayout adLinearLayout = null;

  public TabLayout tabLayout;
  public View tabLayoutBottomView;
  /**
   * Refilled in place on each accepted tab emission; the coloring and icon methods index it by tab
   * position and do nothing while its size differs from the TabLayout's tab count.
   */
  public final List<TabInfo> tabInfos = new ArrayList<>();
  /**
   * Minimum width of a tab view, found once from the first tab reporting a positive value; 0 until
   * then.
   */
  public int tabMinWidth;

  /**
   * Theme colors resolved once in onCreate and reused on every tab recolor.
   */
  public int normalTabColor;
  public int colorPrimary;
  public int tabTextColor;
  public int tabIconColor;
  public int actionModeBackgroundColor;

  /**
   * The passed notes are not used; the action always applies to the currently selected tab.
   */
  public void onActionSelected(Note.NoteType action, List notes) {
    performNoteAction(action);
  }

  public static void refreshSelectedTabInfo(NoteTabsFragment thiz) {
    thiz.updateSelectedTabInfo();
  }

  /**
   * Ads show only when business is Subscription, AdFree is not owned, remote config exists with
   * ads_enabled_key true, the launch count reaches its threshold and enough time has passed since
   * first launch. Example: threshold 3 launches and a one-day minimum; on the fourth launch two
   * days after install adsVisible is true.
   */
  public void updateAds() {
    Business business = RenvoVoOptions.INSTANCE.business;
    boolean adsVisible = false;
    if (business != Business.Legacy) {
      // Any business other than Legacy is required to be Subscription here.
      AppUtils.checkState(business == Business.Subscription);

      if (!BusinessUtils.hasFeature(Feature.AdFree)) {
        FirebaseRemoteConfig firebaseRemoteConfig = RemoteConfigHelper.getRemoteConfig();
        if (firebaseRemoteConfig != null) {
          boolean adsEnabled = firebaseRemoteConfig.getBoolean("ads_enabled_key");
          if (adsEnabled && (RenvoVoApplication.instance.preferences.getLong(ACTIVITY_LAUNCHED_COUNT, 0L) >=
              firebaseRemoteConfig.getLong("ads_activity_launched_count_key"))) {
            long appFirstLaunchedTimestamp = RenvoVoOptions.getAppFirstLaunchedTimestamp();
            // A first-launch timestamp of 0 or less is treated as unknown, so ads stay hidden.
            if (appFirstLaunchedTimestamp > 0) {
              long duration = System.currentTimeMillis() - appFirstLaunchedTimestamp;
              long minimumDuration = firebaseRemoteConfig.getLong("ads_app_first_launched_duration_key");
              adsVisible = duration >= minimumDuration;
            }
          }
        }
      }
    }
    // When ads are off, an existing banner is detached and destroyed, so a later visible pass
    // builds a fresh one.
    if (!adsVisible) {
      if (adView != null) {
        if (adLinearLayout != null) {
          adLinearLayout.removeView(adView);
        }
        adView.destroy();
        adView = null;
      }
      return;
    }
    // Before onCreateView there is no container to hold a banner.
    if (adLinearLayout == null) {
      return;
    }
    // A banner is only started when none exists; the consent update result goes to
    // ConsentUpdateListener, which is given this fragment and the context.
    if (adView == null) {
      Context context = getContext();
      ConsentInformation consentInformation = ConsentInformation.getInstance(context);
      consentInformation.requestConsentInfoUpdate(new String[]{"pub-XXXXXXXXXXXXXXXX"}, new ConsentUpdateListener(this, context));
    }
  }

  /**
   * Sorts with the stored sort option and lets the current list page react to the change. The
   * id/position pairs go to kx1.v2 only when the sort produced any.
   */
  public void onNotesSorted(List notes) {
    List<IdPositionPair> idPositionPairs = AppUtils.sortNotes(notes, RenvoVoOptions.INSTANCE.notesSortOption);

    Fragment fragment = getCurrentFragment();
    if (fragment instanceof NoteListFragment) {
      NoteListFragment calendarFragment = (NoteListFragment) fragment;
      calendarFragment.onSortOptionChanged();
    }

    if (!idPositionPairs.isEmpty()) {
      kx1.v2(idPositionPairs);
    }
  }


  /**
   * Precondition: the stored index must be within tabInfos, or get throws; callers clamp it first.
   * The options receive tabInfo.copy(), not the list element.
   */
  public final void updateSelectedTabInfo() {
    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    TabInfo tabInfo = tabInfos.get(selectedTab);
    RenvoVoOptions.INSTANCE.selectedTabInfo = tabInfo.copy();
  }

  /**
   * Relies on the TabLayout's first child being the tab strip and each tab view being a
   * LinearLayout whose background is the tab_background layer list.
   */
  public final void updateTabColors() {
    int tabCount = tabLayout.getTabCount();
    if (tabCount != tabInfos.size()) {
      return;
    }

    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    LinearLayout tabStripView = (LinearLayout) tabLayout.getChildAt(0);
    for (int i = 0; i < tabCount; ++i) {
      LinearLayout tabView = (LinearLayout) tabStripView.getChildAt(i);
      // The background is reset from the resource on each pass before its layers are recolored.
      tabView.setBackgroundResource(R.drawable.tab_background);
      LayerDrawable layerDrawable = (LayerDrawable) tabView.getBackground();
      GradientDrawable tabBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.tab_background);
      int backgroundColor = normalTabColor;
      if (i == selectedTab) {
        // Selected tab uses its own color.
        TabInfo tabInfo = tabInfos.get(i);
        backgroundColor = tabInfo.getColor();
        tabBackground.setColor(backgroundColor);
        // The strip under the tabs takes the selected tab's color so it visually continues that
        // tab.
        tabLayoutBottomView.setBackgroundColor(backgroundColor);
      } else {
        // Set background color to normal tab color.
        tabBackground.setColor(backgroundColor);
      }

      GradientDrawable tabSpace = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.tab_space);
      // The spacing layer gets a 1dp stroke in the primary color on every tab.
      tabSpace.setStroke(AppUtils.dpToPx(1.0f), colorPrimary);

      // The child at index 1 is tried first as the label; otherwise the tab view is searched for
      // its first TextView.
      TextView tabTextView = null;
      if (tabView.getChildCount() >= 1) {
        View tabChildView = tabView.getChildAt(1);
        if (tabChildView instanceof TextView) {
          tabTextView = (TextView) tabChildView;
        } else {
          tabTextView = ThemeHelper.findChildOfType(tabView, TextView.class);
        }
      } else {
        tabTextView = ThemeHelper.findChildOfType(tabView, TextView.class);
      }
      if (tabTextView != null) {
        // The selected label color is derived from that tab's own color; other tabs use the
        // theme's tab text color.
        if (i == selectedTab) {
          // Text color readable on the tab's own color.
          int textColor = ThemeHelper.getNoteSchemeTextColor(backgroundColor);
          tabTextView.setTextColor(textColor);
        } else {
          tabTextView.setTextColor(tabTextColor);
        }
      }
    }
  }

  /**
   * Sets or clears each tab's icon from its TabInfo, tints it for selection and adjusts the tab's
   * minimum width.
   */
  public final void updateTabIcons() {
    int tabCount = tabLayout.getTabCount();
    if (tabCount != tabInfos.size()) {
      return;
    }

    LinearLayout tabStripView = (LinearLayout) tabLayout.getChildAt(0);
    // Width is cached once; if every tab reports 0 it stays 0 and later setMinimumWidth calls pass
    // 0.
    if (tabMinWidth <= 0) {
      for (int i = 0; i < tabCount; ++i) {
        LinearLayout tabView = (LinearLayout) tabStripView.getChildAt(i);
        int minWidth = ViewCompat.getMinimumWidth(tabView);
        if (minWidth <= 0) {
          continue;
        }
        tabMinWidth = minWidth;
        break;
      }
    }

    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    for (int i = 0; i < tabCount; ++i) {
      final LinearLayout tabView = (LinearLayout) tabStripView.getChildAt(i);
      TabInfo tabInfo = tabInfos.get(i);
      int drawableRes = 0;
      // A negative flags value means no icon. Otherwise flags modulo the attribute count picks the
      // theme attribute; e.g. flags 7 with 5 attributes uses index 2. It is resolved against the
      // Main theme, not this fragment's context.
      if (tabInfo.flags >= 0) {
        Context wrapContext = new ContextThemeWrapper(
          RenvoVoApplication.instance, ThemeHelper.getThemeStyle(ThemeMode.Main));
        {
          TypedValue typedValue = new TypedValue();
          wrapContext.getTheme().resolveAttribute(TabInfo.tabIconAttrs[tabInfo.flags % TabInfo.tabIconAttrs.length], typedValue, true);
          // resourceId is 0 when the attribute does not resolve to a resource, which is handled as
          // no icon below.
          drawableRes = (int) typedValue.resourceId;
        }
      }

      // Tabs without an icon get their icon cleared and the cached minimum width restored.
      if (drawableRes == 0) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        tab.setIcon(null);
        tabView.setMinimumWidth(tabMinWidth);
      } else {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        tab.setIcon(drawableRes);

        Drawable drawable = tab.getIcon();
        // The selected icon uses the same contrasting color as the selected label; others use the
        // theme icon color.
        if (i == selectedTab) {
          int backgroundColor = ThemeHelper.getNoteSchemeTextColor(tabInfo.getColor());
          DrawableCompat.setTint(drawable, backgroundColor);
        } else {
          DrawableCompat.setTint(drawable, tabIconColor);
        }
        // A null name marks an icon-only tab, whose minimum width is the smaller of 48dp and the
        // cached width; e.g. 72dp cached gives 48dp.
        if (tabInfo.name == null) {
          // Icon tab, not text tabs.
          tabView.setMinimumWidth(Math.min(AppUtils.dpToPx(48.0f), tabMinWidth));
        } else {
          tabView.setMinimumWidth(tabMinWidth);
        }
      }
    }
  }

  /**
   * One TypedValue is reused for each lookup; data is read straight after each resolve, so earlier
   * results are not overwritten before use. The view models are scoped to the activity, so other
   * fragments of that activity share them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Context context = getContext();
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = context.getTheme();
    theme.resolveAttribute(R.attr.normalTabColor, typedValue, true /* resolveRefs */);
    normalTabColor = typedValue.data;

    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true /* resolveRefs */);
    colorPrimary = typedValue.data;

    theme.resolveAttribute(R.attr.tabTextColor, typedValue, true /* resolveRefs */);
    tabTextColor = typedValue.data;

    theme.resolveAttribute(R.attr.tabIconColor, typedValue, true /* resolveRefs */);
    tabIconColor = typedValue.data;

    theme.resolveAttribute(R.attr.theActionModeBackground, typedValue, true /* resolveRefs */);
    actionModeBackgroundColor = typedValue.data;

    ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
    notesViewModel = viewModelProvider.get(NoteListViewModel2.class);
    tabsViewModel = viewModelProvider.get(TabsViewModel.class);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Binds views, observes tab changes and queues at most one of the sync or backup prompts.
    final View view = inflater.inflate(R.layout.note_fragment, container, false);

    adLinearLayout = view.findViewById(R.id.ad_linear_layout);
    viewPager = view.findViewById(R.id.view_pager);
    tabLayout = view.findViewById(R.id.tab_layout);
    tabLayoutBottomView = view.findViewById(R.id.tab_layout_bottom_view);
    LifecycleOwner fragmentLifecycle = getViewLifecycleOwner();
    // Clears observers of this view owner before observing, so the tab callback is registered once
    // per view.
    tabsViewModel.tabs.removeObservers(fragmentLifecycle);
    tabsViewModel.tabs.observe(fragmentLifecycle, tabs -> {
      // The tabs are rebuilt only when normalizing leaves them unchanged. Otherwise the normalized
      // tabs are saved and arrive here again.
      boolean unchanged = AppUtils.normalizeCategories(tabs, true);
      if (!unchanged) {
        return;
      }

      // Order matters: refill, clamp the index, copy the selected info (needs an in-range index),
      // rebuild the pager, then style tab views. Visibility waits for layout because it compares
      // measured widths.
      tabInfos.clear();
      tabInfos.addAll(tabs);

      clampSelectedTab();
      updateSelectedTabInfo();
      setupViewPager();
      updateTabIcons();
      updateTabColors();
      AppUtils.runAfterLayout(tabLayout, () -> {
        updateTabsVisibility();
      });
    });


    // Ask once whether to turn on Google Drive sync.
    boolean shouldConfirmSync =
      RenvoVoOptions.getAppLaunchedCount() >= 16L &&
      RenvoVoOptions.isPromptEnabled() &&
      !RenvoVoOptions.getAutoSyncToGoogleDrive() &&
      RenvoVoApplication.instance.preferences.getLong(CONFIRM_SYNC_DIALOG_FRAGMENT_SHOWN_TIMESTAMP, 0L) <= 0L;
    // Sync prompt: at least 16 launches, prompts enabled, auto sync off and never shown before. It
    // waits for one value from kx1.W0(); a value of 0 returns without storing a timestamp, so the
    // prompt can be tried again with a later view.
    if (shouldConfirmSync) {
      AppUtils.observeOnce(kx1.W0(), NoteTabsFragment.this, cnt -> {
        if (cnt == 0) {
          return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(GENERIC_CONFIRM_DIALOG_FRAGMENT);
        if (fragment != null) {
          // The confirmation dialog fragment is shown already. Do nothing.
          return;
        }

        // The timestamp is stored before showing, so the prompt is not offered again whatever the
        // user answers.
        RenvoVoOptions.setConfirmSyncDialogFragmentShownTimestamp(System.currentTimeMillis());

        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
            R.string.sync_with_google_drive_title,
            R.string.sync_with_google_drive_message,
            R.string.sync_with_google_drive_button,
            android.R.string.cancel,
            CONFIRM_SYNC_DIALOG_FRAGMENT);
        // Makes the dialog's button callbacks reach onPositiveClick and onNegativeClick here with
        // the given tag.
        dialogFragment.setTargetFragment(NoteTabsFragment.this, 0);
        dialogFragment.show(fragmentManager, GENERIC_CONFIRM_DIALOG_FRAGMENT);
        getActivity();
      });
    } else {
      // Otherwise ask once whether to turn on auto backup.
      boolean shouldConfirmBackup =
        RenvoVoOptions.getAppLaunchedCount() >= 32L &&
        RenvoVoOptions.isPromptEnabled() &&
        !RenvoVoOptions.getAutoBackup() &&
        RenvoVoApplication.instance.preferences.getLong(CONFIRM_BACKUP_DIALOG_FRAGMENT_SHOWN_TIMESTAMP, 0L) <= 0L;
      // Backup prompt is considered only when the sync prompt conditions fail, and needs at least
      // 32 launches, auto backup off and no earlier showing; the flow matches the sync prompt.
      if (shouldConfirmBackup) {
        AppUtils.observeOnce(kx1.W0(), NoteTabsFragment.this, cnt -> {
          if (cnt == 0) {
            return;
          }

          FragmentManager fragmentManager = getParentFragmentManager();
          Fragment fragment = fragmentManager.findFragmentByTag(GENERIC_CONFIRM_DIALOG_FRAGMENT);
          if (fragment != null) {
            // The confirmation dialog fragment is shown already. Do nothing.
            return;
          }

          RenvoVoOptions.setConfirmBackupDialogFragmentShownTimestamp(System.currentTimeMillis());

          ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
              R.string.auto_backup_to_local_title,
              R.string.auto_backup_to_local_message,
              R.string.auto_backup_to_local_button,
              android.R.string.cancel,
              CONFIRM_BACKUP_DIALOG_FRAGMENT);
          dialogFragment.setTargetFragment(NoteTabsFragment.this, 0);
          dialogFragment.show(fragmentManager, GENERIC_CONFIRM_DIALOG_FRAGMENT);
          getActivity();
        });
      }
    }

    // Applies the Notes folder style to the host activity each time this view is created.
    MainActivity mainActivity = getMainActivity();
    mainActivity.applyStyleForType(NoteFolder.Notes, null);

    return view;
  }

  /**
   * Builds a consent form with personalized, non-personalized and ad-free choices and starts
   * loading it; form events go to ConsentFormCallback. The built form is kept in consentForm.
   */
  public static void showConsentForm(NoteTabsFragment thiz) {
    URL privacyUrl = null;
    try {
      privacyUrl = new URL(WebLinks.getUrl(WebLinks.LinkKey.PRIVACY_POLICY));
    } catch (MalformedURLException e) {
      // The form is still shown, without a privacy policy link.
    }

    final Context context = thiz.getContext();
    ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
    builder.withListener(new ConsentFormCallback(thiz));
    builder.withPersonalizedAdsOption();
    builder.withNonPersonalizedAdsOption();
    builder.withAdFreeOption();
    thiz.consentForm = builder.build();
    thiz.consentForm.load();
  }

  /**
   * Does nothing if a banner exists or the fragment has no activity. Precondition: adLinearLayout
   * is non-null, which updateAds checks before starting consent.
   */
  public static void loadAdView(NoteTabsFragment thiz, boolean nonPersonalizedAds) {
    if (thiz.adView == null) {
      final Activity activity = thiz.getActivity();
      if (activity == null) {
        return;
      }

      // The ads SDK is initialized before the first AdView is created.
      AdsInitializer.initialize();

      thiz.adView = new AdView(activity);
      thiz.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

      thiz.adView.setAdSize(AdSize.SMART_BANNER);

      {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.recyclerViewBackground, typedValue, true /* resolveRefs */);
        // The banner background follows the theme's list background color.
        thiz.adView.setBackgroundColor(typedValue.data);
      }

      thiz.adLinearLayout.addView(thiz.adView);

      // Create an ad request.
      AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
      Bundle extras = new Bundle();
      // Network extras ask AdMob for a maximum content rating and, when nonPersonalizedAds is
      // true, set npa so only non-personalized ads are requested.
      extras.putString("max_ad_content_rating", "T");
      if (nonPersonalizedAds) {
        extras.putString("npa", "1");
      }
      adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      final AdRequest adRequest = adRequestBuilder.build();

      thiz.adView.loadAd(adRequest);
    }
  }

  /**
   * Assumes the host is MainActivity; the cast throws otherwise.
   */
  public final void refreshMainActivity() {
    MainActivity mainActivity = (MainActivity)getActivity();
    mainActivity.refreshUi();
  }

  @Override
  public void onDestroy() {
    BaseAdView baseAdView = adView;
    if (baseAdView != null) {
      baseAdView.destroy();
      adView = null;
    }
    super.onDestroy();
  }

  /**
   * Only the two confirm tags act; any other tag is ignored.
   */
  @Override
  public void onPositiveClick(int tag) {
    if (tag == CONFIRM_SYNC_DIALOG_FRAGMENT) {
      MainActivity activity = getMainActivity();
      activity.startSync();
    } else if (tag == CONFIRM_BACKUP_DIALOG_FRAGMENT) {
      MainActivity activity = getMainActivity();
      activity.backupToStorage();
    }
  }

  /**
   * Cancelling a dialog is handled exactly like pressing its negative button.
   */
  @Override
  public void onCancelled(int tag) {
    DialogCallbacks.notifyNegative(this, tag);
  }

  @Override
  public void onNegativeClick(int tag) {
    DialogCallbacks.notifyNegative(this, tag);
  }

  @Override
  public void onDismissed(DialogInterface dialog) {
    SortDialogHelper.notifyDismiss(this, dialog);
  }

  public final MainActivity getMainActivity() {
    return (MainActivity)getActivity();
  }

  public static MainActivity mainActivityOf(NoteTabsFragment thiz) {
    return thiz.getMainActivity();
  }



  /**
   * Returns null when the adapter does not exist, no reference is stored for the selected index,
   * or the referenced fragment was collected.
   */
  public final Fragment getCurrentFragment() {
    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    if (pagerAdapter != null) {
      WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(selectedTab);
      if (fragmentRef != null) {
        return fragmentRef.get();
      }
    }
    return null;
  }

  /**
   * Resumes an existing banner, then re-evaluates ads, which may remove it or start the consent
   * flow for a new one.
   */
  @Override
  public void onResume() {
    super.onResume();
    BaseAdView baseAdView = adView;
    if (baseAdView != null) {
      baseAdView.resume();
    }
    updateAds();
  }

  @Override
  public void onPause() {
    BaseAdView baseAdView = adView;
    if (baseAdView != null) {
      baseAdView.pause();
    }
    super.onPause();
  }

  public final void setupViewPager() {
    // The adapter, tab binding and listener are set up once for each view. Later calls only refresh
    // the existing adapter. The listener is removed before being added, so it is never registered twice.
    if (viewPager.getAdapter() == null) {
      pagerAdapter = new AllTabsPagerAdapter(getChildFragmentManager(), tabInfos);
      viewPager.setAdapter(pagerAdapter);
      tabLayout.setupWithViewPager(viewPager);
      viewPager.removeOnPageChangeListener(pageChangeListener);
      viewPager.addOnPageChangeListener(pageChangeListener);
    } else {
      pagerAdapter.notifyDataSetChanged();
    }
    // Keeps one page on each side of the current page alive.
    viewPager.setOffscreenPageLimit(1);

    // Reapplies the stored selection after the adapter is created or refreshed.
    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    setCurrentTab(selectedTab);
  }

  /**
   * Sorts with the given option, records the note as the view model's selected note and passes
   * both to kx1.q1.
   */
  public void submitNotes(List notes, SortOption sortOption, NoteItem noteItem, Long reminderTimestamp) {
    NoteListViewModel2 viewModel = this.notesViewModel;
    List<IdPositionPair> idPositions = AppUtils.sortNotes(notes, sortOption);
    viewModel.selectedNote = noteItem;
    kx1.q1(noteItem, idPositions);
  }

  /**
   * The switch-tab button shows when the tab strip is wider than the TabLayout, e.g. 1400px of
   * tabs in a 1080px layout. Without a strip child it falls back to showing it for more than 8
   * tabs.
   */
  public void updateTabsVisibility() {
    MainActivity mainActivity = getMainActivity();
    if (mainActivity == null) {
      return;
    }
    View tabChild = tabLayout.getChildAt(0);
    if (tabChild != null) {
      int tabsWidth = tabChild.getWidth();
      int layoutWidth = tabLayout.getWidth();
      if (tabsWidth > layoutWidth) {
        mainActivity.switchTabButton.setVisibility(View.VISIBLE);
      } else {
        mainActivity.switchTabButton.setVisibility(View.GONE);
      }
    } else {
      if (tabLayout.getTabCount() > 8) {
        mainActivity.switchTabButton.setVisibility(View.VISIBLE);
      } else {
        mainActivity.switchTabButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The option is stored first, then one emission of all notes is sorted with it in onNotesSorted.
   */
  @Override
  public void onSortSelected(SortOption sortOption) {
    RenvoVoOptions.INSTANCE.notesSortOption = sortOption;
    AppUtils.observeOnce(notesViewModel.getAllNotes(), this, this::onNotesSorted);
  }

  /**
   * The layout is saved under Calendar when the current page is in calendar mode, otherwise under
   * All. Then the calendar view or the list refreshes its layout.
   */
  @Override
  public void onLayoutSelected(LayoutType layoutType) {
    NoteCategory noteCategory = getViewType();
    RenvoVoOptions.INSTANCE.layouts.put(noteCategory, layoutType);
    final Fragment fragment = getCurrentFragment();
    if (fragment instanceof NoteListFragment) {
      NoteListFragment calendarFragment = (NoteListFragment) fragment;
      if (calendarFragment.isCalendarMode()) {
        NoteCalendarFragment calendarLayoutFragment = calendarFragment.getCalendarFragment();
        if (calendarLayoutFragment != null) {
          calendarLayoutFragment.updateLayoutManager();
        }
      } else {
        calendarFragment.refreshLayout();
      }
    }
  }

  @Override
  public void onSortInfoSelected(SortInfo sortInfo) {
    SortOption sortOption = AppUtils.newSortOption(sortInfo);
    onSortSelected(sortOption);
  }

  /**
   * Defaults to All when the current page is missing or not a NoteListFragment.
   */
  public final NoteCategory getViewType() {
    NoteCategory noteCategory = NoteCategory.All;
    final Fragment fragment = getCurrentFragment();
    if (fragment instanceof NoteListFragment) {
      NoteListFragment calendarFragment = (NoteListFragment) fragment;
      if (calendarFragment.isCalendarMode()) {
        noteCategory = NoteCategory.Calendar;
      }
    }
    return noteCategory;
  }

  /**
   * Clamps the position into the tab range; e.g. 9 with 5 tabs selects 4, and -2 selects 0.
   */
  @Override
  public void onTabSelected(int position) {
    final int tabCount = tabLayout.getTabCount();
    TabLayout.Tab tab = tabLayout.getTabAt(Math.min(tabCount - 1, Math.max(0, position)));
    tab.select();
  }


  /**
   * A single instance, so setupViewPager can remove it before adding it.
   */
  public final PageChangeListener pageChangeListener = new PageChangeListener();

  public class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The index is stored first because updateSelectedTabInfo, updateTabIcons and updateTabColors
     * all read it. Any action mode is then finished, the activity UI refreshed and the keyboard
     * hidden.
     */
    @Override
    public void onPageSelected(int position) {
      RenvoVoOptions.setSelectedNoteTabIndex(position);

      NoteTabsFragment.refreshSelectedTabInfo(NoteTabsFragment.this);
      updateTabIcons();
      updateTabColors();
      ((MainActivity) getActivity()).finishActionMode();
      refreshMainActivity();

      AppUtils.hideKeyboard(NoteTabsFragment.this.getView());

      TabInfo.LabelType labelType = tabInfos.get(position).type;
      if (labelType == TabInfo.LabelType.All ||
          labelType == TabInfo.LabelType.Custom) {
        NoteTabsFragment.this.getActivity();
      } else if (labelType == TabInfo.LabelType.Calendar) {
        NoteTabsFragment.this.getActivity();
      } else if (labelType == TabInfo.LabelType.Settings) {
        NoteTabsFragment.this.getActivity();
      }
    }

    @Override
    public void onPageScrolled(
      int position, float positionOffsetPixels, int positionOffset) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
  }

  /**
   * Caps the position at the last page; e.g. 6 with 4 pages becomes 3. Index and tab info are
   * updated before the pager moves, without animation.
   */
  public final void setCurrentTab(int position) {
    int pagerSize = pagerAdapter.getCount();
    position = Math.min(position, pagerSize - 1);

    RenvoVoOptions.setSelectedNoteTabIndex(position);

    updateSelectedTabInfo();

    viewPager.setCurrentItem(position, false);

    final int finalPosition = position;
    // Tab selection is posted so it runs after the TabLayout has been populated from the adapter;
    // a missing tab is skipped.
    viewPager.post(() -> {
      TabLayout.Tab tab = NoteTabsFragment.this.tabLayout.getTabAt(finalPosition);
      if (tab != null) {
        tab.select();
      } else {
        Integer.toString(finalPosition);
      }
    });
  }

  /**
   * Keeps the stored index in range: -1 becomes 0, 5 with 3 tabs becomes 2, and an empty list
   * gives 0.
   */
  public final void clampSelectedTab() {
    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    if (selectedTab < 0) {
      RenvoVoOptions.setSelectedNoteTabIndex(0);
    } else {
      int tabCount = tabInfos.size();
      if (selectedTab >= tabCount) {
        RenvoVoOptions.setSelectedNoteTabIndex(Math.max(0, tabCount - 1));
      }
    }
  }

  /**
   * Reads the LiveData's list, not tabInfos, and falls back to the pager's current item; returns
   * null if both are out of range. Precondition: the LiveData holds a list.
   */
  public final TabInfo getSelectedTabInfo() {
    int selectedTab = RenvoVoOptions.getSelectedNoteTabIndex();
    List<TabInfo> tabInfos = tabsViewModel.tabs.getValue();
    int tabCount = tabInfos.size();
    if (selectedTab < tabCount) {
      TabInfo tabInfo = tabInfos.get(selectedTab);
      return tabInfo;
    }

    selectedTab = viewPager.getCurrentItem();
    if (selectedTab < tabCount) {
      TabInfo tabInfo = tabInfos.get(selectedTab);
      return tabInfo;
    }

    Integer.toString(tabCount);
    return null;
  }

  /**
   * The application sync flag is reset before kx1.f runs the action for the selected tab, and the
   * activity UI is refreshed afterwards.
   */
  public final void performNoteAction(Note.NoteType noteType) {
    TabInfo selectedTabInfo = getSelectedTabInfo();
    RenvoVoApplication.instance.resetSyncFlag();
    kx1.f(this, noteType, selectedTabInfo, getMainActivity());
    refreshMainActivity();
  }

  @Override
  public void onStart() {
    super.onStart();
    getActivity();
  }

  /**
   * Only request code 1 is handled. RESULT_OK saves, 2 trashes, 3 archives and 7 cancels a note's
   * alarms and notifications; each reads the note from INTENT_EXTRA_NOTE.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != 1) {
      return;
    }

    if (resultCode == Activity.RESULT_OK) {
      // handleNoteResult reads both LiveData values, so if either is empty it waits for tabs, then
      // notes, before running.
      if (tabsViewModel.tabs.getValue() == null ||
          notesViewModel.getAllNotes().getValue() == null) {
        AppUtils.observeOnce(tabsViewModel.tabs, NoteTabsFragment.this, tabInfos1 -> AppUtils.observeOnce(notesViewModel.getAllNotes(),
            NoteTabsFragment.this, notes1 -> handleNoteResult(data)));
      } else {
        handleNoteResult(data);
      }
    } else if (resultCode == 2) {
      final NoteItem undoNote = data.getParcelableExtra(INTENT_EXTRA_NOTE);

      final Fragment fragment = getCurrentFragment();
      // A NoteListFragment page trashes the note itself with its current notes, and the undo flow
      // below is skipped.
      if (fragment instanceof NoteListFragment) {
        NoteListFragment calendarFragment = (NoteListFragment) fragment;
        calendarFragment.requestNotes(notes -> calendarFragment.trashNote(undoNote, notes));
        return;
      }

      // Read before pinned is cleared, to pick the trashed-and-unpinned message.
      final boolean originallyPinned = undoNote.plainNote.pinned;

      final List<NoteWrapperCopy> undoNotes = new ArrayList<>();
      // The copy is taken before the fields below change, so undo works from the note's prior
      // state.
      undoNotes.add(new NoteWrapperCopy(undoNote.copy()));

      // Trashing clears the reminder, clears the sticky notification state, unpins and stamps both
      // trash and modified times before kx1.p1.
      undoNote.plainNote.trashed = true;
      ReminderUtils.clearReminder(undoNote);
      ReminderUtils.rescheduleFromNow(undoNote);
      NoteReminderCleaner.clearStickyStateAndCancel(undoNote);
      undoNote.plainNote.pinned = false;
      undoNote.plainNote.trashedTimestamp = System.currentTimeMillis();
      undoNote.plainNote.modifiedTimestamp = System.currentTimeMillis();
      kx1.p1(undoNote);

      String undoMessage = originallyPinned
        ? getResources().getQuantityString(R.plurals.trashed_and_unpinned_template, 1, 1)
        : getResources().getQuantityString(R.plurals.moved_to_trash_template, 1, 1);
      View.OnClickListener undoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Undo reschedules reminders and restores sticky notifications for the saved copies,
          // then passes them to kx1.D1 with an empty list and the undo time.
          long currentTimestamp = System.currentTimeMillis();
          for (NoteWrapperCopy noteWrapper : undoNotes) {
            NoteItem note = noteWrapper.note;
            ReminderUtils.rescheduleFromNow(note);
            NoteReminderCleaner.showStickyNotification(note);
          }
          kx1.D1(undoNotes, Collections.emptyList(), currentTimestamp);
        }
      };
      MainActivity activity = getMainActivity();
      activity.showActionSnackbar(undoMessage, R.string.undo, undoListener);
    } else if (resultCode == 3) {
      final NoteItem undoNote = data.getParcelableExtra(INTENT_EXTRA_NOTE);

      final Fragment fragment = getCurrentFragment();
      if (fragment instanceof NoteListFragment) {
        NoteListFragment calendarFragment = (NoteListFragment) fragment;
        // As with trash, a NoteListFragment page archives the note itself.
        calendarFragment.requestNotes(notes -> calendarFragment.archiveNote(undoNote, notes));
        return;
      }

      final boolean originallyPinned = undoNote.plainNote.pinned;

      final List<NoteWrapper> undoNotes = new ArrayList<>();
      // The archive undo copy is also taken before the note is changed; archiving touches no
      // reminders.
      undoNotes.add(new NoteWrapper(undoNote.copy()));

      undoNote.plainNote.archived = true;
      undoNote.plainNote.pinned = false;
      undoNote.plainNote.modifiedTimestamp = System.currentTimeMillis();
      kx1.p1(undoNote);

      String undoMessage = originallyPinned
        ? getResources().getQuantityString(R.plurals.archived_and_unpinned_template, 1, 1)
        : getResources().getQuantityString(R.plurals.archived_and_unpinned_template, 1, 1);
      View.OnClickListener undoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          long currentTimestamp = System.currentTimeMillis();
          kx1.C1(undoNotes, Collections.emptyList(), currentTimestamp);
        }
      };
      MainActivity activity = getMainActivity();
      activity.showActionSnackbar(undoMessage, R.string.undo, undoListener);
    } else if (resultCode == 7) {
      final NoteItem note = data.getParcelableExtra(INTENT_EXTRA_NOTE);
      // The note id cancels the alarm and both kinds of notification before the note goes to
      // kx1.K1.
      final long noteId = note.plainNote.noteId;
      ReminderUtils.cancelAlarm(noteId);
      NoteAlarm.NoteAlarmTask.cancelNotification(noteId);
      NoteReminderCleaner.cancelNotification(noteId);
      kx1.K1(note);
    }
  }

  /**
   * Stamps the note's modified time and passes it to kx1.y2. It may switch tabs so the note stays
   * visible, then re-sorts and submits the notes.
   */
  public final void handleNoteResult(Intent data) {
    NoteItem noteItem = data.getParcelableExtra(INTENT_EXTRA_NOTE);

    noteItem.plainNote.modifiedTimestamp = System.currentTimeMillis();

    kx1.y2(noteItem);

    // Switch to the tab to include the note with updated label.
    String label = noteItem.plainNote.noteLabel;

    TabInfo selectedTabInfo = getSelectedTabInfo();
    // Tab switching happens only when no tab info is available or the current tab is not All. A
    // blank label moves to the first All tab; otherwise it moves to the first tab whose name
    // equals the label.
    if (selectedTabInfo == null || selectedTabInfo.type != TabInfo.LabelType.All) {
        List<TabInfo> tabInfos = tabsViewModel.tabs.getValue();
        boolean isBlank = AppUtils.isBlank(label);
        int tabCount = tabInfos.size();
        for (int i = 0; i < tabCount; ++i) {
          TabInfo tab = tabInfos.get(i);

          if (isBlank) {
            if (tab.type == TabInfo.LabelType.All) {
              // Switch from custom tab to "all" tab to include note with blank label.
              setCurrentTab(i);
              break;
            }
          } else {
            boolean equals = AppUtils.stringsEqual(label, tab.name);
            if (equals) {
              // Switch from custom tab to a new custom tab.
              setCurrentTab(i);
              break;
            }
          }

        }
    }

    // kx1.g gets a new list copied from the current notes, not the LiveData's own list.
    List headers = new ArrayList<>(notesViewModel.getAllNotes().getValue());
    kx1.g(headers, noteItem);

    SortOption sortOption = RenvoVoOptions.INSTANCE.notesSortOption;

    // Either submits at once, or first computes the note's next reminder time in the background.
    if (ReminderUtils.shouldSkipReminder(noteItem, sortOption)) {
      List<IdPositionPair> idPositions = AppUtils.sortNotes(headers, sortOption);
      NoteItem updatedNote = noteItem;
      notesViewModel.selectedNote = updatedNote;
      kx1.q1(updatedNote, idPositions);
    } else {
      // The next reminder time is computed in the background before the notes are submitted.
      long modificationTimestamp = System.currentTimeMillis();
      MutableLiveData<Long> reminderLiveData = new MutableLiveData<>();
      AppUtils.singleThreadExecutor.submit(() -> {
        Long nextReminderOccurrenceTimestamp = ReminderUtils.getNextReminderTime(
          noteItem,
          modificationTimestamp,
          sortOption);
        // postValue is used because this runs on the executor thread; the single observer then
        // submits on the main thread.
        reminderLiveData.postValue(nextReminderOccurrenceTimestamp);
      });
      List finalHeaders = headers;
      AppUtils.observeOnce(reminderLiveData, NoteTabsFragment.this, reminderTimestamp ->
        submitNotes(finalHeaders, sortOption, noteItem, reminderTimestamp));
    }
  }

  @Override
  public void onSortDialogDismissed(DialogInterface dialog) {
    SortDialogKt.onSortDialogDismissed(this, dialog);
  }

  /**
   * Precondition: the list must really be an ArrayList, or the cast throws. The dialog opens at
   * the TabLayout's current selection and reports back through onTabSelected.
   */
  public void showSwitchTabDialog(List<TabInfo> mutableTabInfos) {
    int initialIndex = tabLayout.getSelectedTabPosition();
    SwitchTabDialogFragment tabSwitchDialog = new SwitchTabDialogFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList(INTENT_EXTRA_TAB_INFOS, (ArrayList<? extends Parcelable>) mutableTabInfos);
    args.putInt(INTENT_EXTRA_SELECTED_INDEX, initialIndex);
    tabSwitchDialog.setArguments(args);
    tabSwitchDialog.setTargetFragment(this, 0);
    tabSwitchDialog.show(getParentFragmentManager(), SWITCH_TAB_DIALOG_FRAGMENT);
    getActivity();
  }

  /**
   * Waits for one tabs emission, then opens the switch-tab dialog with that list.
   */
  public void loadTabs() {
    AppUtils.observeOnce(tabsViewModel.tabs, this, this::showSwitchTabDialog);
  }

}
