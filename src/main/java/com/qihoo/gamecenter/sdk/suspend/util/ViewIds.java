/*
 * Gives fixed, distinct integer ids to the icon, menu and item views, which are built in code with
 * no layout XML, so other code such as StartApp can find them with findViewById. The six
 * ITEM_FIRST to ITEM_SIXTH constants are consecutive values, one per menu slot.
 */
package com.qihoo.gamecenter.sdk.suspend.util;

/**
 * The ids of the floating icon's and the menu's views, which are built in code.
 */
public class ViewIds {
    public static final int FLOAT_ICON_ROOT = 0x003601;
    public static final int FLOAT_ICON_LAYOUT = 0x003602;
    public static final int FLOAT_ICON_BACKGROUND = 0x003603;
    public static final int FLOAT_ICON_IMAGE = 0x003604;
    public static final int MENU_ROOT = 0x003610;
    public static final int MENU_CONTAINER = 0x003611;
    public static final int MENU_CONTENT = 0x003612;
    public static final int ITEM_ROOT = 0x003620;
    public static final int ITEM_ICON = 0x003621;
    public static final int ITEM_TEXT = 0x003622;
    public static final int ITEM_FIRST = 0x003631;
    public static final int ITEM_SECOND = 0x003632;
    public static final int ITEM_THIRD = 0x003633;
    public static final int ITEM_FOURTH = 0x003634;
    public static final int ITEM_FIFTH = 0x003635;
    public static final int ITEM_SIXTH = 0x003636;
}
