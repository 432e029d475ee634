package com.elrera.minigdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elrera.minigdx.graphics.Camera;
import com.elrera.minigdx.math.Vector2;

import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.Phone;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.elrera.goldminer.screens.SplashScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Engine rules that the main-menu jobs do not reach. */
@RunWith(RobolectricTestRunner.class)
public class EngineCoreTest {

	@Test
	public void touchIsScaledFromTheSurfaceToTheStage() {
		Phone phone = Phone.launch();
		Gdx.graphics.onSurfaceChanged(1600, 960);
		assertTrue(phone.until(3, () -> phone.screen() instanceof MainScreen));
		// The music button's centre (48, 44) on a surface twice the stage's size; unscaled,
		// (96, 88) would miss the 76x72 button at (10, 8).
		phone.tap(96, 88);
		assertFalse(GameConfig.getInstance().isAudioOpen());
	}

	@Test
	public void uncaughtBackKeyFinishesTheActivity() {
		Phone phone = Phone.launch();
		Gdx.input.setCatchBackKey(false);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.activity.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void postedRunnableRunsOnTheNextFrameBeforeUpdate() {
		Phone phone = Phone.launch();
		SplashScreen splash = (SplashScreen) phone.screen();
		List<Float> seen = new ArrayList<Float>();
		Gdx.app.postRunnable(() -> {
			seen.add((Float) Phone.get(SplashScreen.class, splash, "stateTime"));
			Gdx.app.postRunnable(() -> seen.add(-1f));
		});
		assertTrue(seen.isEmpty());
		float before = (Float) Phone.get(SplashScreen.class, splash, "stateTime");
		phone.frames(Phone.STEP);
		// Ran before this frame's update; the one it posted waits for the next frame.
		assertEquals(1, seen.size());
		assertEquals(before, seen.get(0), 0);
		phone.frames(Phone.STEP);
		assertEquals(2, seen.size());
	}

	/** A camera moved right shows the world moved left, and a touch at the middle finds its position. */
	@Test
	public void movedCameraShiftsTheWorldTheOtherWay() {
		Phone.launch();
		Camera camera = new Camera(800, 480);
		camera.setPosition(500, 240);
		Vector2 point = new Vector2(500, 240);
		camera.project(point);
		assertEquals(400, point.x, 1e-3);
		camera.unproject(point.set(400, 240));
		assertEquals(500, point.x, 1e-3);
	}
}
