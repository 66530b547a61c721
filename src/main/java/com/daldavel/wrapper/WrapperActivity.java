/*
 * Abstract activity base for the game's concrete activity: the wrapper helpers exist from
 * construction, while views, sensors and audio are filled in by the subclass's onCreate. Touches
 * go straight to WrapperEventHandler, which decides whether the game sees them. Text fields the
 * game creates are tracked in parallel 32-slot arrays indexed by the handle UicCreateTextInput
 * returns, so every per-field array must be read and written at the same index.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldavel.wrapper.module.Notice;

/**
 * The base of the game's activity: it holds the wrapper objects, the device services and the
 * state of the game's text fields, and declares each call the game makes into the activity.
 */
public abstract class WrapperActivity extends Activity {

	/* Wrapper objects, made before onCreate */
	protected WrapperData wrapperData = new WrapperData();
	protected WrapperJinterface wrapperJinterface = new WrapperJinterface();
	protected WrapperEventHandler wrapperEventHandler = new WrapperEventHandler();
	protected WrapperInAppPurchase wrapperInAppPurchase = new WrapperInAppPurchase();
	protected WrapperUserDefined wrapperUserDefined = new WrapperUserDefined();
	protected WrapperStatistics wrapperStatistics = new WrapperStatistics();
	protected SoundManager soundManager = new SoundManager();

	/* Set by the activity's onCreate */
	protected GLSurfaceView wrapperView = null;
	/**
	 * Built only after wrapperView exists, since its constructor installs itself as that view's
	 * renderer.
	 */
	protected WrapperDirtyRenderer wrapperRenderer = null;
	protected Notice wrapperNotice = null;
	protected SensorManager sensorManager = null;
	protected Sensor accelerometer_sensor = null;
	/**
	 * Registered with sensorManager while resumed and unregistered on pause, as MainActivityTest
	 * checks.
	 */
	protected GyroManager gyroManager = null;
	protected AudioManager audioManager = null;
	/**
	 * Music-stream levels kept across pause and resume: a level of 8 set in game is replaced on
	 * pause and comes back as 8 on resume.
	 */
	protected int previousMediaVolInGame = 0;
	protected int previousMediaVolOutOfGame = 0;

	/**
	 * volatile, so a write on one thread is seen by reads on another without locking.
	 */
	protected volatile boolean isGoingtostartActivity = false;
	protected boolean FOCUS_CHANGED = false;
	protected String resMsg = "";

	/* The game's text fields: one slot a handle */
	protected boolean[] g_checkflag = new boolean[32];
	/**
	 * A handle is an index into every array here, so valid handles run 0 to 31; for a freed handle
	 * the Uic calls answer -1 or null.
	 */
	protected String[] g_Text = new String[32];
	/**
	 * Holds x, y, w, h: a frame of {1, 2, 3, 4} gives the field width 3 and reads back 2 at index
	 * 1.
	 */
	protected int[][] g_frameData = new int[32][];
	protected int[] g_BackColor = new int[32];
	protected int[] g_TextColor = new int[32];
	protected int[] g_keyboardType = new int[32];
	protected FrameLayout[] g_frameLayout = new FrameLayout[32];
	protected EditText[] g_editText = new EditText[32];
	/**
	 * The cb given at creation; callNativeUserInput reports it with the handle as index and code 2
	 * after a text change, 0 on focus gained and 1 on focus lost.
	 */
	protected int[] g_userInputCB = new int[32];
	protected TextWatcher[] g_TextWatcher = new TextWatcher[32];
	protected EditText g_focusededitText = null;
	/**
	 * With g_justkeyboardChanged, lets the first text change after a secure or keyboard switch go
	 * unreported: after switching to type 3, setting '1' then '12' gives one report.
	 */
	protected boolean g_justSecureChanged = false;
	protected boolean g_justkeyboardChanged = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		wrapperEventHandler.getTouchEvent(event);
		// Returning true claims the gesture, so its later move and up events keep arriving here.
		return true;
	}

	/* Calls the game makes into the activity */
	public abstract void setBackgroundImageProperty(int ViewPortFlag);
	public abstract void initializeBackgroundImage();
	public abstract void dismissBackgroundImage();
	/**
	 * Shows a truncated percent: 3 of 8 gives 37.
	 */
	public abstract void ProgressBarStatus(int cur, int total);
	public abstract void InitializeProgressStatus(String text);
	public abstract void NetBillConnect(int TelecomIdx);
	public abstract void NetBillSocketConnect(String addr, int port, boolean _boolean, int TelecomIdx);
	public abstract void NetBillSocketWrite(byte[] out, int out_size, int TelecomIdx);
	public abstract void NetBillSocketRead(byte[] in, int in_len, int TelecomIdx);
	public abstract void NetBillSocketClose(int TelecomIdx);
	public abstract void NetBillClose(int TelecomIdx);
	public abstract void runInAppPurchase(int itemNumber, String itemID, int byMarket);
	/**
	 * True shows the bar filled with userInputStringOrigin, the cursor at its end, and the
	 * keyboard; false hides both, focuses the GL view and clears IsShowInputControls.
	 */
	public abstract void showInputControls(boolean enabled);
	public abstract void InitializeExitButton();
	public abstract void showDownloadView(boolean enabled);
	public abstract void initializeDownloadView();
	/**
	 * Sizes the skins from the gap between the display and the game's area: with the game 20 px
	 * narrower and 40 px shorter, flag 2 gives 10-wide side and 20-high top and bottom skins, flag
	 * 1 a single 40-high bottom skin.
	 */
	public abstract void setSkinProperty(int ViewPortFlag);
	/**
	 * 1 switches the bar to number input with the InfoTel hint; 0 shows the InfoElse hint.
	 */
	public abstract void setEditTextInputType(int index);

	/**
	 * The first create returns 0, and after that field is destroyed the next create returns 0
	 * again; called off the UI thread, the field is built later on it.
	 */
	public abstract int UicCreateTextInput(int x, int y, int w, int h, int type, int cb);
	/**
	 * 0 on success, -1 for a freed handle; a field destroyed before the UI thread built it is
	 * never added to the container.
	 */
	public abstract int UicDestroyTextInput(int handle);
	public abstract int UicSetTextInputProperty_TEXT(int handle, String str);
	/**
	 * Horizontal 4 is right and 3 left, vertical 1 bottom and 2 centered; each setter keeps the
	 * other axis's gravity.
	 */
	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle, int align);
	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle, int align);
	public abstract int UicSetTextInputProperty_FRAME(int handle, int[] frame);
	public abstract int UicSetTextInputProperty_TEXT_COLOR(int handle, int color);
	public abstract int UicSetTextInputProperty_BACK_COLOR(int handle, int color);
	/**
	 * 3 gives number input; 4 is refused with -1 and the old type kept; 0 on a secure field gives
	 * a text password.
	 */
	public abstract int UicSetTextInputProperty_KEYBOARD_TYPE(int handle, int type);
	public abstract int UicSetTextInputProperty_SECURE(int handle, boolean b);
	public abstract int UicSetTextInputProperty_FOCUS(int handle, boolean b);
	public abstract int UicSetTextInputProperty_TEXT_SIZE(int handle, int size);
	/**
	 * The field's text as a String, or null for a freed handle.
	 */
	public abstract Object UicGetTextInputProperty_TEXT(int handle);
	public abstract int UicGetTextInputProperty_TEXT_LENGTH(int handle);
	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle);
	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle);
	public abstract int[] UicGetTextInputProperty_FRAME(int handle);
	public abstract int UicGetTextInputProperty_TEXT_COLOR(int handle);
	public abstract int UicGetTextInputProperty_BACK_COLOR(int handle);
	public abstract int UicGetTextInputProperty_KEYBOARD_TYPE(int handle);
	/**
	 * 1 when secure; -1 for a freed handle.
	 */
	public abstract int UicGetTextInputProperty_SECURE(int handle);
	/**
	 * 1 focused, 0 not; -1 for a freed handle or for a field the UI thread has not yet built.
	 */
	public abstract int UicGetTextInputProperty_FOCUS(int handle);
	public abstract int UicGetTextInputProperty_TEXT_SIZE(int handle);
}
