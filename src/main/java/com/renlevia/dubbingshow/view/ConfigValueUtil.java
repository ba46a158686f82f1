package com.renlevia.dubbingshow.view;

public class ConfigValueUtil {

}
