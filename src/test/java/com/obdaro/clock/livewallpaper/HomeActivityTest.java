/*
 * Runs HomeActivity under Robolectric and reads the intents it starts without launching them. The
 * first test follows the create flow: the chooser wraps a GET_CONTENT for images, a cancelled pick
 * starts nothing, and a picked uri reaches GestureActivity with the clock1 drawable. The others
 * start the screen with openwall and check either the live-wallpaper intent or, when nothing
 * handles it, the toast.
 */
package com.obdaro.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.obdaro.clock.livewallpaper.gesture.GestureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void createNewWallpaperPicksAPictureAndOpensTheDialOnIt() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// A plain launch starts nothing, because openwall is absent.
		assertNull(shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.llHomeCreateWallpaper).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		assertEquals(app.getString(R.string.choose_image_msg),
				pick.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent get = pick.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());

		// A cancelled result with null data must be ignored; the code checks resultCode before it
		// touches data.
		shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());

		// Any uri works here, since the activity only forwards it.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent gesture = shadowOf(home).getNextStartedActivity();
		assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
		assertEquals(picture, gesture.getData());
		assertEquals(R.drawable.clock1, gesture.getIntExtra("imageid", 0));
	}

	@Test
	public void openwallOpensTheLiveWallpaperScreenOnThisWallpaper() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, openwall()).setup().get();
		Intent change = shadowOf(home).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
		assertEquals(new ComponentName(app, ClockWallpaperService.class),
				change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void openwallWithNoLiveWallpaperScreenSaysSo() {
		// Makes startActivity throw ActivityNotFoundException for intents that no installed
		// activity resolves, as on a phone without the picker.
		shadowOf(app).checkActivities(true);
		Robolectric.buildActivity(HomeActivity.class, openwall()).setup();
		assertEquals(app.getString(R.string.not_supported_msg), ShadowToast.getTextOfLatestToast());
	}

	private Intent openwall() {
		return new Intent(app, HomeActivity.class).putExtra("openwall", true);
	}
}
