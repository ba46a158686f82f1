/*
 * Shows the paged episode list of one comic, chosen by the "comicId" intent extra, and starts the
 * flows that add episodes or change a role's voice actor. Pull-to-refresh and automatic load-more
 * both go through loadMoreList with the shared currentPage counter; page 1 replaces the list and
 * later pages append to it. The add button branches on the last loaded page data: official comics
 * open a preview screen, while others first need a union, which is picked from a cached society
 * list. Picked photos come back through onActivityResult, are checked for count and size, then
 * decoded, scaled, stacked and saved by PhotosTask before the create screen opens. A role change
 * needs showDialog to store the chosen role and episode first, because the later result handler
 * reads them.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.dialog.SocietyListDialog;
import com.renlevia.dubbingshow.act.comics.ComicsOrganizerActivity;
import com.renlevia.dubbingshow.adapter.CaricatureChangeRolesListAdapter;
import com.renlevia.dubbingshow.adapter.CaricatureListAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.CaricatureListItem;
import com.evsavio.appsdk.modle.caricature.CaricatureListModel;
import com.evsavio.appsdk.modle.caricature.CaricatureListParam;
import com.evsavio.appsdk.modle.caricature.CaricaturePreViewItem;
import com.evsavio.appsdk.modle.caricature.ComicChangeRoleParam;
import com.evsavio.appsdk.modle.caricature.ComicRole;
import com.evsavio.appsdk.modle.caricature.ComicRoleListModel;
import com.evsavio.appsdk.modle.caricature.MakeComicParam;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.MySocietyModel;
import com.evsavio.appsdk.modle.society.SocietyManagerListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 漫画详情
 */

public class CaricatureListActivity extends BaseActivity{

    @Bind(R.id.btn_add)
    ImageView btnAdd;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.caricature_lv)
    ListView caricatureLv;
    @Bind(R.id.caricature_lv_frame)
    PtrFrameLayout caricatureLvFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * 是否需要加载更多
     */
    private boolean isLoadMore = false;
    /**
     * 加载的条数小于它的时候不需要加载更多
     */
    private int isCanLoadNum = 0;
    private String mTitle;
    /**
     * Taken from the intent; 0 ends the activity in initData, and every request and launched
     * screen sends this id.
     */
    private int comicId;

    /**
     * Built in setAdapter over the items list, so calls that change items must be followed by
     * notifyDataSetChanged.
     */
    private CommonBaseAdapter<CaricatureListItem.ComicListBean> adapter;
    private View emptyDataView;
    /**
     * Backing list shared with the adapter; cleared only when page 1 arrives, so a refresh never
     * mixes old and new pages.
     */
    private List<CaricatureListItem.ComicListBean> items = new ArrayList<>();
    /**
     * Data of the last successful page, holding the official flag and union id; doClick does
     * nothing until it is set.
     */
    private CaricatureListItem item;
    private long mExitTime;
    AlertDialog mAlertDialog;
    /**
     * Society list cached after the first fetch, so later add clicks show the dialog again without
     * a network call.
     */
    private List<MySocietyItem> mList = new ArrayList<>();

    private SocietyListDialog societyListDialog;

    /**
     * One request code for the preview, society-film and create screens; any of them returning
     * isChanged triggers a delayed reload.
     */
    private static int REQUEST_LIST = 4129;
    private List<CaricaturePreViewItem.CurrentComicListRolesBean> mRolesList = new ArrayList<>();
    private Dialog progressDialog;
    /**
     * Set to true before saveBitmap runs and cleared by it on failure, so onPostExecute opens the
     * create screen only after a good save.
     */
    private boolean isSave;
    private File dir;
    CaricatureChangeRolesListAdapter rolesAdapter;

    /**
     * Kept so a new image batch can cancel the earlier task, because an AsyncTask instance can be
     * executed only once.
     */
    private PhotosTask loadImageTask;
    private String uploadSegDir = Common.TEMP_DIR + "/upload";
    private final String dir_path = Common.CARICATURE_DIR;
    /**
     * Used both as the largest number of images and as the largest total size in megabytes of one
     * selection.
     */
    private static final int INPUT_FILE_MAX = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_caricature_list);
        // Views must be bound before the helpers below, since initLoadViews reads the parent of
        // caricatureLv.
        ButterKnife.bind(this);
        initLoadViews();
        initData();
        initView();
        setAdapter();
    }

    @Override
    public View findRealView() {
        return caricatureLvFrame;
    }

    private void initLoadViews() {
        // The empty view is added to the list's parent now, but the list uses it only when the
        // first page comes back empty.
        emptyDataView = View.inflate(this, R.layout.view_cariturelist_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) caricatureLv.getParent()).addView(emptyDataView);
    }

    private void initData() {
        // A missing extra gives 0, which closes the screen at once because no request can be built
        // without a comic id.
        comicId = getIntent().getIntExtra("comicId", 0);
        mTitle = getIntent().getStringExtra("title");
        if(comicId == 0){
            finish();
        }else{
            title.setText(mTitle);
        }
    }

    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(caricatureLvFrame);
        caricatureLvFrame.setHeaderView(header);
        caricatureLvFrame.addPtrUIHandler(header);
        // The refresh header stays visible at least 800 ms even when the reply is faster.
        caricatureLvFrame.setLoadingMinTime(800);
        caricatureLvFrame.disableWhenHorizontalMove(true);
        caricatureLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Checks caricatureLv, not the passed content view, so pulling down starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, caricatureLv, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshList();
            }
        });

        //加载更多
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Moves to the next page before the request; onFailure moves it back so a retry
                // asks for the same page.
                currentPage++;
                isLoadMore = true;
                loadMoreList();
            }
        });
    }

    private void loadMoreList() {
        CaricatureListParam caricatureListParam = new CaricatureListParam(comicId, currentPage);
        // Shared by refresh and load-more; currentPage decides whether the reply replaces or
        // extends items.
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_LIST, caricatureListParam, new TipsViewHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    boolean isCanLoadNums = false;
                    // Any parse or view error is caught below, and finally still ends the refresh
                    // header so it cannot hang.
                    CaricatureListModel model = Json.get().toObject(response.toString(), CaricatureListModel.class);
                    if (model != null && model.hasResult()) {
                        btnAdd.setVisibility(View.VISIBLE);
                        item = model.data;
                        List<CaricatureListItem.ComicListBean> itemList = item.getComic_list();
                        // The official flag is passed to the adapter on every page, since the rows
                        // render differently for official comics.
                        if (adapter != null) {
                            ((CaricatureListAdapter) adapter).setIs_official(item.getIs_official());
                        }
                        if (currentPage == 1) {
                            items.clear();
                        }
                        // An empty later page leaves the list alone; only an empty first page
                        // clears the display and shows the empty view.
                        if (itemList != null && itemList.size() > 0) {
                            items.addAll(itemList);
                            adapter.notifyDataSetChanged();
                            // With isCanLoadNum at 0, any page with at least one row allows
                            // another load; for example, 15 rows gives 15 > 0, so more is enabled.
                            isCanLoadNums = itemList.size() > isCanLoadNum;
                        } else {
                            if (currentPage == 1) {
                                adapter.notifyDataSetChanged();
                                caricatureLv.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // The first argument reports that the list is not empty, the second whether
                    // the footer may load again; on a failed result it stays false, so paging
                    // stops.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadNums);
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    caricatureLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                caricatureLvFrame.refreshComplete();
                // Load-more failures only show a toast and keep the current rows; a refresh
                // failure switches the tips view to the no-network state.
                if (CaricatureListActivity.this.isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if(getDefaultTipsView() != null){
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                // Undoes the increment from onLoadMore; for example, a failed request for page 3
                // sets the counter back to 2, while page 1 is left as it is.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void setAdapter() {
        // Row callbacks either open the organizer for one episode, with request 16534, or open the
        // role dialog with that episode's roles.
        adapter = new CaricatureListAdapter(this, items, comicId, new CaricatureListAdapter.
                OnEventListener() {
            @Override
            public void onStartOrganizer(CaricatureListItem.ComicListBean item) {
                Intent intent = new Intent(CaricatureListActivity.this, ComicsOrganizerActivity.class);
                intent.putExtra("comicId", item.getComic_id());
                intent.putExtra("comicListId", item.getId());
                startActivityForResult(intent, 16534);
            }

            @Override
            public void onChangeParticipant(CaricatureListItem.ComicListBean item) {
                showDialog(item.getRoles(), item);
            }
        });
        caricatureLv.setAdapter(adapter);
    }

    private void GetComicListRoles(final CaricatureListItem.ComicListBean mlistItem) {
        MakeComicParam param = new MakeComicParam(comicId, mlistItem.getId(), "0");
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_LIST_ROLE, param, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ComicRoleListModel model = Json.get().toObject(response.toString(), ComicRoleListModel.class);
                    loge(model.toString());
                    if(model != null && model.code == 0){
                        showDialog(model.data, mlistItem);
                    }else{
                        toast(model.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });

    }

    private void showDialog(List<ComicRole> comicRoleList, final CaricatureListItem.ComicListBean item) {
        // Builds a new dialog on each call and keeps it in mAlertDialog so the role callback can
        // dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        mAlertDialog = builder.create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_caricature_change_role, null);
        ListView lv = (ListView) layout.findViewById(R.id.lv);
        rolesAdapter = new CaricatureChangeRolesListAdapter(this,item,comicRoleList, new CaricatureChangeRolesListAdapter.OnEventListener() {
            @Override
            public void toChangeRole(ComicRole role,CaricatureListItem.ComicListBean bean) {
                mAlertDialog.dismiss();
                // The chosen role and episode are stored before the cooper screen opens, because
                // postChangeComicRole reads these fields when that screen returns.
                currentComicRole = role;
                currentComicListBean = bean;
                Bundle bundle = new Bundle();
                bundle.putInt("preview",1);
                // The same constant is used as the request code and as the expected result code in
                // onActivityResult.
                startActivityForResult(CaricatureAddCooperActivity.class,bundle,Config.RESPONSE_ADD_COOPER);
            }
        });
        lv.setAdapter(rolesAdapter);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(layout);
        mAlertDialog.show();
    }

    private void refreshList() {
        // Resetting to page 1 makes loadMoreList clear items, and resetting isLoadMore makes a
        // failure use the full-screen tips.
        currentPage = 1;
        isLoadMore = false;
        loadMoreList();
    }

    /**
     * 一些特殊处理的刷新,如编辑后保存返回
     */
    public void toFresh(){
        // Same reset as refreshList; onActivityResult calls it after a child screen reports a
        // change.
        currentPage = 1;
        isLoadMore = false;
        loadMoreList();
    }

    @Override
    public void loadDataStart() {
        // Shows the loading state only when the tips view exists, then loads page 1.
        if(getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        refreshList();
    }

    @OnClick({R.id.btnBack, R.id.btn_add})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_add:
                if(item != null) {
                    // Official comics open the preview screen; other comics need a union before
                    // the society film screen opens.
                    if(item.getIs_official() == 1){//官方漫画
                        Bundle bundle = new Bundle();
                        bundle.putInt("comicId" ,comicId);
                        startActivityForResult(CaricaturePreviewActivity.class,bundle,REQUEST_LIST);
                    }else{
                        // A union id of 0 means none is chosen yet; the is_exist_union flag
                        // decides whether there is anything to choose from.
                        if(item.getUnion_id() == 0){
                            if(item.getIs_exist_union() == 0){
                                toast("暂无社团可选");
                            }else{
                                // Fetches the list only the first time; later clicks reuse mList.
                                if(mList.size() == 0){
                                    getSocietyList();
                                }else {
                                    showSocietyListDialog(mList);
                                }
                            }
                        } else{
                            toGetVideo();
                        }
                    }
                }
                break;
        }
    }

    private void getSocietyList() {
        // Asks for the managed society list; it is shown only when the reply has at least one
        // entry, otherwise a toast says none can be picked.
        SocietyManagerListParam societyItem = new SocietyManagerListParam(2);
        HttpHelper.exeGet(this, HttpConfig.GET_UNION_MANAGE, societyItem, new HandleServerErrorHandler(this, true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    MySocietyModel mySocietyModel = Json.get().toObject(response.toString(), MySocietyModel.class);
                    logd(mySocietyModel.toString());
                    if(mySocietyModel != null && mySocietyModel.hasResult()){
                        List<MySocietyItem> items = mySocietyModel.data;
                        if(items != null && items.size() > 0){
                            // Replaces the cache instead of appending, so a repeated fetch cannot
                            // list the same society twice.
                            mList.clear();
                            mList.addAll(items);
                            showSocietyListDialog(mList);
                        }else{
                            toast("暂无社团可选");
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

    private void showSocietyListDialog(List<MySocietyItem> list) {
        if(societyListDialog != null) {
            societyListDialog = null;
        }
        // A new dialog is made for each showing, over the same list instance.
        societyListDialog = new SocietyListDialog(this,list);
        societyListDialog.setOnEventListener(new SocietyListDialog.OnEventListener() {
            @Override
            public void chooseSociety(String unionId) {
                societyListDialog.dismiss();
                // An empty id or "0" gives a toast asking the user to log in again and sets no
                // union.
                if (TextUtil.isEmpty(unionId) || unionId.equals("0")) {
                    toast("请重新登录");
                } else {
                    // Storing the id on item means later add clicks skip the selection and go
                    // straight to toGetVideo.
                    item.setUnion_id(Integer.parseInt(unionId));
                    toGetVideo();
                }
            }
        });
        societyListDialog.show();
    }

    //参演社团
    private void toGetVideo() {
        Bundle bundle = new Bundle();
        // Reads the union id from item, so it must run after a union is set, either from the
        // server or from the dialog.
        bundle.putInt("unionId" , item.getUnion_id());
        bundle.putInt("comicId",comicId);
        startActivityForResult(AddSocietyFilmActivity.class,bundle,REQUEST_LIST);
    }


    /**
     * 获取系统剩余内存
     * @return
     */
    private long getAvailMemory() {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem/1024/1024;
    }
    /**
     * 取得文件大小
     * @param f
     * @return
     * @throws Exception
     */
    public  long getFileSizes(File f) throws Exception
    {
        // A missing file is created empty and counts as 0 bytes, and available() is used as the
        // file length.
        long size = 0;
        if (f.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }else {
            f.createNewFile();
        }
        return size;
    }
    /**
     * 转换文件大小
     * @param fileS
     * @return
     */
    public  double FormetFileSize(long fileS) {
        // Bytes to megabytes as a fraction; for example, 5,242,880 bytes gives 5.0.
        return (double) fileS / (1024 * 1024);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK replies reach the first branch; the organizer and cooper branches below
        // are matched on their own result codes.
        if(resultCode == RESULT_OK){
            if (requestCode == REQUEST_LIST ) {
                if(data != null){
                    boolean isChanged = data.getBooleanExtra("isChanged",false);
                    if(isChanged){
                        // The reload waits 500 ms after returning instead of starting at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toFresh();
                            }
                        },500);
                    }
                }
            } else if( requestCode == 1024){
                // Paths of the picked photos, using the extra key the photo picker writes.
                final ArrayList<String> images = data.getStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS");
                if(images.size() == 0) {
                    return;
                }
                // Count limit: 11 picked images are rejected, 10 pass.
                if(INPUT_FILE_MAX < images.size()){
                    toast("总图片不得多于"+INPUT_FILE_MAX +"张");
                    return;
                }

                long size = 0;
                try {
                    for(int i = 0; i < images.size(); i++) {
                        File file = new File(images.get(i));
                        size += getFileSizes(file);
                    }
                    // Size limit on the total; for example, three files of 4 MB give 12.0, which
                    // is over 10 and is rejected. If reading a size throws, the check is skipped
                    // and processing goes on.
                    double newSize = FormetFileSize(size);
                    if(INPUT_FILE_MAX < newSize){
                        toast("总图片不得大于"+INPUT_FILE_MAX +"M，请重新选择");
                        return;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Creates the output directory before the task, since saveBitmap writes into it
                // without checking.
                dir = new File(dir_path);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                // A running task is cancelled, and a new one is always made because a task object
                // cannot run twice.
                if(loadImageTask != null){
                    loadImageTask.cancel(true);
                    loadImageTask = null;
                }
                if(loadImageTask == null){
                    loadImageTask = new PhotosTask();
                }
                loadImageTask.execute(images);
            }
        }else if(requestCode == 16534 && resultCode == Config.RESULT_UPLOAD_SUCCESS){
            // The organizer screen reports a successful upload, so the list is reloaded from page
            // 1.
            refreshList();
        }else if(resultCode == Config.RESPONSE_ADD_COOPER && requestCode == Config.RESPONSE_ADD_COOPER){

            if(data != null) {
                // The chosen user is sent only after a confirm dialog, because the change clears
                // that role's earlier dubbing in this episode.
                final SocialItem socialItem = (SocialItem) data.getSerializableExtra("socialItem");
                DialogUtil.showMyDialog(this, "", "更换配音者，会清空本集中该角色之前的配音，继续重新邀请配音者吗？", "取消", "发送邀请", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        //更换角色配音者
                        postChangeComicRole(socialItem);
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    ComicRole currentComicRole;
    CaricatureListItem.ComicListBean currentComicListBean;

    /**
     * 更换角色配音者
     * @param item
     */
    private void postChangeComicRole(final SocialItem item) {
        // Relies on currentComicRole and currentComicListBean set in showDialog's callback; the
        // role name is URI-encoded before it is sent.
        String role = currentComicRole.getRole();
        int replaceUserid = item.getUserid();
        ComicChangeRoleParam param = new ComicChangeRoleParam(comicId, currentComicListBean.getId(), Uri.encode(role), replaceUserid);
        HttpHelper.exePostUrl(this, HttpConfig.POST_CHANGE_COMIC_LIST_ROLE, param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
                logd(response.toString());
                if(model != null && model.isSuccess()){
                    toast(model.msg);
                    //刷新
                    currentComicRole.setUser_name(item.getNickname());
                    currentComicRole.setUserId(item.getUserid());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                System.out.println(123);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Turns the picked image paths into one stacked bitmap: decoding and scaling run off the main
     * thread, while combining, saving and launching the create screen run on it.
     */
    private class PhotosTask extends AsyncTask<ArrayList<String>, Objects, ArrayList<Bitmap>> {

        @Override
        protected ArrayList<Bitmap> doInBackground(ArrayList<String>... params) {
            ArrayList<String> images = params[0];
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            if(images != null) {
                for (int i = 0; i < images.size(); i++) {
                    // Empty paths and files that fail to decode are skipped, so the list can be
                    // shorter than the number of paths.
                    if(!TextUtil.isEmpty(images.get(i))) {
                        Bitmap bitmap = BitmapFactory.decodeFile(images.get(i));
                        // Each image is scaled to the screen width less 40 dp, so all stacked
                        // parts share one width.
                        bitmap = scaleImage(bitmap, mScreenWidth - DensityUtils.dp2px(CaricatureListActivity.this,40f));
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }
                    }
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog on the main thread before decoding starts; toDismiss hides
            // it after the save.
            toShow();
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> result) {

            if(result == null) {
                toDismiss();
            } else {
                Bitmap newBitmap = null;
                // A single image is used as it is; otherwise the first two are stacked, then each
                // later image goes under the running result.
                if (result.size() == 1) {
                    newBitmap = result.get(0);
                } else {
                    for (int j = 0; j < result.size(); j++) {
                        if (j > 0) {
                            if (j == 1) {
                                // For example, heights 720, 500 and 300 give 1220 after this step
                                // and 1520 after the next one.
                                newBitmap = combineBitmap(result.get(0), result.get(j));
                            } else {
                                newBitmap = combineBitmap(newBitmap, result.get(j));
                            }
                        }
                    }
                }

                isSave = true;
                final String url = saveBitmap(newBitmap, dir);
                toDismiss();
                if(isSave) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putInt("comicId", comicId);
                    startActivityForResult(CreateCaricatureActivity.class, bundle, REQUEST_LIST);
                }
            }
        }
    }

    private String saveBitmap(Bitmap bitmap, File dir){

        // Every batch writes the same temp.jpg, deleting the old file first, so the create screen
        // receives the latest image only.
        String imagePath = dir + "/temp.jpg";
        File file = new File(imagePath);
        if(file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The stream is always closed. A failed compress is handled like a write error.
            // After recycling, the bitmap must not be drawn again.
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    bitmap.recycle();
                } else {
                    throw new Exception("compress");
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            toast("图片保存失败，请重新选择");
            isSave = false;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // The path is returned even after a failure; the caller checks isSave before using it.
        return imagePath;
    }

    private void toShow(){
        try {
            // The dialog is created once and then reused, which is why toDismiss hides it instead
            // of dismissing it.
            if (progressDialog == null)
                progressDialog = ProgressDialog.createLoadingDialog(this, null);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toDismiss(){
        // Hides the dialog 100 ms later through a Handler on the current thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
            }
        }, 100);
    }

    /**
     * 合并两个Bitmap为一个Bitmap
     *
     * @param background
     *            背景图
     * @param foreground
     *            前景图
     * @return 合并后的Bitmap
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // A missing background gives null; foreground is drawn starting at the background's
        // height.
        if (background == null) {
            return null;
        }
        // Stacks the images vertically. For example, 720x500 over 700x300 gives a 720
        // wide, 800 tall canvas.
        int bgHeight = background.getHeight() + foreground.getHeight();
        // When the widths differ, the narrower image leaves the rest of its band transparent,
        // since a new ARGB_8888 bitmap starts with clear pixels.
        int bgWidth = Math.max(background.getWidth(), foreground.getWidth());
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight,
                Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        cv.drawBitmap(background, 0, 0, null);
        cv.drawBitmap(foreground, 0, background.getHeight(), null);
        // 保存
        cv.save(Canvas.ALL_SAVE_FLAG);
        // 存储
        cv.restore();
        return newmap;
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param image
     *            源图片
     * @param width
     *            希望压缩的大小
     * @return
     */
    public static Bitmap scaleImage(Bitmap image, int width) {
        if (image == null) {
            return null;
        }
        int widthFirst = image.getWidth();
        int heightFirst = image.getHeight();
        // One factor is used for both axes, which keeps the aspect ratio; for example, width 1080
        // from a 2160x1440 image gives 0.5 and a 1080x720 result.
        float scaleWidth = ((float) width) / widthFirst;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, widthFirst,
                heightFirst, matrix, true);
        return bitmap;
    }
}
