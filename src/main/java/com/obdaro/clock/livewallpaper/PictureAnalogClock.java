/*
 * Draws a clock face over a full-screen background picture: the picture, then a square dial bitmap
 * centered on (x, y), then hour, minute and optional second hands as lines from that center.
 * config must run first, because it supplies the paint, colours, position and time, and onDraw
 * returns at once while paint is still null. The background bitmap comes from the shared
 * BitmapUtils cache, so this view and other screens asking for the same URI get the same bitmap.
 */
package com.obdaro.clock.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.obdaro.clock.livewallpaper.utils.BitmapUtils;

import java.util.Calendar;
import java.util.Date;

public class PictureAnalogClock extends View {

	private Calendar cal;
	private Paint paint;
	private float x;
	private float y;
	private Bitmap clockDialScaled;
	private Bitmap bitmapbg;
	private int radius;
	private int[] colors;
	private boolean displayHandSec;
	private Context context;
	private int width, height;
	private int sizeScaled = -1;
	private Uri uri;

	public PictureAnalogClock(Context context) {
		super(context);
		this.context = context;
		cal = Calendar.getInstance();
	}

	public void config(int screenWidth, int screenHeight, float xPos,
			float yPos, int size, Uri uri, final int alternateAnalogClockDial, Date date,
			Paint paint, int[] colors, boolean displayHandSec) {
		this.width = screenWidth;
		this.height = screenHeight;
		this.x = xPos;
		this.y = yPos;
		this.paint = paint;
		this.colors = colors;
		this.displayHandSec = displayHandSec;
		this.uri = uri;
		cal.setTime(date);
		if (size != sizeScaled) {
			// The radius is half the dial size, for example size 300 gives radius 150, and it sets
			// both the dial offset and the hand lengths.
			radius = size / 2;
			if(this.uri == null || (this.uri != null && this.uri.toString().equals(uri.toString()))){
			clockDialScaled = Bitmap
					.createScaledBitmap(
							BitmapFactory.decodeResource(getResources(),
									alternateAnalogClockDial), size, size,
							false);
			bitmapbg = BitmapUtils.getInstance(context).getBitmap(screenWidth, screenHeight, uri);
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		// The background is painted first so the dial and hands land on top of it.
		if(bitmapbg != null){
			canvas.drawBitmap(bitmapbg, 0, 0, null);
		}else{
			// Loads the background here if config did not load it, and draws none if it can't be read.
			bitmapbg = BitmapUtils.getInstance(context).getBitmap(width, height, uri);
			if (bitmapbg != null)
				canvas.drawBitmap(bitmapbg, 0, 0, null);
		}
		// Offsetting the top-left corner by radius centers the size-by-size dial on (x, y).
		canvas.drawBitmap(clockDialScaled, x - radius, y - radius, null);
		// These fields hold the date passed to config, not the time at which drawing happens.
		float second = cal.get(Calendar.SECOND);
		float minute = cal.get(Calendar.MINUTE);
		float hour = cal.get(Calendar.HOUR_OF_DAY);
		// colors is indexed 0 and 1 here and 2 for the second hand, so it needs three entries when
		// that hand is shown.
		paint.setColor(colors[0]);
		// The hour hand is half the radius long, at angle hour/12*360-90, where minus 90 turns
		// canvas angle 0 (pointing right) to twelve o'clock. For example, hour 15 gives 450-90=360
		// degrees, which points right to three o'clock. Minutes do not move this hand.
		canvas.drawLine(
				x,
				y,
				(float) (x + radius
						* 0.5F
						* Math.cos(Math.toRadians((hour / 12.0F) * 360.0F
								- 90F))),
				(float) (y + radius
						* 0.5F
						* Math.sin(Math.toRadians((hour / 12.0F) * 360.0F
								- 90F))), paint);
		canvas.save();
		paint.setColor(colors[1]);
		// The minute hand is 0.6 of the radius; for example, minute 45 gives 270-90=180 degrees,
		// which points left to nine o'clock.
		canvas.drawLine(
				x,
				y,
				(float) (x + radius
						* 0.6F
						* Math.cos(Math.toRadians((minute / 60.0F) * 360.0F
								- 90F))),
				(float) (y + radius
						* 0.6F
						* Math.sin(Math.toRadians((minute / 60.0F) * 360.0F
								- 90F))), paint);
		canvas.save();
		// The second hand, at 0.7 of the radius, is drawn only when config enabled it.
		if (displayHandSec) {
			paint.setColor(colors[2]);
			canvas.drawLine(
					x,
					y,
					(float) (x + radius
							* 0.7F
							* Math.cos(Math
									.toRadians((second / 60.0F) * 360.0F - 90F))),
					(float) (y + radius
							* 0.7F
							* Math.sin(Math
									.toRadians((second / 60.0F) * 360.0F - 90F))),
					paint);
		}
	}

}
