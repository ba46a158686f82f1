/*
 * Binds ActivityListActivity's annotated views for ButterKnife. bind finds each required view in
 * source, casts it and stores it in the target's field. It also gives back and ceshi click
 * listeners that call the target's onClick. unbind clears those same four fields.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;

@SuppressWarnings("ALL")
public class ActivityListActivity$$ViewBinder<T extends ActivityListActivity>
implements ButterKnife.ViewBinder<T>
{
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    
    // findRequiredView throws if the id is missing, and the quoted description names the field in
    // that error.
    view = (View) finder.findRequiredView(source, R.id.title, "field \'title\'");
    target.title = (TextView) finder.castView(view, R.id.title, "field \'title\'");
    view = (View) finder.findRequiredView(source, R.id.back, "field \'back\' and method \'onClick\'");
    target.back = (TextView) finder.castView(view, R.id.back, "field \'back\'");
    // A debouncing listener drops clicks that come too soon after one it has already passed on.
    // Both listeners call the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
        
      }
      
    });
    view = (View) finder.findRequiredView(source, R.id.pullList, "field \'pullList\'");
    target.pullList = (PullToRefreshStaggeredGridView) finder.castView(view, R.id.pullList, "field \'pullList\'");
    view = (View) finder.findRequiredView(source, R.id.ceshi, "field \'ceshi\' and method \'onClick\'");
    target.ceshi = (TextView) finder.castView(view, R.id.ceshi, "field \'ceshi\'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
        
      }
      
    });
  }  

  @Override
  public void unbind(T target)
  {
    // Clearing the fields drops the activity's references to the views, so they must not be used
    // after unbind.
    target.title = null;
    target.back = null;
    target.pullList = null;
    target.ceshi = null;
  }
}
