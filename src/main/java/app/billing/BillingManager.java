package app.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.options.MutableFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the billing client: jobs given to connectAndRun wait until the client is connected. Once
 * connected it refreshes the owned products and the cached prices.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Marks the holder that carries the owner of the billing results.
     */
    public interface Callback {
    }

    public final BillingClient client;
    public final BillingCallbackHolder callback;
    /**
     * Volatile because the setup and disconnect callbacks write it while connectAndRun also reads
     * it outside the lock.
     */
    public volatile boolean isConnected = false;
    /**
     * Guarded by its own monitor; it only holds tasks while a connection attempt is under way.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public final Object priceLock = new Object();
    public final MutableFlag priceCacheCleared = new MutableFlag();

    public BillingManager(Context context, BillingOwner owner) {
        callback = new BillingCallbackHolder(owner);
        client = BillingClient.newBuilder(context).setListener(this).build();
        // Goes through the queue, so the first refresh runs once setup succeeds.
        connectAndRun(this::refreshPurchasesAndPrices);
    }

    /**
     * Runs the task now when connected; otherwise queues it and connects. If the connection fails
     * the queued tasks are dropped and the owner is told that no purchase happened.
     */
    public void connectAndRun(Runnable task) {
        // Only the caller that adds the first pending task starts a connection; later callers just
        // queue behind it.
        boolean connect;
        synchronized (pendingTasks) {
            if (isConnected) {
                connect = false;
            } else {
                pendingTasks.add(task);
                connect = pendingTasks.size() == 1;
            }
        }
        if (isConnected) {
            task.run();
            return;
        }
        if (!connect) {
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                List<Runnable> tasks;
                synchronized (pendingTasks) {
                    // A failed setup leaves isConnected false, so the next connectAndRun starts a
                    // fresh connection.
                    isConnected = responseCode == BillingClient.BillingResponse.OK;
                    // Copied under the lock and run outside it, so the lock is not held while the
                    // tasks run.
                    tasks = new ArrayList<>(pendingTasks);
                    pendingTasks.clear();
                }
                if (isConnected) {
                    for (Runnable pending : tasks) {
                        pending.run();
                    }
                } else {
                    callback.owner.onPurchaseCleared();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only marks the client as down; the next connectAndRun queues its task and
                // connects again.
                isConnected = false;
            }
        });
    }

    /**
     * Asks the store for the details of the given SKUs of one type.
     */
    public void apply(List<String> skus, String skuType, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        client.querySkuDetailsAsync(params, listener);
    }

    public void clear() {
        // Cleared first so connectAndRun stops running tasks directly on the ending client.
        isConnected = false;
        client.endConnection();
    }

    /**
     * Owned in-app products and subscriptions together, or null when either query failed.
     */
    public List<Purchase> queryOwnedPurchases() {
        // Either query failing returns null rather than a partial list.
        Purchase.PurchasesResult inApp = client.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult subs = client.queryPurchases(BillingClient.SkuType.SUBS);
        if (inApp.getResponseCode() != BillingClient.BillingResponse.OK ||
                subs.getResponseCode() != BillingClient.BillingResponse.OK) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        // A null list with an OK code counts as no purchases of that type.
        if (inApp.getPurchasesList() != null) purchases.addAll(inApp.getPurchasesList());
        if (subs.getPurchasesList() != null) purchases.addAll(subs.getPurchasesList());
        return purchases;
    }

    public void refreshPurchasesAndPrices() {
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, EmptyListConsumer.INSTANCE);
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, EmptyListAdapter.INSTANCE);
        // Owned purchases are applied only when both queries succeeded.
        List<Purchase> purchases = queryOwnedPurchases();
        if (purchases != null) {
            BusinessUtils.processPurchases(purchases);
        }

        List<String> inAppSkus = new ArrayList<>();
        List<String> subsSkus = new ArrayList<>();
        for (Product product : Product.values()) {
            // Each product adds its regular and its promo SKU to the list of its type, so one
            // query per type covers all products.
            List<String> skus = product.isSubscription() ? subsSkus : inAppSkus;
            skus.add(product.sku);
            skus.add(product.sku_promo);
        }
        // Each query gets its own cache listener; both share the lock and the cleared flag.
        new ApplyTask(this, inAppSkus, BillingClient.SkuType.INAPP,
                new SkuPriceCacheListener(callback, priceLock, priceCacheCleared)).run();
        new ApplyTask(this, subsSkus, BillingClient.SkuType.SUBS,
                new SkuPriceCacheListener(callback, priceLock, priceCacheCleared)).run();
    }

    /**
     * A finished purchase hands every owned purchase to the owner; anything else clears the
     * pending purchase.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        List<Purchase> owned = null;
        // A null purchase list counts as no purchase even when the code is OK.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // Queried again so the owner gets every owned product, not only the one just bought;
            // if that fails the reported purchases are used instead.
            owned = queryOwnedPurchases();
            if (owned == null) {
                owned = purchases;
            }
        }
        if (owned == null) {
            callback.owner.onPurchaseCleared();
        } else {
            callback.owner.onPurchasesUpdated(owned);
        }
    }
}
