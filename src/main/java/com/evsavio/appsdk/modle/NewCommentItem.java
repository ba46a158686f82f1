package com.evsavio.appsdk.modle;

public class NewCommentItem extends DataModel {

}
