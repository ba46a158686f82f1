/*
 * Binds TopTagView's annotated fields to the views of its inflated layout, in the binder form
 * ButterKnife uses. bind looks up each id in source through the Finder, casts the view to the
 * field's type and stores it on the target; unbind clears the same sixteen fields.
 * ButterKnife.bind(this, view) in TopTagView.init runs bind, so the fields are set before
 * setListener or any setter touches them.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class TopTagView$$ViewBinder<T extends TopTagView> implements ButterKnife.ViewBinder<T> {
	    @Override
	    public void bind(final ButterKnife.Finder finder, T target, Object source) {

	        View view;
	        view = (View) finder.findRequiredView(source, R.id.tab1, "field 'tab1'");
	        // castView checks the found view against the field's type, so a layout whose tab1 is
	        // not a TextView fails here during binding rather than later in use.
	        target.tab1 = (TextView) finder.castView(view, R.id.tab1, "field 'tab1'");
	        view = (View) finder.findRequiredView(source, R.id.tab1_point, "field 'tab1Point'");
	        target.tab1Point = (ImageView) finder.castView(view, R.id.tab1_point, "field 'tab1Point'");
	        view = (View) finder.findRequiredView(source, R.id.tab1_count, "field 'tab1Count'");
	        target.tab1Count = (TextView) finder.castView(view, R.id.tab1_count, "field 'tab1Count'");
	        view = (View) finder.findRequiredView(source, R.id.tab2, "field 'tab2'");
	        target.tab2 = (TextView) finder.castView(view, R.id.tab2, "field 'tab2'");
	        view = (View) finder.findRequiredView(source, R.id.tab2_point, "field 'tab2Point'");
	        target.tab2Point = (ImageView) finder.castView(view, R.id.tab2_point, "field 'tab2Point'");
	        view = (View) finder.findRequiredView(source, R.id.tab2_count, "field 'tab2Count'");
	        target.tab2Count = (TextView) finder.castView(view, R.id.tab2_count, "field 'tab2Count'");
	        view = (View) finder.findRequiredView(source, R.id.tab3, "field 'tab3'");
	        target.tab3 = (TextView) finder.castView(view, R.id.tab3, "field 'tab3'");
	        view = (View) finder.findRequiredView(source, R.id.tab3_point, "field 'tab3Point'");
	        target.tab3Point = (ImageView) finder.castView(view, R.id.tab3_point, "field 'tab3Point'");
	        view = (View) finder.findRequiredView(source, R.id.tab3_count, "field 'tab3Count'");
	        target.tab3Count = (TextView) finder.castView(view, R.id.tab3_count, "field 'tab3Count'");
	        view = (View) finder.findRequiredView(source, R.id.tabContainer, "field 'tabContainer'");
	        target.tabContainer = (LinearLayout) finder.castView(view, R.id.tabContainer, "field 'tabContainer'");
	        // indicator is declared as a plain View, so it is assigned directly without a cast;
	        // viewBottom below is handled the same way.
	        target.indicator = (View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
	        view = (View) finder.findRequiredView(source, R.id.rl_tag1, "field 'rlTag1'");
	        target.rlTag1 = (RelativeLayout) finder.castView(view, R.id.rl_tag1, "field 'rlTag1'");
	        view = (View) finder.findRequiredView(source, R.id.rl_tag2, "field 'rlTag2'");
	        target.rlTag2 = (RelativeLayout) finder.castView(view, R.id.rl_tag2, "field 'rlTag2'");
	        view = (View) finder.findRequiredView(source, R.id.rl_tag3, "field 'rlTag3'");
	        target.rlTag3 = (RelativeLayout) finder.castView(view, R.id.rl_tag3, "field 'rlTag3'");
	        view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
	        target.rlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'rlTop'");
	        target.viewBottom = (View) finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
	    }

	    @Override
	    public void unbind(T target) {
	        target.tab1 = null;
	        target.tab1Point = null;
	        target.tab1Count = null;
	        target.tab2 = null;
	        target.tab2Point = null;
	        target.tab2Count = null;
	        target.tab3 = null;
	        target.tab3Point = null;
	        target.tab3Count = null;
	        target.tabContainer = null;
	        target.indicator = null;
	        target.rlTag1 = null;
	        target.rlTag2 = null;
	        target.rlTag3 = null;
	        target.rlTop = null;
	        target.viewBottom = null;
	    }

}
