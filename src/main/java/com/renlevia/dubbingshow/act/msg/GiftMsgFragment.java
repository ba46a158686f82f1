/*
 * Shows one kind of notice as a single-page list. setPara fixes the owning activity, the notice
 * type and whether to load when the view is created. onCreateView builds the ListView with an
 * adapter over the shared list, and refresh fetches page zero and replaces the list's contents.
 * After each load the activity gets the item count for that type's tab, and taps on comment-type
 * rows are handed to it to open a reply.
 */
package com.renlevia.dubbingshow.act.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.DynamicAdapter;
import com.renlevia.dubbingshow.entity.DynamicItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.IListViewItemClick;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GiftMsgActivity 的一页：某一类消息（MyNotices 的 type：4 金币礼物、5 钻石礼物、1 作品评论、3 帖子评论）。
 * 评论类的消息点一下可以回复。
 */
public class GiftMsgFragment extends BaseFragment implements IListViewItemClick {

    private GiftMsgActivity mActivity;
    private int type;
    private boolean loadOnCreate;
    private ListView listView;
    private DynamicAdapter adapter;
    /**
     * The adapter is given this same instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private final List<DynamicItem> list = new ArrayList<DynamicItem>();

    /**
     * @param loadOnCreate 显示出来时就加载（否则等 refresh）
     */
    public void setPara(GiftMsgActivity activity, int type, boolean loadOnCreate) {
        this.mActivity = activity;
        this.type = type;
        this.loadOnCreate = loadOnCreate;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new DynamicAdapter(getActivity(), list, this);
        adapter.setCanLoadMore(false);
        listView.setAdapter(adapter);
        if (loadOnCreate) {
            refresh();
        }
        return listView;
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        AppSdk sdk = AppSdk.getInstance();
        // Does nothing before onCreateView or without a signed-in user, so a refresh called too
        // early is lost unless loadOnCreate is set.
        if (listView == null || sdk.getUser() == null || sdk.getUserid() <= 0) {
            return;
        }
        // For example, type 4 and user 12 give "&nid=0&type=4&uid=12&token=" followed by the
        // token; the key passed next for the same call is "12|4|0".
        String url = HttpConfig.MYNOTICES + "&nid=0&type=" + type + "&uid=" + sdk.getUserid() + "&token=" + sdk.getToken();
        HttpClient.get(url, sdk.getUserid() + "|" + type + "|0", null, new HandleOldServerErrorHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                list.clear();
                list.addAll(Util.praseDynamicResponse(getActivity(), response.optJSONArray("data")));
                adapter.notifyDataSetChanged();
                if (mActivity != null) {
                    mActivity.setTab(type, list.size());
                }
            }
        });
    }

    @Override
    public void onListViewItemClick(View parent, View view, int position, int id) {
        // The request reaches showComment only when all of these hold: the adapter reports id -1,
        // the type is 1 or 3, and the position still falls inside the list.
        if (id == -1 && mActivity != null && (type == 1 || type == 3) && position < list.size()) {
            mActivity.showComment(list.get(position));
        }
    }
}
