/*
 * Fling step: each update turns elapsed milliseconds into a displacement from the current
 * velocity, then decays both velocity components by the factor and reports the move to an optional
 * listener. It stops once either component falls to the threshold or below, calling onComplete on
 * that last step.
 */
package com.evsavio.viewsdk.gestureimageview;

public class FlingAnimation implements Animation {
	private float velocityX;
	private float velocityY;
	
	// 每次更新后速度的衰减系数
	private float factor = 0.95f;
	private float threshold = 10.0f;
	
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView view, long millis) {
		float second = millis / 1000.0f;
		
		float moveX = velocityX * second;
		float moveY = velocityY * second;
		
		velocityX *= factor;
		velocityY *= factor;
		
		// Either axis at or below 10 ends it, e.g. vx 500 and vy 10.5 decay to vy 9.975, so a
		// purely horizontal fling with vy 0 stops after one step.
		boolean finished = !(Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold);
		
		if (listener != null) {
			listener.onMove(moveX, moveY);
			if (finished) {
				listener.onComplete();
			}
		}
		
		return !finished;
	}
	
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
