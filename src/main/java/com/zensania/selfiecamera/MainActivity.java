/*
 * Runs a front-camera selfie screen: onCreate checks permissions and the front camera, opens the
 * shared AppData.mCamera through getCameraInstance, and wires the settings list, timer, filter,
 * HDR, gallery and capture buttons. Every choice is written to AppData.sharedpreferences through
 * the Save_* and *_setonlist helpers, which also copy the value into AppData fields, and onResume
 * reads those keys back to reapply scene mode, color effect, JPEG quality, picture size and timer
 * icons. A capture press either calls takePicture at once or starts MyCountDownTimer, and both
 * routes end in mPicture, which rotates, re-encodes and writes the JPEG, plays the shutter sound
 * and refreshes the gallery thumbnail. The three option panels share the static Flag_* booleans so
 * that opening one closes the others, while AppData.safeToTakePicture and capture_flag keep a
 * second press from starting an overlapping shot. onDestroy and the back-press dialog write
 * default values back into the stored settings.
 */
package com.zensania.selfiecamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity{
	/**
	 * Assigned in getCameraInstance together with window; static, so it outlives this activity
	 * instance.
	 */
	public static ContentResolver cResolver;
	/**
	 * Created in getCameraInstance, registered in onResume and unregistered in onDestroy; because
	 * it is static, an instance that finds the camera already open reuses the receiver built by an
	 * earlier one.
	 */
	public static BroadcastReceiver batteryInfoReceiver;
	private CameraPreview mCameraPreview;
	public static Window window;
	/**
	 * Remaining countdown time in ms, shared by MyCountDownTimer: its constructor overwrites it
	 * and each tick subtracts countDownInterval, so only one countdown's state is held at a time.
	 */
	public static long millisInFuture;
	/**
	 * Tick length in ms for MyCountDownTimer; every capture path passes 1000.
	 */
	public static long countDownInterval;
	/**
	 * Battery level as a whole percentage, computed in the receiver from level and scale, e.g.
	 * level 45 of scale 50 gives 90.
	 */
	public static int batteryPct;
	public boolean hasflash;
	public int brightness;
	public static ExpandableListView expandableListView;
	public static ExpandableListAdapter expandableListAdapter;
	public static List<String> expandableListTitle;
	public static String expandableListTitle_Selected;
	public static HashMap<String, List<String>> expandableListDetail;
	public static LayoutInflater controlInflater = null;
	/**
	 * Group index of the last clicked settings row, used to re-expand that group after
	 * ExpandableViewAll rebuilds the adapter.
	 */
	public static int GrpPosToExpand = -1;
	/**
	 * Index of the group expanded last, or -1 before any; onGroupExpand collapses it when another
	 * group opens, so at most one group stays open.
	 */
	public static int lastExpandedPosition = -1;
	/**
	 * For Flag_Setting, Flag_Timer and Flag_Filter, true means that panel is closed and the
	 * next tap opens it; false means it is open. Flag_HDR true means HDR is off and the next HDR
	 * tap turns it on.
	 */
	public static Boolean Flag_Mode = true, Flag_Setting =true, Flag_HDR=true, Flag_Timer=true, Flag_Filter=true,Flag_FlashOn = false;
	/**
	 * selected holds the text of the clicked settings row and mode_chd its child index as a
	 * string, which the delayed scene-mode runnables pass to Mode_setonlist.
	 */
	public static String selected, mode_chd;
	/**
	 * Set on each child click: mListPosition is the first visible flat position plus one, and
	 * mItemPosition the top offset of the first visible row, or 0 when the list shows no rows.
	 */
	public static int mListPosition= 0, mItemPosition=0;

	private InterstitialAd mInterstitialAd;
	/**
	 * Path of the newest image found by Last_Added_image through MediaStore; the Gallary handler
	 * opens it with ACTION_VIEW.
	 */
	public static String imageLocation;

	public static RelativeLayout RelativeLayout_Setting;
	public static HorizontalScrollView srl;
	public static TextView timershow_text;
	public static LinearLayout linearLayout1;
	public static ImageView Gallary, Setting, Timer, HDR, Filter, off, three_second, five_second, ten_second ;
	public static ImageView captureButton, EF1, EF2, EF3, EF4, EF5, EF6, Flash, mode_name;
	public static FrameLayout preview;
	public static MyCountDownTimer countDownTimer;
	/**
	 * Set by getOutputMediaFile; Last_Added_image and the Gallary handler call listFiles on it, so
	 * getOutputMediaFile has to run first, as it does in onCreate.
	 */
	public static File mediaStorageDir;
	/**
	 * Path most recently built by getOutputMediaFile; onPictureTaken reads it after writing to
	 * decode the thumbnail and to scan the new file.
	 */
	public static File mediaFile;
	/**
	 * Listing of mediaStorageDir; only its length is used, as total_img, to decide between the
	 * placeholder thumbnail and a MediaStore lookup.
	 */
	public static File[] numberOfImages;
	public static int total_img;
	/**
	 * Set true by the capture press; a countdown takes its picture only while this is still true,
	 * and Reset_Timer clears it to cancel.
	 */
	public boolean capture_flag = false;

	/**
	 * Takes the preview view out of the layout, but AppData.mCamera is not released here, so the
	 * camera stays open across pause and onResume reuses it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Without a front camera onCreate attaches no preview, and the lifecycle methods have
		// nothing to update.
		if (preview == null) {return;}
		preview.removeView(mCameraPreview);
		mCameraPreview = null;
	}

	/**
	 * Rebuilds the preview, registers the battery receiver, reapplies the stored scene mode 1500
	 * ms later, then restores effect, thumbnail, JPEG quality, picture size and the timer icons
	 * from stored preferences.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		if (preview == null) {return;}
		if (AppData.mCamera == null) {
			AppData.mCamera = getCameraInstance();
		}
		// A fresh CameraPreview is made on each resume because onPause removed and dropped the
		// previous one.
		mCameraPreview = new CameraPreview(this, AppData.mCamera);
		preview.addView(mCameraPreview);
		timershow_text.setVisibility(View.GONE);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered, not only on the next change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Runs only when Flag_Mode is true and preferences exist, and only when a "Mode" key was
		// stored.
		if(Flag_Mode && AppData.sharedpreferences != null) {
			if (AppData.sharedpreferences.contains("Mode")) {
				AppData.Mode = AppData.sharedpreferences.getString("Mode", "");
				// Refreshes AppData.para from the open camera, or reopens the camera through
				// getCameraInstance, which also sets AppData.para.
				if(AppData.mCamera == null){AppData.mCamera = getCameraInstance();}else {AppData.para = AppData.mCamera.getParameters();}
				// The stored name decides which scene mode is reapplied; a name that matches none
				// of these branches, such as "null", posts nothing and leaves the camera's mode
				// unchanged.
				if (AppData.Mode.equalsIgnoreCase("auto")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Only this auto branch re-checks the camera inside its runnable; the
							// branches below use AppData.para and AppData.mCamera as they stand
							// 1500 ms later.
							if (AppData.mCamera == null) {
								AppData.mCamera = getCameraInstance();
							} else {
								AppData.para = AppData.mCamera.getParameters();
							}
							String previousMode = AppData.para.getSceneMode();
							// Save_Mode is called twice. The first call stores the old mode, and
							// the second overwrites it with the mode read back after setSceneMode.
							// The net stored "Mode" is the new value, or "null" when getSceneMode
							// returns null.
							Save_Mode(previousMode);
							AppData.para.setSceneMode("auto");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_auto);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);

				}
				else if (AppData.Mode.equalsIgnoreCase("night")) {
					// Each branch from here on repeats the auto steps with its own scene name and
					// icon, and all of them show the HDR icon off.
					Handler handlePressMode = new Handler();
					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("night");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_night);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);

				}
				else if (AppData.Mode.equalsIgnoreCase("beach")) {
					Handler handlePressMode = new Handler();
					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("beach");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_beach);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("sports")) {
					Handler handlePressMode = new Handler();
					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {
							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("sports");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_sports);
							HDR.setImageResource(R.drawable.hdr_off);
						}

					}, 1500);
				}

				else if (AppData.Mode.equalsIgnoreCase("action")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("action");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_action);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("snow")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("snow");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_snow);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("sunset")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("sunset");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_sunset);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("party")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("party");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_party);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("candlelight")) {
					Handler handlePressMode = new Handler();
					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("candlelight");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_candlelight);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("landscape")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("landscape");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_landscape);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("night-portrait")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("night-portrait");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_nightportrait);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("portrait")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("portrait");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_portrait);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				} else if (AppData.Mode.equalsIgnoreCase("steadyphoto")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("steadyphoto");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_steadyphoto);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("theatre")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("theatre");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_theatre);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("fireworks")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("fireworks");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_fireworks);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("barcode")) {
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("barcode");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_barcode);
							HDR.setImageResource(R.drawable.hdr_off);
						}
					}, 1500);
				}
				else if (AppData.Mode.equalsIgnoreCase("hdr")) {
					// The one branch that shows the HDR icon on; no runnable here changes
					// Flag_HDR, so the next HDR tap still takes its "turn on" path.
					Handler handlePressMode = new Handler();

					handlePressMode.postDelayed(new Runnable() {
						@Override
						public void run() {

							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("hdr");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							mode_name.setImageResource(R.drawable.scnmode_hdr);
							HDR.setImageResource(R.drawable.hdr_on);
						}
					}, 1500);
				}
			}
		}
		// Load_Effect reapplies the stored color effect, since camera parameters set earlier are
		// not restored from preferences on their own.
		Load_Effect();
		Setting.setEnabled(true);
		// Refreshes the gallery thumbnail from the newest image known to MediaStore.
		Last_Added_image();
		if(AppData.sharedpreferences != null) {
			// Stored quality strings come from Save_Quality through newQuality, e.g. "33", "67" or
			// "100", and are parsed back to an int for setJpegQuality.
			if (AppData.sharedpreferences.contains("Quality")) {
				AppData.Quality = AppData.sharedpreferences.getString("Quality", "");
				if (AppData.Quality != null) {
					newQuality(Integer.parseInt(AppData.Quality));
				}
			} else {
				// With no stored quality, 100 is applied and then written through newQuality, so
				// later resumes take the first branch.
				AppData.Quality = String.valueOf(100);
				newQuality(Integer.parseInt(AppData.Quality));
			}
		}
		// A stored size must be "WxH" because newsize splits on "x"; e.g. "1280x720" gives width
		// 1280 and height 720.
		if (AppData.sharedpreferences != null && AppData.sharedpreferences.contains("Size")) {
			AppData.size = AppData.sharedpreferences.getString("Size", "");
			// Skips the literal string "null", which newsize could not split into two numbers.
			if(!AppData.size.equalsIgnoreCase("null")) {
				newsize(AppData.size);
			}
		}

		// Timer icons are only synced while the timer panel is closed; with no stored timer, "off"
		// is stored and the panel hidden.
		if (Flag_Timer) {
			if(AppData.sharedpreferences!= null){
				if (AppData.sharedpreferences.contains("Timer")) {
					AppData.Timer = AppData.sharedpreferences.getString("Timer", "");
					if (AppData.Timer != null) {
						// These checks are independent ifs; the stored value comes from Save_Timer
						// as "off", "3s", "5s" or "10s", so at most one matches.
						if (AppData.Timer.equalsIgnoreCase("3s")) {
							off.setImageResource(R.drawable.off_off);
							three_second.setImageResource(R.drawable.three_on);
							five_second.setImageResource(R.drawable.five_off);
							ten_second.setImageResource(R.drawable.ten_off);
							Timer.setImageResource(R.drawable.timer_on);
						}
						if (AppData.Timer.equalsIgnoreCase("5s")) {
							off.setImageResource(R.drawable.off_off);
							three_second.setImageResource(R.drawable.three_off);
							five_second.setImageResource(R.drawable.five_on);
							ten_second.setImageResource(R.drawable.ten_off);
							Timer.setImageResource(R.drawable.timer_on);
						}
						if (AppData.Timer.equalsIgnoreCase("10s")) {
							off.setImageResource(R.drawable.off_off);
							three_second.setImageResource(R.drawable.three_off);
							five_second.setImageResource(R.drawable.five_off);
							ten_second.setImageResource(R.drawable.ten_on);
							Timer.setImageResource(R.drawable.timer_on);
						}
						if (AppData.Timer.equalsIgnoreCase("off")) {
							off.setImageResource(R.drawable.off_on);
							three_second.setImageResource(R.drawable.three_off);
							five_second.setImageResource(R.drawable.five_off);
							ten_second.setImageResource(R.drawable.ten_off);
							Timer.setImageResource(R.drawable.timer_off);
						}
					}
				}
				else {
					Save_Timer("off");
					linearLayout1.setVisibility(View.GONE);
					off.setImageResource(R.drawable.off_on);
				}
			}
			else {
				Save_Timer("off");
				linearLayout1.setVisibility(View.GONE);
				off.setImageResource(R.drawable.off_on);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 123 is the one used by every requestPermissions call in this activity.
		switch (requestCode) {
			case 123: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) ==PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				{

				} else {
					// && binds tighter than ||, so this re-request runs only when the first result
					// is not granted and the two permissions are not both granted now.
					ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE }, 123);
				}
			}
		}
	}

	/**
	 * Builds the camera screen once permissions and a front camera are in place; otherwise it
	 * requests permissions and finishes, or shows an error dialog.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		// The view fields are static and overwritten on each create, so handlers posted by an
		// earlier instance act on the newest views.
		RelativeLayout_Setting = findViewById(R.id.Relative_Setting);
		Gallary = findViewById(R.id.Gallary);
		Setting = findViewById(R.id.Setting_btn);
		Timer = findViewById(R.id.Timer_btn);
		HDR = findViewById(R.id.HDR_btn);
		Filter = findViewById(R.id.Filter);
		captureButton = findViewById(R.id.button_capture);
		Flash = findViewById(R.id.Flash);
		mode_name = findViewById(R.id.mode_name);
		srl = findViewById(R.id.scrl);
		EF1 = findViewById(R.id.EF1_none);
		EF2 = findViewById(R.id.EF2_negative);
		EF3 = findViewById(R.id.EF3_aqua);
		EF4 = findViewById(R.id.EF4_solarize);
		EF5 = findViewById(R.id.EF5_mono);
		EF6 = findViewById(R.id.EF6_sepia);
		linearLayout1 = findViewById(R.id.linearLayout_timer1);
		off = findViewById(R.id.off);
		three_second = findViewById(R.id.three_second);
		five_second = findViewById(R.id.five_second);
		ten_second = findViewById(R.id.ten_second);
		// Starts with the auto icon; the delayed runnable from onResume swaps it for the stored
		// mode.
		mode_name.setImageResource(R.drawable.scnmode_auto);
		// If either permission is missing, both are requested and the activity finishes at once,
		// so the user has to open it again after granting.
		if (!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) ==PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
			finish();
		}

		else {
			if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) !=PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
				finish();
			}
			else {
			// Check for the camera hardware
			boolean hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
			// A front camera that is busy or fails to open gets the same error dialog as a missing one.
			if (hasCamera && AppData.mCamera == null) {AppData.mCamera = getCameraInstance(); hasCamera = AppData.mCamera != null;}
			if (hasCamera) {
				// Called for its side effects: it sets mediaStorageDir and creates the folder
				// before Last_Added_image lists it; the returned path is not kept here.
				getOutputMediaFile();

				if (AppData.mCamera == null) {
					AppData.mCamera = getCameraInstance();
					AppData.para = AppData.mCamera.getParameters();

				}
				// This preview is not added to the layout here; onResume, which follows onCreate,
				// builds and adds the one that is shown.
				mCameraPreview = new CameraPreview(this, AppData.mCamera);
				preview = findViewById(R.id.camera_preview);
				// Touching the preview closes any open option panel
				preview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								if (RelativeLayout_Setting.getVisibility() == View.VISIBLE) {
									RelativeLayout_Setting.setVisibility(View.GONE);
									Flag_Setting = true;
									captureButton.setEnabled(true);
									captureButton.setImageResource(R.drawable.oncapture);
								}
								if (srl.getVisibility() == View.VISIBLE) {
									srl.setVisibility(View.GONE);
									Flag_Filter =true;
									captureButton.setEnabled(true);
									captureButton.setImageResource(R.drawable.oncapture);
								}
								if(linearLayout1.getVisibility() == View.VISIBLE){
									linearLayout1.setVisibility(View.GONE);
									Flag_Timer = true;
									captureButton.setEnabled(true);
									captureButton.setImageResource(R.drawable.oncapture);
								}

							}
						}
						// Returning true consumes every touch on the preview, including those that
						// close no panel.
						return true;
					}
				});
				getWindow().setFormat(PixelFormat.UNKNOWN);

				// Inflates the full-screen timer_show overlay whose text MyCountDownTimer fills
				// with the seconds left.
				controlInflater = LayoutInflater.from(getBaseContext());
				View viewControl = controlInflater.inflate(R.layout.timer_show, null);
				LayoutParams layoutParamsControl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				timershow_text = viewControl.findViewById(R.id.timershow);
				timershow_text.setGravity(Gravity.CENTER);
				this.addContentView(viewControl, layoutParamsControl);

				startService(new Intent(getBaseContext(), MyService.class));
				Last_Added_image();
				// A stored sound setting is rewritten and copied into AppData.SharedSound, which
				// onPictureTaken checks to decide whether to play the shutter click.
				if (AppData.sharedpreferences.contains("Sound")) {
					AppData.SharedSound = AppData.sharedpreferences.getString("Sound", "");
					Shutter_Sound(AppData.SharedSound);}

				// Opens or closes the settings list; ExpandableViewAll does both, depending on
				// Flag_Setting.
				Setting.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						ExpandableViewAll();
					}
				});
				// Toggles the timer panel; opening it closes the filter and settings panels and
				// disables capture until a choice is made or the panel is closed.
				Timer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (Flag_Timer) {
							if(srl.getVisibility() == View.VISIBLE) {srl.setVisibility(View.GONE); Flag_Filter=true;}
							if(RelativeLayout_Setting.getVisibility() == View.VISIBLE) {RelativeLayout_Setting.setVisibility(View.GONE); Flag_Setting = true;}
							linearLayout1.setVisibility(View.VISIBLE);
							if (linearLayout1.getVisibility() == View.VISIBLE) {
								captureButton.setEnabled(false);
								captureButton.setImageResource(R.drawable.offcapture);
								Flag_Timer = false;
								// The four option listeners are set again each time the panel
								// opens, replacing the previous ones; each stores its choice,
								// updates the icons and closes the panel.
								off.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Save_Timer( "off");
										Setting.setEnabled(true);
										off.setImageResource(R.drawable.off_on);
										three_second.setImageResource(R.drawable.three_off);
										five_second.setImageResource(R.drawable.five_off);
										ten_second.setImageResource(R.drawable.ten_off);
										Timer.setImageResource(R.drawable.timer_off);
										Flag_Timer = true;
										captureButton.setEnabled(true);
										linearLayout1.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true); Flag_Timer = true;}
								});
								three_second.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Save_Timer( "3s");
										Setting.setEnabled(true);
										three_second.setImageResource(R.drawable.three_on);
										off.setImageResource(R.drawable.off_off);
										five_second.setImageResource(R.drawable.five_off);
										ten_second.setImageResource(R.drawable.ten_off);
										Timer.setImageResource(R.drawable.timer_on);
										linearLayout1.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Timer = true;}
								});
								five_second.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Save_Timer( "5s");
										Setting.setEnabled(true);
										five_second.setImageResource(R.drawable.five_on);
										three_second.setImageResource(R.drawable.three_off);
										off.setImageResource(R.drawable.off_off);
										Timer.setImageResource(R.drawable.timer_on);
										ten_second.setImageResource(R.drawable.ten_off);
										linearLayout1.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Timer = true;}
								});
								ten_second.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Save_Timer( "10s");
										Setting.setEnabled(true);
										ten_second.setImageResource(R.drawable.ten_on);
										five_second.setImageResource(R.drawable.five_off);
										three_second.setImageResource(R.drawable.three_off);
										Timer.setImageResource(R.drawable.timer_on);
										off.setImageResource(R.drawable.off_off);
										linearLayout1.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Timer = true;}
								});
							}
							// Marks the panel open so the next Timer tap takes the close branch
							// below.
							Flag_Timer = false;
						}
						else {
							linearLayout1.setVisibility(View.GONE);
							captureButton.setImageResource(R.drawable.oncapture);
							captureButton.setEnabled(true);Flag_Timer = true; }
					}
				});
				// Toggles the filter strip in the same way as the timer panel, closing the other
				// two panels when it opens.
				Filter.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Flag_Filter){
							if(linearLayout1.getVisibility() == View.VISIBLE) {linearLayout1.setVisibility(View.GONE); Flag_Timer = true;}
							if(RelativeLayout_Setting.getVisibility() == View.VISIBLE) {RelativeLayout_Setting.setVisibility(View.GONE); Flag_Setting = true;}
							srl.setVisibility(View.VISIBLE);
							if(srl.getVisibility() == View.VISIBLE) {
								captureButton.setEnabled(false);
								captureButton.setImageResource(R.drawable.offcapture);
								Flag_Filter = false;
								// Each effect button applies a Camera.Parameters color-effect
								// string and stores the matching EFFECT_* name, which Load_Effect
								// maps back on resume.
								EF1.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										// Parameters are read fresh from the camera before the
										// change so that settings applied elsewhere are kept.
										AppData.para = AppData.mCamera.getParameters();
										AppData.para.setColorEffect("none");
										AppData.mCamera.setParameters(AppData.para);
										Filter.setImageResource(R.drawable.filter_off);
										Save_Effect("EFFECT_NONE");
										srl.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Filter = true;}
								});
								EF2.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										AppData.para = AppData.mCamera.getParameters();
										AppData.para.setColorEffect("negative");
										AppData.mCamera.setParameters(AppData.para);
										Filter.setImageResource(R.drawable.filter_on);
										Save_Effect("EFFECT_NEGATIVE");
										srl.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Filter = true;}
								});
								EF3.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										AppData.para = AppData.mCamera.getParameters();
										AppData.para.setColorEffect("aqua");
										AppData.mCamera.setParameters(AppData.para);
										Filter.setImageResource(R.drawable.filter_on);
										Save_Effect("EFFECT_AQUA");
										srl.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Filter = true;}
								});
								EF4.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										AppData.para = AppData.mCamera.getParameters();
										AppData.para.setColorEffect("solarize");
										AppData.mCamera.setParameters(AppData.para);
										Filter.setImageResource(R.drawable.filter_on);
										Save_Effect("EFFECT_SOLARIZE");
										srl.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Filter = true;}
								});
								EF5.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										AppData.para = AppData.mCamera.getParameters();
										AppData.para.setColorEffect("mono");
										AppData.mCamera.setParameters(AppData.para);
										Filter.setImageResource(R.drawable.filter_on);
										Save_Effect("EFFECT_MONO");
										srl.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Filter = true;}
								});
								EF6.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										AppData.para = AppData.mCamera.getParameters();
										AppData.para.setColorEffect("sepia");
										AppData.mCamera.setParameters(AppData.para);
										Filter.setImageResource(R.drawable.filter_on);
										Save_Effect("EFFECT_SEPIA");
										srl.setVisibility(View.GONE);
										captureButton.setImageResource(R.drawable.oncapture);
										captureButton.setEnabled(true);Flag_Filter = true;}
								});
							}
							// Reapplies the stored effect each time the strip opens.
							Load_Effect();
							Flag_Filter = false;
						}
						else {
							srl.setVisibility(View.GONE);
							captureButton.setImageResource(R.drawable.oncapture);
							captureButton.setEnabled(true); Flag_Filter = true;
						}
					}
				});
				// Toggles HDR as a scene mode: on stores "hdr" and a list position of -1, and off
				// goes through reset_Mode back to auto at position 0.
				HDR.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						if(srl.getVisibility() == View.VISIBLE) {srl.setVisibility(View.GONE); Flag_Filter=true;}
						if(linearLayout1.getVisibility() == View.VISIBLE) {linearLayout1.setVisibility(View.GONE); Flag_Timer = true;}
						if(RelativeLayout_Setting.getVisibility() == View.VISIBLE) {RelativeLayout_Setting.setVisibility(View.GONE); Flag_Setting = true;}
						captureButton.setEnabled(true);
						captureButton.setImageResource(R.drawable.oncapture);
						// Flag_HDR true means HDR is currently off, so this branch turns it on.
						if(Flag_HDR ) {
							AppData.para = AppData.mCamera.getParameters();
							String previousMode = AppData.para.getSceneMode();
							Save_Mode(previousMode);
							AppData.para.setSceneMode("hdr");
							String newMode = AppData.para.getSceneMode();
							AppData.mCamera.setParameters(AppData.para);
							Save_Mode(newMode);
							// Stores -1 as the selected scene row, meaning no row of the
							// scene-mode list matches HDR.
							Mode_setonlist(String.valueOf(-1));
							HDR.setImageResource(R.drawable.hdr_on);
							mode_name.setImageResource(R.drawable.scnmode_hdr);
							Flag_HDR = false;
						}
						else {reset_Mode();}
					}
				});
				// Opens the newest MediaStore image in a viewer, or shows a toast when the app
				// folder has no files.
				Gallary.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {

						// Only the app folder is counted here, but Last_Added_image picks the
						// newest image across all external MediaStore images, so the file opened
						// need not be in this folder.
						numberOfImages =mediaStorageDir.listFiles();
						total_img =(numberOfImages.length);
						if(total_img==0){
							Toast.makeText(getApplicationContext(), "No More Images Available", Toast.LENGTH_LONG).show();
						}
						else {


							imageLocation = Last_Added_image();
							// imageFile is the folder, not the image, so this checks that the
							// folder still exists.
							File imageFile = new File(String.valueOf(mediaStorageDir));
							if (imageFile.exists()) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(imageLocation)), "image/*");
								startActivity(intent);
							}
						}
					}
				});
				// Onclick Capture Button
				captureButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {


						// The press marks a capture as wanted, counts toward the interstitial ad,
						// disables the button, then shoots at once or starts a countdown depending
						// on the stored timer.
						Setting.setEnabled(true);
						capture_flag = true;

						// The stored count chooses when an ad appears: the first press stores 1,
						// the second moves 1 to 2, the third finds 2 (even), shows the ad and
						// stores 3, so ads follow on the 3rd, 5th, 7th press and so on.
						if (AppData.sharedpreferences.contains("ADS")) {

							int co = AppData.sharedpreferences.getInt("ADS", 0);
							if (co%2 == 0) {
								showAds();
								SharedPreferences.Editor et = AppData.sharedpreferences.edit();
								co = co + 1;
								et.putInt("ADS", co);
								et.apply();

							} else {
								SharedPreferences.Editor et = AppData.sharedpreferences.edit();
								co = co + 1;
								et.putInt("ADS", co);
								et.apply();
							}
						} else {
							SharedPreferences.Editor et = AppData.sharedpreferences.edit();
							et.putInt("ADS", 1);
							et.apply();
						}

						// The button stays disabled until onPictureTaken or Reset_Timer enables it
						// again.
						captureButton.setEnabled(false);
						captureButton.setImageResource(R.drawable.offcapture);
						if(AppData.sharedpreferences != null){
							if (AppData.sharedpreferences.contains("Timer")) {
								AppData.Timer = AppData.sharedpreferences.getString("Timer", "");
								if (AppData.Timer != null) {

									// Delays are 3000, 5000 and 10000 ms with 1000 ms ticks.
									// Clearing safeToTakePicture stops a second press from
									// starting another countdown or shot until onPictureTaken (or
									// Reset_Timer, on a cancel) sets it back to true.
									if (AppData.Timer.equalsIgnoreCase("3s") && AppData.safeToTakePicture) {
										countDownTimer = new MyCountDownTimer(3000, 1000).Start();
										AppData.safeToTakePicture = false;
									}
									if (AppData.Timer.equalsIgnoreCase("5s") && AppData.safeToTakePicture) {
										countDownTimer = new MyCountDownTimer(5000, 1000).Start();
										AppData.safeToTakePicture = false;
									}
									if (AppData.Timer.equalsIgnoreCase("10s") && AppData.safeToTakePicture) {
										countDownTimer = new MyCountDownTimer(10000, 1000).Start();
										AppData.safeToTakePicture = false;
									}
									if (AppData.Timer.equalsIgnoreCase("off") && AppData.safeToTakePicture) {

										try {
											AppData.mCamera.takePicture(null, null, mPicture);

										} catch (Exception e) {
											e.printStackTrace();
										}

										AppData.safeToTakePicture = false;
									}
								}
							}
							else {
								// With no stored timer, "off" is stored and the picture is taken
								// at once; this path neither checks nor clears safeToTakePicture.
								try {
									Save_Timer("off");

									AppData.mCamera.takePicture(null, null, mPicture);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
			if(!hasCamera) {
				// A preview left by an earlier screen would let onResume use the missing camera.
				preview = null;
				// Not cancelable: "Yes" finishes the activity and "No" only closes the dialog,
				// leaving the screen without a preview.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setTitle("Error!");
				alertDialogBuilder.setMessage("Sorry But Your device has no front camera");
				alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						MainActivity.this.finish();
					}
				});
				alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
			}
		}
	}
	/**
	 * A new interstitial is built on each call and shown from onAdLoaded, so it appears when
	 * loading finishes rather than at the moment of the press.
	 */
	private void showAds() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		final AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
	}
	/**
	 * Android calls this only for configuration changes the activity declares it handles; for
	 * others the activity is recreated and this does not run.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
		} else
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Puts the camera back in auto, stores position 0 as the selected scene row, shows HDR off and
	 * sets Flag_HDR true; it needs AppData.mCamera to be open.
	 */
	public void reset_Mode() {
		AppData.para = AppData.mCamera.getParameters();
		String previousMode = AppData.para.getSceneMode();
		Save_Mode(previousMode);
		AppData.para.setSceneMode("auto");
		String newMode = AppData.para.getSceneMode();
		AppData.mCamera.setParameters(AppData.para);
		Save_Mode(newMode);
		// Position 0 is stored as the auto row of the scene-mode list.
		Mode_setonlist(String.valueOf(0));
		HDR.setImageResource(R.drawable.hdr_off);
		mode_name.setImageResource(R.drawable.scnmode_auto);
		Flag_HDR =true;
	}

	/**
	 * Opens or closes the settings panel; opening rebuilds the list and its listeners from
	 * scratch, which loses expansion state, so callers re-expand GrpPosToExpand afterwards.
	 */
	public void ExpandableViewAll()
	{
		if (Flag_Setting){
			if(srl.getVisibility() == View.VISIBLE) {srl.setVisibility(View.GONE); Flag_Filter=true;}
			if(linearLayout1.getVisibility() == View.VISIBLE) {linearLayout1.setVisibility(View.GONE); Flag_Timer = true;}
			// Opening the settings panel first closes the filter and timer panels and marks them
			// closed.
			RelativeLayout_Setting.setVisibility(View.VISIBLE);
			if(RelativeLayout_Setting.getVisibility() == View.VISIBLE) {
				captureButton.setEnabled(false);
				captureButton.setImageResource(R.drawable.offcapture);
				Flag_Setting = false;
				Setting.setEnabled(true); Setting.setLeft(3);
				// A new adapter is made on each opening from ExpandableListData.getData(); group
				// positions index expandableListTitle, which is taken in the map's key iteration
				// order.
				expandableListView = findViewById(R.id.Setting_options); expandableListDetail = ExpandableListData.getData();expandableListTitle = new ArrayList<>(expandableListDetail.keySet());expandableListAdapter = new SettingMenuAdapter(this, expandableListTitle, expandableListDetail); expandableListView.setAdapter(expandableListAdapter);
				// Records the expanded group's title, which the child click listener compares
				// against to choose the settings branch.
				expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {@Override public void onGroupExpand(int groupPosition) { expandableListTitle_Selected = expandableListTitle.get(groupPosition);
					if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) { expandableListView.collapseGroup(lastExpandedPosition);}lastExpandedPosition = groupPosition; }
				});
				expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){@Override public void onGroupCollapse(int groupPosition){}
				});
				expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){ @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
					// The clicked row's text; the branches below compare it without case against
					// scene names, "On", "Low", "Medium" and "High", or pass it to newsize.
					selected = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
					GrpPosToExpand = groupPosition;
					// The first visible flat position plus one is later passed to setSelectedChild
					// as a child index for the sound and image-size groups.
					mListPosition = expandableListView.getFirstVisiblePosition();
					mListPosition++;
					View itemView = expandableListView.getChildAt(0);
					mItemPosition = itemView == null ? 0 : itemView.getTop();
					// S C E N E   M O D E S
					if (expandableListTitle_Selected == "SCENE MODES") {
						// The group branches use ==, which compares references, so they run only
						// when expandableListTitle_Selected is the same String object as the
						// literal, as with interned constants.
						mode_chd = String.valueOf(childPosition);
						Mode_setonlist(mode_chd);
						// The child position is stored and the row selected at once, 1500 ms
						// before the scene mode itself changes.
						expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);

						if (selected.equalsIgnoreCase("auto")) {
							Handler handlePressMode = new Handler();

							// Each scene-mode choice is applied 1500 ms later. If HDR is on, it is
							// first reset to auto so the HDR flag and icon stay consistent.
							// A true Flag_Setting then makes ExpandableViewAll take its "open"
							// path, which rebuilds the list, re-expands the same group and
							// reselects the row.
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									// reset_Mode runs first when HDR is on, then the chosen mode
									// replaces auto.
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("auto");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									// Setting the flag true makes the following ExpandableViewAll
									// call take its open path, rebuilding the list rather than
									// closing the panel.
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_auto);
									// The rebuilt list has no group expanded, so the scene group
									// is expanded again and the stored row reselected.
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}
						else if (selected.equalsIgnoreCase("night")) {
							Handler handlePressMode = new Handler();

							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("night");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_night);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}
						else if (selected.equalsIgnoreCase("beach")) {
							Handler  handlePressMode = new Handler();

							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("beach");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_beach);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}
							,1500);
						}
						else if (selected.equalsIgnoreCase("sports")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {

								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("sports");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_sports);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							},1500);
						}

						else if (selected.equalsIgnoreCase("action" )) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("action");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_action);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}

						else if (selected.equalsIgnoreCase("snow")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("snow");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_snow);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}

						else if (selected.equalsIgnoreCase("sunset")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("sunset");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_sunset);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}
						else if (selected.equalsIgnoreCase("party")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("party");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_party);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}
						else if (selected.equalsIgnoreCase("candlelight")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("candlelight");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_candlelight);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}						}, 1500);
						}
						else if (selected.equalsIgnoreCase("landscape")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("landscape");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_landscape);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}						}, 1500);
						}
						else if (selected.equalsIgnoreCase("night-portrait")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("night-portrait");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_nightportrait);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}						}, 1500);
						}
						else if (selected.equalsIgnoreCase("portrait")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("portrait");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_portrait);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}						}, 1500);
						}
						else if (selected.equalsIgnoreCase("steadyphoto")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("steadyphoto");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_steadyphoto);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}						}, 1500);
						}
						else if (selected.equalsIgnoreCase("theatre")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {

								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("theatre");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_theatre);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}
						else if (selected.equalsIgnoreCase("fireworks")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {

								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("fireworks");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_fireworks);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);
								}
							}, 1500);
						}
						else if (selected.equalsIgnoreCase("barcode")) {
							Handler handlePressMode = new Handler();
							handlePressMode.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(!Flag_HDR) { reset_Mode();}
									AppData.para = AppData.mCamera.getParameters();
									String previousMode = AppData.para.getSceneMode();
									Save_Mode(previousMode);
									AppData.para.setSceneMode("barcode");
									String newMode = AppData.para.getSceneMode();
									AppData.mCamera.setParameters(AppData.para);
									Save_Mode(newMode);
									HDR.setImageResource(R.drawable.hdr_off);
									Flag_Setting = true;
									ExpandableViewAll();
									mode_name.setImageResource(R.drawable.scnmode_barcode);
									expandableListView.expandGroup(GrpPosToExpand);
									Mode_setonlist(mode_chd);
									expandableListView.setSelectedChild(GrpPosToExpand, Integer.parseInt(AppData.ModeChdPos),true);

								}
							}
							, 1500);
						}
					}
					// S H U T T E R   S O U N D
					if (expandableListTitle_Selected == "SHUTTER SOUND") {

						// Any row other than "On" stores "Off".
						if (selected.equalsIgnoreCase("On")) {
							Shutter_Sound( "On");
							Flag_Setting = true;
							ExpandableViewAll();
							expandableListView.expandGroup(GrpPosToExpand);
							expandableListView.setSelectedChild(GrpPosToExpand, mListPosition,true);
						}
						else {
							Shutter_Sound( "Off");
							Flag_Setting = true;
							ExpandableViewAll();
							expandableListView.expandGroup(GrpPosToExpand);
							expandableListView.setSelectedChild(GrpPosToExpand, mListPosition,true);
						}
					}
					// I M A G E   P R O P E R T I E S
					if (expandableListTitle_Selected == "IMAGE PROPERTIES") {
						// The child index and the row text are stored separately: IPdefault keeps
						// the position, and newsize stores the text as the size.
						String IPchd = String.valueOf(childPosition);
						IP_setonlist(IPchd);
						// The row text must be "WxH"; newsize splits it on "x" and parses both
						// parts with Integer.parseInt.
						newsize(selected);
						Flag_Setting = true;
						ExpandableViewAll();
						expandableListView.expandGroup(GrpPosToExpand);
						expandableListView.setSelectedChild(GrpPosToExpand, mListPosition,true);
					}
					// P I C T U R E   Q U A L I T Y
					if (expandableListTitle_Selected == "PICTURE QUALITY") {
						// Low, Medium and High map to JPEG quality 33, 67 and 100 on the 1 to 100
						// scale that setJpegQuality takes.
						if (selected.equalsIgnoreCase("Low")) {
							newQuality(33);
							String PQchd = String.valueOf(childPosition);
							PQ_setonlist(PQchd);
							Flag_Setting = true;
							ExpandableViewAll();
							expandableListView.expandGroup(GrpPosToExpand);
						}
						else if (selected.equalsIgnoreCase("High" )) {
							newQuality(100);
							String PQchd = String.valueOf(childPosition);
							PQ_setonlist(PQchd);
							Flag_Setting = true;
							ExpandableViewAll();
							expandableListView.expandGroup(GrpPosToExpand);
						}
						else if (selected.equalsIgnoreCase("Medium" )) {
							newQuality(67);
							String PQchd = String.valueOf(childPosition);
							PQ_setonlist(PQchd);
							Flag_Setting = true;
							ExpandableViewAll();
							expandableListView.expandGroup(GrpPosToExpand);
						}
					}
					// Returning false leaves the click unconsumed.
					return false;
				}});
			}
			// Reached after the open path, so the next Setting tap takes the close branch below.
			Flag_Setting = false;
		}
		else
		{RelativeLayout_Setting.setVisibility(View.GONE);
			// Closing the panel re-enables capture, which stays disabled while any panel is open.
			captureButton.setImageResource(R.drawable.oncapture);
			captureButton.setEnabled(true); Flag_Setting = true;}
	}
	/**
	 * Applies a JPEG quality to the camera and stores it; onPictureTaken reads the same value back
	 * through getJpegQuality when it re-encodes the rotated image.
	 */
	public void newQuality(int newquality) {
		AppData.para = AppData.mCamera.getParameters();
		// The picture format is set to JPEG together with the quality, so the quality setting
		// applies to the output format in use.
		AppData.para.setPictureFormat(ImageFormat.JPEG);
		AppData.para.setJpegQuality(newquality);
		AppData.mCamera.setParameters(AppData.para);

		Save_Quality(String.valueOf(newquality));


	}

	/**
	 * Applies a "WxH" picture size such as "640x480", then stores it in the same form; a string
	 * without two numbers around an "x" throws from split indexing or parseInt.
	 */
	public void newsize(String newsize) {
		AppData.para = AppData.mCamera.getParameters();
		String[] dimensions = newsize.split("x");
		int width = Integer.parseInt(dimensions[0]);
		int height = Integer.parseInt(dimensions[1]);
		AppData.para.setPictureSize(width, height);
		AppData.mCamera.setParameters(AppData.para);
		// The preview is stopped and started again after the new size is applied.
		AppData.mCamera.stopPreview();
		AppData.mCamera.startPreview();
		Save_Size(width + "x" + height);
	}
	/**
	 * The Save_* and *_setonlist helpers share one pattern. remove followed by put on the same
	 * editor leaves just the new value. commit writes synchronously, so the AppData mirror read
	 * right after sees it.
	 */
	public void Save_Quality(String quality) {
		SharedPreferences.Editor editor1 = AppData.sharedpreferences.edit();
		if(AppData.sharedpreferences.contains("Quality")){editor1.remove("Quality");}
		editor1.putString("Quality", quality);
		editor1.commit();
		if(AppData.sharedpreferences.contains("Quality")){
			AppData.Quality = AppData.sharedpreferences.getString("Quality", "");
		}
	}
	public void Save_Effect(String effect) {
		SharedPreferences.Editor editor2 = AppData.sharedpreferences.edit();
		if(AppData.sharedpreferences.contains("Effect")){editor2.remove("Effect");}
		editor2.putString("Effect", effect);
		editor2.commit();
		if(AppData.sharedpreferences.contains("Effect")){
			AppData.Effect = AppData.sharedpreferences.getString("Effect", "");
		}
	}
	public void Save_Size(String size) {
		SharedPreferences.Editor editor3 = AppData.sharedpreferences.edit();
		if(AppData.sharedpreferences.contains("Size")){editor3.remove("Size");}
		editor3.putString("Size", size);
		editor3.commit();
		if(AppData.sharedpreferences.contains("Size")){
			AppData.size = AppData.sharedpreferences.getString("Size", "");
		}
	}
	public void Save_Timer(String time) {
		SharedPreferences.Editor editor4 = AppData.sharedpreferences.edit();
		if(AppData.sharedpreferences.contains("Timer")){editor4.remove("Timer");}
		editor4.putString("Timer", time);
		editor4.commit();
		if(AppData.sharedpreferences.contains("Timer")){
			AppData.Timer = AppData.sharedpreferences.getString("Timer", "");
		}
	}
	/**
	 * String.valueOf turns a null scene mode into the text "null", which onResume matches against
	 * no branch.
	 */
	public void Save_Mode(String para) {
		SharedPreferences.Editor editor5 = AppData.sharedpreferences.edit();
		if(AppData.sharedpreferences.contains("Mode")){editor5.remove("Mode");}
		editor5.putString("Mode", String.valueOf(para));
		editor5.commit();
		if(AppData.sharedpreferences.contains("Mode")){
			AppData.Mode = AppData.sharedpreferences.getString("Mode", "");
		}
	}
	public void PQ_setonlist(String PQchildPos)
	{
		SharedPreferences.Editor editorPQ = AppData.sharedpreferences.edit();
		if(AppData.sharedpreferences.contains("PQdefault")){editorPQ.remove("PQdefault");}
		editorPQ.putString("PQdefault",  PQchildPos);
		editorPQ.commit();
		if(AppData.sharedpreferences.contains("PQdefault")){
			AppData.PQChdPos = AppData.sharedpreferences.getString("PQdefault", "");
		}
	}
	public void IP_setonlist(String IPchildPos) {	        // SET IMAGE PROPERTY
		SharedPreferences.Editor editorIP = AppData.sharedpreferences .edit();
		if (AppData.sharedpreferences.contains("IPdefault")) {
			editorIP.remove("IPdefault");	        }
		editorIP.putString("IPdefault", IPchildPos);
		editorIP.commit();
		if (AppData.sharedpreferences.contains("IPdefault")) {
			AppData.IPChdPos = AppData.sharedpreferences.getString("IPdefault", "");
		}
	}
	/**
	 * Stores the selected scene row as a string; ExpandableViewAll passes it through
	 * Integer.parseInt to setSelectedChild, with "-1" written by the HDR button and "0" for auto.
	 */
	public void Mode_setonlist(String childPos) {
		SharedPreferences.Editor editorMode = AppData.sharedpreferences .edit();
		if(AppData.sharedpreferences.contains("Modedefault")){editorMode.remove("Modedefault");}
		editorMode.putString("Modedefault" ,  childPos);
		editorMode.commit();
		if(AppData.sharedpreferences.contains("Modedefault")){
			AppData.ModeChdPos = AppData.sharedpreferences.getString("Modedefault", "");
		}
	}
	/**
	 * Stores "On" or "Off" and copies it into AppData.SharedSound, which onPictureTaken reads
	 * before playing the click.
	 */
	public void Shutter_Sound(String sound) {
		SharedPreferences.Editor editor = AppData.sharedpreferences.edit();
		if (AppData.sharedpreferences.contains("Sound")) {
			editor.remove("Sound");
		}
		editor.putString("Sound", sound);
		editor.commit();
		if (AppData.sharedpreferences.contains("Sound")) {
			AppData.SharedSound = AppData.sharedpreferences.getString("Sound", "");
		}
	}
	/**
	 * Hides the settings panel, shows the timer, HDR, filter and preview views, and marks the
	 * settings panel closed.
	 */
	public void show_preview(){
		RelativeLayout_Setting.setVisibility(View.GONE);
		if(RelativeLayout_Setting.getVisibility() == View.GONE) {
			Timer.setVisibility(View.VISIBLE);
			HDR.setVisibility(View.VISIBLE);
			Filter.setVisibility(View.VISIBLE);
			preview.setVisibility(View.VISIBLE);

		}
		Flag_Setting = true;
	}
	/**
	 * Opens the front camera in portrait, loads AppData.para from it and starts its preview, also
	 * building the battery receiver; any exception is swallowed and null returned, which onCreate
	 * treats as no front camera.
	 */
	private Camera getCameraInstance() {
		Camera camera = null;
		try {
			cResolver = getContentResolver();
			window = getWindow();
			// Built on each call but not registered here; onResume registers whichever receiver
			// the static field holds.
			batteryInfoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
					if (present) {
						int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
						int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
						if (level != -1 && scale != -1)
						{
							// Integer percentage from level and scale, e.g. level 37 of scale 100
							// gives 37; the cast truncates, so 99.6 becomes 99.
							batteryPct = (int) ((((float) level) / ((float) scale)) * 100f);
							// At 5 percent or more, exposure compensation is set to 1 whenever it
							// differs, using the shared AppData.para; below 5 percent nothing is
							// changed.
							if (batteryPct >= 5)
							{
								try {
									int brightness_default = 1;
									int brightness = AppData.para.getExposureCompensation();
									if (brightness != brightness_default) {
										AppData.para.setExposureCompensation(brightness_default);
										AppData.mCamera.setParameters(AppData.para);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}};

			// Camera.open takes a camera id; the front-facing constant is passed as that id.
			camera =Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			// Rotates the preview display by 90 degrees for a portrait screen; the saved picture
			// is rotated separately in onPictureTaken.
			camera.setDisplayOrientation(90);
			AppData.para = camera.getParameters();
			camera.startPreview();
		}
		catch (Exception e)  {}
		// Null when opening failed, in which case AppData.para is left as it was.
		return camera;
	}

	/**
	 * Builds a timestamped output path inside Pictures/SelfieCameraApp, creating the folder when
	 * needed, and returns null if the folder cannot be created; it also sets mediaStorageDir and
	 * mediaFile.
	 */
	private File getOutputMediaFile() {
		mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieCameraApp");
		if (! mediaStorageDir.exists()) {
			if (! mediaStorageDir.mkdirs()) {return null;}}// Create the storage directory if it does not exist
		// The name has one-second resolution (yyyyMMdd_HHmmss), so two shots within the same
		// second get the same path and the second write replaces the first file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		mediaFile = new File(mediaStorageDir.getPath() + File.separator +"IMG_"+ timeStamp + ".jpg");
		return mediaFile; }

	/**
	 * Maps the stored EFFECT_* name to a camera color effect and sets the filter icon; it reads
	 * camera parameters, so the camera must be open whenever an "Effect" key exists.
	 */
	public void Load_Effect() {

		if(AppData.sharedpreferences != null){
			if (AppData.sharedpreferences.contains("Effect")) {
				AppData.Effect = AppData.sharedpreferences.getString("Effect", "");
				AppData.para = AppData.mCamera.getParameters();
				if (AppData.Effect != null) {
					// EFFECT_NONE is the only name that shows the filter icon off; an unknown name
					// changes neither the camera nor the icon.
					if(AppData.Effect.equalsIgnoreCase("EFFECT_NONE")) {
						AppData.para.setColorEffect("none");
						AppData.mCamera.setParameters(AppData.para);
						Filter.setImageResource(R.drawable.filter_off);
					}
					if(AppData.Effect.equalsIgnoreCase("EFFECT_NEGATIVE")) {
						AppData.para.setColorEffect("negative");
						AppData.mCamera.setParameters(AppData.para);
						Filter.setImageResource(R.drawable.filter_on);
					}
					if(AppData.Effect.equalsIgnoreCase("EFFECT_AQUA")) {
						AppData.para.setColorEffect("aqua");
						AppData.mCamera.setParameters(AppData.para);
						Filter.setImageResource(R.drawable.filter_on);
					}
					if(AppData.Effect.equalsIgnoreCase("EFFECT_SOLARIZE")) {
						AppData.para.setColorEffect("solarize");
						AppData.mCamera.setParameters(AppData.para);
						Filter.setImageResource(R.drawable.filter_on);
					}
					if(AppData.Effect.equalsIgnoreCase("EFFECT_MONO")) {
						AppData.para.setColorEffect("mono");
						AppData.mCamera.setParameters(AppData.para);
						Filter.setImageResource(R.drawable.filter_on);
					}
					if(AppData.Effect.equalsIgnoreCase("EFFECT_SEPIA")) {
						AppData.para.setColorEffect("sepia");
						AppData.mCamera.setParameters(AppData.para);
						Filter.setImageResource(R.drawable.filter_on);
					}
				}
			}
		}
	}
	// Saves the captured picture, rotated, and plays the shutter sound
	Camera.PictureCallback mPicture = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {

			// Each shot gets a new timestamped path, which also updates mediaFile for the
			// thumbnail and the media scan below.
			File pictureFile = getOutputMediaFile();
			// The Camera API stops the preview once a picture is taken, so it is restarted before
			// the slower file work.
			camera.startPreview();

			// With no output folder, capture is allowed again and nothing is written.
			if (pictureFile == null) {
				AppData.safeToTakePicture = true;
				captureButton.setEnabled(true);
				captureButton.setImageResource(R.drawable.oncapture);
				return;
			}
			try (FileOutputStream fos = new FileOutputStream(pictureFile)) {

				// The JPEG is decoded, rotated 270 degrees and encoded again, so width and height
				// swap: a 640x480 capture is saved as 480x640.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Matrix mat = new Matrix();
				mat.postRotate(270);
				Bitmap bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Re-encoded as JPEG at the picture quality chosen in the settings.
				bMapRotate.compress(Bitmap.CompressFormat.JPEG, camera.getParameters().getJpegQuality(), stream);
				byte[] byteArray = stream.toByteArray();
				fos.write(byteArray);
				fos.close();

				// Only AppData.para is changed here; setParameters is not called, so the camera
				// keeps its current scene mode.
				if (Flag_Mode)
				{
					if (AppData.sharedpreferences != null) {
						if (AppData.sharedpreferences.contains("Mode")) {
							AppData.Mode = AppData.sharedpreferences.getString("Mode", "");
							AppData.para = AppData.mCamera.getParameters();
							AppData.para.setSceneMode(AppData.Mode);
						}
					}
				}

				// SharedSound is null when no sound setting was loaded yet; the stored value is
				// then read and used, and with no stored value no sound is played.
				if(AppData.SharedSound == null) {
					if (AppData.sharedpreferences.contains("Sound")) {

						AppData.SharedSound = AppData.sharedpreferences.getString("Sound", "");

						Shutter_Sound(AppData.SharedSound);

						AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

						// The previous shot's player is released before it is dropped.
						if (AppData.sound != null) {AppData.sound.release();}
						// Play the shutter sound only when the ringer is in normal mode
						AppData.sound = null;
						if (AppData.SharedSound.equalsIgnoreCase("On")) {
							// MediaActionSound needs API 16, so below that no player is made and
							// the click is skipped.
							if (Build.VERSION.SDK_INT >= 16) AppData.sound = new MediaActionSound();
							int ringerMode = audio.getRingerMode();
							switch (ringerMode) {
								case AudioManager.RINGER_MODE_NORMAL:
									if (Build.VERSION.SDK_INT >= 16) {
										// The player made above for this shot is replaced, so it is released.
										AppData.sound.release();
										AppData.sound = new MediaActionSound();
										AppData.sound.play(MediaActionSound.SHUTTER_CLICK);
									}

									break;
								case AudioManager.RINGER_MODE_SILENT:
									break;
								case AudioManager.RINGER_MODE_VIBRATE:
									break;
							}
						}
						// An "Off" setting releases any player still held; the one from the
						// previous shot was already released above.
						if (AppData.SharedSound.equalsIgnoreCase("Off")) {
							if (AppData.sound != null) {
								if (Build.VERSION.SDK_INT >= 16) {
									AppData.sound.release();
									AppData.sound = null;
								}
							}
						}
					}
				}
				else
				{
					// Rewrites the value already held, keeping preferences and AppData.SharedSound
					// in step before the click decision.
					Shutter_Sound(AppData.SharedSound);
					AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

					if (AppData.sound != null) {AppData.sound.release();}
					AppData.sound = null;
					if (AppData.SharedSound.equalsIgnoreCase("On")) {
						if (Build.VERSION.SDK_INT >= 16) AppData.sound = new MediaActionSound();
						int ringerMode = audio.getRingerMode();
						switch (ringerMode) {
							case AudioManager.RINGER_MODE_NORMAL:
								if (Build.VERSION.SDK_INT >= 16) {
									AppData.sound.release();
									AppData.sound = new MediaActionSound();
									AppData.sound.play(MediaActionSound.SHUTTER_CLICK);
								}
								break;
							case AudioManager.RINGER_MODE_SILENT:
								break;
							case AudioManager.RINGER_MODE_VIBRATE:
								break;
						}
					}
				}

				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				final Bitmap myBitmap = BitmapFactory.decodeFile(String.valueOf(mediaFile));
				// The thumbnail is decoded from the full saved file rather than a scaled-down
				// copy.
				Gallary.setImageBitmap(myBitmap);
				// The scan registers the new file with MediaStore, which Last_Added_image queries
				// for the newest image; the completion callback does nothing.
				MediaScannerConnection.scanFile(MainActivity.this,
						new String[]{mediaFile.getAbsolutePath()}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});

				captureButton.setEnabled(true);
				captureButton.setImageResource(R.drawable.oncapture);

				// As above, the stored mode is only written into AppData.para, not applied to the
				// camera.
				AppData.para = AppData.mCamera.getParameters();

				if (ExpandableListData.sceneModeList != null && Flag_Mode)
				{
					if (AppData.sharedpreferences != null) {
						if (AppData.sharedpreferences.contains("Mode")) {
							AppData.Mode = AppData.sharedpreferences.getString("Mode", "");
							AppData.para = AppData.mCamera.getParameters();
							AppData.para.setSceneMode(AppData.Mode);
						}
					}
				}
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e) {
			}
			// Reached after the IO catches as well, so a failed write still allows the next
			// capture and re-enables the button.
			AppData.safeToTakePicture = true;
			captureButton.setEnabled(true);
			captureButton.setImageResource(R.drawable.oncapture);
		}
	};
	/**
	 * Shows the newest image as the gallery thumbnail and returns its path, or the placeholder
	 * when the app folder is empty, in which case the previous imageLocation, possibly null, is
	 * returned.
	 */
	@SuppressLint("NewApi")
	public String Last_Added_image(){
		// mediaStorageDir must already be set by getOutputMediaFile, since listFiles is called on
		// it directly.
		numberOfImages =mediaStorageDir.listFiles();
		total_img =(numberOfImages.length);
		if(total_img==0){Gallary.setImageResource(R.drawable.background); Gallary.setAdjustViewBounds(true); Gallary.setScaleType(ImageView.ScaleType.FIT_XY);}
		else{
			String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN,
					MediaStore.Images.ImageColumns.MIME_TYPE };
			// Newest first by DATE_TAKEN, so moveToFirst lands on the most recent image across all
			// external storage, not just this app's folder.
			final String orderBy = MediaStore.Images.Media.DATE_TAKEN+" DESC";
			try (Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,orderBy))
			{
				if (cursor.moveToFirst())
				{
					// Index 1 is the DATA column in the projection above, which holds the file
					// path.
					imageLocation = cursor.getString(1);
					File imageFile = new File(String.valueOf(mediaStorageDir));
					if (imageFile.exists()) {
						Bitmap bm = BitmapFactory.decodeFile(imageLocation);
						Gallary.setImageBitmap(bm);
					}
				}
			}
		}
		return(imageLocation);
	}
	/**
	 * Clearing capture_flag stops a running countdown at its next tick without taking a picture,
	 * and re-enables every control and the next capture.
	 */
	public void Reset_Timer() {
		capture_flag=false;
		if (!capture_flag) {
			AppData.safeToTakePicture = true;
			Setting.setEnabled(true);
			Timer.setEnabled(true);
			HDR.setEnabled(true);
			Gallary.setEnabled(true);
			Filter.setEnabled(true);
			Flash.setEnabled(true);
			timershow_text.setVisibility(View.GONE);
			captureButton.setEnabled(true);
			captureButton.setImageResource(R.drawable.oncapture);
		}
	}
	// C O U N T D O W N

	class MyCountDownTimer  {
		/**
		 * Created in Start and reused for every tick of this countdown.
		 */
		Handler handler;
		/**
		 * Writes the outer static fields rather than fields of this object, so a new timer
		 * replaces any countdown state still held.
		 */
		public MyCountDownTimer(long pMillisInFuture, long pCountDownInterval) {
			millisInFuture = pMillisInFuture;
			countDownInterval = pCountDownInterval;
		}

		/**
		 * Posts the first tick one interval from now; each tick re-posts itself while capture_flag
		 * stays true, so Reset_Timer ends the chain at the next tick.
		 */
		public MyCountDownTimer Start() {
			handler = new Handler();
			Runnable counter = new Runnable() {
				@Override
				public void run() {
					// At zero, the picture is taken and the controls are re-enabled. The first
					// tick comes one interval after Start, so with 3000/1000 the display shows 3,
					// 2 and 1 at 1, 2 and 3 seconds, and the shot fires at about 4 seconds, unless
					// Reset_Timer cleared capture_flag in the last second.
					if (millisInFuture <= 0 && capture_flag) {
						capture_flag=false;
						if (!capture_flag) {
							Setting.setEnabled(true);
							Timer.setEnabled(true);
							HDR.setEnabled(true);
							Gallary.setEnabled(true);
							Filter.setEnabled(true);
							Flash.setEnabled(true);
							timershow_text.setVisibility(View.GONE);
							try
							{
								// The shot goes through mPicture like an immediate capture; the
								// capture button stays disabled until onPictureTaken enables it.
								AppData.mCamera.takePicture(null, null, mPicture);
								if (Build.VERSION.SDK_INT >= 16) AppData.sound.release();
								AppData.sound=null;
							}
							catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else {
						// A false capture_flag drops the chain without re-posting, which is how a
						// cancelled countdown stops.
						if (capture_flag){
							Setting.setEnabled(false);
							Timer.setEnabled(false);
							HDR.setEnabled(false);
							Gallary.setEnabled(false);
							Filter.setEnabled(false);
							Flash.setEnabled(false);
							timershow_text.setVisibility(View.VISIBLE);
							// Whole seconds left before this tick's decrement: with 3000 ms the
							// display shows 3, then 2, then 1.
							long sec = millisInFuture / 1000;
							timershow_text.setText(Long.toString(sec));
							millisInFuture -= countDownInterval;
							handler.postDelayed(this, countDownInterval);

						}
					}
				}};
			handler.postDelayed(counter, countDownInterval);
			// Returns null rather than this, so countDownTimer holds null; cancelling goes through
			// capture_flag, not through this object.
			return null;}

	}
	/**
	 * Sets hasRestart when the activity comes back from being stopped.
	 */
	@Override
	protected void onRestart() {
		hasRestart =true;
		super.onRestart();
	}
	public boolean hasRestart=false;

	/**
	 * Leaving the screen cancels any running countdown and marks HDR as off, so the next HDR tap
	 * turns it on.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (preview == null) {return;}
		timershow_text.setVisibility(View.GONE);
		Flag_HDR = true;
		// Clears capture_flag, so a pending countdown tick ends without taking a picture.
		Reset_Timer();
	}
	/**
	 * Unregisters the battery receiver and writes the default settings back: quality 100 at row 2,
	 * sound on, no effect, auto mode at row 0, timer off, and the image-size row taken from
	 * FIRSTPOS when stored.
	 */
	@Override
	protected void onDestroy() {
		Log.e("info", "onDestroy");
		try {

			unregisterReceiver(batteryInfoReceiver);
			// Reset the stored settings to their defaults
			int Quality_Default = 100;
			if (Quality_Default == 100) {
				// Quality row "2" is stored together with quality 100 as the default pair.
				Save_Quality(String.valueOf(Quality_Default));
				String PQchd = String.valueOf(2);
				PQ_setonlist(PQchd);
			}
			// When a FIRSTPOS value exists it becomes the image-size row; Size is written back as
			// it was, or as an empty string when none was stored.
			if (AppData.sharedpreferences.contains("FIRSTPOS")) {

				AppData.IPChdPos = AppData.sharedpreferences.getString("FIRSTPOS", "");
				String s = AppData.sharedpreferences.getString("Size", "");
				String pos = AppData.sharedpreferences.getString("FIRSTPOS", "");
				SharedPreferences.Editor et = AppData.sharedpreferences.edit();
				et.putString("Size", "" + s);
				et.putString("IPdefault", "" + pos);
				et.apply();
			}
			// Defaults are written through the same helpers, so the AppData copies change together
			// with the stored keys.
			Shutter_Sound("On");
			Save_Effect("EFFECT_NONE");
			Save_Mode("auto");
			Save_Timer("off");
			Mode_setonlist(String.valueOf(0));

			unregisterReceiver(batteryInfoReceiver);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Back first cancels any countdown, then closes any open panel, and only asks about leaving
	 * when no panel is open.
	 */
	@Override
	public void onBackPressed() {
		// Without a camera screen, back behaves as in a plain activity.
		if (preview == null) {super.onBackPressed(); return;}
		Reset_Timer();
		// All three panels are closed and marked closed together when any one is visible.
		if (linearLayout1.getVisibility() == View.VISIBLE ||
				srl.getVisibility() == View.VISIBLE ||
				RelativeLayout_Setting.getVisibility() == View.VISIBLE )
		{
			linearLayout1.setVisibility(View.GONE); Flag_Timer = true;
			srl.setVisibility(View.GONE); Flag_Filter=true;
			RelativeLayout_Setting.setVisibility(View.GONE); Flag_Setting = true;
			captureButton.setEnabled(true);
			captureButton.setImageResource(R.drawable.oncapture);

		}
		else
		{
			// Restarts the camera preview while the exit dialog is shown.
			AppData.mCamera.startPreview();

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle("Do u want to Close the Selfie Camera app?");
			// "Yes" releases the shared camera, stores auto mode, timer off and scene row 0, then
			// finishes.
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					AppData.para = AppData.mCamera.getParameters();
					AppData.mCamera.startPreview();
					AppData.mCamera.release();

					// Clearing the shared reference makes the next onCreate or onResume open the
					// camera again through getCameraInstance.
					AppData.mCamera =  null;

					Save_Mode("auto");
					Save_Timer("off");
					Mode_setonlist(String.valueOf(0));
					mode_name.setImageResource(R.drawable.scnmode_auto);
					finish();

				}
			});
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
}
