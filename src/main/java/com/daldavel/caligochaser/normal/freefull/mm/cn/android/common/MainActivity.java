/*
 * Hosts the game's GL surface and connects it to the wrapper layer: onCreate hands the view,
 * renderer, system services and a fallback text-input overlay to WrapperData and
 * WrapperJinterface, then starts the Purchase billing SDK with the shared static listener.
 * Lifecycle methods pause and resume the renderer, event handling, accelerometer listener and
 * music volume, partly through delayed threads that check isGoingtostartActivity. The Uic* methods
 * give native code up to 32 EditText slots addressed by handle. Their bookkeeping in the g_ arrays
 * is written on the calling thread, while the views are built and changed on the UI thread. The
 * static billing part records the pending request in currentReq so that listener callbacks can
 * report results to native code through MMBillingCallback, and it shows result dialogs through a
 * Handler. Numbered dialogs 16 to 22 chain the license, SD-card and Wi-Fi steps that lead to the
 * native resource download.
 */
package com.daldavel.caligochaser.normal.freefull.mm.cn.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.downcheck.DownloadCheck;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.weibo.WeiboEntry;
import com.daldavel.wrapper.GyroManager;
import com.daldavel.wrapper.WrapperActivity;
import com.daldavel.wrapper.WrapperData;
import com.daldavel.wrapper.WrapperDirtyRenderer;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.module.Notice;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import mm.vending.OnPurchaseListener;
import mm.vending.Purchase;

/**
 * Fills in the hooks of WrapperActivity for this build. Fields used here but not declared here,
 * such as wrapperData, wrapperJinterface, wrapperEventHandler, the g_ arrays and resMsg, come from
 * WrapperActivity.
 */
public class MainActivity extends WrapperActivity {

	/* Utility */
	DownloadCheck wrapperDownloadCheck = null;

	/**
	 * Set at the top of onCreate. The static billing methods, the Handler and the listener reach
	 * the activity only through this field, so they work only after onCreate has run.
	 */
	public static MainActivity mainactivity = null; // for static functions

	/* ConnectivityManager */
	private ConnectivityManager connectivityManager = null;

	private final String initText = "正在初始化,请稍后...";

	private Boolean cacheLicense = true;

	/**
	 * Returns true for every key, so each dialog that uses it consumes all keys, Back included,
	 * and can be closed only with its buttons.
	 */
	private DialogInterface.OnKeyListener DialogKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}
	};

	/**
	 * Shared by the Decline, Disagree, Exit and Refuse buttons of the numbered dialogs; each of
	 * them ends the activity.
	 */
	private DialogInterface.OnClickListener ClicktoFinish = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			finish();
		}
	};

	/*
	 * onCreate()
	 * - Initialization Variables
	 * - Initialize Renderer to Surface
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before anything else, because the Notice, DownloadCheck, setActivity and
		// system-service calls below all take mainactivity and would otherwise get null.
		mainactivity = this;
		
		// Must come before the getApplicationInfo lookup and the cache paths further down, which
		// all build on wrapperData.getPackageName().
		wrapperData.setPackageName(getPackageName());
		
		// The layout must be inflated before any findViewById call, including the GL surface
		// lookup on the next line.
		setContentView(R.layout.main);

		wrapperView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		wrapperRenderer = new WrapperDirtyRenderer(wrapperView, mainactivity); // WrapperRenderer

		wrapperNotice = new Notice(mainactivity, wrapperView);
		wrapperDownloadCheck = new DownloadCheck(mainactivity);

		wrapperUserDefined.setActivity(mainactivity);
		wrapperJinterface.setActivity(mainactivity);
		wrapperStatistics.setActivity(mainactivity);
		wrapperInAppPurchase.setActivity(mainactivity);
		context = this;
		// Fills msgMap before purchase.init, so that initShow in onInitFinish finds a text for the
		// init status code instead of showing "null".
		initMsgs();
      
        // The Purchase instance is static and is used by checkLevel, purchaseLevel and
        // purchaseItems; those calls are valid only after this line has run.
        purchase = new Purchase(this, APPID, APPKEY, cacheLicense);
        
        purchase.setTimeout(10000, 10000); 
        
        // Starts SDK initialisation; its result arrives in listener.onInitFinish, which shows a
        // toast and dismisses the shared progress dialog.
        purchase.init(listener);

		
		// WrapperJinterface needs both the view and the renderer to drive rendering from the
		// native side.
		wrapperJinterface.setGLSurfaceView(wrapperView, wrapperRenderer);

		Window wd = getWindow();
		// Keeps the screen on for as long as this window is visible.
		wd.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sensorManager = (SensorManager) mainactivity.getSystemService(Context.SENSOR_SERVICE);
		// This sensor is registered with gyroManager in the delayed thread of onResume and
		// unregistered in the delayed thread of onPause.
		accelerometer_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		// Display.getRotation exists only from FROYO (API 8) on, so older devices get a
		// GyroManager built without orientation and rotation.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
			// Set Gyro-Framework
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			gyroManager = new GyroManager( getResources().getConfiguration().orientation, display.getRotation() );

		} else {
			gyroManager = new GyroManager();
		}

		TelephonyManager telephonyManager = (TelephonyManager)mainactivity.getSystemService(Context.TELEPHONY_SERVICE);
		wrapperJinterface.setTelephonyManager(telephonyManager);

		soundManager.setActivity(mainactivity);
		
		Vibrator vibrator = (Vibrator)mainactivity.getSystemService(Context.VIBRATOR_SERVICE);
		wrapperJinterface.setVibrator(vibrator);

		WifiManager wifiManager = (WifiManager)mainactivity.getSystemService(Context.WIFI_SERVICE);
		wrapperJinterface.setWifiManager(wifiManager);
		
		audioManager = (AudioManager) mainactivity.getSystemService(Context.AUDIO_SERVICE);
		// Seeds the saved in-game volume with the current music volume, so the first resume
		// restores the same level it found.
		previousMediaVolInGame = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    // Hardware Buttons
	    mainactivity.setVolumeControlStream(AudioManager.STREAM_MUSIC); 

		connectivityManager = (ConnectivityManager) mainactivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		wrapperJinterface.setConnectivityManager(connectivityManager);
		
		// Builds the full-screen fallback input overlay. Its colour 0xbb000000 is black with alpha
		// 0xbb (187 of 255). Widths come from setControlWidthbyPercent: on a display 480 px wide
		// the field gets (int)(480*64/100+0.5) = 307 px and each button (int)(153.6+0.5) = 154 px.
		FrameLayout layout = (FrameLayout)findViewById(R.id.hideDefaultInputContainer);

		EditText editField = (EditText) findViewById(R.id.userinput);
		Button EnterButton = (Button) findViewById(R.id.enter);
		Button CancelButton = (Button) findViewById(R.id.cancel);

		layout.setBackgroundColor(0xbb000000);

		// Starts the overlay field empty; showInputControls later fills it with
		// userInputStringOrigin.
		editField.setText(null);

		setControlWidthbyPercent(editField, 64);
		setControlWidthbyPercent(EnterButton, 32);
		setControlWidthbyPercent(CancelButton, 32);

		setEditTextOnKeyListener(editField);
		setDefaultEditTextTextChangedListener(editField);
		setButtonOnClickListener();

		// onPause clears this flag and onResume sets it again, so it tracks whether the activity
		// is in the foreground.
		wrapperData.setAppRunning(true);
		
		PackageManager packManager = mainactivity.getPackageManager();
		try {
			
			// The APK path comes from ApplicationInfo.sourceDir. If the lookup throws, the trace
			// is printed and the APK path is simply not set.
			ApplicationInfo appInfo = packManager.getApplicationInfo(wrapperData.getPackageName(), 0);
			wrapperData.setApkFilePath(appInfo.sourceDir);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		// Empties two resource folders on every start; removeFileRecursive does nothing if a path
		// does not exist.
		removeFileRecursive("/data/data/"+wrapperData.getPackageName()+"/C2S_Res/");
		removeFileRecursive("/sdcard/Android/data/"+wrapperData.getPackageName()+"/files/SE/");

      wrapperData.setAssetManager(mainactivity.getAssets());
      
      weiboEntry = new WeiboEntry();
      WeiboEntry.setActivity(mainactivity);
      
      // InitializeSecurityModule has an empty body, so this call has no effect.
      InitializeSecurityModule();
      
      /*HUB*/
      HubConstant.HubInitializeJNI(this);
      // HubConstant.APPID is set to this package name after HubInitializeJNI has been given the
      // activity.
      HubConstant.APPID = "com.daldavel.caligochaser.normal.freefull.mm.cn.android.common";

	}

	private void InitializeSecurityModule() {
	}
	
	/**
	 * Deletes depth first: each child is removed before its parent, because File.delete does not
	 * remove a non-empty directory. If list() returns null, the children are skipped and the final
	 * delete of the directory fails without notice, since its boolean result is ignored.
	 */
	private void removeFileRecursive(String Path) {
		
		int i = 0;
		File thisfile = new File(Path);
		
		if(thisfile.exists())
		{
			if(thisfile.isDirectory())
			{
				String childfiles [] = thisfile.list();
				if(childfiles!=null){
					for(i = 0;i<childfiles.length;i++) {
						removeFileRecursive(new File(thisfile, childfiles[i]).getPath());
					}
				}
			}
			thisfile.delete();
		}
	}

	/**
	 * @fn    void setBackgroundImageProperty(int ViewPortFlag)
	 * @brief 이미지(배경)의 스케일 타입을 설정한다.
	 * @param ViewPortFlag [in] 뷰포트 위치값
	 */
	@Override
	public void setBackgroundImageProperty(int ViewPortFlag) {
		ImageView imageView = (ImageView) findViewById(R.id.image_bg);
		
		// Flag 1, 2 and 3 align the background to the start, centre and end. Any other value
		// leaves the current scale type unchanged.
		switch(ViewPortFlag){
			case 1 : 
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				break;
			case 2 : 
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
			case 3 :
				imageView.setScaleType(ImageView.ScaleType.FIT_END);
				break;
		}
	}
	
	/**
	 * @fn    void initializeBackgroundImage()
	 * @brief 이미지(배경)을 가져와 이미지 설정을 초기화시킨다.
	 */
	@Override
	public void initializeBackgroundImage() {
		String imagefilename = "MainBackgroundImage";
		
		final ImageView imageView = (ImageView) findViewById(R.id.image_bg);
		
		try {
			// The asset path is GAME_ASSETS_PATH, a slash, the fixed name and RES_NAME_APPEND. On
			// any exception while opening or decoding, the trace is printed and the method
			// returns, so the image stays hidden.
			InputStream is = wrapperData.getAssetManager().open(WrapperData.GAME_ASSETS_PATH+'/'+imagefilename+WrapperData.RES_NAME_APPEND);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		
		// Only the change to VISIBLE is posted to the UI thread, and it runs only after the bitmap
		// has been set successfully.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageView.setVisibility(View.VISIBLE);
			}
		});		
	}
	
	/**
	 * @fn    void dismissBackgroundImage()
	 * @brief 이미지(배경)를 안보이게 설정한다.
	 */
	@Override
	public void dismissBackgroundImage() {
		ImageView imageView = (ImageView) findViewById(R.id.image_bg);
		imageView.setVisibility(View.GONE);
	}
	
	/**
	 * @fn    void ProgressBarStatus(int cur, int total)
	 * @brief 프로그래스 바의 상태를 설정한다.<p>
	 * 설정하고자 하는값(cur)과 최대값(total)을 설정하면 된다.<p>
	 * n/m로 퍼센트상태값을 결정한다.
	 * @param cur   [in] 설정값
	 * @param total [in] 해당 프로그래스 바의 최대값
	 */
	@Override
	public void ProgressBarStatus(int cur, int total) {
		ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar);
		// The ratio is taken in double and the result is truncated. For example, cur 37 and total
		// 150 give 3700/150 = 24.67, so the bar shows 24. A total of 0 gives infinity or NaN,
		// which the cast turns into Integer.MAX_VALUE or 0.
		progress.setProgress((int) ((double)cur*100/total));
	}
	
	/**
	 * @fn    void InitializeProgressStatus(String text)
	 * @brief 프로그래스 바의 정보를 초기화한다.<p>
	 * 화면에 표시될 텍스트와 화면의 가로크기의 0%를 설정한다.
	 * @param text [in] 출력하고자하는 텍스트
	 */
	@Override
	public void InitializeProgressStatus(String text) {
		TextView progress_text = (TextView) findViewById(R.id.progress_text);
		progress_text.setText(text);
		// Calling with 0 of 1 resets the bar to 0 without dividing by zero.
		ProgressBarStatus(0,1);
		
		RelativeLayout progresslayout = (RelativeLayout) findViewById(R.id.ProgressStatus);
			
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) progresslayout.getLayoutParams();
		View skin_bottom = mainactivity.findViewById(R.id.Skin_for_CENTER_BOTTOM);
		// Places the progress area above the bottom skin when that skin is shown, and at the
		// bottom edge of the parent otherwise. setSkinProperty should therefore run first, because
		// it decides whether the skin is visible.
		if(skin_bottom.getVisibility() == View.GONE)
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		else
			rlp.addRule(RelativeLayout.ABOVE, skin_bottom.getId());
		progresslayout.setLayoutParams(rlp);	
		}
	
	/*
	 *  Override Base-Class Function
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Order matters here: events are held and isGoingtostartActivity is set before the delayed
		// work starts. A pending onResume thread that wakes up after this point sees the flag and
		// skips its volume and sensor changes.
		wrapperData.setAppRunning(false);
		//onPause가 되어 백그라운드에 있으므로,
		//이벤트취소
		//onResume할때 복구시킴..
		wrapperEventHandler.setHoldEvent(true);

		isGoingtostartActivity = true;

		// Clears touch-point tracking so that no pointer stays pressed while the activity is in
		// the background; onResume resets it again.
		wrapperEventHandler.ResetPointCount();
		// The soft keyboard is hidden only when the overlay or a native text field was in use,
		// which are the same two cases in which onResume shows it again.
		if(WrapperJinterface.IsShowInputControls || g_focusededitText != null) {
			InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
		}
		
    	wrapperInAppPurchase.onPause();
    	
		// After 400 ms, saves the in-game music volume, restores the volume saved when the game
		// was last resumed, and stops accelerometer events. The work runs on a separate thread, so
		// onPause returns without waiting.
		Thread delayedThread = new Thread() {
			public void run() {
				try { 
					Thread.sleep(400);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				previousMediaVolInGame = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				
		    	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMediaVolOutOfGame, 0);

				sensorManager.unregisterListener(gyroManager);
			}
		};
		delayedThread.start();
		
    	// The renderer is paused last, after the delayed thread has started.
    	wrapperRenderer.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The renderer resumes first, before the app is marked running and events are released at
		// the end of this method.
		wrapperRenderer.onResume();
		wrapperData.setAppRunning(true);
		
		// Runs 450 ms after resume, unless the activity has been paused again by then. It saves
		// the outside volume, restores the in-game one and registers the GyroManager for
		// accelerometer events at the fastest rate.
		Thread delayedThread = new Thread() {
			public void run() {
				try { 
					Thread.sleep(450);
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(isGoingtostartActivity) return;

				previousMediaVolOutOfGame = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMediaVolInGame, 0); 
				sensorManager.registerListener(gyroManager, accelerometer_sensor, SensorManager.SENSOR_DELAY_FASTEST);
							    
			}
		};
		delayedThread.start();
		
		// Lets the in-app purchase wrapper resume, mirroring its onPause call.
		wrapperInAppPurchase.onResume();
		
		wrapperEventHandler.ResetPointCount();
		// Reopens the keyboard only for the cases that onPause hid it for. The target is the
		// focused native field if there is one, and the overlay field otherwise. The 500 ms delay
		// runs on its own thread.
		if(WrapperJinterface.IsShowInputControls || g_focusededitText != null) {
			final EditText text;
			if(g_focusededitText == null) text = (EditText) findViewById(R.id.userinput);
			else text = g_focusededitText;
			Thread showSoftkeyboard = new Thread() {
				public void run() {
					try { 
						Thread.sleep(500);
					} catch(Exception e) {
						e.printStackTrace();
					}
					InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			        IMM.showSoftInput(text, InputMethodManager.SHOW_FORCED);
				}
			};
			showSoftkeyboard.start();		
		}
		// Cleared right away, before the 450 ms thread checks it, so a resume with no new pause
		// lets that thread restore volume and sensors.
		isGoingtostartActivity = false;
		//이벤트 복구.. 원래대로..
		wrapperEventHandler.setHoldEvent(false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		

		// All sounds are stopped before the process exits, since the exit does not wait for
		// playback.
		soundManager.StopAll(true);

		// 잠시 기다린 후 프로세스를 종료한다.
		Thread delayedThread = new Thread() {
			public void run() {
				try { 
					Thread.sleep(450);
				} catch(Exception e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		};
		delayedThread.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an id outside 16 to 22, so the framework gets no dialog for it. Through
		// showDialog(int) the framework creates each id once and reuses it, so resMsg is read only
		// the first time.
		AlertDialog dialog = null;

		// Start of the chain: ACCEPT opens 17 and Decline finishes the activity.
		if(id == 16) { // Process License
			String INSTALLGUIDE = "";
			String RECOMMENDATIONS = "";
			String LICENSETERMS_LICENSE = "";
			
			INSTALLGUIDE += "Install Guide\n\nPlease make sure your SD-Card is inserted before installing this game. More than 3.15 MB space is required to download the additional resources within your SD-Card.\n\n\n";
			
			RECOMMENDATIONS += "Recommendations\n\n";
			RECOMMENDATIONS += "* Installing additional resources will not affect any data loss to the players with previous versions.\n";
			RECOMMENDATIONS += "* If this screen appears, even if you have successfully loaded the game after downloading the additional resources, check the status of your SD-Card and restart your application.\n";
			RECOMMENDATIONS += "* If your SD-Card does not hold any problem, this might have occurred due to the few possible malfunctions. Please re-install the additional resources.\n";
			
			LICENSETERMS_LICENSE += "\n\nLicense Terms\n\nPlease read the below License Terms carefully and if you do not accept these terms, you shall not install and use this game software.\n\n1. LICENSE\n\nExample Games grants you a non-exclusive, non-transferable, limited right and license to install and use the software.\nAny terms and the rights granted to you, the user, by Example Games do not give you any title to or ownership of this game software and should not be construed as a sale or transfer of any intellectual property rights in or to this game software.\n\n";
			LICENSETERMS_LICENSE += "2. RESTRICTIONS:\n\nYou shall not,\n1) Use, copy, transfer or distribute this game software or part of it;\n2) Modify, merge, translate, decompile or reverse engineer or create derivative works out of this game software;\n3) Rent, loan, charge or otherwise deal in this game software or any part or interest therein or under this License Terms;\n4) Use the software for any illegal or immoral purposes;\n5) Sell, license, distribute or otherwise transfer this software or and copies without the express consent of us.\n\nInstallation will be proceeded if you accept these License Terms.";
			
			resMsg = INSTALLGUIDE + RECOMMENDATIONS + LICENSETERMS_LICENSE;
			
			dialog = new AlertDialog.Builder(mainactivity)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("License")
				.setMessage(resMsg)
				.setPositiveButton("ACCEPT", 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){
						// This int call resolves to Activity.showDialog(int), not to the static
						// showDialog(Context, String) further down.
						showDialog(17);
					}})
				.setNegativeButton("Decline", ClicktoFinish)
				.setOnKeyListener(DialogKeyListener)
				.create();
		} else if (id == 17) { // Process SD Card Mounted 
			resMsg = "Additional resources will be downloaded to your SD card.\nDo you agree?";

            dialog = new AlertDialog.Builder(mainactivity)
            	.setIcon(R.drawable.alert_dialog_icon)
            	.setTitle("SD-Card Notice")
            	.setMessage(resMsg)
            	.setPositiveButton("Agree",
            		new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton){
            				// Agree branches three ways: storage mounted and GetActiveWifi() equal
            				// to 1 leads to 19, mounted without Wi-Fi leads to 20, and storage not
            				// mounted leads to 18.
            				String state = Environment.getExternalStorageState();
            				if(Environment.MEDIA_MOUNTED.equals(state)) {
            					if(WrapperJinterface.GetActiveWifi() == 1) 
            						showDialog(19);
            					else
            						showDialog(20);
            				}
            				else {
            					showDialog(18);
            				}}}) 
                .setNegativeButton("Disagree", ClicktoFinish)
                .setOnKeyListener(DialogKeyListener)
                .create();
		} else if (id == 18) { // Process SD Card ERROR 
			resMsg = "Unwritable SD-card.\nYou need a writable SD-card.";

            dialog = new AlertDialog.Builder(mainactivity)
            	.setIcon(R.drawable.alert_dialog_icon)
            	.setTitle("SD-Card Error")
            	.setMessage(resMsg)
            	.setPositiveButton("ACCEPT", ClicktoFinish)                
                .setOnKeyListener(DialogKeyListener)
                .create();
		} else if(id == 19) { // Process WIFI check when SD Card Mounted
			resMsg = "Wi-fi connection is available, now.\nDo you want to download the additional resources by using Wi-fi networks?";

           	dialog = new AlertDialog.Builder(mainactivity)
            	.setIcon(R.drawable.alert_dialog_icon)
            	.setTitle("Wi-fi Notice")
            	.setMessage(resMsg)
            	.setPositiveButton("Agree",
            		new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton){
            				// Agree starts the native resource download over the active Wi-Fi
            				// connection.
            				wrapperJinterface.callNativeDownloadProcess();
						}}) 
                .setNegativeButton("Disagree", ClicktoFinish)
                .setOnKeyListener(DialogKeyListener)
                .create();
        } else if(id == 20) { // Wi-fi not available
        	resMsg = "Currently, Wi-fi connection is not available. Use 3g Networks or go to the 'Settings' to check your Wi-fi Networks.";	

           	dialog = new AlertDialog.Builder(mainactivity)
            	.setIcon(R.drawable.alert_dialog_icon)
            	.setTitle("Wi-fi Error")
            	.setMessage(resMsg)
            	.setPositiveButton("Retry",  
            		new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton){
            				// Retry checks Wi-Fi again: if it is now active the Wi-Fi offer (19)
            				// opens, otherwise the recheck-failed dialog (21) opens. The neutral
            				// button downloads at once.
            				if(WrapperJinterface.GetActiveWifi() == 1)
            					showDialog(19);
            				else
            					showDialog(21);
            				}})
				.setNeutralButton("Use 3G Network", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							wrapperJinterface.callNativeDownloadProcess();
						}})
                .setNegativeButton("Exit", ClicktoFinish)               
                .setOnKeyListener(DialogKeyListener)
                .create();
        } else if(id == 21) { // Wi-fi recheck failed
        	resMsg = "Still, unable to connect to Wi-fi networks. Would you like to use 3g networks to download it?";	

           	dialog = new AlertDialog.Builder(mainactivity)
            	.setIcon(R.drawable.alert_dialog_icon)
            	.setTitle("Wi-fi recheck error")
            	.setMessage(resMsg)
            	.setPositiveButton("Use 3G Network", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							// In this last fallback the only paths are downloading over the mobile
							// network or finishing the activity.
							wrapperJinterface.callNativeDownloadProcess();
						}})
                .setNegativeButton("Refuse", ClicktoFinish)               
                .setOnKeyListener(DialogKeyListener)
                .create();
        } else if(id == 22) { // Download failed
        	// Dialog 22 is not reached from the other dialogs here; it is shown by whichever code
        	// reports a failed download, and it only lets the user finish the activity.
        	resMsg = "Download failed. Please restart application.";

        	dialog = new AlertDialog.Builder(mainactivity)
            	.setIcon(R.drawable.alert_dialog_icon)
            	.setTitle("Download error")
            	.setMessage(resMsg)
            	.setPositiveButton("ACCEPT", ClicktoFinish)          
                .setOnKeyListener(DialogKeyListener)
                .create();
	    }

		return dialog;
	}

	/**
	 * @fn    void NetBillConnect(int TelecomIdx)
	 * @brief 이 빌드에서는 아무 동작도 하지 않는다.
	 * @param TelecomIdx [in] 통신사 번호 정보
	 */
	@Override
	public void NetBillConnect(int TelecomIdx) {
	}

	/**
	 * @fn    void NetBillSocketConnect(String addr, int port, boolean _boolean, int TelecomIdx)
	 * @brief 이 빌드에서는 아무 동작도 하지 않는다.
	 * @param addr		 [in] 접속할 주소값
	 * @param port		 [in] 접속할 포트값
	 * @param _boolean   [in] 사용되지 않는 변수
	 * @param TelecomIdx [in] 통신사 번호 정보
	 */
	@Override
	public void NetBillSocketConnect(String addr, int port, boolean _boolean, int TelecomIdx) {
	}

	/**
	 * @fn    void NetBillSocketWrite(byte[] out, int out_size, int TelecomIdx) 
	 * @brief 이 빌드에서는 아무 동작도 하지 않는다.
	 * @param out 	      [in] 패킷에 담길 데이터
	 * @param out_size    [in] 패킷에 담길 데이터의 크기
	 * @param TelecomIdx  [in] 통신사 번호 정보
	 */
	@Override
	public void NetBillSocketWrite(byte[] out, int out_size, int TelecomIdx) {
	}

	/**
	 * @fn    void NetBillSocketRead(byte[] in, int in_len, int TelecomIdx)
	 * @brief 이 빌드에서는 아무 동작도 하지 않는다.
	 * @param in          [out] 받을 패킷데이터
	 * @param in_len      [in]  받을 정보의 길이
	 * @param TelecomIdx  [in]  통신사 번호 정보
	 */
	@Override
	public void NetBillSocketRead(byte[] in, int in_len, int TelecomIdx) {
	}

	/**
	 * @fn    void NetBillSocketClose(int TelecomIdx)
	 * @brief 이 빌드에서는 아무 동작도 하지 않는다.
	 * @param TelecomIdx [in] 통신사 번호 정보
	 */
	@Override
	public void NetBillSocketClose(int TelecomIdx) {
	}

	/**
	 * @fn    void NetBillClose(int TelecomIdx)
	 * @brief 이 빌드에서는 아무 동작도 하지 않는다.
	 * @param TelecomIdx [in] 통신사 번호 정보
	 */
	@Override
	public void NetBillClose(int TelecomIdx) {
	}

    /**
     * Play to InApp-Purchase
     * @param itemNumber : 인앱결제로 구매할 아이템 번호
     * @param itemID : 결제를 위해 필요한 ID값
     * @param byMarket : 구매로 인해 연결된 마켓
     */
	@Override
	public void runInAppPurchase(int itemNumber, String itemID, final int byMarket) {

	       // Item number and ID are stored before the posted Runnable runs. That Runnable's switch
	       // has only an empty default, so byMarket changes nothing in this build.
	       wrapperInAppPurchase.setItemNumber(itemNumber);
	       wrapperInAppPurchase.setItemID(itemID);
	       	    	    
	       runOnUiThread(new Runnable() {
	           public void run() {
	              switch(byMarket)
	              {
	                 default:	                    
	                     break;
	              }
	           }
	       });
	}
	
	/**
	 * @fn    void showInputControls(boolean enabled)
	 * @brief 입력기관련을 활성화 또는 비활성화시킨다.
	 * @param enabled [in] true : 활성화 | false : 비활성화
	 */
	@Override
	public void showInputControls(boolean enabled) {
		FrameLayout layout = (FrameLayout) findViewById(R.id.hideDefaultInputContainer);
		// The overlay's visibility and the event handler's input-controls state are always changed
		// together.
		layout.setVisibility((enabled) ? View.VISIBLE : View.GONE);
		wrapperEventHandler.setShowInputControls(enabled);
		InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(!enabled) {
	        // When input is turned off, the keyboard is hidden and focus goes back to the GL view,
	        // so key events reach the game again.
	        IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);	    		
			wrapperView.requestFocus();
		} else {
	    	EditText editField = (EditText) findViewById(R.id.userinput); 	    	
	    	// Requires userInputStringOrigin to be non-null, because its length is read next. The
	    	// caret is placed after the last character, so "abc" puts it at position 3.
	    	editField.setText(WrapperJinterface.userInputStringOrigin);
	    	editField.setSelection(WrapperJinterface.userInputStringOrigin.length());
	    	editField.requestFocus();
	    	IMM.showSoftInput(editField, InputMethodManager.SHOW_FORCED);
		}
	}
	
	/**
	 * @fn    void InitializeExitButton()
	 * @brief 다운로드 뷰의 종료 버튼 위치를 초기화시킨다.
	 */
	@Override
	public void InitializeExitButton() {
		Button exit_btn = (Button) findViewById(R.id.DView_Exit_Btn);
			
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) exit_btn.getLayoutParams();
		View skin_top = mainactivity.findViewById(R.id.Skin_for_CENTER_TOP);
		
		// Mirrors InitializeProgressStatus at the top edge: the exit button goes below the top
		// skin when that skin is shown, and to the parent's top otherwise.
		if(skin_top.getVisibility() == View.GONE)
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			rlp.addRule(RelativeLayout.BELOW, skin_top.getId());
		exit_btn.setLayoutParams(rlp);
	}
	
	/**
	 * @fn    void showDownloadView(boolean enabled)
	 * @brief 리소스 다운로드 뷰를 활성화 또는 비활성화시킨다.
	 * @param enabled [in] true : 활성화 | false : 비활성화
	 */
	@Override
	public void showDownloadView(boolean enabled) {
		Button exit_btn = (Button) findViewById(R.id.DView_Exit_Btn);
		RelativeLayout progresslayout = (RelativeLayout) findViewById(R.id.ProgressStatus);
		
		// The exit button and the progress area are always shown and hidden together.
		if(enabled){
			exit_btn.setVisibility(View.VISIBLE);
			progresslayout.setVisibility(View.VISIBLE);
		}
		else{
			exit_btn.setVisibility(View.GONE);
			progresslayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @fn    void initializeDownloadView()
	 * @brief 리소스 다운로드 뷰를 초기화시킨다.
	 */
	@Override
	public void initializeDownloadView() {
		Button ExitButton = (Button) findViewById(R.id.DView_Exit_Btn);
		ExitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The exit button only asks native code to stop the download; it does not close
				// any view itself.
				wrapperJinterface.callNativeForceStopDownload();
				}
		});
	}
	
	/**
	 * @fn    void setSkinProperty(int ViewPortFlag)
	 * @brief 뷰의 테두리 관련 스킨을 설정한다.
	 * @param ViewPortFlag [in] 화면에 적용하고자 하는 스킨의 벡터값
	 */
	@Override
	public void setSkinProperty(int ViewPortFlag) {
		
		// get window size
		int screen_height = WrapperJinterface.GetRealScreenHeight();
		// Real and game sizes come from WrapperJinterface. The difference between them, as a
		// percent of the real size, gives the room left for the skins.
		int game_height =  WrapperJinterface.GetScreenHeight();
		int screen_width = WrapperJinterface.GetRealScreenWidth();
		int game_width = WrapperJinterface.GetScreenWidth();
		
		// Worked example: real height 800 and game height 720 give (80/800)*100 = 10%. With flag 1
		// the bottom skin gets 10% of the display height, with flag 2 the top and bottom skins get
		// 5% each (40 px on an 800 px display), and with flag 3 the top skin gets 10%.
		double rate_height = (double)(screen_height - game_height)/screen_height*100.0;
		double rate_width = (double)(screen_width - game_width)/screen_width*100.0;
		
		View skin_top =  findViewById(R.id.Skin_for_CENTER_TOP);
		View skin_bottom = findViewById(R.id.Skin_for_CENTER_BOTTOM);
		
		// 게임 별로 스킨 설정 수정이 필요하면 해 주어야 하는 부분
		if(screen_height != game_height) {
			switch(ViewPortFlag) {
			case 1 :
				skin_bottom.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_bottom, rate_height);	
				break;
			case 2 :
				skin_top.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_top, rate_height / 2.0);
				skin_bottom.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_bottom, rate_height / 2.0);
				break;
			case 3 :
				skin_top.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_top, rate_height);
				break;
			}
		}
		
		View skin_center_left = findViewById(R.id.Skin_for_CENTER_LEFT);
		View skin_center_right = findViewById(R.id.Skin_for_CENTER_RIGHT);
		// Side bars are shown only for the centred viewport (flag 2), each taking half of the
		// spare width. In every other case they are hidden.
		if(screen_width != game_width &&  ViewPortFlag == 2) {
			skin_center_left.setVisibility(View.VISIBLE);
			skin_center_right.setVisibility(View.VISIBLE);
			setControlWidthbyPercent(skin_center_left, rate_width / 2.0);
			setControlWidthbyPercent(skin_center_right, rate_width / 2.0);
		} else {
			skin_center_left.setVisibility(View.GONE);
			skin_center_right.setVisibility(View.GONE);
		}
	}

	
    private void setControlWidthbyPercent(View view, double percent) {
		
		Display disp = getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Adding 0.5 before the int cast rounds non-negative sizes to the nearest pixel: 153.6
		// becomes 154 and 153.4 becomes 153.
		lp.width = (int) (disp.getWidth() * percent / 100.0 + 0.5);

		view.setLayoutParams(lp);
	}

	private void setControlHeightbyPercent(View view, double percent) {
		
		Display disp = getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Same rounding as the width helper, but based on the display height.
		lp.height = (int) (disp.getHeight() * percent / 100.0 + 0.5);

		view.setLayoutParams(lp);
	}
	
	/**
	 * Sets the width to an exact pixel value. It is used for native text fields, whose sizes
	 * arrive in pixels.
	 */
	private void setControlWidthbyPixel(View view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		view.setLayoutParams(lp);
	}

	private void setControlHeightbyPixel(View view, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}
	
	/**** UserInput ****/
	private void UserInputOver(EditText editField, String str){
		
		// The field is cleared first. The result is then stored in the static userInputString
		// before the native call, which must find it already there.
		editField.setText(null);

		WrapperJinterface.userInputString = str;

		wrapperJinterface.callNativeDefaultUserInput();
	}
	
	private void setEditTextOnKeyListener(EditText edit){
		edit.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event){
				// Acts only on ACTION_DOWN, so each key press submits once. Enter submits the
				// typed text and consumes the key. Back submits the unchanged original text and
				// returns false, so the key continues on to the activity's onKeyDown.
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(KeyEvent.KEYCODE_ENTER == keyCode) {
						EditText editField = (EditText) findViewById(R.id.userinput);
						UserInputOver(editField, editField.getText().toString());
						return true;
					} else if(KeyEvent.KEYCODE_BACK == keyCode) {
						EditText editField = (EditText) findViewById(R.id.userinput);
						UserInputOver(editField, WrapperJinterface.userInputStringOrigin);
						}
					}
				return false;
			}			
		});		
	}

	private void setButtonOnClickListener(){
		Button EnterButton = (Button) findViewById(R.id.enter);
		EnterButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				EditText editField = (EditText) findViewById(R.id.userinput);
				// Enter button: same result as the Enter key.
				UserInputOver(editField, editField.getText().toString());
			}
		});
		
		Button CancelButton = (Button) findViewById(R.id.cancel);
		CancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				EditText editField = (EditText) findViewById(R.id.userinput);
				// Cancel button: submits userInputStringOrigin, so native code gets back the text
				// it started with, just as with the Back key.
				UserInputOver(editField, WrapperJinterface.userInputStringOrigin);
			}
		});
	}	
	
	private void setDefaultEditTextTextChangedListener(EditText edit){
		// All three callbacks are empty, so this watcher has no effect on the overlay field.
		edit.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
			
		});
		
		
	}
	
	private void setEditTextFocusChangedListener(EditText edit, final int index){
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			public void onFocusChange(View view, boolean hasFocus) {
				// Keeps g_focusededitText in step with focus; onPause and onResume use it to
				// decide on the keyboard, and destroy clears it. Native code gets state 0 when
				// focus is gained and 1 when it is lost; text changes use 2.
				if(hasFocus)
				{
					g_focusededitText = (EditText)view;
				}
				else
				{
					g_focusededitText = null;
				}
				wrapperJinterface.callNativeUserInput(g_userInputCB[index],index,(hasFocus)?0:1);
				
			}
			
		});
	}
	
	private void setEditTextTextChangedListener(EditText edit, final int index){

		g_TextWatcher[index] = new TextWatcher(){

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The keyboard-type and secure setters raise these flags just before they call
				// setInputType. The next onTextChanged is then skipped and one flag cleared,
				// secure first. When neither flag is set, the text is copied into g_Text and
				// native code is told with state 2.
				if(!g_justSecureChanged && !g_justkeyboardChanged ){
					g_Text[index] = g_editText[index].getText().toString();
					wrapperJinterface.callNativeUserInput(g_userInputCB[index],index,2);
					}
				else{
					
					if(g_justSecureChanged){
						g_justSecureChanged = false;
					}
					else if(g_justkeyboardChanged){
						g_justkeyboardChanged = false;
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}			
			
		};
		
		// The watcher is kept in g_TextWatcher so that UicDestroyTextInput can remove this same
		// instance.
		edit.addTextChangedListener(g_TextWatcher[index]);
	}

	private void setEditTextEditorActionListener(EditText edit, final int index){
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME Done removes focus through UicSetTextInputProperty_FOCUS. That hides the
				// keyboard, and the focus listener then reports state 1 to native code. Returning
				// false lets the default action run as well.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					UicSetTextInputProperty_FOCUS(index, false);
				}
				return false;
			}
			
		});
	}

	
	private int GetAvailableIndexOfEditText(){
		
		// Returns the lowest free slot in 0 to 31, so freed handles are reused: after slot 3 is
		// destroyed, the next create returns 3 again. When all 32 are in use it returns -1.
		for(int i=0; i<32; i++){
			if(!g_checkflag[i]) return i;
		}
		
		return -1;
	}
	
	/**
	 * @fn    int UicCreateTextInput(int x, int y, int w, int h, int type, int cb)
	 * @brief UIComponent에서 호출되는 Java의 EditTextBox 생성 함수이다.
	 * @param x		[in] X좌표
	 * @param y		[in] Y좌표
	 * @param w		[in] Width 가로길이
	 * @param h		[in] Height 세로길이
	 * @param type	[in] 입력 (multi-line:1 | default:0)
	 * @param cb	[in] 콜백코드값
	 * @return Handler 반환값
	 */
	@Override
	public int UicCreateTextInput(final int x, final int y, final int w, final int h, final int type, final int cb) {

		final int index = GetAvailableIndexOfEditText();

		// Bookkeeping is written on the calling thread, so the returned handle passes g_checkflag
		// at once. The EditText and its frame exist only after the UI-thread runnable has run;
		// until then the getters that read the view answer -1.
		g_checkflag[index] = true;
		g_Text[index] = "";
		g_frameData[index] = new int[4];
		g_frameData[index][0] = x;
		g_frameData[index][1] = y;
		g_frameData[index][2] = w;
		g_frameData[index][3] = h;
		g_BackColor[index] = Color.WHITE;
		g_TextColor[index] = Color.BLACK;
		g_keyboardType[index] = 0;

		runOnUiThread(new Runnable(){

			public synchronized void run() {
				// The frame fills the InputContainer, and its left and top padding place the
				// field: x 40 and y 100 put the field's top-left corner 40 px right of and 100 px
				// below the container's corner. The field's own padding is zero, so its text
				// starts at its edge.
				g_frameLayout[index] = new FrameLayout(mainactivity);
				g_frameLayout[index].setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				g_editText[index] = new EditText(mainactivity);
				g_frameLayout[index].addView(g_editText[index]);
				g_frameLayout[index].setPadding(x, y, 0,
						 0);
				g_editText[index].setPadding(0, 0, 0, 0);
				setControlWidthbyPixel(g_editText[index], w);
				setControlHeightbyPixel(g_editText[index], h);
				FrameLayout layout = (FrameLayout) findViewById(R.id.InputContainer);
				layout.addView(g_frameLayout[index]);
				// Type 0 gives single-line text and 1 gives multi-line text; any other type keeps
				// EditText's default input type.
				if(type == 0) g_editText[index].setInputType(android.text.InputType.TYPE_CLASS_TEXT);
				else if(type == 1) g_editText[index].setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);

				// The callback code is stored on the UI thread, before the listeners that pass it
				// to native code are attached.
				g_userInputCB[index] = cb;
				
				setEditTextTextChangedListener(g_editText[index],index);
				setEditTextFocusChangedListener(g_editText[index],index);
				setEditTextEditorActionListener(g_editText[index],index);
			}

		});
		
		return index;
	}

	/**
	 * @fn    int UicDestroyTextInput(int handle)
	 * @brief Handle에 해당하는 객체를 Destroy시키는 함수
	 * @param handle [in] EditText Handler
	 * @return 0(Success) | -1(Fail)
	 */
	@Override
	public int UicDestroyTextInput(final int handle) {

		// The handle must lie in 0 to 31. A slot that is already free returns -1, so a second
		// destroy of the same handle is refused.
		if(!g_checkflag[handle]) return -1;

		// The slot is freed on the calling thread. The listeners are detached, the views removed
		// and their references cleared later on the UI thread, after the runnable that built
		// them, and the GL view then takes focus back.
		g_checkflag[handle] = false;
		g_Text[handle] = null;
		g_frameData[handle] = null;

		runOnUiThread(new Runnable(){

			public synchronized void run() {
				g_editText[handle].setOnFocusChangeListener(null);
				g_editText[handle].removeTextChangedListener(g_TextWatcher[handle]);
				g_editText[handle].setOnEditorActionListener(null);
				g_TextWatcher[handle] = null;
				// Cleared so that onPause and onResume do not try to work with a field that has
				// been removed.
				if(g_focusededitText == g_editText[handle]) g_focusededitText = null;
				g_frameLayout[handle].removeView(g_editText[handle]);
				FrameLayout layout = (FrameLayout) findViewById(R.id.InputContainer);
				layout.removeView(g_frameLayout[handle]);
		        InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);		    		
				wrapperView.requestFocus();
				g_editText[handle] = null;
				g_frameLayout[handle] = null;
				g_userInputCB[handle] = 0;
			}
			
		});
		
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_TEXT(int handle, String str)
	 * @brief Handle에 해당하는 객체의 텍스트내용을 설정하는 함수
	 * @param handle [in] EditText Handler
	 * @param str	 [in] 설정하고자 하는 텍스트값
	 * @return 0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_TEXT(final int handle, String str) {
		if(!g_checkflag[handle]) return -1;
		
		// The cached text is updated at once, so the getters return it before the UI thread runs.
		// setText then fires onTextChanged, which copies the text back and notifies native code
		// with state 2 unless a flag is pending.
		g_Text[handle] = str;
		
		runOnUiThread(new Runnable(){
			public synchronized void run() {
				g_editText[handle].setText(g_Text[handle]);
			}
			
		});
		
		return 0;
	}
	
	/**
	 * @fn    int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle, int align)
	 * @brief Handle에 해당하는 객체의 수평 정렬을 설정하는 함수
	 * @param handle [in]	 EditText Handler
	 * @param align  [in]    정렬 (2:Center | 3:Left | 4:Right)
	 * @return  0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(final int handle, final int align) {
		if(!g_checkflag[handle]) return -1;
		
		runOnUiThread(new Runnable() {
			public synchronized void run() {
				
				int beforeGravity = g_editText[handle].getGravity();
				// Only the horizontal bits are replaced; the vertical ones stay. TOP|LEFT with
				// align 4 becomes TOP|RIGHT. An align outside 2 to 4 changes nothing, yet 0 is
				// still returned.
				beforeGravity = beforeGravity & ~Gravity.HORIZONTAL_GRAVITY_MASK;
				
				switch(align) {
				case 2:
					g_editText[handle].setGravity(beforeGravity | Gravity.CENTER_HORIZONTAL);	
					break;
				case 3:
					g_editText[handle].setGravity(beforeGravity | Gravity.LEFT);
					break;
				case 4:
					g_editText[handle].setGravity(beforeGravity | Gravity.RIGHT);
					break;
				}
			}
		});
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle, int align)
	 * @brief Handle에 해당하는 객체의 수직 정렬을 설정하는 함수
	 * @param handle [in]	 EditText Handler
	 * @param align  [in]    정렬 (0:Top | 1:Bottom | 2:Center)
	 * @return  0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(final int handle, final int align) {
		if(!g_checkflag[handle]) return -1;

		runOnUiThread(new Runnable() {
			public synchronized void run() {
				
				int beforeGravity = g_editText[handle].getGravity();
				// Only the vertical bits are replaced. Align 0 is top, 1 is bottom and 2 is
				// centre; any other value leaves gravity as it is.
				beforeGravity = beforeGravity & ~Gravity.VERTICAL_GRAVITY_MASK;
				switch(align) {
					case 0:
						g_editText[handle].setGravity(beforeGravity | Gravity.TOP);
						break;
					case 1:
						g_editText[handle].setGravity(beforeGravity | Gravity.BOTTOM);
						break;
					case 2:
						g_editText[handle].setGravity(beforeGravity | Gravity.CENTER_VERTICAL);
						break;
						}
			}
		});
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_FRAME(final int handle, final int[] frame)
	 * @brief Handle에 해당하는 객체의 프레임크기(위치 등)를 설정하는 함수
	 * @param handle [in] EditText Handler
	 * @param frame  [in] 설정할 프레임값 (x, y, w, h)
	 * @return   0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_FRAME(final int handle, final int[] frame) {
		if(!g_checkflag[handle]) return -1;
		
		// frame must hold at least four values (x, y, w, h). They are copied into the stored array
		// in place, so an array returned earlier by the FRAME getter shows the new values too.
		g_frameData[handle][0] = frame[0];
		g_frameData[handle][1] = frame[1];
		g_frameData[handle][2] = frame[2];
		g_frameData[handle][3] = frame[3];
		
		runOnUiThread(new Runnable(){

			public synchronized void run() {
				// As in creation, x and y become the frame's padding, while w and h set the
				// field's size in pixels.
				g_frameLayout[handle].setPadding(frame[0], frame[1],
						0, 0);
				setControlWidthbyPixel(g_editText[handle], frame[2]);
				setControlHeightbyPixel(g_editText[handle], frame[3]);
			}
			
		});
		
		return 0;
	}
	
	/**
	 * @fn    int UicSetTextInputProperty_TEXT_COLOR(int handle, int color)
	 * @brief Handle에 해당하는 객체의 텍스트 색상을 설정하는 함수
	 * @param handle [in] EditText Handler
	 * @param color  [in] 텍스트색상으로 설정하고자 하는 색상값(ARGB)
	 * @return   0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_TEXT_COLOR(final int handle, final int color) {
		if(!g_checkflag[handle]) return -1;

		// The UI thread reads the cached colour when it runs, so of two quick calls both runnables
		// apply the later colour.
		g_TextColor[handle] = color;
		
		runOnUiThread(new Runnable(){

			public synchronized void run() {
				g_editText[handle].setTextColor(g_TextColor[handle]);
			}
			
		});
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_BACK_COLOR(int handle, int color)
	 * @brief Handle에 해당하는 객체의 백그라운드 색상을 설정하는 함수
	 * @param handle [in] EditText Handler
	 * @param color  [in] 백그라운드색상으로 설정하고자 하는 색상값(ARGB)
	 * @return   0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_BACK_COLOR(final int handle, final int color) {
		if(!g_checkflag[handle]) return -1;
		
		// Same pattern as the text colour: cached first, then read when the posted Runnable runs.
		g_BackColor[handle] = color; 
		
		runOnUiThread(new Runnable(){

			public synchronized void run() {
				g_editText[handle].setBackgroundColor(g_BackColor[handle]);
			}
			
		});
		return 0;
	}

	@Override
	public int UicSetTextInputProperty_KEYBOARD_TYPE(final int handle, final int type) {
		// Types are 0 normal text, 1 URI, 2 e-mail and 3 number; anything else returns -1. The
		// stored type is what the getter reports, even before the UI thread applies it.
		if(!g_checkflag[handle] || type < 0 || type > 3) return -1;

		g_keyboardType[handle] = type;
		
		runOnUiThread(new Runnable(){

			public synchronized void run() {
				int beforeType = g_editText[handle].getInputType();
				
				switch(g_keyboardType[handle]){
				case 0 :
					// Changes the input type only if the class or variation differ from the
					// target. A secure text field has the password variation, so it always enters
					// this branch and is rewritten with the same bits. The secure state is read
					// before any bits change, so case 0 keeps it.
					if((beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_TEXT 
							|| (beforeType & android.text.InputType.TYPE_MASK_VARIATION) != android.text.InputType.TYPE_TEXT_VARIATION_NORMAL){
						if( (beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_TEXT){
							g_justkeyboardChanged = true;
						}
						int secure = (UicGetTextInputProperty_SECURE(handle)==1)?1:0;
						beforeType = beforeType & ~android.text.InputType.TYPE_MASK_CLASS;
						beforeType = beforeType | android.text.InputType.TYPE_CLASS_TEXT;
						beforeType = beforeType & ~android.text.InputType.TYPE_MASK_VARIATION;
						beforeType = (secure == 1)? beforeType | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD : beforeType;
						g_editText[handle].setInputType(beforeType);
					}
					break;

				case 1 :
					if((beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_TEXT 
							|| (beforeType & android.text.InputType.TYPE_MASK_VARIATION) != android.text.InputType.TYPE_TEXT_VARIATION_URI){
						// g_justkeyboardChanged is raised only when the class itself changes. It
						// is not raised when a text field only changes its variation.
						if( (beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_TEXT){
							g_justkeyboardChanged = true;
							beforeType = beforeType & ~android.text.InputType.TYPE_MASK_CLASS;
							beforeType = beforeType | android.text.InputType.TYPE_CLASS_TEXT;
						}

						beforeType = beforeType & ~android.text.InputType.TYPE_MASK_VARIATION;
						beforeType = beforeType |android.text.InputType.TYPE_TEXT_VARIATION_URI;
						g_editText[handle].setInputType(beforeType);
					}
					break;

				case 2 :
					if((beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_TEXT 
							|| (beforeType & android.text.InputType.TYPE_MASK_VARIATION) != android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS){
						if( (beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_TEXT){
							g_justkeyboardChanged = true;
							beforeType = beforeType & ~android.text.InputType.TYPE_MASK_CLASS;
							beforeType = beforeType | android.text.InputType.TYPE_CLASS_TEXT;
						}
						
						beforeType = beforeType & ~android.text.InputType.TYPE_MASK_VARIATION;
						beforeType = beforeType |android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;										
						g_editText[handle].setInputType(beforeType);
					}
					
					break;
		
				case 3 :
					// Switching to number clears the variation bits, so any text variation,
					// password included, is dropped.
					if((beforeType & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_NUMBER){
						g_justkeyboardChanged = true;
						beforeType = beforeType & ~android.text.InputType.TYPE_MASK_CLASS;
						beforeType = beforeType | android.text.InputType.TYPE_CLASS_NUMBER;
						beforeType = beforeType & ~android.text.InputType.TYPE_MASK_VARIATION;
						
						g_editText[handle].setInputType(beforeType);
					}
					break;
				}
			}
			
		});
		
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_SECURE(int handle, boolean b)
	 * @brief Handle에 해당하는 객체가 비밀번호 형식인지 설정
	 * @param handle [in] EditText Handler
	 * @param b      [in] true:비밀번호 | false:비밀번호 아님
	 * @return   0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_SECURE(final int handle, final boolean b) {
				
		if(!g_checkflag[handle]) return -1;
		
		runOnUiThread(new Runnable(){

			public synchronized void run() {
				int beforeType = g_editText[handle].getInputType();
				// Adds or removes the password variation bit only when the secure state actually
				// changes. g_justSecureChanged is raised only if the field is text class with
				// normal variation at the time of the check.
				if(b == true){
					if(UicGetTextInputProperty_SECURE(handle) == 0){
						if((beforeType & android.text.InputType.TYPE_MASK_CLASS) == android.text.InputType.TYPE_CLASS_TEXT 
								&& (beforeType & android.text.InputType.TYPE_MASK_VARIATION) == android.text.InputType.TYPE_TEXT_VARIATION_NORMAL){
							g_justSecureChanged = true;
							}
						g_editText[handle].setInputType(beforeType | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
				}
				else{
					if(UicGetTextInputProperty_SECURE(handle) == 1){
						if((beforeType & android.text.InputType.TYPE_MASK_CLASS) == android.text.InputType.TYPE_CLASS_TEXT 
								&& (beforeType & android.text.InputType.TYPE_MASK_VARIATION) == android.text.InputType.TYPE_TEXT_VARIATION_NORMAL){
							g_justSecureChanged = true;
							}
						g_editText[handle].setInputType(beforeType & ~android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
				}
			}
			
		});
		
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_FOCUS(int handle, boolean b)
	 * @brief Handle에 해당하는 객체에 포커스를 상태를 설정
	 * @param handle [in] EditText Handler
	 * @param b      [in] true:포커스 On | false:포커스 Off
	 * @return   0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_FOCUS(final int handle, final boolean b) {
		if(!g_checkflag[handle]) return -1;

		runOnUiThread(new Runnable(){

			public synchronized void run() {
				// Focus is requested and the keyboard forced only if the field does not already
				// have focus. When focus is removed, the keyboard is hidden and the GL view takes
				// focus, which triggers the focus listener's state 1 report.
				if(b == true){
					if(!g_editText[handle].hasFocus())
					{
						g_editText[handle].requestFocus();
				        InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				        IMM.showSoftInput(g_editText[handle], InputMethodManager.SHOW_FORCED);
					}
				}
				else{
					if(g_editText[handle].hasFocus())
					{
				        InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				        IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);		    		
						wrapperView.requestFocus();
					}
				}
			}
			
		});
		
		return 0;
	}

	/**
	 * @fn    int UicSetTextInputProperty_TEXT_SIZE(int handle, int size)
	 * @brief Handle에 해당하는 객체의 글자크기를 설정
	 * @param handle [in]     EditText Handler
	 * @param size   [in]     크기(px)
	 * @return   0(Success) | -1(Fail)
	 */
	@Override
	public int UicSetTextInputProperty_TEXT_SIZE(final int handle, final int size) {
		if(!g_checkflag[handle]) return -1;

		runOnUiThread(new Runnable(){

			public synchronized void run() {
				// COMPLEX_UNIT_PX takes the size as raw pixels without density scaling, so a size
				// of 24 reads back as 24 from the TEXT_SIZE getter.
				g_editText[handle].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
			
		});
		
		return 0;
	}

	/**
	 * @fn    Object UicGetTextInputProperty_TEXT(int handle)
	 * @brief Handle에 해당하는 객체의 입력된 문자열 반환
	 * @param handle [in]  EditText Handler
	 * @return   문자열 | null
	 */
	@Override
	public Object UicGetTextInputProperty_TEXT(int handle) {
		if(!g_checkflag[handle]) return null;
		// Returns the cached text, which the setter and the text watcher keep current, not the
		// view's live content.
		return g_Text[handle];
	}

	/**
	 * @fn    int UicGetTextInputProperty_TEXT_LENGTH(int handle)
	 * @brief Handle에 해당하는 객체의 문자열 길이를 반환하는 함수
	 * @param handle [in] EditText handle
	 * @return   문자열 길이 | -1(Fail)
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_LENGTH(int handle) {
		if(!g_checkflag[handle]) return -1;
		// Length of the cached text; the setter can make it throw if native code passes null.
		return g_Text[handle].length(); 
	}
	
	/**
	 * @fn     int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle)
	 * @brief  Handle에 해당하는 객체의 수평 정렬된 속성을 반환해주는 함수
	 * @param handle [in] EditText handle
	 * @return   -1(Fail) | 2(Center) | 3(Left) | 4(Right)
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle) {
		
		// Getters that read the view also return -1 while the UI thread has not yet created it.
		// Horizontal gravity that is not left, centre or right maps to -1.
		if(!g_checkflag[handle] || g_editText[handle] == null) return -1;
		int result = -1;
		
		switch(g_editText[handle].getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT :
			result = 3;
			break;
		case Gravity.CENTER_HORIZONTAL :
			result = 2;
			break;
			
		case Gravity.RIGHT :
			result = 4;
			break;
		}
		
		return result;
	}

	/**
	 * @fn     int   UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle)
	 * @brief  Handle에 해당하는 객체의 수직 정렬된 속성을 반환해주는 함수
	 * @param handle [in] EditText handle
	 * @return   -1(Fail) | 0(Top) | 2(Center) | 1(Bottom)
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle) {
	
		// Inverse of the vertical setter: top gives 0, bottom 1 and centre 2; other vertical bits
		// give -1.
		if(!g_checkflag[handle] || g_editText[handle] == null) return -1;
		int result = -1;
		
		switch(g_editText[handle].getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP :
			result = 0;
			break;
		case Gravity.CENTER_VERTICAL :
			result = 2;
			break;
		case Gravity.BOTTOM :
			result = 1;
			break;
		}
		return result;
	}
	
	/**
	 * @fn    int[] UicGetTextInputProperty_FRAME(int handle)
	 * @brief Handle에 해당하는 객체의 프레임크기를 반환
	 * @param handle [in]     EditText Handler
	 * @return  int[4] | null
	 */
	@Override
	public int[] UicGetTextInputProperty_FRAME(int handle) {
		if(!g_checkflag[handle]) return null;
		// Returns the stored array itself, not a copy, so writes by the caller change the cached
		// frame.
		return g_frameData[handle];
	}

	/**
	 * @fn    int UicGetTextInputProperty_TEXT_COLOR(int handle)
	 * @brief Handle에 해당하는 객체의 텍스트 색상값을 반환
	 * @param handle [in]     EditText Handler
	 * @return   텍스트색상값 | -1(Fail)
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_COLOR(int handle) {
		if(!g_checkflag[handle]) return -1;
		return g_TextColor[handle];
	}

	/**
	 * @fn    int UicGetTextInputProperty_BACK_COLOR(int handle)
	 * @brief Handle에 해당하는 객체의 배경 색상값을 반환
	 * @param handle [in]     EditText Handler
	 * @return   백그라운드색상값 | -1(Fail)
	 */
	@Override
	public int UicGetTextInputProperty_BACK_COLOR(int handle) {
		if(!g_checkflag[handle]) return -1;
		return g_BackColor[handle];
	}

	/**
	 * @fn     int UicGetTextInputProperty_KEYBOARD_TYPE(int handle)	
	 * @brief  Handle에 해당하는 객체의 Keyboard 속성을 반환해주는 함수 
	 * @param handle [in] EditText handle
	 * @return    -1(Fail) | 0~3(Keyboard type)
	 */
	@Override
	public int UicGetTextInputProperty_KEYBOARD_TYPE(int handle) {
		
		if(!g_checkflag[handle]) return -1;
		return g_keyboardType[handle];
		
	}

	/**
	 * @fn     int UicGetTextInputProperty_SECURE(int handle)
	 * @brief  Handle에 해당하는 객체의 보안 속성을 반환해주는 함수
	 * @param handle [in] EditText handle
	 * @return   -1(Fail) | 0(Not Secure) | 1(Secure)
	 */
	@Override
	public int UicGetTextInputProperty_SECURE(int handle) {

		if(!g_checkflag[handle] || g_editText[handle] == null) return -1;
		
		int type = g_editText[handle].getInputType();
		// Secure means the password bit (TYPE_TEXT_VARIATION_PASSWORD) is fully set in the current
		// input type.
		return  ((type & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD ) ? 1:0; 
	}

	/**
	 * @fn     int UicGetTextInputProperty_FOCUS(int handle)
	 * @brief  Handle에 해당하는 객체의 포커스 상태를 반환해주는 함수 
	 * @param handle [in] EditText handle
	 * @return   -1(Fail) | 0(Unfocused) | 1(Focused)
	 */
	@Override
	public int UicGetTextInputProperty_FOCUS(int handle) {
		if(!g_checkflag[handle] || g_editText[handle] == null) return -1;
		
		// hasFocus is read from the calling thread, not posted to the UI thread.
		return g_editText[handle].hasFocus() ? 1 : 0;
	}

	/**
	 * @fn     int UicGetTextInputProperty_TEXT_SIZE(int handle)
	 * @brief  Handle에 해당하는 객체의 글자크기를 반환해주는 함수
	 * @param handle [in] EditText handle
	 * @return    -1(Fail) | 글자크기(integer)
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_SIZE(int handle) {
		if(!g_checkflag[handle] || g_editText[handle] == null) return -1;
		
		// getTextSize gives pixels as a float; the cast drops the fraction.
		return (int)g_editText[handle].getTextSize();
	}

	
	@Override
	public void setEditTextInputType(final int index) {

		runOnUiThread(new Runnable(){

			public synchronized void run() {
				EditText edit = (EditText) findViewById(R.id.userinput);
				TextView textView = (TextView) findViewById(R.id.InputInfoText);
				// Applies to the overlay field only. Index 0 sets short-message text with the
				// InfoElse hint, 1 sets the number class with the InfoTel hint, and any other
				// index changes nothing.
				switch(index) {
					case 0 :
						edit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
						textView.setText(R.string.InfoElse);
						break;
					case 1 :
						edit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
						textView.setText(R.string.InfoTel);
						break;
						}
					}
				
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 볼륨버튼은 OS에서 자동으로 처리하기 때문에 WrapperEventHandler에서 걸러주어야 한다
		if( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )	{
		} else {
			wrapperEventHandler.getKeyDown(keyCode);
		}

		// Back has already been passed to the game above. Consuming it here keeps the activity
		// from finishing on Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true; /* 뒤로가기 버튼은 아무 일도 하지 않도록 처리 */
		}

		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up filters volume keys the same way, but every key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )	{
		} else {
			wrapperEventHandler.getKeyUp(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		// Each time the window gains focus, the renderer's InappPurchase is called, including
		// after billing dialogs close.
		if( hasFocus ) {
			wrapperRenderer.InappPurchase();
		}
		
		// FOCUS_CHANGED only ever becomes true here; nothing in this method resets it.
		if( !FOCUS_CHANGED ) { 
			FOCUS_CHANGED = true;
		}
		
	} 

	static
	{
	      // Runs once when the class is initialised. On Android it loads libgame.so, which must
	      // happen before any native method, such as MMBillingCallback, is called.
	      System.loadLibrary("game");
	}
	
	 /**
	  * Native entry point that receives one of the PAY_RESULT_ codes.
	  */
	 public native static void MMBillingCallback(int paytype);
	 
	 
	public WeiboEntry weiboEntry;
	private Context context;
	/**
	 * One progress dialog shared by all billing steps. The Handler dismisses it and sets it to
	 * null; onInitFinish dismisses it but keeps the reference, so the next showProgressDialog
	 * reuses it.
	 */
	private static ProgressDialog mProgressDialog = null;
	/**
	 * Marks the request in flight: checkLevel sets 6, purchaseLevel 2 and purchaseItems 3. The
	 * listener also tests 1 and 4, which nothing here sets.
	 */
	private static int currentReq = 0;
	/**
	 * Filled by initMsgs and keyed by StatusCode. A code that was never put returns null, which
	 * string concatenation shows as "null".
	 */
	private static HashMap<Object, String> msgMap = new HashMap<Object, String>();
	/**
	 * Set only by levelPayed and never cleared. alertBuyLevel offers the purchase dialog only
	 * while it is false.
	 */
	private static boolean bLevelPayed = false;

	/**
	 * Result codes passed to MMBillingCallback: 0 and 1 for items, 2 and 3 for the level.
	 */
	public final static int PAY_RESULT_BUYITEM_FAILED = 0;
	public final static int PAY_RESULT_BUYITEM_SUCCESS = 1;
	public final static int PAY_RESULT_BUYLEVEL_FAILED = 2;
	public final static int PAY_RESULT_BUYLEVEL_SUCCESS = 3;

	/**
	 * Only values 4 to 7 are sent under these names. The Handler's cases 1 to 3 are the
	 * result-dialog messages that the listener sends as plain numbers.
	 */
	private static final int MSG_EVENT_ENABLE_UNSUBSCRIBE = 1;
	private static final int MSG_EVENT_CHECK_FINISHED = 2;
	private static final int MSG_EVENT_ENABLE_UNSUBSCRIBEOK = 3;
	private static final int MSG_EVENT_BEFORE_APPLY = 4;
	private static final int MSG_EVENT_AFTER_APPLY = 5;
	private static final int MSG_EVENT_AFTER_DOWNLOAD = 6;
	private static final int MSG_EVENT_BEFORE_DOWNLOAD = 7;
	private static final int MSG_EVENT_INIT_FINISHED = 8;

	private static final float __APP_PACKAGE_SIZE = 1.91F;
	private static final float __APP_SND_SIZE = 1.24F;

	private static final String nomalText = "请稍后...";

	/**
	 * Log tag for the billing messages.
	 */
	private static final String TAG = "MMBilling";
	
	private static final String APPID = "YOUR_MM_APPID";
	private static final String APPKEY = "YOUR_MM_APPKEY";
	public static int price;
	private static boolean BuyItemResult = false;
    

	private final static String ITEMS_PAYCODE = "30000248743303";
	/**
	 * Code used both for the level license check and for the level order.
	 */
	private final static String LEVEL_PAYCODE = "000001";

	/**
	 * Indexed by purchaseItems. The 15 entries make the valid range 0 to 14, and several indices
	 * hold the same code, so they order the same item.
	 */
	private static final String[] items_paycode = { "30000248743301",
			"30000248743302",
			"30000248743303",
			"30000248743301",
			"30000248743302",
			"30000248743304",
			"30000248743301",
			"30000248743305",
			"30000248743301",
			"30000248743302",
			"30000248743305",
			"30000248743301",
			"30000248743302",
			"30000248743301",
			"30000248743303"
			};

	   private static Purchase purchase;
	   
	   // A level found ordered or bought is not offered again, and the game is told of it.
	   private static void levelPayed() {
		   bLevelPayed = true;
		   MMBillingCallback(PAY_RESULT_BUYLEVEL_SUCCESS);
	   }

	   /**
	    * Shows a long toast with the init result text; it comes from onInitFinish.
	    */
	   private static void initShow (OnPurchaseListener.StatusCode code) {
			Toast.makeText(mainactivity, "初始化：" + msgMap.get(code),
					Toast.LENGTH_LONG).show();
		}

    /**
     * Every change runs on the UI thread. The one dialog is created on first use, later calls only
     * replace its message, and show is called only when it is hidden. An exception while posting
     * is only printed.
     */
    private static void showProgressDialog(final String message) {
        try {
        	mainactivity.runOnUiThread(new Runnable() {
                    public void run() {
                            if (mProgressDialog == null) {
                            	mProgressDialog = new ProgressDialog(mainactivity);
                            	mProgressDialog.setIndeterminate(true);
                            		mProgressDialog.setMessage(message);
                            } else {
                            	mProgressDialog.setMessage(message);
                            }
                            Log.v("ss",message);
                            if (!mProgressDialog.isShowing()) {
                                    mProgressDialog.show();
                            }
                    }
            });
        } catch (Exception ex) {
                ex.printStackTrace();
        }
    }
    
	private static void checkLevel() {
		// 6 is set before the check starts; only onQueryFinish tests for it, and there it leads to
		// levelPayed.
		currentReq = 6;
		showProgressDialog("授权检查进行中...");
		purchase.checkLicense(LEVEL_PAYCODE, listener);
	}
	
	public static void alertBuyLevel(){
		checkLevel();
		
		// The offer dialog is built on the UI thread. OK orders the level through purchaseLevel,
		// while Cancel reports PAY_RESULT_BUYLEVEL_FAILED to native code without contacting the
		// SDK.
		if( !bLevelPayed )
		{
			try {
				mainactivity.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mainactivity);
						builder.setTitle("蓝钻开启");
						builder.setMessage("关卡通过");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										purchaseLevel();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										MMBillingCallback(PAY_RESULT_BUYLEVEL_FAILED);
									}
								});
						builder.show();
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
	}

	static void purchaseLevel() {
		// 2 is set before checkAndOrder, so onBillingFinish sees it whether the order succeeds, is
		// already owned (AUTH_SUCCEED) or fails.
		currentReq = 2;
		showProgressDialog("授权检查进行中...");
		purchase.checkAndOrder(LEVEL_PAYCODE, 1, listener);
	}

	public static void purchaseItems(int index) {
		Log.v(TAG, "start buy item" + index);
		showProgressDialog("请稍后...");
		// index must be 0 to 14. For example, purchaseItems(4) orders items_paycode[4]; a
		// BILL_SUCCEED result then gives MMBillingCallback(1) and a success dialog.
		purchase.checkAndOrder(items_paycode[index], 1, listener);
		// currentReq 3 marks an item order. Only then does the bill's result reach
		// MMBillingCallback as PAY_RESULT_BUYITEM_SUCCESS or PAY_RESULT_BUYITEM_FAILED.
		currentReq = 3;
	}

   /**
    * Static overload used by the Handler; it differs from Activity.showDialog(int) by its
    * arguments. A null message is shown as "Undefined error", and OK only dismisses the dialog.
    */
   private static void showDialog(Context context, String msg) {
           AlertDialog.Builder builder = new AlertDialog.Builder(context);
           builder.setIcon(R.drawable.icon);
           builder.setTitle("信息");
           builder.setMessage(msg==null?"Undefined error":msg);
           builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
                   dialog.dismiss();
           }
           });
           builder.show();
   }

   /**
    * Instance method that fills the static map. Each onCreate puts the same keys again and
    * replaces their values. Each code gets one user-facing message.
    */
   private void initMsgs() {
           // 错误代码
           msgMap.put(OnPurchaseListener.StatusCode.COPYRIGHT_VALIDATE_FAIL,
                           new String("版权声明下载失败,版权声明校验失败"));
           msgMap.put(OnPurchaseListener.StatusCode.COPYRIGHT_PARSE_FAIL,
                           new String("版权声明下载失败,版权声明解析失败"));
           msgMap.put(OnPurchaseListener.StatusCode.COPYRIGHT_NETWORK_FAIL,
                           new String("版权声明下载失败,版权检查网络异常"));
           msgMap.put(OnPurchaseListener.StatusCode.COPYRIGHT_NOT_FOUND,
                           new String("版权声明下载失败,无法获得版权声明"));
           msgMap.put(OnPurchaseListener.StatusCode.COPYRIGHT_LOCAL_LOADFAILED,
                           new String("版权声明下载失败,本地版权文件读取失败"));
           msgMap.put(OnPurchaseListener.StatusCode.COPYRIGHT_LOCAL_VALIDATE,
                           new String("版权声明下载失败,本地版权文件无效"));

           msgMap.put(OnPurchaseListener.StatusCode.AUTH_SUCCEED,
                           new String("授权验证通过(该业务已订购)"));

           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NOT_DOWNLOAD,
                           new String(
                                           "您使用的程序不是移动应用商场下载的正式版本，请登录移动应用商场http://mm.10086.cn/，或使用MM客户端下载"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_VALIDATE_FAIL, new String(
                           "鉴权失败,授权信息校验失败"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_PARSE_FAIL, new String(
                           "鉴权失败,授权信息解析失败"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NETWORK_FAIL, new String(
                           "网络错误,网络无连接"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NOT_FOUND, new String(
                           "尚未该订购业务"));

           msgMap.put(OnPurchaseListener.StatusCode.AUTH_FORBIDDEN, new String(
                           "鉴权失败,该业务已禁止订购"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_FROZEN, new String(
                           "鉴权失败,订购关系已暂停"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_PAYCODE_ERROR, new String(
                           "鉴权失败,计费点不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NO_AUTHORIZATION,
                           new String("鉴权失败,该能力未被授权"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_CSSP_BUSY, new String(
                           "鉴权失败,系统忙，请稍候再试"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_OTHER_ERROR, new String(
                           "鉴权失败,系统内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_INVALID_USER, new String(
                           "鉴权失败,用户身份验证失败, 请重试"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_INVALID_APP, new String(
                           "鉴权失败,应用身份验证失败"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_LICENSE_ERROR, new String(
                           "鉴权失败,授权文件制作失败"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_INVALID_SIGN, new String(
                           "鉴权失败,数字签名错误"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NO_ABILITY, new String(
                           "鉴权失败,能力不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NO_APP, new String(
                           "鉴权失败,应用不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_TIME_LIMIT, new String(
                           "计费点尚在订购保护期内，请稍候再订购"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_UNDEFINED_ERROR,
                           new String("鉴权失败,未定义错误"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_SDK_ERROR, new String(
                           "鉴权失败,SDK内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NO_BUSINESS, new String(
                           "鉴权失败,业务不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_INVALID_ORDERCOUNT,
                           new String("订购个数超出限制"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_FORBID_ORDER, new String(
                           "非常抱歉,目前尚不能订购该业务"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_INVALID_SIDSIGN, new String(
                           "鉴权失败,sid签名生成出错！"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_STATICMARK_VERIFY_FAILED,
                           new String("此应用未被认证,静态指纹校验错误"));
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_NO_DYQUESTION, new String(
                           "服务器端不存在此应用挑战问题，请稍后"));
           msgMap.put(OnPurchaseListener.StatusCode.ENV_NOT_CMCC,
                           new String("非移动用户，不能使用该业务"));
           msgMap.put(OnPurchaseListener.StatusCode.ENV_NO_SIM, new String(
                           "安全凭证初始化失败，可能没有SIM卡"));
           msgMap.put(OnPurchaseListener.StatusCode.ENV_NETWORK_FAIL, new String(
                           "设备网络无连接"));
           msgMap.put(OnPurchaseListener.StatusCode.ENV_INIT_RUNNING, new String(
                           "SDK正在初始化 ,请稍后再试"));
           msgMap.put(OnPurchaseListener.StatusCode.ENV_NOTSUPPORT_PAD, new String(
                           "非常抱歉 ,此版本SDK暂不支持无3G模组的平板电脑"));
           msgMap.put(OnPurchaseListener.StatusCode.SUBSCRIBER_IDENTIFY_TIMEOUT,
                           new String("用户身份识别超时(请检查网络连接)"));

           // 成功代码
           msgMap.put(OnPurchaseListener.StatusCode.BILL_SUCCEED, new String("订购成功"));

           // 计费错误代码
           msgMap.put(OnPurchaseListener.StatusCode.BILL_PARSE_FAIL, new String(
                           "订购失败,订购结果解析失败"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_NETWORK_FAIL, new String(
                           "订购失败,订购请求网络错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INTERNAL_FAIL, new String(
                           "订购失败,订购系统内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_PW_FAIL, new String(
                           "订购失败,支付密码错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INVALID_SESSION, new String(
                           "订购失败,当前会话无效(超过重试次数)"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_CSSP_BUSY, new String(
                           "订购失败,系统忙，请稍候再试"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INVALID_APP, new String(
                           "订购失败,应用身份验证失败"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_LICENSE_ERROR, new String(
                           "订购失败,制作授权文件错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INVALID_SIGN, new String(
                           "订购失败,数字签名不正确"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_NO_ABILITY, new String(
                           "订购失败,请求能力不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_NO_APP, new String(
                           "订购失败,应用不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_NO_BUSINESS, new String(
                           "订购失败,业务不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_UNDEFINED_ERROR, new String(
                           "订购失败,未定义错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_SDK_ERROR, new String(
                           "订购失败,SDK内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INVALID_USER, new String(
                           "订购失败,身份验证失败, 请重试"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INVALID_LICENSE, new String(
                           "订购失败,返回的授权文件无效"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_CANCEL_FAIL, new String(
                           "订购已取消"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_INVALID_SIDSIGN, new String(
                           "订购失败,sid签名生成出错！"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_DYMARK_CREATE_ERROR,
                           new String("订购失败,应用动态指纹获取失败！"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_SMSCODE_ERROR, new String(
                           "订购失败,短信验证码输入错误"));
           msgMap.put(OnPurchaseListener.StatusCode.BILL_DYMARK_ERROR, new String(
                           "订购失败,动态指纹回答错误！"));

           // 退订错误代码
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_SUCCEED, new String("退订成功"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_NOT_FOUND, new String(
                           "退订失败,该业务未订购"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_INTERNAL_ERROR,
                           new String("退订失败,系统内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_PARSE_FAIL, new String(
                           "退订失败,解析错误"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_SDK_ERROR, new String(
                           "退订失败,SDK内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_NETWORK_FAIL, new String(
                           "退订失败,网络连接错误"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_NO_ABILITY, new String(
                           "退订失败,请求能力不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_NO_APP, new String(
                           "退订失败,应用不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_NO_AUTHORIZATION,
                           new String("退订失败,该业务无法退订"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_FORBIDDEN, new String(
                           "退订失败,该业务无法退订"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_CSSP_BUSY, new String(
                           "退订失败,能力服务忙"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_FROZEN, new String(
                           "退订失败,用户已订购，但订购关系暂停"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_PAYCODE_ERROR, new String(
                           "退订失败,计费点代码错误或不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_LICENSE_ERROR, new String(
                           "退订失败,数字签名不正确"));
           msgMap.put(OnPurchaseListener.StatusCode.UNSUB_INVALID_USER, new String(
                           "退订失败,用户身份验证失败"));

           // 查询错误代码
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_CSSP_BUSY, new String(
                           "查询失败,系统忙，请稍候再试"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_FROZEN, new String("查询失败,订购关系已暂停"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_INVALID_SIGN, new String(
                           "查询失败,数字签名不正确"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_INVALID_USER, new String(
                           "查询失败,身份验证失败, 请重试"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_LICENSE_ERROR, new String(
                           "查询失败,制作授权文件错误"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_NO_ABILITY, new String(
                           "查询失败：请求能力不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_NO_APP, new String(
                           "查询失败,应用不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_NO_AUTHORIZATION,
                           new String("查询失败,没有授权调用该能力"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_OTHER_ERROR, new String(
                           "查询失败,系统内部错误"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_PAYCODE_ERROR, new String(
                           "查询失败,计费点不存在"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_NOT_FOUND, new String(
                           "用户未订购该业务"));
           
           msgMap.put(OnPurchaseListener.StatusCode.AUTH_FORBID_CHECK_CERT, new String(
           "软件错误,系统禁止客户端多个线程同时申请安全凭证！！！"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_NETWORK_FAIL, new String(
           "查询失败,网络连接错误"));
           msgMap.put(OnPurchaseListener.StatusCode.QUERY_INVALID_SIDSIGN, new String(
                           "查询失败,sid签名生成出错！"));

           // 安全证书异常
           msgMap.put(OnPurchaseListener.StatusCode.CERT_IMSI_ERR, new String(
                           "安全凭证申请失败,您一天不能连续申请50次身份凭证"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_NETWORK_FAIL, new String(
                           "安全凭证申请失败,网络连接失败"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_PKI_ERR, new String(
                           "安全凭证申请失败,生成PKI密钥对失败"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_PUBKEY_ERR, new String(
                           "安全凭证申请失败,获取公约失败"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_SMS_ERR, new String(
                           "安全凭证申请失败,短信未到达"));
           msgMap.put(OnPurchaseListener.StatusCode.CETRT_SID_ERR,
                           new String("安全凭证申请失败,生成SID失败"));

           msgMap.put(OnPurchaseListener.StatusCode.CERT_REQUEST_CANCEL, new String(
                           "安全凭证申请取消，请下次再申请"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_IMEI_ERR, new String(
                           "SDK初始化失败，无法获取IMEI值"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_APP_ERR, new String(
                           "SDK初始化失败，获取App路径失败"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_CONFIG_ERR, new String(
                           "SDK初始化失败，读配置文件信息失败"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_VALUE_ERR, new String(
                           "SDK初始化失败，传初始化值失败"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_ORTHER_ERR, new String(
                           "SDK初始化失败，未知错误"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_EXCEPTION, new String(
                           "用户身份无法识别(申请安全凭证失败)"));

           // 初始化结果
           msgMap.put(OnPurchaseListener.StatusCode.CERT_SUCCEED, new String(
                           "安全凭证申请成功!"));
           msgMap.put(OnPurchaseListener.StatusCode.CERT_INIT_SUCCEED, new String(
                           "SDK初始化成功!"));

           msgMap.put(OnPurchaseListener.StatusCode.CHANNEL_SUCCESS, new String(
           "渠道ID读取正确!"));
           msgMap.put(OnPurchaseListener.StatusCode.CHANNEL_ERROR, new String(
           "渠道ID读取异常，请确认您所下载程序是从正确渠道下载！"));

   }

   /**
    * The no-argument Handler binds to the Looper of the thread that initialises MainActivity's
    * static fields, and handleMessage runs there. Listener callbacks therefore send messages here
    * instead of showing dialogs themselves.
    */
   private static Handler handler = new Handler() {
           @Override
           public void handleMessage(Message msg) {
                   switch (msg.what) {
                   // Cases 1, 2 and 3 do the same thing: show the result text and dismiss and
                   // clear the progress dialog. The listener's choice between 1 and 2 therefore
                   // changes nothing on screen.
                   case 1:
                           showDialog(mainactivity, (String)msg.obj);
                           if (mProgressDialog != null) {
                                   mProgressDialog.dismiss();
                                   mProgressDialog = null;
                           }
                           break;
                   case 2:
                   	showDialog(mainactivity, (String)msg.obj);
                           if (mProgressDialog != null) {
                                   mProgressDialog.dismiss();
                                   mProgressDialog = null;
                           }
                           break;
                   case 3:
                           showDialog(mainactivity, (String)msg.obj);
                           if (mProgressDialog != null) {
                                   mProgressDialog.dismiss();
                                   mProgressDialog = null;
                           }
                           break;
                   // Each SDK stage event 4 to 7 shows or refreshes the same wait dialog; the
                   // result cases above close it.
                   case MSG_EVENT_BEFORE_APPLY:
    					showProgressDialog("请稍后...");
    					break;
                   case MSG_EVENT_AFTER_APPLY:
    					showProgressDialog("请稍后...");
    					break;
                   case MSG_EVENT_AFTER_DOWNLOAD:
    					showProgressDialog("请稍后...");
    					break;
                   case MSG_EVENT_BEFORE_DOWNLOAD:
    					showProgressDialog("请稍后...");
    					break;
                   }
           }
   };
   
   //得到了购买的结果监听
	static OnPurchaseListener listener = new OnPurchaseListener() {
		@Override
		public void onInitFinish(StatusCode code) {
			
			// The code is printed and shown as a toast whatever its value. The CERT_SUCCEED branch
			// is empty, so success and failure differ only in the message.
			System.out.println("code=" + code);
			initShow(code);
			
			if (code.equals(OnPurchaseListener.StatusCode.CERT_SUCCEED)) {
				// 无需额外处理
			}
			// Dismisses the progress dialog but keeps the reference, so a later showProgressDialog
			// shows the same dialog again.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void onQueryFinish(StatusCode code, HashMap orderInfo) {
			Log.d(TAG, "license finish, status code = " + code.name());
			
			// No dialog or callback is produced once the activity is finishing.
			if (MainActivity.mainactivity.isFinishing()) {
				return;
			}
			
			// A successful query means the item is already ordered. With currentReq 6 the level is
			// marked as paid and native code gets PAY_RESULT_BUYLEVEL_SUCCESS; every path then
			// posts a result dialog. Any other code posts its map text.
			if (code.equals(OnPurchaseListener.StatusCode.QUERY_SUCCEED)) {
				// 订购关系查询成功（证明已经订购）
				String orderId = (String) orderInfo.get("OrderId");
				if (currentReq == 6) {
					levelPayed();
				}
				if (currentReq == 1) {
					Message msg = handler.obtainMessage(1);
					msg.obj = new String("查询成功(业务已订购)");
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(2);
					msg.obj = new String("查询成功(业务已订购)："
							);
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(2);
				msg.obj = new String("查询结果：" + msgMap.get(code));
				msg.sendToTarget();
			}
		}

		@Override
		public void onBillingFinish(StatusCode code, HashMap orderInfo) {
			Log.d(TAG, "billing finish, status code = " + code.name());
			
			// Returns early while the activity is finishing, so in that case native code gets no
			// result.
			if (mainactivity.isFinishing()) {
				return;
			}
			
			// Success path. currentReq 2 leads to levelPayed and its level-success callback, and 3
			// leads to PAY_RESULT_BUYITEM_SUCCESS. Either way a success dialog is posted.
			if (code.equals(OnPurchaseListener.StatusCode.BILL_SUCCEED)) {
				// 计费成功
				String orderId = (String) orderInfo.get("OrderId");
				if (currentReq == 2) {
					levelPayed();
				}
				if (currentReq == 1) {
					Message msg = handler.obtainMessage(1);
					msg.obj = new String("订购结果：订购成功 .");
					msg.sendToTarget();
				} else if(currentReq == 3){
					MMBillingCallback(PAY_RESULT_BUYITEM_SUCCESS);
					Message msg = handler.obtainMessage(1);
					msg.obj = new String("订购结果：订购成功 .");
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(2);
					msg.obj = new String("订购结果：订购成功 .");
					msg.sendToTarget();
				}
			} else if (orderInfo != null
					&& code.equals(OnPurchaseListener.StatusCode.AUTH_SUCCEED)) {
				// 鉴权成功（该业务已经订购）
				String orderId = (String) orderInfo.get("OrderId");
				if (currentReq == 2) {
					levelPayed();
				}
				if (currentReq == 1) {
					Message msg = handler.obtainMessage(1);
					msg.obj = new String("订购结果：订购成功 .");
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(2);
					msg.obj = new String("订购结果：订购成功 .");
					msg.sendToTarget();
				}
			} else {
				// Any other code is a failure: level requests get PAY_RESULT_BUYLEVEL_FAILED and
				// item requests PAY_RESULT_BUYITEM_FAILED. For example, a cancelled item order
				// (BILL_CANCEL_FAIL) gives MMBillingCallback(0) and a dialog with the cancel text
				// from msgMap.
				if (currentReq == 2) {
					MMBillingCallback(PAY_RESULT_BUYLEVEL_FAILED);
				} else if (currentReq == 3) {
					MMBillingCallback(PAY_RESULT_BUYITEM_FAILED);
				}
				Message msg = handler.obtainMessage(2);
				msg.obj = new String("订购结果：" + msgMap.get(code));
				msg.sendToTarget();
			}
		}

		@Override
		public void onUnsubscribeFinish(StatusCode code) {
			Log.d(TAG, "unsubscribe finish, status code = " + code.name());
			if (mainactivity.isFinishing()) {
				return;
			}

			// Success and not-found produce a dialog only when currentReq is 4. Any other code
			// always posts its map text.
			if (code.equals(OnPurchaseListener.StatusCode.UNSUB_SUCCEED)) {
				// 退订结果：退订成功
				if (currentReq == 4) {
					Message msg = handler.obtainMessage(3);
					msg.obj = new String("退订结果："+ msgMap.get(code));
					msg.sendToTarget();
				}
			} else if (code.equals(OnPurchaseListener.StatusCode.UNSUB_NOT_FOUND)) {
				// 退订结果：该业务未订购
				if (currentReq == 4) {
					Message msg = handler.obtainMessage(1);
					msg.obj = new String("退订结果：" + msgMap.get(code));
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(2);
				msg.obj = new String("退订结果：" + msgMap.get(code));
				msg.sendToTarget();
			}

		}

		@Override
		public void onBeforeApply() {
			// The stage events only post a message, so the wait dialog is handled through the
			// Handler's thread and not inside the SDK callback.
			Message mes = handler.obtainMessage(MSG_EVENT_BEFORE_APPLY);
			mes.sendToTarget();
		}

		@Override
		public void onAfterApply() {
			Message mes = handler.obtainMessage(MSG_EVENT_AFTER_APPLY);
			mes.sendToTarget();
		}

		@Override
		public void onAfterDownload() {
			Message mes = handler.obtainMessage(MSG_EVENT_AFTER_DOWNLOAD);
			mes.sendToTarget();
		}

		@Override
		public void onBeforeDownload() {
			Message mes = handler.obtainMessage(MSG_EVENT_BEFORE_DOWNLOAD);
			mes.sendToTarget();
		}
	};
   
   
   
}
