package com.renlevia.dubbingshow.entity;

public class DirectLinkVideoItem {

}
