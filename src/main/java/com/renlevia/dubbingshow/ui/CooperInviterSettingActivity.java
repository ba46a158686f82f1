/*
 * Lets the user pick who may send cooperation invitations, as one of three options tagged 0, 1 and
 * 2, and clear all cooperation messages. onCreate binds the views and listeners, warns when there
 * is no network, then fetches the stored "right" value; setChoice shows it by making exactly one
 * of three flag images visible. Those flag visibilities are the only record of the current choice:
 * authListener reads them to skip a tap on the option that is already selected, and posts any
 * other choice. A confirmed clear posts a delete and, on success, sets isChange, which both back
 * paths return to the caller as a RESULT_OK extra.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CooperInviterSettingActivity extends BaseActivity {

    private TextView btnBack;
    private TextView txtTitle;
    private RelativeLayout acceptAll;
    private RelativeLayout acceptFirends;
    private RelativeLayout acceptNone;
    private RelativeLayout clearAllInviter;

    /**
     * Flags 1, 2 and 3 mark options 0, 1 and 2; whichever is visible is treated as the current
     * server setting.
     */
    private ImageView accept_flag1;
    private ImageView accept_flag2;
    private ImageView accept_flag3;
    /**
     * Set only by a successful clear; changing the invitation option never sets it.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooper_inviter_setting);
        findViewById();
        setListener();
        // The warning does not stop the fetch below; if that request fails, its failure handler
        // closes the screen.
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_not_good, Toast.LENGTH_LONG)
                    .show();
        }
        getSettingFromService();
    }

    private void getSettingFromService() {
        // The user id and token go in the query string; the second argument to HttpClient.get is
        // the user id alone as a string.
        String url = HttpConfig.GET_COOPERA_CONFIG + "&uid="
                + DubbingShowApplication.mUser.getUserid() + "&token="
                + DubbingShowApplication.mUser.getToken();
        String md5str = String.valueOf(DubbingShowApplication.mUser
                .getUserid());

        HttpClient.get(url, md5str, null,
                new HandleOldServerErrorHandler(getBaseContext()) {

                    // Closes the screen on failure, since without the stored value no option can
                    // be flagged.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Toast.makeText(CooperInviterSettingActivity.this,
                                R.string.network_not_good, Toast.LENGTH_LONG)
                                .show();
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // A value of 0, 1 or 2 flags that option; any other value leaves the
                            // flags as the layout set them, and a missing key is caught and only
                            // logged.
                            setChoice(response.getInt("right"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void deleteInviter() {
        // The nid parameter is sent with an empty value, and the second argument is the user id
        // followed by "|", for example "42|" for user 42.
        String url = HttpConfig.CLEAR_COOPERA_NOTICE + "&uid="
                + DubbingShowApplication.mUser.getUserid() + "&nid=&token="
                + DubbingShowApplication.mUser.getToken();
        String md5str = DubbingShowApplication.mUser.getUserid() + "|";

        HttpClient.post(url, md5str, null,
                new HandleOldServerErrorHandler(getBaseContext()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject response) {
                        Toast.makeText(CooperInviterSettingActivity.this,
                                R.string.network_not_good, Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        try {
                            // isChange and the "cleared" toast both depend on "success". A false
                            // value shows the failure toast instead.
                            if (response.getBoolean("success")) {
                                isChange = true;
                                DialogUtil.dismiss();
                                Toast.makeText(CooperInviterSettingActivity.this,
                                        "已清空", Toast.LENGTH_SHORT).show();
                            } else {
                                DialogUtil.dismiss();
                                Toast.makeText(CooperInviterSettingActivity.this,
                                        "清空合作消息失败", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(CooperInviterSettingActivity.this,
                                    "清空合作消息失败", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void findViewById() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        acceptAll = (RelativeLayout) findViewById(R.id.acceptAll);
        acceptFirends = (RelativeLayout) findViewById(R.id.acceptFirends);
        acceptNone = (RelativeLayout) findViewById(R.id.acceptNone);
        clearAllInviter = (RelativeLayout) findViewById(R.id.clearAllInviter);
        accept_flag1 = (ImageView) findViewById(R.id.accept_flag1);
        accept_flag2 = (ImageView) findViewById(R.id.accept_flag2);
        accept_flag3 = (ImageView) findViewById(R.id.accept_flag3);
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set only after a successful clear; otherwise the caller gets the
                // default result with no data.
                if (isChange) {
                    Intent data = new Intent();
                    data.putExtra("isChange", isChange);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        // Tags are boxed Integers. authListener compares them as strings with "0", "1" and "2",
        // puts them in the request, and on success casts them back to Integer for setChoice.
        acceptAll.setTag(0);
        acceptAll.setOnClickListener(authListener);

        acceptFirends.setTag(1);
        acceptFirends.setOnClickListener(authListener);

        acceptNone.setTag(2);
        acceptNone.setOnClickListener(authListener);

        clearAllInviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteInviter runs only from the confirm button; the cancel button sends
                // nothing.
                DialogUtil.showMyDialog(CooperInviterSettingActivity.this,
                        "清空提示", "您确认要清空所有合作消息吗？", "取消",
                        "确认清空", new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                deleteInviter();
                            }
                        });
            }
        });
    }

    /**
     * Each case 0 to 2 shows exactly one flag and hides the other two, so the flags never show two
     * choices at once.
     */
    private void setChoice(int right) {
        switch (right) {
            case 0: {
                accept_flag1.setVisibility(View.VISIBLE);
                accept_flag2.setVisibility(View.GONE);
                accept_flag3.setVisibility(View.GONE);
                break;
            }

            case 1: {
                accept_flag1.setVisibility(View.GONE);
                accept_flag2.setVisibility(View.VISIBLE);
                accept_flag3.setVisibility(View.GONE);
                break;
            }
            case 2: {
                accept_flag1.setVisibility(View.GONE);
                accept_flag2.setVisibility(View.GONE);
                accept_flag3.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Assigned in a field initializer, so it exists before onCreate calls setListener, and one
     * instance serves all three option rows.
     */
    View.OnClickListener authListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // the tapped option is already the selected one: nothing to send
            if (accept_flag1.getVisibility() == View.VISIBLE
                    && String.valueOf(view.getTag()).equals("0")) {

            } else if (accept_flag2.getVisibility() == View.VISIBLE
                    && String.valueOf(view.getTag()).equals("1")) {

            } else if (accept_flag3.getVisibility() == View.VISIBLE
                    && String.valueOf(view.getTag()).equals("2")) {

            } else {
                // The new right goes both in the query string and in the request params, next to
                // the user id and token.
                String url = HttpConfig.POST_COOPERA_RIGHT + "&right="
                        + view.getTag() + "&uid="
                        + DubbingShowApplication.mUser.getUserid() + "&token="
                        + DubbingShowApplication.mUser.getToken();

                RequestParams params = new RequestParams();
                params.put("right", view.getTag());
                params.put("uid", Integer.valueOf(DubbingShowApplication.mUser.getUserid()));
                params.put("token", DubbingShowApplication.mUser.getToken());

                // The second argument joins the user id and the tapped tag with "|", for example
                // "42|1" when user 42 picks option 1.
                post(url, DubbingShowApplication.mUser.getUserid() + "|"
                                + view.getTag(), params,
                        new HandleOldServerErrorHandler(getBaseContext()) {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // Common reads the server's success flag; only when it is true
                                // does the visible flag move to the tapped option.
                                Common result = new Common(response, false);
                                if (result.getSuccess()) {
                                    setChoice((Integer) view.getTag());
                                } else {
                                    // On a false success flag the flags keep showing the previous
                                    // option, which still matches the server.
                                    Toast.makeText(
                                            CooperInviterSettingActivity.this,
                                            R.string.changefail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                                // A failed request also leaves the flags unchanged, so tapping the
                                // same option again retries.
                                Toast.makeText(
                                        CooperInviterSettingActivity.this,
                                        R.string.network_not_good,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Mirrors the back button: the caller hears about a change only when a clear succeeded.
        if (isChange) {
            Intent data = new Intent();
            data.putExtra("isChange", isChange);
            setResult(RESULT_OK, data);
        }
        finish();
        super.onBackPressed();
    }

}
