/*
 * Looks up the six views AttentionLiveView needs in the given source by resource id and stores
 * each one, cast to its widget type, in the matching target field; unbind clears those fields
 * again. bind must run before the target reads any of these fields, and after unbind they are null
 * until bind runs again.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds the required views by id onto the view's fields.
 */
@SuppressWarnings("ALL")
public class AttentionLiveView$$ViewBinder<T extends AttentionLiveView>
implements ButterKnife.ViewBinder<T>
{
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    
    // findRequiredView throws if the id is absent from source, and castView throws if the found
    // view is not of the field's type; the quoted text names the field in that error, so a failure
    // points at the field that could not be bound.
    view = (View) finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field \'circlesDetailPtrFrame\'");
    target.circlesDetailPtrFrame = (PtrFrameLayout) finder.castView(view, R.id.circles_detail_ptr_frame, "field \'circlesDetailPtrFrame\'");
    view = (View) finder.findRequiredView(source, R.id.load_more_list_view_container, "field \'loadMoreListViewContainer\'");
    target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field \'loadMoreListViewContainer\'");
    view = (View) finder.findRequiredView(source, R.id.listview, "field \'listview\'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field \'listview\'");
    view = (View) finder.findRequiredView(source, R.id.noNetContainer_live, "field \'noNetContainerLive\'");
    target.noNetContainerLive = (RelativeLayout) finder.castView(view, R.id.noNetContainer_live, "field \'noNetContainerLive\'");
    view = (View) finder.findRequiredView(source, R.id.btnReload, "field \'btnReload\'");
    target.btnReload = (TextView) finder.castView(view, R.id.btnReload, "field \'btnReload\'");
    view = (View) finder.findRequiredView(source, R.id.attention_live_empty, "field \'attentionLiveEmpty\'");
    target.attentionLiveEmpty = (LinearLayout) finder.castView(view, R.id.attention_live_empty, "field \'attentionLiveEmpty\'");
  }  

  @Override
  public void unbind(T target)
  {
    // Only the field references are dropped; the views themselves and the layout are left as they
    // are.
    target.circlesDetailPtrFrame = null;
    target.loadMoreListViewContainer = null;
    target.listview = null;
    target.noNetContainerLive = null;
    target.btnReload = null;
    target.attentionLiveEmpty = null;
  }
}
