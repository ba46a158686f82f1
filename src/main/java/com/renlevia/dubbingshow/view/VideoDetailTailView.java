/*
 * Builds the panel shown at the end of a video, with replay and gift buttons and up to two
 * recommended videos. Every constructor inflates the tail layout once, sizes both thumbnails from
 * the screen width and adds the layout to this frame. showTailView then makes the panel visible,
 * stores the activity and listener, and fills the recommendation slots from the list. Tapping a
 * recommendation starts a new instance of the same activity class with that film's ids and
 * finishes the current one, so the screen reloads with the chosen video.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.global.VideoDetaiItem;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.List;

public class VideoDetailTailView extends FrameLayout {

    private LinearLayout tuijian;
    private RelativeLayout top_zan_cb;

    private LinearLayout linear_gift;
    private ImageView img_gift;
    private TextView tv_gift;

    private LinearLayout linear_cb;

    private LinearLayout tuijian_video;
    private LinearLayout left_video;
    private ImageView left_img;
    private TextView left_title;
    private LinearLayout right_video;
    private ImageView right_img;
    private TextView right_title;

    private OnEventListener onEventListener;
    /**
     * Read by the recommendation click handlers at tap time, since setLoadVideo takes no activity
     * parameter; it is null until showTailView has run.
     */
    private Activity activity;

    /**
     * Callbacks for the replay button and the gift button; each is invoked only when a listener
     * was supplied.
     */
    public interface OnEventListener{
        void toRefreshVideo();

        void toSendGift();
    }

    public VideoDetailTailView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoDetailTailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoDetailTailView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        DisplayUtils.init(context);
        // Inside a constructor the view has no parent yet, so getParent() is null and inflate
        // returns the layout root without attaching it; addView at the end of this method attaches
        // it.
        View tailView= LayoutInflater.from(context).inflate(R.layout.view_video_tail,
                (ViewGroup) getParent());

        tuijian = (LinearLayout) tailView.findViewById(R.id.tuijian);
        top_zan_cb = (RelativeLayout) tailView.findViewById(R.id.top_zan_cb);
        linear_gift = (LinearLayout) tailView.findViewById(R.id.linear_gift);
        img_gift = (ImageView) tailView.findViewById(R.id.img_gift);
        tv_gift = (TextView) tailView.findViewById(R.id.tv_gift);
        linear_cb = (LinearLayout) tailView.findViewById(R.id.linear_cb);
        tuijian_video = (LinearLayout) tailView.findViewById(R.id.tuijian_video);
        left_video = (LinearLayout) tailView.findViewById(R.id.left_video);

        left_img = (ImageView) tailView.findViewById(R.id.left_img);
        left_title = (TextView) tailView.findViewById(R.id.left_title);
        right_video = (LinearLayout) tailView.findViewById(R.id.right_video);

        right_img = (ImageView) tailView.findViewById(R.id.right_img);
        right_title = (TextView) tailView.findViewById(R.id.right_title);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each thumbnail takes half of the screen width after 27 dp is taken off on each side. For
        // example, with a 1080 px screen and dip2px(54) returning 162, width is (1080 - 162) / 2 =
        // 459.
        double width = (DisplayUtils.SCREEN_WIDTH_PIXELS - DimenUtil.dip2px(context,27+27))/2;
        // Keeps a 16:9 frame. With a width of 459, height is 258.1875, which the int cast below
        // truncates to 258.
        double height = width*9/16;
        linearParams.width = (int)width;
        linearParams.height = (int)height;
        // Both images share one LayoutParams instance, so changing it later resizes both
        // thumbnails.
        left_img.setLayoutParams(linearParams);
        right_img.setLayoutParams(linearParams);

        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Titles are 10 dp narrower than their thumbnail and sit 5 dp below it. With a width of
        // 459 and dip2px(10) returning 30, each title is 429 px wide.
        linearParams1.width = (int)width - DimenUtil.dip2px(context,10);
        linearParams1.topMargin = DimenUtil.dip2px(context, 5);
        left_title.setLayoutParams(linearParams1);
        right_title.setLayoutParams(linearParams1);

        // Setting even a null listener makes the view clickable, so taps on the panel are consumed
        // and do not reach the views beneath it.
        tuijian.setOnClickListener(null);
        addView(tailView);
    }

    public void showTailView(final Activity activity, final VideoDetail videoDetail, final List<VideoDetaiItem> lists, final OnEventListener onEventListener) {
        setVisibility(VISIBLE);
        this.activity = activity;
        this.onEventListener = onEventListener;

        // Fills the recommendation slots before the buttons are wired. The handlers created there
        // read this.activity only when tapped, after it was stored above.
        setLoadVideo(lists, videoDetail);
        linear_cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole recommendation panel before asking the listener to replay.
                tuijian.setVisibility(View.GONE);
                if (onEventListener != null){
                    onEventListener.toRefreshVideo();
                }
            }
        });

        linear_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null){
                    onEventListener.toSendGift();
                }
            }
        });
    }

    /**
     * Expects a non-null list. An empty list shows the panel without the video row, one item fills
     * only the left slot, and two or more fill both slots from the first two items. Any further
     * items are ignored.
     */
    private void setLoadVideo(final List<VideoDetaiItem> lists, VideoDetail videoDetail) {
        tuijian.setVisibility(View.VISIBLE);
        // The row is hidden again on each call, so thumbnails from an earlier call do not stay on
        // screen when the new list is empty.
        tuijian_video.setVisibility(View.GONE);
            if(lists.size() == 0){
                // nothing to recommend, the video row stays hidden
            }else if(lists.size() == 1){
                tuijian_video.setVisibility(View.VISIBLE);
                // Hides the right slot so an item from a previous two-item call does not linger.
                right_video.setVisibility(View.GONE);
                ImageOpiton.loadImageView(lists.get(0).getImg_url(), left_img);
                left_title.setText(lists.get(0).getTitle());
                left_video.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent targets the current activity's own class. Finishing
                        // afterwards leaves a single instance, and the fade transition replaces
                        // the default animation.
                        Intent intent = new Intent(activity, activity.getClass());
                        intent.putExtra("filmid", lists.get(0).getFilm_id());
                        intent.putExtra("filmUserId", lists.get(0).getUser_id());
                        activity.startActivity(intent);
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                });
            }else {
                tuijian_video.setVisibility(View.VISIBLE);
                // The right slot is shown again explicitly because an earlier one-item call may
                // have hidden it.
                right_video.setVisibility(View.VISIBLE);

                ImageOpiton.loadImageView(lists.get(0).getImg_url(), left_img);
                left_title.setText(lists.get(0).getTitle());
                left_video.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, activity.getClass());
                        intent.putExtra("filmid", lists.get(0).getFilm_id());
                        intent.putExtra("filmUserId", lists.get(0).getUser_id());
                        activity.startActivity(intent);
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });

                // Only index 1 is used for the right slot; the list is known to hold at least two
                // items in this branch.
                ImageOpiton.loadImageView(lists.get(1).getImg_url(), right_img);
                right_title.setText(lists.get(1).getTitle());
                right_video.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, activity.getClass());
                        intent.putExtra("filmid", lists.get(1).getFilm_id());
                        intent.putExtra("filmUserId", lists.get(1).getUser_id());
                        activity.startActivity(intent);
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
    }
}
