/*
 * Footer holding a date wheel used to pick a birthday. Every constructor funnels into initView,
 * which inflates the footer layout, hands it to a WheelMain preset to a default date, and adds it
 * to this layout. toGetBirthday later reads the wheel's current value, parses it and passes the
 * date through DateUtils.
 */
package com.renlevia.dubbingshow.act.mine.View;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.DateUtils;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.ScreenInfo;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.WheelMain;
import com.renlevia.dubbingshow.act.mine.NewPersonalActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewPersonalFootView extends LinearLayout{
    private Context mContext;
    private WheelMain wheelMainDate;
    /**
     * Starting position of the wheel; it is parsed with dateFormat, so it must stay in yyyy-MM-dd
     * form.
     */
    private String defaultBirthday = "2000-01-01";
    private String beginTime;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last result of toGetBirthday; stays empty until a parse succeeds and keeps its old value
     * when a later parse fails.
     */
    private String birthday = "";

    public NewPersonalFootView(Context context) {
        super(context);
        initView(context);
    }

    public NewPersonalFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewPersonalFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewPersonalFootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // getParent() is still null while the constructor runs, so the layout is inflated
        // unattached and joins this view only through addView at the end.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_personal_footer, (ViewGroup) getParent());
        // Requires the context to be a NewPersonalActivity; any other context fails here with a
        // ClassCastException.
        ScreenInfo screenInfoDate = new ScreenInfo((NewPersonalActivity) mContext);
        wheelMainDate = new WheelMain(view,true);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        Calendar calendar = Calendar.getInstance();
        // The wheel ends at today's year. This must run before the
        // calendar is moved to the default date.
        WheelMain.setEND_YEAR(calendar.get(Calendar.YEAR));
        try {
            Date date = dateFormat.parse(defaultBirthday);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the default date reaches the wheel as year 2000, month
        // 0, day 1; if parsing had failed, the calendar would still hold today.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        wheelMainDate.initDateTimePicker(year, month, day,0,0);
        addView(view);
    }

    public String toGetBirthday(){
        beginTime = wheelMainDate.getTime().toString();
        try {
            // The wheel's text must begin with a yyyy-MM-dd date, since parsing starts at its
            // first character and ignores what follows the date.
            Date end = dateFormat.parse(beginTime);
            birthday = DateUtils.currentTimeDeatil(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birthday;
    }

}
