package com.renlevia.dubbingshow.act.dubbing;

public class SquareFragment extends com.renlevia.dubbingshow.act.BaseFragment {

}
