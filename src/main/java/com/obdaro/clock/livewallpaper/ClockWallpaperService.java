/*
 * Runs a wallpaper engine that redraws once a second on the main looper. Each frame rereads the
 * shared preferences written by the placement and settings screens, so a change shows on the next
 * tick without any listener. Nothing is drawn until an image path has been saved. The surface
 * callbacks hand over the holder and take it away again. Visibility decides whether another tick
 * is posted.
 */
package com.obdaro.clock.livewallpaper;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.obdaro.clock.livewallpaper.gesture.SharePrefConstants;

import java.util.Date;

/**
 * The live wallpaper: the saved picture and dial, with hands at the current time.
 */
public class ClockWallpaperService extends WallpaperService {

	/** Hour, minute and second hand. */
	private static final int[] COLORS = { Color.rgb(16, 48, 192),
			Color.rgb(208, 16, 16), Color.rgb(16, 160, 64) };

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	private class ClockEngine extends Engine {

		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private final Paint paint = new Paint();
		/**
		 * Created on the first frame that has a saved picture, then reused; config is called on it
		 * again before every draw.
		 */
		private PictureAnalogClock clock;
		private SurfaceHolder holder;
		private boolean visible;

		ClockEngine() {
			paint.setStrokeWidth(6);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				draw();
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			this.holder = holder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.holder = holder;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.holder = null;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawRunner);
		}

		/** Draws one frame and, while visible, the next one a second later. */
		private void draw() {
			// Clears any pending tick first, so visibility and surface callbacks never start a
			// second chain of frames alongside the first.
			handler.removeCallbacks(drawRunner);
			if (holder == null)
				return;
			// Read fresh each frame, because the settings and placement screens write here and the
			// engine registers no listener.
			SharedPreferences prefs = getSharedPreferences(
					SharePrefConstants.PREFS_NAME, MODE_PRIVATE);
			String imagePath = prefs.getString(SharePrefConstants.IMAGE_PATH, null);
			if (imagePath != null) {
				if (clock == null)
					clock = new PictureAnalogClock(ClockWallpaperService.this);
				Rect frame = holder.getSurfaceFrame();
				// Missing placement values fall back to 0 and the second hand defaults to shown.
				// SIZE is stored as a float and truncated to int here.
				clock.config(frame.width(), frame.height(),
						prefs.getFloat(SharePrefConstants.MID_X, 0),
						prefs.getFloat(SharePrefConstants.MID_Y, 0),
						(int) prefs.getFloat(SharePrefConstants.SIZE, 0),
						Uri.parse(imagePath),
						prefs.getInt(SharePrefConstants.CLOCK_ID, R.drawable.clock1),
						new Date(), paint, COLORS,
						prefs.getBoolean(SharePrefConstants.DISPLAY_HAND_SEC, true));
				// lockCanvas can give null when the surface is not ready. The frame is then
				// skipped, but the next tick is still posted below.
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					clock.draw(canvas);
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// The chain stops only here or through removeCallbacks. With no saved picture it keeps
			// polling each second, so a placement saved later appears without a new callback.
			if (visible)
				handler.postDelayed(drawRunner, 1000);
		}
	}
}
