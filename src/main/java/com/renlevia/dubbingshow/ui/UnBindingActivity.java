/*
 * Shows which account of one social network (qzone, sina or weixin, taken from the "type" extra)
 * is bound, and unbinds it on request. The unbind button calls Share.snsUnBind, shows a toast and
 * finishes with RESULT_OK, returning the same type in the result.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.sns.Share;

public class UnBindingActivity extends BaseActivity {
	private TextView btnBack, bingdingname, unbinding;
	private TextView txtTitle;
	private String type;
	public Share mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbinding);
		mShare = Share.getInstance(this, mDubbingShowApplication);
		btnBack = (TextView) findViewById(R.id.btnBack);
		bingdingname = (TextView) findViewById(R.id.bingdingname);
		unbinding = (TextView) findViewById(R.id.unbinding);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		type = getIntent().getStringExtra("type");
		// The launching intent must carry a "type" extra; any value other than the three below
		// leaves the title and bound name as the layout sets them.
		if (type.equals("qzone")) {
			txtTitle.setText(R.string.tecentweibo);
			bingdingname.setText(getResources().getString(
					R.string.alreadybinded)
					+ mShare.getSnsUser("qzone"));
		} else if (type.equals("sina")) {
			txtTitle.setText(R.string.sinaweibo);
			bingdingname.setText(getResources().getString(
					R.string.alreadybinded)
					+ mShare.getSnsUser("sina"));
		} else if (type.equals("weixin")) {
			txtTitle.setText(R.string.weixin);
			bingdingname.setText(getResources().getString(
					R.string.alreadybinded)
					+ mShare.getSnsUser("weixin"));
		}
		setListener();
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnBindingActivity.this.finish();
			}
		});
		unbinding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShare.snsUnBind(type);
				Toast.makeText(UnBindingActivity.this,
						R.string.unbindingsuccess, Toast.LENGTH_LONG).show();
				// The type goes back in the result intent, telling the caller which network was
				// unbound.
				Intent intent = new Intent();
				intent.putExtra("type", type);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
