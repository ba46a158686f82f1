/*
 * Fills grid cards from a list of SpaceLiveItem and routes taps on them. getView reuses or
 * inflates a row, sizes the cover from a height fixed in the constructor, and fills the state
 * badge, name, gift value, viewer count, title, avatar and pay tag from the item. A tap opens
 * either PiaHomeActivity or AdActivity. A long press, when the AppSdk user id matches userid,
 * offers to delete the live by an HTTP post and then calls OnEventListener.toSetRefresh.
 * updateData swaps the list and load-more flag, and the overridden notifyDataSetChanged adds or
 * removes the grid footer when a PullToRefreshBase was given.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.SpaceDeteteLiveParam;
import com.evsavio.appsdk.modle.mine.SpaceLiveItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SpacePiaLiveListAdapter extends BaseAdapter {


    /**
     * Status values handled by handleItemPlayStateByType. Elsewhere only status 0 is singled out,
     * for the viewer count and for click routing.
     */
    private static final int PLAYING = 0;
    private static final int HISTORY = 1;
    private List<SpaceLiveItem> list;

    private Context mContext;
    private int imgWidth;
    /**
     * Starts true and is replaced by updateData. notifyDataSetChanged reads it to decide whether
     * the grid shows a footer.
     */
    private boolean canLoadMore;
    private int capatueImageHeight;
    /**
     * Set only by the first constructor. The PullToRefreshBase constructor leaves it null, so in
     * that form a successful delete triggers no refresh callback.
     */
    private OnEventListener onEventListener;
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Shown in place of each item's user_name under the conditions checked in getView. The default
     * is empty, which keeps the per-item names.
     */
    private String nickName = "";
    private PullToRefreshBase absListView;
    /**
     * Id of the user whose lives are listed. It is compared with the AppSdk user id to choose the
     * name shown and to allow deletion on long press.
     */
    private int userid;

    public SpacePiaLiveListAdapter(Context context, List<SpaceLiveItem> list, int mScreenWidth, int userid,OnEventListener onEventListener) {
        mContext = context;
        this.list = list;
        canLoadMore = true;
        // Half the screen width after subtracting 24dp as converted by DimenUtil.dip2px. For
        // example, a 1080px screen with 72px for 24dp gives (1080 - 72) / 2 = 504.
        imgWidth = (mScreenWidth - + DimenUtil.dip2px(mContext, 24))/2;
        // Cover height at 16:9 with integer division: 504 * 9 / 16 = 4536 / 16 = 283. It is
        // computed once, so a later change in screen width does not alter it.
        capatueImageHeight = imgWidth * 9 / 16;
        this.userid = userid;
        this.onEventListener = onEventListener;
    }

    /**
     * Form that keeps the list's footer in step with canLoadMore (see notifyDataSetChanged).
     */
    public SpacePiaLiveListAdapter(Context context, List<SpaceLiveItem> list, int mScreenWidth, int userid, PullToRefreshBase absListView) {
        // The cast settles which of the two five-argument constructors receives the null.
        // absListView is set only after that call, and the constructor does not refresh, so no
        // footer appears until notifyDataSetChanged runs.
        this(context, list, mScreenWidth, userid, (OnEventListener) null);
        this.absListView = absListView;
    }

    /**
     * Stores the given list reference and the flag, then refreshes. The flag must be assigned
     * before notifyDataSetChanged, because the footer decision reads it.
     */
    public void updateData(List<SpaceLiveItem> list, boolean canloadMore) {
        this.list = list;
        this.canLoadMore = canloadMore;
        this.notifyDataSetChanged();
    }

    public List<SpaceLiveItem> getmList() {
        return list;
    }

    @Override
    public int getCount() {
        // The list must not be null while the adapter is attached, because the count comes
        // straight from it.
        return list.size();
    }

    @Override
    public SpaceLiveItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpaceLiveItem item = getItem(position);
        final ViewHolder viewHolder;

        // Reuses a recycled row only when its tag is a ViewHolder. A missing or different tag
        // causes a fresh inflate and a new holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_space_pia_live_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Alternates an 8dp side margin: even positions (0, 2, ...) get it on the left, odd ones
        // on the right. Fresh LayoutParams on every call keep a recycled row from keeping the
        // other side's margin.
        if (position % 2 == 0){
            ((FrameLayout.LayoutParams) layoutParams).setMargins(DensityUtils.dp2px(mContext,8),0,0,0);
        }else{
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0,0,DensityUtils.dp2px(mContext,8),0);
        }
        viewHolder.linear.setLayoutParams(layoutParams);
        //响应性布局，设置图片的高
        viewHolder.itemImage.getLayoutParams().height = capatueImageHeight;
        viewHolder.itemThemeImageBg.getLayoutParams().height = capatueImageHeight;
        //显示封面
        setItemThemeBackImage(item.getImg_url(), viewHolder.itemImage, viewHolder.itemThemeImageBg);
        //显示状态
        handleItemPlayStateByType(item, viewHolder.itemStateText, viewHolder.itemStateAnimation, viewHolder.itemStateBackground);
        // The fixed nickName replaces item names only when all of these hold: AppSdk has a
        // positive user id and a non-null user, that id differs from userid, and nickName is
        // non-empty. Otherwise each item's own user_name is shown.
        if (AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null && userid!=AppSdk.getInstance().getUserid()
                && !TextUtil.isEmpty(nickName)) {
            viewHolder.itemUserName.setText(nickName);
        } else {
            viewHolder.itemUserName.setText(item.getUser_name());
        }
        //显示金币数量
        viewHolder.itemGiftValue.setText(GlobalUtils.formatValue(item.getGift_value()));
        //显示人数
        if (item.getStatus() == 0) {
            viewHolder.itemUserNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhibo_icon_renshu, 0, 0, 0);
            viewHolder.itemUserNumber.setText(GlobalUtils.getString(item.getUv_count()));
        } else {
            viewHolder.itemUserNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_watch_number, 0, 0, 0);
            viewHolder.itemUserNumber.setText(GlobalUtils.getString(item.getCount()));
        }
        //显示音频名称
        viewHolder.itemTitle.setText(item.getTitle());
        //显示头像
        viewHolder.userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(), UserHeadSizeUtil.midSize1);
        setTotalFeeTag(viewHolder.payVideoTag,item.getStatus(),item.getTotal_fee());
        final ViewHolder holder = viewHolder;
        // Both listeners are replaced on every getView, so each closure captures the item now at
        // this position and not the one a recycled row last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero status with the pay tag hidden opens share_url in AdActivity, and
                // does nothing if that URL is empty. Status 0, or any item whose pay tag is
                // visible, opens PiaHomeActivity with the live id.
                if(item.getStatus() != 0 && holder.payVideoTag.getVisibility() != View.VISIBLE){
                    if (!TextUtil.isEmpty(item.getShare_url())) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        intent.putExtra("url", item.getShare_url());
                        mContext.startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(mContext, PiaHomeActivity.class);
                    intent.putExtra("liveId", item.getLive_id());
                    mContext.startActivity(intent);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion is offered only when the AppSdk user id equals this adapter's userid.
                // Any other user's long press shows no dialog.
                if (AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null && userid == AppSdk.getInstance().getUserid()) {
                    DialogUtil.showMyDialog3(mContext, "", "确定删除该直播吗？", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                        }
                    }, "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            SpaceDeteteLiveParam spaceDeteteLiveParam = new SpaceDeteteLiveParam(item.getLive_id());
                            HttpHelper.exePostUrl(mContext, HttpConfig.POST_DELETE_LIVES, spaceDeteteLiveParam, new ProgressHandler(mContext, true){
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                                    // The row counts as deleted only when the response parses to
                                    // an ApiModel and isSuccess() is true. Otherwise, and in
                                    // onFailure, only the superclass handling runs and no refresh
                                    // is requested.
                                    if (model != null && model.isSuccess()) {
                                        DialogUtil.dismiss();
                                        Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                                        if (onEventListener != null) {
                                            onEventListener.toSetRefresh();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                }
                            });
                        }
                    });
                }
                // Always consumes the long press, even when no dialog was shown, so the click
                // listener does not fire as well.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The tag shows only when total_fee parses as a float above zero. "2.5" shows it, while "0",
     * empty or null hide it. An unparsable value such as "abc" throws NumberFormatException, which
     * is caught and also hides the tag.
     */
    private void setTotalFeeTag(TextView payVideoTag, int status, String total_fee) {
        try{
            if(TextUtils.isEmpty(total_fee)) {
                payVideoTag.setVisibility(View.GONE);
            }else{
                payVideoTag.setVisibility(Float.parseFloat(total_fee)>0 ? View.VISIBLE : View.GONE);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            payVideoTag.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the cover height to both images, then loads the given URL into the front image
     * only. The background image gets just its height.
     */
    private void setItemThemeBackImage(String user_head, ImageView itemThemeImage, ImageView itemThemeImageBg) {
        itemThemeImage.getLayoutParams().height = capatueImageHeight;
        itemThemeImageBg.getLayoutParams().height = capatueImageHeight;
        ImageOpiton.loadRoundImageView(mContext,user_head,itemThemeImage,false,6);
    }

    /**
     * Status 0 sets the live label and background and shows the wave animation. Status 1 sets the
     * replay label and background and hides the animation. Any other value changes none of the
     * three views. Visibility is written only when it differs.
     */
    private void handleItemPlayStateByType(SpaceLiveItem item, TextView itemText, MusicWaveView itemAnim, LinearLayout itemLayout) {
        switch (item.getStatus()) {
            case PLAYING:
                itemText.setText("直播中");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_live_tag_bg);
                if (itemAnim.getVisibility() != View.VISIBLE) {
                    itemAnim.setVisibility(View.VISIBLE);
                }
                break;
            case HISTORY:
                itemText.setText("回放");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_history_tag_bg);
                if (itemAnim.getVisibility() == View.VISIBLE) {
                    itemAnim.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * Adjusts the footer before calling super, so the grid redraws with the footer already in
     * place. Without absListView only the super call runs.
     */
    @Override
    public void notifyDataSetChanged() {
        if (null != absListView) {
            if (canLoadMore && null != list && list.size() >= 0) {
                // Adds a FooterView only when the grid has no footer yet, so repeated refreshes do
                // not stack footers. A refreshable view that is not a StaggeredGridView gets no
                // footer.
                if (absListView.getRefreshableView() instanceof StaggeredGridView
                        && ((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
                    ((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext, 2));
                }
            } else {
                // When loading more is off or the list is null, any footer is removed.
                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    ((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
                }
            }
        }
        super.notifyDataSetChanged();
    }
    /**
     * Holds a row's subviews, filled by ButterKnife.bind in the constructor. getView stores it as
     * the row's tag and reads it back on reuse.
     */
    static class ViewHolder {
        @Bind(R.id.linear) RelativeLayout linear;
        @Bind(R.id.item_image) ImageView itemImage;
        @Bind(R.id.item_theme_image_bg) ImageView itemThemeImageBg;
        @Bind(R.id.userHeadView) UserHeadView userHeadView;
        @Bind(R.id.item_user_name) TextView itemUserName;
        @Bind(R.id.item_gift_value) TextView itemGiftValue;
        @Bind(R.id.item_user_number) TextView itemUserNumber;
        @Bind(R.id.item_title) TextView itemTitle;
        @Bind(R.id.item_state_animation) MusicWaveView itemStateAnimation;
        @Bind(R.id.item_state_text) TextView itemStateText;
        @Bind(R.id.item_state_background) LinearLayout itemStateBackground;
        @Bind(R.id.pay_video_tag) TextView payVideoTag;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Called only from the delete success path, so the host can reload the list after a live is
     * removed.
     */
    public interface OnEventListener {
        void toSetRefresh();
    }
}
