package com.seltarel.elrera.goldminer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;

import com.elrera.minigdx.Screen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): launches MainActivity under Robolectric, gives its view an 800x480
 * surface through the holder's callbacks, and lets the view's own game thread run the game for
 * -Dseconds (default 10), printing the screen shown as it changes. Robolectric's clock is
 * virtual, so this moves it on with the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() throws InterruptedException {
		float seconds = Float.parseFloat(System.getProperty("seconds", "10"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000000, 0));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Phone phone = Phone.wrap(controller);
		SurfaceHolder holder = phone.view.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(phone.view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 800, 480);
		}
		String shown = null;
		for (long ms = 0; ms <= seconds * 1000; ms += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Screen screen = phone.game().getScreen();
			String name = screen == null ? "(none)" : screen.getClass().getSimpleName();
			if (!name.equals(shown)) {
				shown = name;
				System.out.printf("%6.2f s: %s%n", ms / 1000f, name);
			}
		}
		controller.pause().stop().destroy();
		System.out.println("stopped after " + seconds + " s");
	}
}
