package com.renlevia.dubbingshow.view.xrecycleview.callback;

public interface IHeaderCallBack {

}
