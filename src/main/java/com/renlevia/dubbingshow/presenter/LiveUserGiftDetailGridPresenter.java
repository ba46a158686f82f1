/*
 * Drives a gift-detail grid view: showing it sets the title, stores the ids for the request and
 * fetches the list over HTTP, and a back click hides it again. The ids passed to showView live in
 * fields that getLiveUserGiftDetailList reads when it builds its request, so each showView call
 * fetches again with the newest values. A parsed response with a result fills the grid, and a
 * failed request calls the view's loadFail.
 */
package com.renlevia.dubbingshow.presenter;

import android.content.Context;
import android.util.Log;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.act.piaxi.view.gift.ILiveUserGiftDetailGridView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserGiftDetailGridView;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.detail.DetailGiveModel;
import com.evsavio.appsdk.modle.detail.DetailGiveParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiveUserGiftDetailGridPresenter implements ILiveUserGiftDetailGridPresenter{

    private static final String TAG = "MicUserListPresenter";

    private Context context;
    private ILiveUserGiftDetailGridView liveUserGiftDetailGridView;
    private int ownerUserId;
    private int objectId;
    private int objectUserId;
    private String name;

    public LiveUserGiftDetailGridPresenter(Context context, ILiveUserGiftDetailGridView liveUserGiftDetailGridView) {
        this.context = context;
        this.liveUserGiftDetailGridView = liveUserGiftDetailGridView;
        initView();
    }

    /**
     * The back button goes through hideView, so closing from the view and closing from outside do
     * the same thing.
     */
    private void initView(){
        liveUserGiftDetailGridView.setListener(new LiveUserGiftDetailGridView.ILiveUserGiftDetailListener() {
            @Override
            public void backClick() {
                hideView();
            }
        });
    }

    private void getLiveUserGiftDetailList(){
        // Reads the fields that showView assigns, so it only carries the right ids after those
        // assignments.
        DetailGiveParam mDetailGiveParam = new DetailGiveParam(objectId, ownerUserId, objectUserId, 1);
        HttpHelper.exeGet(context, HttpConfig.GET_SEND_GIFT, mDetailGiveParam, new ProgressHandler(context, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "onSuccess: "+response.toString());
                DetailGiveModel mDetailGiveModel = Json.get().toObject(response.toString(), DetailGiveModel.class);
                // When parsing gives null or hasResult is false, the view gets neither setData nor
                // loadFail and keeps whatever it showed before.
                if (mDetailGiveModel != null && mDetailGiveModel.hasResult()) {
                    liveUserGiftDetailGridView.setData(mDetailGiveModel.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Runs the ProgressHandler's own failure handling first, then tells the view the
                // load failed.
                super.onFailure(statusCode, headers, responseString, throwable);
                liveUserGiftDetailGridView.loadFail();
            }
        });
    }


    @Override
    public void showView(int ownerUserId, int objectId, int objectUserId, String name) {
        liveUserGiftDetailGridView.showView();
        liveUserGiftDetailGridView.setHeadTitle(name);
        this.ownerUserId = ownerUserId;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.name = name;
        // Comes last because the request reads the ids assigned just above; calling it earlier
        // would send the previous ids.
        getLiveUserGiftDetailList();
    }

    @Override
    public void hideView() {
        liveUserGiftDetailGridView.hideView();
    }

    @Override
    public boolean isShown() {
        return liveUserGiftDetailGridView.isShown();
    }
}
