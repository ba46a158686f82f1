// Stands in for the Easemob chat SDK's MessageBody (com.easemob.chat): a plain stand-in.
package com.easemob.chat;

public abstract class MessageBody {
}
