/*
 * Builds a 300x400 sky-blue photo with a yellow circle, stores it as a PNG in the cache dir and
 * launches CameraHandlerActivity with it as the only "photos" entry. After the main looper is
 * idled so layout and posted work finish, the window's decor view is drawn into a bitmap and
 * written out as a PNG. It asserts nothing, and the image is only there to look at.
 */
package com.brinedor.starcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric as host: starts CameraHandlerActivity with a small photo and saves the screen to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(100, 170, 230));
		Paint sun = new Paint(Paint.ANTI_ALIAS_FLAG);
		sun.setColor(Color.YELLOW);
		new Canvas(photo).drawCircle(150, 150, 60, sun);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraHandlerActivity.class)
				.putExtra("photos", new String[] { file.getPath() });
		Activity activity = Robolectric.buildActivity(CameraHandlerActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
