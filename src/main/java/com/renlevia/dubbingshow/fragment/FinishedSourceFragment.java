/*
 * Shows the downloaded-source screen inside a SourceListActivity2 host. onCreate copies ccode,
 * topicid, topictitle and the back button from the host, and onCreateView then inflates the layout
 * and binds its views through findViewById. The list and the empty-state layout are held in static
 * fields, so every new view creation replaces what other classes read through them.
 */
package com.renlevia.dubbingshow.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.SourceListActivity2;

/**
 * 已下载
 */

public class FinishedSourceFragment extends Fragment {
    private int topicid;
    public static PullToRefreshListView listView;
    private DubbingShowApplication mDubbingShowApplication;
    private Context context;
    public static LinearLayout nocollectsource;
    public static boolean isDelete = false;
    private RelativeLayout bottom;
    private TextView toDelete, allDelete;
    private int ccode, state;
    private String topictitle;
    private TextView cancle, btnBack;
    private View view;
    private ImageView ivDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read through a cast to SourceListActivity2, which throws
        // ClassCastException if the fragment is attached to any other activity.
        ccode = ((SourceListActivity2) getActivity()).getCcode();
        topicid = ((SourceListActivity2) getActivity()).getTopicid();
        topictitle = ((SourceListActivity2) getActivity()).getTopictitle();
        btnBack = ((SourceListActivity2) getActivity()).getBtnBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because the parent is null, the layout root's own layout parameters are not applied. The
        // view is kept in a field so that findViewById can search it afterwards.
        view = inflater.inflate(R.layout.fragment_finished_source, null);
        // Context and application are both taken from the host here, after onCreate has already
        // read its values.
        context = getActivity();
        mDubbingShowApplication = (DubbingShowApplication) ((SourceListActivity2) getActivity())
                .getApplication();
        findViewById();
        setListener();
        return view;
    }

    private void setListener() {

    }

    private void findViewById() {
        listView = (PullToRefreshListView) view
                .findViewById(R.id.lvSourceList);
        nocollectsource = (LinearLayout) view
                .findViewById(R.id.nodownloadsource);
        bottom = (RelativeLayout) view.findViewById(R.id.bottom);
        toDelete = (TextView) view.findViewById(R.id.toDelete);
        allDelete = (TextView) view.findViewById(R.id.deleteAll);
        // The empty-state layout starts hidden, whatever the list later holds.
        nocollectsource.setVisibility(View.GONE);


    }
}
