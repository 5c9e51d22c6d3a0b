package com.qihoo.c.a.a;

/**
 * Stand-in for the outside memory-cleaner library, which cannot be had: the clean modes.
 */
public enum c {
	CleanModeRunning
}
