/*
 * Feeds a Touch listener a pinch, a stray one-finger move after a lift, and then a drag, and reads
 * back the resulting matrix.
 */
package com.obdaro.clock.livewallpaper;

import static org.junit.Assert.assertArrayEquals;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.obdaro.clock.livewallpaper.gesture.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	@Test
	public void eachGestureGoesOnFromWhereTheLastLeftTheDial() {
		ImageView dial = new ImageView(RuntimeEnvironment.getApplication());
		Touch touch = new Touch();
		dial.setOnTouchListener(touch);
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		// A pinch about the origin to twice the size, whose last finger moves on after the other
		// one is lifted, then a drag.
		Launch.touch(dial, MotionEvent.ACTION_DOWN, -20, 0);
		// Fingers 40 apart about the origin spread to 80, so the scale is 2 about (0, 0).
		Launch.touch(dial, MotionEvent.ACTION_POINTER_DOWN | second, -20, 0, 20, 0);
		Launch.touch(dial, MotionEvent.ACTION_MOVE, -40, 0, 40, 0);
		Launch.touch(dial, MotionEvent.ACTION_POINTER_UP | second, -40, 0, 40, 0);
		// Ignored, because after the pointer lift the mode is NONE, so this move must not shift
		// the dial.
		Launch.touch(dial, MotionEvent.ACTION_MOVE, -45, 5);
		Launch.touch(dial, MotionEvent.ACTION_UP, -45, 5);
		Launch.drag(dial, 10, 10, 30, -20);

		float[] values = new float[9];
		touch.getMatrix().getValues(values);
		// Scale 2 with no offset from the pinch, then the drag adds (30, -20). That only holds if
		// the drag started from the pinched matrix.
		assertArrayEquals(new float[] { 2, 0, 30, 0, 2, -20, 0, 0, 1 }, values, 0.001f);
	}
}
