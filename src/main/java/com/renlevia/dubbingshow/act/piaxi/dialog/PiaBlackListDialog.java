/*
 * Lists the users blacklisted in one live room and lets the viewer remove them. onCreate binds the
 * views, attaches an adapter over dataList, then requests the list with a GET. The result is shown
 * in the ListView, or the empty-state view appears when it has no entries. Tapping remove in a row
 * goes through the adapter callback to a POST that clears that user's blacklist entry; on success
 * the server's message is toasted and the whole list is fetched again.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.LiveBlackListAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveBlackUserData;
import com.evsavio.appsdk.modle.piaxi.LiveBlackUserLIstParam;
import com.evsavio.appsdk.modle.piaxi.LiveBlackUserModel;
import com.evsavio.appsdk.modle.piaxi.LiveSetBlackUserParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PiaBlackListDialog extends Dialog {
    private static final    String                   TAG       = PiaBlackListDialog.class.getSimpleName();
    @Bind(R.id.title)
    TextView                                         title;
    @Bind(R.id.list)
    ListView                                         list;
    @Bind(R.id.no_data_img)
    ImageView                                        noDataImg;
    @Bind(R.id.no_data_tv)
    TextView                                         noDataTv;
    @Bind(R.id.no_data_view)
    RelativeLayout                                   noDataView;
    @Bind(R.id.btn_close)
    ImageView                                        btnClose;
    private                 Context                  context;
    private                 int                      liveId;
    /**
     * Page number sent with the list request; it is set to 1 in the constructor and not changed
     * here, so only the first page is requested, including on reloads after a removal.
     */
    private                 int                      pg;
    private                 LiveBlackListAdapter     adapter;
    /**
     * Starts empty so the adapter has a list before the first response arrives.
     */
    private                 List<LiveBlackUserData>  dataList  = new ArrayList<>();
    /**
     * Bridges row actions from the adapter to removeBlack with the row's user id.
     */
    private                 LiveBlackListAdapter.ILiveBlackListListener blackListListener = new LiveBlackListAdapter.ILiveBlackListListener() {
        @Override
        public void remove(int blackUserId) {
            removeBlack(blackUserId);
        }
    };

    public PiaBlackListDialog(Context context, int liveId) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.context = context;
        this.liveId = liveId;
        pg = 1;
    }

    /**
     * Binding has to happen before initAdapter, because the adapter is attached to the bound
     * ListView. The first request is sent only after that, so its response always finds views to
     * fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_piaxi_black_list);
        ButterKnife.bind(this);
        initAdapter();
        getBlackList();
    }

    private void initAdapter() {
        adapter = new LiveBlackListAdapter(context, dataList);
        adapter.setListener(blackListListener);
        list.setAdapter(adapter);
    }

    /**
     * Only a model that parses and reports a result updates the views. In any other case, or on
     * failure, the list keeps its previous content and only the base handler reacts.
     */
    private void getBlackList() {
        LiveBlackUserLIstParam param = new LiveBlackUserLIstParam(liveId, pg);
        HttpHelper.exeGet(getContext(), "api/Live/GetBlackUserList", param, new HandleServerErrorHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LiveBlackUserModel model = Json.get().toObject(response.toString(), LiveBlackUserModel.class);
                Log.d(TAG, response.toString());
                if (model != null && model.hasResult()) {
                    setListData(model.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Replaces the backing list reference and gives the new data to the adapter. A null or empty
     * result switches to the empty-state view instead, so removing the last entry and reloading
     * shows that view.
     */
    private void setListData(List<LiveBlackUserData> data) {
        dataList = data;

        if (data == null || data.size() == 0) {
            setNoDataView();
            return;
        }

        noDataView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        adapter.setDatas(data);
    }

    /**
     * Swaps the list for the empty-state layout; setListData swaps back when entries return.
     */
    private void setNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * The close button simply dismisses; no request state is kept between openings.
     */
    @OnClick({R.id.btn_close})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    /**
     * Posts the room id and user id to the removal endpoint; the extra true passed to the handler
     * changes its behavior in a way this code does not show.
     */
    private void removeBlack(final int blackUserId) {
        LiveSetBlackUserParam param = new LiveSetBlackUserParam(liveId, blackUserId, 0);
        HttpHelper.exePostUrl(getContext(), "api/live/SetBlackUser", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    Log.d(TAG, response.toString());
                    // A successful removal toasts the server's message and reloads page 1 rather
                    // than deleting the row locally, so the list always matches the server. Parse
                    // problems are only printed.
                    if (model!=null && model.isSuccess()) {
                        Toast.makeText(getContext(),model.msg,Toast.LENGTH_SHORT).show();
                        getBlackList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

}
