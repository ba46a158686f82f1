package com.renlevia.dubbingshow.act.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.xrecycleview.recyclerview.BaseRecyclerAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.user.ConversationItem;

import java.util.List;

public class ConverationAdapter extends BaseRecyclerAdapter<ConverationAdapter.SimpleAdapterViewHolder> {

    private List<ConversationItem> list;
    private Context context;
    public OnEventListener onEventListener;

    public ConverationAdapter(List<ConversationItem> list, Context context, OnEventListener onEventListener) {
        this.list = list;
        this.context = context;
        this.onEventListener = onEventListener;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder simpleAdapterViewHolder, final int position, boolean b) {
        final ConversationItem conversationItem = list.get(position);
        
        //显示用户头像
        simpleAdapterViewHolder.userHeadView.setUserHead(conversationItem.getUserhead(), 
        		conversationItem.getIs_vip(), conversationItem.getDarenunion(), UserHeadSizeUtil.smallSzie2);

        if (conversationItem.getCount() > 0) {
            simpleAdapterViewHolder.txtCount.setVisibility(View.VISIBLE);
            if (conversationItem.getCount() < 10) {
                simpleAdapterViewHolder.txtCount.setBackgroundResource(R.drawable.msg_circle);
                simpleAdapterViewHolder.txtCount.setText(String.valueOf(conversationItem.getCount()));
            } else if (conversationItem.getCount() < 100) {
                simpleAdapterViewHolder.txtCount.setBackgroundResource(R.drawable.msg_more_circle);
                simpleAdapterViewHolder.txtCount.setText(String.valueOf(conversationItem.getCount()));
            } else {
                simpleAdapterViewHolder.txtCount.setText("•••");
                simpleAdapterViewHolder.txtCount
                        .setBackgroundResource(R.drawable.msg_more_circle);
            }
        } else {
            simpleAdapterViewHolder.point.setVisibility(View.GONE);
            simpleAdapterViewHolder.txtCount.setVisibility(View.GONE);
        }
        
        //设置昵称
        simpleAdapterViewHolder.txtUserName.setNickName( conversationItem.getNickname(), TextSizeUtil.midSize, "#2b2b2b", null, 0, 0,  Config.screen_width - DensityUtils.dp2px(context, 140), 0, "", 9, false);
        
        //设置时间
        if (TextUtil.isEmpty(conversationItem.getTime())) {
            simpleAdapterViewHolder.txtTime.setText("");
        } else {
            simpleAdapterViewHolder.txtTime.setText(DateDistance.getSimpleDistanceTime(context, conversationItem.getTime()));
        }

        String content = conversationItem.getContent();
        if (!TextUtil.isEmpty(content)) {
            simpleAdapterViewHolder.txtContent.setVisibility(View.VISIBLE);
            simpleAdapterViewHolder.txtContent.setText(content);
        } else {
            simpleAdapterViewHolder.txtContent.setVisibility(View.GONE);
        }
        
        simpleAdapterViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(onEventListener != null){
					onEventListener.onLongClick(conversationItem, position);
				}
				return false;
			}
		});
        simpleAdapterViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationItem.setCount(0);
                notifyDataSetChanged();
                Intent intent = new Intent(context, ChatNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("youruserid", conversationItem.getUserid());
                bundle.putString("userhead", conversationItem.getUserhead());
                bundle.putString("nickname", conversationItem.getNickname());
                bundle.putInt("relation", conversationItem.getRelation());
                bundle.putInt("darenunion", conversationItem.getDarenunion());
                if(conversationItem.getIsgroup() == 1){
                	bundle.putInt("chatType", ChatFragment.CHATTYPE_GROUP);
                	MobclickAgent.onEvent(context, "news", "社团群聊");
                }else{
                	bundle.putInt("chatType", ChatFragment.CHATTYPE_SINGLE);
                	MobclickAgent.onEvent(context, "news", "私信聊天");
                }
                bundle.putString("groupid", conversationItem.getGroupid());
                bundle.putString("grouptitle", conversationItem.getNickname());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getAdapterItemViewType(int i) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

	@Override
	public SimpleAdapterViewHolder getViewHolder(View view) {
		return new SimpleAdapterViewHolder(view,false);
	}
	
    public void setData(List<ConversationItem> data) {
        list = data;
        notifyDataSetChanged();
    }

    public List<ConversationItem> getList() {
        return list;
    }

    public void setList(List<ConversationItem> list) {
        this.list = list;
    }

	@Override
	public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.privatemsg_new_item, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v,true);
        return vh;
	}

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        UserHeadView userHeadView;
        CpNickNameView txtUserName;
        EmojiconTextView txtContent;
        ImageView disable_img;
        public View rootView;
        TextView txtCount;
        TextView txtTime;
        public int position;
        View point;

        public SimpleAdapterViewHolder(View itemView,boolean isItem) {
            super(itemView);
            if(isItem){
                rootView = itemView;
                userHeadView = (UserHeadView) itemView.findViewById(R.id.userHeadView);
                txtCount = (TextView) itemView.findViewById(R.id.txtCount);
                txtUserName = (CpNickNameView) itemView.findViewById(R.id.txtUserName);
                txtTime = (TextView) itemView.findViewById(R.id.txtTime);
                txtContent = (EmojiconTextView) itemView.findViewById(R.id.txtContent);
                disable_img = (ImageView) itemView.findViewById(R.id.disable_img);
                point = itemView.findViewById(R.id.point);
            }
        }
    }

    public void clear() {

        clear(list);
    }

    private void clearTargetMsgCount(ConversationItem item, String toid,
                                     String myuserid) {
        try {
            if (item != null && item.getCount() > 0) {
                item.setCount(0);
                MsgManager.clearTargetConversationCount(toid, myuserid);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public interface OnEventListener{
    	public void onLongClick(ConversationItem item, int position);
    }
}
