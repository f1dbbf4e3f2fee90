/*
 * Keeps one background bitmap for one URI in static fields shared across the process. getInstance
 * stores the latest context, whose content resolver loads images, and returns the single instance.
 * getBitmap returns the cached bitmap when the URI string matches; otherwise it recycles the old
 * bitmap and decodes the new one, stretched to the requested size. The cache owns the bitmap, so a
 * request for another URI recycles a bitmap that earlier callers may still be drawing.
 */
package com.obdaro.clock.livewallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {

	private static BitmapUtils bitmapUtils;
	private static Bitmap bitmap;
	private static Uri mUri;
	private static Context mcontext;

	private BitmapUtils() {
	}

	public static BitmapUtils getInstance(Context context) {
		mcontext = context;
		if (bitmapUtils != null)
			return bitmapUtils;
		else {
			bitmapUtils = new BitmapUtils();
			return bitmapUtils;
		}
	}

	public Bitmap getBitmap(int screenWidth, int screenHeight, Uri uri) {
		// uri must be non-null. On a string match the width and height are ignored, so the cached
		// bitmap keeps its earlier size.
		if (mUri != null && mUri.toString().equals(uri.toString())) {
			if (bitmap != null) {
				return bitmap;
			} else {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
					System.gc();
				}
				mUri = uri;
				bitmap = getScreenSizeBitmap(screenWidth, screenHeight, uri);
				return bitmap;
			}
		} else {
			// The old bitmap is recycled before the replacement loads, so only one decoded
			// background is held.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
			mUri = uri;
			bitmap = getScreenSizeBitmap(screenWidth, screenHeight, uri);
			return bitmap;
		}
	}

	private Bitmap getScreenSizeBitmap(int screenWidth, int screenHeight,
			Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap b = null;
		Bitmap bitmapbg = null;
		try {
			// Any read failure is swallowed, leaving b null.
			b = MediaStore.Images.Media.getBitmap(mcontext.getContentResolver(), uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
		// A picture that can't be read gives no background.
		if (b == null)
			return null;
		
		Matrix matrix = new Matrix();
		// Each axis is scaled separately, so a 4000x3000 photo on a 1080x1920 screen is stretched
		// to fill it exactly.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, screenWidth, screenHeight,
				true);
		// With an identity matrix, this produces a copy of the scaled bitmap.
		bitmapbg = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
				scaledBitmap.getHeight(), matrix, true);

		System.gc();
		return bitmapbg;
	}
}
