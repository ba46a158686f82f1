/*
 * Shows a dialog with two user slots built from a list of ManageUserBean. Each slot shows either
 * an add entry or a user's head image, name, darenunion badge, presence label and a cancel
 * control. onCreate inflates and binds the views, initView chooses what each slot shows from the
 * list size, and setListener forwards taps to a PiaSetListener. Cancel taps carry the bean that
 * initView stored as the cancel view's tag.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;

import java.util.List;

public class PiaSetDialog extends Dialog {

    @Bind(R.id.add_user)
    LinearLayout addUser;
    @Bind(R.id.add_user1)
    LinearLayout addUser1;
    @Bind(R.id.img_user)
    ImageView imgUser;
    @Bind(R.id.darenunion)
    ImageView darenunion;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.user_exist)
    TextView userExist;
    @Bind(R.id.user_cancel)
    TextView userCancel;
    @Bind(R.id.set_user)
    LinearLayout setUser;
    @Bind(R.id.img_user1)
    ImageView imgUser1;
    @Bind(R.id.darenunion1)
    ImageView darenunion1;
    @Bind(R.id.username1)
    TextView username1;
    @Bind(R.id.user_exist1)
    TextView userExist1;
    @Bind(R.id.user_cancel1)
    TextView userCancel1;
    @Bind(R.id.set_user1)
    LinearLayout setUser1;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.user_pia)
    RelativeLayout userPia;
    @Bind(R.id.user_pia1)
    RelativeLayout userPia1;
    /**
     * Kept by reference from the constructor and read only in initView, so changes to the list
     * before the dialog is first created show up in it.
     */
    private List<LiveDetailData.ManageUserBean> mList;
    /**
     * Checked for null on each tap, so it can be set after show; taps made while it is null are
     * ignored.
     */
    private PiaSetListener listener;

    public void setPiaSetListener(PiaSetListener listener) {
        this.listener = listener;
    }

    public PiaSetDialog(Context context, List<LiveDetailData.ManageUserBean> mList) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mList = mList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pia_set_info);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void initView() {
        // All four containers start hidden, so each branch only turns on the two it needs.
        addUser.setVisibility(View.GONE);
        addUser1.setVisibility(View.GONE);
        setUser.setVisibility(View.GONE);
        setUser1.setVisibility(View.GONE);
        // A null or empty list shows two add entries and sets no cancel tags.
        if (mList == null || mList.size() == 0) {
            addUser.setVisibility(View.VISIBLE);
            addUser1.setVisibility(View.VISIBLE);
        } else if (mList.size() == 2) {
            setUser.setVisibility(View.VISIBLE);
            setUser1.setVisibility(View.VISIBLE);
            username.setText(mList.get(0).getUser_name());
            ImageOpiton.loadRoundImageView(mList.get(0).getUser_head(), imgUser);
            Util.setDarenunionSmallSmall(darenunion, mList.get(0).getVerified());
            // A getIs_line of 0 gets the #969696 label and the view_user_pia_point background; any
            // other value gets the other label, the #ff785a color and view_user_pia_no_point.
            if (mList.get(0).getIs_line() == 0) {
                userExist.setText("•离开房间");
                userExist.setTextColor(Color.parseColor("#969696"));
                userPia.setBackgroundResource(R.drawable.view_user_pia_point);
            } else {
                userExist.setText("•正在房间");
                userExist.setTextColor(Color.parseColor("#ff785a"));
                userPia.setBackgroundResource(R.drawable.view_user_pia_no_point);
            }
            username1.setText(mList.get(1).getUser_name());
            ImageOpiton.loadRoundImageView(mList.get(1).getUser_head(), imgUser1);
            Util.setDarenunionSmallSmall(darenunion1, mList.get(1).getVerified());
            if (mList.get(1).getIs_line() == 0) {
                userExist1.setText("•离开房间");
                userExist1.setTextColor(Color.parseColor("#969696"));
                userPia1.setBackgroundResource(R.drawable.view_user_pia_point);
            } else {
                userExist1.setText("•正在房间");
                userExist1.setTextColor(Color.parseColor("#ff785a"));
                userPia1.setBackgroundResource(R.drawable.view_user_pia_no_point);
            }
            userCancel.setTag(mList.get(0));
            userCancel1.setTag(mList.get(1));
        } else {
            setUser.setVisibility(View.VISIBLE);
            addUser1.setVisibility(View.VISIBLE);
            userCancel.setTag(mList.get(0));
            ImageOpiton.loadRoundImageView(mList.get(0).getUser_head(), imgUser);
            Util.setDarenunionSmallSmall(darenunion, mList.get(0).getVerified());
            username.setText(mList.get(0).getUser_name());
            if (mList.get(0).getIs_line() == 0) {
                userExist.setText("•离开房间");
                userExist.setTextColor(Color.parseColor("#969696"));
                userPia.setBackgroundResource(R.drawable.view_user_pia_point);
            } else {
                userExist.setText("•正在房间");
                userExist.setTextColor(Color.parseColor("#ff785a"));
                userPia.setBackgroundResource(R.drawable.view_user_pia_no_point);
            }
        }
    }

    private void setListener() {
        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toAddUser();
                }
            }
        });
        // Both add entries call the same toAddUser, so the listener cannot tell which slot was
        // tapped.
        addUser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toAddUser();
                }
            }
        });
        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is whatever initView stored. When initView stored none, as with an
                    // empty list, getTag returns null and toCancle receives null.
                    listener.toCancle((LiveDetailData.ManageUserBean) userCancel.getTag());
                }
            }
        });
        userCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // userCancel1 is tagged only in the two-user case, so in every other case this
                    // passes null to toCancle.
                    listener.toCancle((LiveDetailData.ManageUserBean) userCancel1.getTag());
                }
            }
        });
    }

    public interface PiaSetListener {
        void toAddUser();

        void toCancle(LiveDetailData.ManageUserBean user);
    }
}
