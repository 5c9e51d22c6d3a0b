package com.qihoo.gamecenter.sdk.suspend.dialog.core;

/**
 * Mutable pair of float coordinates; both start at 0.
 */
public class FloatPoint {
	public float posX = 0.f;
	public float posY = 0.f;
}
