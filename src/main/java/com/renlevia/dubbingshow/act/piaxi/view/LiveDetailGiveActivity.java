/*
 * Shows a grid of gifts sent for one object, fetched from the server and drawn by GiveAdapter.
 * onCreate reads the object's ids and name from the launching intent, builds the grid and title,
 * wires the back and reload buttons, then starts the request. The request's handler switches
 * between the loading view, the no-network view and the grid, and the reload button repeats the
 * same request. mList is shared between the adapter and the handler, which adds to it.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.GiveAdapter;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.detail.DetailGiveItem;
import com.evsavio.appsdk.modle.detail.DetailGiveModel;
import com.evsavio.appsdk.modle.detail.DetailGiveParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiveDetailGiveActivity extends BaseActivity {

    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    private TextView title;
    @Bind(R.id.back)
    TextView back;

    private String objname;
    private long objectId;
    private long objectUserId;
    private int sendUserId;

    /**网络请求相关*/
    private List<DetailGiveItem> mList = new ArrayList<>();
    private GridView gridView;
    private GiveAdapter giveAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail_give);
        // Binding must come before setListen, which sets listeners on the bound back and btnReload
        // fields.
        ButterKnife.bind(this);

        // initData fills the ids before initView uses objname and before the request uses the ids,
        // and initView creates giveAdapter before any response can reach it.
        initData();
        initView();
        setListen();
        loadMySocietyData();
    }

    private void setListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMySocietyData();
            }
        });
    }

    private void initData() {
        objname = getIntent().getStringExtra("objname");
        // Missing numeric extras default to 0, which is passed to the request unchanged.
        objectId = getIntent().getLongExtra("objectId", 0);
        objectUserId = getIntent().getLongExtra("objectUserId", 0);
        sendUserId = getIntent().getIntExtra("sendUserId", 0);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.grid);
        // mList is passed to the adapter, and the success handler adds to mList and then calls
        // notifyDataSetChanged on this adapter.
        giveAdapter = new GiveAdapter(LiveDetailGiveActivity.this,mList);
        gridView.setAdapter(giveAdapter);

        title.setText(objname + "赠送");

    }

    /**
     * While this is false, each request start shows the loading view.
     */
    private boolean isFirstLoad = false;

    private void loadMySocietyData() {
        // Every request sends a final value of 1 together with the three ids from the intent.
        DetailGiveParam mDetailGiveParam = new DetailGiveParam(objectId,objectUserId,sendUserId,1);
        HttpHelper.exeGet(LiveDetailGiveActivity.this, HttpConfig.GET_SEND_GIFT, mDetailGiveParam, new TipsViewHandler(getBaseContext()) {

            @Override
            public void onStart() {
                super.onStart();
                // Hiding noNetContainer first means a reload from the no-network view clears that
                // view before the new response arrives.
                noNetContainer.setVisibility(View.GONE);
                if(!isFirstLoad){
                    loadingContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DetailGiveModel mDetailGiveModel = Json.get().toObject(response.toString(), DetailGiveModel.class);
                    logd(String.valueOf(mDetailGiveModel));
                    // The loading and no-network views are hidden only when the model reports a
                    // result. An empty or null data list leaves the grid unchanged. Any other response
                    // brings the no-network view with its reload.
                    if(mDetailGiveModel != null && mDetailGiveModel.hasResult()){
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.GONE);
                        List<DetailGiveItem> temList = mDetailGiveModel.data;
                        if(temList != null && temList.size() > 0){
                            // Items are appended rather than replacing earlier ones, so each
                            // successful reload adds its items after those already shown.
                            mList.addAll(temList);
                            giveAdapter.notifyDataSetChanged();
                        }
                    }else{
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.VISIBLE);
            }
        });
    }
}
