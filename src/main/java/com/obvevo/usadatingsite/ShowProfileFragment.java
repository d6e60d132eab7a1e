/*
 * Shows the signed-in user's own profile, taking the username from the "username" preference
 * rather than an intent. onCreateView binds the views and loads the profile through APIHelper when
 * a username exists. It also sends an analytics event and wires the photo and edit buttons.
 * onResume loads the profile again, so changes made in ProfileUpdateActivity appear when the user
 * returns.
 */
package com.obvevo.usadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileFragment extends Fragment {
	
	ImageView imageView;
    String username;
    TextView usernameTextView, bioTextView, descriptionTextView;
    Button bigPictureButton, updateButton, addToFavoritesButton;
    View view;
    private SharedPreferences mSharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show_profile, container, false);
    	mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        imageView = (ImageView) view.findViewById(R.id.imageView);
        usernameTextView = (TextView) view.findViewById(R.id.textViewUsername);
        bioTextView = (TextView) view.findViewById(R.id.textViewBio);
        descriptionTextView = (TextView) view.findViewById(R.id.textViewDescription);
        bigPictureButton = (Button) view.findViewById(R.id.buttonBigPicture);
        updateButton = (Button) view.findViewById(R.id.buttonUpdate);
        // Defaults to an empty string when no username has been saved. Listeners and onResume read
        // this field later.
        username = mSharedPreferences.getString("username", "");
        // Skips the network load when no username is stored.
        if(!TextUtils.isEmpty(username)) {
        	APIHelper.showProfile(getActivity(), username, imageView, usernameTextView, bioTextView, descriptionTextView);
        }
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		// Sent even when the username is empty, in which case the path ends at
		// "/profile_show/me/".
		application.sendAnalytics("/profile_show/me/" + username);
        bigPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),PhotoViewActivity.class) ;
                intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg");
                startActivity(intent);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the edit screen closes, onResume reloads the profile.
                Intent intent = new Intent(getActivity(),ProfileUpdateActivity.class);
                startActivity(intent);
            }
        });
        
		return view;	
	}
	
	@Override  
	public void onResume() {  
		super.onResume();
		// onResume also runs right after onCreateView on first display, so at that point
		// showProfile is called from both places.
		APIHelper.showProfile(getActivity(), username, imageView, usernameTextView, bioTextView, descriptionTextView);
	} 
}
