/*
 * Displays a grid of gift items for one user, with a title built from that user's name, a back
 * button, a loading panel and a no-network panel. It fetches nothing itself: callers push items
 * through setData and report failures through loadFail. GiveAdapter renders the items held in
 * userDataList.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.GiveAdapter;
import com.evsavio.appsdk.modle.detail.DetailGiveItem;

import java.util.ArrayList;
import java.util.List;

public class LiveUserGiftDetailGridView extends FrameLayout implements ILiveUserGiftDetailGridView {

    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.grid)
    GridView gridView;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.btn_back)
    ImageView btnBack;

    private GiveAdapter giveAdapter;
    private List<DetailGiveItem> userDataList=new ArrayList<>();
    private ILiveUserGiftDetailListener listener;

    public LiveUserGiftDetailGridView(Context context) {
        super(context);
        init();
    }

    public LiveUserGiftDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveUserGiftDetailGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public LiveUserGiftDetailGridView(Context context, AttributeSet attrs, int defStyleAttr,
                                                                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // getParent() is null during construction, so the inflated root is attached with addView
        // rather than to a parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_gift_detail, (ViewGroup) getParent());
        ButterKnife.bind(this, view);
        giveAdapter=new GiveAdapter(getContext(),userDataList);
        gridView.setAdapter(giveAdapter);
        addView(view);


    }

    @Override
    public void onStart() {

    }

    @Override
    public void setHeadTitle(String name) {
        // Appends a fixed suffix to the given name; a null name becomes the text null followed by
        // that suffix.
        titleTv.setText(name+"赠送");
    }

    @Override
    public void setData(List<DetailGiveItem> list) {
        // A null or empty list leaves the current items and the grid's visibility untouched.
        // Otherwise the rows are replaced rather than appended, and the grid is shown again after
        // a back press hid it.
        if (list == null || list.size() == 0) {

        } else {

            if (userDataList != null) {
                userDataList.clear();
                userDataList.addAll(list);
            }
            gridView.setVisibility(View.VISIBLE);
            giveAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({ R.id.btn_back})
    public void viewClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                if (listener != null) {
                    // The grid is hidden only when a listener is set, and it stays hidden until
                    // the next non-empty setData.
                    gridView.setVisibility(View.GONE);
                    listener.backClick();
                }
                break;
        }
    }

    @Override
    public void showView() {
        setVisibility(View.VISIBLE);

    }

    @Override
    public void hideView() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void setListener(ILiveUserGiftDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadFail() {
        // Swaps the loading panel for the no-network panel.
        loadingContainer.setVisibility(View.GONE);
        noNetContainer.setVisibility(View.VISIBLE);

    }

    public interface ILiveUserGiftDetailListener {
        void backClick();
    }


}
