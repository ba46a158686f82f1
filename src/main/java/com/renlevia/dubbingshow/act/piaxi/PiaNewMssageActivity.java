/*
 * Lists the signed-in user's private-message conversations from the local store in a RecyclerView.
 * Each resume redraws the stored conversations at once. For a signed-in user it then fetches new
 * messages from the server, saves them through NewsActivity.keepNewMessages and redraws again, so
 * the list can change twice per resume.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.act.news.ConverationAdapter;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.ConversationItem;
import com.evsavio.appsdk.modle.user.NewMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间里打开的私信会话列表
 */
public class PiaNewMssageActivity extends BaseActivity {

    private ConverationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; the first real data arrives in onResume.
        adapter = new ConverationAdapter(new ArrayList<ConversationItem>(), this, null);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadConversations();
        if (AppSdk.getInstance().getUserid() > 0) {
            // 同消息页：服务器的新私信先存入本地会话
            MsgUtil.getNewMsg(this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {
                @Override
                public void getData(Object obj) {
                    // The callback's object is cast unchecked to a list of NewMsg.
                    NewsActivity.keepNewMessages((List<NewMsg>) obj);
                    loadConversations();
                }
            });
        }
    }

    private void loadConversations() {
        List<ConversationItem> list = null;
        if (AppSdk.getInstance().getUserid() > 0) {
            list = MsgManager.QueryConversations(String.valueOf(AppSdk.getInstance().getUserid()));
        }
        // A signed-out user and a null query result both show an empty list, so the adapter never
        // receives null.
        adapter.setData(list == null ? new ArrayList<ConversationItem>() : list);
    }
}
