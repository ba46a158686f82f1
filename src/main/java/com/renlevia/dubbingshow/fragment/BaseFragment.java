/*
 * Base for the app's fragments. It reports page start and end to the two analytics SDKs on resume
 * and pause, using the subclass's simple name, and inflates the layout id supplied by the
 * subclass. In onActivityCreated it runs the hooks in a fixed order: initView, setListener,
 * getCurrentState and normalInitData. A separate firstLoadData hook runs once, the first time the
 * fragment is marked visible to the user.
 */
package com.renlevia.dubbingshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	protected FragmentActivity mActivity;
	protected DubbingShowApplication mDubbingShowApplication;
	/**
	 * Cleared only when the fragment is created from saved state.
	 */
	protected boolean isFirstTimeStartFlag = true;
	/**
	 * The three values getCurrentState can return.
	 */
	protected final int FIRST_TIME_START = 0;
	protected final int SCREEN_ROTATE = 1;
	protected final int ACTIVITY_DESTROY_AND_CREATE = 2;
	/**
	 * Guards firstLoadData so that it runs at most once per instance.
	 */
	protected boolean isInitData = false;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		StatService.trackEndPage(getActivity(), getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		StatService.trackBeginPage(getActivity(), getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only negative ids are rejected here; a zero id passes this check.
		if (onLayoutIdGenerated() < 0) {
			throw new IllegalArgumentException(" ID for an XML layout resource can't not be 0 !");
		}
		// The container supplies the layout params, and attaching is left to the fragment manager.
		View view = inflater.inflate(onLayoutIdGenerated(), container, false);
		return view;
	}

	protected void firstLoadData() {

	}

	protected void setListener() {

	}

	protected abstract int onLayoutIdGenerated();

	protected void initView() {

	}

	protected void normalInitData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mDubbingShowApplication = (DubbingShowApplication) mActivity.getApplication();
		initView();
		setListener();
		getCurrentState(savedInstanceState);
		normalInitData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on the first call that passes true and never again for this instance.
		if (!isInitData && isVisibleToUser) {
			firstLoadData();
			isInitData = true;
		}
	}

	/**
	 * With a non-null bundle the result is ACTIVITY_DESTROY_AND_CREATE and the flag is cleared.
	 * With a null bundle it is SCREEN_ROTATE if the flag was cleared earlier, and FIRST_TIME_START
	 * otherwise. SCREEN_ROTATE therefore follows only an earlier restore of the same instance.
	 */
	protected int getCurrentState(Bundle savedInstanceState) {
		int currentState = FIRST_TIME_START;
		if (savedInstanceState != null) {
			currentState = ACTIVITY_DESTROY_AND_CREATE;
			isFirstTimeStartFlag = false;
		} else if (!isFirstTimeStartFlag) {
			currentState = SCREEN_ROTATE;
		}
		return currentState;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int resId) {
		View view;
		if (getView() == null) {
			view = null;
		} else {
			view = getView().findViewById(resId);
			if (view == null) {
				throw new NullPointerException("can't find any view associated with the resId");
			}
		}
		return (T) view;
	}

}
