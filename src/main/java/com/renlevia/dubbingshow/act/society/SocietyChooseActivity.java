/*
 * Shows a list of society entries fetched from HttpConfig.GET_UNION_MANAGE under a header card,
 * and lets the user pick an upload target, either one society row or the card's personal option.
 * Picking a target stores type, unionId and verified, then opens the system content picker for a
 * video. onActivityResult checks the chosen file's duration, extension and size, then passes the
 * path and target to SocietyUploadActivity. The screen finishes when that activity returns OK.
 * getSocietyList runs on first load, pull-to-refresh, load-more and after a society change. Each
 * successful fetch also calls getConfigValue, which sets up the header card.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.SocietyChooseAdapter;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.TitleBar;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.MySocietyModel;
import com.evsavio.appsdk.modle.society.SocietyManagerListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SocietyChooseActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer load_more_view;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    /**
     * getSocietyList clears and refills this same list and then notifies the adapter, so the field
     * must keep pointing at the instance given to the adapter.
     */
    private List<MySocietyItem> dataList = new ArrayList<>();
    private SocietyChooseAdapter adapter;
    /**
     * Set by onLoadMore and cleared by loadDataStart and the society-change result. onFailure
     * reads it to choose a short toast over the full no-network view.
     */
    private boolean isLoadMore;
    private TextView text;
    /**
     * Results for this code carry an isChanged extra. REQUEST_CHOOSE_VIDEO is used for the system
     * picker, and SocietyUploadActivity is started with the literal code 4133.
     */
    private static int REQUEST_CHOOSE_SOCIETY = 0x1041;
    private final int REQUEST_CHOOSE_VIDEO = 0x1024;
    /**
     * Copied from the tapped row along with verified, and later sent to SocietyUploadActivity as
     * extras.
     */
    private String unionId;
    private PhoneBindDialog phoneBindDialog;
    private RelativeLayout rlSociety;

    private View contentHeader;
    private RelativeLayout personal;
    private ImageView darenunion;
    private UserHeadView userHeadView;
    private TextView userName;
    private ImageView userImage;
    private TextView applyTv;
    private ImageView applyImg;
    private TextView id;
    /**
     * Stays 0 until a target is chosen. onActivityResult sends unionId "0" for UPLOAD_PERSONAL and
     * the stored unionId for any other value.
     */
    private int type = 0;
    private static final int UPLOAD_PERSONAL = 1;
    private static final int UPLOAD_SOCIETY = 2;
    private int verified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_choose);
        ButterKnife.bind(this);
        initTitle();
        initView();
        initAdapter();
    }

    private void initTitle() {
        titleBar.setTitle("原创作品上传");
    }

    /**
     * Header and footer are attached here, before initAdapter calls setAdapter in onCreate, which
     * older ListView versions require for addHeaderView.
     */
    private void initView() {
        addFootView();
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Keeps the refresh header on screen for at least 1000 ms, even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests listView, not the content argument, so a pull starts a refresh only when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getSocietyList();
            }
        });
        addHeader();
        load_more_view.useDefaultFooter();
        load_more_view.setAutoLoadMore(true);
        load_more_view.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                // Advances the inherited page counter and marks the request as load-more, so a
                // failure shows a toast instead of replacing the screen.
                currentPage++;
                isLoadMore = true;
                getSocietyList();
            }
        });

    }

    /**
     * Builds the card shown as list position 0. The society row and the plain user image start
     * hidden until getConfigValue decides the card's mode, and getConfigValue is fired at once so
     * the card can fill in before the list arrives.
     */
    private void addHeader() {
        contentHeader = View.inflate(this, R.layout.view_society_choose_head, null);
        userHeadView = (UserHeadView) contentHeader.findViewById(R.id.userHeadView);
        userImage = (ImageView) contentHeader.findViewById(R.id.user_image);
        applyTv = (TextView) contentHeader.findViewById(R.id.apply_tv);
        applyImg = (ImageView) contentHeader.findViewById(R.id.apply_img);
        id = (TextView) contentHeader.findViewById(R.id.id);
        userName = (TextView) contentHeader.findViewById(R.id.username);
        rlSociety = (RelativeLayout) contentHeader.findViewById(R.id.rl_society);
        personal = (RelativeLayout) contentHeader.findViewById(R.id.personal);
        TextView member = (TextView) contentHeader.findViewById(R.id.member);
        TextView tvPersonal = (TextView) contentHeader.findViewById(R.id.tv_personal);
        listView.addHeaderView(contentHeader);
        rlSociety.setVisibility(View.GONE);
        userImage.setVisibility(View.GONE);
        // Clears any click listener on these two header labels.
        member.setOnClickListener(null);
        tvPersonal.setOnClickListener(null);
        getConfigValue();
    }

    private void addFootView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.view_foot_society_choose, null);
        LinearLayout foot_view = (LinearLayout) footView.findViewById(R.id.foot_view);
        text = (TextView) footView.findViewById(R.id.text);
        listView.addFooterView(footView);
        // Clears any click listener on the footer container, so only the text view inside the
        // footer is kept for later use.
        foot_view.setOnClickListener(null);

    }

    private void initAdapter() {
        if (adapter == null) {
            // Built once over dataList and the screen width inherited from BaseActivity.
            adapter = new SocietyChooseAdapter(this, dataList, mScreenWidth);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the list has one header view, so list positions are shifted by one
                int index = i - 1;
                // Tapping the header gives index -1, and tapping the footer gives index
                // dataList.size(). Both fall outside the list and are ignored.
                if (index < 0 || index >= dataList.size()) {
                    return;
                }
                MySocietyItem item = dataList.get(index);
                unionId = item.getUser_id();
                verified = item.getVerified();
                // Must be set before uploadSociety, because onActivityResult reads type, unionId
                // and verified only after the picker returns.
                type = UPLOAD_SOCIETY;
                uploadSociety();
            }
        });
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        isLoadMore = false;
        getSocietyList();
    }

    @Override
    public View findRealView() {
        return ptrFrame;
    }

    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    //社团管理列表
    private void getSocietyList() {
        // The parameter object is built with a fixed argument of 1 on every call.
        SocietyManagerListParam societyItem = new SocietyManagerListParam(1);
        HttpHelper.exeGet(this, HttpConfig.GET_UNION_MANAGE, societyItem, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A parse or null error here jumps to the catch. The finally block still ends
                    // the refresh animation.
                    MySocietyModel mySocietyModel = Json.get().toObject(response.toString(), MySocietyModel.class);
                    logd(mySocietyModel.toString());
                    rlSociety.setVisibility(View.GONE);
                    // The footer text is reset on every response and set again only when more than
                    // one item came back. For example, 1 item leaves it blank and 3 items show the
                    // prompt.
                    text.setText("");
                    if (mySocietyModel != null && mySocietyModel.hasResult()) {
                        List<MySocietyItem> items = mySocietyModel.data;
                        // The clear sits inside the hasResult check, so a response without a
                        // result leaves the previous rows on screen.
                        dataList.clear();
                        if (items != null) {
                            if (items.size() > 0) {
                                dataList.addAll(items);
                                if (1 < items.size()) {
                                    text.setText("请选择一个社团进行作品上传");
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the load-more footer state after every parsed response. The same call
                    // is made in onFailure.
                    load_more_view.loadMoreFinish(false, false);
                    // Refreshes the header card after each successful list fetch, in addition to
                    // the call made from addHeader.
                    getConfigValue();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                // A failed load-more only toasts, keeping rows already shown. Any other failure
                // asks the base tips view to show its no-network state, if one exists.
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }

                }
                load_more_view.loadMoreFinish(false, false);
            }
        });
    }


    private void uploadSociety() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
        Toast.makeText(this, R.string.choice_file_prompt, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_SOCIETY) {
            if (data == null) {
                return;
            }
            // Only an explicit isChanged of true triggers a reload. The reload resets to page 1
            // and clears the load-more flag first.
            if (data.getBooleanExtra("isChanged", false)) {
                rlSociety.setVisibility(View.GONE);
                currentPage = 1;
                isLoadMore = false;
                getSocietyList();
            }

        } else if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CHOOSE_VIDEO) {
            try {
                Uri uri = data.getData();
                // Resolves the content Uri to a file path. Any exception from this step or the
                // later path checks lands in the outer catch.
                String fPath = Util.getPath(this, uri);
                try {
                    // A duration below 8 * 1000, as returned by MediaUtil.getFileDuration, is
                    // rejected. An exception while reading the duration is rejected with the same
                    // message.
                    if (MediaUtil.getFileDuration(fPath) < 8 * 1000) {
                        Toast.makeText(this, "视频长度不得低于8s", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "视频长度不得低于8s", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The suffix test is case-sensitive. For example, "clip.mp4" passes and "clip.MP4"
                // is refused.
                if (fPath.endsWith("mp4") || fPath.endsWith("mov")) {
                    File f = new File(fPath);
                    if (f.exists()) {
                        // The limit is 150 * 1024 * 1024 = 157,286,400 bytes, and only files
                        // strictly larger are refused.
                        if (f.length() > 150 * 1024 * 1024) {
                            Toast.makeText(this, getString(R.string.choice_smaller_file), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(this, SocietyUploadActivity.class);
                            if (type == UPLOAD_PERSONAL) {
                                intent.putExtra("unionId", "0");
                            } else {
                                intent.putExtra("unionId", unionId);
                            }
                            intent.putExtra("verified", verified);
                            intent.putExtra("video_path_key", fPath);
                            startActivityForResult(intent, 4133);
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.choice_mp4_file), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.cannot_find_file2), Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == 4133) {
            finish();
        }


        // The super call runs for every result, including the early returns' siblings handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the config entry for key "8" without a network check. The response's data field is
     * itself a JSON string and is parsed a second time. Failures are ignored, so the card keeps
     * its previous state, which is initially the society row and user image hidden.
     */
    private void getConfigValue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", "8");
        HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("mytest.amen", "data:" + response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        // The personal-upload mode applies when the config status is 0 or the
                        // current user's darenunion is 101. Otherwise the card shows an apply
                        // entry.
                        if (data.getInt("status") == 0 || (AppSdk.getInstance().getUser().getDarenunion() == 101)) {
                            userImage.setVisibility(View.GONE);
                            userHeadView.setVisibility(View.VISIBLE);
                            // Fills the head view from the logged-in user's big head image, VIP
                            // flag and darenunion, at the big size from UserHeadSizeUtil.
                            userHeadView.setUserHead(AppSdk.getInstance().getUser().getHeadbig(), AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip(), AppSdk.getInstance().getUser().getDarenunion(), UserHeadSizeUtil.bigSize);
                            applyTv.setText("个人原创");
                            applyImg.setImageResource(R.drawable.home_yuanchuang_icon_shangchuan);
                            id.setText("ID：" + AppSdk.getInstance().getUserid());
                            userName.setText(AppSdk.getInstance().getUser().getNickname());
                            personal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Marks the upload as personal, so onActivityResult later
                                    // sends unionId "0".
                                    type = UPLOAD_PERSONAL;
                                    uploadSociety();
                                }
                            });
                        } else {
                            userHeadView.setVisibility(View.INVISIBLE);
                            userImage.setVisibility(View.VISIBLE);
                            userName.setText("达人");
                            userImage.setImageResource(R.drawable.home_yuanchuang_icon_daren);
                            applyTv.setText("申请");
                            applyImg.setImageResource(R.drawable.home_yuanchuang_icon_shenqing);
                            id.setText("可以发布个人原创作品");
                            // In this mode, tapping the card opens AdActivity with a url extra
                            // instead of starting an upload.
                            personal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(SocietyChooseActivity.this, AdActivity.class);
                                    Bundle data = new Bundle();
                                    data.putString("url", "http://dubbing-app.example/app/darenapply");
                                    intent.putExtras(data);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }


        }, false);
    }
}
