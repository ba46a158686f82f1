/*
 * Declares an entity type that has no fields or methods.
 */
package com.renlevia.dubbingshow.entity;

public class AttentionVideoItem {}
