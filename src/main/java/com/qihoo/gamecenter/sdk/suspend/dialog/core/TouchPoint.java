/*
 * Mutable x and y float pair for a touch position, both starting at 0.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

public class TouchPoint {
	public float x = 0.f;
	public float y = 0.f;
}
