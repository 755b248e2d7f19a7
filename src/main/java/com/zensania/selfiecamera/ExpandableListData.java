/*
 * Rebuilds the settings groups from the open camera on every call, so AppData.mCamera must be open
 * first; scene modes and picture sizes come from its parameters, while the sound and quality
 * options are fixed.
 */
package com.zensania.selfiecamera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The settings list: four groups whose titles MainActivity compares by identity, so the same
 * literals are used here. Scene modes and picture sizes are read from the open camera.
 */
@SuppressWarnings("deprecation")
public class ExpandableListData {
	public static List<String> sceneModeList;

	public static HashMap<String, List<String>> getData() {
		HashMap<String, List<String>> expandableListDetail = new HashMap<>();
		Camera.Parameters parameters = AppData.mCamera.getParameters();
		sceneModeList = parameters.getSupportedSceneModes();
		// A camera reporting no scene modes gives null; the empty list keeps the group but gives
		// it no rows.
		if (sceneModeList == null) {sceneModeList = new ArrayList<>();}
		List<String> sizes = new ArrayList<>();
		for (Camera.Size pictureSize : parameters.getSupportedPictureSizes()) {
			// A 640 by 480 size becomes the row text "640x480".
			sizes.add(pictureSize.width + "x" + pictureSize.height);
		}
		expandableListDetail.put("SCENE MODES", sceneModeList);
		expandableListDetail.put("SHUTTER SOUND", Arrays.asList("On", "Off"));
		expandableListDetail.put("IMAGE PROPERTIES", sizes);
		// High is row 2, the row onDestroy stores with quality 100.
		expandableListDetail.put("PICTURE QUALITY", Arrays.asList("Low", "Medium", "High"));
		return expandableListDetail;
	}
}
