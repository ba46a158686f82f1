/*
 * A FrameLayout that inflates a list layout, loads the game list for one live id from the server,
 * and shows each game's image and remark in a ListView. Callers set the id and anchor flag through
 * setPara, then call toFresh, which makes the view visible and starts the GET request only on its
 * first call; the reload button repeats the request at any time. A successful response refills the
 * list shared with the inner adapter, while a failure shows the no-network container. When the
 * anchor flag is set, each row shows a start button that passes its item to the registered
 * OnEventListener.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.live.LiveGameItem;
import com.evsavio.appsdk.modle.piaxi.live.LiveGameModel;
import com.evsavio.appsdk.modle.piaxi.live.LiveGameParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiveGameView extends FrameLayout{

    @Bind(R.id.list_view)
    ListView list_view;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    private LiveGameListAdapter adapter;
    private Context mContext;
    /**
     * This instance is passed to the adapter and is only ever cleared and refilled, never
     * reassigned, so the adapter and the request callback work on the same list.
     */
    private List<LiveGameItem> LiveGameItems = new ArrayList<>();
    /**
     * Zero means unset, and getLiveGameList sends no request while it stays zero.
     */
    private int liveId = 0;
    /**
     * Read each time a row is bound, so a change only affects rows bound afterwards.
     */
    private boolean isAnchor = false;
    /**
     * The first toFresh call clears this flag, so later calls only show the view without
     * reloading.
     */
    private boolean isFirstGo = true;

    /**
     * Must be called before the first toFresh. Otherwise that call uses up isFirstGo while liveId
     * is still 0, sends nothing, and afterwards only the reload button can load the list.
     */
    public void setPara(int liveId, boolean isAnchor) {
        this.liveId = liveId;
        this.isAnchor = isAnchor;
    }

    public LiveGameView(Context context) {
        super(context);
        initView(context);
    }

    public LiveGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * getParent() is still null while the constructor runs, so inflate returns the layout root
     * without attaching it. Binding must happen before setAdapter and setListener because both use
     * the bound fields, and the root is added as this view's child last.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_game_list, (ViewGroup) getParent());
        ButterKnife.bind(this,view);
        adapter = new LiveGameListAdapter(getContext(),LiveGameItems);
        list_view.setAdapter(adapter);
        setListener();
        addView(view);
    }

    private void setListener() {
        // Calls the request directly without checking isFirstGo, so a retry works after any number
        // of toFresh calls.
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiveGameList();
            }
        });
    }

    private class LiveGameListAdapter extends CommonBaseAdapter<LiveGameItem> {

        public LiveGameListAdapter(Context mContext, List<LiveGameItem> mDatas) {
            super(mContext, mDatas, R.layout.live_game_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final LiveGameItem item,
                            int position) {
            final ImageView iv_title = (ImageView) helper.getView(R.id.iv_title);
            TextView content = (TextView) helper.getView(R.id.content);
            ImageView start = (ImageView) helper.getView(R.id.start);
            // Rows are reused, so the start button is reset to GONE first and shown again only for
            // anchors; without the reset a recycled row could keep a visible button.
            start.setVisibility(GONE);
            ImageLoader.getInstance().displayImage(item.getImg_url(), iv_title, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    double hight = bitmap.getHeight();
                    double width = bitmap.getWidth();
                    // Scales the bitmap so its height is 24dp in pixels, keeping the aspect ratio.
                    // For example, a 96x48 bitmap on a screen where 24dp is 72px gives a scale of
                    // 1.5 and a 144x72 result, with the int casts truncating any fraction.
                    double scale = DensityUtils.dp2px(mContext,24.0F) / hight;
                    int tHeight = (int) (hight * scale);
                    int twidth = (int) (width * scale);
                    Bitmap tBitmap = scaleImage(bitmap,twidth,tHeight);
                    iv_title.setImageBitmap(tBitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            content.setText(item.getRemark());
            if(isAnchor){
                start.setVisibility(View.VISIBLE);
            }
            start.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one registered after the rows are
                    // bound still gets clicks; with none registered the tap does nothing.
                    if(onEventListener!=null){
                        onEventListener.toStartGame(item);
                    }
                }
            });
        }
    }

    public void toFresh() {
        setVisibility(VISIBLE);
        // Only the first call fetches, so hiding and showing the view again later reuses the
        // loaded items.
        if(isFirstGo){
            isFirstGo = false;
            getLiveGameList();
        }
    }

    private void getLiveGameList() {
        // With liveId 0 the method returns without touching any view, so the no-network container
        // keeps its current state.
        if(liveId!=0){
            LiveGameParam mLiveListParam = new LiveGameParam(liveId);
            HttpHelper.exeGet(mContext, "Api/LiveGame/GetGameList", mLiveListParam, new HandleServerErrorHandler(getContext(),true){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("LiveStrView",response.toString());
                    try {
                        // Hidden before parsing, so a successful response clears an earlier
                        // failure state even if parsing then throws.
                        noNetContainer.setVisibility(View.GONE);
                        LiveGameModel mLiveGameModel = Json.get().toObject(response.toString(),LiveGameModel.class);
                        // When the model is null or hasResult is false, the current items stay on
                        // screen unchanged.
                        if(mLiveGameModel!= null && mLiveGameModel.hasResult()){
                            List<LiveGameItem> lists = mLiveGameModel.data;
                            // Clearing before the emptiness check means a result whose data is
                            // null or empty empties the displayed list.
                            LiveGameItems.clear();
                            if(lists!=null && lists.size() > 0){
                                LiveGameItems.addAll(lists);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        // Any exception from parsing or from updating the adapter is only printed,
                        // and the view keeps whatever it showed before.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Only the container is shown; the list items are left as they were.
                    noNetContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * 缩放图片到指定尺寸
     *
     * @param origin    原图
     * @param newWidth  新宽度
     * @param newHeight 新高度
     * @return 新的bitmap
     */
    public static Bitmap scaleImage(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Separate x and y factors let the result take any aspect ratio; for example, a 100x50
        // origin with a 200x50 target gives factors 2.0 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing true as the filter flag asks for bilinear filtering while scaling, which smooths
        // the resized pixels.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Holds at most one listener; each setOnEventListener call replaces the previous one, and null
     * makes start-button taps do nothing.
     */
    private OnEventListener onEventListener;
    public void setOnEventListener(OnEventListener onEventListener){
        this.onEventListener = onEventListener;
    }
    /**
     * Called with the row's item when an anchor taps that row's start button.
     */
    public interface OnEventListener{
        void toStartGame(LiveGameItem item);
    }
}
