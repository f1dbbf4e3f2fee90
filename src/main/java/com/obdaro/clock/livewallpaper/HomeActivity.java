/*
 * Starts the dial flow: tapping the create row opens a chooser for any image, and the picked image
 * goes as data to GestureActivity with the dial drawable to use. When it is relaunched with the
 * openwall extra, it opens the system's live-wallpaper preview for ClockWallpaperService and shows
 * a toast if no activity handles that.
 */
package com.obdaro.clock.livewallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obdaro.clock.livewallpaper.gesture.GestureActivity;

public class HomeActivity extends BaseActivity {

	/**
	 * The request code matched in onActivityResult; results for any other code are ignored.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.llHomeCreateWallpaper).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(Intent.createChooser(intent,
								getString(R.string.choose_image_msg)), PICK_IMAGE);
					}
				});
		// GestureActivity's Next comes back here with openwall to set the wallpaper.
		if (getIntent().getBooleanExtra("openwall", false)) {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, ClockWallpaperService.class));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.not_supported_msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, GestureActivity.class);
			intent.setData(data.getData());
			intent.putExtra("imageid", R.drawable.clock1);
			startActivity(intent);
		}
	}
}
