/*
 * Callbacks SnsDialog uses to report page events; onPageBegin returns one of the three constants
 * to steer each navigation.
 */
package com.renlevia.dubbingshow.sns.api;

public interface SnsDialogListener{
	
	int UNPROCCESS = 0;
	int PROCCESSED = 1;
	int DIALOG_PROCCESS = 2;
    public abstract int onPageBegin(String url);
    public abstract boolean onPageStart(String url);
    public abstract void onReceivedError(int errorCode, String description, String failingUrl);
    public abstract void onPageFinished(String url);

}
