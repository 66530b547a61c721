/*
 * Launches MainActivity through create, start and resume, and checks what launch leaves behind. It
 * expects the GL view wired to the wrapper's renderer, every overlay hidden, and the package,
 * assets and device services handed to the wrapper. It also checks that the game library was given
 * the activity and that the launch toast was shown.
 */
package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.daldavel.caligochaser.normal.freefull.mm.cn.android.common.MainActivity;
import com.daldavel.caligochaser.normal.freefull.mm.cn.android.common.R;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: MainActivity launched as Android launches it, up to resumed. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public GameOutput game = new GameOutput();

	@Test
	public void launchShowsTheGameAndHandsTheServicesToTheWrapper() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks posted to the main looper during launch before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();

		// GLSurfaceView has no getter for its renderer, so the private mRenderer field is read by
		// reflection.
		Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		assertSame(activity.wrapperRenderer, renderer.get(activity.findViewById(R.id.glsurfaceview)));
		for(int id : new int[] { R.id.hideDefaultInputContainer, R.id.ProgressStatus, R.id.DView_Exit_Btn,
				R.id.image_bg, R.id.Skin_for_CENTER_TOP, R.id.Skin_for_CENTER_BOTTOM,
				R.id.Skin_for_CENTER_LEFT, R.id.Skin_for_CENTER_RIGHT }) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}

		assertEquals(activity.getPackageName(), activity.wrapperData.getPackageName());
		assertSame(activity.getAssets(), activity.wrapperData.getAssetManager());
		// Under Robolectric's default network, which is not Wi-Fi, the answer is 0; that it
		// answers at all shows the connectivity manager was set.
		assertEquals(0, WrapperJinterface.GetActiveWifi());
		assertTrue(WrapperJinterface.GetRealScreenWidth() > 0);
		// The line shows that the activity was passed to the game library during launch.
		assertTrue(game.text().contains("game: HubInitializeJNI activity"));
		assertEquals("初始化：SDK初始化成功!", ShadowToast.getTextOfLatestToast());
	}
}
