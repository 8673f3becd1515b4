/*
 * Keeps a static list of Retrofit calls so cancelAllRequests can cancel every call not yet
 * canceled and then empty the list.
 */
package com.brarato.utils;

import java.util.ArrayList;

import retrofit2.Call;

public class NetCallUtil {

	public static ArrayList<Call> callList = new ArrayList<>();

	public static void add(Call call) {
		callList.add(call);
	}

	public static void cancelAllRequests() {
		for (int i = 0; i < callList.size(); i++) {
			if (!callList.get(i).isCanceled())
				callList.get(i).cancel();
		}
		callList.clear();
	}
}
