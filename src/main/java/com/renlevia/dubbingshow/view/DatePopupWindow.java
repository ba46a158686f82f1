/*
 * Shows a centred popup with date wheels and reports the chosen date to an OnEventListener.
 * showBottoPopupWindow builds a popup 80% of the screen width. It limits the wheel years to the
 * current year through five years later, and starts the wheels at the given yyyy-MM-dd date or at
 * today. While the popup is open the activity window is dimmed to 0.6 alpha, and cancel, confirm
 * and dismissal set it back to 1. Confirm parses the wheel text back into a Date, then passes a
 * formatted string, the caller's type code and the Date to the listener.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.ScreenInfo;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.WheelMain;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.TextUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePopupWindow {
    private Activity mActivity;
    private View mView;
    private OnEventListener onEventListener;
    private PopupWindow mPopupWindow;
    /**
     * Used only on confirm to parse the wheel text. If that text does not fit yyyy-MM-dd, the
     * exception is printed and the listener is not called, but the popup still closes.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private WheelMain wheelMainDate;

    public DatePopupWindow(Activity mActivity, View mView, OnEventListener eventListener) {
        this.mActivity = mActivity;
        this.mView = mView;
        this.onEventListener = eventListener;
    }

    /**
     * type is not read here; it is handed back unchanged in onSetDate, so one listener can tell
     * apart several date fields.
     */
    public void showBottoPopupWindow(final int type, String historyDate) {
        WindowManager manager = (WindowManager) mActivity.getSystemService(Activity.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.show_popup_window, null);
        // The width is truncated to int; for example, 1080 px gives a popup 864 px wide.
        mPopupWindow = new PopupWindow(view, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        ScreenInfo screenInfoDate = new ScreenInfo(mActivity);
        wheelMainDate = new WheelMain(view, true);
        // The year range is set before initDateTimePicker, so a historyDate outside the current
        // year through five years on falls outside the wheels.
        WheelMain.setSTART_YEAR(Calendar.getInstance().get(Calendar.YEAR));
        WheelMain.setEND_YEAR(Calendar.getInstance().get(Calendar.YEAR) + 5);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        // 默认为今天，若传入了日期则使用传入的日期
        Calendar calendar = Calendar.getInstance();
        // Null, empty or unparsable input leaves the calendar at today; a parse failure is only
        // printed.
        if (!TextUtil.isEmpty(historyDate)) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
                Date date = parser.parse(historyDate);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), and it is passed to the picker as is.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMainDate.initDateTimePicker(year, month, day, 0, 0);
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set so that a focusable PopupWindow can be closed by a touch
        // outside it or by the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // The dim is applied after the popup is shown; the dismiss listener sets it back whichever
        // way the popup closes.
        backgroundAlpha(0.6f);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择日期");
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Date date = dateFormat.parse(wheelMainDate.getTime().toString());
                    if (onEventListener != null) {
                        onEventListener.onSetDate(DateUtils.formatDate1(date), type, date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }


    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * 选择事件接口
     */
    public interface OnEventListener {
        /**
         * 选中响应接口
         */
        public void onSetDate(String dateStr, int type, Date date);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just a backdrop, so all of its
        // content fades behind the popup.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

}
