/*
 * Single callback with no arguments; its method has the same name as the interface.
 */
package com.renlevia.dubbingshow.inteface;

/**
 * 作品被删除后的回调
 */
public interface OnDeleteFilmListener {

	void OnDeleteFilmListener();
}
