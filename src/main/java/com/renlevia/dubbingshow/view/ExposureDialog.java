/*
 * Shows a translucent, untitled dialog with a gold amount. Its button posts an exposure request
 * for one film. The constructor stores the gold text and film id, and onCreate inflates the
 * layout, binds views and fills the gold label. The close image dismisses the dialog. The exposure
 * button checks the network and posts the request; a successful HTTP response is parsed into an
 * ApiModel. The optional listener is told only when that model reports success, and then the
 * dialog dismisses itself.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.exposure.ExposurePostParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExposureDialog extends Dialog {
    Context context;
    private DubbingShowApplication application;
    @Bind(R.id.gold_tv)
    TextView goldTv;
    /**
     * Copied into goldTv once in onCreate, so changing it later has no effect on the label.
     */
    String goldStr = "";
    private OnExposureStateListener listener;
    String filmId;

    public ExposureDialog(Context context, DubbingShowApplication application, String gold, String filmId) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.application = application;
        this.context = context;
        this.goldStr = gold;
        this.filmId = filmId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exposure);
        // Must run before goldTv is touched, since the binding is what assigns that field.
        ButterKnife.bind(this);
        goldTv.setText(goldStr);
    }

    public void setExposureListener(OnExposureStateListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.close_img)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.exposure_btn)
    public void exposure() {
        submitExposure();
    }

    /**
     * Posts the exposure request for the current film.
     */
    private void submitExposure() {
        // When offline, a toast is shown and no request is sent, and the dialog stays open.
        if(!CommonUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            return;
        }
        ExposurePostParam postParam = new ExposurePostParam(filmId);
        HttpHelper.exePostUrl(context, HttpConfig.POST_EXPOSURE_NEW, postParam, new ProgressHandler(context, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // If parsing yields null or a model whose isSuccess() is false, the listener is
                // skipped but the dialog still closes below.
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if(model != null) {
                    if(model.isSuccess()) {
                        if (listener != null) {
                            listener.onExposureSuccess(model);
                        }
                    }
                }
                // Runs for every HTTP success whatever the model says; onFailure below leaves the
                // dialog open.
                closeDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Set through setExposureListener; onExposureSuccess receives the parsed model after
     * isSuccess() returned true.
     */
    public interface OnExposureStateListener {

        void onExposureSuccess(ApiModel model);

        void onExposureFailure(ApiModel model);

        void onNoMoney();
    }

}
