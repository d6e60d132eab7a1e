/*
 * Shows the settings screen with three buttons: log out, send feedback, and open an external view
 * intent. Logging out wipes the default shared preferences and the cached profile photo, returns
 * to MainActivity and records an analytics event. The preferences field is assigned in
 * onCreateView, before any click listener can run, and the logout handler depends on that.
 */
package com.obvevo.usadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;

public class SettingsFragment extends Fragment {

	View view;
	Button sendFeedbackButton;
	ImageButton openMelonChatButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_settings, container, false);

		// The logout listener below reads this field when it is clicked, so it must be set here,
		// before any click can happen.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		sendFeedbackButton = (Button) view.findViewById(R.id.buttonSendFeedback);
		openMelonChatButton = (ImageButton) view.findViewById(R.id.buttonOpenMelonChat);

		// The logout button has the generic layout id R.id.button.
		Button logoutbutton=(Button) view.findViewById(R.id.button);

		logoutbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear all configs for logout
				mSharedPreferences.edit().clear().commit();
				// Removes the profile photo cached in the app data directory. File.delete returns
				// false when the file is absent, and that result is ignored, so logging out twice
				// is harmless.
				new File(getActivity().getApplicationInfo().dataDir + "/profile.jpg").delete();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// CLEAR_TOP removes activities above an existing MainActivity so the user cannot
				// go back into the logged-in screens. NO_ANIMATION suppresses the transition.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				getActivity().startActivity(intent);
				// The analytics event is sent after startActivity, using the Application object,
				// which outlives the fragment.
				AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
				application.sendAnalytics("/profile/logout");
			}
		});


		sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SendFeedbackActivity.class);
		    	startActivity(intent);
			}
		});

		openMelonChatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws when no installed app handles the VIEW intent, so the error
				// is caught and logged instead of crashing the fragment.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("."));
					startActivity(intent);
				} catch (Exception e) {
					Log.d("notfound", "not found activity for", e);
				}
			}
		});


		return view;
	}

	/**
	 * Declared after onCreateView but assigned inside it, and used only by the logout listener.
	 */
	private SharedPreferences mSharedPreferences;

}
