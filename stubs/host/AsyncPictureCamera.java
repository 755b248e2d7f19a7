// Stand-in for the device camera's picture delivery, a part of the Android host. Robolectric's
// ShadowCamera hands the picture to the callbacks inside takePicture; a device's camera hands it
// later, through the looper of the thread that opened the camera. This shadow posts the same
// callbacks to the main looper, where MainActivity opens the camera. robolectric.properties
// installs it.
package host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
@SuppressWarnings("deprecation")
public class AsyncPictureCamera extends ShadowCamera {
	@Implementation
	@Override
	protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Runs ShadowCamera's delivery only when the main looper reaches this post, not
				// inside takePicture.
				AsyncPictureCamera.super.takePicture(shutter, raw, jpeg);
			}
		});
	}
}
