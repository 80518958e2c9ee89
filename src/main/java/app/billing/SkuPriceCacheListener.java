/*
 * Copies prices from SKU detail responses into the two shared RenvoVoOptions maps, holding the
 * caller's lock. The caller's cacheState flag lets the maps be emptied one time only, so later
 * responses add to the earlier ones instead of replacing them.
 */
package app.billing;

import app.options.RenvoVoOptions;
import app.options.AppUtils;
import app.options.MutableFlag;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuPriceCacheListener implements SkuDetailsResponseListener {
	public final Object lock;
	public final MutableFlag cacheState;

	public SkuPriceCacheListener(BillingCallbackHolder callbackHolder, Object lock, MutableFlag cacheState) {
		this.lock = lock;
		this.cacheState = cacheState;
	}

	@Override
	public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
		// A null list returns before the flag is touched, so a failed query neither empties nor
		// marks the cache.
		if (skuDetailsList == null) {
			return;
		}

		synchronized (lock) {
			if (!cacheState.value) {
				cacheState.value = true;
				// Only clear the cache on the first non-null response.
				RenvoVoOptions.INSTANCE.skuToPrices.clear();
				RenvoVoOptions.INSTANCE.skuToPriceAmountMicros.clear();
			}
			for (SkuDetails details: skuDetailsList) {
				String sku = details.getSku();
				String price = details.getPrice();
				long priceAmountMicros = details.getPriceAmountMicros();
				// Entries with a blank SKU are skipped. A blank price still records the micros
				// amount, so the two maps can end up with different key sets.
				if (!AppUtils.isBlank(sku)) {
					if (!AppUtils.isBlank(price)) {
						RenvoVoOptions.INSTANCE.skuToPrices.put(sku, price);
					}
					RenvoVoOptions.INSTANCE.skuToPriceAmountMicros.put(sku, priceAmountMicros);
				}
			}
		}
	}
}
