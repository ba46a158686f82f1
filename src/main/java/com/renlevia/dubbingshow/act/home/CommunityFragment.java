package com.renlevia.dubbingshow.act.home;

public class CommunityFragment extends com.renlevia.dubbingshow.act.BaseFragment {

}
