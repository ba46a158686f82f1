/*
 * Turns a list of Follow entries into list rows, picking a reply layout or an ad layout from each
 * entry's is_top value. getViewTypeCount and getItemViewType tell the ListView which rows may
 * share recycled views, and getView reuses the holder stored in the row's tag. Reply rows fill
 * their comment container with views from CreateCommentView and, when more than two comments
 * exist, a link from CreateToCommentListView. Taps in these views go to the OnActionListener given
 * to the constructor. Ad rows fill a nested ListView through AdImageAdapter, which makes each
 * image square at half the width left after a 65dp margin.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.inteface.IVoiceView;
import com.renlevia.dubbingshow.span.RecorderImageSpan;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.ExtendCommentView;
import com.renlevia.dubbingshow.view.RichEditTextNew;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteComment;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a circle topic's reply list. Rows with is_top other than 2 show a reply with up to
 * two inline comments. Rows with is_top equal to 2 show an ad with an image grid.
 */
public class CircleFollowNewAdapter extends BaseAdapter {
    private Context mContext;
    private Activity mActivity;
    /**
     * The adapter reads this list directly and keeps no copy. It must be non-null before the
     * ListView asks for a count, and binding a reply row trims that entry's comment list in place.
     */
    private List<Follow> followList;
    private OnActionListener onActionListener=null;
    private OnAudioPlayerListener onAudioPlayerListener=null;
    /**
     * Pixel width given to every reply row's rich text view; it is computed once in the
     * constructor, so it does not follow later screen changes.
     */
    private int editMaxWidth = 0;
    public List<Follow> getFollowList() {
        return followList;
    }
    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to redraw
     * with the new entries.
     */
    public void setFollowList(List<Follow> followList) {
        this.followList = followList;
    }
    public CircleFollowNewAdapter(Context context, Activity activity, List<Follow> followList, OnActionListener onActionListener, OnAudioPlayerListener onAudioPlayerListener) {
        mContext = context;
        mActivity = activity;
        this.followList = followList;
        this.onActionListener=onActionListener;
        this.onAudioPlayerListener=onAudioPlayerListener;
        // Uses the shorter screen side, so the value is the same in portrait and landscape. For
        // example, a 1080 by 1920 screen where 65dp comes to 195 pixels gives 1080 - 195 - 3 =
        // 882.
        editMaxWidth = Math.min(Config.screen_width, Config.screen_height) - DimenUtil.dip2px(mActivity, 65) - 3;
        System.out.println("" + editMaxWidth);
    }
    @Override
    public int getCount() {
        return followList.size();
    }
    @Override
    public Follow getItem(int position) {
        return followList.get(position);
    }
    /**
     * Row ids are topic ids, so two entries sharing a topic id report the same id.
     */
    public long getItemId(int position) {
        return followList.get(position).getTopic_id();
    }
    private String lz_flag="<lz/>";
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Follow follow = getItem(position);
        if(follow.getIs_top()!=2){
            final ViewHolder viewHolder;
            // Views are recycled only within one view type, so the tag cast below holds because
            // reply rows (types 0, 3 and 4) and ad rows (type 1) never share a convertView.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Everything below runs on every bind, including recycled rows, so each view is
            // overwritten. Each listener is also replaced, so it captures this position's follow
            // and not the one the row showed before.
            viewHolder.userHeadView.setUserHead(follow.getUser_head(), follow.getIs_vip(), follow.getVerified(), UserHeadSizeUtil.midSize);
            viewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onActionListener!=null){
                        onActionListener.onClickHead(String.valueOf(follow.getUser_id()),view);
                    }
                }
            });
            // The last argument is true when the poster's id equals the parent user id, compared
            // as strings. The name may use the screen width minus 140dp.
            viewHolder.cpNickNameView.setNickName(follow.getUser_name(), TextSizeUtil.bigSize, "#4A90E2", follow.getBadge_url(), follow.getCp_value(),0, Config.screen_width - DensityUtils.dp2px(mActivity, 140), follow.getUser_gender(), "楼主", 10, String.valueOf(follow.getUser_id()).equals(String.valueOf(follow.getParent_user_id())));
            viewHolder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onActionListener!=null){
                        onActionListener.onClickHead(String.valueOf(follow.getUser_id()),v);
                    }
                }
            });
            viewHolder.contentView.setIsTextMode(true);
            // Text mode is set before the content, which is laid out against editMaxWidth and
            // tagged with the topic id.
            viewHolder.contentView.setRichText(follow.getContent(), editMaxWidth, String.valueOf(follow.getTopic_id()));

            viewHolder.date.setText(DateDistance.getSimpleDistanceTime(mActivity, follow.getDate()));
            // Shows the floor number followed by a fixed suffix.
            viewHolder.lc.setText(follow.getFloor() + "楼");
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onActionListener!=null){
                        onActionListener.onMoreAction(follow,v);
                    }
                }
            });
            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onActionListener!=null){
                        onActionListener.onCommentAction(follow,v);
                    }
                }
            });
            // is_good equal to 1 marks a reply already praised by this user; any other value gets
            // the gray icon.
            if(follow.getIs_good()==1){
                viewHolder.praise.setBackgroundResource(R.drawable.ds_quanzi_praise_orange);
            }else{
                viewHolder.praise.setBackgroundResource(R.drawable.ds_quanzi_praise_gray);
            }
            // A zero count hides the label; the text is still set so the view never keeps a
            // previous row's number.
            if(follow.getGood_count() != 0){
                viewHolder.goodcount.setVisibility(View.VISIBLE);
                viewHolder.goodcount.setText(String.valueOf(follow.getGood_count()));
            }else{
                viewHolder.goodcount.setVisibility(View.GONE);
                viewHolder.goodcount.setText(String.valueOf(follow.getGood_count()));
            }
            viewHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onActionListener!=null){
                        // The third argument is true when the reply is already praised, so the
                        // listener receives that tap as undoing the praise.
                        onActionListener.onPraiseAction(follow,v,follow.getIs_good()==1?true:false);
                    }
                }
            });

            // Cleared first because a recycled row still holds the comment views of the entry it
            // showed before.
            viewHolder.commemtContainer.removeAllViews();
            if (follow.getComment_list() != null && follow.getComment_list().size() > 0) {
                viewHolder.line.setVisibility(View.VISIBLE);
                // Trims the entry's own list to its first two comments through subList, so later
                // binds of this entry find at most two. With five comments, only the first two get
                // views.
                if(follow.getComment_list().size()>2){
                    follow.setComment_list(follow.getComment_list().subList(0,2));
                }
                for (Follow.CommentListBean comment : follow.getComment_list()) {
                    viewHolder.commemtContainer.addView(CreateCommentView(comment,follow));
                }
                // comment_count is read separately from the trimmed list. With 5 comments, the two
                // previews are followed by a link that shows the count of 5.
                if(follow.getComment_count()>2) {
                    viewHolder.commemtContainer.addView(CreateToCommentListView(mActivity, follow, position + 1));
                }
                viewHolder.commemtContainer.setVisibility(View.VISIBLE);
            } else {
                // With no comments, both the divider and the container are hidden, so a recycled
                // row shows none of its old comments.
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.commemtContainer.setVisibility(View.GONE);
            }
        }else if(follow.getIs_top()==2){
            final AdViewHolder adViewHolder;
            if(convertView==null){
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_ad_item, null);
                adViewHolder = new AdViewHolder(convertView);
                convertView.setTag(adViewHolder);
            }else{
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
            adViewHolder.username.setText(follow.getUser_name());
            // Rounded with a 36dp radius. resetViewBeforeLoading clears a recycled image view, so
            // the previous ad's avatar does not show while the new one loads.
            ImageLoader.getInstance().displayImage(follow.getUser_head(), adViewHolder.userhead,new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mActivity,36)))
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true).build());
            adViewHolder.detail.setText(follow.getContent());
            // A null image list still gets an adapter, which AdImageAdapter turns into an empty
            // list, so a recycled row drops the old ad's images.
            if(follow.getExternal()!=null){
                adViewHolder.listView.setAdapter(new AdImageAdapter(follow.getExternal()));
            }else{
                adViewHolder.listView.setAdapter(new AdImageAdapter(null));
            }
            // A tap anywhere on the ad row opens the ad screen, passing the entry's date value as
            // its argument.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtil.jumpAdActivity(mActivity,follow.getDate(),null);
                }
            });
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps is_top 2 to type 1, 3 to 3, 4 to 4 and every other value to 0. The three non-2
        // types all use the reply layout in getView but are kept apart for recycling.
        Follow follow = getItem(position);
        int type = 0;
        if(follow.getIs_top() == 2){
            type=1;
        }else if(follow.getIs_top() == 3){
            type=3;
        }else if(follow.getIs_top() == 4){
            type=4;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type getItemViewType returns, which is 4; type 2 is never
        // returned.
        return 5;
    }

    /**
     * Holds the ad row's views; ButterKnife fills the annotated fields from the given row view in
     * the constructor.
     */
    static class AdViewHolder {
        @Bind(R.id.userhead)
        ImageView userhead;
        @Bind(R.id.darenunion)
        ImageView darenunion;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.infocontainer)
        LinearLayout infocontainer;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.detail)
        TextView detail;
        @Bind(R.id.head_container)
        RelativeLayout headContainer;
        @Bind(R.id.list_view)
        ListView listView;

        AdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inner, not static, so it can inflate image rows with the outer adapter's activity.
     */
    class AdImageAdapter extends BaseAdapter{
        private List<String> images;
        public AdImageAdapter(List<String> images){
            // A null list becomes an empty one, so getCount returns 0 and the nested list shows
            // nothing.
            if(images==null){
                this.images=new ArrayList<>();
            }else{
                this.images=images;
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder hold;
            if(convertView==null){
                // Inflated against the parent without attaching it, since the ListView adds the
                // returned row itself.
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_ad_item_image,parent,false);
                hold=new ImageViewHolder(convertView);
                convertView.setTag(hold);
            }else{
                hold = (ImageViewHolder) convertView.getTag();
            }
            ImageOpiton.loadImageView(getItem(position),hold.imageView);
            // Reapplied on every bind, so new and recycled rows get the same height.
            setHeightOnChildren(hold.imageView);
            return convertView;
        }

        /**
         * Sets only the height, to the width of one of two columns after a 65dp margin; the width
         * comes from the layout. For example, a 1080-pixel screen with 65dp as 195 pixels gives
         * (1080 - 195) / 2 = 442 after integer division, so each image is 442 pixels high.
         */
        private void setHeightOnChildren(ImageView view) {
            int padding = DisplayUtils.dp2px(65);
            int count = 2;//一行两个
            int width  = (DisplayUtils.SCREEN_WIDTH_PIXELS - padding)/count;
            int height = width;
            view.getLayoutParams().height = height;
        }

        /**
         * Caches the image view found by id, so recycled rows skip the lookup.
         */
        class ImageViewHolder{
            ImageView imageView;
            public ImageViewHolder(View view){
                imageView = (ImageView)view.findViewById(R.id.image_view);
            }
        }
    }

    /**
     * Holds the reply row's views; ButterKnife fills the fields in the constructor, so every
     * annotated id must exist in the reply layout.
     */
    static class ViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.lc)
        TextView lc;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.infocontainer)
        LinearLayout infocontainer;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.more)
        ImageView more;
        @Bind(R.id.head_container)
        RelativeLayout headContainer;
        @Bind(R.id.contentView)
        RichEditTextNew contentView;
        @Bind(R.id.comment)
        ImageView comment;
        @Bind(R.id.praise)
        ImageView praise;
        @Bind(R.id.goodcount)
        TextView goodcount;
        @Bind(R.id.praise_container)
        LinearLayout praiseContainer;
        @Bind(R.id.actionContainer)
        RelativeLayout actionContainer;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.commemtContainer)
        LinearLayout commemtContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Builds the right-aligned link that ends a reply's comment previews. Its label includes the
     * follow's comment count, and a tap hands the follow and this text view to
     * onMoreCommentAction.
     */
    public TextView CreateToCommentListView(final Activity activity, final Follow follow, int floor) {
        final TextView textView = new TextView(activity);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(0,0,DimenUtil.dip2px(mContext,15),0);
        textView.setText("查看全部回复("+follow.getComment_count()+")");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        textView.setTextColor(Color.parseColor("#3278ca"));
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionListener!=null){
                    onActionListener.onMoreCommentAction(follow,textView);
                }
            }
        });
        return textView;
    }
    /**
     * Inflates one comment preview without a parent, so the layout root's own params are dropped
     * and the container's defaults apply. The name is capped at the screen width minus 170dp.
     * Tapping it reports the commenter's id through onClickHead, and tapping the more icon passes
     * the comment and its reply to onClickMore.
     */
    public View CreateCommentView( Follow.CommentListBean comment,final Follow follow) {
        View commentItemView = LayoutInflater.from(mContext).inflate(R.layout.reply_comment_item, null);
        ((TextView) commentItemView.findViewById(R.id.username)).setText(comment.getUser_name());
        ((TextView) commentItemView.findViewById(R.id.username)).setMaxWidth(Config.screen_width- DensityUtils.dp2px(mActivity,170));
        ((TextView) commentItemView.findViewById(R.id.time)).setText(DateDistance.getSimpleDistanceTime(mContext, comment.getDate()));
        ((ImageView) commentItemView.findViewById(R.id.more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionListener.onClickMore(comment,follow);
            }
        });
        ((TextView) commentItemView.findViewById(R.id.username)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionListener!=null){
                    onActionListener.onClickHead(comment.getUser_id(),v);
                }
            }
        });
        ExtendCommentView extendCommentView = (ExtendCommentView) commentItemView.findViewById(R.id.extendCommentView);
        return commentItemView;
    }
    /**
     * Callbacks the host implements. This adapter calls onClickHead, onMoreAction,
     * onCommentAction, onPraiseAction, onMoreCommentAction and onClickMore from row views, each
     * with the data of the row or comment that was tapped.
     */
    public interface OnActionListener{
        public void onClickMore(Follow.CommentListBean comment, Follow follow);
        public void onCommentAction(Follow followj,View v);
        public void onPraiseAction(Follow follow,View v,boolean undo);
        public void onMoreAction(Follow follow,View v);
        public void onMoreCommentAction(Follow follow,View v);
        public void onClickHead(String id,View v);
        public void onReplyCommentAction(String username, String userid, String parent_id, int floor_num, Follow.CommentListBean commentListBean);
        public void onDeleteCommentAction(final CirclesDeleteComment params, final int position);
    }
    public interface OnAudioPlayerListener{
        /**
         * 播放录音
         */
        public void onPlay(String voiceUrl, IVoiceView volume_controller_listener, RecorderImageSpan css);

        public void onStopPlay();
    }
}
