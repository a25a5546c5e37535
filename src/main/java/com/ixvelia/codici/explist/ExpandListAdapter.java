/*
 * Adapts a list of groups, each holding child items, to an expandable list. Each group row and
 * child row is a single text line holding the item's name. Counts and items are read from the live
 * group list on every call, so changes to that list show after the view refreshes.
 */
package com.ixvelia.codici.explist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each ExpandListGroup as a row with its name and each of its children as a row with its
 * name.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<ExpandListGroup> groups;

	public ExpandListAdapter(Context context, ArrayList<ExpandListGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	/**
	 * The group's position: SearchableActivity finds the long-pressed result by it.
	 */
	public long getGroupId(int groupPosition) {
		// Group ids are just positions, so they change when groups are reordered.
		return groupPosition;
	}

	/**
	 * Child ids restart at zero in every group, so they are unique only within one group; stable
	 * ids are not claimed.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, view, parent,
				groups.get(groupPosition).getName());
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, view, parent,
				groups.get(groupPosition).getItems().get(childPosition).getName());
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses the passed view when there is one. Both layouts used here need a text view with the
	 * id android.R.id.text1.
	 */
	private View row(int layout, View view, ViewGroup parent, String name) {
		if (view == null) {
			// Inflated against the parent for its layout params but not attached, as the list
			// attaches it.
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(name);
		return view;
	}
}
