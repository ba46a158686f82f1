/*
 * Uploads the video at the intent's path in fixed-size segments while the user enters its title,
 * source and roles, then opens a second step. onCreate starts a thread that copies the video into
 * numbered files under a temp "source" directory. A Handler loop polls for each of those files and
 * posts it through HttpClient.postVideoFile. The first successful response supplies fileid, which
 * later segment requests and the next-step intent carry; each success advances fileIndex until the
 * last segment. Role tiles mirror the roles list and are edited in a popup.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Roles;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.CustomLengthFilter;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomPopWindow;
import com.renlevia.dubbingshow.view.FlowLayout;
import com.renlevia.dubbingshow.view.RoundCornerProgressBar;
import com.renlevia.dubbingshow.view.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceUploadOneActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_source_upload_one);
		// The order matters: initViews must run before setListener and initData, because both use
		// the views it finds. The handler must exist before the delayed runnable and the upload
		// callbacks post to it.
		initViews();
		setListener();
		initData();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// Message 1 is the only message handled, and obj holds the index of the
						// segment to send. The dim background is shown, and the progress popup is
						// reopened if it exists but is currently hidden.
						dialog_bg.setVisibility(View.VISIBLE);
						if(progressPopupWindow!=null&&!progressPopupWindow.isShowing()){
							showProgressView();
						}
						int index = (Integer) msg.obj;
						File temp = new File(tempDir + "/" + index);
						// Uploads a segment only once the segmenting thread has fully written it:
						// full size for any segment but the last, which may be shorter and is
						// accepted once every segment is written. Otherwise it checks again every
						// 250 ms.
						if (temp.exists() && (isFileSegmented || temp.length()>=SEGMENT_SIZI)) {
							uploadVideo(tempDir + "/" + index);
						} else {
							// Re-queues the same index rather than advancing. removeMessages(1) in
							// cancel, dismiss and retry is what stops this polling.
							msg = handler.obtainMessage(1, index);
							handler.sendMessageDelayed(msg, 250);
						}
						break;
				}
			}
		};
		// Starts the background copy and returns at once, so segment 0 may not exist yet when the
		// first message arrives 700 ms later.
		segmentFile(videoPath);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showProgressView();
				handler.obtainMessage(1,0).sendToTarget();
			}
		},700);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the progress popup is up, Back is swallowed, so the upload can only be stopped
		// through its cancel button. With the alert popup up, Back only closes that popup.
		// Otherwise the default handling applies.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(progressPopupWindow!=null&&progressPopupWindow.isShowing()){
				return true;
			}else if(alertdialog_popupWindow!=null&&alertdialog_popupWindow.isShowing()){
				alertdialog_popupWindow.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// Shuts down any in-flight segment request before finishing. Nulling the field keeps the
		// progress dismiss listener and cancel_listener from calling shutdown on it again.
		if (uploadVideoHttpRequest != null) {
			uploadVideoHttpRequest.shutdown();
			uploadVideoHttpRequest = null;
		}
		super.finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4132 is the request code used when starting UpdateSourceSteptwoActivity. A RESULT_OK
        // from that step closes this screen as well.
        if(requestCode==4132&&resultCode==RESULT_OK){
            finish();
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the segment files that segmentFile wrote under the same Common.TEMP_DIR "source"
		// directory.
		Util.deleteFolderFile(Common.TEMP_DIR+"/source/",true);
	}

	private TitleBar titleBar;
	private EditText sourceFrom;
	private View dialog_bg;
    private EditText sourceName;
	private Handler handler;
	private View view;
	private View popView;
	private AsyncHttpRequest uploadVideoHttpRequest;
	private View alertdialog_view;
	private TextView txtContent_alertdialog, txtTitle_alertdialog;
	private Button btnCancel_alertdialog, btnSubmit_alertdialog;
	private PopupWindow alertdialog_popupWindow;
	/**
	 * Segment size in bytes, 524288 (512 KiB). Every segment but the last targets this length, and
	 * the handler treats a file that reaches it as complete.
	 */
	private final int SEGMENT_SIZI = 524288;
	/**
	 * Number of segment files: the file length divided by SEGMENT_SIZI, plus one when there is a
	 * remainder. It is written by the segmenting thread.
	 */
	private int segmentCount = 0;
	/**
	 * Index of the segment being uploaded. It selects the end flag, scales the progress
	 * calculation and is reset to 0 on retry.
	 */
	private int fileIndex;
	private String videoUrl;
	private String videoPath;
	private String videoMd5;

	private File tempDir;
	/**
	 * Set by the segmenting thread only after its loop finishes without an exception; from then on
	 * the handler accepts a shorter final file.
	 */
	boolean isFileSegmented = false;
    /**
     * Total video length in bytes, used as the denominator of the overall progress percentage.
     */
    private long wholeFileLength;
    /**
     * 0 for every segment but the last and 1 for the last. It is sent in the URL and checked in
     * onSuccess to choose between queuing the next segment and showing the success dialog.
     */
    private int end;
    private PopupWindow progressPopupWindow;
    private RoundCornerProgressBar progressBar;
    private TextView progressTv;
    private TextView uploadCancel;
    /**
     * Highest percentage shown so far. onProgress updates the UI only for larger values, so the
     * display never moves backward within one run.
     */
    private int preProgress;
    /**
     * Remainder of the file length after the whole segments. It is 0 when the length divides
     * evenly, in which case the last segment is full size.
     */
    private long lastFileLength;
    private FlowLayout sourceDubbingRoles;
    private CustomPopWindow popupWindow;
    /**
     * Data for the role tiles. Its last entry is an unnamed placeholder that shows the add tile,
     * and the next button drops that entry before serializing.
     */
    private List<Roles> roles;
    /**
     * Tile width in pixels, computed once on the first call to setDubbingRole.
     */
    private int dubbingRoleWidht = 0;
    /**
     * Empty until the server returns an id for segment 0. It is then sent with every segment and
     * passed to the next step.
     */
    private String fileid = "";
    

	/**
	 * 初始化数据
	 */
	private void initData(){
		// video_path_key must name the file to upload; segmentFile, called right after, does
		// nothing if that file does not exist.
		videoPath = getIntent().getStringExtra("video_path_key");
		titleBar.getRightView().setText("下一步");
        titleBar.setTitle("上传素材");
        roles = new ArrayList<Roles>();
        // Seeds the list with the placeholder role (gender 1, empty name) that becomes the add
        // tile.
        roles.add(new Roles(1,"",""));
        setDubbingRole();
	}

	private void setListener() {
        // An empty click listener makes the dim background consume taps, so they do not reach the
        // form beneath it.
        dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = sourceName.getText().toString();
				String from = sourceFrom.getText().toString();
				// Both the title and the source are required; only then is the next step started.
				if(TextUtil.isEmpty(name)||TextUtil.isEmpty(from)){
					Toast.makeText(SourceUploadOneActivity.this,"请填写素材信息",Toast.LENGTH_LONG).show();
				}else{
                    String roleJson = null;
                    // More than one entry means at least one named role besides the trailing
                    // placeholder. The copy has that last entry removed, so the placeholder is not
                    // serialized, and Gson writes only @Expose fields. With only the placeholder,
                    // role is sent as an empty string.
                    if(roles.size()>1){//有角色数据
                        List<Roles> temp = new ArrayList<Roles>();
                        temp.addAll(roles);
                        temp.remove(temp.size() - 1);
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        roleJson = gson.toJson(temp);
                    }
                    Intent i = new Intent(SourceUploadOneActivity.this,UpdateSourceSteptwoActivity.class);
                    i.putExtra("fileid",fileid);
                    i.putExtra("title",name);
                    i.putExtra("from",from);
                    i.putExtra("role",roleJson==null?"":roleJson);
                    // fileid is whatever the upload has received so far, and it is still empty if
                    // segment 0 has not succeeded yet.
                    startActivityForResult(i,4132);
				}
			}
		});
	}
	private void initViews() {
        dialog_bg = findViewById(R.id.dialogBgView);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
        sourceName = (EditText) findViewById(R.id.source_name);
        sourceName.setFilters(new InputFilter[]{new CustomLengthFilter(20)});
        sourceFrom = (EditText) findViewById(R.id.source_from);
        sourceFrom.setFilters(new InputFilter[]{new CustomLengthFilter(20)});
        sourceDubbingRoles = (FlowLayout) findViewById(R.id.source_dubbing_roles);
	}

	private void setDubbingRole() {
        if(dubbingRoleWidht == 0){
            // Three tiles per row: the screen width minus four 7 dp gaps and one pixel, split
            // three ways. With a 1080 px screen where 7 dp is 21 px, (1080 - 84 - 1) / 3 = 331 px.
            dubbingRoleWidht = (Config.screen_width - DimenUtil.dip2px(this,7)*4 - 1)/3;
        }
        // Rebuilds every tile from roles, so any change to the list has to be followed by a call
        // here before it shows.
        sourceDubbingRoles.removeAllViews();
        int size = roles.size();
        for(int i=0;i<size;i++){
            final Roles role = roles.get(i);
            View v = LayoutInflater.from(this).inflate(R.layout.source_upload_one_role_item,null);
            TextView tv = (TextView) v.findViewById(R.id.role_item_name);
            View temp = v.findViewById(R.id.role_item_temp);
            final ImageView iv = (ImageView) v.findViewById(R.id.role_item_delete);
            // The tag holds the list position that both the delete and edit clicks use. The whole
            // layout is rebuilt after each change, so the positions stay in step with the list.
            iv.setTag(i);
            // Named roles show their name and a delete icon; the unnamed placeholder shows the add
            // view instead.
            if(!TextUtil.isEmpty(role.getName())){
                temp.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                tv.setText(role.getName());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the role by the index parsed from the tag, then redraws.
                        roles.remove(Integer.parseInt("" + iv.getTag()));
                        setDubbingRole();
                    }
                });
            }else{
                temp.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit popup for this tile's position, whether it holds a named role
                    // or the placeholder.
                    showAddRolePop(((Integer)iv.getTag()));
                }
            });
            // Fixed tile height of 42 dp, with 7 dp left and top margins.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(dubbingRoleWidht,DimenUtil.dip2px(this,42));
            lp.leftMargin = DimenUtil.dip2px(this,7);
            lp.topMargin = DimenUtil.dip2px(this,7);
            sourceDubbingRoles.addView(v,lp);
        }

    }

    /**
     * Keeps a trailing placeholder. If the last role now has a name, it appends a blank role,
     * redraws and returns true. If the last role is already blank, it returns false without
     * redrawing, so the caller must redraw itself.
     */
    private boolean checkNeedAddLast(){
        boolean needAdd = true;
        Roles role = roles.get(roles.size() - 1);
        if(!TextUtil.isEmpty(role.getName())){
            roles.add(new Roles(1,"",""));
            setDubbingRole();
        }else{
            needAdd = false;
        }
        return needAdd;
    }

    /**
     * 添加角色弹框
     * @param position
     */
    private void showAddRolePop(final int position){
        // The popup view and window are built once and reused; each call below rebinds the fields
        // and listeners for the given position.
        if(popupWindow == null){
            view = getLayoutInflater().inflate(R.layout.source_upload_add_role, null);
            popupWindow = new CustomPopWindow();
        }
        // This is the list element itself, so submitting edits it in place.
        final Roles role = roles.get(position);
        final EditText input = (EditText)view.findViewById(R.id.input);
        final EditText sample = (EditText)view.findViewById(R.id.sample);
        final View choiceMale = view.findViewById(R.id.choice_male);
        final View choiceFemale = view.findViewById(R.id.choice_female);
        final View malePrompt = view.findViewById(R.id.male_prompt);
        final View femalePrompt = view.findViewById(R.id.female_prompt);
        final Button submit = (Button)view.findViewById(R.id.submit);
        // The fields are cleared first, so values from a previously edited role never carry over,
        // and are then filled from this role.
        input.setText("");
        input.requestFocus();
        sample.setText("");
        malePrompt.setVisibility(View.VISIBLE);
        femalePrompt.setVisibility(View.VISIBLE);
        if(role!=null) {
            if (!TextUtil.isEmpty(role.getName())) {
                input.setText(role.getName());
            }
            if (!TextUtil.isEmpty(role.getSimaple_name())) {
                sample.setText(role.getSimaple_name());
            }
            // Gender 1 shows the male marker and 2 the female marker; any other value hides both.
            malePrompt.setVisibility(role.getGender()==1? View.VISIBLE:View.INVISIBLE);
            femalePrompt.setVisibility(role.getGender()==2? View.VISIBLE:View.INVISIBLE);
        }
        choiceFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femalePrompt.setVisibility(View.VISIBLE);
                malePrompt.setVisibility(View.INVISIBLE);
            }
        });
        choiceMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                malePrompt.setVisibility(View.VISIBLE);
                femalePrompt.setVisibility(View.INVISIBLE);
            }
        });
        sample.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtil.isEmpty(s.toString())) {
                    sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
            }
        });
        submit.setTag(role);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = input.getText().toString();
                String sampleName = sample.getText().toString();
                // The name and the short name must both be non-blank after trimming. Each failure
                // shows its own toast and leaves the popup open.
                if(name!=null&&TextUtil.isEmpty(name.trim())){
                    Toast.makeText(SourceUploadOneActivity.this,"请填写角色名",Toast.LENGTH_LONG).show();
                }else if(sampleName!=null&&TextUtil.isEmpty(sampleName.trim())){
                    Toast.makeText(SourceUploadOneActivity.this,"请填写简称",Toast.LENGTH_LONG).show();
                }else{
                    // Gender is read back from which marker is visible: the male marker gives 1,
                    // otherwise 2.
                    role.setGender(malePrompt.getVisibility()==View.VISIBLE?1:2);
                    role.setName(name);
                    role.setSimaple_name(sampleName);
                    // checkNeedAddLast redraws only when it appends a placeholder; otherwise the
                    // edited tile still needs redrawing here.
                    if(!checkNeedAddLast()){
                        setDubbingRole();
                    }
                    popupWindow.dismiss();
                    // Hides the keyboard 200 ms after the popup closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeSoftKeyBoard();
                        }
                    },200);
                }
            }
        });
        popupWindow.showPopupWindow(view,dialog_bg,-20
                ,true,new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(position==sourceDubbingRoles.getChildCount()) {
                            checkNeedAddLast();
                        }
                    }
                });
    }

    /**
     * 显示上传进度框
     */
    private void showProgressView(){
        // The window and its views are created once, and the progress state is reset on every
        // call.
        dialog_bg.setVisibility(View.VISIBLE);
        if(progressPopupWindow == null){
            popView = getLayoutInflater().inflate(R.layout.club_upload_progress, null);
            progressTv = (TextView) popView.findViewById(R.id.progress);
            uploadCancel = (TextView) popView.findViewById(R.id.cancel);
            progressBar = (RoundCornerProgressBar) popView.findViewById(R.id.progress_bar);
            progressPopupWindow = new PopupWindow(popView, (int) getResources().getDimension(R.dimen.alert_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // Starting at 2 makes onProgress ignore percentages of 2 or less, so the first visible
        // step after 0% is 3% or higher.
        preProgress = 2;
        progressTv.setText("正在上传    0%");
        progressBar.setProgress(0);
        uploadCancel.setOnClickListener(cancel_listener);
        progressPopupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        progressPopupWindow.setFocusable(false);
        progressPopupWindow.setOutsideTouchable(true);
        progressPopupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
        // Any dismissal, whether by cancel or on the success path, hides the background, stops the
        // current request and clears pending segment polls. The success path shows the background
        // again right afterwards for its dialog.
        progressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dialog_bg.setVisibility(View.GONE);
                if (uploadVideoHttpRequest != null) {
                    uploadVideoHttpRequest.shutdown();
                    uploadVideoHttpRequest = null;
                }
                handler.removeMessages(1);
            }
        });
    }

	View.OnClickListener cancel_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Serves both the progress cancel button and the retry dialog's cancel button: it
			// stops the upload and leaves the screen. When the popup was showing, its dismiss
			// listener has already shut the request down, so the later checks find it null.
			if (progressPopupWindow!=null) {
				progressPopupWindow.dismiss();
			}
			if (uploadVideoHttpRequest != null) {
				uploadVideoHttpRequest.shutdown();
				uploadVideoHttpRequest = null;
			}
            handler.removeMessages(1);
            dialog_bg.setVisibility(View.GONE);
            finish();
		}
	};
	/**
	 * 将视频文件分段写入临时目录
	 */
	private void segmentFile(final String videoPath) {
		final File video = new File(videoPath);
		// Runs only if the file exists and has not already been segmented.
		if (video.exists() && !isFileSegmented) {
			new Thread() {
				public void run() {
					FileInputStream in = null;
					FileOutputStream out = null;
					try {
                        Log.d("dubbing.updatetime", "文件大小为" + video.length());
						long start = System.currentTimeMillis();
						in = new FileInputStream(video);

						// tempDir is assigned on this thread, and the handler reads it to build
						// segment paths.
						tempDir = new File(Common.TEMP_DIR, "source");
						if (!tempDir.exists()) {
							tempDir.mkdirs();
						}
						long wholeLength = 0l;
						wholeFileLength = video.length();
						int index = 0;
						// Example: a 1,300,000-byte video gives 1,300,000 / 524,288 = 2 full
						// segments with 251,424 bytes left, so segmentCount is 3 and the last file
						// holds 251,424 bytes. An exact multiple leaves lastFileLength at 0 and
						// adds no extra segment; a zero-length file yields no segments.
						segmentCount = (int) (wholeFileLength / SEGMENT_SIZI);
                        lastFileLength = wholeFileLength % SEGMENT_SIZI;
						if (lastFileLength != 0l) {
							segmentCount++;
						}
						byte[] buf = new byte[4096];
						while (index < segmentCount) {
							String tmpFilePath = tempDir.getAbsolutePath() + "/" + index;
							out = new FileOutputStream(tmpFilePath);
							long segmentLength = 0l;
							// segmentLength is a cumulative byte target within the whole file, not
							// a per-file size. Segment i stops once wholeLength reaches (i + 1) *
							// SEGMENT_SIZI, and the last segment stops at the file length.
							if (index != segmentCount - 1) {
								segmentLength = wholeLength + SEGMENT_SIZI;
							} else {
								segmentLength = wholeLength + (lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI);
							}
							int len;
							while (wholeLength < segmentLength) {
								len = in.read(buf);                // 读取数据
								if (len != -1) {
									out.write(buf, 0, len);    // 把 buf数组里面的内容写入到新文件中，从 0 开始，一共写 len 个元素
									wholeLength += len;
								} else {
									// The end of the stream stops the current segment early, but
									// the outer loop still advances the index.
									break;
								}
							}
							// Each segment file is flushed and closed before the next one is
							// opened.
							out.flush();
							out.close();
							index++;
						}

						in.close();
						isFileSegmented = true;
						long end = System.currentTimeMillis() - start;
						Log.d("dubbing.updatetime", "文件分段时间=" + end);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (in != null) in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if (out != null) out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}.start();
		}
	}
    /**
     * 分段上传视频接口二
     * @param videoPath
     */
    private void uploadVideo(final String videoPath) {
        // end_file_length is the byte count of the segment being sent: SEGMENT_SIZI, except for
        // the last segment, which uses lastFileLength, or a full segment when that is 0. With the
        // 1,300,000-byte example, segments 0 and 1 send 524,288 bytes with end 0, and segment 2
        // sends 251,424 bytes with end 1.
        long end_file_length;
        if(fileIndex != segmentCount - 1){
            end_file_length = SEGMENT_SIZI;
            end = 0;
        }else{
            end_file_length = lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI;
            end = 1;
        }
        // fileid is empty in the first request and holds the server's id afterwards; uid and token
        // come from the logged-in user.
        videoUrl = HttpConfig.UPLOAD_SOURCE_STEP_1 + "&fileid="+fileid+"&end="+end
                +"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
        // Joins the same user id, end flag and fileid that go into the URL, separated by '|'.
        videoMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
                + end + "|" + fileid;
        // The returned request is kept so that cancel, the progress dismiss and finish can shut it
        // down.
        uploadVideoHttpRequest = HttpClient.postVideoFile(videoUrl, videoMd5, this, videoPath, SEGMENT_SIZI, end_file_length, fileIndex, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("success")) {
                        // Only the first segment's response carries the fileid, and an empty id
                        // aborts the whole upload with a toast.
                        if(fileIndex==0){
                            fileid = response.getString("data");
                            if(TextUtil.isEmpty(fileid)){
                                Toast.makeText(SourceUploadOneActivity.this,"上传文件失败，请检查文件",Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        }
                        if (end == 0) {
                            // Advances fileIndex before posting, so the message asks the handler
                            // for the next segment file, which it polls for until the copy thread
                            // has written it.
                            handler.obtainMessage(1, ++fileIndex).sendToTarget();
                        }else{//素材上传成功
                            // Dismissing the progress popup runs its dismiss listener, which hides
                            // the background, so the background is shown again for the success
                            // dialog.
                            if(progressPopupWindow!=null&&progressPopupWindow.isShowing()){
                                progressPopupWindow.dismiss();
                            }
                            dialog_bg.setVisibility(View.VISIBLE);
                            showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadsuccess)
                                    ,"添加视频素材成功",getResources().getString(R.string.ikonw),"",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertdialog_popupWindow != null) {
                                        alertdialog_popupWindow.dismiss();
                                        dialog_bg.setVisibility(View.GONE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Brings up the keyboard on the name field 300 ms
                                                // after the dialog closes.
                                                openSoftKeyBoard(sourceName);
                                            }
                                        },300);
                                    }
                                }
                            },null);
                        }

                    } else {
                        // The role popup is closed if it is open. Error code -1000 shows the
                        // server's msg text, -1103 shows a file-too-large message, and any other
                        // code offers a retry.
                        if (response.getInt("errorcode") == -1000) {
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                            dialog_bg.setVisibility(View.VISIBLE);
                            showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail)
                                    ,response.getString("msg"),getResources().getString(R.string.ikonw),"",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertdialog_popupWindow != null) {
                                        alertdialog_popupWindow.dismiss();
                                        dialog_bg.setVisibility(View.GONE);
                                    }
                                }
                            }, null);
                        } else if (response.getInt("errorcode") == -1103) {//视频太大
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                            dialog_bg.setVisibility(View.VISIBLE);
                            showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail)
                                    ,"上传文件太大，请重新选择",getResources().getString(R.string.ikonw),"",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertdialog_popupWindow != null) {
                                        alertdialog_popupWindow.dismiss();
                                        dialog_bg.setVisibility(View.GONE);
                                    }
                                }
                            }, null);
                        } else {
                            showDialogOnUploadVideoFaild();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                //分段的上传进度计算公式
                long progress = (bytesWritten + SEGMENT_SIZI * fileIndex) * 100 / wholeFileLength;
                if (progress > preProgress) {
                    preProgress = (int) progress;
                    String processtext = "正在上传    " + progress + "%";
                    if (progressTv != null) {
                        progressTv.setText(processtext);
                    }
                    if (progressBar != null) {
                        progressBar.setProgress((int) progress);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Socket exceptions whose message contains "Socket closed" or "sendto failed"
                // return without any toast or dialog.
                if(throwable instanceof SocketException){
                    if(throwable.getMessage().contains("Socket closed")
                            ||throwable.getMessage().contains("sendto failed")){
                        return;
                    }
                }
                // A failure on segment 0 ends the screen with a toast, because no fileid has been
                // received yet; later failures show the retry dialog.
                if(fileIndex == 0){
                    Toast.makeText(SourceUploadOneActivity.this,"上传文件失败，请检查文件",Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }else{
                    showDialogOnUploadVideoFaild();
                }
            }
        });
    }

    /**
     * 上传视频失败后的对话框提示
     */
    private void showDialogOnUploadVideoFaild(){
        // Closes the role popup if it is open, then shows a two-button dialog: retry restarts the
        // whole upload, and cancel runs cancel_listener, which leaves the screen.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        dialog_bg.setVisibility(View.VISIBLE);
        showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail)
                ,getResources().getString(R.string.uploadfail),"重试"
                ,getResources().getString(R.string.cancel)
                ,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertdialog_popupWindow != null) {
                    alertdialog_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                }
                // Retry resets the progress display, clears queued polls and starts again from
                // segment 0 with an empty fileid, so the first response supplies a new id. The
                // segment files already on disk are reused.
                preProgress = 2;
                if (progressTv != null) {
                    progressTv.setText("正在上传    0%");
                }
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                handler.removeMessages(1);
                fileid = "";
                fileIndex = 0;
                handler.obtainMessage(1, fileIndex).sendToTarget();
            }
        }, cancel_listener);

    }

    private void showAlertDialogWindow(View parent, String title, String content, String submitTitle, String cancelTitle, View.OnClickListener submit_click, View.OnClickListener cancel_listener) {
        // Does nothing once the activity is finishing. A single popup is reused, so its listeners,
        // texts and button visibility are set again on every call.
        if (!this.isFinishing()) {
            if (alertdialog_popupWindow == null) {
                alertdialog_view = getLayoutInflater().inflate(R.layout.alertdialog_view, null);
                txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
                txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
                btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
                btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
                alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialog_bg.setVisibility(View.GONE);
                }
            });
            btnCancel_alertdialog.setOnClickListener(cancel_listener);
            btnSubmit_alertdialog.setOnClickListener(submit_click);

            txtTitle_alertdialog.setText(title + ":");
            txtContent_alertdialog.setText(content);

            // An empty submit title hides submit and sets cancel to 424 px (COMPLEX_UNIT_PX
            // returns the value unchanged). An empty cancel title hides cancel and the divider.
            // Both titles must be non-null, since length() is called on them.
            if (submitTitle.length() <= 0) {
                btnSubmit_alertdialog.setVisibility(View.GONE);
                float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, getResources().getDisplayMetrics());
                int iDip = Math.round(fDip);
                btnCancel_alertdialog.setWidth(iDip);
            } else {
                btnSubmit_alertdialog.setText(submitTitle);
                btnSubmit_alertdialog.setVisibility(View.VISIBLE);
            }
            if (cancelTitle.length() <= 0) {
                alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
                btnCancel_alertdialog.setVisibility(View.GONE);
            } else {
                btnCancel_alertdialog.setText(cancelTitle);
                btnCancel_alertdialog.setVisibility(View.VISIBLE);
            }
            alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
            alertdialog_popupWindow.setFocusable(false);
            alertdialog_popupWindow.setOutsideTouchable(true);
            alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void openSoftKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for this activity's window, using the background view's token rather
        // than the token of a focused field.
        imm.hideSoftInputFromWindow(dialog_bg.getWindowToken(), 0);
    }
}
