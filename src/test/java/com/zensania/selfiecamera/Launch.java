/*
 * Setup, launch and output in start must run in that order: the simulated device is prepared
 * before the activity exists, and the window is read only once it is resumed. printShown walks the
 * view tree depth-first, listing only visible views that have an app resource id or come from the
 * app's package.
 */
package com.zensania.selfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, not a test (mvn test -Dtest=Launch). Robolectric plays Android on a phone with
 * camera and storage permission granted, a front camera whose parameters report a few scene modes
 * and the media provider stand-in under the "media" authority; the manifest's launcher activity
 * is launched through its full lifecycle. The controls shown are printed and a picture of the
 * screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings({"deprecation", "unchecked"})
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// These are set before the activity exists, since it checks them while starting and would
		// otherwise ask for permissions or show the no-camera dialog.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		Camera frontCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
		// The values are written through a camera opened and released here, before the activity
		// opens its own.
		frontCamera.getParameters().set("scene-mode-values", "auto,night,portrait,party");
		frontCamera.release();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent carries only the component's class name, so the class is loaded by
		// name for buildActivity.
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Launched " + launcherClass.getSimpleName() + "; controls shown:");
		printShown(screen, "  ");
		// Width and height come from the laid-out decor view; createBitmap throws if either is
		// zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	private static void printShown(View view, String indent) {
		// A hidden view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {return;}
		// An id whose top byte is 0x7f counts as an app view and is printed with its resource
		// entry name.
		boolean appView = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
		if (appView || view.getClass().getPackage().getName().equals("com.zensania.selfiecamera")) {
			System.out.println(indent + (appView ? view.getResources().getResourceEntryName(view.getId()) + " " : "") + "(" + view.getClass().getSimpleName() + ")");
			// Depth grows only under printed views, so unprinted framework containers add no
			// indent.
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printShown(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
