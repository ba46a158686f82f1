package com.renlevia.dubbingshow.view;

public class ViewFlow extends android.widget.AdapterView {

}
