/*
 * Shows one image full screen: a bare ImageView is the whole content, filled asynchronously from
 * the image_url extra, and it stays empty if loading fails.
 */
package com.obvevo.usadatingsite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

public class PhotoViewActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		setContentView(imageView);
		APIHelper.loadImage(getIntent().getStringExtra("image_url"), imageView);
	}
}
