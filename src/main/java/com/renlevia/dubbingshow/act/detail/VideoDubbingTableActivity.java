/*
 * Shows a list of DubbingTableItem rows for one film, using the film id and creator id passed in
 * the launching Intent. onCreate binds the views, reads the extras, attaches an adapter over
 * fansItems and wires the back and reload buttons. loadDataStart shows the loading overlay and
 * sends a GET whose parameters come from those two ids. A success hides both overlays and refills
 * fansItems in place. A failure, or an exception while handling the response, shows the no-network
 * container instead.
 */
package com.renlevia.dubbingshow.act.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.DubbingTableAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.detail.DubbingTableItem;
import com.evsavio.appsdk.modle.detail.DubbingTableModel;
import com.evsavio.appsdk.modle.detail.DubbingTableParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class VideoDubbingTableActivity extends BaseActivity{

    //标题
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;

    //list
    private CommonBaseAdapter<DubbingTableItem> adapter;
    /**
     * The adapter is built over this very list, so rows change only by clearing and refilling it
     * in place and then calling notifyDataSetChanged. Assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<DubbingTableItem> fansItems = new ArrayList<DubbingTableItem>();
    private String filmId;
    /**
     * Stays 0 when the Intent has no filmUserId extra.
     */
    private int filmUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dubbing_video);
        // Must run after setContentView and before the init methods below, because they
        // dereference the bound fields.
        ButterKnife.bind(this);

        initData();
        initView();
        setAdapter();
        setListener();
    }

    private void setListener() {
        // A click listener, even a null one, makes each overlay clickable, so taps on a visible
        // overlay are consumed and do not reach the list beneath it.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload repeats the full load sequence: overlays are reset first, then the
                // request is sent again.
                loadDataStart();
            }
        });
    }

    private void setAdapter() {
        // The adapter is created only once and is then reused on any later call.
        if (adapter == null) {
            adapter = new DubbingTableAdapter(this, fansItems);
        }
        listView.setAdapter(adapter);
    }

    private void initData() {
        filmId = getIntent().getStringExtra("filmId");//影片Id
        filmUserId = getIntent().getIntExtra("filmUserId", 0);//影片创建者Id
    }

    private void initView() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadDataStart() {
        // The no-network view is hidden before the loading view is shown, so only one overlay is
        // visible while the request is in flight.
        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadFansData();
    }

    private void loadFansData() {
        // Both ids are read once in initData, so every reload sends the same parameters.
        DubbingTableParam fansParam = new DubbingTableParam(filmId, filmUserId);
        HttpHelper.exeGet(this, HttpConfig.GET_FILM_ROLES, fansParam, new HandleServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // Both overlays are hidden before parsing, so if parsing throws, the catch
                    // block can put the no-network view back.
                    noNetContainer.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);

                    DubbingTableModel mDubbingTableModel = Json.get().toObject(response.toString(), DubbingTableModel.class);
                    logd(mDubbingTableModel.toString());

                    // An empty or missing data list still clears fansItems. Rows are added only when
                    // items arrive, and the adapter is notified either way.
                    if (mDubbingTableModel != null && mDubbingTableModel.hasResult()) {
                        List<DubbingTableItem> items = mDubbingTableModel.data;
                        fansItems.clear();
                        if (items != null && items.size() > 0) {
                            fansItems.addAll(items);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any exception in handling, including one from parsing, is treated like a
                    // network failure: the no-network view is shown and the current rows are left
                    // as they were.
                    e.printStackTrace();
                    noNetContainer.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The current rows stay visible behind the no-network container, and Reload starts
                // the load again.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noNetContainer.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
            }
        });


    }


}
