/*
 * Adapts a title list and a title-to-options map to an ExpandableListView: group rows show titles
 * and child rows show options. Every child lookup goes title, then map, then option list, so each
 * title must be a map key. getChildView rereads the stored choice on each call, so redrawing the
 * rows after a choice is stored moves the amber mark without a new adapter.
 */
package com.zensania.selfiecamera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the settings list. The chosen option of each group, as MainActivity stores it, is
 * drawn in amber: the row index under "Modedefault", "IPdefault" and "PQdefault", and the
 * "Sound" value itself.
 */
public class SettingMenuAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> expandableListTitle;
	private HashMap<String, List<String>> expandableListDetail;

	public SettingMenuAdapter(Context context, List<String> expandableListTitle, HashMap<String, List<String>> expandableListDetail) {
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// A title missing from the map gives null here and a NullPointerException.
		return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		return expandedListPosition;
	}

	@Override
	public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only inflated when no recycled row is passed; the cast below needs list_item's root
			// to be a TextView.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		String option = (String) getChild(listPosition, expandedListPosition);
		String title = expandableListTitle.get(listPosition);
		// Every other title, here "SHUTTER SOUND", maps to "Sound".
		String key = title.equals("SCENE MODES") ? "Modedefault" : title.equals("IMAGE PROPERTIES") ? "IPdefault" : title.equals("PICTURE QUALITY") ? "PQdefault" : "Sound";
		// An unset key gives "", which matches no row index and no option, so nothing is marked.
		String chosen = AppData.sharedpreferences.getString(key, "");
		// For example, Modedefault "1" marks row 1, while Sound "Off" marks the row whose text is
		// "Off".
		boolean marked = key.equals("Sound") ? option.equals(chosen) : String.valueOf(expandedListPosition).equals(chosen);
		TextView expandedListTextView = (TextView) convertView;
		expandedListTextView.setText(option);
		// Both colours are set on each call, so a recycled row that was marked before is reset to
		// white.
		expandedListTextView.setTextColor(marked ? Color.rgb(255, 193, 7) : Color.WHITE);
		return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {
		return expandableListDetail.get(expandableListTitle.get(listPosition)).size();
	}

	@Override
	public Object getGroup(int listPosition) {
		return expandableListTitle.get(listPosition);
	}

	@Override
	public int getGroupCount() {
		return expandableListTitle.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
		}
		((TextView) convertView).setText(expandableListTitle.get(listPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int listPosition, int expandedListPosition) {
		return true;
	}
}
