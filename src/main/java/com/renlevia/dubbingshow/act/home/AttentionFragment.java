/*
 * Puts a DubbingAttentionView's content into a home-screen fragment and toggles a live panel and
 * its overlay, both owned by HomeActivity. onCreateView borrows those views, wires musicPlayView
 * to open or close the panel, and builds the content view. Live status is fetched on resume and on
 * a type -2 event: a positive count from the server starts musicPlayView, anything else stops it.
 * A request to show the live panel that comes before the views exist is stored in isFirst and
 * carried out at the end of onCreateView.
 */
package com.renlevia.dubbingshow.act.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.dubbing.AttentionLiveView;
import com.renlevia.dubbingshow.act.dubbing.DubbingAttentionView;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.MusicPlayView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.AttentionLiveTipParam;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AttentionFragment extends BaseFragment {

    @Bind(R.id.layout_content)
    FrameLayout layoutContent;
    @Bind(R.id.musicPlayView)
    MusicPlayView musicPlayView;
    private View attentionBgView;
    private AttentionLiveView liveView;
    private DubbingAttentionView mDubbingAttentionView;
    private CustomReportView customReportView;
    // Set when the live view is requested before the fragment's view exists
    private boolean isFirst=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters from XML are not resolved against the
        // container.
        View view=inflater.inflate(R.layout.fragment_attention, null);
        ButterKnife.bind(this, view);
        // The casts require the fragment to be attached to a HomeActivity, otherwise they throw
        // ClassCastException.
        attentionBgView = ((HomeActivity) getActivity()).getAttentionBgView();
        liveView = ((HomeActivity) getActivity()).getLiveView();
        // A click on the overlay only acts while the panel is open, and it closes both views.
        attentionBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liveView.getVisibility()==View.VISIBLE) {
                    liveView.setVisibility(View.GONE);
                    attentionBgView.setVisibility(View.GONE);
                }
            }
        });
        // isShowLive decides whether the play button is shown at all, and getFollowLiveTip checks
        // it again before each request.
        if(ConfigValueUtil.isShowLive){
            musicPlayView.setVisibility(View.VISIBLE);
        }else{
            musicPlayView.setVisibility(View.GONE);
        }
        musicPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user or a user id of 0 counts as logged out and leads to login instead of
                // toggling the panel.
                if(AppSdk.getInstance().getUser()==null||AppSdk.getInstance().getUserid()==0){
                    ((HomeActivity) getActivity()).goLogin(0);
                }else {
                    if(liveView.getVisibility()==View.VISIBLE){
                        attentionBgView.setVisibility(View.GONE);
                        liveView.setVisibility(View.GONE);
                    }else {
                        // The panel is refreshed before it becomes visible, so it never opens with
                        // stale content.
                        liveView.toRefresh();
                        attentionBgView.setVisibility(View.VISIBLE);
                        liveView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The live view's own callbacks also drive musicPlayView, alongside the server count.
        liveView.setOnEventListener(new AttentionLiveView.OnEventListener() {
            @Override
            public void toStart() {
                musicPlayView.startPlay();
            }

            @Override
            public void toStop() {
                musicPlayView.stopPlay();
            }
        });

        // customReportView stays null until this runs, so getCustomReportView returns null before
        // the view is created.
        customReportView=new CustomReportView(getActivity());
        mDubbingAttentionView=new DubbingAttentionView(getContext(), ((HomeActivity) getActivity()).getDubbing_bg(), customReportView);
        layoutContent.addView(mDubbingAttentionView.getContentView());

        // This completes a toShowLiveView call that arrived before the views existed, then clears
        // the flag so it runs once.
        if(isFirst){
            liveView.toRefresh();
            attentionBgView.setVisibility(View.VISIBLE);
            liveView.setVisibility(View.VISIBLE);
            isFirst=false;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts from here until onDestroyView, so events only arrive while the view
        // and its bound fields exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // stopPlay must come before unbind, because unbind sets musicPlayView to null.
        musicPlayView.stopPlay();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent event) {
        int type = event.getType();
        // Only TYPE_QUIT and type -2 are handled: quit stops playback, and -2 fetches the live tip
        // again. Both reload the content view.
        if(type==SystemEvent.TYPE_QUIT||type==-2){
            if(type==SystemEvent.TYPE_QUIT){
                musicPlayView.stopPlay();
            }else{
                getFollowLiveTip();
            }
            if(mDubbingAttentionView!=null){
                mDubbingAttentionView.reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same logged-in test as the play button's click handler, so anonymous users send no
        // request.
        if(AppSdk.getInstance().getUser()!=null&&AppSdk.getInstance().getUserid()!=0){
            getFollowLiveTip();
        }
    }

    public CustomReportView getCustomReportView() {
        return customReportView;
    }

    public void toShowLiveView(){
        // The views exist only after onCreateView has run, so until then the request is just
        // flagged.
        if(liveView!=null&&attentionBgView!=null){
            liveView.toRefresh();
            attentionBgView.setVisibility(View.VISIBLE);
            liveView.setVisibility(View.VISIBLE);
        }else{
            isFirst=true;
        }
    }

    private void getFollowLiveTip(){
        if(ConfigValueUtil.isShowLive) {
            musicPlayView.setVisibility(View.VISIBLE);
            AttentionLiveTipParam attentionLiveTipParam = new AttentionLiveTipParam();
            HttpHelper.exeGet(getActivity(), "Api/live/GetFollowLiveTip", attentionLiveTipParam, new HandleServerErrorHandler(getContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // ApiModel supplies the success flag, while the count is read from the raw
                        // JSON. For example, data 3 starts playback; data 0 or a missing key,
                        // which optInt turns into 0, stops it.
                        ApiModel apiModel= Json.get().toObject(response.toString(), ApiModel.class);
                        if (null != apiModel && apiModel.isSuccess()) {
                            int livecount = response.optInt("data");
                            if (livecount > 0) {
                                musicPlayView.startPlay();
                            } else {
                                musicPlayView.stopPlay();
                            }
                        } else {
                            musicPlayView.stopPlay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // A failed request also stops playback. It may come after onDestroyView, whose unbind
                    // set musicPlayView to null.
                    if(musicPlayView!=null) musicPlayView.stopPlay();
                }
            });
        }else{
            // With live turned off, the button stays hidden and no request is sent.
            musicPlayView.setVisibility(View.GONE);
        }
     }
}
