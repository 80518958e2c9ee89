/*
 * A shared PurchaseHistoryResponseListener whose callback does nothing; the private constructor
 * makes INSTANCE its only object.
 */
package app.billing;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

public final class EmptyListConsumer implements PurchaseHistoryResponseListener {
    public static final EmptyListConsumer INSTANCE = new EmptyListConsumer();

    private EmptyListConsumer() {
    }

    public final void onPurchaseHistoryResponse(int code, List list) {
    }
}
