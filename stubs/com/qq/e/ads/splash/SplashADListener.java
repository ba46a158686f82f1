// Stands in for GDT's SplashADListener (com.qq.e.ads.splash): a plain stand-in, no registry serves it.
package com.qq.e.ads.splash;

public interface SplashADListener {
	void onADDismissed();

	void onNoAD(int errCode);

	void onADPresent();
}
