/*
 * Robolectric tests that launch MainActivity before each case and drive it as Android and the game
 * library do, checking the lines the game library prints on System.err through the GameOutput
 * rule. Each case starts from a resumed activity with an accelerometer present and an empty
 * capture, so its assertions see only what it caused. The cases cover the lifecycle (event
 * holding, the volume swap, sensor registration, the exit) and the routing of keys, touches and
 * accelerometer readings. They also cover the default input bar, the handle-based text fields, the
 * licence and download dialogs, and the layout of the download view, the background image and the
 * skins.
 */
package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.caligochaser.normal.freefull.mm.cn.android.common.MainActivity;
import com.daldavel.caligochaser.normal.freefull.mm.cn.android.common.R;

import java.security.Permission;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

/** The game's and Android's calls into MainActivity, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public GameOutput game = new GameOutput();

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// The accelerometer is added before launch, so the activity finds one and registers its
		// GyroManager.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The static would otherwise keep a value an earlier test in the same JVM set.
		WrapperJinterface.userInputStringOrigin = "";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Drops launch output, such as the HubInitializeJNI line, so each test sees only its own.
		game.clear();
	}

	private void touch(int action) {
		// One pointer, id 0, at (10, 20) with both times 0, which prints as x=10.0 y=20.0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 20, 0));
	}

	private boolean keyboardShown() {
		// Reads the soft-keyboard state the shadowed InputMethodManager records.
		return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	private AlertDialog clickOnLatestDialog(int button) {
		// Idles after the click, so a dialog shown by the click handler is already the latest one
		// when the caller looks.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private void setWifi(boolean on) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected network of Wi-Fi or mobile type, as on says; GetActiveWifi answers 1 only
		// for the former.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void pauseHoldsEventsAndSwapsTheMusicVolumeAndResumeRestoresThem() throws Exception {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		activity.showInputControls(true);
		// Real-time waits here and below give the activity's delayed steps time to run before the
		// checks.
		Thread.sleep(600);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		// This down leaves one point counted when the pause comes.
		touch(MotionEvent.ACTION_DOWN);

		controller.pause();
		assertFalse(keyboardShown());
		// Both events arrive during the hold, so neither may print; action=2 is ACTION_MOVE.
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		touch(MotionEvent.ACTION_MOVE);
		Thread.sleep(600);
		int outOfGame = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Pause swaps in another music level, so the 8 set in game must be gone.
		assertTrue(outOfGame != 8);
		assertFalse(shadowOf(sensors).hasListener(activity.gyroManager));
		assertFalse(game.text().contains("nativeKeyDown"));
		assertFalse(game.text().contains("action=2"));

		controller.resume();
		Thread.sleep(700);
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shadowOf(sensors).hasListener(activity.gyroManager));
		assertTrue(keyboardShown());
		touch(MotionEvent.ACTION_DOWN);
		// Splitting with limit -1 keeps empty pieces, so length minus 1 counts the line. It
		// appears once from before the pause and once after the resume, both with points=1, so the
		// count was reset.
		assertEquals(2, game.text().split("action=0 id=0 x=10.0 y=20.0 points=1", -1).length - 1);
	}

	@Test
	public void destroyStopsAllSoundsAndEndsTheProcessWithStatusZero() throws Exception {
		// Robolectric's MediaPlayer needs media info for a source before prepare: here 1000 ms
		// long, with no prepare delay.
		DataSource source = DataSource.toDataSource("music.ogg");
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer music = new MediaPlayer();
		music.setDataSource("music.ogg");
		music.prepare();
		music.start();
		// Added to the list that destroy stops, so the player's state shows whether release ran.
		activity.soundManager.sounds.add(music);

		final int[] exit = { -1 };
		SecurityManager saved = System.getSecurityManager();
		// checkPermission allows everything, so only System.exit is caught; checkExit records the
		// status and throws, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("the test JVM stays");
			}
		});
		try {
			long start = System.currentTimeMillis();
			controller.pause().stop().destroy();
			// END is the state a MediaPlayer enters on release.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
			while(exit[0] == -1 && System.currentTimeMillis() - start < 3000) Thread.sleep(20);
			assertEquals(0, exit[0]);
			// The exit must come within the 3 s poll, yet no sooner than 440 ms after the pause
			// began.
			assertTrue(System.currentTimeMillis() - start >= 440);
		} finally {
			// Restored in finally, so a failed assertion does not leave exit blocked for later
			// tests.
			System.setSecurityManager(saved);
		}
	}

	@Test
	public void keysAndTouchesReachTheGameButVolumeKeysDoNotAndBackIsConsumed() throws Exception {
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		activity.onKeyDown(KeyEvent.KEYCODE_A, key);
		activity.onKeyUp(KeyEvent.KEYCODE_A, key);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key);
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, key);
		// Back is consumed, returning true, yet it still reaches the game as key 4.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key));
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);

		// 29 is KEYCODE_A and 4 KEYCODE_BACK; the volume keys print nothing. The up reports 0
		// points, the count after the lift.
		assertEquals("game: nativeKeyDown 29\ngame: nativeKeyUp 29\ngame: nativeKeyDown 4\n"
				+ "game: nativeTouch action=0 id=0 x=10.0 y=20.0 points=1\n"
				+ "game: nativeTouch action=1 id=0 x=10.0 y=20.0 points=0\n", game.text());
	}

	private SensorEvent accelerometer(float x, float y, float z) {
		return SensorEventBuilder.newBuilder().setSensor(activity.accelerometer_sensor)
				.setValues(new float[] { x, y, z }).setTimestamp(1).build();
	}

	@Test
	public void accelerometerEventsReachTheGameTurnedToTheDisplay() throws Exception {
		// Set before building a new activity, since a GyroManager reads the rotation only when
		// made; the one from launch keeps the earlier rotation.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(600);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(accelerometer(1, 2, 3));
		// At ROTATION_90, (1, 2, 3) becomes (-2, 1, 3).
		assertTrue(game.text().contains("game: nativeAccelerometer -2.0 1.0 3.0\n"));
	}

	@Test
	public void eachRotationTurnsTheAxes() {
		// No activity is needed: nativeAccelerometer is static and prints for each manager built
		// here.
		new GyroManager().onSensorChanged(accelerometer(1, 2, 3));
		new GyroManager(0, Surface.ROTATION_180).onSensorChanged(accelerometer(1, 2, 3));
		new GyroManager(0, Surface.ROTATION_270).onSensorChanged(accelerometer(1, 2, 3));
		assertEquals("game: nativeAccelerometer 1.0 2.0 3.0\ngame: nativeAccelerometer -1.0 -2.0 3.0\n"
				+ "game: nativeAccelerometer 2.0 -1.0 3.0\n", game.text());
	}

	@Test
	public void regainingFocusRunsTheInAppPurchaseStepOnTheGlThread() throws Exception {
		activity.onWindowFocusChanged(true);
		// The step runs later on the GL thread, so the line is awaited rather than read at once.
		assertTrue(game.awaits("game: nativeInAppPurchase"));
	}

	@Test
	public void defaultInputBarHandsTheTypedOrTheOriginalTextToTheGame() throws Exception {
		WrapperJinterface.userInputStringOrigin = "origin";
		activity.showInputControls(true);
		EditText edit = (EditText) activity.findViewById(R.id.userinput);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hideDefaultInputContainer).getVisibility());
		assertEquals("origin", edit.getText().toString());
		// 6 is the length of 'origin', so the cursor sits at the end.
		assertEquals(6, edit.getSelectionStart());
		assertTrue(keyboardShown());

		// Enter, by button or key, hands over the typed text; cancel and back hand over the
		// original, whatever was typed.
		edit.setText("typed");
		activity.findViewById(R.id.enter).performClick();
		edit.setText("dropped");
		activity.findViewById(R.id.cancel).performClick();
		edit.setText("keyed");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("game: callNativeDefaultUserInput typed\ngame: callNativeDefaultUserInput origin\n"
				+ "game: callNativeDefaultUserInput keyed\ngame: callNativeDefaultUserInput origin\n", game.text());

		// 1 switches to number input with the InfoTel hint; 0 restores the InfoElse hint.
		activity.setEditTextInputType(1);
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		assertEquals(activity.getString(R.string.InfoTel), ((TextView) activity.findViewById(R.id.InputInfoText)).getText().toString());
		activity.setEditTextInputType(0);
		assertEquals(activity.getString(R.string.InfoElse), ((TextView) activity.findViewById(R.id.InputInfoText)).getText().toString());

		activity.showInputControls(false);
		assertEquals(View.GONE, activity.findViewById(R.id.hideDefaultInputContainer).getVisibility());
		// Hiding the bar gives focus back to the GL view and hides the keyboard.
		assertTrue(activity.findViewById(R.id.glsurfaceview).hasFocus());
		assertFalse(keyboardShown());
		assertFalse(WrapperJinterface.IsShowInputControls);
	}

	@Test
	public void textFieldsAreSetReadBackAndReportedAndAFreedHandleAnswersNothing() throws Exception {
		// x 10, y 20, width 200, height 40, type 0, callback 7; the first handle is 0.
		int handle = activity.UicCreateTextInput(10, 20, 200, 40, 0, 7);
		assertEquals(0, handle);
		assertEquals(1, ((FrameLayout) activity.findViewById(R.id.InputContainer)).getChildCount());
		EditText edit = activity.g_editText[handle];
		assertEquals(200, edit.getLayoutParams().width);

		activity.UicSetTextInputProperty_TEXT(handle, "hello");
		assertEquals("hello", edit.getText().toString());
		assertEquals("hello", activity.UicGetTextInputProperty_TEXT(handle));
		assertEquals(5, activity.UicGetTextInputProperty_TEXT_LENGTH(handle));
		activity.UicSetTextInputProperty_FRAME(handle, new int[] { 1, 2, 3, 4 });
		// The frame is x, y, w, h, so {1, 2, 3, 4} gives width 3 and reads back y as 2.
		assertEquals(3, edit.getLayoutParams().width);
		assertEquals(2, activity.UicGetTextInputProperty_FRAME(handle)[1]);
		activity.UicSetTextInputProperty_TEXT_COLOR(handle, 0xff112233);
		assertEquals(0xff112233, edit.getCurrentTextColor());
		assertEquals(0xff112233, activity.UicGetTextInputProperty_TEXT_COLOR(handle));
		activity.UicSetTextInputProperty_BACK_COLOR(handle, 0xff445566);
		assertEquals(0xff445566, activity.UicGetTextInputProperty_BACK_COLOR(handle));
		activity.UicSetTextInputProperty_KEYBOARD_TYPE(handle, 2);
		assertEquals(2, activity.UicGetTextInputProperty_KEYBOARD_TYPE(handle));
		activity.UicSetTextInputProperty_SECURE(handle, true);
		assertEquals(1, activity.UicGetTextInputProperty_SECURE(handle));
		activity.UicSetTextInputProperty_TEXT_SIZE(handle, 24);
		assertEquals(24, activity.UicGetTextInputProperty_TEXT_SIZE(handle));
		activity.UicSetTextInputProperty_FOCUS(handle, true);
		assertEquals(1, activity.UicGetTextInputProperty_FOCUS(handle));
		activity.UicSetTextInputProperty_FOCUS(handle, false);
		assertEquals(0, activity.UicGetTextInputProperty_FOCUS(handle));
		// Code 2 reports the text change; focus gained then lost report 0 then 1, all with cb 7
		// and index 0.
		assertTrue(game.text().contains("game: callNativeUserInput cb=7 index=0 code=2\n"));
		assertTrue(game.text().contains("game: callNativeUserInput cb=7 index=0 code=0\n"
				+ "game: callNativeUserInput cb=7 index=0 code=1\n"));

		assertEquals(0, activity.UicDestroyTextInput(handle));
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.InputContainer)).getChildCount());
		// A second destroy and every query on the freed handle answer -1 or null, and the slot is
		// handed out again as 0.
		assertEquals(-1, activity.UicDestroyTextInput(handle));
		assertNull(activity.UicGetTextInputProperty_TEXT(handle));
		assertNull(activity.UicGetTextInputProperty_FRAME(handle));
		assertEquals(-1, activity.UicGetTextInputProperty_TEXT_LENGTH(handle));
		assertEquals(-1, activity.UicSetTextInputProperty_TEXT(handle, "late"));
		assertEquals(-1, activity.UicGetTextInputProperty_FOCUS(handle));
		assertEquals(0, activity.UicCreateTextInput(0, 0, 10, 10, 1, 8));

		// From the game's own thread, a field queried, moved and destroyed before the UI thread built it.
		final int[] early = { 5, 5 };
		// early starts at 5, which is neither answer expected, so a value left unset fails.
		Thread gameThread = new Thread() {
			public void run() {
				int field = activity.UicCreateTextInput(0, 0, 10, 10, 0, 9);
				early[0] = activity.UicGetTextInputProperty_FOCUS(field);
				activity.UicSetTextInputProperty_FRAME(field, new int[] { 1, 2, 3, 4 });
				early[1] = activity.UicDestroyTextInput(field);
			}
		};
		gameThread.start();
		gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Focus answers -1 before the UI thread built the field, yet destroy answers 0; after
		// idling, only the field from the reuse check remains.
		assertEquals(-1, early[0]);
		assertEquals(0, early[1]);
		assertEquals(1, ((FrameLayout) activity.findViewById(R.id.InputContainer)).getChildCount());
	}

	@Test
	public void alignmentMasksKeepTheOtherAxis() {
		int handle = activity.UicCreateTextInput(0, 0, 100, 40, 0, 1);
		// Horizontal 4 gives RIGHT and vertical 1 gives BOTTOM; the masks drop gravity bits
		// outside the two axes.
		activity.UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(handle, 4);
		activity.UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(handle, 1);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, activity.g_editText[handle].getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK));
		// Changing one axis leaves the other as it was: vertical still reads 1.
		activity.UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(handle, 2);
		assertEquals(2, activity.UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(handle));
		assertEquals(1, activity.UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(handle));
		activity.UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(handle, 2);
		// Horizontal 3 gives LEFT and vertical 2 gives CENTER_VERTICAL.
		activity.UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(handle, 3);
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, activity.g_editText[handle].getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK));
		assertEquals(2, activity.UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(handle));
	}

	@Test
	public void aKeyboardOrSecureSwitchSkipsOneTextChangeReport() {
		int plain = activity.UicCreateTextInput(0, 0, 100, 40, 0, 5);
		int secure = activity.UicCreateTextInput(0, 50, 100, 40, 0, 6);
		// The secure field gets secure, then keyboard type 0, and ends as a text password; its 'a'
		// is reported.
		activity.UicSetTextInputProperty_SECURE(secure, true);
		activity.UicSetTextInputProperty_KEYBOARD_TYPE(secure, 0);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.g_editText[secure].getInputType());
		activity.UicSetTextInputProperty_TEXT(secure, "a");

		activity.UicSetTextInputProperty_KEYBOARD_TYPE(plain, 3);
		assertEquals(InputType.TYPE_CLASS_NUMBER, activity.g_editText[plain].getInputType());
		// Type 4 is refused with -1, and type 3 stays.
		assertEquals(-1, activity.UicSetTextInputProperty_KEYBOARD_TYPE(plain, 4));
		assertEquals(3, activity.UicGetTextInputProperty_KEYBOARD_TYPE(plain));
		// '1' follows the keyboard switch and goes unreported; '12' is reported.
		activity.UicSetTextInputProperty_TEXT(plain, "1");
		activity.UicSetTextInputProperty_TEXT(plain, "12");
		assertEquals("12", activity.UicGetTextInputProperty_TEXT(plain));
		// One code 2 line per field, the secure field's first, since its text was set first.
		assertEquals("game: callNativeUserInput cb=6 index=1 code=2\n"
				+ "game: callNativeUserInput cb=5 index=0 code=2\n", game.text());
	}

	@Test
	public void acceptingTheLicenceAndNoticesStartsTheDownload() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setWifi(true);
		// Dialog 16 leads through two more positive clicks to the Wi-Fi notice, whose positive
		// starts the download without finishing the activity; dialog 22's positive then finishes
		// it.
		activity.showDialog(16);
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wi-fi Notice", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("game: callNativeDownloadProcess\n", game.text());
		assertFalse(activity.isFinishing());

		activity.showDialog(22);
		assertEquals("Download error", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theDialogChainBranchesOnTheCardAndTheWifi() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With no card, dialog 17's positive leads to the SD-card error.
		activity.showDialog(17);
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("SD-Card Error", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// removeDialog drops the cached dialog, so the next showDialog(17) builds a new one for
		// the new state.
		activity.removeDialog(17);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setWifi(false);
		// With a card but no Wi-Fi, the chain runs error, then recheck error, then starts the
		// download anyway.
		activity.showDialog(17);
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wi-fi Error", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wi-fi recheck error", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("game: callNativeDownloadProcess\n", game.text());

		setWifi(true);
		// With Wi-Fi, dialog 20 leads to the Wi-Fi notice, whose negative finishes the activity.
		activity.showDialog(20);
		clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wi-fi Notice", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertFalse(activity.isFinishing());
		clickOnLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadViewIsPlacedAgainstTheSkinsAndItsExitButtonStopsTheDownload() {
		// The game area is made 40 px shorter than the display, so the skins have room.
		WrapperJinterface.screenWidth = WrapperJinterface.GetRealScreenWidth();
		WrapperJinterface.screenHeight = WrapperJinterface.GetRealScreenHeight() - 40;
		activity.setSkinProperty(3);
		activity.initializeDownloadView();
		activity.InitializeExitButton();
		activity.InitializeProgressStatus("Downloading");
		activity.showDownloadView(true);

		View exit = activity.findViewById(R.id.DView_Exit_Btn);
		View progress = activity.findViewById(R.id.ProgressStatus);
		assertEquals(View.VISIBLE, exit.getVisibility());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// At skin property 3, the exit button sits below the top skin and the progress panel at
		// the parent's bottom.
		assertEquals(R.id.Skin_for_CENTER_TOP, ((RelativeLayout.LayoutParams) exit.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) progress.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals("Downloading", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
		activity.ProgressBarStatus(3, 8);
		// 3 of 8 is 37.5 percent, shown truncated as 37.
		assertEquals(37, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());

		// The exit button asks the game to stop the download.
		exit.performClick();
		assertEquals("game: callNativeForceStopDownload\n", game.text());
		activity.showDownloadView(false);
		assertEquals(View.GONE, exit.getVisibility());
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void backgroundImageIsShownScaledAndHidden() {
		activity.initializeBackgroundImage();
		ImageView image = (ImageView) activity.findViewById(R.id.image_bg);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
		activity.setBackgroundImageProperty(3);
		// 3 fits the image to the end and 1 fits it to the start.
		assertEquals(ImageView.ScaleType.FIT_END, image.getScaleType());
		activity.setBackgroundImageProperty(1);
		assertEquals(ImageView.ScaleType.FIT_START, image.getScaleType());
		activity.dismissBackgroundImage();
		assertEquals(View.GONE, image.getVisibility());
	}

	@Test
	public void skinsFillWhatTheGameLeavesOfTheScreen() {
		// The renderer does not touch gl, so null is passed; the game is made 20 px narrower and
		// 40 px shorter than the display.
		activity.wrapperRenderer.onSurfaceChanged(null, WrapperJinterface.GetRealScreenWidth() - 20,
				WrapperJinterface.GetRealScreenHeight() - 40);
		assertEquals("game: nativeResize " + (WrapperJinterface.GetRealScreenWidth() - 20) + "x"
				+ (WrapperJinterface.GetRealScreenHeight() - 40) + "\n", game.text());
		// At 2 the gap is split evenly: 20-high top and bottom skins and 10-wide side skins.
		activity.setSkinProperty(2);
		for(int id : new int[] { R.id.Skin_for_CENTER_TOP, R.id.Skin_for_CENTER_BOTTOM }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
			assertEquals(20, activity.findViewById(id).getLayoutParams().height);
		}
		for(int id : new int[] { R.id.Skin_for_CENTER_LEFT, R.id.Skin_for_CENTER_RIGHT }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
			assertEquals(10, activity.findViewById(id).getLayoutParams().width);
		}
		activity.setSkinProperty(1);
		// At 1, the whole 40 px goes to the bottom skin and the side skins are hidden.
		assertEquals(40, activity.findViewById(R.id.Skin_for_CENTER_BOTTOM).getLayoutParams().height);
		assertEquals(View.GONE, activity.findViewById(R.id.Skin_for_CENTER_LEFT).getVisibility());
	}

	@Test
	public void inputBarWidthsAreRoundedPercentsOfTheDisplay() {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// On a 480 px display, the field is 307 px (307.2 rounded) and the button 154 px (153.6
		// rounded).
		assertEquals((int) Math.round(width * 0.64), activity.findViewById(R.id.userinput).getLayoutParams().width);
		assertEquals((int) Math.round(width * 0.32), activity.findViewById(R.id.enter).getLayoutParams().width);
	}
}
