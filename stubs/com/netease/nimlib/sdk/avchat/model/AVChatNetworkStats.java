// Stands in for NetEase NIM's AVChatNetworkStats (com.netease.nimlib.sdk.avchat.model): a plain stand-in.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
