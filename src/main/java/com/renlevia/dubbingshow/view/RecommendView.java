/*
 * Shows recommendations in a CycleScrollView, together with the first item's name and one point
 * indicator per item. onCreate needs the inflated children, because it looks them up with
 * findViewById. It always attaches the adapter, but it builds the name and the indicators only for
 * a non-empty list.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.RecommendAdapter;
import com.renlevia.dubbingshow.entity.Recommend;

import java.util.List;

public class RecommendView extends RelativeLayout {
	
	Context mContext;
	List<Recommend> mRecommendList;
	CycleScrollView mCycleScrollView;
	LinearLayout mPointController;
	TextView mrRecommendName;
	
	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 
	 * @param recommendList
	 */
	public void onCreate(List<Recommend> recommendList){
		
		mRecommendList = recommendList;
		
		mCycleScrollView = (CycleScrollView) findViewById(R.id.cycle_scrollview);
		// The adapter is attached even for a null or empty list, so data arriving later can fill
		// the same scroller.
		RecommendAdapter recommendAdapter = new RecommendAdapter(recommendList,mCycleScrollView,mContext);
		mCycleScrollView.setAdapter(recommendAdapter);
		
		//在这里不初始化,等有数据之后再做
		if (recommendList == null || recommendList.size() == 0) 
			return;
		
		/**获得推荐项名字**/
		Recommend recommend = recommendList.get(0); 
		mrRecommendName = (TextView) findViewById(R.id.recommend_name);
		mrRecommendName.setText(recommend.name);
		
		/**点控制器**/
		mPointController = (LinearLayout) findViewById(R.id.point_controller);
		// Indicators are appended without clearing, so each call to onCreate adds another full
		// row.
		for (int i = 0; i < recommendList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setBackgroundResource(R.drawable.home_icon_point);
			mPointController.addView(imageView);
		}
		//初始时第一项被选中
		mPointController.getChildAt(0).setSelected(true);
	}

}
