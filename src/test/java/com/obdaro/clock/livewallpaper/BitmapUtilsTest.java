/*
 * Checks that BitmapUtils keeps a single picture. Asking again for the same uri and size returns
 * the very same bitmap, while a different uri recycles the old one and gives a new bitmap at the
 * requested size.
 */
package com.obdaro.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.obdaro.clock.livewallpaper.utils.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsOnePictureByUriAtScreenSize() throws Exception {
		Uri first = Pictures.write(folder, 40, 30, Color.rgb(230, 120, 40));
		Uri second = Pictures.write(folder, 50, 60, Color.rgb(30, 90, 60));
		BitmapUtils utils = BitmapUtils.getInstance(RuntimeEnvironment.getApplication());
		Bitmap old = utils.getBitmap(320, 470, first);
		// A freshly parsed Uri with the same string counts as the same picture, so the cache
		// compares uris by value and not by identity.
		assertSame(old, utils.getBitmap(320, 470, Uri.parse(first.toString())));

		Bitmap picture = utils.getBitmap(300, 400, second);
		assertTrue(old.isRecycled());
		assertEquals(300, picture.getWidth());
		assertEquals(400, picture.getHeight());
		assertEquals(Color.rgb(30, 90, 60), picture.getPixel(150, 200));
	}
}
