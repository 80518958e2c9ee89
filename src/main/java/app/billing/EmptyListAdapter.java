/*
 * A shared PurchaseHistoryResponseListener that ignores every response; the private constructor
 * leaves INSTANCE as its only object.
 */
package app.billing;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

public final class EmptyListAdapter implements PurchaseHistoryResponseListener {
    public static final EmptyListAdapter INSTANCE = new EmptyListAdapter();

    private EmptyListAdapter() {
    }

    public final void onPurchaseHistoryResponse(int code, List list) {
    }
}
