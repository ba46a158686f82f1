package com.renlevia.dubbingshow.act.piaxi;

public class PhoneReceiver extends android.content.BroadcastReceiver {

}
