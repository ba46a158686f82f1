/*
 * Full-screen pager showing game images at large size. start passes the URL list as a String array
 * extra along with the starting index, then plays a scale-fade-in for the opening. onCreate
 * rebuilds the pager from those extras and jumps to the index. Going back plays the matching
 * scale-fade-out. -1 fills the unused slot in each overridePendingTransition call.
 */
package com.mb.manage.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.mb.MengBaoResources;
import com.mb.manage.sdk.adapter.MengBaoGameBigImageAdapter;

import java.util.List;

public class MengBaoGameBigImageActivity extends FragmentActivity {
	/**
	 * context must be an Activity, because it is cast to one to set the transition.
	 */
	public static void start(Context context, List<String> imgUrls, int position) {
		Intent intent = new Intent(context, MengBaoGameBigImageActivity.class);
		intent.putExtra("key_image_urls", imgUrls.toArray(new String[imgUrls.size()]));
		intent.putExtra("key_init_pos", position);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(MengBaoResources.getAnimId(context,
				"mengbao_ly_activity_scale_fade_in"), -1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(-1, MengBaoResources.getAnimId(this,
				"mengbao_ly_activity_scale_fade_out"));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(MengBaoResources.getLayoutId(this,
				"mengbao_ly_dialog_game_image_show"));
		ViewPager viewPager = (ViewPager) findViewById(MengBaoResources.getId(
				this, "mengbao_ly_game_image_show"));
		Intent intent = getIntent();
		String[] imageUrls = intent.getStringArrayExtra("key_image_urls");
		// The starting index falls back to 0, the first image, when the extra is missing.
		int initPos = intent.getIntExtra("key_init_pos", 0);
		viewPager.setAdapter(new MengBaoGameBigImageAdapter(this, imageUrls));
		viewPager.setCurrentItem(initPos);
	}
}
