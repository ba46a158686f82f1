package com.renlevia.dubbingshow.entity;

/**
 * Three audio track kinds. Inserting a new constant before an existing one shifts the ordinal()
 * values.
 */
public enum VoiceType {
    Voice,//声音
    Effect,//音效
    BackGround//背景乐
}
