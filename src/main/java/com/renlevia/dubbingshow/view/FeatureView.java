/*
 * Shows a grid of feature channels that starts hidden and routes each tap to a channel screen
 * while logging analytics events. init inflates the layout into this frame and binds the grid; the
 * caller then supplies a ChannelAdapter with setAdapter and data with setImgUrlList and
 * setFeatureList. showFeatureList copies image URLs onto the items, makes the view visible and
 * refreshes the adapter. The click handler reads the same featureList by position, so the adapter
 * must present that list in the same order.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.channel.ChannelDetailActivity;
import com.renlevia.dubbingshow.adapter.ChannelAdapter;
import com.renlevia.dubbingshow.entity.FeatureItem;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeatureView extends FrameLayout {

	private static final String TAG = "FeatureView";
	private List<FeatureItem> featureList = new ArrayList<FeatureItem>();
	private List<String> imgUrlList = new ArrayList<String>();
	private ChannelAdapter adapter;
	@Bind(R.id.grid_view)
    GridView gridView;
    private DisplayImageOptions options;
    Context mContext;

    public FeatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureView(Context context) {
        super(context);
        init(context);
    }
    
	public ChannelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ChannelAdapter adapter) {
		this.adapter = adapter;
		gridView.setAdapter(adapter);
	}

	private void init(Context context) {
    	mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout directly under the frame.
        View view = mInflater.inflate(R.layout.feature_view, this);
        ButterKnife.bind(this,view);
        initView();
    }

    private void initView() {
    	options = ImageOpiton.getFailLoadBG();
    	// adapter is still null at this point, so the grid stays empty until setAdapter is called.
    	gridView.setAdapter(adapter);
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The grid position indexes featureList directly; a featureList shorter than the
				// adapter's item count would throw here.
				FeatureItem featureItem = featureList.get(i);
				int ccode = featureItem.getType();
				// Type -2 opens ChannelDetailActivity with no extras; every other type goes
				// through the channel branch below.
				if (ccode == -2) {
					MobclickAgent.onEvent(mContext, "home_page", "更多频道");
					Intent intent = new Intent(mContext, ChannelDetailActivity.class);
					mContext.startActivity(intent);
				} else {
					// 友盟事件统计
					switch (ccode) {
						case 0:
							MobclickAgent.onEvent(mContext, "home_page", "方言");
							break;
						case 1:
							MobclickAgent.onEvent(mContext, "home_page", "恶搞");
							break;
						case 2:
							MobclickAgent.onEvent(mContext, "home_page", "模仿");
							break;
						case 3:
							MobclickAgent.onEvent(mContext, "home_page", "动漫");
							break;
						case 4:
							MobclickAgent.onEvent(mContext, "home_page", "表演");
							break;
						case 5:
							MobclickAgent.onEvent(mContext, "home_page", "英语");
							break;
						case 6:
							MobclickAgent.onEvent(mContext, "home_page", "演唱");
							break;
						case 7:
							MobclickAgent.onEvent(mContext, "home_page", "日语");
							break;
						case 8:
							MobclickAgent.onEvent(mContext, "home_page", "朗诵");
							break;
						case 9:
							MobclickAgent.onEvent(mContext, "home_page", "解说");
							break;
						case 10:
							MobclickAgent.onEvent(mContext, "home_page", "童声");
							break;
						case 11:
							MobclickAgent.onEvent(mContext, "home_page", "新闻");
							break;
						case 12:
							MobclickAgent.onEvent(mContext, "home_page", "达人");
							break;
						case 13:
							MobclickAgent.onEvent(mContext, "home_page", "名人");
							break;
						case 14:
							MobclickAgent.onEvent(mContext, "home_page", "社团");
							break;
						default:break;
					}
					MobclickAgent.onEvent(mContext, "detail", "进入频道");
					// Type 0 needs an area. With no currentArea the user is sent to AreaActivity,
					// flagged NO_HISTORY so it is not kept on the back stack once left; with an
					// area set, the channel opens with the area id as acode.
					if (ccode == 0 && DubbingShowApplication.getInstance().currentArea == null) {
						Intent intent = new Intent(mContext, AreaActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, ChannelActivity.class);
						intent.putExtra("title", featureItem.getTitle());
						intent.putExtra("ccode", ccode);
						if (ccode == 0 && DubbingShowApplication.getInstance().currentArea != null) {
							intent.putExtra("acode", DubbingShowApplication.getInstance().currentArea.getId());
						}
						mContext.startActivity(intent);
					}
				}
			}
		});
    	// Hidden until setFeatureList supplies a non-empty list.
    	this.setVisibility(View.GONE);
    }
    
    public void setImgUrlList(List<String> imgUrlList) {
    	this.imgUrlList = imgUrlList;
    }
    
    /**
     * Call setImgUrlList first: the URLs are applied only inside showFeatureList, so URLs set
     * afterwards reach the items only on the next setFeatureList.
     */
    public void setFeatureList(List<FeatureItem> featureList) {
    	this.featureList = featureList;
    	showFeatureList();
    }
    
    private void showFeatureList() {
    	if (featureList == null || featureList.size() == 0) {
    		FeatureView.this.setVisibility(View.GONE);
    	}else {
    		if (imgUrlList != null) {
    			int len = featureList.size();
    			// URLs are assigned by position and only when both lists are the same length; for
    			// example, 4 items with 3 URLs leave all 4 items with their existing image URLs.
    			if (len == imgUrlList.size()) {
    				for (int i = 0; i < len; i++) {
    	    			FeatureItem featureItem = featureList.get(i);
    	    			featureItem.setImg_url(imgUrlList.get(i));
    	    		}
    			}
    		}
    		FeatureView.this.setVisibility(View.VISIBLE);
    		if (adapter != null) {
    			adapter.notifyDataSetChanged();
    		}
    	}
    }
}
