/*
 * Fragment counterpart of the base activity. It adds intent shortcuts, a tips view whose retry
 * button reloads data, image-loading wrappers and two HTTP handler types. TipsViewHandler drives
 * the shared tips view from the isFirstLoad flag: loading on the first request, the real view
 * after the first success, the retry state on a first-load failure, and toasts after that.
 * SampleProgressHandler wraps a request in a loading dialog built from the host activity.
 */
package com.renlevia.dubbingshow.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrator.stonesdk.frag.StoneFragment;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.CustomDialog;
import com.renlevia.dubbingshow.view.CustomTipsView;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.utils.Network;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseFragment extends StoneFragment implements SupportInterface{

    @Override
    public void startActivity(Class clazz) {
        // The intent's context comes from getActivity(), so the fragment must be attached when
        // this is called.
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void startActivityForResult(Class clazz,Bundle bundle,int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz).putExtras(bundle), requestCode);
    }
    protected CustomDialog.Builder createDialog(Context context) {
        return new CustomDialog.Builder(context);
    }

    @Override
    public CustomTipsView createTipsView() {
        // The no-network view's click handler calls loadDataStart, so tapping it retries the
        // fragment's loading.
        CustomTipsView tipsView = new CustomTipsView(activity);
        tipsView.setNoNetworkDetail(0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataStart();
            }
        });
        return tipsView;
    }
    /**
     * 异步加载圆角
     *
     * @param path
     * @param roundImageView
     */
    public void loadRounderImageView(String path, ImageView roundImageView) {
        ImageOpiton.loadRoundImageView(path, roundImageView);
    }

    /**
     * 异步加载图片
     *
     * @param image_url
     * @param imageView
     */
    public void loadImageView(String image_url, ImageView imageView) {
        ImageOpiton.loadImageView(image_url, imageView);
    }


    /**
     * Not abstract, unlike the activity's version, so it can be created directly. It reads and
     * clears the fragment's isFirstLoad flag instead of the activity's list flag.
     */
    public class TipsViewHandler extends JsonHttpResponseHandler {

        private Context mContext;

        private boolean showToast = false;
        public TipsViewHandler(Context context) {
            mContext = context;
        }

        public TipsViewHandler(Context context, boolean showToast) {
            mContext = context;
            this.showToast = showToast;
        }
        @Override
        public void onStart() {
            super.onStart();
            // The loading state shows only on the first request, while the host activity is not
            // finishing and a default tips view exists.
            if(!activity.isFinishing()&&isFirstLoad&&getDefaultTipsView()!=null){getDefaultTipsView().showLoading();}
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(activity.isFinishing()){
                return ;
            }
            if(getDefaultTipsView()!=null) {
                // Cleared on any HTTP success, even when the body's code reports an error, so
                // later failures only toast.
                isFirstLoad = false;
                getDefaultTipsView().showRealView();
            }
            // Code 21800 always toasts fixed text. Other non-zero codes show msg, or else errmsg,
            // only when showToast is set; code 0 shows nothing.
            if (response.optInt("code") != 0) {
                if(response.optInt("code") == 21800) {
                    Toast.makeText(mContext,"服务器偷偷溜去配音了，请稍等~",Toast.LENGTH_SHORT).show();
                } else if(showToast) {
                    if (!TextUtils.isEmpty(response.optString("msg"))) {
                        Toast.makeText(mContext,response.optString("msg"),Toast.LENGTH_SHORT).show();
                    } else if(!TextUtils.isEmpty(response.optString("errmsg"))){
                        Toast.makeText(mContext,response.optString("errmsg"),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(activity.isFinishing()){
                return ;
            }
            // On a first-load failure the tips view shows its retry state; with network, the
            // toast appears only when showToast is set.
            if(getDefaultTipsView() !=null&&isFirstLoad){
                //如果没有网络啊
                if(!Network.isNetworkAvailable(mContext)) {
                    getDefaultTipsView().showNoNetwork();
                } else {
                    getDefaultTipsView().showNoNetwork();
                    if(showToast) {
                        Toast.makeText(mContext,"服务器偷偷溜去配音了，请稍等~",Toast.LENGTH_SHORT).show();
                    }
                }
            } else  {
                // After the first load, the tips view is left as it is; with showToast set, the
                // offline and server cases get different toasts.
                if(showToast){
                    if(!Network.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext,"OMG，竟然断网了!",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,"服务器偷偷溜去配音了，请稍等~",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The dialog is built in the constructor from the host activity, shown in onStart and
     * cancelled in onFinish before the superclass's onFinish runs.
     */
    public abstract class SampleProgressHandler<T extends ApiModel> extends SampleModelHandler<T> {
        private Dialog progressDialog;
        public SampleProgressHandler(Class modelClazz,Context context,boolean toast){
            super(modelClazz,context,toast);
            progressDialog = ProgressDialog.createLoadingDialog(activity,null);
        }
        @Override
        public void onStart(){
            super.onStart();
            if(progressDialog!=null) {
                progressDialog.show();
            }
        }
        @Override
        public void onFinish(){
            if(progressDialog!=null) {
                progressDialog.cancel();
            }
            super.onFinish();
        }
    }
}
