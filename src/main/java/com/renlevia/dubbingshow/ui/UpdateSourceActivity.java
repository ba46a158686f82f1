/*
 * Lists the signed-in user's uploaded source videos with their review status, fetched page by page
 * from the server, and lets the user filter by status or pick a new video to upload. Every request
 * goes through initHttpStr, which builds url and md5str from page and verifatstatus, then
 * HttpClient.get with the shared jsonHttpResponseHandler. STATE records what kind of load is
 * pending, so the handler can choose whether to replace the adapter or append to it. A picked
 * video is checked for extension, existence, size and duration before SourceUploadOneActivity
 * starts. List rows call back through OnEventListener to open an approved source or show a
 * review-status popup.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.UpdateSourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSourceActivity extends SourceBaseActivity
                                  implements View.OnClickListener, UpdateSourceAdapter.OnEventListener{

    /**
     * Set to STATE_REFRESH_HEADER or STATE_REFRESH_FOOTER just before a request and reset to
     * STATE_NORMAL on each handler path; the scroll listener only starts a load while it equals
     * STATE_NORMAL.
     */
    private int STATE;
    /**
     * Cleared when the filter changes; each adapter is built from the list parsed out of a
     * response, not from this field.
     */
    private List<UpdateSourceItem> list;
    private int mysourcecount;
    private TextView		btnBack;
    private PullToRefreshListView 	listview;
    private LinearLayout			update_content;
    private TextView login_id;
    private TextView pd;
    private TableLayout pop_catalog;
    private TableRow verifat_all;
    private TableRow verifat_success;
    private TableRow verifating;
    private TableRow verifat_failure;
    private RelativeLayout update_head;
    private TextView userinfo;
    private FrameLayout update_tip_container;
    private TabLoadingView loadingview;
    private View   dialog_bg;
    private View   dialog_bg1;
    private UpdateSourceAdapter   updateSourceAdapter;
    /**
     * Set false when a footer load returns no rows, and set back to true on pull-down refresh or a
     * filter change; the scroll listener checks it before loading the next page.
     */
    private boolean canLoadMore = true;
    private 	PopupWindow 	alertdialog_popupWindow;
    private 	Button			btnCancel_alertdialog;
    private 	Button			btnSubmit_alertdialog;
    private 	TextView			txtTitle_alertdialog;
    private 	TextView			txtContent_alertdialog;
    private 	View			alertdialog_view;
    /**
     * These three are overwritten from the "url", "userid" and "pwd" fields of every response that
     * parses.
     */
    String cmsurl = "cms.host.example";
    String userid = "cms.host.example";
    String pwd = "cms.host.example";
    private View upload;
    private static int REQUEST_CHOOSE_VIDEO = 4132;

    /**
     * Becomes true the first time a response reaches the list branch; after that an empty data
     * array updates the list instead of showing the credentials panel.
     */
    private boolean hasUpdated = false;

    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                loadingview.LoadingComplete();
                userid = response.getString("userid");
                cmsurl = response.getString("url");
                pwd = response.getString("pwd");
                // Example: the first load returns data [] and shows the credentials panel. If the
                // user later filters to a status with no items, hasUpdated is already true, so an
                // empty adapter is shown instead.
                if (response.getJSONArray("data").length() == 0 && !hasUpdated) {
                    update_content.setVisibility(View.VISIBLE);
                    login_id.setText(getResources().getString(R.string.sourcetips_userid) + "   " + userid) ;
                    pd.setText(getResources().getString(R.string.sourcetips_password) + "   " + pwd);
                    listview.setVisibility(View.GONE);
                } else {
                    hasUpdated = true;
                    List<UpdateSourceItem> updateSourceList = Util.praseUpdateSourceResponse(response.getJSONArray("data"));
                    listview.onRefreshComplete();
                    // A first load or a filter change puts a new adapter in place of the old one;
                    // the empty and non-empty cases build it the same way.
                    if(STATE == Config.STATE_NORMAL){
                        if(updateSourceList.size() == 0){
                            listview.setVisibility(View.VISIBLE);
                            userinfo.setText(getResources().getString(R.string.userid)+ "     " + userid+ "                  "+
                                             getResources().getString(R.string.pwd)+ "     " + pwd);
                            updateSourceAdapter = new UpdateSourceAdapter(UpdateSourceActivity.this, updateSourceList, mDubbingShowApplication, UpdateSourceActivity.this);
                            listview.setAdapter(updateSourceAdapter);
                        }else{
                            listview.setVisibility(View.VISIBLE);
                            userinfo.setText(getResources().getString(R.string.userid)+ "     " + userid+ "                  "+
                                             getResources().getString(R.string.pwd)+ "     " + pwd);
                            updateSourceAdapter = new UpdateSourceAdapter(UpdateSourceActivity.this, updateSourceList, mDubbingShowApplication, UpdateSourceActivity.this);
                            listview.setAdapter(updateSourceAdapter);
                        }
                    }
                    // Appends to the current adapter's list, so an adapter must already exist from
                    // an earlier normal or header response.
                    if (STATE == Config.STATE_REFRESH_FOOTER) {
                        if(updateSourceList != null && updateSourceList.size() != 0){
                            listview.setVisibility(View.VISIBLE);
                            updateSourceAdapter.getmList().addAll(updateSourceList);
                            updateSourceAdapter.notifyDataSetChanged();
                        }else{
                            // Undoes the increment made before the request, so page again names
                            // the last page that had rows; for example, an empty page 3 sets page
                            // back to 2 and stops further loading.
                            page = page - 1;
                            canLoadMore = false;
                            listview.setVisibility(View.VISIBLE);
                            updateSourceAdapter.setCanLoadMore(false);
                            updateSourceAdapter.notifyDataSetChanged();
                        }
                    }
                    // Page was reset to 1 before this request, so the whole list is rebuilt and
                    // loading more is allowed again.
                    if (STATE == Config.STATE_REFRESH_HEADER) {
                        canLoadMore = true;
                        listview.setVisibility(View.VISIBLE);
                        updateSourceAdapter = new UpdateSourceAdapter(UpdateSourceActivity.this, updateSourceList, mDubbingShowApplication, UpdateSourceActivity.this);
                        listview.setAdapter(updateSourceAdapter);
                        listview.onRefreshComplete();
                    }
                    // Returning to normal lets the scroll listener start the next page load.
                    STATE = Config.STATE_NORMAL;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listview.onRefreshComplete();
                STATE = Config.STATE_NORMAL;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject response) {
            // Clears both the first-load spinner and the pull indicator, whichever is showing, and
            // resets STATE so later loads can start.
            loadingview.LoadingComplete();
            listview.onRefreshComplete();
            STATE = Config.STATE_NORMAL;
            Toast.makeText(UpdateSourceActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * One-based page number sent as pg; reset to 1 on pull-down or a filter change, and
     * incremented before each footer load.
     */
    int page = 1;
    /**
     * Values set by the filter rows in onClick: -1 for all, 1 for approved, 0 for in review, 2 for
     * failed; sent as the status parameter.
     */
    int verifatstatus = -1;//验证的状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mysourcecount = getIntent().getIntExtra("mysourcecount", 0);
        mysourcecount = -1;
        setContentView(R.layout.updatesourcelist);
        // Views must be looked up after setContentView and before setListener and init, because
        // both use these fields.
        findViewById();
        setListener();
        list = new ArrayList<UpdateSourceItem>();
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries an Intent is handled here; super is still called
        // for every result.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_CHOOSE_VIDEO) {
                    try {
                        Uri uri = data.getData();
                        // If getPath returns null, the toLowerCase call throws, and the catch
                        // below shows the cannot_find_file2 toast.
                        String fPath = Util.getPath(this,uri);
                        // The suffix test ignores case and checks no dot, so a path ending in "MP4"
                        // is accepted.
                        String lowerPath = fPath.toLowerCase(Locale.US);
                        if (!lowerPath.endsWith("mp4") && !lowerPath.endsWith("mov")) {
                            Toast.makeText(this, getString(R.string.choice_mp4_file), Toast.LENGTH_LONG).show();
                            return;
                        }
                        File f = new File(fPath);
                        if (!f.exists()) {
                            Toast.makeText(this, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Limits are 150*1024*1024 = 157,286,400 bytes and 5*60*1000+1000 =
                        // 301,000 ms, so a clip of exactly 5:01 passes and anything longer is
                        // rejected.
                        if (f.length() > 150 * 1024 * 1024 || getVideoTimeLength(f.getAbsolutePath()) > (5 * 60 * 1000 + 1000)) {//文件过大或过长
                            Toast.makeText(this, getString(R.string.choice_smaller_file), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(this, SourceUploadOneActivity.class);
                        // The upload screen reads the chosen file path from the "video_path_key"
                        // extra.
                        intent.putExtra("video_path_key", fPath);
                        startActivityForResult(intent, 4132);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.cannot_find_file2), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the container's duration metadata, which is in milliseconds, and parses it to a
     * number. If the key is missing, the parse throws and the exception reaches the catch in
     * onActivityResult. The finally block releases the retriever whether the read succeeds or
     * fails.
     */
    private long getVideoTimeLength(String filePath){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            long duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return duration;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        // The spinner is cleared by LoadingComplete in either handler callback. STATE is not set
        // here, so the first response is handled by whatever value the field already holds.
        loadingview.startLoading();

        initHttpStr();
        HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
    }

    String url,md5str;
    /**
     * Reads page and verifatstatus, so callers update those before calling this and call
     * HttpClient.get after it. Example: page 2, status -1, user 123 gives a url ending
     * "&status=-1&pg=2&uid=123&token=…" and an md5str of "2|-1|123". With no user there are no uid
     * or token parameters, and md5str is "2|-1|0".
     */
    private void initHttpStr() {
        //设置url
        url = HttpConfig.GET_USERWORKSTATUS;
        url += "&status=" + verifatstatus + "&pg=" + page;
        if (DubbingShowApplication.mUser != null) {
            url += "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
            //设置md5str
            md5str = page + "|" + verifatstatus + "|" + DubbingShowApplication.mUser.getUserid();
        } else {
            md5str = page + "|" + verifatstatus + "|" + 0;
        }
    }

    private void findViewById() {
        btnBack						=(TextView)			 findViewById(R.id.btnBack);
        pop_catalog				    =(TableLayout)		 findViewById(R.id.pop_catalog);
        verifat_all				    =(TableRow)		 findViewById(R.id.verifat_all);
        verifat_success				    =(TableRow)		 findViewById(R.id.verifat_success);
        verifating				    =(TableRow)		 findViewById(R.id.verifating);
        verifat_failure				    =(TableRow)		 findViewById(R.id.verifat_failure);
        update_content			     =(LinearLayout)      findViewById(R.id.update_content);
        login_id			     =(TextView)          findViewById(R.id.login_id);
		pd			     =(TextView)          findViewById(R.id.pd);
        update_tip_container		 =(FrameLayout)		  findViewById(R.id.update_tip_container);
        loadingview                  = (TabLoadingView)   findViewById(R.id.loadingview);
        listview   	   		         =(PullToRefreshListView) findViewById(R.id.lvSourceList);
        dialog_bg			         =findViewById(R.id.dialogBgView);
        dialog_bg1			         =findViewById(R.id.dialogBgView1);
        // The header row is inflated here and holds the userinfo text. It is added before any
        // adapter is set, because ListView on older Android releases requires headers to be added
        // before setAdapter.
        update_head                  =(RelativeLayout)getLayoutInflater().inflate(R.layout.updatesource_head, null);
        userinfo                  =(TextView)update_head.findViewById(R.id.userinfo);
        listview   	   		         .getRefreshableView().addHeaderView(update_head);
        upload                       = findViewById(R.id.upload);
    }

    @Override
    public void startActivityForResult( final UpdateSourceItem sourceInfo,View v) {
        if (sourceInfo.getStatus() == 1) {
            String nick = "";
            if (DubbingShowApplication.mUser != null) {
                if (DubbingShowApplication.mUser.getNickname() != null) {
                    nick = DubbingShowApplication.mUser.getNickname();
                }
            }
            mDubbingShowApplication.currentSourceItem = new SourceItem(sourceInfo.getWorkid(), sourceInfo.getTitle(), sourceInfo.getImageUrl(), sourceInfo.get_from(), sourceInfo.getGender(),nick, sourceInfo.getSourceurl(), sourceInfo.getVideourl(), sourceInfo.getIqiyiurl(), sourceInfo.getSrturl(), DubbingShowApplication.mUser != null ? DubbingShowApplication.mUser.getUserid() : 0);
            setBundlePara2(sourceInfo, true);
        }else if(sourceInfo.getStatus() == 0){
            // The empty cancel title hides the cancel button, so the single remaining button
            // closes the popup and its backdrop dialog_bg1.
            showAlertDialogWindow(v, getResources().getString(R.string.verifating),sourceInfo.getRemark(), getResources().getString(R.string.ikonw), "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_bg1.setVisibility(View.GONE);
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
					}
				}
			});
        }else if(sourceInfo.getStatus() == 2){
            showAlertDialogWindow(v, getResources().getString(R.string.verifatfail), sourceInfo.getRemark(), getResources().getString(R.string.ikonw), "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_bg1.setVisibility(View.GONE);
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
					}
				}
			});
        }
    }


    private void setListener() {
    	verifat_all.setOnClickListener(this);
    	verifat_success.setOnClickListener(this);
    	verifating.setOnClickListener(this);
    	verifat_failure.setOnClickListener(this);
        btnBack						.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the final branch of onBackPressed.
                setResult(Activity.RESULT_OK);
                Config.isChecked = true;
                UpdateSourceActivity.this.finish(HORIZONTAL_MOVE);
            }
        });
        dialog_bg.setOnClickListener(cancel_listener);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Page is reset before initHttpStr so the rebuilt url asks for page 1.
                page = 1;
                initHttpStr();
                STATE = Config.STATE_REFRESH_HEADER;
                HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Page is advanced before initHttpStr; if that page comes back empty, the handler
                // sets page back.
                page = page + 1;
                initHttpStr();
                STATE = Config.STATE_REFRESH_FOOTER;
                HttpClient.get(url, md5str, null, jsonHttpResponseHandler);

            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Zero is AbsListView.SCROLL_STATE_IDLE, so the check only runs once scrolling
                    // has stopped.
                    case 0:
                        if (STATE == Config.STATE_NORMAL && canLoadMore) {
                            // getCount includes the header rows. Example: with a count of 12,
                            // stopping with position 10 or 11 as the last visible row loads the
                            // next page.
                            if (view.getLastVisiblePosition() == view
                                    .getCount() - 2
                                    || view.getLastVisiblePosition() == view
                                    .getCount() - 1) {
                                page = page + 1;		//手动加载时加载下一页
                                initHttpStr();
                                STATE = Config.STATE_REFRESH_FOOTER;
                                HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        upload.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Together with ACTION_GET_CONTENT, this lets the system picker offer only video
                // content; the result comes back to onActivityResult.
                intent.setType("video/*");//选择视频
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open filter menu is closed first; otherwise the screen finishes with RESULT_OK.
        if (pop_catalog.getVisibility() == View.VISIBLE) {
            pop_catalog.setVisibility(View.GONE);
        } else {
            setResult(Activity.RESULT_OK);
            Config.isChecked = true;
            UpdateSourceActivity.this.finish(HORIZONTAL_MOVE);
        }
    }


    @Override
    public void onClick(View v) {
        // Any other id leaves verifatstatus as it was but still reloads page 1.
        switch (v.getId()) {
            case R.id.verifat_all:
                verifatstatus = -1;
                break;
            case R.id.verifat_success:
                verifatstatus = 1;
                break;
            case R.id.verifating:
                verifatstatus = 0;
                break;
            case R.id.verifat_failure:
                verifatstatus = 2;
                break;
            default:
                break;
        }
		// Resetting to STATE_NORMAL makes the handler replace the adapter rather than append to
		// it, and canLoadMore is set back to true for the new filter.
		STATE = Config.STATE_NORMAL;
		page = 1;
		canLoadMore = true;
        pop_catalog.setVisibility(View.GONE);
        dialog_bg.setVisibility(View.GONE);
		list.clear();
		initHttpStr();
		HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
    }
    
    /**
     * The popup and its views are inflated once and reused. Each call rebinds the submit listener,
     * the title (with ":" added) and the content. An empty submit or cancel title hides that
     * button; a non-empty one sets its text and shows it.
     */
    @SuppressWarnings("deprecation")
	private void showAlertDialogWindow(View parent, String title, String content, 
    		String submitTitle, String cancelTitle, View.OnClickListener submit_click) {

        dialog_bg1.setVisibility(View.VISIBLE);

        if(alertdialog_popupWindow == null){
    		alertdialog_view = getLayoutInflater().inflate(R.layout.alertdialog_view, null);
    		txtContent_alertdialog = (TextView)alertdialog_view.findViewById(R.id.txtContent);
        	txtTitle_alertdialog = (TextView)alertdialog_view.findViewById(R.id.txtTitle);
        	btnCancel_alertdialog = (Button)alertdialog_view.findViewById(R.id.btnCancel);
        	btnSubmit_alertdialog = (Button)alertdialog_view.findViewById(R.id.btnSubmit);
        	btnCancel_alertdialog.setOnClickListener(cancel_listener);
        	alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    	btnSubmit_alertdialog.setOnClickListener(submit_click);
    	txtTitle_alertdialog.setText(title+":");
    	txtContent_alertdialog.setText(content);
    	if(submitTitle.length() <= 0){
    		btnSubmit_alertdialog.setVisibility(View.GONE);
    		// COMPLEX_UNIT_PX returns the value unchanged, so the lone cancel button gets a width
    		// of 106*4 = 424 pixels.
    		float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 106*4, getResources().getDisplayMetrics());
            int iDip = Math.round(fDip);
            btnCancel_alertdialog.setWidth(iDip);
    	}else{
        	btnSubmit_alertdialog.setText(submitTitle);
        	btnSubmit_alertdialog.setVisibility(View.VISIBLE);
    	}

    	if(cancelTitle.length() <= 0){
    		alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
    		btnCancel_alertdialog.setVisibility(View.GONE);
    	}else{
            btnCancel_alertdialog.setText(cancelTitle);
    		btnCancel_alertdialog.setVisibility(View.VISIBLE);	
    	}

    	alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
    	// Not focusable but touchable outside, so a tap outside the popup can dismiss it, and the
    	// Back key still goes to the activity.
    	alertdialog_popupWindow.setFocusable(false);
    	alertdialog_popupWindow.setOutsideTouchable(true);    
    	alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        
    }

    @Override
    public void startPreviewMaterialActivity(UpdateSourceItem sourceInfo) {
        String nick = DubbingShowApplication.mUser != null ? DubbingShowApplication.mUser.getNickname() : "";
        SourceItem sourceItem = new SourceItem(sourceInfo.getWorkid(), sourceInfo.getTitle(), sourceInfo.getImageUrl(), sourceInfo.get_from(),sourceInfo.getGender(), nick,sourceInfo.getSourceurl(), sourceInfo.getVideourl(), sourceInfo.getIqiyiurl(), sourceInfo.getSrturl(), DubbingShowApplication.mUser != null ? DubbingShowApplication.mUser.getUserid() : 0);
        setBundlePara3(sourceItem, true,sourceInfo.get_from());
    }

    /**
     * Shared by the popup's cancel button and taps on dialog_bg. It closes the popup, the filter
     * menu and that backdrop together.
     */
    View.OnClickListener cancel_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog_bg.setVisibility(View.GONE);
            if (alertdialog_popupWindow != null) {
                alertdialog_popupWindow.dismiss();
            }
            pop_catalog.setVisibility(View.GONE);
        }
    };

}
