/*
 * Binds the search screen's views to a ChannelSearchActivity. Each view is looked up in the source
 * by resource id, cast to the widget type of its field and stored on the target. Three of the
 * views also get click listeners. Because every lookup is required, bind can only run once the
 * layout holding all nine ids is in place. unbind later clears those same nine fields.
 */
package com.renlevia.dubbingshow.act.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class ChannelSearchActivity$$ViewBinder<T extends ChannelSearchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * finder decides how ids are resolved against source, so the same code can bind from an
     * activity or from a view. Each step reuses the single local view.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method because this view gets a field and a
        // listener. The text only appears in the error raised when the id is missing or the cast
        // fails.
        view = (View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
        target.btnBack = (ImageView) finder.castView(view, R.id.btnBack, "field 'btnBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // btnBack, btnSearch and btnChannelAdd all forward to the same target method, so
                // the target must tell them apart by the view passed in, for example by its id.
                target.doClick(p0);
            }
        });
        // etKeyWord gets only a field and no listener, so its description names just the field.
        view = (View) finder.findRequiredView(source, R.id.et_key_word, "field 'etKeyWord'");
        target.etKeyWord = (CustomEditText) finder.castView(view, R.id.et_key_word, "field 'etKeyWord'");
        view = (View) finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'doClick'");
        target.btnSearch = (TextView) finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnChannelAdd, "field 'btnChannelAdd' and method 'doClick'");
        target.btnChannelAdd = (LinearLayout) finder.castView(view, R.id.btnChannelAdd, "field 'btnChannelAdd'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_list_view, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.search_list_view, "field 'listView'");
        // The cast here needs the layout's view at this id to really be a
        // LoadMoreListViewContainer. A plain layout there fails at bind time, not later.
        view = (View) finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = (View) finder.findRequiredView(source, R.id.search_channel_tip, "field 'searchChannelTip'");
        target.searchChannelTip = (TextView) finder.castView(view, R.id.search_channel_tip, "field 'searchChannelTip'");
        view = (View) finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (LinearLayout) finder.castView(view, R.id.layout, "field 'layout'");
        view = (View) finder.findRequiredView(source, R.id.flag_tip_layout, "field 'flagTipLayout'");
        target.flagTipLayout = (LinearLayout) finder.castView(view, R.id.flag_tip_layout, "field 'flagTipLayout'");
    }

    /**
     * unbind nulls exactly the fields that bind assigned. The click listeners stay attached to the
     * views themselves.
     */
    public void unbind(T target) {
        target.btnBack = null;
        target.etKeyWord = null;
        target.btnSearch = null;
        target.btnChannelAdd = null;
        target.listView = null;
        target.loadMoreListViewContainer = null;
        target.searchChannelTip = null;
        target.layout = null;
        target.flagTipLayout = null;
    }
}
