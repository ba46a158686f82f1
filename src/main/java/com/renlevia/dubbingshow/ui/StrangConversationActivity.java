package com.renlevia.dubbingshow.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.news.ConverationAdapter;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.ConversationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 陌生人的私信会话列表（长按删除会话）
 */
public class StrangConversationActivity extends BaseActivity {

    private ConverationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConverationAdapter(new ArrayList<ConversationItem>(), this, new ConverationAdapter.OnEventListener() {
            @Override
            public void onLongClick(final ConversationItem item, int position) {
                new AlertDialog.Builder(StrangConversationActivity.this).setMessage("删除该会话？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MsgManager.deleteConversation(item);
                                load();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        List<ConversationItem> list = null;
        if (AppSdk.getInstance().getUserid() > 0) {
            list = MsgManager.QueryStrangerConversations(String.valueOf(AppSdk.getInstance().getUserid()));
        }
        adapter.setData(list == null ? new ArrayList<ConversationItem>() : list);
    }
}
