package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.daldavel.caligochaser.normal.freefull.mm.cn.android.common.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mm.vending.Purchase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game's purchases, through the billing SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Rule
	public GameOutput game = new GameOutput();

	private MainActivity activity;

	/** Billing state is static: none is left from another test's activity or purchases. */
	@Before
	public void launch() throws Exception {
		Field dialog = MainActivity.class.getDeclaredField("mProgressDialog");
		Field payed = MainActivity.class.getDeclaredField("bLevelPayed");
		Field paid = Purchase.class.getDeclaredField("paid");
		dialog.setAccessible(true);
		payed.setAccessible(true);
		paid.setAccessible(true);
		dialog.set(null, null);
		payed.set(null, false);
		((Set<?>) paid.get(null)).clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		game.clear();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The buy dialogs shown so far, the latest last. */
	private static List<AlertDialog> buyDialogs() {
		List<AlertDialog> found = new ArrayList<AlertDialog>();
		for(Dialog dialog : ShadowDialog.getShownDialogs()) {
			if(dialog instanceof AlertDialog && "蓝钻开启".equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				found.add((AlertDialog) dialog);
			}
		}
		return found;
	}

	private static void click(int button) {
		List<AlertDialog> offered = buyDialogs();
		offered.get(offered.size() - 1).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void levelPurchaseTellsTheGameWhetherTheLevelWasBoughtAndOffersABoughtLevelNoMore() {
		MainActivity.alertBuyLevel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("查询结果：用户未订购该业务", latestMessage());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("game: MMBillingCallback 2\n", game.text());

		game.clear();
		MainActivity.alertBuyLevel();
		shadowOf(Looper.getMainLooper()).idle();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("订购结果：订购失败,订购请求网络错误", latestMessage());
		assertEquals("game: MMBillingCallback 2\n", game.text());

		game.clear();
		Purchase.markPaid("000001");
		MainActivity.alertBuyLevel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("查询成功(业务已订购)：", latestMessage());
		assertEquals("game: MMBillingCallback 3\n", game.text());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("订购结果：订购成功 .", latestMessage());
		assertEquals("game: MMBillingCallback 3\ngame: MMBillingCallback 3\n", game.text());

		int offered = buyDialogs().size();
		MainActivity.alertBuyLevel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(offered, buyDialogs().size());
	}

	@Test
	public void itemPurchaseTellsTheGameWhetherTheItemWasBoughtAndShowsTheResult() {
		MainActivity.purchaseItems(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订购结果：订购失败,订购请求网络错误", latestMessage());
		assertEquals("game: MMBillingCallback 0\n", game.text());

		game.clear();
		Purchase.markPaid("30000248743304");
		MainActivity.purchaseItems(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订购结果：订购成功 .", latestMessage());
		assertEquals("game: MMBillingCallback 1\n", game.text());

		try {
			MainActivity.purchaseItems(15);
			fail("index 15 ordered");
		} catch(ArrayIndexOutOfBoundsException e) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		}
	}

	@Test
	public void inAppPurchaseKeepsTheItemOnTheWrapperAndOrdersNothing() throws Exception {
		activity.runInAppPurchase(4, "gold", 0);
		shadowOf(Looper.getMainLooper()).idle();
		Field number = WrapperInAppPurchase.class.getDeclaredField("itemNumber");
		Field id = WrapperInAppPurchase.class.getDeclaredField("itemID");
		number.setAccessible(true);
		id.setAccessible(true);
		assertEquals(4, number.get(activity.wrapperInAppPurchase));
		assertEquals("gold", id.get(activity.wrapperInAppPurchase));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("", game.text());
	}
}
