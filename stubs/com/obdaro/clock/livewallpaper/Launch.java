/*
 * The start example, run by the README's start command and by no test: it plays the phone's part
 * under Robolectric. It starts the launcher activity that the manifest names, answers the picture
 * pick with -Dpicture=PATH as the gallery would, drags (-Ddrag=DX,DY) and pinches (-Dzoom=F) the
 * dial, taps Next, opens the wallpaper named in the intent that the app sends, hands its engine a
 * surface of the screen's size, and writes target/screens/gesture.png and wallpaper.png.
 * It asserts nothing. The tests use its screen and touch helpers.
 */
package com.obdaro.clock.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdaro.clock.livewallpaper.gesture.SharePrefConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	private static final File SCREENS = new File("target/screens");

	@Test
	public void run() throws Exception {
		String picture = System.getProperty("picture");
		if (picture == null || BitmapFactory.decodeFile(picture) == null) {
			System.out.println("No picture at " + picture + ": run with -Dpicture=PATH of a picture file");
			return;
		}
		String[] drag = System.getProperty("drag", "0,0").split(",");
		float dx = Float.parseFloat(drag[0]);
		float dy = Float.parseFloat(drag[1]);
		float zoom = Float.parseFloat(System.getProperty("zoom", "1"));

		Application app = RuntimeEnvironment.getApplication();
		Activity home = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		home.findViewById(R.id.llHomeCreateWallpaper).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		System.out.println("Picture asked for: " + pick);
		// Answers with a file uri, where a gallery on a phone would usually give a content uri.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(picture))));

		Activity gesture = start(shadowOf(home).getNextStartedActivity());
		ImageView dial = gesture.findViewById(R.id.imageView);
		float half = dial.getDrawable().getIntrinsicWidth() / 2f;
		drag(dial, half, half, dx, dy);
		pinch(dial, half + dx, half + dy, zoom);
		System.out.println("Dragged by " + dx + "," + dy + " and pinched by " + zoom);
		write(screen(gesture), "gesture.png");
		gesture.findViewById(R.id.btn_next).performClick();
		System.out.println("Saved placement: " + app.getSharedPreferences(
				SharePrefConstants.PREFS_NAME, Activity.MODE_PRIVATE).getAll());

		Activity homeAgain = start(shadowOf(gesture).getNextStartedActivity());
		Intent change = shadowOf(homeAgain).getNextStartedActivity();
		ComponentName name = change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		System.out.println("Wallpaper opened: " + name.getClassName());
		WallpaperService service = Robolectric.setupService(
				Class.forName(name.getClassName()).asSubclass(WallpaperService.class));
		WallpaperService.Engine engine = service.onCreateEngine();
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(metrics.widthPixels, metrics.heightPixels);
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		engine.onVisibilityChanged(true);
		// Only the frame drawn directly by onVisibilityChanged is saved; the one-second repeats
		// wait on the main looper, and this method never advances its clock.
		write(surface.bitmap, "wallpaper.png");
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("Activity reached: " + type.getSimpleName() + " " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void write(Bitmap bitmap, String name) throws Exception {
		SCREENS.mkdirs();
		File file = new File(SCREENS, name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}

	/** The activity's screen as drawn. */
	public static Bitmap screen(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		return shot;
	}

	/** One finger down at (x, y), moved by (dx, dy), and up. */
	public static void drag(View view, float x, float y, float dx, float dy) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Two fingers 40 pixels apart about (x, y), spread to zoom times that, and lifted. */
	public static void pinch(View view, float x, float y, float zoom) {
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, x - 20, y);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x - 20, y, x + 20, y);
		touch(view, MotionEvent.ACTION_MOVE, x - 20 * zoom, y, x + 20 * zoom, y);
		touch(view, MotionEvent.ACTION_POINTER_UP | second, x - 20 * zoom, y, x + 20 * zoom, y);
		touch(view, MotionEvent.ACTION_UP, x - 20 * zoom, y);
	}

	/** Dispatches one touch event with a finger at each (x, y) pair. */
	public static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are both 0 for every event, unlike real input, whose times advance;
		// Touch reads only actions and positions.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}
}
