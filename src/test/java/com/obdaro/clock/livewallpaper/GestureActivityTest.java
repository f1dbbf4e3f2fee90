/*
 * Opens GestureActivity on a plain 64 by 64 picture as HomeActivity would, moves and enlarges the
 * dial with simulated fingers, and checks the screenshot before tapping Next. It then checks that
 * the dial's centre, size, drawable id and the picture's uri are saved. It also checks that
 * HomeActivity is started with openwall and FLAG_ACTIVITY_CLEAR_TOP while the gesture screen
 * finishes.
 */
package com.obdaro.clock.livewallpaper;

import static com.obdaro.clock.livewallpaper.Pictures.DIAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.obdaro.clock.livewallpaper.gesture.GestureActivity;
import com.obdaro.clock.livewallpaper.gesture.SharePrefConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureActivityTest {

	private static final int PICTURE = Color.rgb(40, 200, 220);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void placesTheDialOnThePictureAndSavesItOnNext() throws Exception {
		Uri picture = Pictures.write(folder, 64, 64, PICTURE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureActivity.class)
				.setData(picture).putExtra("imageid", R.drawable.clock1);
		GestureActivity activity = Robolectric.buildActivity(GestureActivity.class, intent).setup().get();
		View dial = activity.findViewById(R.id.imageView);

		// The 128 pixel dial starts at the top left: its centre (64, 64) moves to (114, 144), and
		// grows there to 192.
		Launch.drag(dial, 64, 64, 50, 80);
		// The pinch is centred where the drag left the dial's centre, so scaling about that point
		// keeps the centre at (114, 144); 128 times 1.5 is 192.
		Launch.pinch(dial, 114, 144, 1.5f);
		Bitmap shot = Launch.screen(activity);
		assertEquals(PICTURE, shot.getPixel(20, 300));
		assertEquals(DIAL, shot.getPixel(114, 144));
		// Half of the grown dial is 96, so 90 pixels out is inside it and 100 is outside.
		assertEquals(DIAL, shot.getPixel(114 + 90, 144));
		assertEquals(PICTURE, shot.getPixel(114 + 100, 144));

		activity.findViewById(R.id.btn_next).performClick();
		SharedPreferences prefs = activity.getSharedPreferences(SharePrefConstants.PREFS_NAME,
				Context.MODE_PRIVATE);
		// These are the same keys that the wallpaper engine reads back as the dial's centre and
		// size.
		assertEquals(114, prefs.getFloat(SharePrefConstants.MID_X, 0), 0.01);
		assertEquals(144, prefs.getFloat(SharePrefConstants.MID_Y, 0), 0.01);
		assertEquals(192, prefs.getFloat(SharePrefConstants.SIZE, 0), 0.01);
		assertEquals(R.drawable.clock1, prefs.getInt(SharePrefConstants.CLOCK_ID, 0));
		assertEquals(picture.toString(), prefs.getString(SharePrefConstants.IMAGE_PATH, null));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("openwall", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(activity.isFinishing());
	}
}
