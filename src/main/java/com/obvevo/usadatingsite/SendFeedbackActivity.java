/*
 * Collects feedback text, optionally prefilled from the text extra, and posts it with the stored
 * token. Empty or whitespace-only text gets a toast instead of a request, and the screen closes
 * only when the server replies.
 */
package com.obvevo.usadatingsite;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.*;

public class SendFeedbackActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_feedback);
		EditText feedbackEditText = (EditText) findViewById(R.id.editTextFeedback);
		// A missing extra gives null, which leaves the field empty.
		feedbackEditText.setText(getIntent().getStringExtra("text"));
		findViewById(R.id.buttonSend).setOnClickListener(v -> {
			String text = feedbackEditText.getText().toString();
			if (text.trim().isEmpty()) {
				Toast.makeText(this, "Write your feedback", Toast.LENGTH_SHORT).show();
				return;
			}
			APIHelper.request(result -> {
				if (result != null) finish();
			}, SimpleConstants.SIMPLE_API_FEEDBACK_ADD, "token",
					PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", ""), "text", text);
		});
	}
}
