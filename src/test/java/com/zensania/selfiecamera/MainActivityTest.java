/*
 * Checks MainActivity under Robolectric through the statics it exposes: camera parameters, view
 * visibility and icons, stored preferences, saved files, dialogs, toasts and logs. Every test
 * starts from freshProcess and usually calls launch. Time-driven behaviour, such as countdowns and
 * delayed scene modes, is stepped with idle on the main looper, and settings are picked with
 * chooseSetting as taps.
 */
package com.zensania.selfiecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import host.AsyncPictureCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MainActivityTest {
	/**
	 * Order matters: answerPermissions reports results by position in this array, and the request
	 * test compares the requested array to it.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private Application app;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SharedPreferences prefs;
	private File folder;

	/** The app's statics outlive a test in Robolectric's class loader: start from a fresh process. */
	@Before
	public void freshProcess() {
		AppData.mCamera = null; AppData.para = null; AppData.sound = null; AppData.safeToTakePicture = true;
		AppData.Mode = AppData.Quality = AppData.size = AppData.Timer = AppData.Effect = AppData.SharedSound = null;
		MainActivity.Flag_Setting = MainActivity.Flag_HDR = MainActivity.Flag_Timer = MainActivity.Flag_Filter = true;
		MainActivity.GrpPosToExpand = MainActivity.lastExpandedPosition = -1;
		MainActivity.preview = null; MainActivity.timershow_text = null; MainActivity.mediaStorageDir = null;
		MainActivity.imageLocation = null; MainActivity.expandableListTitle_Selected = null;
		ExpandableListData.sceneModeList = null;
		app = RuntimeEnvironment.getApplication();
		// Robolectric creates the application, running AppData.onCreate, before each test, so this
		// is the store MainActivity reads; values written before launch act as stored settings.
		prefs = AppData.sharedpreferences;
		// The folder where pictures are expected; the launch test asserts that MainActivity
		// creates it, and pictures() lists it.
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieCameraApp");
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// The four scene modes are set on a camera opened and released here, before MainActivity
		// opens its own; the settings test expects them in this order.
		Camera frontCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
		frontCamera.getParameters().set("scene-mode-values", "auto,night,portrait,party");
		frontCamera.release();
	}

	/**
	 * Granting first keeps the activity off the permission path, and frontCamera false sets up the
	 * no-front-camera dialog. setup runs create through resume.
	 */
	private void launch(boolean frontCamera) {
		shadowOf(app).grantPermissions(PERMISSIONS);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, frontCamera);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Advances the paused main looper's clock by millis, running every posted task due in that
	 * span; idle(0) runs only what is due now.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Returns the resource id that the view's current drawable was created from, for comparing
	 * icons.
	 */
	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static Camera.Parameters camera() {
		return AppData.mCamera.getParameters();
	}

	private File[] pictures() {
		File[] files = folder.listFiles();
		// Sorted oldest first by modified time, so the last entry is the newest picture; listFiles
		// gives null if the folder is missing.
		Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		return files;
	}

	private void capture() {
		// With no timer chosen, the tests expect the picture to be saved once idle(0) has run the
		// work the click posted.
		MainActivity.captureButton.performClick();
		idle(0);
	}

	/** Expands the group as a tap on its row does, unless it is open, then taps the option's row. */
	private void chooseSetting(String group, String option) {
		ExpandableListView list = MainActivity.expandableListView;
		// Titles come from a HashMap, so positions are looked up each time rather than fixed.
		int groupPosition = MainActivity.expandableListTitle.indexOf(group);
		if (!list.isGroupExpanded(groupPosition)) {
			// getFlatListPosition turns the packed position into the row index that
			// performItemClick expects, which is what a tap on the group row delivers.
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), groupPosition);
		}
		// An option not in the group gives -1 here.
		int childPosition = MainActivity.expandableListDetail.get(group).indexOf(option);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), childPosition);
	}

	private static int optionColour(String group, int childPosition) {
		int groupPosition = MainActivity.expandableListTitle.indexOf(group);
		// A fresh view with no recycled row, so its colour reflects the stored choice at call
		// time.
		return ((TextView) MainActivity.expandableListAdapter.getChildView(groupPosition, childPosition, false, null, MainActivity.expandableListView)).getCurrentTextColor();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(0);
	}

	/** Delivers the user's answer to the permission dialog as Android does. */
	private void answerPermissions(int result) {
		// Both permissions get the same result, in PERMISSIONS order; the
		// "@android:requestPermissions:" target with code 123 routes the result to
		// onRequestPermissionsResult as Android's own dispatch does.
		Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 123, Activity.RESULT_OK, answer);
	}

	private void battery(int level, int scale) {
		// The broadcast reaches registered receivers only when the looper runs, hence idle(0).
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		idle(0);
	}

	@Test
	public void launchOpensFrontCameraAndShowsTheMainScreen() {
		launch(true);
		// A clean launch expects a CameraPreview as the preview's first child, an open camera, the
		// picture folder, the placeholder gallery image since no picture exists yet, MyService
		// started, and the countdown text attached to the content root but hidden.
		assertTrue(MainActivity.preview.getChildAt(0) instanceof CameraPreview);
		assertFalse(shadowOf(AppData.mCamera).isReleased());
		assertTrue(folder.isDirectory());
		assertEquals(R.drawable.background, icon(MainActivity.Gallary));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(android.R.id.content, ((View) MainActivity.timershow_text.getParent()).getId());
		assertEquals(View.GONE, MainActivity.timershow_text.getVisibility());
		assertEquals(R.drawable.scnmode_auto, icon(MainActivity.mode_name));
	}

	@Test
	public void missingPermissionsAreRequestedAndAskedAgainWhenDenied() {
		// create() alone, without granting, so the activity takes the request path and is expected
		// to finish while asking.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(123, request.requestCode);
		assertArrayEquals(PERMISSIONS, request.requestedPermissions);
		assertTrue(activity.isFinishing());

		// A grant starts no new request; a denial asks for both permissions again.
		answerPermissions(PackageManager.PERMISSION_GRANTED);
		assertSame(request, shadowOf(activity).getLastRequestedPermission());
		answerPermissions(PackageManager.PERMISSION_DENIED);
		assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void withoutAFrontCameraYesClosesTheAppAndNoLeavesItRunning() {
		// Yes on the no-front-camera dialog finishes the activity.
		launch(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error!", shadowOf(dialog).getTitle().toString());
		assertEquals("Sorry But Your device has no front camera", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		launch(false);
		// No keeps it open, and a full pause, stop and restart cycle without a camera must not
		// crash; back then finishes directly, with no close question.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		controller.pause().resume().pause().stop().restart().start().resume();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** A front camera that another app holds: Android's Camera.open throws while it is busy. */
	@Implements(Camera.class)
	public static class BusyCamera extends AsyncPictureCamera {
		/**
		 * Static so that a test can set it before launch opens the camera.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open(int cameraId) {
			if (busy) {throw new RuntimeException("Fail to connect to camera service");}
			// When not busy, Robolectric's usual shadow camera is returned.
			return ShadowCamera.open(cameraId);
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void aBusyFrontCameraGetsTheErrorDialogAndNothingCrashes() {
		// A first launch that is closed with Yes and destroyed leaves the camera released before
		// the busy launch.
		BusyCamera.busy = false;
		launch(true);
		activity.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		controller.pause().stop().destroy();

		BusyCamera.busy = true;
		launch(true);
		assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Pause, resume and 1500 ms of posted work with the camera busy must leave AppData.mCamera
		// null and the activity running.
		controller.pause().resume();
		idle(1500);
		assertNull(AppData.mCamera);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void captureSavesAJpegPictureAtTheChosenQualityAndPlaysTheShutter() throws Exception {
		// Sound On is stored before launch so that the shutter plays.
		prefs.edit().putString("Sound", "On").commit();
		launch(true);
		capture();
		File[] saved = pictures();
		assertEquals(1, saved.length);
		// The name must be IMG_, eight digits, an underscore, six digits and .jpg.
		assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		byte[] highQuality = Files.readAllBytes(saved[0].toPath());
		assertEquals("\u00ff\u00d8\u00ff", new String(highQuality, 0, 3, "ISO-8859-1"));
		// The gallery thumbnail is expected to be decoded from the saved file, and the file to be
		// handed to the media scanner.
		assertEquals(saved[0].getPath(), shadowOf(((BitmapDrawable) MainActivity.Gallary.getDrawable()).getBitmap()).getCreatedFromPath());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
		assertTrue(MainActivity.captureButton.isEnabled());
		assertEquals(R.drawable.oncapture, icon(MainActivity.captureButton));
		assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

		// Opens Settings, picks Low and presses Setting again to close; the second picture, at
		// quality 33, must differ in bytes from the first.
		MainActivity.Setting.performClick();
		chooseSetting("PICTURE QUALITY", "Low");
		MainActivity.Setting.performClick();
		capture();
		assertFalse(Arrays.equals(highQuality, Files.readAllBytes(pictures()[pictures().length - 1].toPath())));
	}

	@Test
	public void shutterStaysSilentWhenSoundIsOffOrTheRingerIsSilent() {
		prefs.edit().putString("Sound", "Off").commit();
		launch(true);
		capture();
		assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
		MainActivity.Setting.performClick();
		chooseSetting("SHUTTER SOUND", "On");
		MainActivity.Setting.performClick();
		((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// A silent ringer must keep the shutter quiet even with Sound On; the play count is
		// cumulative, so zero means neither capture played.
		capture();
		assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
	}

	@Test
	public void selfTimerCountsDownThenShootsOnce() {
		launch(true);
		// Opening the timer panel disables capture until a duration is picked.
		MainActivity.Timer.performClick();
		assertEquals(View.VISIBLE, MainActivity.linearLayout1.getVisibility());
		assertFalse(MainActivity.captureButton.isEnabled());
		assertEquals(R.drawable.offcapture, icon(MainActivity.captureButton));
		MainActivity.three_second.performClick();
		assertEquals("3s", prefs.getString("Timer", ""));
		assertEquals(R.drawable.three_on, icon(MainActivity.three_second));
		assertEquals(R.drawable.off_off, icon(MainActivity.off));
		assertEquals(R.drawable.timer_on, icon(MainActivity.Timer));
		assertEquals(View.GONE, MainActivity.linearLayout1.getVisibility());

		// The first number appears one second after the press and then drops each second, 3, 2, 1,
		// with the picture saved at the fourth second.
		MainActivity.captureButton.performClick();
		for (String shown : new String[]{"3", "2", "1"}) {
			idle(1000);
			assertEquals(shown, MainActivity.timershow_text.getText().toString());
			assertEquals(View.VISIBLE, MainActivity.timershow_text.getVisibility());
			assertFalse(MainActivity.Setting.isEnabled());
			assertEquals(0, folder.listFiles().length);
			// A second press during the countdown starts nothing.
			MainActivity.captureButton.performClick();
		}
		idle(1000);
		assertEquals(1, folder.listFiles().length);
		assertEquals(View.GONE, MainActivity.timershow_text.getVisibility());
		assertTrue(MainActivity.Setting.isEnabled());
		// Ten more seconds with one scanned path shows that the presses made during the countdown
		// queued no extra shot.
		idle(10000);
		assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
	}

	@Test
	public void stoppingCancelsTheCountdownWithoutAPictureAndAllowsTheNext() {
		launch(true);
		MainActivity.Timer.performClick();
		MainActivity.five_second.performClick();
		// With 5s chosen, the first number, "5", shows one second after the press.
		MainActivity.captureButton.performClick();
		idle(1000);
		assertEquals("5", MainActivity.timershow_text.getText().toString());
		// Stopping mid-countdown must hide the text, re-enable capture, and never save a picture,
		// even after 10 s.
		controller.pause().stop();
		assertEquals(View.GONE, MainActivity.timershow_text.getVisibility());
		assertTrue(MainActivity.captureButton.isEnabled());
		idle(10000);
		assertEquals(0, folder.listFiles().length);
		controller.restart().start().resume();
		MainActivity.captureButton.performClick();
		idle(1000);
		assertEquals(View.VISIBLE, MainActivity.timershow_text.getVisibility());
		// Back in the countdown's last second cancels it too.
		idle(4000);
		// 1000 plus 4000 ms puts the countdown at its fifth second, where "1" shows.
		assertEquals("1", MainActivity.timershow_text.getText().toString());
		activity.onBackPressed();
		idle(10000);
		assertEquals(0, folder.listFiles().length);
	}

	@Test
	public void filterSetsTheColourEffectAndIsReappliedOnResume() {
		launch(true);
		MainActivity.Filter.performClick();
		assertEquals(View.VISIBLE, MainActivity.srl.getVisibility());
		assertFalse(MainActivity.captureButton.isEnabled());
		// EF6 maps to sepia, stored as EFFECT_SEPIA; choosing it closes the panel and re-enables
		// capture.
		MainActivity.EF6.performClick();
		assertEquals("sepia", camera().getColorEffect());
		assertEquals("EFFECT_SEPIA", prefs.getString("Effect", ""));
		assertEquals(R.drawable.filter_on, icon(MainActivity.Filter));
		assertEquals(View.GONE, MainActivity.srl.getVisibility());
		assertTrue(MainActivity.captureButton.isEnabled());

		// Overwriting the effect on the camera's parameters means that sepia after resume can only
		// come from the stored Effect being applied again.
		camera().setColorEffect("none");
		controller.pause().resume();
		assertEquals("sepia", camera().getColorEffect());

		MainActivity.Filter.performClick();
		// EF1 maps to none and turns the filter icon off.
		MainActivity.EF1.performClick();
		assertEquals("none", camera().getColorEffect());
		assertEquals(R.drawable.filter_off, icon(MainActivity.Filter));
	}

	@Test
	public void hdrTogglesBetweenHdrAndAutoSceneMode() {
		launch(true);
		// Each HDR press flips the scene mode between hdr and auto, and both icons follow.
		MainActivity.HDR.performClick();
		assertEquals("hdr", camera().getSceneMode());
		assertEquals(R.drawable.hdr_on, icon(MainActivity.HDR));
		assertEquals(R.drawable.scnmode_hdr, icon(MainActivity.mode_name));
		MainActivity.HDR.performClick();
		assertEquals("auto", camera().getSceneMode());
		assertEquals(R.drawable.hdr_off, icon(MainActivity.HDR));
		assertEquals(R.drawable.scnmode_auto, icon(MainActivity.mode_name));
	}

	@Test
	public void settingsListsTheGroupsAndAppliesASceneModeLater() {
		launch(true);
		MainActivity.Setting.performClick();
		assertEquals(View.VISIBLE, MainActivity.RelativeLayout_Setting.getVisibility());
		assertFalse(MainActivity.captureButton.isEnabled());
		// Compared as sets because the titles come from a HashMap.
		assertEquals(new HashSet<>(Arrays.asList("SCENE MODES", "SHUTTER SOUND", "IMAGE PROPERTIES", "PICTURE QUALITY")), new HashSet<>(MainActivity.expandableListTitle));
		assertEquals(Arrays.asList("auto", "night", "portrait", "party"), MainActivity.expandableListDetail.get("SCENE MODES"));
		// These sizes are what the simulated camera reports, turned into text by
		// ExpandableListData.
		assertEquals(Arrays.asList("320x240", "640x480", "800x600"), MainActivity.expandableListDetail.get("IMAGE PROPERTIES"));

		chooseSetting("SCENE MODES", "night");
		// A chosen scene mode is applied only after a delay; 1500 ms is enough for it.
		assertFalse("night".equals(camera().getSceneMode()));
		idle(1500);
		assertEquals("night", camera().getSceneMode());
		assertEquals(R.drawable.scnmode_night, icon(MainActivity.mode_name));
		int scenes = MainActivity.expandableListTitle.indexOf("SCENE MODES");
		assertTrue(MainActivity.expandableListView.isGroupExpanded(scenes));
		// Modedefault now holds row 1, so night is amber and auto is white.
		assertEquals(Color.WHITE, optionColour("SCENE MODES", 0));
		assertFalse(Color.WHITE == optionColour("SCENE MODES", 1));

		chooseSetting("SHUTTER SOUND", "Off");
		// Choosing in another group collapses the scene group.
		assertFalse(MainActivity.expandableListView.isGroupExpanded(scenes));
	}

	@Test
	public void settingsStoreTheSoundAndApplySizeAndQuality() {
		launch(true);
		MainActivity.Setting.performClick();
		chooseSetting("SHUTTER SOUND", "Off");
		assertEquals("Off", prefs.getString("Sound", ""));
		assertFalse(Color.WHITE == optionColour("SHUTTER SOUND", 1));
		assertEquals(Color.WHITE, optionColour("SHUTTER SOUND", 0));

		// Changing the size must keep the preview running.
		chooseSetting("IMAGE PROPERTIES", "640x480");
		assertEquals(640, camera().getPictureSize().width);
		assertEquals(480, camera().getPictureSize().height);
		assertTrue(shadowOf(AppData.mCamera).isPreviewing());

		// Low, Medium and High map to JPEG qualities 33, 67 and 100, and the chosen row is marked
		// by its index under PQdefault.
		String[] labels = {"Low", "Medium", "High"};
		int[] qualities = {33, 67, 100};
		for (int i = 0; i < labels.length; i++) {
			chooseSetting("PICTURE QUALITY", labels[i]);
			assertEquals(qualities[i], camera().getJpegQuality());
			assertFalse(Color.WHITE == optionColour("PICTURE QUALITY", i));
		}
	}

	@Test
	public void storedSettingsAreRestoredOnLaunch() {
		// Each value differs from what closing writes, so the assertions show a restore rather
		// than defaults.
		prefs.edit().putString("Mode", "night").putString("Effect", "EFFECT_MONO").putString("Quality", "67")
				.putString("Size", "640x480").putString("Timer", "10s").commit();
		launch(true);
		// The scene mode is applied after a delay, so 1500 ms pass before checking.
		idle(1500);
		Camera.Parameters parameters = camera();
		assertEquals("night", parameters.getSceneMode());
		assertEquals(R.drawable.scnmode_night, icon(MainActivity.mode_name));
		assertEquals("mono", parameters.getColorEffect());
		assertEquals(67, parameters.getJpegQuality());
		assertEquals(640, parameters.getPictureSize().width);
		assertEquals(480, parameters.getPictureSize().height);
		assertEquals(R.drawable.ten_on, icon(MainActivity.ten_second));
		assertEquals(R.drawable.timer_on, icon(MainActivity.Timer));
	}

	@Test
	public void galleryWithAnEmptyFolderShowsThePlaceholderAndAToast() {
		launch(true);
		assertEquals(R.drawable.background, icon(MainActivity.Gallary));
		// With no picture the placeholder stays, and a tap shows a toast instead of starting a
		// viewer.
		MainActivity.Gallary.performClick();
		assertEquals("No More Images Available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void galleryShowsAndOpensTheNewestPictureAfterResume() throws Exception {
		launch(true);
		capture();
		// Names carry the time to the second, so the pause keeps the two file names distinct.
		Thread.sleep(1000);
		capture();
		File newest = pictures()[1];
		// Resume is expected to pick the newest file for imageLocation and for the gallery
		// thumbnail.
		controller.pause().resume();
		assertEquals(newest.getPath(), MainActivity.imageLocation);
		assertEquals(newest.getPath(), shadowOf(((BitmapDrawable) MainActivity.Gallary.getDrawable()).getBitmap()).getCreatedFromPath());
		MainActivity.Gallary.performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(newest), viewer.getData());
		assertEquals("image/*", viewer.getType());
	}

	@Test
	public void touchingThePreviewClosesPanelsAndBackAsksBeforeClosing() {
		launch(true);
		MainActivity.Timer.performClick();
		// A touch on the preview closes the open panel and re-enables capture.
		MainActivity.preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, MainActivity.linearLayout1.getVisibility());
		assertTrue(MainActivity.captureButton.isEnabled());

		MainActivity.Filter.performClick();
		// Back with a panel open closes only the panel; no close dialog appears.
		activity.onBackPressed();
		assertEquals(View.GONE, MainActivity.srl.getVisibility());
		assertTrue(MainActivity.captureButton.isEnabled());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do u want to Close the Selfie Camera app?", shadowOf(dialog).getTitle().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		Camera camera = AppData.mCamera;
		// HDR is turned on before closing to show that Yes writes Mode back to auto and Timer to
		// off, besides releasing the camera.
		MainActivity.HDR.performClick();
		activity.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(camera).isReleased());
		assertNull(AppData.mCamera);
		assertEquals("auto", prefs.getString("Mode", ""));
		assertEquals("off", prefs.getString("Timer", ""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyOtherCaptureFromTheThirdRequestsAnInterstitial() {
		launch(true);
		List<Integer> requestedOn = new ArrayList<>();
		// Seven captures, where a new "Ads" log entry marks a request. The stored ADS count rises
		// once per capture, and requests come at counts 3, 5 and 7.
		for (int press = 1; press <= 7; press++) {
			int requests = ShadowLog.getLogsForTag("Ads").size();
			capture();
			if (ShadowLog.getLogsForTag("Ads").size() > requests) {requestedOn.add(press);}
		}
		assertEquals(Arrays.asList(3, 5, 7), requestedOn);
		assertEquals(7, prefs.getInt("ADS", 0));
	}

	@Test
	public void batteryAtFivePercentOrMoreSetsExposureCompensation() {
		launch(true);
		// 4 of 100 is 4%, below five, so compensation stays 0; 3 of 50 is 6%, so it becomes 1.
		battery(4, 100);
		assertEquals(0, camera().getExposureCompensation());
		battery(3, 50);
		assertEquals(1, camera().getExposureCompensation());
	}

	@Test
	public void rotationIsHandledInPlaceWithAToast() {
		launch(true);
		Configuration configuration = new Configuration(activity.getResources().getConfiguration());
		configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same activity instance after each change means no recreation; the toast names the
		// new orientation.
		controller.configurationChange(configuration);
		assertEquals("landscape", ShadowToast.getTextOfLatestToast());
		assertSame(activity, controller.get());
		configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(configuration);
		assertEquals("portrait", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingWritesTheDefaults() {
		// Each stored value differs from its default, so every assertion shows a write on destroy;
		// HDR sets mode hdr, so Mode "auto" is written too. PQdefault "2" is the High row,
		// matching quality 100.
		prefs.edit().putString("Quality", "33").putString("PQdefault", "0").putString("Sound", "Off")
				.putString("Effect", "EFFECT_MONO").putString("Timer", "3s").commit();
		launch(true);
		MainActivity.HDR.performClick();
		controller.pause().stop().destroy();
		assertEquals("100", prefs.getString("Quality", ""));
		assertEquals("2", prefs.getString("PQdefault", ""));
		assertEquals("On", prefs.getString("Sound", ""));
		assertEquals("EFFECT_NONE", prefs.getString("Effect", ""));
		assertEquals("auto", prefs.getString("Mode", ""));
		assertEquals("0", prefs.getString("Modedefault", ""));
		assertEquals("off", prefs.getString("Timer", ""));
	}
}
