package com.renlevia.dubbingshow.sns.api;

public class Sns {

}
