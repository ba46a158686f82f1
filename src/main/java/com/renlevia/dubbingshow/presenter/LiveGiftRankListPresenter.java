/*
 * Connects a gift-ranking view with the list inside it. showView hands the live id to the list,
 * refreshes it and then reveals the outer view. The constructor subscribes to the view's back
 * click, so a back press hides the panel and then tells the optional LiveGiftRankrListListener.
 * The listener can be set or replaced at any time because it is read only when the click arrives.
 */
package com.renlevia.dubbingshow.presenter;

import com.renlevia.dubbingshow.act.piaxi.view.gift.ILiveGiftRankListView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGifyRankListView;

/**
 * 显示直播间的礼物排行；点返回时隐藏并通知 listener
 */
public class LiveGiftRankListPresenter implements ILiveGiftRankListPresenter {

    /**
     * mView controls visibility and back clicks, while mListView holds the live id and loads the
     * data.
     */
    private ILiveGiftRankListView mView;
    private LiveGifyRankListView mListView;
    private LiveGiftRankrListListener mListener;

    public LiveGiftRankListPresenter(ILiveGiftRankListView view, LiveGifyRankListView listView) {
        this.mView = view;
        this.mListView = listView;
        // Registered once here, so every back click for the presenter's lifetime goes through this
        // handler.
        mView.setListener(new LiveGifyRankListView.ILiveGiftRankListListener() {
            @Override
            public void backClick() {
                hideView();
                // setListener may not have been called yet, so the click still hides the panel
                // without notifying anyone.
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
    }

    @Override
    public void setListener(LiveGiftRankrListListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showView(int liveId) {
        // The id must be set before toSetOnFresh so that the refresh loads the ranking for this
        // room and not the previous one.
        mListView.setLiveId(liveId);
        mListView.toSetOnFresh();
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
     * Called after the panel has already been hidden by a back click.
     */
    public interface LiveGiftRankrListListener {
        void onBack();
    }
}
