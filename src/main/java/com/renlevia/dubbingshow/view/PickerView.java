package com.renlevia.dubbingshow.view;

public class PickerView extends android.view.View {

}
