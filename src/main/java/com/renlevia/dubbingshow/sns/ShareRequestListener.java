package com.renlevia.dubbingshow.sns;

public interface ShareRequestListener {

}
