/*
 * Lists the users in a live room's mic queue; `mContext` must be a `PiaHomeActivity`, because
 * binding and clicks cast it to read the room's manager list. Manager rows show a controller icon
 * in place of a number. Other rows are numbered after subtracting the managers above them. Each
 * row's status button shows the mic state. Its clicks go through `IMicUserAdapterListener`: your
 * own row (when `piaIsMange` is 1) goes to `clickMine`, a manager's row is blocked with a toast,
 * and any other row goes to `micClick`.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;

import java.util.List;

public class MicUserListAdapter extends CommonBaseAdapter<MicUserData> {
    private IMicUserAdapterListener listener;

    public void setRole(int role) {
        this.role = role;
    }

    private int role;
    // set to 1 once a numbered row would otherwise show "0"
    private int manageOffset = 0;

    public void setListener(IMicUserAdapterListener listener) {
        this.listener = listener;
    }

    public MicUserListAdapter(Context context, List<MicUserData> list) {
        super(context, list, R.layout.adapter_piaxi_mic_list);
    }

    /**
     * Counts rows before `position` flagged as managers, stopping at the end of the list so an
     * out-of-range position is safe.
     */
    private int countManagersBefore(int position) {
        int count = 0;
        for (int i = 0; i < position && i < mDatas.size(); i++) {
            if (mDatas.get(i).isManage()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final MicUserData item, final int position) {
        TextView count_tv = helper.getView(R.id.count_tv);
        final ImageView mic_state_icon = helper.getView(R.id.mic_state_icon);
        TextView user_name = helper.getView(R.id.user_name);
        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        ImageView btn_follow = helper.getView(R.id.btn_follow);
        final TextView mic_status = helper.getView(R.id.mic_status);
        // The follow button is always hidden. `mic_status` is hidden here and shown again further
        // down for every row.
        btn_follow.setVisibility(View.GONE);
        mic_status.setVisibility(View.GONE);
        // Binding row 0 clears the offset, so the numbering correction restarts on each pass from
        // the top and depends on rows binding in order.
        if (position == 0) {
            manageOffset = 0;
        }
        if (item.isManage()) {
            count_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_list_controller, 0, 0, 0);
            count_tv.setText("");
        } else {
            count_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            String pos = "";
            // Non-manager rows are numbered after subtracting the managers listed above them. With 2 managers,
            // position 2 gives 2 + 1 - 2 = 1. A computed "0" is shown as 1, and every later row
            // then shifts up by one.
            if (((PiaHomeActivity) mContext).liveDetailData != null && ((PiaHomeActivity) mContext).liveDetailData.getManage_user() != null && ((PiaHomeActivity) mContext).liveDetailData.getManage_user().size() > 0) {
                pos = position + 1 - countManagersBefore(position) + manageOffset + "";
                if(pos.equals("0")){
                    pos = "1";
                    manageOffset = 1;
                }
            } else {
                // With no manager list on the room, rows are numbered by position alone: position
                // 4 shows "5".
                pos = (position + 1) + "";
            }
            count_tv.setText(pos);
        }
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);

        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.headClick(item.getUserId());
            }
        });
        user_name.setText(item.getUser_name());
        final int mc_status = item.getMc_status();
        // Only `mc_status` 0 shows the mic-on icon; every other value shows mic-off.
        if (mc_status == 0) {
            mic_state_icon.setImageResource(R.drawable.mic_on_bg);
        } else {
            mic_state_icon.setImageResource(R.drawable.mic_off_bg);
        }
        // Compares the signed-in SDK user id with the row's user, to route taps on your own row.
        final boolean isMine = AppSdk.getInstance().getUserid() == item.getUserId();

        mic_status.setVisibility(View.VISIBLE);
        // Status 3 means a pending request: gray text, no background, and taps are ignored below.
        // Status 0 shows the finish label, and any other status offers to connect.
        if (mc_status == 3) {
            mic_status.setText("请求连麦中");
            mic_status.setTextColor(mContext.getResources().getColor(R.color.colorGray10));
            mic_status.setBackgroundResource(0);
        } else {
            if(mc_status == 0){
                mic_status.setText("结束");
                mic_status.setBackgroundResource(R.drawable.mic_status_finish_bg);
            }else{
                mic_status.setText("连麦");
                mic_status.setBackgroundResource(R.drawable.mic_status_bg);
            }
            mic_status.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        mic_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mc_status != 3) {
                    if (isMine && PiaHomeActivity.piaIsMange == 1) {
                        if (listener != null) {
                            // Your own row passes the button's current label, so the listener can
                            // tell which action was offered.
                            listener.clickMine(mic_status.getText().toString().trim());
                        }
                    } else {
                        // When you hold management rights (`piaIsMange` 1), rows of users in the
                        // room's manager list show the no-permission toast and stop before
                        // reaching the listener.
                        if (PiaHomeActivity.piaIsMange == 1 && ((PiaHomeActivity)mContext).liveDetailData.getManage_user() != null && ((PiaHomeActivity)mContext).liveDetailData.getManage_user().size() > 0) {
                            for (int i = 0; i < ((PiaHomeActivity) mContext).liveDetailData.getManage_user().size(); i++) {
                                if(item.getUserId() == ((PiaHomeActivity) mContext).liveDetailData.getManage_user().get(i).getUser_id()){
                                    Toast.makeText(mContext,"无权操作",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        if (listener != null) {
                            listener.micClick(item);
                        }
                    }
                }

            }
        });
    }

    /**
     * Callbacks for row taps; `clickMine` receives the status button's trimmed label.
     */
    public interface IMicUserAdapterListener {
        void clickMine(String toString);

        void follow(ImageView mic_state_icon, MicUserData item);

        void micClick(MicUserData item);

        void headClick(int user_id);
    }
}
