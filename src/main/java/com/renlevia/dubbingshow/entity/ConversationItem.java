package com.renlevia.dubbingshow.entity;

/**
 * 会话，同 com.evsavio.appsdk.modle.user.ConversationItem
 */
public class ConversationItem extends com.evsavio.appsdk.modle.user.ConversationItem {

}
