package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.brinedor.starcamera.application.InstaCameraApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ul {

	/** Writes a JPEG into a folder of the public Pictures directory. */
	public static File a(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "camerahd");
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		c(bitmap, file);
		return file;
	}

	/** Tells the media scanner about the path, so the gallery shows a new file and drops a deleted one. */
	public static void a(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** Writes a JPEG share file into the app's external cache; null when the bitmap is null or the write fails. */
	public static File b(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(InstaCameraApplication.b.getExternalCacheDir(), "share.jpg");
		return c(bitmap, file) ? file : null;
	}

	private static boolean c(Bitmap bitmap, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			return false;
		}
	}
}
