/*
 * Adapts a list of Follow replies for a circle thread into ListView rows, with two layouts: ad
 * rows (is_top 2) and reply rows (all other values). getView picks the layout per row, reuses a
 * ButterKnife-bound holder from the recycled view's tag and fills it from the Follow. On each
 * reply row, the user's avatar and nickname, the body, the praise control, the more button, the
 * comment button and up to two inline comments are wired to the single OnActionListener given at
 * construction. Rich-text audio playback is routed to the OnAudioPlayerListener. Ad rows show a
 * nested list of images through the inner AdImageAdapter.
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
import com.renlevia.dubbingshow.util.Logger;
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
 * The backing list is held by reference and never copied, so items the caller adds or removes are
 * seen on the next bind. The list must be non-null before the first getCount call.
 */
public class CircleFollowAdapter extends BaseAdapter
{
    private String     lz_flag = "<lz/>";

    /**
     * Used for inflating inline comment views and formatting their times; row layouts and dp sizes
     * go through mActivity instead.
     */
    private Context    mContext;

    private Activity   mActivity;

    private List<Follow>    followList;

    /**
     * May be null for most callbacks, which are null-checked. CreateCommentView casts it to
     * ExtendCommentView.OnActionListener, so when comments are present it must implement that
     * interface as well, or a ClassCastException is thrown.
     */
    private OnActionListener onActionListener;

    /**
     * Width in pixels given to rich text in reply bodies and inline comments; computed once in the
     * constructor and reused for every row.
     */
    private int         editMaxWidth;

    private OnAudioPlayerListener onAudioPlayerListener;

    public CircleFollowAdapter(Context context,Activity activity, List<Follow> list, OnActionListener onActionListener,
                               OnAudioPlayerListener onAudioPlayerListener){
        mContext = context;
        mActivity = activity;
        followList = list;
        this.onActionListener = onActionListener;
        this.onAudioPlayerListener = onAudioPlayerListener;
        // Uses the shorter screen side so the width does not depend on orientation. For example, a
        // 1080x1920 screen where 65dp is 195px gives 1080 - 195 - 3 = 882.
        editMaxWidth = Math.min(Config.screen_width, Config.screen_height) - DimenUtil.dip2px(mActivity, 65) - 3;
        System.out.println("" + editMaxWidth);
    }



    public List<Follow> getFollowList()
    {
        return followList;
    }

    public void setFollowList(List<Follow> followList)
    {
        this.followList = followList;
    }

    @Override
    public int getCount()
    {
        return followList.size();
    }

    @Override
    public Follow getItem(int position)
    {
        return followList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids come from the reply's topic id rather than the position.
        return followList.get(position).getTopic_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final Follow follow = getItem(position);
        // Every row but the ad (is_top 2) is a reply; a recycled convertView has the same view
        // type, so it was built here from circle_reply_item and its tag is a ViewHolder.
        if(follow.getIs_top() != 2) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_item, null);
                holder= new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tapping the avatar and tapping the nickname both report the reply author's id
            // through onClickHead.
            holder.userHeadView.setUserHead(follow.getUser_head(), follow.getIs_vip(), follow.getVerified(), UserHeadSizeUtil.midSize);
            holder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onClickHead(String.valueOf(follow.getUser_id()), v);
                    }
                }
            });
            // The nickname width is capped at the screen width minus 140dp. The last argument is
            // true when the reply author's id equals the parent user id, both compared as strings
            // via String.valueOf.
            holder.cpNickNameView.setNickName(follow.getUser_name(), TextSizeUtil.bigSize, "#4A90E2", follow.getBadge_url(), follow.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mActivity, 140), follow.getUser_gender(),
                    "楼主", 10, String.valueOf(follow.getUser_id()).equals(String.valueOf(follow.getParent_user_id())));
            holder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onClickHead(String.valueOf(follow.getUser_id()), v);
                    }
                }
            });
            holder.contentView.setIsTextMode(true);
            Logger.d("dubbingshow.richtext", "follow.getContent:" + follow.getContent());
            // The topic id is passed as a string along with the shared width, so every reply body
            // wraps at the same width.
            holder.contentView.setRichText(follow.getContent(), editMaxWidth, String.valueOf(follow.getTopic_id()));
            if(onAudioPlayerListener!=null) {
                holder.contentView.setOnAudioPlayerListener(onAudioPlayerListener);
            }
            holder.date.setText(DateDistance.getSimpleDistanceTime(mActivity, follow.getDate()));
            // The floor number is shown followed by the suffix character, e.g. floor 5 gives "5楼".
            holder.lc.setText(follow.getFloor() + "楼");
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onMoreAction(follow, v);
                    }
                }
            });
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onCommentAction(follow, v);
                    }
                }
            });
            // is_good 1 picks the orange praise drawable, and any other value picks the gray one.
            if (follow.getIs_good() == 1) {
                holder.praise.setBackgroundResource(R.drawable.ds_quanzi_praise_orange);
            } else {
                holder.praise.setBackgroundResource(R.drawable.ds_quanzi_praise_gray);
            }
            // A zero count hides the label; the text is still set so the view never keeps a number
            // from a recycled row.
            if (follow.getGood_count() != 0) {
                holder.goodcount.setVisibility(View.VISIBLE);
                holder.goodcount.setText(String.valueOf(follow.getGood_count()));
            } else {
                holder.goodcount.setVisibility(View.GONE);
                holder.goodcount.setText(String.valueOf(follow.getGood_count()));
            }
            holder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        // The current praise state is read from the Follow at click time, not at
                        // bind time, so an updated is_good is reported correctly without a rebind.
                        onActionListener.onPraiseAction(follow, v, follow.getIs_good() == 1 ? true : false);
                    }
                }
            });
            // Cleared on every bind because a recycled row still holds the comment views of the
            // row it showed before.
            holder.commemtContainer.removeAllViews();
            if (follow.getComment_list() != null && follow.getComment_list().size() > 0) {
                holder.line.setVisibility(View.VISIBLE);
                // only the first two comments are shown inline
                if (follow.getComment_list().size() > 2) {
                    // The truncated subList is stored back into the Follow, so later binds of this
                    // row see at most two comments. The full total stays in comment_count, which
                    // drives the link below.
                    follow.setComment_list(follow.getComment_list().subList(0, 2));
                }
                for (Follow.CommentListBean comment : follow.getComment_list()) {
                    holder.commemtContainer.addView(CreateCommentView(comment, follow));
                }
                // The "view all" link depends on comment_count, not on the list size. For example,
                // 7 total comments with 2 shown adds the link reading "(7)".
                if (follow.getComment_count() > 2) {
                    holder.commemtContainer.addView(CreateToCommentListView(mActivity, follow, position + 1));
                }
                holder.commemtContainer.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
                holder.commemtContainer.setVisibility(View.GONE);
            }
        }else if(follow.getIs_top() == 2){
            AdViewHolder adHolder = null;
            if(convertView == null){
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_ad_item, null);
                adHolder= new AdViewHolder(convertView);
                convertView.setTag(adHolder);
            }else{
                adHolder = (AdViewHolder) convertView.getTag();
            }
            adHolder.username.setText(follow.getUser_name());
            // Avatars are drawn with rounded corners of 36dp and cached in memory and on disk.
            // resetViewBeforeLoading clears an image left over from a recycled row while the new
            // one loads.
            ImageLoader.getInstance().displayImage(follow.getUser_head(), adHolder.userhead, new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mActivity, 36))).cacheInMemory(true)
                    .cacheOnDisc(true).resetViewBeforeLoading(true).build());
            adHolder.detail.setText(follow.getContent());
            // The image list adapter is replaced on every bind, with an empty one when there are no external images.
            if(follow.getExternal()!=null) {
                adHolder.listView.setAdapter(new AdImageAdapter(follow.getExternal()));
            } else {
                adHolder.listView.setAdapter(new AdImageAdapter(null));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the ad row opens the ad screen via JumpUtil, passing the
                    // row's date value and no extra argument.
                    JumpUtil.jumpAdActivity(mActivity,follow.getDate(), null);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Follow follow = getItem(position);
        // Maps is_top 2 to type 1, 3 to 3, 4 to 4 and everything else to 0. Type 2 is never
        // returned, and all results stay below the count of 5 that getViewTypeCount reports. Types
        // 3 and 4 still use the reply layout in getView, but they are recycled only among
        // themselves.
        return follow.getIs_top() == 2 ? 1 : follow.getIs_top() == 3 ? 3 : follow.getIs_top() == 4 ? 4 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Builds a right-aligned link in 10sp blue text that shows the full comment count. Tapping it
     * hands the Follow and this TextView to onMoreCommentAction.
     */
    public TextView CreateToCommentListView(Activity activity, final Follow follow, int floor)
    {
        final TextView textView = new TextView(activity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, 0, DimenUtil.dip2px(mContext, 15), 0);
        textView.setText("查看全部回复(" + follow.getComment_count() + ")");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(Color.parseColor("#3278ca"));
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onActionListener != null)
                {
                    onActionListener.onMoreCommentAction(follow, textView);
                }
            }
        });
        return textView;
    }

    /**
     * Inflates one inline comment row and binds its name, relative time and more button. The
     * comment body goes to ExtendCommentView, along with the parent reply's user, parent-user,
     * circle-user, topic and circle ids as strings plus its floor. The whole adapter listener is
     * passed on for the actions inside that view.
     */
    public View CreateCommentView(final Follow.CommentListBean comment, final Follow follow)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.reply_comment_item, null);
        ((TextView) view.findViewById(R.id.username)).setText(comment.getUser_name());
        ((TextView) view.findViewById(R.id.username)).setMaxWidth(Config.screen_width - DensityUtils.dp2px(mActivity, 170));
        ((TextView) view.findViewById(R.id.time)).setText(DateDistance.getSimpleDistanceTime(mContext, comment.getDate()));

        ((ImageView) view.findViewById(R.id.more)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reports both the comment and its parent reply, so the handler knows which row
                // the comment belongs to.
                onActionListener.onClickMore(comment, follow);
            }
        });

        view.findViewById(R.id.username).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onActionListener != null)
                {
                    // Uses the comment author's id, which is already a String here, unlike the
                    // reply rows, which convert with String.valueOf.
                    onActionListener.onClickHead(comment.getUser_id(), v);
                }
            }
        });
        ExtendCommentView extendCommentView = (ExtendCommentView) view.findViewById(R.id.extendCommentView);
        extendCommentView.setContent(editMaxWidth, comment, String.valueOf(follow.getUser_id()), String.valueOf(follow.getParent_user_id()),
                String.valueOf(follow.getCircle_user_id()), String.valueOf(follow.getTopic_id()), String.valueOf(follow.getCircle_id()),
                follow.getFloor(), (ExtendCommentView.OnActionListener) onActionListener);
        return view;
    }

    /**
     * Receives the audio url, the voice view and the span that was tapped in a reply body.
     * onStopPlay signals that playback should end.
     */
    public interface OnAudioPlayerListener {
        void onPlay(final String url, IVoiceView voiceView, RecorderImageSpan span);
        void onStopPlay();
    }

    /**
     * Gathers every user action from reply rows and inline comments into one callback. The View
     * arguments are the tapped views, for anchoring popups or reading state.
     */
    public interface OnActionListener
    {
        void onPraiseAction(Follow follow, View view, boolean currentIspraise);

        void onClickHead(String id, View view);

        void onCommentAction(Follow follow, View view);

        void onMoreCommentAction(Follow follow, View view);

        void onReplyCommentAction(String topicId, String toId, String toName, int position,
                                  Follow.CommentListBean comment);

        void onDeleteCommentAction(CirclesDeleteComment comment, int floor);

        void onMoreAction(Follow follow, View view);

        void onClickMore(Follow.CommentListBean comment, Follow follow);

    }

    /**
     * Holds the views of circle_reply_ad_item. ButterKnife binds each field by id in the
     * constructor, so the view passed in must come from that layout.
     */
    static class AdViewHolder {
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.darenunion)
        ImageView darenunion;
        @Bind(R.id.head_container)
        RelativeLayout headContainer;
        @Bind(R.id.userhead)
        ImageView userhead;
        @Bind(R.id.infocontainer)
        LinearLayout infocontainer;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.detail)
        TextView detail;
        @Bind(R.id.list_view)
        ListView listView;

        AdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of circle_reply_item, bound by id through ButterKnife when the row is first
     * inflated. It is then kept as the row's tag for reuse.
     */
    static class ViewHolder {
        @Bind(R.id.head_container)
        RelativeLayout headContainer;
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.infocontainer)
        LinearLayout infocontainer;
        @Bind(R.id.lc)
        TextView lc;
        @Bind(R.id.more)
        ImageView more;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.contentView)
        RichEditTextNew contentView;
        @Bind(R.id.actionContainer)
        RelativeLayout actionContainer;
        @Bind(R.id.praise)
        ImageView praise;
        @Bind(R.id.goodcount)
        TextView goodcount;
        @Bind(R.id.praise_container)
        LinearLayout praiseContainer;
        @Bind(R.id.comment)
        ImageView comment;
        @Bind(R.id.commemtContainer)
        LinearLayout commemtContainer;
        @Bind(R.id.line)
        View line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Feeds one image url per row to the ad row's nested ListView. A null list becomes an empty
     * one, so getCount returns 0 instead of failing.
     */
    class AdImageAdapter extends BaseAdapter{
        private List<String> images;

        public AdImageAdapter(List<String> images){
            if(images ==null){
                this.images = new ArrayList<String>();
            } else {
                this.images = images;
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
            ImageViewHolder holder = null;
            if(convertView == null){
                // Inflated with the parent but not attached, so the image view gets layout params
                // that setHeightOnChildren can then change.
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_ad_item_image,parent,false);
                holder = new ImageViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Loads the url through ImageOpiton, and the height is then fixed so that every image
            // row is the same size whatever the bitmap is.
            ImageOpiton.loadImageView(getItem(position), holder.imageView);
            setHeightOnChildren(holder.imageView);
            return convertView;
        }

        private void setHeightOnChildren(ImageView view){
            // The height is half of the screen width minus 65dp, using integer division. For
            // example, 1080px with 65dp as 195px gives (1080 - 195) / 2 = 442.
            int itemHeight = (DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(65))/2;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = itemHeight;
        }

        /**
         * Caches the single image view so recycled rows skip findViewById.
         */
        class ImageViewHolder{
            ImageView imageView;
            public ImageViewHolder(View convertView){
                imageView = (ImageView) convertView.findViewById(R.id.image_view);
            }
        }
    }
}
