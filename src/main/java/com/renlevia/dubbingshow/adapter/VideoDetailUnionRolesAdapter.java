package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

/**
 * Supplies list rows for a video's role entries: each VideoDetail.RolesEntity shows its user head,
 * user name and role title in a recycled row. The hosting Context must implement
 * OnUnionRolesClickListener, because the constructor casts it, and a tap on a row passes that
 * row's entry to it. Entries arrive through setRolesEntities. Until then the list is null and
 * getCount reports no rows, so getView is not reached with an empty adapter.
 */
public class VideoDetailUnionRolesAdapter extends BaseAdapter{

    private List<VideoDetail.RolesEntity> rolesEntities;

    private LayoutInflater inflater;
    private OnUnionRolesClickListener listener;

    public VideoDetailUnionRolesAdapter(Context context){
        // Throws ClassCastException when the context does not implement OnUnionRolesClickListener.
        listener = (OnUnionRolesClickListener) context;
       this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and does not notify the list view, so the caller has to
     * refresh the list after setting or changing entries.
     */
    public void setRolesEntities(List<VideoDetail.RolesEntity> rolesEntities) {
        this.rolesEntities = rolesEntities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return rolesEntities == null ? 0 : rolesEntities.size();
    }

    @Override
    public VideoDetail.RolesEntity getItem(int position) {
        // Called only for positions below getCount, so the list is non-null here.
        return rolesEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final VideoDetail.RolesEntity item = getItem(position);

        ViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_video_detail_roles_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Heads here use midSize, while comment rows use smallSize.
        viewHolder.userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(),
                item.getVerified(), UserHeadSizeUtil.midSize);
        viewHolder.rolesUserName.setText(GlobalUtils.getString(item.getUser_name()));
        viewHolder.rolesUserTitle.setText(GlobalUtils.getString(item.getRole()));

        // A new handler is set on each bind so a recycled row reports its current entry, not the
        // one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.OnJumpUserInfo(item);
            }
        });

        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.roles_user_name)
        TextView rolesUserName;
        @Bind(R.id.roles_user_title)
        TextView rolesUserTitle;

        ViewHolder(View itemView){
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnUnionRolesClickListener {
        void OnJumpUserInfo(VideoDetail.RolesEntity item);
    }
}
