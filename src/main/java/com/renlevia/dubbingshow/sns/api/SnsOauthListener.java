package com.renlevia.dubbingshow.sns.api;

import android.os.Bundle;

/**
 * Callbacks for the outcomes of an OAuth login, one per numbered case below.
 */
public interface SnsOauthListener {   

   
//0. user cancel 
public abstract void onAuthCancelLogin();

//1. ok
public abstract void onAuthComplete(Bundle values);

//2. error happen(url or app running error)
public abstract void onAuthError(SnsOauthError e);

//3. cancel (unauthorized)
public abstract void onAuthCancel(Bundle values);

}
