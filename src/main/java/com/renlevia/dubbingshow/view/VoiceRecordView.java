package com.renlevia.dubbingshow.view;

public class VoiceRecordView extends android.widget.LinearLayout {

}
