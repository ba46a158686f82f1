package com.renlevia.dubbingshow.presenter;

public class LiveGiftRankListPresenter implements ILiveGiftRankListPresenter {

}
