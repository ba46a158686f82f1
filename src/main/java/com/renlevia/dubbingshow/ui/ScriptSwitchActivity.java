/*
 * Presents a paged list of subtitle scripts for one video source and returns the chosen one to the
 * caller as a local SRT file. onCreate reads the source id, the id of the script in use and the
 * media paths from the launching intent, and loadScriptList then fetches page 1. Each pull-up at
 * the list's end appends the next page. Tapping a row sets usedsrtid and starts SrtDownloadTask,
 * which saves the file under srtDir and, on success, finishes with RESULT_OK carrying srtFilePath
 * and usedsrtid. The new and edit buttons open ScriptEditorActivity instead, and its OK result is
 * passed back the same way, so the task, the editor result and the exit paths all share
 * srtFilePath and usedsrtid as plain fields.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SwitchScriptAdapter;
import com.renlevia.dubbingshow.entity.ScriptItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 切换台词</p>
 */
public class ScriptSwitchActivity extends Activity implements View.OnClickListener {

    /** TAG */
    private final String TAG = getClass().getSimpleName();

    /** 屏幕参数 */
    private DisplayMetrics metric;
    /** context */
    private Context mContext;
    /** 阴影层 */
    private FrameLayout greyLayout;
    /** 服务器台词列表 */
    private PullToRefreshListView scriptListView;
    /** 台词列表适配器 */
    private SwitchScriptAdapter switchScriptAdapter;
    /** 台词集合 */
    private ArrayList<ScriptItem> scriptItems;
    /** 当前页码 */
    private int pageNum = 1;
    /** 新建台词按钮 */
    private Button createNewScriptBn;
    /** 编辑台词按钮 */
    private Button editScriptBn;
    /** 跳转代号 - 台词编辑页 */
    private static final int SCRIPT_EDIT_ACTIVITY = 1;
    /** 视频的资源id */
    private String sourceid;
    /** 缩略图URL */
    private String thumbImageurl;
    /** 自定义底图路径 */
    private String strBgFilePath;
    /** 背景音乐路径 */
    private String selfbgfile;
    /** 加载框 */
    private ProgressBar loadingBr;
    /** 资源目录 */
    private File srtDir;
    /** 下载SRT任务的引用 */
    private SrtDownloadTask srtDownloadTask = null;
    /** 取消下载台词按钮 */
    private ImageButton cancelLoadingSrtBn;
    /** 阴影层 - 下载台词 */
    private RelativeLayout dimLayer;
    /** 视频存放路径 */
    private String videoFilePath;
    /** 是否配音记录 */
    private boolean isDubbing = false;
    /** 当前的使用的台词ID */
    private String usedsrtid;
    /** 当前使用的台词 */
    private String srtFilePath = null;
    /** 切换按钮 */
    private ImageButton closeSwitchBn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mContext = this;
        setContentView(R.layout.activity_script_switch);

        // Logs an analytics event for opening this screen. A second event under the same key with
        // a completion label is sent from onPostExecute once a download succeeds.
        MobclickAgent.onEvent(this, "dubbing_progress1", "切换台词");

        // initView must run before setListener, because setListener attaches listeners to the
        // views that initView looks up and would hit null fields otherwise.
        initView();
        setListener();

        Intent intent = getIntent();
        // The spinner is shown before the first request and is hidden by both onSuccess and
        // onFailure in loadScriptList.
        loadingBr.setVisibility(View.VISIBLE);
        if (intent != null) {
            sourceid = intent.getStringExtra("sourceid");
            usedsrtid = intent.getStringExtra("usedsrtid");
            videoFilePath = intent.getStringExtra("videoFilePath");
            thumbImageurl = intent.getStringExtra("thumbImageurl");
            strBgFilePath = intent.getStringExtra("bgFilePath");
            selfbgfile = intent.getStringExtra("selfbgfile");
            // isDubbing defaults to false when the extra is absent. When it is true, switching to
            // a different script first asks the user to discard the recording.
            isDubbing = getIntent().getBooleanExtra("isDubbing",false);
            // Each source gets its own folder under Common.SOURCE_DIR, e.g. source id 12 gives
            // SOURCE_DIR/12. SrtDownloadTask creates the folder on first use.
            srtDir = new File(Common.SOURCE_DIR + "/" + sourceid);
        }
        // The list is created after the listeners are set. This works because the listeners read
        // it only when the user acts, and loadScriptList only appends to it.
        scriptItems = new ArrayList<>();
        // pageNum starts at 1, so the first request asks for pg=1.
        loadScriptList(pageNum);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        greyLayout = (FrameLayout) findViewById(R.id.grey_layer);

        loadingBr = (ProgressBar) findViewById(R.id.loadingBr);
        scriptListView = (PullToRefreshListView) findViewById(R.id.switchScriptListView);
        // PULL_FROM_END makes only a pull at the bottom trigger a refresh, which is why
        // onPullUpToRefresh is the only refresh callback that does any work.
        scriptListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        createNewScriptBn = (Button) findViewById(R.id.newBn);
        editScriptBn = (Button) findViewById(R.id.editBn);
        dimLayer = (RelativeLayout) findViewById(R.id.dim_layer);

        cancelLoadingSrtBn = (ImageButton) findViewById(R.id.cancelLoadingSrtBn);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        // When srtFilePath holds a path, leaving by this button hands it back with RESULT_OK.
        // Otherwise the activity finishes without setting a result.
        findViewById(R.id.cancelBn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(srtFilePath)){
                    finish();
                    // overridePendingTransition is called right after finish so that the slide
                    // animations apply to this exit.
                    overridePendingTransition(R.anim.switch_bottom_enter_anim, R.anim.switch_bottom_exit_anim);
                }else{
                    Intent i = new Intent();
                    i.putExtra("srtFilePath",srtFilePath);
                    setResult(RESULT_OK,i);
                    finish();
                    overridePendingTransition(R.anim.switch_bottom_enter_anim, R.anim.switch_bottom_exit_anim);
                }
            }
        });
        // A tap on the grey backdrop closes the screen without a result, even when srtFilePath is
        // set.
        greyLayout.setOnClickListener(this);

        createNewScriptBn.setOnClickListener(this);
        editScriptBn.setOnClickListener(this);


        scriptListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> listViewPullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {

            }
        });
        scriptListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The next page is requested, and the page number moves on only when that page
                // loads, so a retry asks for the same page.
                loadScriptList(pageNum + 1);
            }
        });
        scriptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With no network, nothing is downloaded and usedsrtid stays as it was.
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(ScriptSwitchActivity.this, "网络连接异常，请联网使用...", Toast.LENGTH_SHORT).show();
                } else {
                    // Row positions here are one past the index in scriptItems, so a tap on
                    // position 1 reads scriptItems.get(0).
                    ScriptItem scriptItem1 = scriptItems.get(position - 1);
                    final long cursrtidlong = scriptItem1.srt_id;
                    // srt_id is a long, so it is turned into text before being compared with
                    // usedsrtid. For example, 57 becomes "57".
                    final String  cursrtid = String.valueOf(cursrtidlong);
                    ScriptItem scriptItem = scriptItems.get(position - 1);
                    final String mSrtUrl = scriptItem.url;
                    // The dialog appears only when the tapped script differs from the one in use
                    // and the caller is mid-dubbing. Tapping the current script, or any script
                    // when not dubbing, downloads at once.
                    if (!usedsrtid.equals(cursrtid) && isDubbing) {
                        DialogUtil.showMyDialog(ScriptSwitchActivity.this,"切换台词","切换台词需要终止配音，已配的部分将无法保存。是否放弃已配的内容？","取消",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismiss();
                                // Cancelling redraws the list with the unchanged usedsrtid, so the
                                // row marked as in use stays on the current script.
                                switchScriptAdapter.refresh(scriptItems, usedsrtid);
                            }
                        },"放弃重录",new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                // Accepting makes the tapped id current and clears isDubbing, so
                                // later taps on this screen skip the dialog.
                                usedsrtid = cursrtid;
                                isDubbing = false;
                                downloadSRT(mSrtUrl);
                            }
                        });
                    } else {
                        // usedsrtid is set before downloadSRT because SrtDownloadTask reads it for
                        // the file name and for the result intent.
                        usedsrtid = cursrtid;
                        downloadSRT(mSrtUrl);
                    }
                }
            }
        });
        cancelLoadingSrtBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only acts on a task that is still running and not already cancelled;
                // otherwise it does nothing.
                if(srtDownloadTask != null && srtDownloadTask.getStatus() == AsyncTask.Status.RUNNING && !srtDownloadTask.isCancelled()){
                    srtDownloadTask.cancel(true);
                }
            }
        });
    }

    /**
     * 下载台词
     */
    private void downloadSRT(String srtUrl) {
        // A call made while a download is running only cancels that task and starts nothing. A
        // later call, after the task has stopped, starts the new download.
        if (srtDownloadTask != null && srtDownloadTask.getStatus() == AsyncTask.Status.RUNNING){
            srtDownloadTask.cancel(true);
        }else {
            srtDownloadTask = new SrtDownloadTask();
            Log.d(TAG,"srtUrl >> "+srtUrl);
            srtDownloadTask.execute(srtUrl);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same exit as a back press with nothing downloaded: the screen finishes and no result
            // is set.
            case R.id.grey_layer:
                finish();
                overridePendingTransition(R.anim.switch_bottom_enter_anim, R.anim.switch_bottom_exit_anim);
                break;
            case R.id.cancelBn:
                if(TextUtils.isEmpty(srtFilePath)){
                    finish();
                }else{
                    Intent i = new Intent();
                    i.putExtra("srtFilePath",srtFilePath);
                    setResult(RESULT_OK,i);
                    finish();
                }
                overridePendingTransition(R.anim.switch_bottom_enter_anim, R.anim.switch_bottom_exit_anim);
                break;
            // Both editor buttons pass the same extras and differ only in type, 0 for a new script
            // and 1 for editing. They share request code SCRIPT_EDIT_ACTIVITY, so onActivityResult
            // treats them alike.
            case R.id.newBn:
                Intent intent = new Intent(mContext, ScriptEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sourceid",sourceid);
                bundle.putString("videoFilePath",videoFilePath);
                bundle.putString("thumbImageurl",thumbImageurl);
                bundle.putString("bgFilePath",strBgFilePath);
                bundle.putString("selfbgfile",selfbgfile);
                bundle.putString("usedsrtid", usedsrtid);
                bundle.putInt("type", 0);
                Log.i(TAG,"sourceid >> "+sourceid+" videoFilePath >> "+videoFilePath+" thumbImageurl >> "+thumbImageurl+" strBgFilePath >> "+strBgFilePath+" selfbgfile >> "+selfbgfile+" type >> 0");
                intent.putExtras(bundle);
                startActivityForResult(intent, SCRIPT_EDIT_ACTIVITY);
                break;
            case R.id.editBn:
                Intent intent1 = new Intent(mContext, ScriptEditorActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("sourceid",sourceid);
                bundle1.putString("videoFilePath",videoFilePath);
                bundle1.putString("thumbImageurl",thumbImageurl);
                bundle1.putString("bgFilePath",strBgFilePath);
                bundle1.putString("selfbgfile",selfbgfile);
                bundle1.putString("usedsrtid", usedsrtid);
                bundle1.putInt("type", 1);
                Log.i(TAG,"sourceid >> "+sourceid+" videoFilePath >> "+videoFilePath+" thumbImageurl >> "+thumbImageurl+" strBgFilePath >> "+strBgFilePath+" selfbgfile >> "+selfbgfile+" type >> 1");
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, SCRIPT_EDIT_ACTIVITY);

                break;
            default:
                break;
        }
    }

    /**
     * 加载台词列表
     */
    private void loadScriptList(final int pageNum) {
        // For example, page 2 of source 12 appends "&svid=12&pg=2" to GET_SOURCE_SRT_LIST.
        String url = HttpConfig.GET_SOURCE_SRT_LIST + "&svid=" + sourceid + "&pg=" + pageNum;
        // The second argument joins sourceid and the page number with '|', e.g. "12|2".
        HttpClient.get(url, sourceid + "|" + pageNum, null, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // If "success" is missing or not a boolean, result stays false and the response is
                // treated as unsuccessful without throwing.
                Boolean result = false;
                try {
                    result = response.getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When success is false or missing, nothing is added and the list is left as it
                // was. Only the loading spinner and the pull-up indicator are cleared.
                if (result) {
                    //成功处理
                    try {
                        JSONArray ja = response.getJSONArray("data");
                        Log.i(TAG,"data >> "+ja.toString());
                        Gson gson = new Gson();
                        // Gson maps each element of the "data" array onto a ScriptItem. If the
                        // array is missing or has the wrong shape, the code jumps to the catch
                        // below before addAll, so the list and the page number stay unchanged.
                        List<ScriptItem> temp = gson.fromJson(
                                ja.toString(),
                                new TypeToken<List<ScriptItem>>() {
                                }.getType());
                        scriptItems.addAll(temp);
                        // The qualified field name is needed because the parameter pageNum hides
                        // the field of the same name.
                        ScriptSwitchActivity.this.pageNum = pageNum;
                        // The adapter is built on the first successful page and reused after that.
                        // Each refresh passes the whole accumulated list and the id to mark as in
                        // use.
                        if (switchScriptAdapter == null) {
                            switchScriptAdapter = new SwitchScriptAdapter(mContext, scriptItems, usedsrtid);
                            scriptListView.setAdapter(switchScriptAdapter);
                        } else {
                            switchScriptAdapter.refresh(scriptItems, usedsrtid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The pull-up spinner is cleared after every response.
                scriptListView.onRefreshComplete();
                loadingBr.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The base handler's failure handling runs first, and then both spinners are
                // cleared just as they are after a successful response.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                scriptListView.onRefreshComplete();
                loadingBr.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCRIPT_EDIT_ACTIVITY:
                // An OK result from the editor replaces both srtFilePath and usedsrtid and passes
                // them straight back to this activity's caller. An OK result with no data leaves
                // this screen open.
                if (resultCode == RESULT_OK) {
                    if(data != null){
                        srtFilePath = data.getStringExtra("srtFilePath");
                        usedsrtid = data.getStringExtra("usedsrtid");

                        Intent i = new Intent(this, DubbingNewActivity.class);
                        i.putExtra("srtFilePath",srtFilePath);
                        i.putExtra("usedsrtid", usedsrtid);
                        setResult(RESULT_OK,i);
                        finish();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }

                break;

        }
    }

    /**
     * <p>Description: 台词下载任务</p>
     */
    private class SrtDownloadTask extends AsyncTask<String, Void, String> {

        /** 运行标志 */
        private volatile boolean running = true;

        /**
         * Cancellation sets running to false and hides the download overlay. Both must happen here
         * because onPostExecute, the other place that hides the overlay, is not the path taken for
         * a cancelled task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
            dimLayer.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay is shown on the UI thread before the background work starts. It is
            // hidden in onCancelled and in both branches of onPostExecute.
            dimLayer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // running is checked only once, at the start, so it skips the transfer only when
            // cancellation happened before the background step began. A cancellation during the
            // transfer is caught by isCancelled inside the loop. Skipping returns null, the same
            // value as a success.
            if(running){
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();

                    // mkdir creates only srtDir itself, so Common.SOURCE_DIR must already exist.
                    // If the folder is missing, FileOutputStream throws, and the catch below turns
                    // that into an error string.
                    if (!srtDir.exists()) {
                        srtDir.mkdir();
                    }
                    // download the file
                    input = connection.getInputStream();
                    // The file is named after usedsrtid, e.g. id 57 is saved as 57.srt under
                    // srtDir, replacing any earlier copy. srtFilePath is set only after all the
                    // bytes are written.
                    File srtFile = new File(srtDir, usedsrtid + ".srt");
                    output = new FileOutputStream(srtFile);
                    // The file is copied in 4 KB chunks. For example, a 10,000-byte file takes
                    // reads of 4096, 4096 and 1808 bytes before read returns -1.
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        output.write(data, 0, count);
                    }
                    srtFilePath = srtFile.getAbsolutePath();
                } catch (Exception e) {
                    // Any failure becomes its toString, which is never empty, so onPostExecute
                    // shows the failure toast and keeps the screen open.
                    return e.toString();
                } finally {
                    // A return inside finally replaces whatever the try or catch returned, so an
                    // exception while closing a stream turns even a complete download into an
                    // error message.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                        Log.e(TAG, ignored.getMessage());
                        return ignored.getMessage();
                    }

                    // The connection is disconnected only when both closes succeed, because a
                    // close failure returns before this line.
                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            }else{
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty result means success: the completion event is logged, the new path
            // and id go back with RESULT_OK, and the screen closes. Any other text keeps the
            // screen open so the user can pick a script again.
            if(TextUtils.isEmpty(s)){
                MobclickAgent.onEvent(ScriptSwitchActivity.this, "dubbing_progress1", "切换台词完成");

                Intent i = new Intent(ScriptSwitchActivity.this, DubbingNewActivity.class);
                i.putExtra("srtFilePath",srtFilePath);
                i.putExtra("usedsrtid",usedsrtid);
                setResult(RESULT_OK, i);
                finish();
                dimLayer.setVisibility(View.GONE);
            }else{
                Toast.makeText(mContext,"下载台词文件失败，请稍后重试",Toast.LENGTH_SHORT).show();
                dimLayer.setVisibility(View.GONE);
            }
        }

    }
}
