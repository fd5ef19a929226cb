/*
 * Reads this package's version code and version name from the PackageManager.
 */
package com.brimelin.util;

import android.content.Context;

/**
 * Version code and name of this package, as its manifest gives them; -1 and "" when they cannot
 * be read.
 */
public class Config {

	public static int getVerCode(Context context) {
		try {
			// Any failure, such as an unknown package name, is caught, so callers always get a
			// value rather than an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
