package com.renlevia.dubbingshow.presenter;

public interface ILiveGiftRankListPresenter {

}
