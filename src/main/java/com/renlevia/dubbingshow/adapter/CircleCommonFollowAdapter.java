/*
 * Binds the reply floors of a circle thread into a ListView. A reply row shows the author's head
 * and nickname, rich-text content, a relative date, the floor number, the like state and count,
 * and the inline comments. When the thread has more than four comments, the reply row also shows a
 * link to the rest. An ad row shows a rounded avatar, a name, text and a nested image list driven
 * by AdImageAdapter. Every tap on a reply row goes to OnActionListener behind a null check, while
 * a tap on an ad goes straight to JumpUtil. The row types from getItemViewType keep the two
 * layouts apart, so a recycled view is only reused for a row of the same type.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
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
 * Adapter for reply floors. is_top 2 uses the ad layout and every other value the reply layout.
 */
public class CircleCommonFollowAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Supplies the layout inflater for every row and serves as the context for dimension
     * conversions and ad jumps.
     */
    private Activity mActivity;
    private List<Follow> followList;

    private String lz_flag = "<lz/>";

    private OnActionListener onActionListener;

    private OnAudioPlayerListener onAudioPlayerListener;

    /**
     * Widest the reply's rich text may be drawn, in pixels; it is computed once from the screen
     * size.
     */
    private int editMaxWidth;

    public CircleCommonFollowAdapter(Context context, Activity activity, List<Follow> followList, OnActionListener onActionListener, OnAudioPlayerListener onAudioPlayerListener) {
        mContext = context;
        mActivity = activity;
        this.followList = followList;
        this.onActionListener = onActionListener;
        this.onAudioPlayerListener = onAudioPlayerListener;
        // Using the smaller screen side keeps the width valid in either orientation. On a 1080 by
        // 1920 screen where 65dp is 195px, the result is 1080 - 195 - 3 = 882.
        this.editMaxWidth = Math.min(Config.screen_width, Config.screen_height) - DimenUtil.dip2px(mActivity, 65) - 3;
        System.out.println("" + editMaxWidth);
    }

    public List<Follow> getFollowList() {
        return followList;
    }

    public void setFollowList(List<Follow> followList) {
        this.followList = followList;
    }

    @Override
    public int getCount() {
        return followList.size();
    }

    @Override
    public Follow getItem(int position) {
        return followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are topic ids rather than positions.
        return followList.get(position).getTopic_id();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Follow follow = getItem(position);
        // Every is_top value other than 2, including 3 and 4, binds the reply layout.
        if (follow.getIs_top() != 2) {
            ViewHolder viewHolder;
            // The cast of the tag depends on getItemViewType giving the ad row a type of its own,
            // so only reply views are recycled into this branch.
            if (null == convertView) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The head and the nickname both report the author's id through onClickHead, with the
            // tapped view as the anchor.
            viewHolder.userHeadView.setUserHead(follow.getUser_head(), follow.getIs_vip(), follow.getVerified(), UserHeadSizeUtil.midSize);
            viewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onActionListener) {
                        onActionListener.onClickHead(String.valueOf(follow.getUser_id()), v);
                    }
                }
            });

            // The nickname may be at most the screen width minus 125dp. The final flag is true
            // when the reply's author id equals the parent author id, with both ids compared as
            // strings.
            viewHolder.cpNickNameView.setNickName(follow.getUser_name(), TextSizeUtil.bigSize, "#4A90E2",
                    follow.getBadge_url(), follow.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mActivity, 125), follow.getUser_gender(), "楼主", 10, String.valueOf(follow.getUser_id()).equals(String.valueOf(follow.getParent_user_id())));
            viewHolder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onActionListener) {
                        onActionListener.onClickHead(String.valueOf(follow.getUser_id()), v);
                    }
                }
            });

            // 帖子内容
            viewHolder.contentView.setIsTextMode(true);
            Logger.d("dubbingshow.richtext", "follow.getContent:" + follow.getContent());
            // Text mode is switched on just before this on every bind, so a recycled view is
            // always in text mode when the content and editMaxWidth are applied.
            viewHolder.contentView.setRichText(follow.getContent(), editMaxWidth, String.valueOf(follow.getTopic_id()));
            // The date text is filled on every bind.
            viewHolder.date.setText(DateDistance.getSimpleDistanceTime(mActivity, follow.getDate()));
            // A floor of 12 is shown as 12楼.
            viewHolder.lc.setText(follow.getFloor() + "楼");
            // The more and comment buttons both pass the follow itself and the tapped view as the
            // anchor.
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onActionListener) {
                        onActionListener.onMoreAction(follow, v);
                    }
                }
            });

            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onActionListener) {
                        onActionListener.onCommentAction(follow, v);
                    }
                }
            });

            // Only is_good 1 counts as liked; any other value shows the gray icon.
            if (follow.getIs_good() == 1) {
                viewHolder.praise.setBackgroundResource(R.drawable.ds_quanzi_praise_orange);
            } else {
                viewHolder.praise.setBackgroundResource(R.drawable.ds_quanzi_praise_gray);
            }

            // A zero count hides the label, but its text is still set so a recycled view keeps no
            // stale number.
            if (follow.getGood_count() != 0) {
                viewHolder.goodcount.setVisibility(View.VISIBLE);
                viewHolder.goodcount.setText(String.valueOf(follow.getGood_count()));
            } else {
                viewHolder.goodcount.setVisibility(View.GONE);
                viewHolder.goodcount.setText(String.valueOf(follow.getGood_count()));
            }

            viewHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onActionListener) {
                        // isPraise carries the like state as it was when the row was bound, and is
                        // true only for is_good 1.
                        onActionListener.onPraiseAction(follow, v, follow.getIs_good() == 1);
                    }
                }
            });

            // The container is cleared first because a recycled row still holds the comment views
            // of its previous item.
            viewHolder.commemtContainer.removeAllViews();
            if (follow.getComment_list() != null && follow.getComment_list().size() > 0) {
                viewHolder.line.setVisibility(View.VISIBLE);
                for (final Follow.CommentListBean commentListBean : follow.getComment_list()) {
                    viewHolder.commemtContainer.addView(CreateCommentView(commentListBean, follow));
                }
                // The link is added only when the total exceeds 4. With 7 comments and 4 returned,
                // it reads 更多3条回复.
                if (follow.getComment_count() > 4) {
                    viewHolder.commemtContainer.addView(CreateToCommentListView(mActivity, follow, position + 1));
                }
                viewHolder.commemtContainer.setVisibility(View.VISIBLE);
            } else {
                // A null or empty comment list hides both the separator line and the container.
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.commemtContainer.setVisibility(View.GONE);
            }

        } else if (follow.getIs_top() == 2) {
            AdViewHolder adViewHolder;
            if (null == convertView) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_ad_item, null);
                adViewHolder = new AdViewHolder(convertView);
                convertView.setTag(adViewHolder);
            } else {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
            adViewHolder.username.setText(follow.getUser_name());
            // The avatar is drawn rounded with a 36dp corner radius and is cached in memory and on
            // disk. resetViewBeforeLoading clears a recycled image before the new one arrives.
            ImageLoader.getInstance().displayImage(follow.getUser_head(), adViewHolder.userhead, new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mActivity, 36))).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
            adViewHolder.detail.setText(follow.getContent());

            if (null != follow.getExternal()) {
                // A new image adapter is set on every bind; a null external list clears the nested
                // list instead.
                adViewHolder.listView.setAdapter(new AdImageAdapter(follow.getExternal()));
            } else {
                adViewHolder.listView.setAdapter(null);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow's date value is what JumpUtil receives as its second argument.
                    JumpUtil.jumpAdActivity(mActivity, follow.getDate(), null);
                }
            });

        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type from getItemViewType to lie between 0 and this count minus
        // one. The types returned here are 0, 1, 3 and 4, and all of them fit below 5.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        Follow follow = getItem(position);
        // is_top 2 maps to type 1, is_top 3 and 4 keep their own numbers, and every other value is
        // type 0, so ad rows never share recycled views with reply rows.
        if (follow.getIs_top() == 2) {
            return 1;
        } else if (follow.getIs_top() == 3) {
            return 3;
        } else if (follow.getIs_top() == 4) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * The ad row's views are bound by id through ButterKnife in the constructor, once per inflated
     * row, and are then reused from the tag.
     */
    static class AdViewHolder {
        @Bind(R.id.userhead)
        ImageView userhead;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.darenunion)
        ImageView darenunion;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.detail)
        TextView detail;
        @Bind(R.id.infocontainer)
        LinearLayout infocontainer;
        @Bind(R.id.list_view)
        ListView listView;
        @Bind(R.id.head_container)
        RelativeLayout headContainer;

        AdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the reply row's views. They are bound by id once when the row is inflated and are then
     * read back from the tag on each recycle.
     */
    static class ViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.contentView)
        RichEditTextNew contentView;
        @Bind(R.id.infocontainer)
        LinearLayout infocontainer;
        @Bind(R.id.head_container)
        RelativeLayout headContainer;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.lc)
        TextView lc;
        @Bind(R.id.more)
        ImageView more;
        @Bind(R.id.commemtContainer)
        LinearLayout commemtContainer;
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnAudioPlayerListener {
        void onPlay(String path, IVoiceView iVoiceView, RecorderImageSpan recorderImageSpan);

        void onStopPlay();
    }

    /**
     * Receives reply row actions. Every call site shown checks for null first, so a null listener
     * simply ignores taps.
     */
    public interface OnActionListener {
        void onMoreAction(Follow follow, View anchorView);

        void onCommentAction(Follow follow, View anchorView);

        void onPraiseAction(Follow follow, View anchorView, boolean isPraise);

        void onMoreCommentAction(Follow follow, View anchorView);

        void onReplyCommentAction(String floor, String userid, String replyname, int replytype, Follow.CommentListBean commentListBean);

        void onDeleteCommentAction(CirclesDeleteComment circlesDeleteComment, int position);

        void onClickHead(String userId, View imageView);
    }

    /**
     * Nested adapter for an ad's images, with one image row per URL, each loaded through
     * ImageOpiton.
     */
    class AdImageAdapter extends BaseAdapter {

        private List<String> images;

        public AdImageAdapter(List<String> images) {
            if (null == images) {
                this.images = new ArrayList<>();
            }
            this.images = images;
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
            ImageViewHolder viewHolder;
            if (null == convertView) {
                // The row is inflated against the parent but not attached, so the item layout gets
                // layout params that setHeightOnChildren can then change.
                convertView = mActivity.getLayoutInflater().inflate(R.layout.circle_reply_ad_item_image, parent, false);
                viewHolder = new ImageViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageViewHolder) convertView.getTag();
            }

            ImageOpiton.loadImageView(getItem(position), viewHolder.imageView);

            // Every image row gets the same fixed height, whatever the size of the loaded image.
            setHeightOnChildren(viewHolder.imageView);

            return convertView;
        }

        private void setHeightOnChildren(ImageView imageView) {
            // Each image's height is half of the screen width less 65dp. On a 1080px-wide screen
            // where 65dp is 195px, that gives 885 / 2 = 442 after integer division.
            int height = (DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(65)) / 2;
            imageView.getLayoutParams().height = height;
        }

        /**
         * Looks up the single image view once per inflated image row.
         */
        class ImageViewHolder {
            ImageView imageView;

            public ImageViewHolder(View convertView) {
                imageView = (ImageView) convertView.findViewById(R.id.image_view);
            }
        }
    }

    /**
     * Builds the link shown under the inline comments: full width, 10sp, right-aligned text
     * counting the comments not yet shown. A tap calls onMoreCommentAction with this view as the
     * anchor.
     */
    public TextView CreateToCommentListView(Activity activity, final Follow follow, final int flag) {
        final TextView textView = new TextView(activity);
        ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(par);
        // The remaining count is the total minus the comments already returned. It relies on a
        // non-null comment list, which the caller checks before adding this view.
        textView.setText("更多" + (follow.getComment_count() - follow.getComment_list().size()) + "条回复");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(Color.parseColor("#3278ca"));
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onActionListener) {
                    onActionListener.onMoreCommentAction(follow, textView);
                }
            }
        });
        return textView;
    }

    public ExtendCommentView CreateCommentView(Follow.CommentListBean commentListBean, Follow follow) {
        ExtendCommentView fromCommentView = new ExtendCommentView(mContext);
        return fromCommentView;
    }


}
