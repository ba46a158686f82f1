package com.renlevia.dubbingshow.view;

public class RoundCornerProgressBar extends android.view.View {

}
