/*
 * Shows in a grid the gifts sent for one dubbing item, identified by ids taken from the launching
 * intent. onCreate binds views, reads the extras, builds the grid over mList, wires the back and
 * reload buttons, then sends one GET request. The callback toggles the loading and no-network
 * overlays and appends parsed items to mList, which the adapter shares, so notifying the adapter
 * refreshes the grid.
 */
package com.renlevia.dubbingshow.act.society;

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

public class DetailGiveActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    private TextView title;
    private GridView gridView;
    /**
     * This list is shared with giveAdapter by reference, and items are only ever added to it, in
     * onSuccess.
     */
    private List<DetailGiveItem> mList = new ArrayList();
    //标题名称
    private String objname;
    //配音ID
    private long objectId;
    //用户ID
    private long objectUserId;
    //所送的人的ID
    private int sendUserId;
    //适配器
    private GiveAdapter giveAdapter;
    //标志
    private boolean isFirstLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail_give);
        // Binding must come before setListen, because the listeners are attached to the bound back
        // and btnReload fields.
        ButterKnife.bind(this);
        // initData runs before initView because the title text is built from objname, and before
        // the request because its parameters come from the extras.
        initData();
        initView();
        setListen();
        // Loading starts last, once giveAdapter exists for the callback to notify.
        loadMySocietyData();
    }

    /**
     * 设置响应事件
     */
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
                // Reload reruns the same request with the same parameters, and any items it
                // returns are appended to mList.
                loadMySocietyData();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        objname = getIntent().getStringExtra("objname");
        // Each missing extra falls back to 0, and that value is passed into the request as is.
        objectId = getIntent().getLongExtra("objectId",0);
        objectUserId=getIntent().getLongExtra("objectUserId",0);
        sendUserId = getIntent().getIntExtra("sendUserId",0);
    }


    /**
     * 初始化布局
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.grid);
        giveAdapter = new GiveAdapter(this, mList);
        gridView.setAdapter(giveAdapter);
        // If the objname extra was absent, Java string concatenation renders the text null before
        // the suffix.
        title.setText(objname+"赠送");
    }

    //加载数据
    private void loadMySocietyData() {
        DetailGiveParam mDetailGiveParam = new DetailGiveParam(objectId,objectUserId,sendUserId,0);
        HttpHelper.exeGet(this, HttpConfig.GET_SEND_GIFT, mDetailGiveParam, new TipsViewHandler(getBaseContext()) {

            @Override
            public void onStart() {
                super.onStart();
                noNetContainer.setVisibility(View.GONE);
                // Nothing in this class sets isFirstLoad to true, so every request start shows the
                // loading overlay, both the first load and each reload.
                if (!isFirstLoad) {
                    loadingContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any exception thrown while parsing or handling the model falls to the catch
                    // below, which swaps the loading overlay for the no-network one.
                    DetailGiveModel mDetailGiveModel = Json.get().toObject(response.toString(), DetailGiveModel.class);
                    logd(mDetailGiveModel.toString());
                    // Both overlays hide only when the model reports a result. Otherwise the loading
                    // overlay is swapped for the no-network one so the user can reload.
                    if (mDetailGiveModel != null && mDetailGiveModel.hasResult()) {
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.GONE);
                        List<DetailGiveItem> items = mDetailGiveModel.data;
                        // A null or empty data list still counts as a result: both overlays hide
                        // and the grid keeps whatever it already shows.
                        if (items != null && items.size() > 0) {
                            mList.addAll(items);
                            giveAdapter.notifyDataSetChanged();
                        }
                    } else {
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
                // A failed request ends in the same state as a missing result or a parse error:
                // loading hidden, no-network overlay shown.
                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.VISIBLE);
            }
        });
    }

}
