/*
 * Holds one expandable-list group's name and children; setItems keeps the caller's list, so later
 * changes to it show through getItems.
 */
package com.ixvelia.codici.explist;

import java.util.ArrayList;

public class ExpandListGroup {
	private String Name;
	private ArrayList<ExpandListChild> Items;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<ExpandListChild> getItems() {
		return Items;
	}

	public void setItems(ArrayList<ExpandListChild> items) {
		Items = items;
	}
}
