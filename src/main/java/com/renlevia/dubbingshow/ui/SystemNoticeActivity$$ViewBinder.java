/*
 * Copies the views this screen needs from the layout into the activity's fields, and clears those
 * fields again. bind looks up twelve ids in the source and casts each view to its field's type
 * before storing it on the target. unbind sets the same twelve fields back to null. bind must run
 * after the layout is in place and before any of these fields is read. After unbind, the target
 * holds no reference to these views.
 */
package com.renlevia.dubbingshow.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;

public class SystemNoticeActivity$$ViewBinder<T extends com.renlevia.dubbingshow.ui.SystemNoticeActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls reuses one local view. findRequiredView looks the id up in source and
     * throws if it is absent, naming the field in the message. castView then casts the view to the
     * type of the field it is assigned to. The pairs are independent of each other, so their order
     * only affects which missing id is reported first.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
        target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
        view = finder.findRequiredView(source, R.id.nogroupnotice, "field 'nogroupnotice'");
        target.nogroupnotice = finder.castView(view, R.id.nogroupnotice, "field 'nogroupnotice'");
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.btnClear, "field 'btnClear'");
        target.btnClear = finder.castView(view, R.id.btnClear, "field 'btnClear'");
        view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
        target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
        target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
        view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
        target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    }

    /**
     * Clears every field that bind set. After this, the target keeps no reference to these views,
     * and reading any of them gives null.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.xrefreshview = null;
        target.nogroupnotice = null;
        target.btnBack = null;
        target.txtTitle = null;
        target.btnClear = null;
        target.dialogBgView = null;
        target.icon = null;
        target.loadingContainer = null;
        target.noNet = null;
        target.btnReload = null;
        target.noNetContainer = null;
    }
}
