/*
 * Performs one HTTP GET and returns the response body as a string.
 */
package com.brimelin.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP GET.
 */
public class NetworkTool {

	/**
	 * The body of the answer to a GET of url, read as UTF-8.
	 */
	public static String getContent(String url) throws Exception {
		// Each call builds a new client, and failures propagate as the declared exception.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// The body is returned whatever the status code. UTF-8 is used only when the response
		// names no charset of its own.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
