/*
 * Shows one image passed in the launching Intent and closes on any touch the image view does not
 * consume.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShower extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);

		ImageView img=(ImageView)this.findViewById(R.id.img);
		// The height is set to the screen width. A non-empty imgUrl is loaded directly as a URI;
		// otherwise headoriginal is fetched through ImageLoader.
		img.getLayoutParams().height = Config.screen_width;
		if(!TextUtil.isEmpty(getIntent().getStringExtra("imgUrl")))
			img.setImageURI(Uri.parse(getIntent().getStringExtra("imgUrl")));
		else
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headoriginal"), img);

	}

	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
