package com.dalvirix.academy.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class API {
	private static DefaultHttpClient httpClient;
	private static HttpPost httpPost;
	private static Reader reader;
	private static HttpResponse response;
	private static StatusLine statusLine;
	private static HttpEntity entity;
	private static InputStream content;

	/**
	 * Sends an empty POST to url and returns a reader over the body when the status is 200, and
	 * null on any other status or a caught error. All state is held in static fields, so calls
	 * run one at a time.
	 */
	public static synchronized Reader getData(String url){
		reader = null;
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(url);		
			response = httpClient.execute(httpPost);
			statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {				
				entity = response.getEntity();
				content = entity.getContent();
				// Closing this reader also closes the response stream underneath it.
				reader = new InputStreamReader(content);
			} else {
				LogUtil.e("error:", "Server responded with status code: " + statusLine.getStatusCode());
				httpClient.getConnectionManager().shutdown();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// When no status line has been set yet, -1 is logged in its place.
			LogUtil.e("error:", "Server responded with status code: " + (statusLine != null ? statusLine.getStatusCode() : -1));
		}catch (IllegalStateException e) {
			e.printStackTrace();
			LogUtil.e("error:", "Server responded with status code: " + (statusLine != null ? statusLine.getStatusCode() : -1));
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.e("error:", "Server responded with status code: " + (statusLine != null ? statusLine.getStatusCode() : -1));
		}			
		return reader;
	}
}
