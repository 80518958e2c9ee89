/*
 * Shows a shop dialog that lists the products passed to newInstance, one row each, and sets the
 * buy, promo-buy, free-trial and watch-ad buttons for the selected row through updateButtons. A
 * purchase starts in startPurchase, which sets pendingProduct on the activity-scoped
 * ShopViewModel, shows the wait screen and runs a PurchaseFlowTask; onPurchasesUpdated later
 * matches the purchase to that product, grants access and dismisses the dialog. A rewarded ad goes
 * from onWatchAdClick through a confirm dialog, whose result comes back to onPositiveClick, then a
 * consent update, showRewardedAd and onRewarded, and finally onResume, which announces the reward
 * using the rewardedShop and rewarded fields. Selection, wait and ad state are saved in
 * onSaveInstanceState and read back in onCreateDialog, which also builds every view the other
 * methods touch.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.xuxu.wdsbiji.R;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.gms.ads.AdRequest;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.MobileAds;
import g.g.b.b.j.a.kx1;
import app.options.AppUtils;
import app.options.ViewLayoutListener;
import app.options.ConfirmDialogFragment;
import app.options.ShopCallbacks;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.links.WebLinks;
import app.links.WebLinks.LinkKey;
import app.display.HideOnEndListener;
import app.display.ThemeHelper;
import app.ads.AdsInitializer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ConsentManager extends DialogFragment
        implements ShopCallbacks,
        RewardedVideoAdListener {
  public View mainScreen;
  public View waitFrameLayout;
  public View waitImage;
  public View waitMessageLayout;
  public TextView waitMessageText;
  public ViewAnimator animator;
  /**
   * True while the wait frame is shown. applyWaiting compares against it, so calls that repeat the
   * current value change nothing.
   */
  public boolean waiting = false;
  /**
   * Set by onRewarded and read by onResume. onResume shows the reward toast once and then resets
   * it.
   */
  public boolean rewarded = false;

  public ArrayList<Product> products;
  public ShopViewModel viewModel;
  public PointsViewModel pointsViewModel;
  /**
   * Filled per listed product in onCreateDialog. Because this is an EnumMap keyed by Product, a
   * product that appears twice keeps only the views of its last row.
   */
  public final Map<Product, TextView> freeTrialTextViews = new EnumMap<>(Product.class);
  public final Map<Product, LinearLayout> descriptionLayouts = new EnumMap<>(Product.class);
  /**
   * The product the current rewarded ad is for. showRewardedAd sets it, onRewarded reads it, and
   * onResume clears it.
   */
  public Product rewardedShop = null;
  public ScrollView scrollView;
  public TextView affiliateBalanceText;
  public Button buyButton;
  public Button promoBuyButton;
  public Button freeTrialButton;
  public Button watchAdButton;
  public TextView orText;
  /**
   * Index into products, rows and descriptions. All three share one order because onCreateDialog
   * fills them in a single loop.
   */
  public volatile int selectedIndex = 0;
  public View selectedRow = null;
  public View selectedDescription = null;
  public List<View> rows = new ArrayList<>();
  public List<View> descriptions = new ArrayList<>();
  public RewardedVideoAd rewardedAd;
  public ConsentForm consentForm;
  /**
   * When true, the next onRewardedVideoAdLoaded shows the ad at once. Purchases, trials, row
   * changes and both load results reset it.
   */
  public boolean showAdAfterLoaded = false;

  /**
   * Only a negative position is rejected here. onCreateDialog also clamps it with Math.max. A
   * position not below products.size() makes rows.get(selectedIndex) throw
   * IndexOutOfBoundsException there.
   */
  public static ConsentManager newInstance(
      ArrayList<Product> products,
      int position) {
    AppUtils.checkState(0 <= position);
    Bundle args = new Bundle();
    args.putParcelableArrayList("INTENT_EXTRA_SHOPS", products);
    args.putInt("INTENT_EXTRA_POSITION", position);
    ConsentManager fragment = new ConsentManager();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Scoped to the activity, so pendingProduct and the billing LiveData outlive this dialog and
    // are shared with other users of the same activity store.
    viewModel = new ViewModelProvider(getActivity()).get(ShopViewModel.class);

    // Scoped to this fragment, so the points data lives only as long as this dialog.
    pointsViewModel = new ViewModelProvider(this).get(PointsViewModel.class);

    AdsInitializer.initialize();

    rewardedAd = MobileAds.getRewardedVideoAdInstance(getContext());
    // Registers this fragment as the rewarded-ad listener.
    rewardedAd.setRewardedVideoAdListener(this);

    // Preloads a rewarded ad only when some product is unowned, single-feature, not marked
    // hasNoFreeTrial and not on an active trial. This is the test updateButtons uses to offer the
    // watch-ad button, except that AdFree is not excluded here.
    boolean flag = false;
    for (Product product : Product.values()) {
      if (!isOwned(product) &&
          BusinessUtils.isSingleFeatureProduct(product) &&
          !BusinessUtils.hasNoFreeTrial(product) &&
          !BusinessUtils.isFreeTrialActive(product)) {
        flag = true;
        break;
      }
    }
    if (flag) {
      loadAdsWithConsent();
    }

    // Both observers follow this fragment's lifecycle. onPurchaseCleared ends the wait screen, and
    // onPurchasesUpdated completes a pending purchase.
    viewModel.purchaseClearedLiveData.observe(this, this::onPurchaseCleared);
    viewModel.purchasesLiveData.observe(this, this::onPurchasesUpdated);
  }

  @Override
  public void onRewardedVideoAdLoaded() {
    // The ad is shown only when a watch-ad request was waiting for it. Preloads from onCreate or
    // onRewardedVideoAdClosed stay loaded, and showRewardedAd shows them through isLoaded.
    if (showAdAfterLoaded) {
      rewardedAd.show();
    }
    showAdAfterLoaded = false;
  }

  @Override
  public void onResume() {
    Context context = getContext();
    // Pause, resume and destroy are forwarded to the rewarded ad instance with the current
    // context, so it follows the fragment's lifecycle.
    rewardedAd.resume(context);
    super.onResume();
    // The reward granted in onRewarded is announced here, on the next resume, once the dialog is
    // back in front.
    if (this.rewardedShop == null || !this.rewarded) {
      // Nothing.
    } else {
      AppUtils.postShortToast(
          getString(
              R.string.rewarded_message_template,
              BusinessUtils.getProductTitle(this.rewardedShop)));
      LinearLayout descriptionLayout =
          descriptionLayouts.get(this.rewardedShop);
      TextView freeTrialText =
          freeTrialTextViews.get(this.rewardedShop);
      // Either view is missing when rewardedShop was not among this dialog's products. The toast
      // and the button refresh still run in that case.
      if (descriptionLayout == null || freeTrialText == null) {
        // Nothing.
      } else {
        String promoText = BusinessUtils.getFreeTrialMessage(rewardedShop);
        if (AppUtils.isBlank(promoText)) {
          freeTrialText.setVisibility(View.GONE);
        } else {
          freeTrialText.setVisibility(View.VISIBLE);
          freeTrialText.setText(promoText);
        }
        ThemeHelper.fadeInView(descriptionLayout, new ScrollIntoViewListener(this));
      }
      updateButtons(this.rewardedShop);
    }
    // Both fields are cleared on every resume, reward or not, so a later resume cannot repeat the
    // toast.
    this.rewardedShop = null;
    this.rewarded = false;
  }

  @Override
  public void onPause() {
    Context context = getContext();
    rewardedAd.pause(context);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    Context context = getContext();
    // Clears the listener before destroying, so no callback reaches a destroyed fragment.
    rewardedAd.setRewardedVideoAdListener(null);
    rewardedAd.destroy(context);
    super.onDestroy();
  }

  public void applyWaiting(final boolean value) {
    // Returns before onCreateDialog has found the views, and waiting then keeps its old value.
    if (mainScreen == null ||
        waitFrameLayout == null ||
        waitImage == null ||
        waitMessageLayout == null)
      return;
    // Views are touched only when the state actually changes.
    boolean lastWaiting = waiting;
    waiting = value;
    if (lastWaiting != waiting) {
      if (waiting) {
        waitImage.setVisibility(View.VISIBLE);
        waitMessageLayout.setVisibility(View.INVISIBLE);
        // Animations are taken off while the wait frame is moved and shown, so it appears without
        // sliding. They are then put back for later switches.
        Animation inAnimation = animator.getInAnimation();
        Animation outAnimation = animator.getOutAnimation();
        animator.setInAnimation(null);
        animator.setOutAnimation(null);
        // Removing and re-adding makes the wait frame the last child, so getChildCount() - 1
        // points at it whatever the earlier child order was.
        animator.removeView(this.waitFrameLayout);
        animator.addView(this.waitFrameLayout);
        animator.setDisplayedChild(animator.getChildCount() - 1);
        animator.setInAnimation(inAnimation);
        animator.setOutAnimation(outAnimation);
      } else {
        // Leaving the wait state first swaps the spinner image for the message text. After 2000 ms
        // the main screen is moved to the end and shown with the restored slide animations, so the
        // message stays visible for two seconds.
        View waitImage = this.waitImage;
        waitImage.setVisibility(View.INVISIBLE);
        waitMessageLayout.setVisibility(View.VISIBLE);
        ViewAnimator animator = this.animator;
        animator.postDelayed(
            () -> {
              animator.removeView(mainScreen);
              animator.addView(mainScreen);
              animator.setDisplayedChild(animator.getChildCount() - 1);
            },
            2000L);
      }
    }
  }

  public void setWaiting(final boolean value) {
    // Hands the change to applyWaiting through ThemeHelper.runOnMainThread. startPurchase,
    // onPromoBuyClick, onPointsLoaded and onPurchaseCleared all use this entry point.
    ThemeHelper.runOnMainThread(
        () -> applyWaiting(value));
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // These keys are read back in onCreateDialog's restore branch and must match there. A key
    // missing from the Bundle reads as 0, false or null.
    state.putInt("POSITION_KEY", selectedIndex);
    state.putBoolean("WAIT_KEY", waiting);
    state.putParcelable("REWARDED_SHOP_KEY", rewardedShop);
    state.putBoolean("SHOW_AD_AFTER_LOADED_KEY", showAdAfterLoaded);
    state.putBoolean("REWARDED_KEY", rewarded);
  }

  @Override
  public void onPositiveClick(int requestCode) {
    // The lower 16 bits hold the request code, the upper 16 bits a product ordinal.
    int lowerCode = requestCode & 0xFFFF;
    // Code 37 comes from onFreeTrialClick's subscription confirm and always buys
    // PremiumSubscription with its promo SKU. Code 35 comes from onWatchAdClick and carries a
    // product ordinal. Code 29 comes from showShareDialog.
    if (lowerCode == 37) {
      startPurchase(Product.PremiumSubscription, true);
    } else if (lowerCode == 35) {
      // Example: ordinal 5 is sent as (5 << 16) | 35 = 327715. The mask gives back 35 and the
      // shift gives back 5.
      Product product = Product.values()[(requestCode >> 16) & 0xFFFF];
      Context context = getContext();

      // Consent info is refreshed before every rewarded ad. ConsentListener gets this fragment,
      // the context and the product the ad is meant to unlock.
      ConsentInformation consentInformation = ConsentInformation.getInstance(context);
      consentInformation.requestConsentInfoUpdate(
          new String[]{"pub-0000000000000000"},
          new ConsentListener(
              this,
              context,
              product));
    } else if (lowerCode == 29) {
      kx1.e2(getContext());
    }
  }

  @Override
  public void onNegativeClick(int requestCode) {
  }

  @Override
  public void onCancelled(int requestCode) {
  }

  @Override
  public void onRewardedVideoAdClosed() {
    // Preloads the next ad as soon as one closes, so a later watch-ad request can be shown at
    // once.
    loadAdsWithConsent();
  }

  @Override
  public void onRewardedVideoAdOpened() {
  }

  @Override
  public void onRewardedVideoStarted() {
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {
  }

  @Override
  public void onRewardedVideoCompleted() {
  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int errorCode) {
    // Only a user-started request, marked by showAdAfterLoaded, gets the failure toast. Failed
    // background preloads stay silent.
    if (showAdAfterLoaded)
      AppUtils.postCenteredToastRes(R.string.failed_to_load_ads);
    showAdAfterLoaded = false;
  }

  @Override
  public void onRewarded(RewardItem rewardItem) {
    // With no product, for example after rewardedShop was cleared in onResume, the reward is
    // ignored.
    Product rewardedShop = this.rewardedShop;
    if (rewardedShop != null) {
      // The length 172800000 equals 2 * 24 * 3600 * 1000, against 7 * 24 * 3600 * 1000 in
      // onFreeTrialClick. The third argument is true here and false there.
      RenvoVoOptions.INSTANCE.tryStartFreeTrial(
          rewardedShop,
          new FreeTrial(System.currentTimeMillis(), 172800000L),
          true);
      // Unlike onFreeTrialClick, the save and the grant run whatever tryStartFreeTrial returns.
      RenvoVoOptions.INSTANCE.saveFreeTrials();
      grantProductAccess(this.rewardedShop);
      // Marks the reward for onResume to announce once the ad closes.
      rewarded = true;
    }
  }

  public final void loadAdsWithConsent() {
    // Maps the stored consent status to the npa extra. Only NON_PERSONALIZED asks for
    // non-personalized ads; PERSONALIZED and every other status request a normal ad.
    ConsentInformation consentInformation = ConsentInformation.getInstance(getContext());
    ConsentStatus consentStatus = consentInformation.getConsentStatus();
    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
      // Non-personalized ads only.
      requestRewardedAd(true);
    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
      // Has consent.
      requestRewardedAd(false);
    } else {
      // Unknown.
      requestRewardedAd(false);
    }
  }

  public final void requestRewardedAd(boolean isNonPersonalized) {
    AdRequest.Builder builder = new AdRequest.Builder();
    Bundle extras = new Bundle();
    // Both extras go to the AdMob adapter as network extras. max_ad_content_rating T caps the ad
    // content rating, and npa 1 requests non-personalized ads.
    extras.putString("max_ad_content_rating", "T");

    if (isNonPersonalized) {
      extras.putString("npa", "1");
    }

    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    AdRequest request = builder.build();

    // The result arrives in onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad, which decide
    // from showAdAfterLoaded whether to show the ad or a toast.
    rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", request);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();

    // Read on every creation, including after recreation, because newInstance stores the list in
    // the arguments rather than the saved state.
    products = args.getParcelableArrayList("INTENT_EXTRA_SHOPS");

    // A fresh dialog starts at the position argument with no wait or ad state. A recreated one
    // restores the five values written by onSaveInstanceState.
    if (savedInstanceState == null) {
      selectedIndex = Math.max(0, args.getInt("INTENT_EXTRA_POSITION"));
      waiting = false;
      rewardedShop = null;
      showAdAfterLoaded = false;
      rewarded = false;
    } else {
      selectedIndex = savedInstanceState.getInt("POSITION_KEY");
      waiting = savedInstanceState.getBoolean("WAIT_KEY");
      rewardedShop = savedInstanceState.getParcelable("REWARDED_SHOP_KEY");
      showAdAfterLoaded = savedInstanceState.getBoolean("SHOW_AD_AFTER_LOADED_KEY");
      rewarded = savedInstanceState.getBoolean("REWARDED_KEY");
    }

    Activity activity = getActivity();

    // Inflating through a theme wrapper gives the shop views the main style of BusinessUtils'
    // default theme, whatever the host activity's theme is.
    LayoutInflater builderInflater =
        LayoutInflater.from(
            new ContextThemeWrapper(
                activity,
                ThemeHelper.getStyleResource(ThemeMode.Main, BusinessUtils.getDefaultTheme())));
    View layout =
        builderInflater.inflate(R.layout.shop_dialog_fragment, null);
    mainScreen = layout.findViewById(R.id.screen_main);
    waitFrameLayout = layout.findViewById(R.id.screen_wait_frame_layout);
    waitImage = waitFrameLayout.findViewById(R.id.screen_wait_image);
    waitMessageLayout = waitFrameLayout.findViewById(R.id.screen_wait_message_linear_layout);
    waitMessageText = waitFrameLayout.findViewById(R.id.screen_wait_message_text_view);
    // The inflated root is the ViewAnimator itself. Index 0 is shown when not waiting and index 1
    // when waiting, so the layout's child order must put the main screen first and the wait frame
    // second.
    animator = (ViewAnimator) layout;
    if (waiting) {
      animator.setDisplayedChild(1);
    } else {
      animator.setDisplayedChild(0);
    }
    Animation inAnimation =
        AnimationUtils.loadAnimation(activity, R.anim.slide_in_left_fast);
    Animation outAnimation =
        AnimationUtils.loadAnimation(activity, R.anim.slide_out_right_slow);
    animator.setInAnimation(inAnimation);
    animator.setOutAnimation(outAnimation);
    // Each slide-in ends by scrolling the selected row into view, so the choice stays visible
    // after returning from the wait screen.
    inAnimation.setAnimationListener(
        new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            scrollSelectedIntoView(ConsentManager.this);
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });

    LinearLayout container = layout.findViewById(R.id.scroll_view_linear_layout);
    scrollView = layout.findViewById(R.id.scroll_view);
    View title = layout.findViewById(R.id.title_text_view);
    View affiliateBalance =
        layout.findViewById(R.id.affiliate_balance_label_text_view);
    affiliateBalanceText =
        layout.findViewById(R.id.affiliate_balance_text_view);
    View buttonLayout =
        layout.findViewById(R.id.button_linear_layout);
    buyButton = buttonLayout.findViewById(R.id.buy_button);
    promoBuyButton = buttonLayout.findViewById(R.id.promo_buy_button);
    freeTrialButton = buttonLayout.findViewById(R.id.free_trial_button);
    watchAdButton = buttonLayout.findViewById(R.id.watch_ad_button);
    orText = buttonLayout.findViewById(R.id.or_text_view);

    // App font.
    AppUtils.applyTypeface(buyButton, AppUtils.fonts.robotoMedium);
    AppUtils.applyTypeface(promoBuyButton, AppUtils.fonts.robotoMedium);
    AppUtils.applyTypeface(freeTrialButton, AppUtils.fonts.robotoMedium);
    AppUtils.applyTypeface(watchAdButton, AppUtils.fonts.robotoMedium);
    AppUtils.applyTypeface(orText, AppUtils.fonts.robotoMedium);

    int productSize = products.size();
    int iIndex = 0;

    for (Product product : products) {

      final View shop_row_layout =
          builderInflater.inflate(
              R.layout.shop_row_layout,
              container,
              false);
      // The last row gets a bottom margin equal to its top margin. If that margin is positive,
      // scrollSelectedIntoView does not add the extra top-margin allowance for this row.
      if (iIndex == productSize - 1) {
        View innerShopRowLinearLayout =
            shop_row_layout.findViewById(R.id.inner_shop_row_linear_layout);
        LinearLayout.LayoutParams shopRowLayout = (LinearLayout.LayoutParams) innerShopRowLinearLayout.getLayoutParams();
        shopRowLayout.setMargins(shopRowLayout.leftMargin,
            shopRowLayout.topMargin,
            shopRowLayout.rightMargin,
            shopRowLayout.topMargin);
        innerShopRowLinearLayout.setLayoutParams(shopRowLayout);
      }
      container.addView(shop_row_layout);

      TextView itemText =
          shop_row_layout.findViewById(R.id.item_text_view);
      TextView bestDealText =
          shop_row_layout.findViewById(R.id.best_deal_text_view);
      TextView priceText = shop_row_layout.findViewById(R.id.price_text_view);
      ImageView ownedImageView =
          shop_row_layout.findViewById(R.id.owned_image_view);

      LinearLayout descriptionLinearLayout =
          shop_row_layout.findViewById(R.id.description_linear_layout);
      TextView descriptionText =
          descriptionLinearLayout.findViewById(R.id.description_text_view);
      Button demoButton =
          shop_row_layout.findViewById(R.id.demo_button);
      TextView freeTrialText =
          descriptionLinearLayout.findViewById(R.id.free_trial_text_view);

      // Kept per product so onResume can refresh the rewarded product's promo text and description
      // later.
      descriptionLayouts.put(product, descriptionLinearLayout);
      freeTrialTextViews.put(product, freeTrialText);

      // App font.
      AppUtils.applyTypeface(itemText, AppUtils.fonts.robotoLight);
      AppUtils.applyTypeface(bestDealText, AppUtils.fonts.robotoRegular);
      AppUtils.applyTypeface(priceText, AppUtils.fonts.robotoBold);
      AppUtils.applyTypeface(descriptionText, AppUtils.fonts.robotoLight);
      AppUtils.applyTypeface(demoButton, AppUtils.fonts.robotoRegular);
      AppUtils.applyTypeface(freeTrialText, AppUtils.fonts.robotoMedium);

      // A blank message hides the view with GONE, so it takes no space in the description.
      String promoText = BusinessUtils.getFreeTrialMessage(product);
      if (AppUtils.isBlank(promoText)) {
        freeTrialText.setVisibility(View.GONE);
      } else {
        freeTrialText.setVisibility(View.VISIBLE);
        freeTrialText.setText(promoText);
      }

      itemText.setText(BusinessUtils.getProductTitle(product));
      priceText.setText(getPriceText(product));

      Context context = getActivity();
      CharSequence description;
      // Most Lite variants reuse the full product's description wrapped in the
      // ad-free-not-included template and parsed as HTML. PremiumLite has its own text. A product
      // without a case reaches checkState(false) with a null description.
      switch (product) {
        case Premium:
          description = context.getText(R.string.shop_premium_description);
          break;
        case Combo:
          description = context.getText(R.string.shop_combo_description);
          break;
        case Color:
          description = context.getText(R.string.shop_color_description);
          break;
        case Theme:
          description = context.getText(R.string.shop_theme_description);
          break;
        case Recording:
          description = context.getText(R.string.shop_recording_description);
          break;
        case NoteList:
          description = context.getText(R.string.shop_note_list_description);
          break;
        case Calendar:
          description = context.getText(R.string.shop_calendar_description);
          break;
        case StickIcon:
          description = context.getText(R.string.shop_stick_icon_description);
          break;
        case MultiSync:
          description = context.getText(R.string.shop_multi_sync_description);
          break;
        case UndoRedo:
          description = context.getText(R.string.shop_undo_redo_description);
          break;
        case Search:
          description = context.getText(R.string.shop_search_description);
          break;
        case AllDay:
          description = context.getText(R.string.shop_all_day_description);
          break;
        case PremiumSubscription:
          description = context.getText(R.string.shop_premium_subscription_description);
          break;
        case PremiumOneTime:
          description = context.getText(R.string.shop_premium_one_time_description);
          break;
        case PremiumLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_premium_lite_description)));
          break;
        case AdFree:
          description = context.getText(R.string.shop_ad_free_description);
          break;
        case ColorLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_color_description)));
          break;
        case ThemeLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_theme_description)));
          break;
        case RecordingLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_recording_description)));
          break;
        case NoteListLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_note_list_description)));
          break;
        case CalendarLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_calendar_description)));
          break;
        case StickIconLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_stick_icon_description)));
          break;
        case MultiSyncLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_multi_sync_description)));
          break;
        case UndoRedoLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_undo_redo_description)));
          break;
        case SearchLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_search_description)));
          break;
        case AllDayLite:
          description = Html.fromHtml(context.getString(R.string.shop_ad_free_not_included_template,
              context.getText(R.string.shop_all_day_description)));
          break;
        default:
          AppUtils.checkState(false);
          description = null;
          break;
      }
      // SPANNABLE keeps the styling from the HTML-parsed descriptions.
      descriptionText.setText(description, TextView.BufferType.SPANNABLE);

      // Only the five premium bundle products get a badge. A one-time product whose listed prices
      // are all known shows a percentage off; subscriptions and unknown prices show the best-deal
      // label.
      if (product == Product.Premium ||
          product == Product.Combo ||
          product == Product.PremiumSubscription ||
          product == Product.PremiumOneTime ||
          product == Product.PremiumLite) {
        boolean hasBestDeal = false;
        if (!product.isSubscription()) {
          // Compares this product's price with the sum of the other listed products, skipping the
          // three premium variants and, unless this product is PremiumOneTime, AdFree.
          double total = 0, picked = 0;
          // A missing price makes the discount unknown.
          boolean allPricesKnown = true;
          for (Product other : products) {
            Long amount = RenvoVoOptions.INSTANCE.skuToPriceAmountMicros.get(other.sku);
            // A missing map entry counts as 0, so both a missing and a zero price stop the loop
            // and leave out the percentage.
            long price = amount == null ? 0L : amount;
            if (price == 0) {
              allPricesKnown = false;
              break;
            }
            if (other == product) {
              picked = price;
            } else if (other == Product.PremiumSubscription ||
                other == Product.PremiumOneTime ||
                other == Product.PremiumLite ||
                (product != Product.PremiumOneTime &&
                    other == Product.AdFree)) {
              // Nothing.
            } else {
              total += price;
            }
          }
          // Example: other products totalling 14,970,000 micros and a picked price of 10,990,000
          // give (14.97 - 10.99) / 14.97 = 0.2659. Times 100 plus 0.5 is 27.09, and the int cast
          // gives 27 percent.
          if (allPricesKnown && total > 0) {
            bestDealText.setText(
                getString(
                    R.string.shop_off_template,
                    ((int) (((total - picked) / total) * 100 + 0.5))).toUpperCase());
            hasBestDeal = true;
          }
        }
        if (!hasBestDeal) {
          bestDealText.setText(
              getString(R.string.shop_best_deal).toUpperCase());
        }
        bestDealText.setVisibility(View.VISIBLE);
      } else {
        bestDealText.setVisibility(View.GONE);
      }

      // An owned product shows a check icon in place of its price.
      if (isOwned(product)) {
        priceText.setVisibility(View.GONE);
        ownedImageView.setVisibility(View.VISIBLE);
        // From API 23 a selector drawable resource is used. Earlier releases get a drawable built
        // in code from the normal and selected price text colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          ownedImageView.setImageResource(R.drawable.shop_icon_selector);
        } else {
          ownedImageView.setImageDrawable(
              ThemeHelper.createTwoStateDrawable(
                  getResources(),
                  R.drawable.baseline_check_circle_outline_white_24,
                  ThemeHelper.getColorRes(
                      R.color.shop_row_price_text_view_color_material_light),
                  ThemeHelper.getColorRes(
                      R.color.shop_row_price_text_view_selected_color_material_light)));
        }
      } else {
        priceText.setVisibility(View.VISIBLE);
        ownedImageView.setVisibility(View.GONE);
      }

      // Demos exist only for single-feature products, which showDemo maps to items. Bundles and
      // AdFree get no demo button.
      if (product != Product.Premium &&
          product != Product.Combo &&
          product != Product.PremiumSubscription &&
          product != Product.PremiumOneTime &&
          product != Product.PremiumLite &&
          product != Product.AdFree) {
        demoButton.setVisibility(View.VISIBLE);
        demoButton.setOnClickListener(v -> showDemo(product, v));
      } else {
        demoButton.setVisibility(View.GONE);
      }

      // Copied into a final local, so each row's click listener keeps its own index.
      final int index = iIndex;
      shop_row_layout.setOnClickListener(
          v -> selectRow(index, shop_row_layout, descriptionLinearLayout, v));

      ++iIndex;

      rows.add(shop_row_layout);
      descriptions.add(descriptionLinearLayout);
    }

    // Set selected.
    View selectedRow = rows.get(selectedIndex);
    View selectedDescription = descriptions.get(selectedIndex);
    selectedRow.setSelected(true);
    selectedDescription.setVisibility(View.VISIBLE);
    this.selectedRow = selectedRow;
    this.selectedDescription = selectedDescription;
    // Sets the action buttons for the initially selected product.
    refreshSelected(selectedIndex);

    // App font.
    AppUtils.applyTypeface(title, AppUtils.fonts.robotoLight);
    AppUtils.applyTypeface(affiliateBalance, AppUtils.fonts.robotoLight);
    AppUtils.applyTypeface(affiliateBalanceText, AppUtils.fonts.robotoBold);
    AppUtils.applyTypeface(buttonLayout, AppUtils.fonts.robotoBold);
    AppUtils.applyTypeface(waitMessageLayout, AppUtils.fonts.robotoLight);

    buyButton.setOnClickListener(this::onBuyClick);
    promoBuyButton.setOnClickListener(this::onPromoBuyClick);
    freeTrialButton.setOnClickListener(this::onFreeTrialClick);
    watchAdButton.setOnClickListener(this::onWatchAdClick);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(layout);
    final AlertDialog dialog = builder.create();
    // Makes the window's default background fully transparent, so only the inflated layout's own
    // background shows.
    final Drawable background = dialog.getWindow().getDecorView().getBackground();
    if (background != null) background.setAlpha(0);
    dialog.setCanceledOnTouchOutside(true);

    // After layout, fixes the window at its current decor size. If the selected row starts below
    // the visible top, it scrolls by that distance; for example, a row top of 600 against a
    // drawing top of 0 scrolls by 600.
    layout.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewLayoutListener(
            layout,
            () -> {
              int width =
                  dialog.getWindow().getDecorView().getWidth();
              int height =
                  dialog.getWindow().getDecorView().getHeight();
              dialog
                  .getWindow()
                  .setLayout(width, height);
              Rect selectedItemHitRect = new Rect();
              Rect scrollViewDrawingRect = new Rect();
              this.selectedRow.getHitRect(selectedItemHitRect);
              this.scrollView.getDrawingRect(scrollViewDrawingRect);
              int scrollYOffset =
                  selectedItemHitRect.top - scrollViewDrawingRect.top;
              if (scrollYOffset > 0) {
                this.scrollView.scrollBy(0, scrollYOffset);
              }
            }));

    // The balance is shown from the saved affiliate first and redrawn whenever new points data
    // arrives.
    refreshAffiliateBalance();
    pointsViewModel.pointsLiveData.observe(
        this,
        pointsInfo -> {
          // A null value, such as a failed signup passed on by onPointsLoaded, leaves the saved
          // affiliate and the display unchanged.
          if (pointsInfo == null) {
            // Nothing.
          } else {
            AffiliateManager.saveAffiliate(pointsInfo);
            refreshAffiliateBalance();
            refreshSelected(selectedIndex);
          }
        });

    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    final Activity activity = getActivity();
    // Skipped during configuration changes, when the dialog is recreated rather than closed. A
    // target fragment takes precedence over the activity as the receiver.
    if (activity != null && !activity.isChangingConfigurations()) {
      Fragment targetFragment = getTargetFragment();
      if (targetFragment instanceof DialogDismissCallback) {
        ((DialogDismissCallback) targetFragment).onDialogDismissed(dialog);
      } else if (activity instanceof DialogDismissCallback) {
        ((DialogDismissCallback) activity).onDialogDismissed(dialog);
      }
    }
    super.onDismiss(dialog);
  }

  /**
   * Clearing the pending product means a later purchase update is no longer matched to this
   * dialog.
   */
  public void onPurchaseCleared(Void x) {
    viewModel.pendingProduct = null;
    setWaiting(false);
  }

  public void onPurchasesUpdated(
      List<Purchase> purchases) {
    if (purchases == null) {
      return;
    }

    // Every purchase is processed first. Only the first one whose product equals pendingProduct is
    // granted and thanked and closes the dialog; the rest are skipped.
    BusinessUtils.processPurchases(purchases);

    for (Purchase purchase : purchases) {
      if (purchase == null) {
        continue;
      }
      Product product = BusinessUtils.findProductForPurchase(purchase);
      if (product == null) {
        continue;
      }

      if (viewModel.pendingProduct != product) {
        continue;
      }
      // Cleared before granting, so a repeated update for the same purchase does not grant or
      // thank twice.
      viewModel.pendingProduct = null;

      // A promo purchase costs points: claimPoints gets the product priority, the same amount the
      // promo button shows and onPointsLoaded checks.
      if (BusinessUtils.isPromoSku(purchase.getSku())) {
        BusinessUtils.claimPoints(BusinessUtils.getProductPriority(product));
      }

      grantProductAccess(product);

      AppUtils.postShortToast(
          product.isInApp()
              ? getString(R.string.thank_you_for_purchasing_template, BusinessUtils.getProductTitle(product))
              : getString(R.string.thank_you_for_subscribing_template, BusinessUtils.getProductTitle(product)));

      dismiss();

      break;
    }
  }

  /**
   * The balance is points gained minus points used, for example 12 - 5 = 7. With no saved
   * affiliate it shows 0.
   */
  public final void refreshAffiliateBalance() {
    PointsInfo pointsInfo = AffiliateManager.loadAffiliate();
    if (pointsInfo == null) {
      affiliateBalanceText.setText(Integer.toString(0));
    } else {
      affiliateBalanceText.setText(
          Integer.toString(pointsInfo.pointGain - pointsInfo.pointUsed));
    }
  }

  /**
   * selected indexes products, so it must be below products.size().
   */
  public final void refreshSelected(int selected) {
    updateButtons(products.get(selected));
  }

  public final void updateButtons(Product product) {
    // When owned, buy is set INVISIBLE, which keeps its space, while the other controls are GONE.
    if (isOwned(product)) {
      buyButton.setVisibility(View.INVISIBLE);
      promoBuyButton.setVisibility(View.GONE);
      freeTrialButton.setVisibility(View.GONE);
      watchAdButton.setVisibility(View.GONE);
      orText.setVisibility(View.GONE);
      return;
    }
    if (product.isInApp()) {
      buyButton.setText(getString(R.string.shop_buy).toUpperCase());
    } else {
      buyButton.setText(getString(R.string.shop_subscribe).toUpperCase());
    }
    buyButton.setVisibility(View.VISIBLE);
    // showPromo starts true, and each branch that offers a trial or an ad sets it false. Products
    // on an active trial, AdFree without a trial offer, and non-single-feature in-app products
    // fall through to the promo section.
    boolean showPromo = true;
    if (product.isSubscription()) {
      // Promo.
      promoBuyButton.setVisibility(View.GONE);
      freeTrialButton.setText(getString(R.string.shop_free_trial).toUpperCase());
      freeTrialButton.setVisibility(View.VISIBLE);
      watchAdButton.setVisibility(View.GONE);
      orText.setVisibility(View.VISIBLE);
      showPromo = false;
    } else if (BusinessUtils.isSingleFeatureProduct(product)) {
      if (BusinessUtils.hasNoFreeTrial(product)) {
        // Promo.
        promoBuyButton.setVisibility(View.GONE);
        freeTrialButton.setText(getString(R.string.shop_free_trial).toUpperCase());
        freeTrialButton.setVisibility(View.VISIBLE);
        watchAdButton.setVisibility(View.GONE);
        orText.setVisibility(View.VISIBLE);

        showPromo = false;
      } else if (BusinessUtils.isFreeTrialActive(product)) {
      } else {
        if (product != Product.AdFree) {
          // Promo.
          promoBuyButton.setVisibility(View.GONE);
          freeTrialButton.setVisibility(View.GONE);
          watchAdButton.setText(getString(R.string.shop_watch_ad).toUpperCase());
          watchAdButton.setVisibility(View.VISIBLE);
          orText.setVisibility(View.VISIBLE);

          showPromo = false;
        }
      }
    }
    if (showPromo) {
      // The promo button and the "or" label appear only when an affiliate record exists.
      if (AffiliateManager.loadAffiliate() != null) {
        promoBuyButton.setVisibility(View.VISIBLE);
        orText.setVisibility(View.VISIBLE);
      } else {
        promoBuyButton.setVisibility(View.GONE);
        orText.setVisibility(View.GONE);
      }
      // When the store has no price for sku_promo, the promo price falls back to fixed strings.
      // Subscriptions get the per-month template either way.
      String promoPrice = RenvoVoOptions.INSTANCE.skuToPrices.get(product.sku_promo);
      if (promoPrice != null) {
        if (!product.isInApp()) {
          promoPrice = getString(R.string.shop_price_per_month_template, promoPrice);
        }
      } else if (product.isInApp()) {
        promoPrice = "$0.99";
      } else {
        promoPrice = getString(R.string.shop_price_per_month_template, "$2.49");
      }
      // Example: a promo price of $0.99 and a priority of 3 give the label "$0.99 + 3", the price
      // plus the points the promo costs.
      promoBuyButton.setText(
          new StringBuilder()
              .append(promoPrice)
              .append(" + ")
              .append(BusinessUtils.getProductPriority(product))
              .toString());
      // The promo route replaces the trial and ad offers, so both are hidden.
      freeTrialButton.setVisibility(View.GONE);
      watchAdButton.setVisibility(View.GONE);
    }
  }

  /**
   * Returns an owned or subscribed label first, then the store price, then a fixed fallback per
   * product. Subscription prices use the per-month template.
   */
  public final String getPriceText(Product product) {
    // Owned?
    if (isOwned(product)) {
      if (product.isInApp()) {
        return getString(R.string.shop_owned);
      }
      return getString(R.string.shop_subscribed);
    }

    final String value =
        RenvoVoOptions.INSTANCE.skuToPrices
            .get(product.sku);
    if (value != null) {
      if (product.isInApp()) {
        return value;
      }
      return getString(
          R.string.shop_price_per_month_template,
          value);
    }

    // Fixed fallbacks apply only when skuToPrices has no entry for the product's SKU.
    switch (product) {
      case Premium:
      case Combo:
        return "$21.99";
      case PremiumSubscription:
        return getString(
            R.string.shop_price_per_month_template,
            "$2.49");
      case PremiumOneTime:
        return "$25.99";
      case PremiumLite:
        return "$21.99";
      default:
        return "$4.99";
    }
  }

  public void onBuyClick(View indexObject) {
    Product product = products.get(selectedIndex);
    startPurchase(product, false);
  }

  public void onPromoBuyClick(View indexObject) {
    final Product product = products.get(selectedIndex);
    // Too few points, or no affiliate at all, opens the share dialog instead of buying. The
    // balance is gain minus used, compared with the product priority.
    PointsInfo pointsInfo = AffiliateManager.loadAffiliate();
    if (pointsInfo == null) {
      showShareDialog();
    } else if (pointsInfo.pointGain - pointsInfo.pointUsed < BusinessUtils.getProductPriority(product)) {
      showShareDialog();
    } else {
      waitMessageText.setText(R.string.please_try_again);
      setWaiting(true);
      // The signup runs on the single-thread executor and reports into liveData. observeOnce hands
      // the result to onPointsLoaded, which checks the fresh balance before buying.
      MutableLiveData liveData = new MutableLiveData<>();
      AppUtils.singleThreadExecutor.submit(() -> {
        BusinessUtils.signupAffiliate(liveData);
      });
      AppUtils.observeOnce(liveData, this, result -> onPointsLoaded(product, (PointsInfo) result));
    }
  }

  public void onFreeTrialClick(View indexObject) {
    Product product = products.get(selectedIndex);
    // The subscription trial needs confirmation. Code 37 brings the positive answer back to
    // onPositiveClick, which always buys PremiumSubscription with its promo SKU, whatever row is
    // selected.
    if (product.isSubscription()) {
      // Confirm first.
      ConfirmDialogFragment dialog =
          ConfirmDialogFragment.newInstance(
              null,
              getString(
                  R.string.shop_premium_subscription_free_trial_message_template,
                  getPriceText(Product.PremiumSubscription)),
              getString(R.string.shop_free_trial),
              null,
              37,
              false,
              true);
      dialog.setTargetFragment(this, 0);
      dialog.show(getParentFragmentManager(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
    } else {
      // Simply grant privilege.
      showAdAfterLoaded = false;
      // If tryStartFreeTrial returns false, nothing further happens: no save, grant, toast or
      // dismiss.
      if (RenvoVoOptions.INSTANCE.tryStartFreeTrial(
          product,
          new FreeTrial(System.currentTimeMillis(), 7 * 24 * 3600 * 1000),
          false)) {
        RenvoVoOptions.INSTANCE.saveFreeTrials();

        grantProductAccess(product);
        AppUtils.postShortToast(
            getString(
                R.string.thank_you_for_trying_template,
                BusinessUtils.getProductTitle(product)));

        dismiss();
      }
    }
  }

  public void onWatchAdClick(View indexObject) {
    Product product = products.get(selectedIndex);
    // The product ordinal goes in the upper 16 bits of the request code, so onPositiveClick can
    // tell which product the ad is for.
    ConfirmDialogFragment dialog =
        ConfirmDialogFragment.newInstance(
            null,
            getString(
                R.string.watch_ad_message_template,
                BusinessUtils.getProductTitle(product)),
            getString(R.string.shop_watch_ad),
            null,
            (product.ordinal() << 16) | 35,
            false,
            true);
    dialog.setTargetFragment(this, 0);
    dialog.show(getParentFragmentManager(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
  }

  public final void startPurchase(
      final Product product, boolean handlePromoSku) {
    // Starting a purchase cancels any pending auto-show of a rewarded ad.
    showAdAfterLoaded = false;

    String sku =
        handlePromoSku
            ? product.sku_promo
            : product.sku;
    waitMessageText.setText(R.string.please_try_again);
    setWaiting(true);
    ShopViewModel viewModel = this.viewModel;
    // pendingProduct is how onPurchasesUpdated later recognises this purchase. onPurchaseCleared
    // resets it and ends the wait screen.
    viewModel.pendingProduct = product;
    BillingManager billingManager = viewModel.billingManager;
    FragmentActivity activity = getActivity();
    PurchaseFlowTask task =
        new PurchaseFlowTask(
            billingManager,
            null,
            sku,
            product.sku_type,
            activity);
    // Runs at once on a connected billing client; otherwise connectAndRun is given the task.
    if (billingManager.isConnected) {
      task.run();
    } else {
      billingManager.connectAndRun(task);
    }
  }

  /**
   * rewardedShop is set before showing, so onRewarded knows which product to unlock. An ad that is
   * not loaded yet is requested and then shown from onRewardedVideoAdLoaded through
   * showAdAfterLoaded.
   */
  public static void showRewardedAd(ConsentManager fragment, boolean isNonPersonalized, Product product) {
    fragment.rewardedShop = product;
    boolean ready = fragment.rewardedAd.isLoaded();
    if (ready) {
      fragment.rewardedAd.show();
    } else {
      fragment.showAdAfterLoaded = true;
      fragment.requestRewardedAd(isNonPersonalized);
    }
  }

  public static void showConsentForm(ConsentManager fragment, Product product) {
    // A malformed privacy URL is caught, and privacyUrl stays null when passed to the builder.
    URL privacyUrl = null;
    try {
      privacyUrl = new URL(WebLinks.getUrl(LinkKey.PRIVACY_POLICY));
    } catch (MalformedURLException e) {
    }
    final Context context = fragment.getContext();
    ConsentForm.Builder formBuilder =
        new ConsentForm.Builder(
            context,
            privacyUrl);

    // The form offers both the personalized and the non-personalized choice. ConsentFormCallback
    // gets this fragment and the product, and the form is kept in consentForm while it loads.
    formBuilder.withListener(new ConsentFormCallback(fragment, product));
    formBuilder.withPersonalizedAdsOption();
    formBuilder.withNonPersonalizedAdsOption();
    fragment.consentForm = formBuilder.build();
    fragment.consentForm.load();
  }

  // The consent form and the consent update report under these names; both show the ad.

  public static void onConsentResult(ConsentManager fragment, boolean isNonPersonalized, Product product) {
    showRewardedAd(fragment, isNonPersonalized, product);
  }

  /**
   * Only MultiSync variants and the five premium bundle products trigger kx1.m2. Every other
   * product does nothing here.
   */
  public static void grantProductAccess(final Product product) {
    if (product == Product.MultiSyncLite ||
        product == Product.MultiSync) {
      kx1.m2();
    } else {
      if (product == Product.Premium ||
          product == Product.Combo ||
          product == Product.PremiumSubscription ||
          product == Product.PremiumOneTime ||
          product == Product.PremiumLite) {
        kx1.m2();
      }
    }
  }

  /**
   * Combo counts as owned if it or any premium variant is flagged. Other products with a
   * relatedProducts list count as owned when any listed product is flagged, and their own flag is
   * checked only if they are in that list.
   */
  public static boolean isOwned(Product product) {
    if (product == Product.Combo) {
      if (RenvoVoOptions.INSTANCE.hasShopFlag(Product.Combo) ||
          RenvoVoOptions.INSTANCE.hasShopFlag(Product.PremiumSubscription) ||
          RenvoVoOptions.INSTANCE.hasShopFlag(Product.PremiumOneTime) ||
          RenvoVoOptions.INSTANCE.hasShopFlag(Product.PremiumLite)) return true;
    }
    List<Product> comboComponents =
        BusinessUtils.relatedProducts.get(product);
    if (comboComponents == null) {
      final boolean owned =
          RenvoVoOptions.INSTANCE.hasShopFlag(product);
      return owned;
    }
    for (Product component : comboComponents) {
      if (RenvoVoOptions.INSTANCE
          .hasShopFlag(component)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Scrolls up when the row's top is above the visible area. Otherwise it scrolls down by how far
   * the row's bottom, plus the top margin when the bottom margin is not positive, lies below the
   * visible bottom, capped so the row's top never passes the visible top.
   */
  public static void scrollSelectedIntoView(ConsentManager fragment) {
    View row = fragment.selectedRow;
    ScrollView scrollView = fragment.scrollView;
    if (row == null || scrollView == null) return;
    Rect itemHitRect = new Rect();
    Rect scrollViewDrawingRect = new Rect();
    row.getHitRect(itemHitRect);
    scrollView.getDrawingRect(scrollViewDrawingRect);
    int scrollYOffset = itemHitRect.top - scrollViewDrawingRect.top;
    if (scrollYOffset < 0) {
      scrollView.smoothScrollBy(0, scrollYOffset);
    } else {
      View innerLayout =
          row.findViewById(R.id.inner_shop_row_linear_layout);
      LinearLayout.LayoutParams layoutParams =
          null;
      if (innerLayout != null) {
        layoutParams = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
      }
      scrollYOffset = 0;
      if (layoutParams != null && layoutParams.bottomMargin <= 0) {
        scrollYOffset = layoutParams.topMargin;
      }
      // Example: visible area 0 to 500, row 450 to 600, top margin 8 and bottom margin 0 give 600
      // + 8 - 500 = 108. min(450, 108) = 108 is scrolled.
      scrollYOffset = itemHitRect.bottom + scrollYOffset - scrollViewDrawingRect.bottom;
      if (scrollYOffset > 0) {
        scrollYOffset = Math.min(
            itemHitRect.top - scrollViewDrawingRect.top,
            scrollYOffset);
        scrollView.smoothScrollBy(0, scrollYOffset);
      }
    }
  }

  public void selectRow(
      int iIndex, View row, LinearLayout descriptionLinearLayout, View view) {
    // Tapping the row that is already selected does nothing, so its description is not faded
    // again.
    if (iIndex == selectedIndex) {
      return;
    }
    // Changing rows drops a pending auto-show, so an ad loading for the old product is not shown.
    showAdAfterLoaded = false;
    row.setSelected(true);
    View lastRow = selectedRow;
    if (lastRow != null) {
      lastRow.setSelected(false);
    }
    View lastDescription = selectedDescription;
    if (lastDescription != null) {
      // The old description fades out and is hidden when its animation ends. The new one fades in
      // and then scrolls into view.
      ThemeHelper.fadeOutView(lastDescription, new HideOnEndListener(lastDescription));
    }
    ThemeHelper.fadeInView(descriptionLinearLayout, new ScrollIntoViewListener(this));
    selectedRow = row;
    selectedDescription = descriptionLinearLayout;
    selectedIndex = iIndex;

    refreshSelected(selectedIndex);
  }

  public final void showShareDialog() {
    // Code 29 sends a positive answer to onPositiveClick, which calls kx1.e2.
    ConfirmDialogFragment dialog =
        ConfirmDialogFragment.newInstance(
            null,
            AppUtils.fromHtmlCompat(
                getString(R.string.share_app_description)),
            getString(R.string.preference_share_app_title),
            null,
            29,
            true,
            true);
    dialog.setTargetFragment(this, 0);
    dialog.show(getParentFragmentManager(), "GENERIC_CONFIRM_DIALOG_FRAGMENT");
  }

  public void showDemo(Product product, View view) {
    // Themes use their own demo dialog. Each other single-feature pair gets a list of DemoItems in
    // a generic demo dialog, and any other product reaches checkState(false).
    if (product == Product.ThemeLite || product == Product.Theme) {
      FragmentManager fragmentManager = getParentFragmentManager();
      new ThemeDemoDialogFragment().show(fragmentManager, "THEME_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.RecordingLite || product == Product.Recording) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_RECORDING_INPUT, R.drawable.recording_input,
              R.string.demo_recording_input),
          new DemoItem(LinkKey.DEMO_RECORDING_NOTE, R.drawable.recording_note,
              R.string.demo_recording_in_note),
          new DemoItem(LinkKey.DEMO_RECORDING_CHECKLIST, R.drawable.recording_checklist,
              R.string.demo_recording_in_checklist));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.ColorLite || product == Product.Color) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_COLOR_CUSTOM, R.drawable.color_custom,
              R.string.custom_color),
          new DemoItem(LinkKey.DEMO_COLOR_INPUT, R.drawable.color_input,
              R.string.input_a_color),
          new DemoItem(LinkKey.DEMO_COLOR_PRESETS, R.drawable.color_presets,
              R.string.presets_color));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.NoteListLite || product == Product.NoteList) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_NOTE_LIST_ALL, R.drawable.note_list_all,
              R.string.demo_note_list_all_notes),
          new DemoItem(LinkKey.DEMO_NOTE_LIST_REMINDER, R.drawable.note_list_reminder,
              R.string.demo_note_list_upcoming_reminders));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.CalendarLite || product == Product.Calendar) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_CALENDAR_DARK, R.drawable.calendar_dark,
              R.string.demo_calendar_home_widget),
          new DemoItem(LinkKey.DEMO_CALENDAR_LIGHT, R.drawable.calendar_light,
              R.string.demo_calendar_home_widget));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.StickIconLite || product == Product.StickIcon) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_STICK_ICON_6_ICON_PACKS, R.drawable.stick_icon_6_icon_packs,
              R.string.demo_stick_icon_6_icon_packs),
          new DemoItem(LinkKey.DEMO_STICK_ICON_STICK_TO_STATUS_BAR, R.drawable.stick_icon_stick_to_status_bar,
              R.string.demo_stick_icon_stick_to_status_bar));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.MultiSyncLite || product == Product.MultiSync) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_MULTI_SYNC, R.drawable.multi_sync,
              R.string.shop_multi_sync));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.UndoRedoLite || product == Product.UndoRedo) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_UNDO_AND_REDO_NOTE, R.drawable.undo_and_redo,
              R.string.demo_undo_and_redo_in_note),
          new DemoItem(LinkKey.DEMO_UNDO_AND_REDO_TODO_LIST, R.drawable.undo_and_redo_todo_list,
              R.string.demo_undo_and_redo_in_todo_list));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.SearchLite || product == Product.Search) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_SEARCH_IN_A_NOTE, R.drawable.search_in_a_note,
              R.string.demo_search_in_a_note),
          new DemoItem(LinkKey.DEMO_SEARCH_IN_A_TODO_LIST, R.drawable.search_in_a_todo_list,
              R.string.demo_search_in_a_todo_list));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else if (product == Product.AllDayLite || product == Product.AllDay) {
      FragmentManager fragmentManager = getParentFragmentManager();
      List<DemoItem> items = Arrays.asList(
          new DemoItem(LinkKey.DEMO_ALL_DAY_REMINDER, R.drawable.all_day_reminder,
              R.string.demo_all_day_reminder));
      GenericDemoDialogFragment.newInstance(new ArrayList<>(items)).show(fragmentManager, "GENERIC_DEMO_DIALOG_FRAGMENT");
    } else {
      AppUtils.checkState(false);
    }
  }

  public void onPointsLoaded(
      final Product product, final PointsInfo pointsInfo) {
    // Posting to pointsLiveData lets the observer in onCreateDialog save the affiliate and refresh
    // the balance and buttons. A null value is ignored there.
    pointsViewModel.pointsLiveData.setValue(pointsInfo);
    if (pointsInfo == null) {
      setWaiting(false);
      return;
    }

    // Re-checks the balance against the fresh points, since it may have changed since
    // onPromoBuyClick. Too few points ends the wait screen without buying.
    if (pointsInfo.pointGain - pointsInfo.pointUsed < BusinessUtils.getProductPriority(product)) {
      setWaiting(false);
      return;
    }

    startPurchase(product, true);
  }
}
