/*
 * Wraps a BillingOwner as a BillingManager.Callback and declares no methods of its own.
 */
package app.billing;

public class BillingCallbackHolder implements BillingManager.Callback {
	public final BillingOwner owner;

	public BillingCallbackHolder(BillingOwner owner) {
		this.owner = owner;
	}
}
