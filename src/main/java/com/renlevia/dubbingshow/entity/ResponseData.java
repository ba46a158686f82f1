package com.renlevia.dubbingshow.entity;

public class ResponseData {

}
