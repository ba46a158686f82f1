/*
 * Shows a popup of up to four "not interested" actions for a hot film item: one per channel tag,
 * one for the author and a plain one. The constructor inflates the layout, looks up the four
 * TextViews directly, sizes the popup to 280 by 159 dp and lets outside touches dismiss it. show()
 * hides every slot, then fills channel, author and plain buttons in order. It centres the popup
 * and dims the host activity to 0.6 alpha until dismissal. Each button posts the film to the
 * disincline endpoint with a type code. Success dismisses the popup and tells the listener.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.HotFilmItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.DisinclineFilmParam;
import com.evsavio.appsdk.modle.global.Channel;

import org.apache.http.Header;
import org.json.JSONObject;

public class HomeHotActionPopupWindow extends PopupWindow {

    @Bind(R.id.changnel1)
    TextView changnel1;
    @Bind(R.id.changnel2)
    TextView changnel2;
    @Bind(R.id.changnel3)
    TextView changnel3;
    @Bind(R.id.changnel4)
    TextView changnel4;

    Context context;
    /**
     * Field initializers run before the constructor body assigns the views, so these entries start
     * as null; reset() rebuilds the array before each show.
     */
    private TextView[] textViews = {changnel1, changnel2, changnel3, changnel4};
    private int index = 0;

    private OnEventListener onEventListener;

    public HomeHotActionPopupWindow(Context context) {
        super(context);
        this.context = context;

        final ViewGroup layoutRoot = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.view_home_hot_action_popupwindow, null);

        changnel1 = (TextView) layoutRoot.findViewById(R.id.changnel1);
        changnel2 = (TextView) layoutRoot.findViewById(R.id.changnel2);
        changnel3 = (TextView) layoutRoot.findViewById(R.id.changnel3);
        changnel4 = (TextView) layoutRoot.findViewById(R.id.changnel4);

        // 159 dp matches the height used for centring in show().
        this.setWidth(DimenUtil.dip2px(context, 280));
        this.setHeight(DimenUtil.dip2px(context, 159));

        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // An empty drawable gives the popup a background with no visible content.
        BitmapDrawable dw = new BitmapDrawable();

        this.setBackgroundDrawable(dw);
        this.setContentView(layoutRoot);
    }


    public void show(final View parentView, final HotFilmItem item, OnEventListener onEventListener) {

        this.onEventListener = onEventListener;

        // Hides all slots so leftovers from an earlier item never show.
        reset();

        if(item.getChannels() != null && item.getChannels().size() > 0) {
            // At most two channels are shown so the last two slots stay free. E.g. three channels
            // fill slots 0 and 1 and index ends at 2, putting the author at 2 and "not interested"
            // at 3. With no channels the author goes to slot 0 and "not interested" to slot 1.
            for(int i=0;i<item.getChannels().size() && i<textViews.length - 2;i++) {
                setChannelBtn(item, item.getChannels().get(i), textViews[i]);
                index = i;
            }
            index ++;
        } else {
            index = 0;
        }

        setUserNameBtn(item, textViews[index]);
        index ++;
        setNotInterestBtn(item, textViews[index]);


        // Y is measured from the top, so (screen height - popup height) / 2 places the popup in
        // the vertical middle.
        this.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (Config.screen_height - DimenUtil.dip2px(context, 159)) / 2);
        setWindowAlpha(0.6f);

        // Replaced on each show; restoring alpha here undoes the dimming applied above.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha( 1f);
            }
        });
    }

    private void setWindowAlpha(float alpha) {
        // The cast requires the constructor's context to be an Activity.
        final Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    private void reset() {

        textViews = new TextView[]{changnel1, changnel2, changnel3, changnel4};

        index = 0;

        changnel1.setVisibility(View.GONE);
        changnel2.setVisibility(View.GONE);
        changnel3.setVisibility(View.GONE);
        changnel4.setVisibility(View.GONE);
    }

    private void setChannelBtn(final HotFilmItem item, final Channel channel, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText("标签：" + channel.getName());
        // The tag keeps the channel code on the view; the click handler uses the captured channel
        // instead.
        textView.setTag(channel.getCode());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 sends the channel code; the author and plain buttons send types 2 and 0
                // with code "0".
                delete(item, 1, channel.getCode());
            }
        });
    }

    private void setUserNameBtn(final HotFilmItem item, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText("作者：" + item.getUser_name());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(item, 2, "0");
            }
        });
    }

    private void setNotInterestBtn(final HotFilmItem item, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText("不感兴趣");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(item, 0, "0");
            }
        });
    }

    /**
     * 删除
     * @param item
     */
    private void delete(final HotFilmItem item, int type , final String channelCode) {
        // No request is made for a film id that is null, empty or "0".
        if (item.getFilm_id() == null || TextUtil.isEmpty(item.getFilm_id()) || "0".equals(item.getFilm_id())) {
            return;
        }
        // Concatenating with "" turns the user id into the string the parameter takes.
        DisinclineFilmParam mLiveListParam = new DisinclineFilmParam(item.getFilm_id(), (item.getUser_id()) + "", type, channelCode);
        HttpHelper.exePostUrl(context, "api/Film/PostDisinclineFilm", mLiveListParam, new ProgressHandler(context, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Parse errors are printed and swallowed, and an unsuccessful model leaves the
                // popup open without calling the listener.
                try {
                    ApiModel model = Json.get().toObject(response.toString() , ApiModel.class);
                    if (model != null) {
                        if (model.isSuccess()){
                            HomeHotActionPopupWindow.this.dismiss();
                            if (onEventListener != null) {
                                onEventListener.onDisinclineFilm(item, channelCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    public interface OnEventListener{
        void onDisinclineFilm(HotFilmItem item, String channelCode);
    }
}
