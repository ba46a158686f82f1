package com.renlevia.dubbingshow.act.msg;

public class GiftMsgFragment extends com.renlevia.dubbingshow.act.BaseFragment {

}
