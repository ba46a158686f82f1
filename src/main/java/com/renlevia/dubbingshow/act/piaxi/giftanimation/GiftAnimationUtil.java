package com.renlevia.dubbingshow.act.piaxi.giftanimation;

public class GiftAnimationUtil {

}
