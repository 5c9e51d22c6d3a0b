package com.qihoo.c.a.a;

/**
 * Stand-in for the outside memory-cleaner library, which cannot be had: the result of a clean.
 * a is the memory before and b after it, each as {total, available} in bytes.
 */
public class d {
	public long[] a;
	public long[] b;
}
