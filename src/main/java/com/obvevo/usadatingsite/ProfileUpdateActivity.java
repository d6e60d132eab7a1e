/*
 * Edits the signed-in user's bio and description. showProfile prefills the fields from the server,
 * with no picture because null is passed. Save posts both fields with the stored token, and the
 * screen closes only once the server answers.
 */
package com.obvevo.usadatingsite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.*;

public class ProfileUpdateActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_update);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		EditText bioEditText = (EditText) findViewById(R.id.editTextBio);
		EditText descriptionEditText = (EditText) findViewById(R.id.editTextDescription);
		APIHelper.showProfile(this, sharedPreferences.getString("username", ""), null,
				(TextView) findViewById(R.id.textViewUsername), bioEditText, descriptionEditText);
		// Field values are read when Save is pressed. A failed save leaves the screen open with
		// the edits intact. Text typed before the prefill arrives is overwritten when it does.
		findViewById(R.id.buttonSave).setOnClickListener(v -> APIHelper.request(result -> {
			if (result != null) finish();
		}, SimpleConstants.SIMPLE_API_PROFILE_UPDATE, "token", sharedPreferences.getString("simple_token", ""),
				"bio", bioEditText.getText().toString(), "description", descriptionEditText.getText().toString()));
	}
}
