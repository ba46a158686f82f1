package com.renlevia.dubbingshow.view;

/**
 * Indicator attached to a flow view. As a ViewFlow.ViewSwitchListener it also receives that
 * listener's switch callbacks alongside the scroll updates below.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

		/**
		 * Set the ViewFlow, the indicator is attached to. The method is called
		 * internally to initialize a connection between ViewFlow and the
		 * indicator
		 * 
		 * @param view
		 *            The ViewFlow, the indicator is attached to.
		 */
		public void setViewFlow(ViewFlow view);

		/**
		 * Informs the scrolling progress
		 * 
		 * @param h
		 *            The current horizontal scroll origin.
		 * @param v
		 *            The current vertical scroll origin.
		 * @param oldh
		 *            The previous horizontal scroll origin.
		 * @param oldv
		 *            The previous vertical scroll origin.
		 */
		public void onScrolled(int h, int v, int oldh, int oldv);

}
