package com.renlevia.dubbingshow.act.home;

public class MineNewFragment extends com.renlevia.dubbingshow.act.BaseFragment {

}
