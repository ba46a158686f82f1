package com.evsavio.appsdk.modle.draft;

public class SimpleData {

}
