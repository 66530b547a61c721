/*
 * Stand-in for the Purchase class of China Mobile's MM billing SDK, which no registry serves:
 * written from the app's calls alone. No payment can be taken here, so it answers unpaid: a
 * licence check finds no order, and an order fails. Only a test's own call to markPaid makes a
 * paycode paid; no start, setting or class of the app does. Like the SDK, it answers its listener
 * on the main thread after the call has returned.
 */
package mm.vending;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Purchase {

	private static final Set<String> paid = new HashSet<String>();
	private static int orders = 0;

	private final Handler main = new Handler(Looper.getMainLooper());

	public Purchase(Context context, String appId, String appKey, Boolean cacheLicense) {
	}

	/** For tests only: the paycode counts as paid from now on. */
	public static void markPaid(String paycode) {
		paid.add(paycode);
	}

	/** The stand-in never waits on a network, so it has no time-outs to set. */
	public void setTimeout(int connectTimeout, int readTimeout) {
	}

	public void init(final OnPurchaseListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onInitFinish(OnPurchaseListener.StatusCode.CERT_INIT_SUCCEED);
			}
		});
	}

	public void checkLicense(final String paycode, final OnPurchaseListener listener) {
		final HashMap<String, String> order = order(paycode);
		main.post(new Runnable() {
			public void run() {
				listener.onQueryFinish(order != null ? OnPurchaseListener.StatusCode.QUERY_SUCCEED
						: OnPurchaseListener.StatusCode.QUERY_NOT_FOUND, order);
			}
		});
	}

	public void checkAndOrder(final String paycode, int count, final OnPurchaseListener listener) {
		final HashMap<String, String> order = order(paycode);
		main.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(order != null ? OnPurchaseListener.StatusCode.BILL_SUCCEED
						: OnPurchaseListener.StatusCode.BILL_NETWORK_FAIL, order);
			}
		});
	}

	/** The order of a paid paycode, or null for an unpaid one. */
	private static synchronized HashMap<String, String> order(String paycode) {
		if(!paid.contains(paycode)) return null;
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("OrderId", paycode + "-" + (++orders));
		return order;
	}
}
