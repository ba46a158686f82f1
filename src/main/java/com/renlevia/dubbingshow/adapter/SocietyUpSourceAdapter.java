/*
 * Lists a society's uploaded source items, each row showing a cover image, title, dubbing count, a
 * pair of gender icons and a type badge, with a FooterView row added while canLoadMore is set.
 * Taps go to OnEventListener: the image frame opens a preview, and the dubbing area starts dubbing
 * after an SD card check. When isAdmin is true, a long press on a row asks for confirmation and
 * then posts a delete request carrying societyid and the item's video id. On a successful reply
 * the item is removed from mList, the list is redrawn and toRefresh is called.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyDeleteSourceParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyUpSourceAdapter extends MyBaseAdapter<UpdateSourceItem> {
    /**
     * Receives the preview, dubbing and refresh requests; the frame click and the post-delete call
     * check it for null, but the dubbing click calls it directly, so it must be non-null for
     * dubbing.
     */
    private OnEventListener onEventListener;
    /**
     * Society id sent, as a string, with every delete request.
     */
    private int societyid;
    /**
     * Changes who may delete; the flag is read when a long press happens, so rows already bound
     * follow the new value without being redrawn.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
    boolean isAdmin;
    public SocietyUpSourceAdapter(Context context,int societyid,boolean isAdmin, OnEventListener onEventListener) {
        super(context);
        this.societyid = societyid;
        this.isAdmin = isAdmin;
        this.onEventListener = onEventListener;
    }

    /**
     * Casts the base adapter's item to UpdateSourceItem so callers need no cast.
     */
    public UpdateSourceItem getItem(int position) {
        return (UpdateSourceItem) super.getItem(position);
    }

    @Override
    public int getCount() {
        // One extra footer row is counted while more pages can be loaded.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When canLoadMore is set, getCount adds a footer row, and that last list position is
        // drawn as the FooterView.
        if (canLoadMore && position + 1 == getCount()) {
            convertView = new FooterView(mContext);
        } else {
            // A recycled view is reused only if it holds imgSource; a recycled FooterView lacks it
            // and so forces a fresh inflate of update_source_item.
            if (convertView == null || convertView.findViewById(R.id.imgSource) == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.update_source_item,
                        null);
            }
            final UpdateSourceItem sourceInfo = mList.get(position);
            ImageView ivGirl = (ImageView) convertView.findViewById(R.id.iv_girl);
            ImageView ivBy = (ImageView) convertView.findViewById(R.id.iv_boy);
            ImageView ivSource = (ImageView) convertView.findViewById(R.id.imgSource);
            ImageView imgPreview = (ImageView) convertView.findViewById(R.id.imgPreview);
            FrameLayout frame = (FrameLayout) convertView.findViewById(R.id.frame);
            TextView tvSourceTitle = (TextView) convertView.findViewById(R.id.txtSourceTitle);
            TextView tvSourceFrom = (TextView) convertView.findViewById(R.id.txtSourceFrom);
            LinearLayout source_film_container = (LinearLayout) convertView.findViewById(R.id.source_film_container);

            imgPreview.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(sourceInfo.getImgurl(), ivSource,
                    ImageOpiton.getFailLoadBG_Reset());

            tvSourceTitle.setText(sourceInfo.getTitle());// 资源名称
            // is_check equal to 1 puts the included icon left of the title; any other value clears
            // the drawables, which a recycled row would otherwise keep.
            if(sourceInfo.getIs_check()==1){
                tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_included_title, 0 , 0, 0);
            }else{
                tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            tvSourceFrom.setText("配音：" + sourceInfo.getCount() + " 次");// 资源使用量

            // Gender 0 hides the icon container. Any other value shows it and first restores the
            // default drawables (woman icon on ivGirl, man icon on ivBy), because cases 3 and 4
            // below swap one of them and a recycled row would keep that swap.
            if (sourceInfo.getGender() == 0) {
                source_film_container.setVisibility(View.GONE);
            } else {
                source_film_container.setVisibility(View.VISIBLE);
                ivGirl.setImageResource(R.drawable.sucaiku_icon_woman);
                ivBy.setImageResource(R.drawable.sucaiku_icon_man);
            }

            // Worked cases: 1 shows only ivBy, 2 only ivGirl, 3 shows both with ivGirl switched to
            // the man icon so two man icons appear, 4 shows both with ivBy switched to the woman
            // icon so two woman icons appear, 5 shows both with the defaults; 0 and any other
            // value hide both.
            switch (sourceInfo.getGender()) {
                case 1:
                    ivBy.setVisibility(View.VISIBLE);
                    ivGirl.setVisibility(View.GONE);
                    break;
                case 2:
                    ivGirl.setVisibility(View.VISIBLE);
                    ivBy.setVisibility(View.GONE);
                    break;
                case 3:
                    ivGirl.setVisibility(View.VISIBLE);
                    ivBy.setVisibility(View.VISIBLE);
                    ivGirl.setImageResource(R.drawable.sucaiku_icon_man);
                    break;
                case 4:
                    ivGirl.setVisibility(View.VISIBLE);
                    ivBy.setVisibility(View.VISIBLE);
                    ivBy.setImageResource(R.drawable.sucaiku_icon_woman);
                    break;
                case 5:
                    ivGirl.setVisibility(View.VISIBLE);
                    ivBy.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivGirl.setVisibility(View.GONE);
                    ivBy.setVisibility(View.GONE);

                    break;
            }

            ((TextView)convertView.findViewById(R.id.textTip)).setVisibility(View.VISIBLE);
            ((TextView)convertView.findViewById(R.id.textTip)).setVisibility(View.GONE);
            // This adapter keeps no ViewHolder, so the row's tag carries the item's video id
            // instead.
            convertView.setTag(sourceInfo.getVideoid());

            // Type 0 gets the dubbing badge; every other type gets the heyan badge.
            if (sourceInfo.getType() == 0) {
                convertView.findViewById(R.id.imgTip).setBackgroundResource(
                        R.drawable.space_button_dub);
            } else {
                convertView.findViewById(R.id.imgTip).setBackgroundResource(
                        R.drawable.space_icon_heyan);
            }

            convertView.findViewById(R.id.dubbing_container).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dubbing needs external storage, so without an SD card a tip is shown
                            // and the listener is not called.
                            if (!CommonUtils.isSDCardAvailable()) {
                                CommonUtils.showTipInfo(mContext,
                                        mContext.getString(R.string.err_no_sdcard));
                                return;
                            }
                            // The item is looked up by the captured position at click time, not
                            // taken from the bound item.
                            final UpdateSourceItem sourceInfo = mList.get(position);
                            MobclickAgent.onEvent(mContext, "dubbing1", "空间配音按钮");
                            onEventListener.toStartActivityForResult(sourceInfo);
                        }
                    });
            imgPreview.setVisibility(View.VISIBLE);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        UpdateSourceItem sourceInfo = mList.get(position);
                        Log.i("sourceInfo", "" + sourceInfo.getVideoid());
                        onEventListener.startPreviewMaterialActivity(sourceInfo);
                    }
                }
            });

            // Only the last counted position hides the separator. While canLoadMore is set that
            // position is the footer, handled above, so every data row keeps its line; with 5
            // items and nothing more to load, position 4 hides it.
            if (position == this.getCount() - 1) {
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }

// 长按删除图
            frame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // isAdmin is checked at long-press time; the listener returns true either way,
                    // so the long press is consumed and no click follows it.
                    if(isAdmin)
                    deleteSource(sourceInfo);
                    return true;
                }
            });
            convertView.findViewById(R.id.dubbing_container).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(isAdmin)
                    deleteSource(sourceInfo);
                    return true;
                }
            });
            // The same handler is set on the frame, the dubbing area and the whole row, because
            // the clickable child areas take their own long presses and would otherwise never
            // reach the row's listener.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(isAdmin)
                    deleteSource(sourceInfo);
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * 删除素材
     */
    private void deleteSource(final UpdateSourceItem sourceInfo) {
        // Nothing is sent until the user confirms; the confirm callback builds the request from
        // societyid and the item's video id.
        DialogUtil.showMyDialog(mContext, "提示", "你确定要删除该素材吗？",
                "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        SocietyDeleteSourceParam param = new SocietyDeleteSourceParam(String.valueOf(societyid),sourceInfo.getVideoid());

                        HttpHelper.exePostUrl(mContext, HttpConfig.POST_UNION_SOURCE_DELETE,
                                param, new HandleServerErrorHandler(
                                mContext, true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // DialogUtil.dismiss runs on every successful HTTP reply, whether
                                // or not the body reports success.
                                DialogUtil.dismiss();
                                ApiModel model = Json.get().toObject(response.toString(),
                                        ApiModel.class);
                                // A null model, or one whose isSuccess is false, leaves the list
                                // unchanged and shows no toast here.
                                if (model != null && model.isSuccess()) {
                                    Toast.makeText(mContext, "删除成功",
                                            Toast.LENGTH_SHORT).show();
                                    // List.remove(Object) matches by equals rather than position;
                                    // the local redraw happens before toRefresh lets the owner
                                    // reload.
                                    mList.remove(sourceInfo);
                                    notifyDataSetChanged();
                                    if(onEventListener!=null){
                                        onEventListener.toRefresh();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                // Failures go only to the HandleServerErrorHandler base; the list
                                // is left as it was.
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                            }
                        });
                    }
                });
    }

    public interface OnEventListener {
        /**
         * 跳转到素材预览界面
         */
        void startPreviewMaterialActivity(UpdateSourceItem sourceInfo);

        /**
         * 跳到配音
         * @param sourceInfo
         */
        void toStartActivityForResult(UpdateSourceItem sourceInfo);

        /**
         * Called after a delete succeeds and the item has been removed locally.
         */
        void toRefresh();
    }

}
