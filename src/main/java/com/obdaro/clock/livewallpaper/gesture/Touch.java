/*
 * Tracks one gesture at a time in mode: DOWN starts a drag, a second finger switches to zoom, and
 * any lift ends the gesture until the next DOWN. Every move rebuilds matrix from savedMatrix, so
 * offsets and scales are measured from the gesture's start and do not compound per event. The same
 * matrix is pushed to the view after every event and read back through getMatrix.
 */
package com.obdaro.clock.livewallpaper.gesture;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the dial with one finger and scales it about the fingers' midpoint with two, through the
 * ImageView's image matrix.
 */
public class Touch implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Matrix matrix = new Matrix();
	/** The matrix when the current gesture began; each move is applied to it anew. */
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			savedMatrix.set(matrix);
			oldDist = spacing(event);
			mid.set((event.getX(0) + event.getX(1)) / 2,
					(event.getY(0) + event.getY(1)) / 2);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture, and the remaining finger's moves are ignored
			// until a new DOWN, so the dial does not jump to it.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	private float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}
}
