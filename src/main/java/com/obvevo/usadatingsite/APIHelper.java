/*
 * Runs network work off the main thread and hands each result back on it. background runs a
 * Callable on a new thread and posts the result, or null if it threw, to the main looper. request
 * builds on background to send form parameters and parse the JSON reply, and loadImage uses it to
 * decode a bitmap. The profile and favorite helpers change views only inside these callbacks, so
 * every view update happens on the main thread, and callers must treat a null result as failure.
 */
package com.obvevo.usadatingsite;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.*;
import android.util.Log;
import android.view.View;
import android.widget.*;

import org.json.JSONObject;

import java.net.*;
import java.util.Scanner;
import java.util.concurrent.Callable;

public class APIHelper {

	interface Callback<T> {
		void done(T result);
	}

	/**
	 * Any exception from work is logged and becomes a null result, but the callback is always
	 * posted, so it runs exactly once on the main looper.
	 */
	static <T> void background(Callable<T> work, Callback<T> callback) {
		new Thread(() -> {
			T result = null;
			try {
				result = work.call();
			} catch (Exception e) {
				Log.w("APIHelper", "request failed", e);
			}
			// A fresh final local is needed because the posted lambda can only capture effectively
			// final variables, and result is reassigned above.
			T done = result;
			new Handler(Looper.getMainLooper()).post(() -> callback.done(done));
		}).start();
	}

	static void request(Callback<JSONObject> callback, String url, String... params) {
		background(() -> {
			URLConnection connection = new URL(url).openConnection();
			// With no params the connection is only read, which for an HTTP URL is a GET; any
			// params turn on output, which makes it a POST.
			if (params.length > 0) {
				String body = "";
				// params alternate name and value, so their count must be even. Pairs are joined
				// with a leading &, and only values are URL-encoded: ("token", "t", "username", "a
				// b") gives "&token=t&username=a+b".
				for (int i = 0; i < params.length; i += 2) {
					body += "&" + params[i] + "=" + URLEncoder.encode(params[i + 1], "UTF-8");
				}
				connection.setDoOutput(true);
				connection.getOutputStream().write(body.getBytes("UTF-8"));
			}
			// The \A delimiter makes Scanner return the whole stream as one token; an empty body
			// makes next() throw, which background turns into null.
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		}, callback);
	}

	static void loadImage(String url, ImageView imageView) {
		// decodeStream gives null for data it can't decode, and a failed fetch also gives null, so
		// in both cases the view keeps whatever image it had.
		background(() -> BitmapFactory.decodeStream(new URL(url).openStream()), bitmap -> {
			if (bitmap != null) imageView.setImageBitmap(bitmap);
		});
	}

	public static void showProfile(Context context, String username, ImageView imageView, TextView usernameTextView,
			TextView bioTextView, TextView descriptionTextView) {
		// The text and the picture come from two independent requests, so they can fill in either
		// order; if the profile request fails, the text views are left unchanged.
		request(profile -> {
			if (profile == null) return;
			usernameTextView.setText(profile.optString("username"));
			bioTextView.setText(profile.optString("bio"));
			descriptionTextView.setText(profile.optString("description"));
		}, SimpleConstants.SIMPLE_API_GET_PROFILE_INFO + username);
		if (imageView != null) loadImage(SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg", imageView);
	}

	static void favorite(String url, String token, String username, Button addButton, Button deleteButton, Boolean ifFailed) {
		request(result -> {
			// A reply sets the buttons from its favorited flag. Without a reply, the ifFailed
			// guess is used instead, and a null guess leaves both buttons as they are.
			Boolean favorited = result != null ? result.optBoolean("favorited") : ifFailed;
			if (favorited == null) return;
			addButton.setVisibility(favorited ? View.GONE : View.VISIBLE);
			deleteButton.setVisibility(favorited ? View.VISIBLE : View.GONE);
		}, url, "token", token, "username", username);
	}

	public static void isFavorited(Context context, String token, String username, Button addButton, Button deleteButton) {
		favorite(SimpleConstants.SIMPLE_API_IS_FAVORITED, token, username, addButton, deleteButton, null);
	}

	public static void addToFavorites(Context context, String token, String username, Button addButton, Button deleteButton) {
		// If the add request fails, passing false keeps the add button showing;
		// deleteFromFavorites passes true, so the delete button stays showing when deletion fails.
		favorite(SimpleConstants.SIMPLE_API_FAVORITE_ADD, token, username, addButton, deleteButton, false);
	}

	public static void deleteFromFavorites(Context context, String token, String username, Button addButton, Button deleteButton) {
		favorite(SimpleConstants.SIMPLE_API_FAVORITE_DELETE, token, username, addButton, deleteButton, true);
	}
}
