package com.renlevia.dubbingshow.presenter;

public class LiveUserRankListPresenter implements ILiveUserRankListPresenter {

}
