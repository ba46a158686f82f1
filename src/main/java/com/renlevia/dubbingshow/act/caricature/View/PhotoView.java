package com.renlevia.dubbingshow.act.caricature.View;

public class PhotoView extends android.widget.ImageView {

}
