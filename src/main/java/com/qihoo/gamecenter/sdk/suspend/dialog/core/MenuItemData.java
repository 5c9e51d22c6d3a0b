/*
 * Plain holder for one menu entry, starting with index -1, type 0, not selected, and every string
 * and the tag null.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

public class MenuItemData {
	public int index = -1;
	public int type = 0;

	public boolean selected = false;
	public String iconUrl = null;
	public String title = null;
	public Object tag = null;
	public String description = null;
}
