package com.renlevia.dubbingshow.menu;

public class Desktop {

}
