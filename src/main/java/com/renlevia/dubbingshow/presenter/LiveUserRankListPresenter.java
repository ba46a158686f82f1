/*
 * Connects a contribution-ranking view with its list for one receiving user. showView reloads the
 * list for the given user id and then shows the outer view. The constructor forwards the view's
 * two events to the listener passed in. A back click hides the panel before calling back(), and a
 * row click is passed to toDetail unchanged. The listener is fixed at construction and may be
 * null, in which case the events still hide the panel or are dropped.
 */
package com.renlevia.dubbingshow.presenter;

import com.renlevia.dubbingshow.act.piaxi.view.gift.ILiveUserRankListView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserRankListView;

/**
 * 显示某个主播收到的贡献排行；点返回或某一行时交给 listener
 */
public class LiveUserRankListPresenter implements ILiveUserRankListPresenter {

    private ILiveUserRankListView mView;
    private LiveUserRankListView mListView;
    private ILiveUserRankCliclkListener mListener;

    public LiveUserRankListPresenter(ILiveUserRankListView view, LiveUserRankListView listView, ILiveUserRankCliclkListener listener) {
        this.mView = view;
        this.mListView = listView;
        this.mListener = listener;
        // The listener is subscribed here, so the view reports clicks from the moment the
        // presenter exists.
        mView.setListener(new LiveUserRankListView.ILiveUserRankListener() {
            @Override
            public void backClick() {
                // The panel is hidden first, so back() runs with the ranking already gone.
                hideView();
                if (mListener != null) {
                    mListener.back();
                }
            }

            @Override
            public void toDetail(int reiced_id, int live_id, int x_user_id, String x_user_name) {
                if (mListener != null) {
                    // The four values keep their order; the two interfaces only name them
                    // differently, so the first argument arrives as ownUserid.
                    mListener.toDetail(reiced_id, live_id, x_user_id, x_user_name);
                }
            }
        });
    }

    @Override
    public void showView(int recivedUserid) {
        // The list reloads before the view becomes visible, so it never shows data from an earlier
        // user.
        mListView.toRefresh(recivedUserid);
        mView.showView();
    }

    @Override
    public void hideView() {
        mView.hideView();
    }

    @Override
    public boolean isShown() {
        return mView.isShown();
    }

    /**
     * Implemented by the screen that owns the panel to open a gift detail or to go back.
     */
    public interface ILiveUserRankCliclkListener {
        void toDetail(int ownUserid, int receiveUserid, int sendUserid, String userName);

        void back();
    }
}
