/*
 * Plain holder for one child row of an expandable list, a display name and a tag.
 */
package com.ixvelia.codici.explist;

public class ExpandListChild {

private String Name;
private String Tag;

public String getName() {
	return Name;
}
public void setName(String name) {
	Name = name;
}
public String getTag() {
	return Tag;
}
public void setTag(String tag) {
	Tag = tag;
}

}
