/*
 * Stores the activity and the number and ID of the item last given, each setter overwriting its
 * value; onPause and onResume take no action.
 */
package com.daldavel.wrapper;

import android.app.Activity;

/** Keeps the item that the game asks to buy in-app; no market runs in this build. */
public class WrapperInAppPurchase {

	private Activity activity = null;
	private int itemNumber = 0;
	private String itemID = null;

	public void setActivity(Activity a) {
		activity = a;
	}

	public void setItemNumber(int number) {
		itemNumber = number;
	}

	public void setItemID(String id) {
		itemID = id;
	}

	/** Does nothing in this build: no market runs. */
	public void onPause() {
	}

	/** Does nothing in this build: no market runs. */
	public void onResume() {
	}
}
