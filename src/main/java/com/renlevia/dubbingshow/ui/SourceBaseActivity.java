/*
 * Base activity for screens that pick a dubbing source and pass a shared context to the next
 * screen. That context is the co-dubbing flag, the partner id and name, ccode, the topic, the
 * event, the source origin and the user, union-activity and task ids. onCreate restores it from
 * the saved state or, on a first launch, from the launch intent, and onSaveInstanceState writes it
 * back under the same keys. The setBundlePara* methods copy the context plus source-item data into
 * a Bundle and start a follow-up screen, or fill a caller-supplied intent. When the co-dubbing
 * flag is set, they first require a source with two roles, and they may fetch the roles over HTTP.
 * The class also reports resume and pause to two analytics SDKs and offers helpers that start or
 * finish with transition animations.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.TextHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * Inherits mDubbingShowApplication from BaseActivity; the launch methods write startfrom,
 * uploadShareImg and currentSourceItem there so the next screen can read them.
 */
public class SourceBaseActivity extends com.renlevia.dubbingshow.act.BaseActivity{
		/**
		 * When true, the launch methods that check it take the co-dubbing path: the source must
		 * have a roles count of exactly 2, and dubbingtype plus partner keys are added.
		 */
		protected boolean iscd = false;
		/**
		 * Partner user id and name, forwarded as coo_uid and coo_uname; onCreate defaults the id
		 * to 0 and the name to null.
		 */
		protected int coo_uid;
		protected String coo_uname;
		/**
		 * Defaults to -1 when the restoring bundle lacks the key, and is forwarded unchanged to
		 * every launched screen.
		 */
		protected int ccode;
		/**
		 * The event id and title are forwarded only as a pair, when the title is non-null and the
		 * id is nonzero.
		 */
		protected int eventid;
		protected String eventtitle;
		protected  int topicid;
		protected String topictitle;
		/**
		 * Saved and restored under the key "source_from", not the field name; setBundlePara4 and
		 * setBundlePara5 take their own sourceFrom parameter instead of reading this field.
		 */
		protected String sourceFrom;
		protected int taskId;
		
		public String getEventtitle() {
			return eventtitle;
		}

		public void setEventtitle(String eventtitle) {
			this.eventtitle = eventtitle;
		}

		public int getEventid() {
			return eventid;
		}
		public void setEventid(int eventid) {
			this.eventid = eventid;
		}
		public String getSourceFrom() {
			return sourceFrom;
		}
		public void setSourceFrom(String sourceFrom) {
			this.sourceFrom = sourceFrom;
		}
		/**
		 * Restored and saved here, but the launch methods that forward these ids take them as
		 * parameters, not from these fields.
		 */
		protected int unionActivityId;
		protected int userId;
		/**
		 * Both heights are computed once in onCreate, after the context fields are restored.
		 */
		protected int statusBarHeight;
		protected int trueheight;

		/**
		 * These default to empty strings. Every launch method copies cooperaPath and bgmPara,
		 * while lauUserHead is forwarded only by setBundlePara(SourceItem, Bundle, boolean).
		 */
		protected String cooperaPath = "";
		protected String lauUserHead = "";
		protected int cooType = 0;
		protected String bgmPara = "";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A null bundle means no saved state, so the launch intent's extras become the source.
			// The fresh empty Bundle guarantees the reads below never see null and simply return
			// their defaults.
			if(savedInstanceState == null)
			{
				Log.d("dubbingshow.savestate","use savedInstanceState");
				if(getIntent().getExtras() != null)
				{
					savedInstanceState = getIntent().getExtras();
				}else{
					savedInstanceState = new Bundle();
				}
			}
			// On recreation only the keys written in onSaveInstanceState come back and the intent
			// is not read.
			iscd = savedInstanceState.getBoolean("iscd",false);
			coo_uid = savedInstanceState.getInt("coo_uid",0);
			coo_uname = savedInstanceState.getString("coo_uname");
			ccode = savedInstanceState.getInt("ccode",-1);
			topicid = savedInstanceState.getInt("topicid",-1);
			topictitle = savedInstanceState.getString("topictitle");
			eventtitle = savedInstanceState.getString("eventtitle");
			// With no default given, eventid reads 0, which makes every launch method skip the
			// event keys.
			eventid = savedInstanceState.getInt("eventid");
			sourceFrom = savedInstanceState.getString("source_from");
			userId = savedInstanceState.getInt("userId");
			unionActivityId = savedInstanceState.getInt("unionActivityId",0);
			taskId = savedInstanceState.getInt("taskId",0);
			
			
			// The status bar height is 0 if the reflective lookup fails. The screen height falls
			// back to the DisplayMetrics value.
			statusBarHeight = getStatusBarHeight();
			trueheight = getScreentHeight();
			System.out.println(123);
		}
		// reads the hidden system dimension status_bar_height via reflection
		private int getStatusBarHeight() {
			// Stays 0 if any reflective step throws, for example when the class or the field is
			// absent.
			int statusBarHeight = 0;
			Class<?> c = null;
			
			Object obj = null;
			java.lang.reflect.Field field = null;
			int x = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				// The field holds a resource id; getDimensionPixelSize converts that dimension to
				// pixels for the current density.
				x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return statusBarHeight;
		}
		/**
		 * getMetrics alone gives the usable height. Example: on SDK 10 only that value is
		 * returned, on SDK 15 getRawHeight replaces it, and on SDK 21 getRealSize replaces it. If
		 * the reflective call throws, the earlier value is kept.
		 */
		public int getScreentHeight() {
			int heightPixels = 0;
			WindowManager w = getWindowManager();  
			Display d = w.getDefaultDisplay();  
			DisplayMetrics metrics = new DisplayMetrics();  
			d.getMetrics(metrics);  
			heightPixels = metrics.heightPixels;  
			// includes window decorations (statusbar bar/menu bar)  
			if (Build.VERSION.SDK_INT >= 14  && Build.VERSION.SDK_INT < 17)  
			   try {  
			     // Called by reflection because getRawHeight is not part of the public API on
			     // these versions.
			     heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);  
			   } catch (Exception ignored) {  
			   }  
			// includes window decorations (statusbar bar/menu bar)  
			if (Build.VERSION.SDK_INT >= 17)  
			   try {  
			     Point realSize = new Point();  
			     // getRealSize fills realSize in place; only its y is used.
			     Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);  
			     heightPixels = realSize.y;  
			   } catch (Exception ignored) {  
			   }  
			return heightPixels;
			
		}	
		/**
		 * Writes into the caller's bundle and returns that same bundle, or null when needcd and
		 * iscd are both set and the roles count is not 2. On null, the keys already written remain
		 * in b, so callers must test for null before using the result.
		 */
		protected Bundle setBundlePara(SourceItem sourceInfo, Bundle b ,boolean needcd)
		{
			b.putString("cooperaPath", cooperaPath);
			b.putString("lauUserHead", lauUserHead);
			b.putString("bgmPara", bgmPara);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			// Example: eventid 7 with a null eventtitle writes neither key, so the receiver sees
			// its own defaults.
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			if(needcd)
			{
				if(iscd)
				{
					// With needcd false, or with iscd false, this check is skipped, and the bundle
					// returns without dubbingtype or partner keys.
					if(Util.getRolesCount(sourceInfo.getRoles()) == 2)
					{
						b.putInt("dubbingtype", Config.DUBBING_TYPE_CD_INVITER);
						b.putString("roles", sourceInfo.getRoles());
						b.putInt("coo_uid", coo_uid);
						b.putString("coo_uname", coo_uname);
					}else
					{
						return null;
					}
				}
			}
			return b;
		}
		/**
		 * Sets the application's start origin and share image first, then targets CushionActivity
		 * with request code FROM_SOURCELISTACTIVITY. Unlike setBundlePara, it writes the roles and
		 * partner keys unconditionally.
		 */
		protected void setBundlePara1(SourceItem sourceInfo ,boolean needcd,String from)
		{
			mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			Intent intent = new Intent(this, CushionActivity.class);
			Bundle b = new Bundle();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putSerializable("sourceInfo", sourceInfo);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putInt("userid", sourceInfo.getUserid());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			b.putString("roles", sourceInfo.getRoles());
			b.putInt("coo_uid", coo_uid);
			b.putString("coo_uname", coo_uname);
			// A null from leaves the key absent.
			if(from != null)
			{
				b.putString("from", from);
			}
			// In the cd case a null or empty roles string takes the getRoles path instead of
			// checkRoleForDubbing.
			if(iscd)
			{
				if(sourceInfo.getRoles()==null || sourceInfo.getRoles().equals(""))
				{
					getRoles(sourceInfo, intent, b);
				}else
				{
					checkRoleForDubbing(sourceInfo, intent, b);
				}
			}else
			{
				// Without co-dubbing, the screen starts at once. With co-dubbing, the start is
				// deferred to checkRoleForDubbing and happens only if the roles check passes.
				intent.putExtras(b);
				startActivityForResult(intent,  Config.FROM_SOURCELISTACTIVITY);
			}
		}
		/**
		 * Builds the roles URL from the source id and appends uid and token only for a signed-in
		 * user with a nonnegative id and a non-empty token. The source id string also serves as
		 * the request's task name.
		 */
		private void getRoles(final SourceItem sourceInfo, final Intent intent, final Bundle bundle) {
			String url = HttpConfig.GET_SOURCE_ROLES + "&sid=" + sourceInfo.getSourceId();
			if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getUserid() >= 0 && mDubbingShowApplication.mUser.getToken().length() != 0) {
				url += "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
			}
			String taskName = String.valueOf(sourceInfo.getSourceId());
			HttpClient.get(url, taskName, null, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {
					// Stores the raw response text as the roles on the caller's SourceItem, so the
					// caller's object is changed before the roles check runs on it.
					sourceInfo.setRoles(response);
					checkRoleForDubbing(sourceInfo, intent, bundle);
				}
			});
		}
	
		/**
		 * Shared by setBundlePara1 directly and by the HTTP success path. With exactly 2 roles, it
		 * adds the co-dubbing keys to the prepared bundle and launches the prepared intent;
		 * otherwise it shows a toast and launches nothing.
		 */
		private void checkRoleForDubbing( SourceItem sourceInfo, Intent intent, Bundle bundle){
			int rolesCount = Util.getRolesCount(sourceInfo.getRoles());
			if (rolesCount == 2) {			
				bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_INVITER);
				bundle.putString("roles", sourceInfo.getRoles());
				bundle.putInt("coo_uid", coo_uid);
				bundle.putString("coo_uname", coo_uname);
				intent.putExtras(bundle);
				startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
			}else {
				Toast.makeText(SourceBaseActivity.this, R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
			}
		
		}

		/**
		 * Takes the userid from the application's currentSourceItem rather than from sourceInfo,
		 * so that item must be set beforehand. Uses request code 1 and launches CushionActivity
		 * with no co-dubbing check.
		 */
		protected void setBundlePara2(UpdateSourceItem sourceInfo ,boolean needcd)
		{
			mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			Intent intent = new Intent(this, CushionActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("updateSourceItem", sourceInfo);
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putInt("userid", mDubbingShowApplication.currentSourceItem.getUserid());
			if(!TextUtil.isEmpty(sourceInfo.getVideoid()))
			{
				// sourceid prefers the video id and falls back to the work id; the download
				// check below uses the same id.
				b.putString("sourceid", sourceInfo.getVideoid());
			}else
			{
				// Example: a null or empty videoid sends the workid as sourceid.
				b.putString("sourceid", sourceInfo.getWorkid());
			}
			b.putString("sourcetitle", sourceInfo.getTitle());
			// Reads back the sourceid just written, so the download check uses the same id the
			// receiver gets.
			b.putBoolean("hassource", mDubbingShowApplication.checkSourceDownload(b.getString("sourceid")));
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			b.putString("roles", sourceInfo.getRoles());
			b.putInt("coo_uid", coo_uid);
			b.putString("coo_uname", coo_uname);
			intent.putExtras(b);
			startActivityForResult(intent,  1);
		}
		/**
		 * The caller picks the target by supplying the intent; the method fills it, starts it for
		 * REQUEST_PREVIEW, and applies a fade transition. The parameters sourceFrom, userId,
		 * unionActivityId and taskId shadow the fields, so the passed values are what get
		 * forwarded.
		 */
		protected void setBundlePara5(Intent intent, UpdateSourceItem sourceInfo ,boolean needcd,String timeFile,String vedioFile,String srtFile, String bgFile, int audio_count, int srt_count,String oldsrtId, String oldaudioId,boolean isHeadsetOn,String sourceFrom, int isStory,int userId,int unionActivityId,int taskId)
		{
			
			Bundle b = new Bundle();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putInt("audiocount", audio_count);
			b.putInt("unionActivityId", unionActivityId);
			b.putInt("taskId", taskId);
			b.putInt("srtcount", srt_count);
			b.putBoolean("isHeadsetOn", isHeadsetOn);
			b.putSerializable("updateSourceItem", sourceInfo);
			// Sourceid and the download check both use the videoid when it is non-empty and the
			// workid otherwise.
			if(!TextUtil.isEmpty(sourceInfo.getVideoid()))
			{
				b.putString("sourceid", sourceInfo.getVideoid());
				b.putBoolean("hassource", mDubbingShowApplication.checkSourceDownload(sourceInfo.getVideoid()));
			}else
			{
				b.putString("sourceid", sourceInfo.getWorkid());
				b.putBoolean("hassource", mDubbingShowApplication.checkSourceDownload(sourceInfo.getWorkid()));
			}
			b.putString("usedsrtid", oldsrtId);
			b.putString("usedaudioId", oldaudioId);
			b.putString("source_from", sourceFrom);
			b.putString("sourcetitle", sourceInfo.getTitle());
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			// Empty or null timeFile leaves the key absent, so the receiver cannot tell those
			// cases apart.
			if(!TextUtil.isEmpty(timeFile))
			{
				b.putString("timeFile", timeFile);
			}
			b.putString("vedioFile", vedioFile);
			b.putString("srtFile", srtFile);
			b.putString("bgFile", bgFile);
			
			b.putString("roles", sourceInfo.getRoles());
			b.putInt("coo_uid", coo_uid);
			b.putString("coo_uname", coo_uname);
			b.putInt("isStory", isStory);
			b.putInt("userId", userId);
			intent.putExtras(b);
			startActivityForResult(intent,  Config.REQUEST_PREVIEW);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		/**
		 * Sets currentSourceItem and the share image before any check, so these application fields
		 * stay changed even when the roles check returns early with a toast. Starts
		 * CostarredSourcePreviewActivity without waiting for a result.
		 */
		protected void setBundlePara3(SourceItem sourceInfo,boolean needcd,String from)
		{
			
			Intent intent = new Intent(this, CostarredSourcePreviewActivity.class);
			Bundle b = new Bundle();
			mDubbingShowApplication.currentSourceItem = sourceInfo;
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putInt("userid", sourceInfo.getUserid());
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			b.putString("sourcePicUrl",sourceInfo.getImageUrl());
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			if(needcd)
			{
				if(iscd)
				{
					if(Util.getRolesCount(sourceInfo.getRoles()) == 2)
					{
						b.putInt("dubbingtype", Config.DUBBING_TYPE_CD_INVITER);
						b.putString("roles", sourceInfo.getRoles());
						b.putInt("coo_uid", coo_uid);
						b.putString("coo_uname", coo_uname);
					}else
					{
						Toast.makeText(this, R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if(from != null)
			{
				b.putString("from", from);
			}
			// Paths come straight from the item here; the collected-item overload instead takes
			// them from its arguments.
			String vedioPath = sourceInfo.getVideo();
			String srtPath = sourceInfo.getStrurl();
			String iqiyiPath = sourceInfo.getIqiyiurl();
			b.putString("vedioPath", vedioPath);
			b.putString("title", sourceInfo.getTitle());
			// This second put keeps the from argument when given and otherwise carries
			// sourceInfo.get_from().
			b.putString("from", from != null ? from : sourceInfo.get_from());
			b.putString("sourceuser", sourceInfo.getUserName());
			b.putString("srtPath", srtPath);
			b.putString("iqiyiPath", iqiyiPath);
			intent.putExtras(b);
			startActivity(intent);
		}
		/**
		 * Starts PreviewMaterialActivity. The three media paths stay empty strings unless
		 * iscollected is true, in which case the old* arguments are used. Example: iscollected
		 * false gives vedioPath "".
		 */
		protected void setBundlePara3(SourceItem sourceInfo,boolean needcd,String from,boolean iscollected ,String oldUrl,String oldsrtUrl,String oldiqiyiUrl)
		{
			Intent intent = new Intent(this, PreviewMaterialActivity.class);
			Bundle b = new Bundle();
			mDubbingShowApplication.currentSourceItem = sourceInfo;
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			if(needcd)
			{
				if(iscd)
				{
					if(Util.getRolesCount(sourceInfo.getRoles()) == 2)
					{
						b.putInt("dubbingtype", Config.DUBBING_TYPE_CD_INVITER);
						b.putString("roles", sourceInfo.getRoles());
						b.putInt("coo_uid", coo_uid);
						b.putString("coo_uname", coo_uname);
					}else
					{
						Toast.makeText(this, R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if(from != null)
			{
				b.putString("from", from);
			}
			String vedioPath = "";
			String srtPath = "";
			String iqiyiPath = "";
			if(iscollected)
			{
				vedioPath = oldUrl;
				srtPath = oldsrtUrl;
				iqiyiPath = oldiqiyiUrl;
			}
			
			
			b.putString("vedioPath", vedioPath);
			b.putString("title", sourceInfo.getTitle());
			// As in the overload above, the item's own value is used only when no "from"
			// argument is given.
			b.putString("from", from != null ? from : sourceInfo.get_from());
			b.putString("sourceuser", sourceInfo.getUserName());
			b.putString("srtPath", srtPath);
			b.putString("iqiyiPath", iqiyiPath);
			intent.putExtras(b);
			startActivity(intent);
		}
		/**
		 * Starts ScriptSwitchActivity for FROM_DUBBINGNEWACTIVITY with a slide-from-bottom
		 * transition, with no co-dubbing role check. The needcd flag is not read.
		 */
		protected void setBundlePara6(SourceItem sourceInfo,boolean needcd,String from, String vedioFile, String srtFile, String bgFile)
		{
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			Intent intent = new Intent(this, ScriptSwitchActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("sourceInfo", sourceInfo);
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			b.putString("vedioFile", vedioFile);
			b.putString("srtFile", srtFile);
			b.putString("bgFile", bgFile);
			b.putString("roles", sourceInfo.getRoles());
			b.putInt("coo_uid", coo_uid);
			b.putString("coo_uname", coo_uname);
			if(from != null)
			{
				b.putString("from", from);
			}
			intent.putExtras(b);
			startActivityForResult(intent,  Config.FROM_DUBBINGNEWACTIVITY);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
		}
		/**
		 * The SourceItem counterpart of setBundlePara5. It fills the caller's intent, sends the
		 * item's own sourceid and download flag, and starts for FROM_SOURCELISTACTIVITY with a
		 * fade transition.
		 */
		protected void setBundlePara4(Intent intent, SourceItem sourceInfo ,boolean needcd,String from,String timeFile,String vedioFile,String srtFile, String bgFile, int audio_count, int srt_count,String oldsrtId, String oldaudioId,boolean isHeadsetOn,String sourceFrom, int isStory,int userId,int unionActivityId,int taskId)
		{
			
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			Bundle b = new Bundle();
			b.putInt("unionActivityId", unionActivityId);
			b.putInt("taskId", taskId);
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putSerializable("sourceInfo", sourceInfo);
			b.putInt("audiocount", audio_count);
			b.putInt("userId", userId);
			b.putInt("srtcount", srt_count);
			b.putString("source_from", sourceFrom);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("usedsrtid", oldsrtId);
			b.putString("usedaudioId", oldaudioId);
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			b.putBoolean("isHeadsetOn", isHeadsetOn);
			
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			b.putString("vedioFile", vedioFile);
			b.putString("srtFile", srtFile);
			b.putString("bgFile", bgFile);
			if(!TextUtil.isEmpty(timeFile))
			{
				b.putString("timeFile", timeFile);
			}
			b.putString("roles", sourceInfo.getRoles());
			b.putInt("coo_uid", coo_uid);
			b.putString("coo_uname", coo_uname);
			if(from != null)
			{
				b.putString("from", from);
			}
			b.putInt("isStory", isStory);
			intent.putExtras(b);
			startActivityForResult(intent,  Config.FROM_SOURCELISTACTIVITY);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		/**
		 * Like the three-argument overload, except "from" always comes from the item.
		 */
		protected void setBundlePara3(SourceItem sourceInfo,boolean needcd)
		{
			Intent intent = new Intent(this, PreviewMaterialActivity.class);
			Bundle b = new Bundle();
			mDubbingShowApplication.currentSourceItem = sourceInfo;
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", sourceInfo.isHasDownload());
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			if(needcd)
			{
				if(iscd)
				{
					if(Util.getRolesCount(sourceInfo.getRoles()) == 2)
					{
						b.putInt("dubbingtype", Config.DUBBING_TYPE_CD_INVITER);
						b.putString("roles", sourceInfo.getRoles());
						b.putInt("coo_uid", coo_uid);
						b.putString("coo_uname", coo_uname);
					}else
					{
						Toast.makeText(this, R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			String vedioPath = sourceInfo.getVideo();
			String srtPath = sourceInfo.getStrurl();
			String iqiyiPath = sourceInfo.getIqiyiurl();
			b.putString("vedioPath", vedioPath);
			b.putString("title", sourceInfo.getTitle());
			b.putString("from", sourceInfo.get_from());
			b.putString("sourceuser", sourceInfo.getUserName());
			b.putString("srtPath", srtPath);
			b.putString("iqiyiPath", iqiyiPath);
			intent.putExtras(b);
			startActivity(intent);
		}

		/**
		 * Starts DubbingNewActivity with local media files and counts. hassource is always sent as
		 * true, so callers should pass files already on the device. Partner keys are not included.
		 */
		protected void setBundlePara3(SourceItem sourceInfo,String vedioFile,String srtFile, String bgFile, int audio_count, int srt_count)
		{
			Intent intent = new Intent(this, DubbingNewActivity.class);
			Bundle b = new Bundle();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putString("vedioFile", vedioFile);
			b.putString("srtFile", srtFile);
			b.putString("bgFile", bgFile);
			b.putInt("audiocount", audio_count);
			b.putInt("srtcount", srt_count);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			// Fixed true, not read from the item.
			b.putBoolean("hassource", true);
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			b.putSerializable("sourceInfo", sourceInfo);
			b.putString("roles", sourceInfo.getRoles());
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		/**
		 * Same target as the overload above but without file paths or counts, and with no
		 * transition override.
		 */
		protected void setBundlePara3(SourceItem sourceInfo)
		{
			mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
			Intent intent = new Intent(this, DubbingNewActivity.class);
			Bundle b = new Bundle();
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putString("sourceid", sourceInfo.getSourceId());
			b.putString("sourcetitle", sourceInfo.getTitle());
			b.putBoolean("hassource", true);
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			b.putSerializable("sourceInfo", sourceInfo);
			b.putString("roles", sourceInfo.getRoles());
			intent.putExtras(b);
			startActivity(intent);
		}
		
		
		
		/**
		 * Copies the shared context, including the iscd flag itself, onto a caller's bundle. The
		 * keys match those read in onCreate, so a next SourceBaseActivity subclass launched with
		 * this bundle restores the same context.
		 */
		protected Bundle setBundlePara(Bundle b)
		{
			if(eventtitle != null && eventid!=0){
				b.putInt("eventid", eventid);
				b.putString("eventtitle", eventtitle);
			}
			b.putString("cooperaPath", cooperaPath);
			b.putString("bgmPara", bgmPara);
			b.putBoolean("iscd", iscd);
			b.putInt("coo_uid", coo_uid);
			b.putString("coo_uname", coo_uname);
			b.putInt("ccode", ccode);
			b.putInt("topicid", topicid);
			b.putString("topictitle", topictitle);
			return b;
		}
		/**
		 * The user id travels as a string under "uid", and the result returns with request code
		 * CHANGE_USER.
		 */
		protected void jumpToUserActivity(int userid)
		{
			Intent intent = new Intent(this, UserActivity.class);
			Bundle b = new Bundle();
			b.putString("uid", String.valueOf(userid));
			intent.putExtras(b);
			startActivityForResult(intent, Config.CHANGE_USER);
		}
		public void startUserAcitivity(int userid) {
			jumpToUserActivity(userid);
		}
		@Override
		protected void onSaveInstanceState(Bundle savedInstanceState) {
			Log.d("dubbingshow.savestate","onSaveInstanceState is called");
			savedInstanceState.putBoolean("iscd", iscd);
			savedInstanceState.putInt("coo_uid", coo_uid);
			savedInstanceState.putString("coo_uname", coo_uname);
			savedInstanceState.putInt("ccode", ccode);
			savedInstanceState.putInt("topicid", topicid);
			savedInstanceState.putString("topictitle", topictitle);
			savedInstanceState.putString("eventtitle", eventtitle);
			savedInstanceState.putInt("eventid", eventid);
			savedInstanceState.putString("source_from", sourceFrom);
			savedInstanceState.putInt("userId", userId);
			savedInstanceState.putInt("unionActivityId", unionActivityId);
			savedInstanceState.putInt("taskId", taskId);
			// Always call the superclass so it can save the view hierarchy state
			super.onSaveInstanceState(savedInstanceState);
		}
		@Override
		protected void onResume(){
			super.onResume();
			// Both analytics SDKs get a resume here and a matching pause in onPause, so every
			// screen derived from this class is tracked.
			StatService.onResume(this);
			MobclickAgent.onResume(this); 
		}
		@Override
		protected void onPause(){
			super.onPause();
			StatService.onPause(this);
			MobclickAgent.onPause(this); 
		}
		public Intent getDubbingIntent(Context context){
				// Only builds the intent; the caller adds extras and starts it.
				return new Intent(context,DubbingActivity.class);
		}
		
		public void startActivityOverrideAnimation(Intent intent){
			super.startActivity(intent);
			// The transition override comes after the start so that it applies to this launch.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		
		/**
		 * animType 1 gives the left/right slide; any other value gives the bottom-to-top pair. The
		 * override follows super.finish() so that it applies to the closing transition.
		 */
		public void finish(int animType) {
			super.finish();
			if (animType == 1) {
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_top);
			}
		}
		
		private boolean showSaveTips = false;
}
