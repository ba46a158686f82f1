package com.renlevia.dubbingshow.fragment;

public class SearchSourceFragment extends com.renlevia.dubbingshow.act.BaseFragment {

}
