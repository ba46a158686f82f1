package com.renlevia.dubbingshow.act.piaxi.presenter;

public interface IGiftPresenter {

}
