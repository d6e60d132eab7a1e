/*
 * Entry screen. With a stored simple_token it goes straight to the profile and settings fragments;
 * otherwise it shows a sign-in form that asks the server for a token for the entered username. A
 * successful sign-in saves the username and token and then takes the same path, which also starts
 * WSService.
 */
package com.obvevo.usadatingsite;

import android.content.*;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.*;

public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Only the presence of the token decides whether the user counts as signed in; the
		// username saved beside it is not checked here.
		if (sharedPreferences.contains("simple_token")) {
			showProfileAndSettings();
			return;
		}
		EditText usernameEditText = (EditText) findViewById(R.id.editTextUsername);
		findViewById(R.id.buttonSignIn).setOnClickListener(v -> {
			// The name is trimmed, so a blank or spaces-only name gets a toast and no request is
			// sent.
			String username = usernameEditText.getText().toString().trim();
			if (username.isEmpty()) {
				Toast.makeText(this, "Enter a username", Toast.LENGTH_SHORT).show();
				return;
			}
			APIHelper.request(result -> {
				// A failed request leaves the sign-in form showing, with no message to the user.
				if (result == null) return;
				sharedPreferences.edit().putString("username", username)
						.putString("simple_token", result.optString("token")).commit();
				showProfileAndSettings();
			}, SimpleConstants.SIMPLE_API_MELON_SIGNIN, "username", username);
		});
	}

	private void showProfileAndSettings() {
		findViewById(R.id.signIn).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.profile, new ShowProfileFragment())
				.replace(R.id.settings, new SettingsFragment())
				.commit();
		startService(new Intent(this, WSService.class));
	}
}
