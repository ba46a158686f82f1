/*
 * Shows a centred popup grid of channels over the activity and passes the one picked to a
 * listener. The popup is built on the first show and reused after that; later calls only swap the
 * adapter's list. A background view from the caller is made visible on show and hidden on each
 * closing path. Closing by item, close icon or root tap goes through dismiss; other closings reach
 * dismiss through the dismiss listener.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ChannelAdapter;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.evsavio.appsdk.modle.channel.ChannelItem;

import java.util.List;

/**
 * 点击更多频道 显示的PopupWindow封装
 */
public class MoreChannelPopWindow
{
    private Activity            mActivity;
    private PopupWindow         mPopupWindow;
    private List<ChannelItem>   mFeatureItemList;
    private View mBgView;

    public MoreChannelPopWindow(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The background view is stored only here, so dismiss needs show to have run first.
     */
    public void show(List<ChannelItem> featureItemList,View bgview)
    {
    	mBgView = bgview;
    	mBgView.setVisibility(View.VISIBLE);
        this.mFeatureItemList = featureItemList;
        if (mPopupWindow == null)
        {
            View rootView = LayoutInflater.from(mActivity).inflate(R.layout.more_channel_popupwindow, null);
            // Fixed popup size of 300 by 430 dp, converted to pixels for this activity.
            mPopupWindow = new PopupWindow(rootView, DimenUtil.dip2px(mActivity, 300f), DimenUtil.dip2px(mActivity, 430f));

            GridView gridView = (GridView) rootView.findViewById(R.id.channel_gv);
            ImageView close = (ImageView) rootView.findViewById(R.id.close);

            channelAdapter = new ChannelAdapter(mActivity, featureItemList);
            gridView.setAdapter(channelAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    if (onChooseChannelListener != null)
                    {
                        // Reads mFeatureItemList, which each show replaces, so the item reported
                        // comes from the list shown last.
                        onChooseChannelListener.onChooseChannel(mFeatureItemList.get(i));
                    }
                    dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismiss();
                }
            });
            // Taps on the root area outside the grid and the close icon also close the popup.
            rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            // Sends any closing of the popup, outside touches included, through dismiss so the
            // background view is hidden as well.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                	dismiss();
                }
            });
            // A background drawable lets the outside-touch setting above take effect on platform
            // versions that ignore it without one.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        } else {
        	// On later shows the existing adapter only takes the new list and refreshes the grid.
        	channelAdapter.setList(featureItemList);
        	channelAdapter.notifyDataSetChanged();
        }
        // Failures while showing, such as an activity window that is not yet attached, are printed
        // instead of thrown.
        try {
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public boolean isShowing(){
       // False until the first show has built the popup.
       return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    /**
     * Created together with the popup on the first show.
     */
    ChannelAdapter channelAdapter;
    public OnChooseChannelListener onChooseChannelListener;
    public void setOnChooseChannelListener(OnChooseChannelListener _onChooseChannelListener){
        onChooseChannelListener =_onChooseChannelListener;
    }
    public interface OnChooseChannelListener{
        void onChooseChannel(ChannelItem channelItem);
    }

    private void setWindowAlpha(float alpha)
    {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams wl  =window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }


    public void dismiss(){
        if(mPopupWindow !=null)
            mPopupWindow.dismiss();
        mBgView.setVisibility(View.GONE);
    }
}
