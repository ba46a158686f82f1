package com.renlevia.dubbingshow.act.piaxi.dialog;

public class LiveRecommendationDialog extends android.app.Dialog {

}
