/*
 * Builds the "my society" menu page: it inflates the layout, fills the title bar and a
 * pull-to-refresh list of the user's societies, and wires the taps. The constructor runs
 * findViewById, initView and setListener in that order, and the order matters: initView needs the
 * inflated views, and setListener needs btnCreate, which initView takes from the title bar. The
 * list bar fetches a URL built from the user id and token and parses its "data" array through
 * Util. Tapping a row opens the society's space screen. The right title button opens a bottom
 * popup whose first entry opens a creation web page in AdActivity, with bgView shown behind the
 * popup while it is up.
 */
package com.renlevia.dubbingshow.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.MySocietyAdapter;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySociety extends MenuBase {

    private DubbingShowApplication mDubbingShowApplication;
    private Context mContext;
    private View MyView;
    private TitleBar mTitleBar;
    private TextView btnCreate;
    private PullListBar mPullListBar;
    private MySocietyAdapter adapter;
    private View bgView;
    /**
     * Web page handed to AdActivity under the "url" extra when the popup's first entry is tapped;
     * the title extra comes from the create_society string.
     */
    private final String CREATE_URL = "http://www.voice-club.example/eventinfo/eventteam";

    /**
     * Read once in initView from the application's user, so the list URL keeps the id and token
     * that held when this menu was built.
     */
    private int uid;
    private String token = "";

    public MySociety(Context context, DubbingShowApplication application) {
        this.mContext = context;
        this.mDubbingShowApplication = application;

        findViewById();
        initView();
        setListener();
    }

    private void findViewById() {
        MyView = LayoutInflater.from(mContext).inflate(R.layout.mysociety,
                null);
        mTitleBar = (TitleBar) MyView.findViewById(R.id.titleBar);
        mPullListBar = (PullListBar) MyView.findViewById(R.id.pullListBar);
        bgView = MyView.findViewById(R.id.dialogBgView);

    }

    private void initView() {
        // mUser is used with no null check here, so building this menu needs a user object on the
        // application.
        uid = mDubbingShowApplication.mUser.getUserid();
        token = mDubbingShowApplication.mUser.getToken();

        mTitleBar.setTitle(mContext.getString(R.string.mysociety));
        btnCreate = mTitleBar.getRightView();
        btnCreate.setBackgroundResource(R.drawable.letter_icon_more);

        // The cast needs the title bar's right view to sit in a RelativeLayout. The icon is
        // decoded only to read its pixel size, so the button ends up exactly as large as its
        // background image.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) btnCreate
                .getLayoutParams();
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.letter_icon_more);
        p.width = bitmap.getWidth();
        p.height = bitmap.getHeight();

        // Both the uid and the token go into the query string; the md5 argument handed to the list
        // bar is just the uid as text.
        String url = HttpConfig.GET_MYSOCIETY_LIST + "&uid=" + uid + "&token="
                + token;
        String md5 = "" + uid;

        adapter = new MySocietyAdapter(mContext);

        mPullListBar.setBackgroundColor(Color.parseColor("#ffffff"));
        mPullListBar
                .initView(url, md5, R.string.not_join_any_society, 1, adapter,new View(mContext),
                        new OnParseListener() {
                            @Override
                            public <T> List<T> onParse(JSONObject response,
                                                       int page) {
                                // Stays null if Util returns null, and that null is handed back to
                                // the list bar as is.
                                List<T> list = null;
                                try {
                                    // The list lives under the response's "data" key; if that key
                                    // is missing or is not an array, the catch returns an empty
                                    // list instead.
                                    JSONArray array = response.getJSONArray("data");

                                    list = (List<T>) Util
                                            .praseMysocietyResponse(array);

                                    // An empty parsed list switches pulling off entirely, so once
                                    // the server reports no societies, the user can no longer pull
                                    // this list.
                                    if (list != null && list.size() == 0) {
                                        mPullListBar.setMode(Mode.DISABLED);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    list = new ArrayList<T>();
                                }
                                return list;
                            }
                        });
    }

    private void setListener() {
        mTitleBar.setOnBackListener(new OnClickListener() {
            public void onClick(View v) {
                // Back goes through the open listener inherited from MenuBase and does nothing
                // when none is set.
                if (mOnOpenListener != null)
                    mOnOpenListener.open();
            }
        });

        btnCreate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPop();
            }
        });

        mPullListBar.getPullToRefreshListView().setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row's getUserid value is what the space screen receives as
                        // "societyid", together with the item's type.
                        MySocietyItem item = (MySocietyItem) parent
                                .getItemAtPosition(position);
                        Intent intent = new Intent(mContext,
                                MySocietySpaceActivity.class);
                        intent.putExtra("societyid", item.getUserid());
                        intent.putExtra("societytype", item.getType());
                        mContext.startActivity(intent);
                    }
                });
    }

    @Override
    public View getView() {
        return MyView;
    }

    /**
     * A new popup view and PopupWindow are built on every tap, so no state carries over between
     * openings; bgView is made visible first to dim the page behind the popup.
     */
    private void showPop() {
        bgView.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_attention_more, null);
        final PopupWindow morePop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);

        submit.setTextColor(Color.parseColor("#505050"));
        submit.setText("创建社团");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", CREATE_URL);
                bundle.putString("eventtitle", mContext.getString(R.string.create_society));
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                // Hiding bgView here and again in the dismiss listener is harmless, since setting
                // GONE twice changes nothing.
                if (morePop != null) {
                    morePop.dismiss();
                    bgView.setVisibility(View.GONE);
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePop != null) {
                    morePop.dismiss();
                    bgView.setVisibility(View.GONE);
                }
            }
        });

        // Covers dismissals that skip both buttons, such as an outside tap or the back key, so
        // bgView is still hidden.
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
        morePop.setAnimationStyle(R.style.anim_report_dialog);
        // Focusable plus outside-touchable with a non-null background lets a tap outside the popup
        // or the back key close it; older Android releases ignore outside touches when the
        // background is null.
        morePop.setFocusable(true);
        morePop.setOutsideTouchable(true);
        morePop.setBackgroundDrawable(new BitmapDrawable());
        // bgView only supplies the window token; the popup is pinned to the bottom edge with no
        // offset.
        morePop.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
    }
}
