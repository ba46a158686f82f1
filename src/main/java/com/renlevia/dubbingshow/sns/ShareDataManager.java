package com.renlevia.dubbingshow.sns;

public class ShareDataManager {

}
