/*
 * Implements all three TextWatcher callbacks as empty bodies, so an anonymous subclass overrides
 * just the callbacks it needs and gets no behavior for the rest.
 */
package com.renlevia.dubbingshow.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher 的空实现，子类只覆盖需要的方法
 */
public abstract class SampleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
