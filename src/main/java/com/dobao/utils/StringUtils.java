/*
 * Null-safe emptiness check: null and "" both count as empty, but " " does not.
 */
package com.dobao.utils;

public class StringUtils {

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

}
