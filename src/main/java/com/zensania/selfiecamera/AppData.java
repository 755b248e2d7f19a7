/*
 * Holds process-wide state in public statics: the open camera and its parameters, the preference
 * store, setting strings, the shutter sound and the capture gate. Only the preference store is
 * filled here; the rest stay null until assigned.
 */
package com.zensania.selfiecamera;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaActionSound;

/**
 * The app's shared state. MainActivity reads and writes these statics directly; onCreate sets
 * the preferences before any activity runs.
 */
@SuppressWarnings("deprecation")
public class AppData extends Application {
	public static Camera mCamera;
	public static Camera.Parameters para;
	public static SharedPreferences sharedpreferences;
	public static String Mode, Quality, size, Timer, Effect, SharedSound, IPChdPos, PQChdPos, ModeChdPos;
	public static MediaActionSound sound;
	/**
	 * Cleared while a capture or countdown is running; the first capture needs it true.
	 */
	public static boolean safeToTakePicture = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// MODE_PRIVATE limits the store to this app.
		sharedpreferences = getSharedPreferences("SelfieCameraPrefs", Context.MODE_PRIVATE);
	}
}
