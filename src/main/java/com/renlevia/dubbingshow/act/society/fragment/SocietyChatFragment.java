/*
 * Inflates the chat layout and binds ButterKnife to it. The fragment has no bound fields, data
 * loading or listeners of its own, so all behaviour comes from the layout and BaseFragment.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;

public class SocietyChatFragment extends BaseFragment {
    public static SocietyChatFragment newInstance() {
        return new SocietyChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_chat_society, null);
        ButterKnife.bind(this, mView);
        return mView;
    }
}
