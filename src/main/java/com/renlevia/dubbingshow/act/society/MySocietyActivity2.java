/*
 * Shows a paged list of societies fetched from GET_MYUNION, with pull-to-refresh, automatic
 * load-more and a bottom popup for creating a society. Every load goes through loadMySocietyData,
 * which requests the page held in currentPage. Page 1 replaces the shared item list and later
 * pages append to it. Refresh, load-more, loadDataStart and a returning child screen differ only
 * in how they set currentPage first. The adapter holds that same list object, so changes reach the
 * screen through notifyDataSetChanged, and a child result carrying isChanged reloads from page 1.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.MySocietyAdapter2;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.TitleBar;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.MySocietyModel;
import com.evsavio.appsdk.modle.society.MySocietyParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的社团界面
 */
public class MySocietyActivity2 extends BaseActivity implements MySocietyAdapter2.OnEventListener {
    /**
     * Request code shared by the create-society and society-space screens; onActivityResult
     * reloads only for this code.
     */
    private static int REQUEST_CHOOSE_SOCIETY = 4161;
    private final String CREATE_URL = "http://www.app.example/eventinfo/eventteam";
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private CommonBaseAdapter<MySocietyItem> adapter;
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing current data.
     */
    private List<MySocietyItem> mySocietyItems = new ArrayList<>();
    private View emptyDataView;
    final int isCanLoadNum = 0;
    private boolean isLoadMore = false;
    private PhoneBindDialog phoneBindDialog;
    /**
     * Right-hand title bar view, captured in initView and given its click listener in setListener,
     * so initView must run first.
     */
    private TextView btnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mysociety);
        // Views must be bound before the init calls below: initLoadViews needs the list's parent,
        // and setListener needs btnCreate, which initView sets.
        ButterKnife.bind(this);
        initLoadViews();
        initView();
        setAdapter();
        setListener();
    }

    private void setAdapter() {
        if (adapter == null) {
            // This activity is passed as the adapter's OnEventListener, whose startToSpace it
            // implements below.
            adapter = new MySocietyAdapter2(this, mySocietyItems, mScreenWidth, this);
        }

        mysocietyLv.setAdapter(adapter);
    }


    private void initView() {
        MobclickAgent.onEvent(this, "corporation", "我的社团");
        Properties prop = new Properties();
        prop.setProperty("name",	"我的社团");
        StatService.trackCustomKVEvent(this,"corporation_my", prop);

        titleBar.setTitle(getString(R.string.mysociety));


        btnCreate = titleBar.getRightView();
        btnCreate.setBackgroundResource(R.drawable.letter_icon_more);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) btnCreate.getLayoutParams();


        // The bitmap is decoded only to read its pixel size, so the right button is laid out at
        // the icon's natural width and height.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_icon_more);
        p.width = bitmap.getWidth();
        p.height = bitmap.getHeight();

        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(header);
        mysocietyLvFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms even when the response arrives
        // sooner.
        mysocietyLvFrame.setLoadingMinTime(800);
        // Horizontal drags are ignored so they do not start a pull.
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing the list as the content means a pull can start only when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mysocietyLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from page 1, so the success handler clears the old items before
                // adding the new ones.
                isLoadMore = false;
                currentPage = 1;
                loadMySocietyData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back so a failed
                // page is asked for again next time.
                currentPage++;
                isLoadMore = true;
                loadMySocietyData();
            }
        });

    }

    @Override
    public void loadDataStart() {
        // Shows the tips view's loading state when one exists, then loads page 1.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        isLoadMore = false;
        currentPage = 1;
        loadMySocietyData();
    }

    private void initLoadViews() {
        // The empty-state view is added to the list's parent up front but becomes the list's empty
        // view only when page 1 comes back without items.
        emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mysocietyLv.getParent()).addView(emptyDataView);

    }

    @Override
    public View findRealView() {
        return mysocietyLvFrame;
    }

    private void loadMySocietyData() {
        // Requests whatever page currentPage holds at call time, so callers must set it first.
        MySocietyParam societyItem = new MySocietyParam(currentPage);
        boolean isShowToast = true;
        if (isListFirstLoad) {
            isShowToast = true;
        }
        HttpHelper.exeGet(this, HttpConfig.GET_MYUNION, societyItem, new TipsViewHandler(getBaseContext(), isShowToast) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    MySocietyModel mySocietyModel = Json.get().toObject(response.toString(), MySocietyModel.class);
                    logd(String.valueOf(mySocietyModel));

                    boolean isCanLoadMore = false;
                    // Nothing changes unless the model parses and hasResult is true; otherwise
                    // isCanLoadMore stays false and load-more stops.
                    if (mySocietyModel != null && mySocietyModel.hasResult()) {
                        List<MySocietyItem> items = mySocietyModel.data;
                        // Page 1 replaces the list, while later pages append.
                        if (currentPage == 1) {
                            mySocietyItems.clear();
                        }

                        if (items != null && items.size() > 0) {
                            mySocietyItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            // Any non-empty page allows another load-more, so paging stops only on
                            // an empty page or a failure; a page of 3 items sets true, and a
                            // following page of 0 items leaves it false.
                            isCanLoadMore = items.size() > 0 ? true : false;
                        } else {
                            if (currentPage == 1) { // 显示暂无推荐
                                mysocietyLv.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // Tells the load-more footer whether another page may follow.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while parsing or updating ends load-more.
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Runs on every success path, including exceptions, so the refresh header
                    // always closes.
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mysocietyLvFrame.refreshComplete();
                // Rolls back the page advanced by onLoadMore: if page 3 fails, currentPage returns
                // to 2 and the next load-more asks for 3 again. Page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }

                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }


    private void setListener() {

        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });

    }

    private void showDialog() {

        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }

        phoneBindDialog = new PhoneBindDialog(this);
        // The phone-bind dialog cannot be closed by touching outside it or by the back key.
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();

    }


    private void showPop() {

        // The dim background view stays visible while the popup is open; cancel, a successful
        // create and any dismissal each hide it again.
        dialogBgView.setVisibility(View.VISIBLE);

        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_attention_more, null);
        // 创建PopupWindow对象
        final PopupWindow morePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView submit = (TextView) contentView.findViewById(R.id.submit);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btnCancel);
        submit.setTextColor(Color.parseColor("#505050"));
        submit.setText("创建社团");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MySocietyActivity2.this, "myself", "创建社团");

                String userPhone = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();
                // Creating a society requires a bound phone number: without one the bind dialog
                // opens and the popup stays up; with one the create screen starts and the popup
                // closes.
                if (TextUtil.isEmpty(userPhone)) {
                    showDialog();
                } else {
                    startActivityForResult(CreatSocietyActivity.class, REQUEST_CHOOSE_SOCIETY);

                    if (morePop != null) {
                        morePop.dismiss();
                        dialogBgView.setVisibility(View.GONE);
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (morePop != null) {
                    morePop.dismiss();
                    dialogBgView.setVisibility(View.GONE);
                }
            }
        });

        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dialogBgView.setVisibility(View.GONE);
            }
        });
        //设置动画
        morePop.setAnimationStyle(R.style.anim_report_dialog);

        morePop.setFocusable(true);
        // 设置允许在外点击消失
        morePop.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, which fires the dismiss listener above.
        morePop.setBackgroundDrawable(new BitmapDrawable());
        morePop.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        morePop.showAtLocation(dialogBgView, Gravity.BOTTOM, 0, 0); //底部显示

    }


    @Override
    public void startToSpace(MySocietyItem item) {
        Bundle bundle = new Bundle();
        // Passes the item's user id, name, head and verified flag to the space screen; the id is
        // stored as an int under "societyid".
        bundle.putInt("societyid", Integer.valueOf(item.getUser_id()));
        bundle.putString("username", item.getUser_name());
        bundle.putString("userhead", item.getUser_head());
        bundle.putInt("verified", item.getVerified());
        startActivityForResult(SocietySpaceActivity.class, bundle, REQUEST_CHOOSE_SOCIETY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request, with isChanged set in the returned data, triggers a
        // reload from page 1; any other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CHOOSE_SOCIETY && data != null) {
                    boolean isChanged = data.getBooleanExtra("isChanged", false);//是否要刷新数据
                    if (isChanged) {
                        isLoadMore = false;
                        currentPage = 1;
                        loadMySocietyData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
