package com.renlevia.dubbingshow.view.dialog;

public class GetMultiImageDialog {

}
