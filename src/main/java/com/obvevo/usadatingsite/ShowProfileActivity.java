/*
 * Shows another user's profile, whose username comes from the "username" intent extra. APIHelper
 * loads the profile into the views and checks whether this user is a favorite, using the
 * "simple_token" preference. The add and remove favorite buttons are handed to APIHelper so it can
 * change them after each request. Loading, analytics, the big-picture button and the message
 * button are wired only when a non-empty username arrives. The favorite and report buttons are
 * always wired.
 */
package com.obvevo.usadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileActivity extends ActionBarActivity {

    /**
     * Anonymous listeners read this field when they are clicked, so they always see the value set
     * in onCreate.
     */
    String username;
    Button addToFavoritesButton, deleteFromFavoritesButton, reportUserButton;
    private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		ImageView imageView = (ImageView) findViewById(R.id.imageView);
        TextView usernameTextView = (TextView) findViewById(R.id.textViewUsername);
        TextView bioTextView = (TextView) findViewById(R.id.textViewBio);
        TextView descriptionTextView = (TextView) findViewById(R.id.textViewDescription);
        Button bigPictureButton = (Button) findViewById(R.id.buttonBigPicture);
        Button sendMessageButton = (Button) findViewById(R.id.buttonSendMessage);
        addToFavoritesButton = (Button) findViewById(R.id.buttonAddToFavorites);
        deleteFromFavoritesButton = (Button) findViewById(R.id.buttonDeleteFromFavorites);
        reportUserButton = (Button) findViewById(R.id.buttonReportUser);

        // Must be assigned before the token is read further down.
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		Bundle extras = getIntent().getExtras();

		// When extras are missing or the username is empty, the profile is not loaded, no
		// analytics event is sent, and the picture and message buttons keep no listeners.
		if(extras != null) {
			username = extras.getString("username");
            if(!TextUtils.isEmpty(username)) {
                APIHelper.showProfile(this, username, imageView, usernameTextView, bioTextView, descriptionTextView);
				AnalyticsApplication application = (AnalyticsApplication) getApplication();
				application.sendAnalytics("/profile_show/" + username);
                bigPictureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowProfileActivity.this,PhotoViewActivity.class) ;
                        // The full-size image URL is the profile base URL plus the username plus
                        // ".jpg". For example, "anna" gives base + "anna.jpg".
                        intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg");
                        startActivity(intent);
                    }
                });

                sendMessageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowProfileActivity.this,ConversationActivity.class) ;
                        // ConversationActivity receives the other user's name under the key
                        // "talking_to".
                        intent.putExtra("talking_to", username);
                        startActivity(intent);
                    }
                });
            }
		}

        // Defaults to an empty string when no token was ever stored. The local is captured by the
        // anonymous listeners below, so it must stay effectively final.
        String token = mSharedPreferences.getString("simple_token", "");

        // Both buttons are passed so the helper can act on them once the favorite state is known
        // from the server.
        APIHelper.isFavorited(this, token, username, addToFavoritesButton, deleteFromFavoritesButton);

        addToFavoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the tapped button before the request means it cannot be tapped again
                // while the request runs. APIHelper gets both buttons to update afterwards.
                addToFavoritesButton.setVisibility(View.GONE);
                APIHelper.addToFavorites(ShowProfileActivity.this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
            }
        });

        deleteFromFavoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the add path: the remove button disappears at once and APIHelper
                // receives both buttons.
                deleteFromFavoritesButton.setVisibility(View.GONE);
                APIHelper.deleteFromFavorites(ShowProfileActivity.this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
            }
        });

        reportUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowProfileActivity.this, SendFeedbackActivity.class);
                // Reporting reuses the feedback screen and passes the reported username as the
                // "text" extra.
                intent.putExtra("text",username);
                startActivity(intent);
            }
        });
	}
}
