package com.renlevia.dubbingshow.sdlv;

public class Menu {

}
