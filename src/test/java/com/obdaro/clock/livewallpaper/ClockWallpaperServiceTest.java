/*
 * Drives the wallpaper engine as the system would, over a 320 by 470 bitmap surface, after writing
 * a placement into the shared preferences. It checks where the dial lands, that frames repeat each
 * second only while the engine is visible, that nothing is posted before a placement exists, that
 * the dial survives a deleted picture, and that the settings screen removes the second hand. The
 * main looper is advanced by hand to run the one-second ticks.
 */
package com.obdaro.clock.livewallpaper;

import static com.obdaro.clock.livewallpaper.Pictures.DIAL;
import static com.obdaro.clock.livewallpaper.Pictures.SECOND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import com.obdaro.clock.livewallpaper.gesture.SharePrefConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperServiceTest {

	private static final int PICTURE = Color.rgb(120, 60, 200);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One engine per test. show() hands it its surface, so place() must run first for the first
	 * frame to draw anything.
	 */
	private final WallpaperService.Engine engine = Robolectric
			.setupService(ClockWallpaperService.class).onCreateEngine();

	@Test
	public void drawsTheSavedPlacementEverySecondWhileVisible() throws Exception {
		place();
		BitmapSurfaceHolder surface = show();
		Bitmap frame = surface.bitmap;
		// (10, 400) lies well outside the dial, where only the picture covers the surface.
		assertEquals(PICTURE, frame.getPixel(10, 400));
		// The 120 pixel dial is centred on (100, 150): its edge lies 60 pixels out each way.
		int[][] ways = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int[] way : ways) {
			// 58 pixels out is just inside the 60 pixel radius and 62 is just outside, which pins
			// both the centre and the size to within two pixels.
			assertEquals(DIAL, frame.getPixel(100 + 58 * way[0], 150 + 58 * way[1]));
			assertEquals(PICTURE, frame.getPixel(100 + 62 * way[0], 150 + 62 * way[1]));
		}

		int posted = surface.posted;
		// One second of looper time runs exactly one queued tick, which draws and posts one more
		// frame.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(posted + 1, surface.posted);
		engine.onVisibilityChanged(false);
		// Hiding removes the pending tick and posts no new one, so three idle seconds add no
		// frames.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(posted + 1, surface.posted);
	}

	@Test
	public void drawsNothingBeforeAPlacementIsSaved() {
		BitmapSurfaceHolder surface = show();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Without IMAGE_PATH the engine still reschedules every second but never locks or posts
		// the canvas.
		assertEquals(0, surface.posted);
	}

	@Test
	public void keepsDrawingTheDialWhenThePictureIsGone() throws Exception {
		place();
		for (File picture : folder.getRoot().listFiles())
			assertTrue(picture.delete());
		BitmapSurfaceHolder surface = show();
		// The picture file no longer exists, yet the dial is still drawn at its saved place.
		assertEquals(DIAL, surface.bitmap.getPixel(100 + 58, 150));
	}

	@Test
	public void uncheckingTheSecondHandTakesItOffTheWallpaper() throws Exception {
		place();
		BitmapSurfaceHolder surface = show();
		assertTrue(shows(surface.bitmap, SECOND));

		ListView list = Robolectric.setupActivity(ClockPrefsActivity.class).getListView();
		// Clicks the first preference, taken here to be the second-hand switch. The next tick
		// rereads it and redraws without that hand.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(shows(surface.bitmap, SECOND));
	}

	private void place() throws Exception {
		app.getSharedPreferences(SharePrefConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putFloat(SharePrefConstants.MID_X, 100)
				.putFloat(SharePrefConstants.MID_Y, 150)
				.putFloat(SharePrefConstants.SIZE, 120)
				.putInt(SharePrefConstants.CLOCK_ID, R.drawable.clock1)
				.putString(SharePrefConstants.IMAGE_PATH,
						Pictures.write(folder, 50, 80, PICTURE).toString())
				.commit();
	}

	/** Hands the engine a surface, as the system does, and makes it visible. */
	private BitmapSurfaceHolder show() {
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 320, 470);
		engine.onVisibilityChanged(true);
		return surface;
	}

	private static boolean shows(Bitmap frame, int color) {
		for (int x = 0; x < frame.getWidth(); x++)
			for (int y = 0; y < frame.getHeight(); y++)
				if (frame.getPixel(x, y) == color)
					return true;
		return false;
	}
}
