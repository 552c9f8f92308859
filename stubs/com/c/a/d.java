// Stand-in for Google's in-app billing helper IabHelper (named d as the app calls it, with the
// member names the app uses). It answers unpaid: setup succeeds, the inventory owns nothing and a
// buy request comes back failed. It binds no service; i is an unpaid local service.
// Only a test may make the inventory own an SKU, through ownForTest.
package com.c.a;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.LinkedHashSet;
import java.util.Set;

public class d {
	/** OnIabPurchaseFinishedListener. */
	public interface a_2 {
		void a(e result, g purchase);
	}

	/** OnIabSetupFinishedListener. */
	public interface b {
		void a(e result);
	}

	/** QueryInventoryFinishedListener. */
	public interface c {
		void a(e result, f inventory);
	}

	private static final Set<String> ownedForTest = new LinkedHashSet<String>();

	/** For tests only: the inventory owns exactly these SKUs from now on (none clears it). */
	public static void ownForTest(String... skus) {
		ownedForTest.clear();
		for (String sku : skus)
			ownedForTest.add(sku);
	}

	public boolean c; // setup done
	public boolean d; // disposed
	public boolean e; // subscriptions supported
	public Context h_3;
	public IInAppBillingService i;
	public ServiceConnection j;
	public int k; // request code of the purchase in flight
	public String l; // item type of the purchase in flight
	public a_2 n;
	private boolean asyncInProgress;

	/**
	 * The key is ignored, so no purchase signature is checked, whereas IabHelper keeps the key to
	 * verify purchases.
	 */
	public d(Context context, String base64PublicKey) {
		h_3 = context.getApplicationContext();
	}

	/** Debug logging: nothing to switch here. */
	public void a() {
	}

	/** startSetup. */
	public void a(b listener) {
		// Setup ends before this returns and binds nothing, whereas IabHelper binds Play's billing
		// service and reports asynchronously.
		b();
		i = new IInAppBillingService() {
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				return unavailable();
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				return unavailable();
			}

			public IBinder asBinder() {
				return null;
			}
		};
		c = true;
		if (listener != null)
			listener.a(new e(0, "setup done"));
	}

	private static Bundle unavailable() {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 3);
		return bundle;
	}

	/** queryInventoryAsync. */
	public void a(c listener) {
		// Calls the listener before returning and never sets the busy flag, whereas IabHelper
		// queries on a worker thread.
		b();
		a("queryInventory");
		f inventory = new f();
		for (String sku : ownedForTest) {
			g purchase = new g();
			purchase.d = sku;
			purchase.b = "test-order";
			inventory.b.put(sku, purchase);
		}
		listener.a(new e(0, "inventory read"), inventory);
	}

	/** checkNotDisposed. */
	public void b() {
		if (d)
			throw new IllegalStateException("billing helper already disposed");
	}

	/** checkSetupDone. */
	public void a(String operation) {
		if (!c)
			throw new IllegalStateException("billing not set up for " + operation);
	}

	/** flagStartAsync. */
	public void b(String operation) {
		if (asyncInProgress)
			throw new IllegalStateException("billing busy, refused " + operation);
		asyncInProgress = true;
	}

	/** flagEndAsync. */
	public void c() {
		asyncInProgress = false;
	}

	/** logError. */
	public void c(String message) {
		Log.e("billing", message);
	}

	/** getResponseCodeFromBundle. */
	public int a(Bundle bundle) {
		return bundle.getInt("RESPONSE_CODE");
	}

	/** getResponseDesc. */
	public static String a(int code) {
		return code == 0 ? "OK" : code == 3 ? "Billing Unavailable" : "Error " + code;
	}

	/** handleActivityResult: a result for the purchase in flight ends it as failed. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		// Any result code, even success, ends as a failure here, whereas IabHelper reads the
		// returned purchase data.
		if (requestCode != k || n == null)
			return false;
		c();
		n.a(new e(-1002, "not bought"), null);
		return true;
	}
}
