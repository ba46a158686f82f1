/*
 * Shows a popup panel where the current user picks how many exposures to buy with gold, then
 * submits the purchase. The constructor snapshots the user's gold and id from the application-wide
 * user, inflates and binds the layout, then installs the seek bar listener that keeps the count,
 * cost and low-gold label in step with the slider. Submitting reads the count and cost back from
 * the text views, checks the network and the balance, posts the request, and reports the outcome
 * through the listener passed to the constructor.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.detail.PostExposureParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExposurePopView extends LinearLayout {

    private Context mContext;
    private View mContentView;
    private DubbingShowApplication mDubbingShowApplication;
    private onEventListener mOnEventListener;
    private String objectId;
    private String objectUserId;
    private int userId;
    private int exposureCount;
    /**
     * Gold balance captured once in the constructor; the balance check, the low-gold label and the
     * gold written back after a response all use this snapshot.
     */
    private int totalMoney;
    @Bind(R.id.tv_exposure_count)
    TextView mTvExposureCount;
    @Bind(R.id.seekbar)
    SeekBar mSeekbar;
    @Bind(R.id.tv_spend_money)
    TextView mTvSpendMoney;
    @Bind(R.id.tv_exposure_submit)
    TextView mTvExposureSubmit;
    @Bind(R.id.tv_money)
    TextView mTvMoney;
    @Bind(R.id.tv_no_money)
    TextView mTvNoMoney;

    @OnClick(R.id.tv_exposure_submit)
    void SubmitExposure(final View view) {
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            DubbingToast.create().showMsg(mContext, mContext.getResources().getString(R.string.network_not_good));
            return;
        }
        // Cost is parsed from the displayed text, which the listener sets to ten times the count;
        // e.g. count 25 shows 250, so with totalMoney 200 onNoMoney is called and no request is
        // sent.
        if (Integer.valueOf(mTvSpendMoney.getText().toString()) > totalMoney) {
            mOnEventListener.onNoMoney();
            return;
        }
        PostExposureParam postExposureParam = new PostExposureParam(userId, objectId,objectUserId,Integer.valueOf(mTvExposureCount.getText().toString()));
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_EXPOSURE, postExposureParam, new ProgressHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(),ApiModel.class);
                Common2 common = new Common2(response, true);
                if(apiModel!=null&&apiModel.isSuccess()){
                    // New balance is the snapshot minus the displayed cost, e.g. 300 - 100 = 200.
                    DubbingShowApplication.mUser.setGold(totalMoney-Integer.valueOf(mTvSpendMoney.getText().toString()));
                    mOnEventListener.onExposureSuccess(view,common);
                }else{
                    DubbingShowApplication.mUser.setGold(totalMoney);
                    mOnEventListener.onExposureFailure(view,common);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Common2 common = new Common2(errorResponse, true);
                mOnEventListener.onExposureFailure(view,common);
            }
        });
    }


    public ExposurePopView(Context context,DubbingShowApplication mDubbingApplication,String objectid,String objectuserId, onEventListener onEventListener ) {
        super(context);
        mContext = context;
        mDubbingShowApplication = mDubbingApplication;
        totalMoney = DubbingShowApplication.mUser.getGold();
        mOnEventListener = onEventListener;
        objectId = objectid;
        objectUserId = objectuserId;
        userId = DubbingShowApplication.mUser.getUserid();
        initView();
        setListener();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_exposure, null);
        ButterKnife.bind(this, mContentView);
        // The seek bar listener is attached only later, in setListener, so this setProgress does
        // not update the labels. They are filled by hand with what the listener would show for 10.
        mSeekbar.setProgress(10);
        mTvExposureCount.setText("10");
        mTvSpendMoney.setText("100");
        mTvMoney.setText(totalMoney+"金币");
        addView(mContentView);
    }

    private void setListener(){
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below 10 is pushed back to 10, so at least 10 exposures are chosen;
                // setProgress re-enters this callback with 10, and this call then shows the same
                // values.
                if(progress<10){
                    progress = 10;
                    mSeekbar.setProgress(progress);
                }
                mTvExposureCount.setText(progress+"");
                // Each exposure costs 10 gold, e.g. progress 30 gives 300; the no-money label
                // shows when that exceeds the snapshot balance.
                mTvSpendMoney.setText((10*progress)+"");
                mTvNoMoney.setVisibility(10*progress>totalMoney?VISIBLE:GONE);
                exposureCount = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }





    /**
     * Success and failure receive the clicked view and a Common2 built from the response.
     * onNoMoney fires instead of any request when the cost exceeds the balance.
     */
    public interface onEventListener{
        void onExposureSuccess(View view,Common2 common);
        void onExposureFailure(View view,Common2 common);
        void onNoMoney();
    }

}
