/*
 * Draws one clock frame at 15:00:30 onto a 200 by 200 bitmap and checks each hand by a pixel along
 * its direction, using the hand colours the test passes in.
 */
package com.obdaro.clock.livewallpaper;

import static com.obdaro.clock.livewallpaper.Pictures.DIAL;
import static com.obdaro.clock.livewallpaper.Pictures.HOUR;
import static com.obdaro.clock.livewallpaper.Pictures.MINUTE;
import static com.obdaro.clock.livewallpaper.Pictures.SECOND;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureAnalogClockTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void handsPointAtTheTime() throws Exception {
		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.JANUARY, 1, 15, 0, 30);
		Paint paint = new Paint();
		paint.setStrokeWidth(6);
		PictureAnalogClock clock = new PictureAnalogClock(RuntimeEnvironment.getApplication());
		clock.config(200, 200, 100, 100, 128, Pictures.write(folder, 20, 20, Color.WHITE),
				R.drawable.clock1, time.getTime(), paint, new int[] { HOUR, MINUTE, SECOND }, true);
		Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		clock.draw(new Canvas(frame));

		// The hands are 32, 38 and 44 pixels long on the 128 pixel dial centred on (100, 100).
		assertEquals(HOUR, frame.getPixel(128, 100));
		assertEquals(MINUTE, frame.getPixel(100, 66));
		assertEquals(SECOND, frame.getPixel(100, 140));
		// 30 pixels left of the centre, opposite the hour hand, so only the dial shows there.
		assertEquals(DIAL, frame.getPixel(70, 100));
	}
}
