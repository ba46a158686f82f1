/*
 * Hosts a chat screen, either a one-to-one chat or a group chat, chosen by the "chatType" extra.
 * The title bar shows the nickname for a single chat and the group title otherwise. A ChatFragment
 * receives all intent extras and does the chat work. Back presses and taps on the title bar's
 * right-hand action go to that fragment, and its backPressed() result decides whether the activity
 * closes.
 */
package com.renlevia.dubbingshow.act.msg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.view.TitleBar;

public class ChatNewActivity extends BaseActivity {

	private TitleBar titleBar; 	
	/**聊天类型单独聊，还是群聊*/
	private int chatType;
	private TextView actionlist;
	private boolean isPiaMsg;
	
	private String nickname; 
	private String grouptitle;
	private View dialogBgView;
	ChatFragment chatFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_chat);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		dialogBgView = findViewById(R.id.dialogBgView);
		// A missing "chatType" extra is treated as a single chat, so the title then comes from
		// "nickname".
		chatType = getIntent().getIntExtra("chatType", ChatFragment.CHATTYPE_SINGLE);
		isPiaMsg = getIntent().getBooleanExtra("isPiaMsg", false);
		nickname = getIntent().getStringExtra("nickname");
		grouptitle = getIntent().getStringExtra("grouptitle");
		if(chatType == ChatFragment.CHATTYPE_SINGLE){
			titleBar.setTitle(nickname);
		}else{
			titleBar.setTitle(grouptitle);
		}
		actionlist = titleBar.getRightView();
		actionlist.setVisibility(View.VISIBLE);
		actionlist.setBackgroundResource(R.drawable.letter_icon_more);
		// Sizes the right-hand view to the decoded bitmap's pixel width and height, so its
		// background drawable is drawn at that size.
		RelativeLayout.LayoutParams p =(RelativeLayout.LayoutParams) actionlist.getLayoutParams();		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.letter_icon_more);
		p.width = bitmap.getWidth();
		p.height = bitmap.getHeight();
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment gets the dialog background view and the same extras bundle before the
		// transaction commits.
		chatFragment = new ChatFragment();
		chatFragment.setBg(dialogBgView);
		chatFragment.setArguments(getIntent().getExtras());
		fragmentTransaction.replace(R.id.main_frame_layout, chatFragment);
		fragmentTransaction.commit();
		// Runs after chatFragment is assigned, because both listeners dereference it.
		setListener();
	}
	
	public void setListener(){
		titleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only when the fragment's backPressed() returns true; on false the
				// fragment keeps the press and the screen stays open.
				if(chatFragment.backPressed()){
					finish();
				}
			}
		});
		// Overrides the visibility set in onCreate: the action icon appears only for single chats.
		if(chatType != ChatFragment.CHATTYPE_SINGLE){
			actionlist.setVisibility(View.GONE);
		}else{
			actionlist.setVisibility(View.VISIBLE);
		}
		
		actionlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The action has no behaviour of its own; the fragment handles the click.
			    chatFragment.actionListClick();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Same contract as the title bar's back button: the system back runs only when the
		// fragment returns true.
		if(chatFragment.backPressed()){
			super.onBackPressed();
		}
	}

	private Bundle getIntentData() {
		return null;
	}
}
