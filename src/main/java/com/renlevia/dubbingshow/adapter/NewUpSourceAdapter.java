/*
 * Backs a list of published source clips, where each UpdateSourceItem becomes a row showing a
 * cover image, title, dub count, gender icons and a processing state. A trailing FooterView row is
 * added while canLoadMore is true; it starts false when the constructor gets fewer than 10 items
 * and can be changed later with setCanLoadMore. getView builds rows from recycled views and resets
 * every state-dependent view property on each bind. Only rows whose status is 0 respond to taps,
 * and they pass the tapped item to the OnEventListener callbacks.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 发布的素材Adapter
 */
public class NewUpSourceAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, dip conversion, the analytics event, toast text and building the
     * footer.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UpdateSourceItem> mList;
    private OnEventListener onEventListener;
    /**
     * When true, getCount reports one extra row and the last position is rendered as the load-more
     * footer.
     */
    private boolean canLoadMore = true;
    /**
     * When true, the first row gets a 10dp top padding.
     */
    private boolean isSpace = true;

    public NewUpSourceAdapter(Context c, List<UpdateSourceItem> list, OnEventListener onEventListener) {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        this.onEventListener = onEventListener;
        // Nine items gives no footer and a count of 9. Ten items keeps the footer and gives a
        // count of 11.
        if (mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
    }


    public boolean isCanLoadMore() {
        return canLoadMore;
    }


    /**
     * Toggling this changes getCount, so the last position switches between being a data row and
     * being the footer.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }


    public List<UpdateSourceItem> getmList() {
        return mList;
    }

    /**
     * Swaps the backing list without recomputing canLoadMore, so the footer state stays as
     * previously set.
     */
    public void setmList(List<UpdateSourceItem> mList) {
        this.mList = mList;
    }

    public void setIsSpace(boolean isSps) {
        isSpace = isSps;
    }

    @Override
    public int getCount() {
        // The extra slot is the footer row and has no matching entry in mList.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the UpdateSourceItem. Callers read items through
        // getmList instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewContainer = null;
        // A data row is bound unless a footer exists and this is the final position.
        if (!canLoadMore || position + 1 != getCount()) {
            // A recycled FooterView has no imgSource child, so it cannot be reused as a data row
            // and a fresh row is inflated instead.
            if (convertView == null || convertView.findViewById(R.id.imgSource) == null) {
                // 填充控件
                convertView = mInflater.inflate(R.layout.update_source_item, null);
            }
            // Padding is set on both branches because a recycled view may still carry the first
            // row's top padding.
            if (isSpace && position == 0) {
                convertView.setPadding(0, DimenUtil.dip2px(mContext, 10), 0, 0);
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
            UpdateSourceItem item = mList.get(position);

            ImageView girl = (ImageView) convertView
                    .findViewById(R.id.iv_girl);
            ImageView by = (ImageView) convertView
                    .findViewById(R.id.iv_boy);

            ImageView imgSource = (ImageView) convertView
                    .findViewById(R.id.imgSource);
            ImageView imgPreview = (ImageView) convertView
                    .findViewById(R.id.imgPreview);
            FrameLayout frame = (FrameLayout) convertView
                    .findViewById(R.id.frame);
            TextView txtSoureTitle = (TextView) convertView
                    .findViewById(R.id.txtSourceTitle);
            TextView txtSourceFrom = (TextView) convertView
                    .findViewById(R.id.txtSourceFrom);
            LinearLayout source_film_container = (LinearLayout) convertView.findViewById(R.id.source_film_container);
            // Hidden by default and shown again only for status 0, so a reused row never keeps a
            // stale preview marker.
            imgPreview.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(item.getImgurl(),
                    imgSource,
                    ImageOpiton.getFailLoadBG_Reset());
            txtSoureTitle.setText(item.getTitle());
            // An is_check value of 1 adds a left title icon. Any other value clears it, because
            // recycled rows may still show it.
            if (item.getIs_check() == 1) {
                txtSoureTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_included_title, 0, 0, 0);
            } else {
                txtSoureTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            txtSourceFrom.setText("配音：" + item.getCount() + " 次");
            // Icons are reset to their defaults here because cases 3 and 4 below swap one image,
            // and a recycled row would otherwise keep the swapped icon.
            if (item.getGender() == 0) { //未标注
                source_film_container.setVisibility(View.GONE);
            } else {
                source_film_container.setVisibility(View.VISIBLE);
                girl.setImageResource(R.drawable.sucaiku_icon_woman);
                by.setImageResource(R.drawable.sucaiku_icon_man);
            }

            // Case 1 shows the man icon only and case 2 the woman icon only. Case 3 shows two man
            // icons, case 4 two woman icons and case 5 one of each. Any other value hides both.
            switch (item.getGender()) {
                case 1:
                    by.setVisibility(View.VISIBLE);
                    girl.setVisibility(View.GONE);
                    break;
                case 2:
                    girl.setVisibility(View.VISIBLE);
                    by.setVisibility(View.GONE);
                    break;
                case 3:
                    girl.setVisibility(View.VISIBLE);
                    by.setVisibility(View.VISIBLE);
                    girl.setImageResource(R.drawable.sucaiku_icon_man);
                    break;
                case 4:
                    girl.setVisibility(View.VISIBLE);
                    by.setVisibility(View.VISIBLE);
                    by.setImageResource(R.drawable.sucaiku_icon_woman);
                    break;
                case 5:
                    girl.setVisibility(View.VISIBLE);
                    by.setVisibility(View.VISIBLE);
                    break;
                default:
                    girl.setVisibility(View.GONE);
                    by.setVisibility(View.GONE);
                    break;
            }
            // Visible by default. Status 0 hides it, while statuses 1 and 2 fill in its text.
            convertView.findViewById(R.id.textTip).setVisibility(View.VISIBLE);

            if (item.getStatus() == 0) {
                convertView.findViewById(R.id.textTip).setVisibility(View.GONE);
                // The row is tagged with its video id only in this ready state.
                convertView.setTag(item.getVideoid());
                // A type of 0 shows the dub button background, and any other type shows the
                // alternate icon.
                if (item.getType() == 0) {
                    convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_button_dub);
                } else {
                    convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_heyan);
                }
                // The listener keeps the bound position and reads mList when tapped, so it acts on
                // whichever list is current at that moment.
                convertView.findViewById(R.id.dubbing_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dubbing is blocked with a tip when no SD card is available. Otherwise an
                        // analytics event is logged and the item is handed to the listener.
                        if (!CommonUtils.isSDCardAvailable()) {
                            CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
                        } else {
                            UpdateSourceItem sourceInfo = mList.get(position);
                            //友盟统计
                            MobclickAgent.onEvent(mContext, "dubbing1", "空间配音按钮");
                            onEventListener.startActivityForResult(sourceInfo);
                        }
                    }
                });
                imgPreview.setVisibility(View.VISIBLE);
                // Tapping the cover frame opens the preview for this item, but only when a
                // listener was supplied.
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            UpdateSourceItem sourceInfo = mList.get(position);
                            Log.i("sourceInfo", "" + sourceInfo.getVideoid());
                            onEventListener
                                    .startPreviewMaterialActivity(sourceInfo);
                        }
                    }
                });
            } else if (item.getStatus() == 1) {
                ((TextView) convertView.findViewById(R.id.textTip)).setText("转码中");
                convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_compounding);
                // Listeners are cleared so a recycled row that was once ready cannot launch
                // dubbing or preview while transcoding.
                convertView.findViewById(R.id.dubbing_container).setOnClickListener(null);
                frame.setOnClickListener(null);
            } else if (item.getStatus() == 2) {
                ((TextView) convertView.findViewById(R.id.textTip)).setText("转码失败");
                convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_sad);
                // The failed state also clears both listeners, for the same reason as the
                // transcoding state.
                convertView.findViewById(R.id.dubbing_container).setOnClickListener(null);
                frame.setOnClickListener(null);
            }
            // This divider is hidden only when no footer exists. With a footer, the last data row
            // sits at getCount() - 2 and keeps its divider.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            viewContainer = convertView;
        } else {
            // A new footer is built on every request, and convertView is never reused for it.
            viewContainer = new FooterView(mContext);
        }
        return viewContainer;
    }

    /**
     * Implemented by the host to launch dubbing or material preview for the tapped item.
     */
    public interface OnEventListener {
        void startActivityForResult(UpdateSourceItem source);

        void startPreviewMaterialActivity(UpdateSourceItem source);
    }
}
