/*
 * Stand-in for the phone's media store, for tests and the start example: Robolectric's own
 * MediaStore.Images.Media.getBitmap gives a blank bitmap whatever the uri holds; this shadow opens
 * the uri and decodes it, so the picture's real pixels come back. Registered in
 * src/test/resources/robolectric.properties.
 */
package com.obdaro.clock.livewallpaper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImagesMedia {

	@Implementation
	protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
		try (InputStream input = cr.openInputStream(url)) {
			return BitmapFactory.decodeStream(input);
		}
	}
}
