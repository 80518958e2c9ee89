/*
 * Maps store SKUs and purchases to Product values and decides which features the user may use,
 * reading and writing shared state on RenvoVoOptions.INSTANCE: premiumUser, shopFlags,
 * shopFreeTrials and business. The static initializer builds the lookup tables once.
 * processPurchases sets the shop flags and the business model. hasFeature, resolveProduct,
 * showShopDialog and hasUnownedLiteProducts read that state, so their answers reflect the most
 * recent processPurchases call. The affiliate methods run their network requests on
 * AppUtils.communicateService rather than on the caller's thread.
 */
package app.billing;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import app.options.AppTheme;
import app.options.AppUtils;
import app.options.DefaultTheme;
import app.options.RenvoVoOptions;
import app.links.WebLinks;
import app.note.model.CalendarConfig;
import app.note.model.NoteListConfig;
import app.reminder.dialog.ReminderUtils;
import app.remoteconfig.RemoteConfigHelper;
import app.sync.w;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class BusinessUtils {
  /**
   * Products whose purchase makes processPurchases choose Business.Legacy; filled in the static
   * block with Premium, Combo and the ten one-feature legacy products, and no Lite product.
   */
  public static final Set<Product> premiumProductSet;
  /**
   * For each Feature, the products whose shop flag or active free trial grants it; hasFeature
   * walks the list in order, and a Feature with no entry fails its checkState.
   */
  public static final EnumMap<Feature, List<Product>> featureProducts;
  /**
   * Links each product to its counterparts in both business models so resolveProduct can swap, for
   * example, Color for ColorLite under Subscription; PremiumLite and AdFree have no entry.
   */
  public static final EnumMap<Product, List<Product>> relatedProducts;
  /**
   * Both the normal and the promo SKU map to the same Product, so a promo purchase sets the same
   * shop flag; if two products share a SKU string, the later enum constant overwrites the earlier.
   */
  public static final Map<String, Product> skuLookup = new HashMap<>();
  /**
   * Page order of the shop dialog under Legacy; showShopDialog passes the index into this list as
   * the starting position.
   */
  public static final ArrayList<Product> legacyProducts = new ArrayList<>(
      Arrays.asList(Product.Combo,
      Product.Color,
      Product.Theme,
      Product.Recording,
      Product.NoteList,
      Product.Calendar,
      Product.StickIcon,
      Product.MultiSync,
      Product.UndoRedo,
      Product.Search,
      Product.AllDay));
  /**
   * The Legacy products that hasUnownedLiteProducts checks; the same as legacyProducts without
   * Combo.
   */
  public static final List<Product> legacyList = Collections.unmodifiableList(Arrays.asList(Product.Color,
      Product.Theme,
      Product.Recording,
      Product.NoteList,
      Product.Calendar,
      Product.StickIcon,
      Product.MultiSync,
      Product.UndoRedo,
      Product.Search,
      Product.AllDay));
  /**
   * Membership test used by resolveProduct under Legacy; unlike legacyList it includes Combo.
   */
  public static final Set<Product> legacyLiteSet = Collections.unmodifiableSet(new HashSet<>(legacyProducts));

  /**
   * Page order of the shop dialog under Subscription, with PremiumSubscription first.
   */
  public static final ArrayList<Product> subscriptionLiteList = new ArrayList<>(Arrays.asList(Product.PremiumSubscription,
      Product.ColorLite,
      Product.ThemeLite,
      Product.RecordingLite,
      Product.NoteListLite,
      Product.CalendarLite,
      Product.StickIconLite,
      Product.MultiSyncLite,
      Product.UndoRedoLite,
      Product.SearchLite,
      Product.AllDayLite));
  /**
   * The Subscription products that hasUnownedLiteProducts checks; AdFree takes the place of
   * PremiumSubscription here.
   */
  public static final List<Product> liteProducts = Collections.unmodifiableList(Arrays.asList(Product.AdFree,
      Product.ColorLite,
      Product.ThemeLite,
      Product.RecordingLite,
      Product.NoteListLite,
      Product.CalendarLite,
      Product.StickIconLite,
      Product.MultiSyncLite,
      Product.UndoRedoLite,
      Product.SearchLite,
      Product.AllDayLite));
  /**
   * Membership test used by resolveProduct under Subscription; AdFree is not in it, so resolving
   * AdFree always ends in the null branch.
   */
  public static final Set<Product> subscriptionLiteSet = Collections.unmodifiableSet(new HashSet<>(subscriptionLiteList));

  static {
    // skuLookup is initialized at its declaration, which comes earlier in the text than this
    // block, so it already exists when this loop fills it.
    for (Product product : Product.values()) {
      skuLookup.put(product.sku, product);
      skuLookup.put(product.sku_promo, product);
    }

    premiumProductSet = new HashSet<>();
    featureProducts = new EnumMap<>(Feature.class);
    relatedProducts = new EnumMap<>(Product.class);

    featureProducts.put(Feature.AdFree, Arrays.asList(Product.AdFree));
    featureProducts.put(Feature.Color, Arrays.asList(Product.ColorLite, Product.Color));
    featureProducts.put(Feature.Theme, Arrays.asList(Product.ThemeLite, Product.Theme));
    featureProducts.put(Feature.Recording, Arrays.asList(Product.RecordingLite, Product.Recording));
    featureProducts.put(Feature.NoteList, Arrays.asList(Product.NoteListLite, Product.NoteList));
    featureProducts.put(Feature.Calendar, Arrays.asList(Product.CalendarLite, Product.Calendar));
    featureProducts.put(Feature.StickIcon, Arrays.asList(Product.StickIconLite, Product.StickIcon));
    featureProducts.put(Feature.MultiSync, Arrays.asList(Product.MultiSyncLite, Product.MultiSync));
    featureProducts.put(Feature.UndoRedo, Arrays.asList(Product.UndoRedoLite, Product.UndoRedo));
    featureProducts.put(Feature.Search, Arrays.asList(Product.SearchLite, Product.Search));
    featureProducts.put(Feature.AllDay, Arrays.asList(Product.AllDayLite, Product.AllDay));

    // All four premium variants share one candidate list, so any of them resolves to
    // PremiumSubscription under Subscription and to Combo under Legacy, because PremiumOneTime is
    // in neither set.
    relatedProducts.put(Product.Premium, Arrays.asList(Product.PremiumSubscription, Product.PremiumOneTime, Product.Combo));
    relatedProducts.put(Product.PremiumSubscription, Arrays.asList(Product.PremiumSubscription, Product.PremiumOneTime, Product.Combo));
    relatedProducts.put(Product.PremiumOneTime, Arrays.asList(Product.PremiumSubscription, Product.PremiumOneTime, Product.Combo));
    relatedProducts.put(Product.Combo, Arrays.asList(Product.PremiumSubscription, Product.PremiumOneTime, Product.Combo));
    relatedProducts.put(Product.ColorLite, Arrays.asList(Product.ColorLite, Product.Color));
    relatedProducts.put(Product.Color, Arrays.asList(Product.ColorLite, Product.Color));
    relatedProducts.put(Product.ThemeLite, Arrays.asList(Product.ThemeLite, Product.Theme));
    relatedProducts.put(Product.Theme, Arrays.asList(Product.ThemeLite, Product.Theme));
    relatedProducts.put(Product.RecordingLite, Arrays.asList(Product.RecordingLite, Product.Recording));
    relatedProducts.put(Product.Recording, Arrays.asList(Product.RecordingLite, Product.Recording));
    relatedProducts.put(Product.NoteListLite, Arrays.asList(Product.NoteListLite, Product.NoteList));
    relatedProducts.put(Product.NoteList, Arrays.asList(Product.NoteListLite, Product.NoteList));
    relatedProducts.put(Product.CalendarLite, Arrays.asList(Product.CalendarLite, Product.Calendar));
    relatedProducts.put(Product.Calendar, Arrays.asList(Product.CalendarLite, Product.Calendar));
    relatedProducts.put(Product.StickIconLite, Arrays.asList(Product.StickIconLite, Product.StickIcon));
    relatedProducts.put(Product.StickIcon, Arrays.asList(Product.StickIconLite, Product.StickIcon));
    relatedProducts.put(Product.MultiSyncLite, Arrays.asList(Product.MultiSyncLite, Product.MultiSync));
    relatedProducts.put(Product.MultiSync, Arrays.asList(Product.MultiSyncLite, Product.MultiSync));
    relatedProducts.put(Product.UndoRedoLite, Arrays.asList(Product.UndoRedoLite, Product.UndoRedo));
    relatedProducts.put(Product.UndoRedo, Arrays.asList(Product.UndoRedoLite, Product.UndoRedo));
    relatedProducts.put(Product.SearchLite, Arrays.asList(Product.SearchLite, Product.Search));
    relatedProducts.put(Product.Search, Arrays.asList(Product.SearchLite, Product.Search));
    relatedProducts.put(Product.AllDayLite, Arrays.asList(Product.AllDayLite, Product.AllDay));
    relatedProducts.put(Product.AllDay, Arrays.asList(Product.AllDayLite, Product.AllDay));

    premiumProductSet.add(Product.Premium);
    premiumProductSet.add(Product.Combo);
    premiumProductSet.add(Product.Color);
    premiumProductSet.add(Product.Theme);
    premiumProductSet.add(Product.Recording);
    premiumProductSet.add(Product.NoteList);
    premiumProductSet.add(Product.Calendar);
    premiumProductSet.add(Product.StickIcon);
    premiumProductSet.add(Product.MultiSync);
    premiumProductSet.add(Product.UndoRedo);
    premiumProductSet.add(Product.Search);
    premiumProductSet.add(Product.AllDay);
  }

  /**
   * The done-count is read here on the caller's thread, but it only grows in recordAppAccess after
   * a non-null server response, so requests keep being submitted until four have succeeded.
   */
  public static void scheduleAppAccessReward() {
    int appAccessCount = AffiliateManager.prefs.getInt("SHARED_PREFERENCES_APP_ACCESS_DONE_COUNT", 0);
    if (appAccessCount >= 4) {
      return;
    }

    AppUtils.communicateService.submit(BusinessUtils::recordAppAccess);
  }

  /**
   * Fire-and-forget: the server's reply to the claim is not read.
   */
  public static void claimPoints(int point) {
    AppUtils.communicateService.submit(() -> claimAffiliatePoints(point));
  }

  /**
   * Returns the product itself when the model's set holds it, otherwise the first related product
   * that the set holds. Example: Subscription with Color gives the list [ColorLite, Color], and
   * ColorLite matches; Legacy with ThemeLite gives Theme. PremiumLite and AdFree have no related
   * list and yield null.
   */
  public static Product resolveProduct(Business business, Product product) {
    AppUtils.checkState(business != null);
    AppUtils.checkState(product != null);

    Set<Product> applicableSet;
    if (business == Business.Subscription) {
      applicableSet = subscriptionLiteSet;
    } else if (business == Business.Legacy) {
      applicableSet = legacyLiteSet;
    } else {
      AppUtils.checkState(false);
      applicableSet = null;
    }

    if (applicableSet.contains(product)) {
      return product;
    }

    List<Product> relatedProductList = relatedProducts.get(product);
    if (relatedProductList == null) {
      AppUtils.checkState(product == Product.PremiumLite || product == Product.AdFree);
      return null;
    }

    for (Product adjacentProduct : relatedProductList) {
      if (applicableSet.contains(adjacentProduct)) {
        return adjacentProduct;
      }
    }

    AppUtils.checkState(false);
    return null;
  }

  /**
   * Checks run from broadest to narrowest: premium user, then a PremiumLite flag (which grants
   * every feature except AdFree), then AdFree granted outright under Legacy. Last, each product
   * mapped to the feature is checked for an active trial or an owned flag. Example: under
   * Subscription with an active ColorLite trial, Feature.Color returns true at the first list
   * entry.
   */
  public static boolean hasFeature(Feature feature) {
    RenvoVoOptions options = RenvoVoOptions.INSTANCE;

    if (options.premiumUser) {
      return true;
    }

    if (options.hasShopFlag(Product.PremiumLite) && feature != Feature.AdFree) {
      return true;
    }

    if (feature == Feature.AdFree) {
      if (options.business == Business.Legacy) {
        return true;
      }
    }

    List<Product> productList = featureProducts.get(feature);
    AppUtils.checkState(productList != null);
    for (Product product : productList) {
      if (isFreeTrialActive(product)) {
        return true;
      }

      if (options.hasShopFlag(product)) {
        return true;
      }
    }

    return false;
  }

  /**
   * True only when no trial record exists; an expired trial still counts as existing and gives
   * false.
   */
  public static boolean hasNoFreeTrial(Product product) {
    return !RenvoVoOptions.INSTANCE.shopFreeTrials.containsKey(product);
  }

  public static boolean isFreeTrialActive(Product product) {
    FreeTrial freeTrial = RenvoVoOptions.INSTANCE.shopFreeTrials.get(product);
    if (freeTrial == null) {
      return false;
    }

    return freeTrial.isActive();
  }

  /**
   * Recognizes the promo SKU form by its suffix; null gives false.
   */
  public static boolean isPromoSku(String sku) {
    return sku != null && sku.endsWith("_promo");
  }

  /**
   * A feature's Lite and one-time variants share one title string; a product matching no case
   * reaches checkState(false) and then null.
   */
  public static String getProductTitle(Product product) {
    Context context = RenvoVoApplication.instance;
    switch (product) {
      case Premium: {
        return context.getString(R.string.shop_premium);
      }
      case Combo: {
        return context.getString(R.string.shop_combo);
      }

      case Color:
      case ColorLite: {
        return context.getString(R.string.shop_color);
      }
      case Theme:
      case ThemeLite: {
        return context.getString(R.string.shop_theme);
      }
      case Recording:
      case RecordingLite: {
        return context.getString(R.string.shop_recording);
      }
      case NoteList:
      case NoteListLite: {
        return context.getString(R.string.shop_note_list);
      }
      case Calendar:
      case CalendarLite: {
        return context.getString(R.string.shop_calendar);
      }
      case StickIcon:
      case StickIconLite: {
        return context.getString(R.string.shop_stick_icon);
      }
      case MultiSync:
      case MultiSyncLite: {
        return context.getString(R.string.shop_multi_sync);
      }
      case UndoRedo:
      case UndoRedoLite: {
        return context.getString(R.string.shop_undo_redo);
      }
      case Search:
      case SearchLite: {
        return context.getString(R.string.shop_search);
      }
      case AllDay:
      case AllDayLite: {
        return context.getString(R.string.shop_all_day);
      }

      case PremiumSubscription: {
        return context.getString(R.string.shop_premium_subscription);
      }
      case PremiumOneTime: {
        return context.getString(R.string.shop_premium_one_time);
      }
      case PremiumLite: {
        return context.getString(R.string.shop_premium_lite);
      }
      case AdFree: {
        return context.getString(R.string.shop_ad_free);
      }
    }

    AppUtils.checkState(false);
    return null;
  }

  /**
   * PremiumOneTime ranks highest at 60. Premium, Combo and PremiumLite get 50 and AdFree gets 10.
   * Everything else, including PremiumSubscription, falls to the default of 5.
   */
  public static int getProductPriority(Product product) {
    switch (product) {
      case Premium:{
        return 50;
      }
      case Combo:{
        return 50;
      }

      case PremiumLite:{
        return 50;
      }
      case PremiumOneTime:{
        return 60;
      }
      case AdFree: {
        return 10;
      }

      default: {
        return 5;
      }
    }
  }

  public static AppTheme getDefaultTheme() {
    return AppTheme.White;
  }

  /**
   * Remaining days are counted between local calendar dates, not elapsed milliseconds. Example: at
   * 23:00 today with the trial ending at 01:00 tomorrow, days is 1. The int cast picks the plural
   * form, while the long value fills the template.
   */
  public static String getFreeTrialMessage(Product product) {
    FreeTrial freeTrial = RenvoVoOptions.INSTANCE.shopFreeTrials.get(product);
    if (freeTrial == null) {
      return null;
    }

    if (!freeTrial.isActive()) {
      return null;
    }

    LocalDate startDay = ReminderUtils.toLocalDate(System.currentTimeMillis());
    LocalDate endDay = ReminderUtils.toLocalDate(freeTrial.startMillis + freeTrial.durationMillis);
    long days = startDay.until(endDay, ChronoUnit.DAYS);

    Resources resources = RenvoVoApplication.instance.getResources();
    return resources.getQuantityString(R.plurals.free_trial_remain_message_template, (int)days, days);
  }

  /**
   * Only the five bundle products return false; AdFree and every one-feature variant, Lite or not,
   * count as single-feature.
   */
  public static boolean isSingleFeatureProduct(Product product) {
    if (product == Product.Premium) {
      return false;
    }
    if (product == Product.Combo) {
      return false;
    }
    if (product == Product.PremiumSubscription) {
      return false;
    }
    if (product == Product.PremiumOneTime) {
      return false;
    }
    if (product == Product.PremiumLite) {
      return false;
    }

    return true;
  }

  /**
   * Rebuilds shopFlags so that they match exactly the known SKUs in purchaseList: every product
   * starts as a removal candidate, each purchased one is flagged and struck off, and the rest are
   * unflagged afterwards. A null or empty list clears every flag and leaves the business choice to
   * remote config.
   */
  public static void processPurchases(List<Purchase> purchaseList) {
    EnumSet<Product> purchasedProducts = EnumSet.allOf(Product.class);

    boolean hasShopUpdate = false;
    boolean hasPremiumUpdate = false;
    if (purchaseList != null) {
      for (Purchase purchase : purchaseList) {
        String productId = purchase.getSku();
        Product product = skuLookup.get(productId);
        // SKUs missing from skuLookup are skipped and do not affect the business choice.
        if (product == null) {
          continue;
        }

        RenvoVoOptions.INSTANCE.shopFlags.put(product, true);
        purchasedProducts.remove(product);
        product.name();

        // Any recognized purchase marks a shop update; only products in premiumProductSet also
        // mark a premium update.
        if (premiumProductSet.contains(product)) {
          hasShopUpdate = true;
          hasPremiumUpdate = true;
        } else {
          hasShopUpdate = true;
        }
      }
    }

    // Owned one-time products mean the legacy model; without any purchase, remote config decides.
    if (hasShopUpdate) {
      if (hasPremiumUpdate) {
        RenvoVoOptions.INSTANCE.business = Business.Legacy;
      } else {
        RenvoVoOptions.INSTANCE.business = Business.Subscription;
      }
    } else {
      FirebaseRemoteConfig firebaseRemoteConfig = RemoteConfigHelper.getRemoteConfig();
      if (firebaseRemoteConfig == null) {
        RenvoVoOptions.INSTANCE.business = Business.Legacy;
      } else {
        // Only the exact value "subscription" selects Subscription; any other value yields Legacy.
        String defaultBusinessKey = firebaseRemoteConfig.getString("default_business_key");
        if ("subscription".equals(defaultBusinessKey)) {
          RenvoVoOptions.INSTANCE.business = Business.Subscription;
        } else {
          RenvoVoOptions.INSTANCE.business = Business.Legacy;
        }
      }
    }

    // Runs after business is set and before updatePremiumUser, so the premium recomputation sees
    // the final flags and model.
    for (Product product : purchasedProducts) {
      RenvoVoOptions.INSTANCE.shopFlags.remove(product);
    }

    RenvoVoOptions.INSTANCE.updatePremiumUser();
  }

  /**
   * Accepts normal and promo SKUs alike; returns null for an unknown SKU.
   */
  public static Product findProductForPurchase(Purchase purchase) {
    String productId = purchase.getSku();
    return skuLookup.get(productId);
  }

  /**
   * Does nothing while the Theme feature is available; otherwise it replaces premium themes in the
   * main theme, both widget themes, the note list config and the calendar config. The
   * calendar-facing replacements are also passed through w.resolveDarkTheme before being stored.
   */
  public static void revertPremiumThemes() {
    RenvoVoOptions options = RenvoVoOptions.INSTANCE;
    if (!BusinessUtils.hasFeature(Feature.Theme)) {
      // No premium check is needed here because toNonPremiumTheme returns non-premium themes
      // unchanged.
      options.theme = BusinessUtils.toNonPremiumTheme(options.theme);

      AppTheme noteListAppWidgetTheme = options.noteListAppWidgetTheme;
      if (noteListAppWidgetTheme != null) {
        if (noteListAppWidgetTheme.premium) {
          options.noteListAppWidgetTheme = BusinessUtils.toNonPremiumTheme(noteListAppWidgetTheme);
        }
      }

      AppTheme calendarAppWidgetTheme = options.calendarAppWidgetTheme;
      if (calendarAppWidgetTheme != null) {
        if (calendarAppWidgetTheme.premium) {
          options.calendarAppWidgetTheme = w.resolveDarkTheme(
              BusinessUtils.toNonPremiumTheme(calendarAppWidgetTheme));
        }
      }

      NoteListConfig noteListConfig = options.noteListConfig;
      if (noteListConfig != null) {
        AppTheme noteListTheme = noteListConfig.theme;
        if (noteListTheme.premium) {
          noteListConfig.theme = BusinessUtils.toNonPremiumTheme(noteListTheme);
        }
      }

      CalendarConfig calendarConfig = options.calendarConfig;
      if (calendarConfig != null) {
        AppTheme calendarTheme = calendarConfig.theme;
        if (calendarTheme.premium) {
          calendarConfig.setTheme(w.resolveDarkTheme(
              BusinessUtils.toNonPremiumTheme(calendarTheme)));
        }
      }
    }
  }

  /**
   * Checks the Theme feature itself, so it can be called on its own; it returns
   * DefaultTheme.defaultTheme only for a premium theme while the feature is missing.
   */
  public static AppTheme toNonPremiumTheme(AppTheme appTheme) {
    if (BusinessUtils.hasFeature(Feature.Theme)) {
      return appTheme;
    }

    if (appTheme.premium) {
      return DefaultTheme.defaultTheme;
    }

    return appTheme;
  }

  /**
   * Opens the shop on the page list for the current business model, starting at the page for
   * defaultProduct after resolveProduct maps it into that model. When the resolved product is null
   * or absent from the list, indexOf passes -1 as the position.
   */
  public static void showShopDialog(
      androidx.fragment.app.FragmentManager fragmentManager,
      Product defaultProduct,
      Fragment targetFragment) {
    Business business = RenvoVoOptions.INSTANCE.business;
    ArrayList<Product> productList = null;
    if (business == Business.Subscription) {
      productList = subscriptionLiteList;
    } else if (business == Business.Legacy) {
      productList = legacyProducts;
    } else {
      AppUtils.checkState(false);
    }

    Product resolvedProduct = BusinessUtils.resolveProduct(business, defaultProduct);
    int productPosition = productList.indexOf(resolvedProduct);
    ConsentManager shopDialogFragment = ConsentManager.newInstance(productList, productPosition);
    if (targetFragment != null) {
      shopDialogFragment.setTargetFragment(targetFragment, 0);
    }

    shopDialogFragment.show(fragmentManager, "SHOP_DIALOG_FRAGMENT");
  }

  /**
   * True when the app is not available, false for a premium user, otherwise true as soon as any
   * product in the model's list lacks a shop flag. Example: a Subscription user who owns all ten
   * Lite products but not AdFree still gets true.
   */
  public static boolean hasUnownedLiteProducts() {
    if (!AppUtils.isAppAvailable()) {
      return true;
    }

    if (RenvoVoOptions.INSTANCE.premiumUser) {
      return false;
    }

    Business business = RenvoVoOptions.INSTANCE.business;
    List<Product> productList = null;
    if (business == Business.Subscription) {
      productList = liteProducts;
    } else if (business == Business.Legacy) {
      productList = legacyList;
    } else {
      AppUtils.checkState(false);
    }

    for (Product product : productList) {
      if (!RenvoVoOptions.INSTANCE.hasShopFlag(product)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the LiveData at once; its value is posted later from the worker thread by
   * signupAffiliate, and is null when the request or parsing fails.
   */
  public static MutableLiveData<PointsInfo> signupAffiliateAsync() {
    MutableLiveData<PointsInfo> liveData = new MutableLiveData<>();
    AppUtils.communicateService.submit(() -> signupAffiliate(liveData));
    return liveData;
  }

  /**
   * The request is signed with a hash of the unique id. The counter read by
   * scheduleAppAccessReward is incremented under AffiliateManager.lock only after a non-null
   * response, so failed requests do not count.
   */
  public static void recordAppAccess() {
    String uniqueId = AffiliateManager.getOrCreateUniqueId();
    HashMap<String, String> params = new HashMap<>();
    params.put("client_unique_id", uniqueId);
    params.put("hash", WebLinks.lookupKey(uniqueId));
    String appAccessApiUrl = WebLinks.getUrl(WebLinks.LinkKey.RENVOVO_AFFILIATE_APP_ACCESS_API);
    String response = WebLinks.fetchWithParams(appAccessApiUrl, params);
    if (response != null) {
      synchronized (AffiliateManager.lock) {
        int appAccessCount = AffiliateManager.prefs.getInt("SHARED_PREFERENCES_APP_ACCESS_DONE_COUNT", 0);
        ++appAccessCount;
        AffiliateManager.prefs.edit().putInt("SHARED_PREFERENCES_APP_ACCESS_DONE_COUNT", appAccessCount).apply();
      }
    }
  }

  /**
   * Sends the point amount as a decimal string, signed with the same unique-id hash as the other
   * affiliate requests, and does not read the response.
   */
  public static void claimAffiliatePoints(int point) {
    String uniqueId = AffiliateManager.getOrCreateUniqueId();
    HashMap<String, String> params = new HashMap<>();
    params.put("unique_id", uniqueId);
    params.put("hash", WebLinks.lookupKey(uniqueId));
    params.put("point", Integer.toString(point));
    String claimApiUrl = WebLinks.getUrl(WebLinks.LinkKey.RENVOVO_AFFILIATE_CLAIM_API);
    WebLinks.fetchWithParams(claimApiUrl, params);
  }

  public static void signupAffiliate(MutableLiveData<PointsInfo> liveData) {
    String uniqueId = AffiliateManager.getOrCreateUniqueId();

    HashMap<String, String> params = new HashMap<>();
    params.put("unique_id", uniqueId);
    params.put("hash", WebLinks.lookupKey(uniqueId));
    String signupApiUrl = WebLinks.getUrl(WebLinks.LinkKey.RENVOVO_AFFILIATE_SIGNUP_API);
    String json = WebLinks.fetchWithParams(signupApiUrl, params);

    PointsInfo pointsInfo = null;
    // A blank response skips parsing and leaves pointsInfo null.
    if (!AppUtils.isBlank(json)) {
      Gson gson = new Gson();
      try {
        pointsInfo = gson.fromJson(json, PointsInfo.class);
      } catch (Exception exception) {
        exception.getMessage();
      }
    }
    // postValue is used because this runs on a worker thread; exactly one value, possibly null, is
    // posted for each call.
    liveData.postValue(pointsInfo);
  }

}
