package com.renlevia.dubbingshow.view;

public class DubbingMaterialHeader extends in.srain.cube.views.ptr.header.MaterialHeader {

}
