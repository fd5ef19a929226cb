/*
 * Shared static settings: a base address ending in a userId query parameter, and minimum and
 * maximum lengths for mobile numbers, login names, passwords and names.
 */
package com.brimelin.util;

public class Util {

	public static String webView = "http://school-portal.example:8080/mschool/getAllListMobilePhotosManage.action?userId=";

	public static int minMobileLen = 6;
	public static int maxMobileLen = 15;
	public static int minLoginNameLen = 6;
	public static int maxLoginNameLen = 30;
	public static int minPasswordLen = 4;
	public static int maxPasswordLen = 16;
	public static int minNameLen = 2;
	public static int maxNameLen = 50;
}
