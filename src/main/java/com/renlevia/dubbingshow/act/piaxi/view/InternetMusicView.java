/*
 * A panel that lists music categories for a live room, fetched from the server by room id and
 * shown through an adapter over mList. fresh makes the panel visible and loads data once while the
 * list is empty. The reload button retries the load, and tapping the title hides the panel. Item
 * taps reach this class through the adapter and are passed on to the OnEventListener set by the
 * owner. setLiveId must be called with a nonzero id before any load, since loadData returns early
 * on 0.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.InternetMusicAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.live.LiveInternetMusicItem;
import com.evsavio.appsdk.modle.piaxi.live.LiveInternetMusicModel;
import com.evsavio.appsdk.modle.piaxi.live.LiveInternetMusicParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class InternetMusicView extends FrameLayout implements  InternetMusicAdapter.OnEventListener{

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.all)
    RelativeLayout all;
    @Bind(R.id.title)
    TextView title;
    CommonBaseAdapter<LiveInternetMusicItem> adapter;
    /**
     * Shared with the adapter, so loadData refills this list and only notifies the adapter.
     */
    private List<LiveInternetMusicItem> mList = new ArrayList<>();
    private Context mContext;
    private OnEventListener onEventListener;
    /**
     * 0 means no room is set; loadData does nothing until setLiveId changes it.
     */
    private int liveId=0;

    public interface OnEventListener {
        void onClickItem(int customId);
    }

    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }

    public void setLiveId(int liveId){
        this.liveId=liveId;
    }

    public InternetMusicView(Context context) {
        super(context);
        init(context);
    }

    public InternetMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InternetMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InternetMusicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // During construction the view has no parent yet, so the layout is inflated without a root
        // and the returned view is added below.
        View view = LayoutInflater.from(context).inflate(R.layout.live_music_internet, (ViewGroup) getParent());
        // Binding must come before setAdapter and setListener, which use the bound fields.
        ButterKnife.bind(this, view);
        setAdapter();
        setListener();
        addView(view);
    }

    private void setAdapter() {
        // Created once and given this view as its item listener, so taps arrive at onClickItem.
        if (adapter == null)
            adapter = new InternetMusicAdapter(mContext, mList, this);
        listview.setAdapter(adapter);
    }

    public void fresh() {
        setVisibility(VISIBLE);
        // Only an empty list triggers a request, so reopening after a successful load reuses the
        // data; an empty or failed result is retried on the next fresh.
        if (mList.size() == 0) {
            loadData();
        }
    }

    private void setListener() {
        // Setting even a null listener marks these views clickable, so taps on the panel's
        // background do not pass through to views behind it.
        all.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });
    }

    private void loadData() {
        if(liveId==0) return;
        LiveInternetMusicParam mLiveInternetMusicParam = new LiveInternetMusicParam(liveId);
        HttpHelper.exeGet(mContext, "Api/Live/GetLiveAudioClassList", mLiveInternetMusicParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    noNetContainer.setVisibility(GONE);
                    LiveInternetMusicModel mMusicListModel = Json.get().toObject(response.toString(), LiveInternetMusicModel.class);
                    // A response without a result hides the whole panel; a valid one replaces the
                    // old items completely.
                    if (mMusicListModel !=null && mMusicListModel.hasResult()) {
                        mList.clear();
                        List<LiveInternetMusicItem> items = mMusicListModel.data;
                        mList.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        setVisibility(GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request shows the no-network container, whose reload button calls
                // loadData again.
                noNetContainer.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onClickItem(int customId) {
        // Ignored when no listener has been set.
        if (onEventListener != null) {
            onEventListener.onClickItem(customId);
        }
    }
}
