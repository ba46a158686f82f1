package com.renlevia.dubbingshow.view;

public class PtrFrameLayoutCompat extends in.srain.cube.views.ptr.PtrFrameLayout {

}
