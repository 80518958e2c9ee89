package app.billing;

import app.notes.core.AppOptions;
import app.options.AppUtils;
import app.notes.core.BooleanHolder;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuPriceCacheListener implements SkuDetailsResponseListener {
	public final Object lock;
	public final BooleanHolder cacheState;

	public SkuPriceCacheListener(BillingCallbackHolder callbackHolder, Object lock, BooleanHolder cacheState) {
		this.lock = lock;
		this.cacheState = cacheState;
	}

	@Override
	public void a(int responseCode, List<SkuDetails> skuDetailsList) {
		// A null list is ignored without touching the cache or the cleared flag, so the cache
		// keeps its old prices until a real response arrives.
		if (skuDetailsList == null) {
			return;
		}

		// The shared lock makes the one-time clear and the puts atomic against other listeners
		// sharing the same cacheState.
		synchronized (lock) {
			if (!cacheState.value) {
				cacheState.value = true;
				// Only clear the cache on the first non-null response.
				AppOptions.INSTANCE.skuToPrices.clear();
				AppOptions.INSTANCE.skuToPriceAmountMicros.clear();
			}
			for (SkuDetails details: skuDetailsList) {
				String sku = details.a();
				String price = details.b.optString("price");
				long priceAmountMicros = details.b.optLong("price_amount_micros");
				// Entries with a blank SKU are skipped; a blank price keeps any older display
				// price but the micros value is still overwritten.
				if (!AppUtils.isBlank(sku)) {
					if (!AppUtils.isBlank(price)) {
						AppOptions.INSTANCE.skuToPrices.put(sku, price);
					}
					AppOptions.INSTANCE.skuToPriceAmountMicros.put(sku, priceAmountMicros);
				}
			}
		}
	}
}
