package com.norrator.stonesdk.model;

import java.util.ArrayList;

/**
 * Stone框架的call中用于获取数组集合
 */
public class ApiArry<T> extends ArrayList<T>  implements Model{

}
