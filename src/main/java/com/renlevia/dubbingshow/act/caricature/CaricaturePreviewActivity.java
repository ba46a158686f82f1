/*
 * Shows a preview of one comic chapter and lets the user send a dubbing invitation for it.
 * onCreate reads the comic id, builds the header and the page list, and then fetches the preview,
 * after a confirmation dialog when on mobile data. The response fills the header, the title, the
 * make button, the page list and the role list. The scroll listener estimates the scroll offset
 * from recorded row heights and numbers a second title view one or two higher as the user scrolls
 * past the current and next chapter's pages. The make button opens a role dialog, each role's
 * dubber is picked in another activity and returned through onActivityResult, and confirming posts
 * the assignments and finishes with a changed flag.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CaricaturePreViewListAdapter;
import com.renlevia.dubbingshow.adapter.CaricaturePreViewRolesListAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.config.Config;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HardwareUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.CaricaturePreViewItem;
import com.evsavio.appsdk.modle.caricature.CaricaturePreViewModel;
import com.evsavio.appsdk.modle.caricature.CaricaturePreViewParam;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the roles adapter's event listener, so a tap on a role inside the dialog comes back
 * here through toSetRole.
 */
public class CaricaturePreviewActivity extends BaseActivity implements CaricaturePreViewRolesListAdapter.OnEventListener {
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.tv_make)
    TextView tvMake;
    @Bind(R.id.title1)
    TextView title1;


    /**
     * Comic id taken from the launching intent, where zero means none was given; it is the only
     * parameter of the preview request.
     */
    private int comicId;
    /**
     * Holds every page from the response and is shared with the page adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<CaricaturePreViewItem.ComicPageListBean> mList = new ArrayList<>();
    /**
     * Holds the pages whose num_ios equals the current chapter sort; only their summed heights are
     * used, for the scroll title.
     */
    private List<CaricaturePreViewItem.ComicPageListBean> mList1 = new ArrayList<>();
    /**
     * Holds the pages of the next chapter (sort plus one), used the same way as mList1.
     */
    private List<CaricaturePreViewItem.ComicPageListBean> mList2 = new ArrayList<>();
    /**
     * Roles of the current chapter, shared with the roles adapter; onActivityResult writes the
     * chosen dubber into these entries and the confirm button reads them back.
     */
    private List<CaricaturePreViewItem.CurrentComicListRolesBean> mRolesList = new ArrayList<>();
    private CommonBaseAdapter<CaricaturePreViewItem.ComicPageListBean> adapter;
    private CommonBaseAdapter<CaricaturePreViewItem.CurrentComicListRolesBean> rolesAdapter;

    private View contentHeader;
    private ImageView img, img_head;
    private TextView tv_title, tv_autor, tv_type, tv_count, tv_content;
    /**
     * Parsed preview data, which stays null until a request succeeds; the scroll listener and the
     * make button both do nothing while it is null.
     */
    private CaricaturePreViewItem item;
    private LinearLayout linear;
    /**
     * Server message from the last preview response; it is shown once on the next make tap and
     * then emptied, so the following tap goes on.
     */
    private String msg;

    private DisplayImageOptions imageOptions_film;
    private AlertDialog mAlertDialog;
    /**
     * Time of the last invitation send, so the confirm button posts at most once per second.
     */
    private long mExitTime = 0;
    /**
     * Maps a list position, header included, to the last seen height and top of that row; entries
     * appear only for rows that have been first visible.
     */
    private SparseArray recordSp = new SparseArray(0);
    /**
     * First visible position from the latest scroll callback, read by getScrollY.
     */
    private int mCurrentfirstVisibleItem = 0;
    /**
     * The role whose dubber is being picked, kept across the trip to the picker activity.
     */
    private CaricaturePreViewItem.CurrentComicListRolesBean rolesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_caricature_preview);
        ButterKnife.bind(this);
        // initData runs first because getDetail sends comicId, and the header is added in initView
        // before setAdapter, which older platform versions require.
        initData();
        initView();
        setListen();
        setAdapter();
        // On a mobile connection with either of two play settings, the user must confirm before
        // anything loads, and cancelling closes the screen; in every other case the preview loads
        // at once.
        if (SettingUtil.getPlaySet(activity) == 1025
                && Network.isMobileConnected(activity) || SettingUtil.getPlaySet(activity) == 1024
                && Network.isMobileConnected(activity))
            DialogUtil.showMyDialog7(this, "", "当前处于手机网络，加载图片会产生流浪费用，是否继续使用？", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss();
                    CaricaturePreviewActivity.this.finish();
                }
            }, "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                    getDetail();
                }
            });
        else
            getDetail();
    }

    private void setListen() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The chapter sort and page lists come from item, so nothing is computed before
                // the first successful load.
                if (item == null)
                    return;
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    // Reuses the record for this position if one exists, then overwrites it with
                    // the row's current height and top.
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecod);
                    // getScrollY reads the record just stored for the first visible position, so
                    // it must be called after the append.
                    int scrollY = getScrollY();
                    // Sums the rendered heights of the chapter pages at screen width: a size "w*h"
                    // gives width*h/w, so "720*1280" on a 1080-pixel screen gives 1080*1280/720 =
                    // 1920, and a page without a usable size counts as 16:9, 1080*9/16 = 607 with
                    // integer division.
                    int height1 = 0, height2 = 0;
                    if (mList1.size() > 0) {
                        for (int i = 0; i < mList1.size(); i++) {
                            if (!TextUtil.isEmpty(mList1.get(i).getSize()) && mList1.get(i).getSize().contains("*")) {
                                int x = 16, y = 9;
                                try {
                                    String str[] = mList1.get(i).getSize().split("\\*");
                                    x = Integer.valueOf(str[0]);
                                    y = Integer.valueOf(str[1]);
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                    x = 16;
                                    y = 9;
                                    e.printStackTrace();
                                }
                                height1 += mScreenWidth * y / x;
                            } else {
                                height1 += mScreenWidth * 9 / 16;
                            }
                        }
                    }
                    if (mList2.size() > 0) {
                        for (int i = 0; i < mList2.size(); i++) {
                            if (!TextUtil.isEmpty(mList2.get(i).getSize()) && mList2.get(i).getSize().contains("*")) {
                                int x = 16, y = 9;
                                try {
                                    String str[] = mList2.get(i).getSize().split("\\*");
                                    x = Integer.valueOf(str[0]);
                                    y = Integer.valueOf(str[1]);
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                    x = 16;
                                    y = 9;
                                    e.printStackTrace();
                                }
                                height2 += mScreenWidth * y / x;
                            } else {
                                height2 += mScreenWidth * 9 / 16;
                            }
                        }
                    }
                    // From here height2 is the combined height of the current and next chapter's
                    // pages, so its threshold lies past both.
                    height2 += height1;
                    // The title shows only past 240dp, and the higher threshold is checked first;
                    // taking 265dp and 290dp as 795 and 870 pixels, with sort 5, height1 3000 and
                    // combined 5000, scrollY 4000 shows chapter 6 and 6000 shows chapter 7.
                    if (DensityUtils.dp2px(CaricaturePreviewActivity.this, 240) < scrollY) {
                        title1.setVisibility(View.VISIBLE);
                        title1.setText("第" + item.getCurrent_comic_list_sort() + "话");
                        if (DensityUtils.dp2px(CaricaturePreviewActivity.this, 290) + height2 <= scrollY) {
                            title1.setText("第" + (item.getCurrent_comic_list_sort() + 2) + "话");
                        } else if (DensityUtils.dp2px(CaricaturePreviewActivity.this, 265) + height1 <= scrollY) {
                            title1.setText("第" + (item.getCurrent_comic_list_sort() + 1) + "话");
                        }
                    } else
                        title1.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Estimates the scroll offset as the sum of the heights of all rows above the first visible
     * one, minus that row's top; rows 0 and 1 of 800 and 500 with row 2 first visible at top -120
     * give 1420.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (null != itemRecod)
                height += itemRecod.height;
            else
                return 241;
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        // A first visible row without a record counts as having top 0.
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    private void setAdapter() {
        // The adapter holds mList itself, so later notifyDataSetChanged calls show changes made to
        // that list.
        adapter = new CaricaturePreViewListAdapter(this, mList, mScreenWidth);
        listview.setAdapter(adapter);
    }

    private void initView() {
        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(this);
        // The header is inflated once and becomes list position 0, so page rows start at position
        // 1 in the scroll records.
        contentHeader = View.inflate(this, R.layout.caricatrue_preview_head_view, null);
        linear = (LinearLayout) contentHeader.findViewById(R.id.linear);
        img = (ImageView) contentHeader.findViewById(R.id.img);
        img_head = (ImageView) contentHeader.findViewById(R.id.img_head);
        tv_title = (TextView) contentHeader.findViewById(R.id.tv_title);
        tv_autor = (TextView) contentHeader.findViewById(R.id.tv_autor);
        tv_type = (TextView) contentHeader.findViewById(R.id.tv_type);
        tv_count = (TextView) contentHeader.findViewById(R.id.tv_count);
        tv_content = (TextView) contentHeader.findViewById(R.id.tv_content);
        linear.setVisibility(View.GONE);
        listview.addHeaderView(contentHeader);
    }

    /**
     * Requests the preview for comicId; success fills the header, titles, make button and lists,
     * and failure shows the no-network container, whose reload button calls this again.
     */
    private void getDetail() {
        CaricaturePreViewParam mCaricaturePreViewParam = new CaricaturePreViewParam(comicId);
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_PREVIEW, mCaricaturePreViewParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Hidden first so that a successful reload after a failure removes the
                    // no-network view.
                    noNetContainer.setVisibility(View.GONE);
                    CaricaturePreViewModel model = Json.get().toObject(response.toString(), CaricaturePreViewModel.class);
                    // A response that does not parse or carries no result closes the screen.
                    if (null != model && model.hasResult()) {
                        item = model.data;
                        CaricaturePreViewItem.ComicBean comicBean = item.getComic();
                        List<CaricaturePreViewItem.ComicPageListBean> listItems = item.getComic_page_list();
                        List<CaricaturePreViewItem.CurrentComicListRolesBean> rolesItems = item.getCurrent_comic_list_roles();
                        title.setText("第" + item.getCurrent_comic_list_sort() + "话");
                        tvMake.setText("立即制作第" + item.getCurrent_comic_list_sort() + "话");
                        // The make button is enabled only when the current chapter status is 1;
                        // any other status disables it and gives it a different background.
                        if (item.getCurrent_comic_list_status() == 1) {
                            tvMake.setEnabled(true);
                            tvMake.setBackgroundResource(R.drawable.shape_soicety_creat_button);
                        } else {
                            tvMake.setEnabled(false);
                            tvMake.setBackgroundResource(R.drawable.shape_login_enable);
                        }
                        msg = GlobalUtils.getString(model.msg);
                        tv_title.setText(comicBean.getTitle());
                        tv_autor.setText("作者：" + comicBean.getAuthor());
                        tv_type.setText("类型：" + comicBean.getType());
                        if (comicBean.getUse_count() > 0)
                            tv_count.setText(comicBean.getUse_count() + "个社团制作中");
                        else
                            tv_count.setText("暂无社团制作");
                        tv_content.setText("简介：" + comicBean.getSummary());
                        if (null != comicBean.getFrom() && !TextUtil.isEmpty(comicBean.getFrom().getCopyright())) {
                            linear.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(comicBean.getFrom().getCopyright(), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
                        } else
                            linear.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(comicBean.getImg_url(), img_head, imageOptions_film);
                        // All four lists are cleared before refilling, so a reload does not
                        // duplicate entries.
                        mList.clear();
                        mRolesList.clear();
                        mList1.clear();
                        mList2.clear();
                        if (listItems.size() > 0) {
                            mList.addAll(listItems);
                            // Splits the pages by num_ios: the current sort goes to mList1, the
                            // next sort to mList2, and all other pages stay only in mList.
                            for (int i = 0; i < listItems.size(); i++) {
                                if (listItems.get(i).getNum_ios() == item.getCurrent_comic_list_sort()) {
                                    mList1.add(listItems.get(i));
                                } else if (listItems.get(i).getNum_ios() == item.getCurrent_comic_list_sort() + 1) {
                                    mList2.add(listItems.get(i));
                                }
                            }
                            // Only the page adapter is notified, because the roles adapter is
                            // rebuilt from mRolesList each time the dialog opens.
                            adapter.notifyDataSetChanged();
                        }
                        if (rolesItems.size() > 0)
                            mRolesList.addAll(rolesItems);
                    } else
                        finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noNetContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initData() {
        // A missing or zero comic id closes the screen.
        comicId = getIntent().getIntExtra("comicId", 0);
        if (comicId == 0)
            finish();
    }

    @OnClick({2131755150, 2131755211, 2131757752, 2131755850})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_make:
                // Nothing happens until a preview has loaded and the chapter has at least one
                // role.
                if (item == null || mRolesList.size() == 0)
                    return;
                // Checked in order: a pending server message first, then the memory limit, and
                // only then the role dialog.
                if (!TextUtil.isEmpty(msg)) {
                    DialogUtil.showMyDialog2(CaricaturePreviewActivity.this, "", msg, getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                        }
                    });
                    msg = "";
                } else if (HardwareUtil.getTotalMemory() <= Config.MEM_LIMIT && item.getComic_page_list().size() > Config.PAGE_LIMIT) {
                    DialogUtil.showMyDialog2(CaricaturePreviewActivity.this, "", "对不起，您的手机性能达不到制作该漫画的要求，请换用其他高性能的手机", getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                        }
                    });
                } else
                    showDialog();
                break;
            case R.id.btnReload:
                getDetail();
                break;
        }
    }

    /**
     * Builds a new dialog on each call, binding a fresh roles adapter to mRolesList with this
     * activity as its listener.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        mAlertDialog = builder.create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_caricature_preview, null);
        ListView lv = (ListView) layout.findViewById(R.id.lv);
        rolesAdapter = new CaricaturePreViewRolesListAdapter(this, mRolesList, this);
        lv.setAdapter(rolesAdapter);
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every role needs a dubber before anything is sent; the first role without one
                // triggers a toast and stops the send.
                for (int i = 0; i < mRolesList.size(); i++) {
                    if (TextUtil.isEmpty(mRolesList.get(i).getRole())) {
                        toast("您还未给" + mRolesList.get(i).getName() + "添加配音者");
                        return;
                    }
                }
                // Builds a JSON array by hand: roles A with user 12 and B with user 34 give
                // [{"role":"A","userId":12},{"role":"B","userId":34}], and a role with an empty
                // name or user id 0 stops the send.
                String role = "[";
                for (int i = 0; i < mRolesList.size(); i++) {
                    if (TextUtil.isEmpty(mRolesList.get(i).getName()) || mRolesList.get(i).getUserId() == 0) {
                        toast("请您给" + mRolesList.get(i).getName() + "重新选择配音者");
                        return;
                    }
                    role = role + "{\"role\":\"" + mRolesList.get(i).getName() + "\",\"userId\":" + mRolesList.get(i).getUserId() + "}";
                    if (i < mRolesList.size() - 1)
                        role = role + ",";
                }
                role = role + "]";
                // Taps within one second of the last send are ignored, so a double tap sends one
                // invitation.
                if (System.currentTimeMillis() - mExitTime > 1 * 1000) {
                    mExitTime = System.currentTimeMillis();
                    toAdd(role);
                }
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(layout);
        mAlertDialog.show();
    }

    /**
     * Posts the invitation with the comic id, the current sort and the URL-encoded roles JSON; the
     * TreeMap keeps the parameters in key order.
     */
    private void toAdd(String role) {
        Map<String, String> map = new TreeMap<>();
        map.put("comicId", String.valueOf(item.getComic().getId()));
        map.put("sort", String.valueOf(item.getCurrent_comic_list_sort()));
        map.put("roles", URLEncoder.encode(role));
        HttpHelper.postNoNetCheck(this, HttpConfig.POST_COMIC_INVITE, map, new ProgressHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only code 0 counts as success and leaves the screen; any other code
                            // leaves the dialog open without a message.
                            if (response.getInt("code") == 0) {
                                toast("发起邀请成功");
                                back();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                }, false
        );
    }

    /**
     * Returns RESULT_OK with isChanged set to true, so the caller can tell an invitation was sent.
     */
    private void back() {
        Intent data = new Intent();
        data.putExtra("isChanged", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 用于存储ListView中每条item需要用到的参数对象
     */
    class ItemRecod {
        // 获取当前行view的高度
        int height = 0;
        // 获取当前行距离该view顶部的距离
        int top = 0;
    }

    @Override
    public void toSetRole(CaricaturePreViewItem.CurrentComicListRolesBean bean) {
        rolesBean = bean;
        Bundle bundle = new Bundle();
        bundle.putInt("preview", 1);
        startActivityForResult(CaricatureAddCooperActivity.class, bundle, com.renlevia.dubbingshow.util.Config.RESPONSE_ADD_COOPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is used only when both the request and result codes equal RESPONSE_ADD_COOPER
        // and data is present.
        if (resultCode == com.renlevia.dubbingshow.util.Config.RESPONSE_ADD_COOPER
                && requestCode == com.renlevia.dubbingshow.util.Config.RESPONSE_ADD_COOPER && data != null) {
            SocialItem socialItem = (SocialItem) data.getSerializableExtra("socialItem");
            if (socialItem != null && rolesBean != null) {
                for (int i = 0; i < mRolesList.size(); i++) {
                    // Roles are matched by name and gender rather than by identity, and only the
                    // first match is updated, so two roles that share both get the dubber on the
                    // first one.
                    if (rolesBean.getName().equals(mRolesList.get(i).getName()) && rolesBean.getGender() == mRolesList.get(i).getGender()) {
                        mRolesList.get(i).setRole(socialItem.getNickname());
                        mRolesList.get(i).setUserId(socialItem.getUserid());
                        break;
                    }
                }
            }
            // Refreshes the dialog list so the chosen nickname shows next to its role.
            rolesAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
