package com.renlevia.dubbingshow.view;

public class TagFlowLayout extends FlowLayout2 {

}
