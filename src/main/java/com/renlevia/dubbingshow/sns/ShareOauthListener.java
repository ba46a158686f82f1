package com.renlevia.dubbingshow.sns;

public interface ShareOauthListener {

}
