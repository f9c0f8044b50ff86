/*
 * Holds a process-wide debug flag, set through setDebug.
 */
package com.dobao.utils;

public class DBLog {

	private static boolean isDebug;

	public static void setDebug(boolean b) {
		isDebug = b;
	}

}
