// Stands in for AdsMogo's AdsMogoWelcomeListener (com.adsmogo.listener): a plain stand-in, no registry serves it.
package com.adsmogo.listener;

public interface AdsMogoWelcomeListener {
	void onWelcomeClickAd();

	void onWelcomeRealClickAd();

	void onWelcomeError(String error);

	void onWelcomeSucceed();

	void onWelcomeClose();
}
