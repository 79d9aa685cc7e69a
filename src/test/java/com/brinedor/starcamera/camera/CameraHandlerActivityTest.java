/*
 * Robolectric tests that drive CameraHandlerActivity through intent extras and clicks, then check
 * pixels, started intents, stored preferences and files. Photos are solid-colour 100x100 PNGs in
 * the cache dir, and start runs the activity to resumed before idling the main looper. Colours are
 * compared through near, which lets each channel differ slightly so anti-aliasing and JPEG loss
 * still pass. FB, INSTA and TWITTER are the colours the recent-share button is expected to show
 * for those states.
 */
package com.brinedor.starcamera.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.selfiegirls.camerahd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraHandlerActivityTest {

	private static final int FB = Color.rgb(0x3B, 0x59, 0x98);
	private static final int INSTA = Color.rgb(0xC1, 0x35, 0x84);
	private static final int TWITTER = Color.rgb(0x1D, 0xA1, 0xF2);

	private ActivityController<CameraHandlerActivity> controller;
	private CameraHandlerActivity activity;

	/**
	 * Writes one 100x100 PNG per colour as photo0.png, photo1.png and so on, and returns the paths
	 * in argument order.
	 */
	private String[] photos(int... colors) throws Exception {
		String[] paths = new String[colors.length];
		for (int i = 0; i < colors.length; i++) {
			Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths[i] = file.getPath();
		}
		return paths;
	}

	private void start(Intent extras) {
		// setup drives the activity through create, start, post-create, resume and visible, and
		// idle then runs the posted work.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraHandlerActivity.class).putExtras(extras);
		controller = Robolectric.buildActivity(CameraHandlerActivity.class, intent).setup();
		activity = controller.get();
		idle();
	}

	private void startPhotos(int... colors) throws Exception {
		start(new Intent().putExtra("photos", photos(colors)));
	}

	private File startVideo() throws Exception {
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
		// An empty file is enough, because only the path and the player's recorded state are
		// checked, never the content.
		new FileOutputStream(video).close();
		start(new Intent().putExtra("video", video.getPath()));
		return video;
	}

	private static void idle() {
		// Advances the paused main looper's clock by two seconds and runs every task due by then,
		// including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private Intent sent() {
		// Pops the oldest intent started since the last call, so each call consumes one, and a
		// call can also just discard one.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Uri stream(Intent intent) {
		return intent.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private Bitmap templatePicture() {
		View view = activity.findViewById(R.id.templateview);
		// Uses the view's laid-out size, so the view must already have been measured during setup.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private int recentColor() {
		Drawable background = activity.findViewById(R.id.btn_rencent).getBackground();
		// Draws the background at 4x4 and samples pixel (2,2), away from the edges.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		background.setBounds(0, 0, 4, 4);
		background.draw(new Canvas(bitmap));
		return bitmap.getPixel(2, 2);
	}

	private static boolean near(int expected, int actual) {
		// Each channel may differ by under 40: (230, 20, 10) counts as red, but (200, 0, 0) does
		// not.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	private static File[] pictures() {
		File[] files = new File(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES), "camerahd").listFiles();
		// listFiles gives null for a missing folder, and the empty array keeps the counts at zero.
		return files == null ? new File[0] : files;
	}

	@Test
	public void savePhotoWritesTheTemplateAtOneAndAHalfTimesAndScansIt() throws Exception {
		startPhotos(Color.RED);
		View template = activity.findViewById(R.id.templateview);
		activity.findViewById(R.id.btn_save).performClick();
		// The tip is checked right after the click, with no looper idling.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.savetip).getVisibility());

		// Polls for up to 5 seconds (500 x 10 ms), because the scanned path shows up only after
		// the click has returned.
		for (int i = 0; i < 500 && ShadowMediaScannerConnection.getSavedPaths().isEmpty(); i++) {
			Thread.sleep(10);
		}
		String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The file is 1.5 times the view, truncated, so a 333-pixel width gives 499.
		assertEquals((int) (template.getWidth() * 1.5), saved.getWidth());
		assertEquals((int) (template.getHeight() * 1.5), saved.getHeight());
		assertTrue(near(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
	}

	@Test
	public void twoPhotosShowSideBySideWithAGap() throws Exception {
		startPhotos(Color.RED, Color.BLUE);
		Bitmap picture = templatePicture();
		int y = picture.getHeight() / 2;
		// A quarter and three quarters of the way across are the centres of the two columns.
		assertTrue(near(Color.RED, picture.getPixel(picture.getWidth() / 4, y)));
		assertTrue(near(Color.BLUE, picture.getPixel(picture.getWidth() * 3 / 4, y)));
		// The midpoint falls in the gap between the cells and matches neither photo.
		int gap = picture.getPixel(picture.getWidth() / 2, y);
		assertFalse(near(Color.RED, gap) || near(Color.BLUE, gap));
	}

	@Test
	public void edgePressesWidenAFrameThenTakeItAway() throws Exception {
		startPhotos(Color.RED);
		int y = templatePicture().getHeight() / 2;
		// With no frame, the photo reaches x = 1.
		assertTrue(near(Color.RED, templatePicture().getPixel(1, y)));
		for (int press = 1; press <= 3; press++) {
			click(R.id.btn_flip);
			Bitmap picture = templatePicture();
			// After press p, x = 3p - 2 is frame and x = 3p + 2 is photo, so press 1 checks 1 and
			// 5, and press 3 checks 7 and 11.
			assertFalse(near(Color.RED, picture.getPixel(3 * press - 2, y)));
			assertTrue(near(Color.RED, picture.getPixel(3 * press + 2, y)));
		}
		click(R.id.btn_flip);
		// A fourth press removes the frame, so the photo reaches x = 1 again.
		assertTrue(near(Color.RED, templatePicture().getPixel(1, y)));
	}

	@Test
	public void cornerPressesRoundTheCellsThenSquareThem() throws Exception {
		startPhotos(Color.RED);
		click(R.id.btn_radius);
		Bitmap picture = templatePicture();
		// Pixel (1, 1) lies outside the rounded corner, while the centre stays red.
		assertFalse(near(Color.RED, picture.getPixel(1, 1)));
		assertTrue(near(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
		click(R.id.btn_radius);
		click(R.id.btn_radius);
		click(R.id.btn_radius);
		// Four presses in all bring the square corners back.
		assertTrue(near(Color.RED, templatePicture().getPixel(1, 1)));
	}

	@Test
	public void sharePanelComesUpAndItsBackRedrawsTheRecentButton() throws Exception {
		startPhotos(Color.RED);
		View panel = activity.findViewById(R.id.continue_viewer_frame_bar_share);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		click(R.id.btn_share);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(R.id.camhandle_share_3);
		// Slot 3 sends to Twitter, yet the recent button keeps its old colour until the panel's
		// back is pressed.
		assertTrue(near(INSTA, recentColor()));
		click(R.id.camhandle_share_back);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertTrue(near(TWITTER, recentColor()));
	}

	@Test
	public void shareSlotsSendThePhotoToTheirAppsAndBecomeRecent() throws Exception {
		startPhotos(Color.RED);
		int[] slots = { R.id.camhandle_share_1, R.id.camhandle_share_2, R.id.camhandle_share_3, R.id.camhandle_share_4 };
		String[] apps = { "com.facebook.katana", "com.instagram.android", "com.twitter.android", "jp.naver.line.android" };
		String[] states = { "FACEBOOK", "INSTAGRAM", "TWITTER", "LINE" };
		// Each click starts one intent, and sent reads them in order.
		for (int i = 0; i < 4; i++) {
			click(slots[i]);
			Intent intent = sent();
			assertEquals(Intent.ACTION_SEND, intent.getAction());
			assertEquals(apps[i], intent.getPackage());
			assertEquals("image/jpeg", intent.getType());
			// A non-empty share file shows the JPEG was written before sending.
			assertTrue(new File(stream(intent).getPath()).length() > 0);
			// The state's name is stored under uf.u and replaces the previous one.
			assertEquals(states[i], unnamed.uf.a(unnamed.uf.u, null));
		}
	}

	@Test
	public void shareMoreOpensTheChooserWithThePhotoFile() throws Exception {
		startPhotos(Color.RED);
		click(R.id.camhandle_share_more);
		Intent chooser = sent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps the send intent, whose stream is still a file Uri.
		assertEquals("file", stream(intent).getScheme());
		assertTrue(new File(stream(intent).getPath()).length() > 0);
		// MORE stores no recent state.
		assertEquals(null, unnamed.uf.a(unnamed.uf.u, null));
	}

	@Test
	public void recentShareUsesTheLastStateAndFallsBackToTheChooser() throws Exception {
		startPhotos(Color.RED);
		// With nothing stored, the recent button shows Instagram and sends there.
		assertTrue(near(INSTA, recentColor()));
		click(R.id.btn_rencent);
		assertEquals("com.instagram.android", sent().getPackage());

		click(R.id.camhandle_share_1);
		// Discards the Facebook send.
		sent();
		click(R.id.camhandle_share_back);
		assertTrue(near(FB, recentColor()));
		// Only the chooser resolves now: the network's app is not installed.
		ResolveInfo system = new ResolveInfo();
		system.activityInfo = new ActivityInfo();
		system.activityInfo.packageName = "android";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), system);
		// checkActivities makes a start with no resolving activity throw, so the Facebook-targeted
		// send fails and send falls back to the chooser, which resolves through the added entry.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.btn_rencent);
		Intent chooser = sent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The inner intent carries no package, because only the copy was targeted.
		assertEquals(null, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void videoPlaysOnResumePausesOnPauseAndSharesItsPath() throws Exception {
		File video = startVideo();
		ShadowVideoView player = shadowOf((android.widget.VideoView) activity.findViewById(R.id.vvcameracapture));
		assertEquals(video.getAbsolutePath(), player.getVideoPath());
		// onResume already started playback during setup.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		controller.resume();
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		View panel = activity.findViewById(R.id.continue_viewer_frame_bar_share);
		click(R.id.btn_share);
		assertEquals(View.VISIBLE, panel.getVisibility());
		View videoView = activity.findViewById(R.id.vvcameracapture);
		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idle();
		// A touch on the video hides the open share panel.
		assertEquals(View.INVISIBLE, panel.getVisibility());

		click(R.id.camhandle_share_2);
		Intent intent = sent();
		assertEquals("com.instagram.android", intent.getPackage());
		assertEquals("video/mp4", intent.getType());
		// A video share sends the file Uri of the path as video/mp4.
		assertEquals(Uri.fromFile(video), stream(intent));
	}

	@Test
	public void deleteVideoAsksThenDeletesOnYesAndKeepsOnNo() throws Exception {
		File video = startVideo();
		// For a video, the save button first asks in a dialog.
		click(R.id.btn_save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(video.exists());
		// Answering no keeps both the file and the screen.
		assertFalse(activity.isFinishing());

		click(R.id.btn_save);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(video.exists());
		// Answering yes deletes the file, reports its path to the media scanner and closes the
		// screen.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void threeCaptureOkReturnsThePictureFile() throws Exception {
		start(new Intent().putExtra("photos", photos(Color.RED)).putExtra("threecapture", true));
		// The threecapture extra shows the confirm container.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.threecapContainer).getVisibility());
		click(R.id.btn_result_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result data points at a non-empty picture file.
		assertTrue(new File(shadowOf(activity).getResultIntent().getData().getPath()).length() > 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesTheScreen() throws Exception {
		startPhotos(Color.RED);
		click(R.id.btn_back);
		assertTrue(activity.isFinishing());
		// The pause after finishing skips the save, so Pictures/camerahd stays empty.
		controller.pause();
		assertEquals(0, pictures().length);
	}

	@Test
	public void goingToTheBackgroundSavesAnUnsavedPhotoOnce() throws Exception {
		startPhotos(Color.RED);
		controller.pause();
		controller.resume();
		controller.pause();
		// The second pause saves nothing new, leaving one file and one scan in total.
		assertEquals(1, pictures().length);
		assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
	}
}
