/*
 * Binds the role list of a video detail into rows showing each role's avatar, role name and user
 * nickname, and forwards taps to an OnEventListener set by the host. Role type 1 rows show a
 * source button. Other rows show a cooperate button only when they carry a positive cooperation
 * id. Rows with neither make both buttons INVISIBLE, so the buttons keep their layout space. The
 * listener is optional, and until setOnEventListener is called every tap is ignored.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.VideoDetail;

import java.util.List;

public class ScrollVideoDetailListAdapter extends CommonBaseAdapter<VideoDetail.RolesEntity> {

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their taps.
     */
    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callbacks for the three row actions; goCoor also receives the tapped view.
     */
    public interface OnEventListener{
        void goCoor(VideoDetail.RolesEntity item,View view);
        void goSource();
        void goUserActivity(int uid);
    }

    public ScrollVideoDetailListAdapter(Context ct, List<VideoDetail.RolesEntity> list) {
        super(ct,list,R.layout.scroll_video_detail_list_item);
    }

    @Override
    public void convert(final CommonBaseViewHolder helper , final VideoDetail.RolesEntity item,int position) {
        UserHeadView imgHead = helper.getView(R.id.userHeadView);
        ImageView toCoopera = helper.getView(R.id.toCoopera);
        ImageView toSource = helper.getView(R.id.toSource);
        TextView role_name = helper.getView(R.id.role_name);
        TextView nick_name = helper.getView(R.id.nick_name);
        View line = helper.getView(R.id.line);
        imgHead.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(),UserHeadSizeUtil.midSize);
        // Reset to visible first, because a view last bound as the final row would otherwise stay
        // hidden. Only the last position of mDatas hides the divider.
        line.setVisibility(View.VISIBLE);
        if (position == (mDatas.size() - 1)){
            line.setVisibility(View.GONE);
        }

        if (item.getRole_type() == 1){
            //原片
            toSource.setVisibility(View.VISIBLE);
            // Each branch clears the listener of the button it hides, so a hidden button keeps no
            // action from an earlier binding.
            toCoopera.setOnClickListener(null);
            toCoopera.setVisibility(View.INVISIBLE);
            toSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null){
                        onEventListener.goSource();
                    }
                }
            });
        }else{
            //合作
            if (item.getCoo_id() > 0){

                toCoopera.setVisibility(View.VISIBLE);
                toSource.setOnClickListener(null);
                toSource.setVisibility(View.INVISIBLE);
                toCoopera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping cooperate on a role held by the signed-in user, matched against
                        // AppSdk's user id, shows a toast instead of calling the listener.
                        if(item.getUser_id() == AppSdk.getInstance().getUserid()) {
                            Toast.makeText(mContext, "不能与自己合作", Toast.LENGTH_SHORT).show();
                        }else{
                            if (onEventListener != null){
                                onEventListener.goCoor(item,v);
                            }
                        }
                    }
                });
            }else{
                toCoopera.setOnClickListener(null);
                toCoopera.setVisibility(View.INVISIBLE);

                toSource.setOnClickListener(null);
                toSource.setVisibility(View.INVISIBLE);
            }
        }
        nick_name.setText(item.getUser_name());
        role_name.setText(item.getRole());

        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null){
                    // The avatar reports the role's user id whatever the role type.
                    onEventListener.goUserActivity(item.getUser_id());
                }
            }
        });


    }

}
