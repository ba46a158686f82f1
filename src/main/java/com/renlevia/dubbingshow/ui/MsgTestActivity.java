/*
 * Declares a screen with ten buttons, a text view and a context, all handled by one click listener
 * whose switch has only a default branch, so a click does nothing.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MsgTestActivity extends BaseActivity implements View.OnClickListener {
    private Button PostPushEnabled;
    private Button getSingleMessages;
    private Button GetUserConfig;
    private Button MyGroupList;
    private Button GetGroupMembers;
    private Button GetGroupMessages;
    private Button SetGroupPush;
    private Button sendPrivateMsg;
    private Button GetMessageCount;
    private Button MyNoticeCount;

    private TextView content;
    private Context context;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
