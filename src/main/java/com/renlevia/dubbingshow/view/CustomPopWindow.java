/*
 * Manages one reusable PopupWindow: initView inflates a content view, and each showPopupWindow
 * overload sets focus, outside touch, animation and soft-input mode, shows the window, and wires a
 * child with id btnCancel to dismiss it. The window is created only on the first show call, so its
 * content view and size come from that call, and later calls reconfigure and show the same
 * instance. The two overloads that take backgroudView make that view visible while the popup is up
 * and hide it again on dismiss.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.renlevia.dubbingshow.R;

public class CustomPopWindow {
	/**
	 * Null until the first showPopupWindow call; dismiss and isShowing both allow for that.
	 */
	private PopupWindow mMenuPopupWindow;
	
	public View initView(Context mContext, int layout){	      
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the XML root's layout params are not applied; the
		// PopupWindow sizes the view instead.
		View menuView = inflater.inflate(layout, null);
		return menuView;
	}
	
    /**
     * Centers the window on backgroudView's window, shifted vertically by positionY; hasInput
     * makes it focusable and requests a visible keyboard that resizes the window.
     */
    public PopupWindow showPopupWindow(View view, View backgroudView, int positionY,final boolean hasInput, OnDismissListener l) {  
        if (null == this.mMenuPopupWindow) {
            this.mMenuPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        }  
        this.mMenuPopupWindow.setFocusable(hasInput);
        this.mMenuPopupWindow.setOutsideTouchable(false);  
        this.mMenuPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
        if(hasInput){
        	this.mMenuPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }  
        // 刷新状态  
        this.mMenuPopupWindow.update();
        this.mMenuPopupWindow.showAtLocation(backgroudView, Gravity.CENTER,0, positionY);
        this.mMenuPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(l != null){
					l.onDismiss();
				}
				// Runs on every dismissal, whether from btnCancel or a dismiss call, so
				// backgroudView is hidden either way; the caller's listener runs first.
				backgroudView.setVisibility(View.GONE);
			}
		});
		// Looked up in the view passed to this call, which may differ from the content the window
		// was created with.
		View btnCancel = view.findViewById(R.id.btnCancel);
		backgroudView.setVisibility(View.VISIBLE);
		if(null!=btnCancel){
			alphaShow(btnCancel);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Hides the keyboard 200 ms after dismissing, using backgroudView's window
					// token.
					backgroudView.postDelayed(new Runnable() {
						@Override
						public void run() {
							closeSoftKeyBoard(backgroudView);
						}
					}, 200);

				}
			});
		}
		return mMenuPopupWindow;
      }  

    /**
     * Shows a full-width sheet at the bottom of backgroudView's window. canoutside sets outside
     * touchability and soft input always resizes. There is no fade-in on btnCancel and no caller
     * listener.
     */
    public PopupWindow showPopupWindow(View view, View backgroudView, final boolean hasInput, boolean canoutside) {
        if (null == this.mMenuPopupWindow) {
			this.mMenuPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        this.mMenuPopupWindow.setFocusable(hasInput);
        this.mMenuPopupWindow.setOutsideTouchable(canoutside);
        this.mMenuPopupWindow.setAnimationStyle(R.style.anim_report_dialog);
		this.mMenuPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 刷新状态  
        this.mMenuPopupWindow.update();
        this.mMenuPopupWindow.showAtLocation(backgroudView, Gravity.BOTTOM,0, 0);
        
        this.mMenuPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroudView.setVisibility(View.GONE);
			}
		});
		View btnCancel = view.findViewById(R.id.btnCancel);
		backgroudView.setVisibility(View.VISIBLE);
		if(null!=btnCancel){
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					backgroudView.postDelayed(new Runnable(){
						@Override
						public void run() {
							closeSoftKeyBoard(backgroudView);
						}
					},200);

				}
			});
		}

		return mMenuPopupWindow;  
      }
    
    /**
     * Anchors on the window of the activity the content view was inflated with and has no
     * background view to show or hide.
     */
    public PopupWindow showPopupWindow(View view, int positionY,final boolean hasInput, final OnDismissListener l) {
        if (null == this.mMenuPopupWindow) {
            this.mMenuPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        }  
        this.mMenuPopupWindow.setFocusable(hasInput);
        this.mMenuPopupWindow.setOutsideTouchable(false);  
        this.mMenuPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
        if(hasInput){
        	this.mMenuPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // 刷新状态  
        this.mMenuPopupWindow.update();
        // The cast throws ClassCastException when the view's context is not an Activity.
        this.mMenuPopupWindow.showAtLocation(((Activity) view.getContext()).getWindow().getDecorView(), Gravity.CENTER,0, positionY);
        this.mMenuPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(l != null){
					l.onDismiss();
				}
			}
		});
		View btnCancel = view.findViewById(R.id.btnCancel);
		if(null!=btnCancel){
			alphaShow(btnCancel);		
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only dismisses; unlike the other overloads, it does not close the keyboard
					// afterwards.
					dismiss();
				}
			});
		}
		return mMenuPopupWindow;
      } 
    
    public void dismiss(){
    	// Does nothing before the first show call.
    	if(null != this.mMenuPopupWindow){
    		this.mMenuPopupWindow.dismiss();
    	}
    }
    
    public boolean isShowing(){
    	// False until a window has been created and is currently on screen.
    	return null != this.mMenuPopupWindow && this.mMenuPopupWindow.isShowing();
    }
    
    /**
     * Clears any unfinished animation, sets GONE, then starts a 600 ms fade-out.
     */
    private void alphaHide(View view)
    {
      if ((view.getAnimation() != null) && (!view.getAnimation().hasEnded()))
        view.clearAnimation();
      AlphaAnimation mHideAnim = new AlphaAnimation(1.0F, 0.0F);
      mHideAnim.setDuration(600L);
      mHideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
      view.setVisibility(View.GONE);
      view.startAnimation(mHideAnim);
    }
    
    /**
     * Clears any unfinished animation, then fades in over 800 ms after a 250 ms delay.
     */
    private void alphaShow(View view)
    {
      if ((view.getAnimation() != null) && (!view.getAnimation().hasEnded()))
        view.clearAnimation();
      AlphaAnimation mShowAnim = new AlphaAnimation(0.0F, 1.0F);
      mShowAnim.setDuration(800L);
      mShowAnim.setStartOffset(250L);
      view.setVisibility(View.VISIBLE);
      view.startAnimation(mShowAnim);
    }
    
    /**
     * Asks the input method service to show the keyboard for v; any exception is printed and
     * ignored.
     */
    private void openSoftKeyBoard(View v){
		try{
			InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Hides the keyboard for v's window; any exception is printed and swallowed.
     */
    private void closeSoftKeyBoard(View v) {
		try{
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
