/*
 * Posts form parameters to a URL with the xUtils HTTP client and delivers the response string to
 * the caller's callback. Each call copies every map entry into the request body, and the default
 * connect timeout is 5000 ms.
 */
package com.jalnorio.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil3 {
	private WeakHashMap<String,String> hashmap;
	/**
	 * Declared void, so this is an ordinary method, not a constructor: create the object first,
	 * then call it. It must set hashmap before createParams reads it.
	 */
	public void HttpUtil3(WeakHashMap<String,String> hashmap_in, String url_in, Callback.CommonCallback<String> handler_in) {
		
		hashmap=hashmap_in;
		
		System.out.println("http: " + hashmap_in.toString());
		RequestParams params = createParams(url_in);
		params.setConnectTimeout(5000);
		x.http().post(params, handler_in);
	}
	public void HttpUtil3(WeakHashMap<String,String> hashmap_in, String url_in, Callback.CommonCallback<String> handler_in, int time) {
		
		hashmap=hashmap_in;
		
		RequestParams params = createParams(url_in);
		params.setConnectTimeout(time);
		x.http().post(params, handler_in);
	}
	private RequestParams createParams(String url_in) {
		Iterator<Map.Entry<String,String>> iter=hashmap.entrySet().iterator();
		RequestParams params = new RequestParams(url_in);
		while (iter.hasNext()) {  
			Map.Entry<String,String> entry = iter.next();  
			String key = entry.getKey();  
			String val = entry.getValue();  
			params.addBodyParameter(key, val);
		}
		return params;
	}
}
