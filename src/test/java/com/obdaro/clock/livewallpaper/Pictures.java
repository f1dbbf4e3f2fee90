/*
 * Keeps the expected colours in one place. DIAL is what the clock1 drawable shows at the points
 * the tests sample, and the hand colours match the wallpaper service's COLORS.
 */
package com.obdaro.clock.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The tests' picture files and the colours that they read back. */
final class Pictures {

	static final int DIAL = Color.rgb(255, 204, 0);
	static final int HOUR = Color.rgb(16, 48, 192);
	static final int MINUTE = Color.rgb(208, 16, 16);
	static final int SECOND = Color.rgb(16, 160, 64);

	/** A PNG file of one colour. */
	static Uri write(TemporaryFolder folder, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = folder.newFile();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so decoding the file gives back exactly color at every pixel.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}
}
