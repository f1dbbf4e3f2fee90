/*
 * Lets the user place a clock dial over a chosen picture. The intent carries the dial drawable id
 * under "imageid" and the picture URI as its data. The picture is loaded at screen size through
 * BitmapUtils, and the dial gets a Touch listener. When next is pressed, the listener's matrix
 * gives the dial's on-screen center and width; these are saved with the dial id and picture URI in
 * shared preferences. The activity then returns to HomeActivity with "openwall" set and finishes.
 */
package com.obdaro.clock.livewallpaper.gesture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obdaro.clock.livewallpaper.BaseActivity;
import com.obdaro.clock.livewallpaper.HomeActivity;
import com.obdaro.clock.livewallpaper.R;
import com.obdaro.clock.livewallpaper.utils.BitmapUtils;

public class GestureActivity extends BaseActivity {

	private ImageView imageView, imgBackground;
	private Button btn_next;
	private Uri uri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture);
		btn_next = findViewById(R.id.btn_next);
		imageView = findViewById(R.id.imageView);
		imgBackground = findViewById(R.id.imgBackground);
		Intent intent = getIntent();
		final int imageId = intent.getIntExtra("imageid", 0);
		imageView.setImageResource(imageId);
		final Touch touchListener = new Touch();
		imageView.setOnTouchListener(touchListener);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int screenHeight = displaymetrics.heightPixels;
		final int screenWidth = displaymetrics.widthPixels;
		uri = intent.getData();
		// The bitmap is stretched to the screen size and shared through the BitmapUtils cache.
		Bitmap bitmapbg = BitmapUtils.getInstance(this).getBitmap(screenWidth, screenHeight, uri);
		imgBackground.setImageBitmap(bitmapbg);

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Matrix mat = touchListener.getMatrix();
				float[] matrix = new float[9];
				mat.getValues(matrix);
				// The scaled size is the matrix scale times the drawable's own size; for example,
				// scale 1.5 on a 200 px dial gives 300 px.
				float width = matrix[Matrix.MSCALE_X]
						* imageView.getDrawable().getIntrinsicWidth();
				float height = matrix[Matrix.MSCALE_Y]
						* imageView.getDrawable().getIntrinsicHeight();
				// The matrix translation is the dial's top-left corner, so half the scaled size is
				// added to reach its center; for example, translation 100 with width 300 gives
				// midx 250.
				float midx = matrix[Matrix.MTRANS_X] + width / 2;
				float midy = matrix[Matrix.MTRANS_Y] + height / 2;

				Intent intent = new Intent(GestureActivity.this,
						HomeActivity.class);
				
				// CLEAR_TOP removes activities above an existing HomeActivity instead of stacking
				// a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("openwall", true);
				SharedPreferences prefs = getSharedPreferences(
						SharePrefConstants.PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat(SharePrefConstants.MID_X, midx);
				editor.putFloat(SharePrefConstants.MID_Y, midy);
				// Only the width is stored as the size.
				editor.putFloat(SharePrefConstants.SIZE, width);
				editor.putInt(SharePrefConstants.CLOCK_ID, imageId);
				// uri comes from the intent data and must be non-null here.
				editor.putString(SharePrefConstants.IMAGE_PATH,
						uri.toString());
				// commit writes synchronously, so the values are stored before HomeActivity
				// starts.
				editor.commit();
				startActivity(intent);
				GestureActivity.this.finish();
			}
		});
	}
}
