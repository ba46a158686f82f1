/*
 * Static helpers used across the app: count formatting, the expert badge, file deletion, device
 * and process queries, push notifications, and many JSON parsers. The parsers share one Gson
 * instance: parseObject and parseArray convert org.json values by turning them into text and
 * mapping that text onto entity fields, while data takes the "data" object out of a response. Most
 * list parsers are one-line wrappers, so each follows parseArray's rules for null arrays and
 * non-object elements.
 */
package com.renlevia.dubbingshow.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.BgmItem;
import com.renlevia.dubbingshow.entity.Catalog;
import com.renlevia.dubbingshow.entity.CollectionListItem;
import com.renlevia.dubbingshow.entity.CommentItem;
import com.renlevia.dubbingshow.entity.CooperInviterItem;
import com.renlevia.dubbingshow.entity.DynamicItem;
import com.renlevia.dubbingshow.entity.EventFilm;
import com.renlevia.dubbingshow.entity.ExposureListItem;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.entity.FilmInfo;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.entity.FilmUser;
import com.renlevia.dubbingshow.entity.GroupNotice;
import com.renlevia.dubbingshow.entity.HistoryTheme;
import com.renlevia.dubbingshow.entity.ModuleItem;
import com.renlevia.dubbingshow.entity.Movie;
import com.renlevia.dubbingshow.entity.NearItem;
import com.renlevia.dubbingshow.entity.PrivateMsg;
import com.renlevia.dubbingshow.entity.RankItem;
import com.renlevia.dubbingshow.entity.RecommendFilm;
import com.renlevia.dubbingshow.entity.ResponseData;
import com.renlevia.dubbingshow.entity.ShakeResult;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.entity.SourceDetailInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.SysMsg;
import com.renlevia.dubbingshow.entity.TopFilm;
import com.renlevia.dubbingshow.entity.Topic;
import com.renlevia.dubbingshow.entity.TopicSourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.entity.UserBase;
import com.renlevia.dubbingshow.entity.UserPhoto;
import com.renlevia.dubbingshow.receiver.NotificationReceiver;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.ui.TodayRecommendActivity;
import com.evsavio.appsdk.modle.RoleInfo;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.search.PersonItem;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具：数字格式、文件删除、设备信息，以及旧接口返回的 JSON 解析。
 * 旧接口的返回为 {"code":0,"data":...}；解析按实体类的字段名对应 JSON 的键。
 */
public class Util {

	/**
	 * One Gson instance serves every parse; Gson instances can be shared across threads.
	 */
	private static final Gson gson = new Gson();

	private static <T> T parseObject(JSONObject object, Class<T> clazz) {
		if (object == null) {
			return null;
		}
		// Converts by serializing the JSONObject to text and letting Gson map its keys to fields;
		// a null object gives null.
		return gson.fromJson(object.toString(), clazz);
	}

	private static <T> List<T> parseArray(JSONArray array, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// A null array gives an empty list. Elements that are not objects, such as nulls, numbers
		// or strings, are skipped, so the result can be shorter than the array.
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				list.add(gson.fromJson(object.toString(), clazz));
			}
		}
		return list;
	}

	private static JSONObject data(JSONObject response) {
		// Gives null when the response is null or has no object under "data", including when
		// "data" is an array.
		return response == null ? null : response.optJSONObject("data");
	}

	/**
	 * 万、亿为单位，保留一位小数（截断）
	 */
	public static String getCountStr(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		} else if (count < 100000000) {
			// Integer division truncates before the float division: 123456 becomes 123 and then
			// "12.3万", and 10000 becomes "1.0万". Negative counts are below 10000 and print
			// unchanged.
			return count / 1000 / 10F + "万";
		}
		// From 100000000 upward the unit is 亿: 123456789 becomes 12 and then "1.2亿".
		return count / 10000000 / 10F + "亿";
	}

	public static String getCountStr(Integer count) {
		// A null count is treated as 0.
		return getCountStr(count == null ? 0 : count.intValue());
	}

	/**
	 * 5到8位的数字以万为单位显示
	 */
	public static String getCountStr1(int count) {
		return com.evsavio.appsdk.utils.GlobalUtils.formatShowNumber(count);
	}

	public static String getCountStr1(Integer count) {
		return getCountStr1(count == null ? 0 : count.intValue());
	}

	public static String num2TenThousand(int num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		// Follows the same 万 rule as getCountStr but has no 亿 step, so 150000000 prints as
		// "15000.0万".
		return num / 1000 / 10F + "万";
	}

	public static String setGoodCount(int goodcount) {
		return getCountStr(goodcount);
	}

	public static void setGoodCount(TextView textView, int goodcount) {
		// textView must not be null.
		textView.setText(setGoodCount(goodcount));
	}

	public static String setFileSize(Context context, long size) {
		// The platform formatter picks the unit and the number format from the context's locale.
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 达人标识：0 不显示，大于 0 显示达人图标；图标大小由布局决定
	 */
	private static void setDarenunion(ImageView imageView, int darenunion) {
		if (imageView == null) {
			return;
		}
		// Only a positive value shows the badge; zero or a negative value hides it with GONE, so
		// the view takes up no space.
		if (darenunion > 0) {
			imageView.setImageResource(R.drawable.home_yuanchuang_icon_daren);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * This and each size variant below delegate to the same method and show the same drawable;
	 * only the ImageView decides the size.
	 */
	public static void setDarenunionSmall(ImageView imageView, int darenunion) {
		setDarenunion(imageView, darenunion);
	}

	public static void setDarenunionSmallSmall(ImageView imageView, int darenunion) {
		setDarenunion(imageView, darenunion);
	}

	public static void setDarenunionMid(ImageView imageView, int darenunion) {
		setDarenunion(imageView, darenunion);
	}

	public static void setDarenunionMid48(ImageView imageView, int darenunion) {
		setDarenunion(imageView, darenunion);
	}

	public static void setDarenunionBig(ImageView imageView, int darenunion) {
		setDarenunion(imageView, darenunion);
	}

	public static void setSpaceDarenPrompt(ImageView imageView, int darenunion) {
		setDarenunion(imageView, darenunion);
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		// Only a regular file is removed. A directory or a missing path is left alone, and a
		// failed delete is ignored.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 删除目录下的文件
	 * @param deleteThisPath 是否连同目录本身一起删除
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are deleted with true so that their contents go first. File.delete
					// only removes empty directories, so this order is what lets nested
					// directories be removed.
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		// A path that is a plain file is deleted whatever the flag says. A directory is emptied
		// either way but removed itself only when the flag is true.
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}

	/**
	 * 删除目录下名字含有 name 的文件（子目录一并查找），目录本身保留
	 */
	public static void deleteFolderFile(String filePath, String name) {
		File[] files = new File(filePath).listFiles();
		// listFiles gives null for a missing path or a plain file, and then nothing is done.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFolderFile(f.getAbsolutePath(), name);
			} else if (f.getName().contains(name)) {
				f.delete();
			}
		}
	}

	/**
	 * 在线列表中本地已下载的素材标记为已下载
	 */
	public static void checkSourceDownload(List<SourceItem> savedItems, List<SourceItem> list) {
		// A null list on either side leaves every item unchanged.
		if (savedItems == null || list == null) {
			return;
		}
		for (SourceItem item : list) {
			checkSourceDownload(savedItems, item);
		}
	}

	public static void checkSourceDownload(List<SourceItem> savedItems, SourceItem item) {
		// The flag is cleared first, so an item marked earlier loses its mark when it is no longer
		// saved. savedItems must not be null here; only the list version checks for that.
		item.setHasDownload(false);
		for (SourceItem saved : savedItems) {
			// Items are matched by sourceId alone. A saved item with a null id never matches, and
			// an item whose own id is null is never marked.
			if (saved.getSourceId() != null && saved.getSourceId().equals(item.getSourceId())) {
				item.setHasDownload(true);
				break;
			}
		}
	}

	public static void startDetailActivity(Context context, String title, String filmid, int userid, boolean showPostComment) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("filmid", filmid);
		intent.putExtra("filmtitle", title);
		// userid is widened to long, so the receiving activity must read it as a long extra.
		intent.putExtra("userid", (long) userid);
		intent.putExtra("isShowPostComment", showPostComment);
		context.startActivity(intent);
	}

	/**
	 * 角色 JSON 数组：[{"name":..,"gender":..}]
	 */
	public static int getRolesCount(String roles) {
		try {
			// Any failure, including null or malformed text, gives 0.
			return new JSONArray(roles).length();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getRolesJSONString(List<RoleInfo> rolesList) {
		JSONArray array = new JSONArray();
		try {
			// A JSONException ends the loop, and the returned array keeps the roles added before
			// it. rolesList must not be null, because a NullPointerException is not caught here.
			for (RoleInfo info : rolesList) {
				JSONObject object = new JSONObject();
				object.put("name", info.name);
				object.put("gender", info.gender);
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public static String getImei(Context context) {
		String imei = null;
		try {
			// getDeviceId can throw, for example SecurityException without the phone-state
			// permission, or return null; both cases fall back to ANDROID_ID.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure in the package lookup gives "".
			return "";
		}
	}

	public static String GetBuild() {
		// Joins manufacturer, model, release and SDK level with spaces, putting the labels
		// "Android" and "SDK" before the last two.
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT;
	}

	/**
	 * /proc/cpuinfo 中的 Hardware（没有时取 Processor）
	 */
	public static String GetCpuName() {
		String name = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				// With a limit of 2 the line splits only at the first colon, so a value that
				// contains colons stays whole; the regex also drops the spaces after that colon.
				String[] kv = line.split(":\\s*", 2);
				// Hardware always overwrites the name, while Processor only fills an empty one. So
				// Hardware wins in whatever order the two appear, and among several Processor
				// lines the first one is kept.
				if (kv.length == 2 && (kv[0].trim().equals("Hardware") || (name.length() == 0 && kv[0].trim().equals("Processor")))) {
					name = kv[1];
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return name;
	}

	/**
	 * /proc/meminfo 的 MemTotal，如 "1859652 kB"
	 */
	public static String getTotalMemory() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			// Only the first line is read, so the result relies on MemTotal coming first. Any
			// other first line is returned with nothing removed.
			String line = reader.readLine();
			return line == null ? "" : line.replace("MemTotal:", "").trim();
		} catch (IOException e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * content:// 或 file:// 的 Uri 转为文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// getColumnIndexOrThrow throws IllegalArgumentException when the provider has
					// no DATA column, and that exception reaches the caller. The cursor is closed
					// in the finally block in every case.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		// Null when the query returns no cursor or an empty one.
		return path;
	}

	public static boolean isAppAliveNew(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Names are compared exactly, so a process named with a suffix such as ":remote"
				// does not count.
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isRunningForeground(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(packageName)
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 推送消息栏通知，点击后交给 NotificationReceiver 处理
	 */
	public static void showNotificationnew(Context context, int type, String pushmsg, String title) {
		Intent i = new Intent(context, NotificationReceiver.class);
		i.putExtra("pushmsg", pushmsg);
		String text = "";
		try {
			// The text comes from the push JSON's "title" field and is "" when that field is
			// absent. Malformed JSON leaves the text "", while the title argument still shows.
			text = new JSONObject(pushmsg).optString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
		// overwrite the extras of an earlier notification that is still showing.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, new Random().nextInt(), i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title).setContentText(text).setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.icon);
		Notification notification = builder.build();
		// Assigning to flags replaces any flags the builder set. Auto-cancel removes the
		// notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// type is used as the notification id, so a new push of the same type replaces the one
		// already shown.
		manager.notify(type, notification);
	}

	/**
	 * 推送类型 1 到 4 对应的目标页面；其他类型返回 null
	 */
	public static Intent processPushJson(Context context, String pushmsg) {
		Intent intent = null;
		try {
			JSONObject jsonObject = new JSONObject(pushmsg);
			// Titles and the url are URL-decoded as UTF-8. Type 2 passes id as an Integer extra
			// and type 4 passes it as a String.
			switch (jsonObject.getInt("type")) {
			case 1:
				intent = new Intent(context, TodayRecommendActivity.class);
				intent.putExtra("title", URLDecoder.decode(jsonObject.getString("title"), "utf-8"));
				break;
			case 2:
				intent = new Intent(context, ThemeActivity.class);
				intent.putExtra("eventtitle", URLDecoder.decode(jsonObject.getString("title"), "utf-8"));
				intent.putExtra("eventid", Integer.valueOf(jsonObject.getString("id")));
				break;
			case 3:
				intent = new Intent(context, AdActivity.class);
				intent.putExtra("eventtitle", URLDecoder.decode(jsonObject.getString("title"), "utf-8"));
				intent.putExtra("url", URLDecoder.decode(jsonObject.getString("url"), "utf-8"));
				break;
			case 4:
				intent = new Intent(context, VideoDetailActivity.class);
				intent.putExtra("filmid", jsonObject.getString("id"));
				break;
			}
		} catch (Exception e) {
			// Every failure is only logged. An exception thrown after the Intent is created
			// returns it with only the extras set so far; one thrown before that returns null.
			e.printStackTrace();
		}
		return intent;
	}

	// ---------------- 解析 ----------------

	/**
	 * 登录、个人信息接口：data 中的 user 与 userExtra；ID 查无此人时 data 中没有 user，得空的 User（userid 为 0）
	 */
	public static User praseUserResponse(JSONObject response) {
		JSONObject data = data(response);
		// A null response, or one without a data object, gives null, and callers must tell that
		// apart from the blank User.
		return data == null ? null : data.optJSONObject("user") == null ? new User() : parseObject(data.optJSONObject("user"), User.class);
	}

	public static UserExtra praseUserExtrarResponse(JSONObject response) {
		JSONObject data = data(response);
		// A missing userExtra also gives null, through parseObject.
		return data == null ? null : parseObject(data.optJSONObject("userExtra"), UserExtra.class);
	}

	public static User praseLoginResponse(JSONObject response) {
		// Login responses have the same layout as user-info responses, so both login parsers
		// delegate.
		return praseUserResponse(response);
	}

	public static UserExtra praseLoginExtrarResponse(JSONObject response) {
		return praseUserExtrarResponse(response);
	}

	public static UserBase praseUserBaseResponse(JSONObject object) {
		return parseObject(object, UserBase.class);
	}

	public static List<UserBase> praseUserBaseResponse(JSONArray array) {
		return parseArray(array, UserBase.class);
	}

	public static SourceDetailInfo praseSourceDetailInfoResponse(JSONObject response) {
		return parseObject(data(response), SourceDetailInfo.class);
	}

	public static SourceItem praseSourceJobject(JSONObject response) throws JSONException {
		return parseObject(data(response), SourceItem.class);
	}

	public static ShakeResult praseShakeResultResponse(JSONObject response) {
		// Maps the whole response, not its data object, unlike the parsers just above.
		return parseObject(response, ShakeResult.class);
	}

	public static Topic praseTopicResponse(JSONObject object) {
		return parseObject(object, Topic.class);
	}

	public static ResponseData<FilmUser> praseFilmItemResultResponse(JSONObject response) {
		// The anonymous TypeToken subclass keeps the generic argument so that the payload maps to
		// FilmUser. The response must not be null.
		Type type = new TypeToken<ResponseData<FilmUser>>() {
		}.getType();
		return gson.fromJson(response.toString(), type);
	}

	/**
	 * 文字消息的 content
	 */
	public static String praseTextTypeMsg(JSONObject object) {
		// Gives "" when content is missing.
		return object.optString("content");
	}

	public static List<CollectionListItem> parseCollectionItem(JSONObject response) {
		// Here "data" is read as an array, unlike data(), which expects an object; a missing array
		// gives an empty list. The response must not be null.
		return parseArray(response.optJSONArray("data"), CollectionListItem.class);
	}

	public static List<ExposureListItem> parseExposureItem(JSONObject response) {
		return parseArray(response.optJSONArray("data"), ExposureListItem.class);
	}

	public static List<SocialItem> praseSocialResponse(JSONArray array) {
		return parseArray(array, SocialItem.class);
	}

	public static List<SocialItem> praseSocialResponse2(JSONArray array) {
		return parseArray(array, SocialItem.class);
	}

	public static List<PersonItem> prasePersonResponse(JSONArray array) {
		return parseArray(array, PersonItem.class);
	}

	public static List<FilmCommon> praseFilmCommonResponse(JSONArray array) {
		return parseArray(array, FilmCommon.class);
	}

	public static List<UpdateSourceItem> praseUpdateSourceResponse(JSONArray array) {
		return parseArray(array, UpdateSourceItem.class);
	}

	public static List<SourceItem> praseSourceResponse(JSONArray array) {
		return parseArray(array, SourceItem.class);
	}

	public static List<SocietyMemberItem> praseSocietyMemberResponse(JSONArray array) {
		return parseArray(array, SocietyMemberItem.class);
	}

	public static List<SocietyMemberItem> praseSocietyMemberResponse2(JSONArray array) {
		return parseArray(array, SocietyMemberItem.class);
	}

	public static List<SocietyMemberItem> praseSocietyMemberResponseNew2(JSONArray array) {
		return parseArray(array, SocietyMemberItem.class);
	}

	public static List<SocietyMembersItem> praseSocietyMemberResponse3(JSONArray array) {
		return parseArray(array, SocietyMembersItem.class);
	}

	public static List<MySocietyItem> praseMysocietyResponse(JSONArray array) {
		return parseArray(array, MySocietyItem.class);
	}

	public static List<SocietySpaceItem> praseSingleFilmInfoResponse1(JSONArray array) {
		return parseArray(array, SocietySpaceItem.class);
	}

	public static List<FilmCollectionItem> praseCollectFilmInfoResponse(JSONArray array) {
		return parseArray(array, FilmCollectionItem.class);
	}

	public static List<SingleFilmInfo> praseSingleFilmInfoResponse(JSONArray array) {
		return parseArray(array, SingleFilmInfo.class);
	}

	public static List<SingleFilmInfo> praseMyFilmInfoResponse(JSONArray array) {
		return parseArray(array, SingleFilmInfo.class);
	}

	public static List<FilmInfo> praseFilmInfoResponse(JSONArray array) {
		return parseArray(array, FilmInfo.class);
	}

	public static List<Attention> praseAttentionItem(JSONArray array) {
		return parseArray(array, Attention.class);
	}

	public static List<TopFilm> praseTopFilm(JSONArray array) {
		return parseArray(array, TopFilm.class);
	}

	public static List<GroupNotice> praseGroupNoticeResponse(JSONArray array) {
		return parseArray(array, GroupNotice.class);
	}

	public static List<Catalog> praseCatalogResponse(JSONArray array) {
		return parseArray(array, Catalog.class);
	}

	public static List<DynamicItem> praseDynamicResponse(Context context, JSONArray array) {
		return parseArray(array, DynamicItem.class);
	}

	public static List<FilmItem> praseDiscoverResponse(JSONArray array) {
		return parseArray(array, FilmItem.class);
	}

	public static List<FilmItem> praseUnionHomeResponse(JSONArray array) {
		return parseArray(array, FilmItem.class);
	}

	public static List<FilmItem> praseUnionTopResponse(JSONArray array) {
		return parseArray(array, FilmItem.class);
	}

	public static List<FilmItem> praseUnionWorksResponse(JSONArray array) {
		return parseArray(array, FilmItem.class);
	}

	public static List<EventFilm> praseEventFilmResponse(JSONArray array) {
		return parseArray(array, EventFilm.class);
	}

	public static List<RankItem> parseRankItemNew(JSONArray array) {
		return parseArray(array, RankItem.class);
	}

	public static List<BgmItem> parseBGMItem(JSONArray array) {
		return parseArray(array, BgmItem.class);
	}

	public static List<ModuleItem> parseModuleItem(JSONArray array) {
		return parseArray(array, ModuleItem.class);
	}

	public static List<NearItem> parseNearItem(JSONArray array) {
		return parseArray(array, NearItem.class);
	}

	public static List<TopicSourceItem> parseTopicSouceItem(JSONArray array) {
		return parseArray(array, TopicSourceItem.class);
	}

	public static List<Movie> praseMovieResponse(JSONArray array) {
		return parseArray(array, Movie.class);
	}

	public static List<CommentItem> praseComment(JSONArray array) {
		return parseArray(array, CommentItem.class);
	}

	public static List<CooperInviterItem> praseCooperInviterItemResponse(JSONArray array) {
		return parseArray(array, CooperInviterItem.class);
	}

	public static List<PrivateMsg> prasePrivateMsgResponse(JSONArray array) {
		return parseArray(array, PrivateMsg.class);
	}

	public static List<RecommendFilm> praseRecommendFilmResponse(JSONArray array) {
		return parseArray(array, RecommendFilm.class);
	}

	public static List<SysMsg> praseSysMsgResponse(Context context, JSONArray array) {
		return parseArray(array, SysMsg.class);
	}

	public static List<UserPhoto> praseUserPhotoResponse(JSONArray array) {
		return parseArray(array, UserPhoto.class);
	}

	public static List<HistoryTheme> praseHistoryThemeResponse(JSONArray array) {
		return parseArray(array, HistoryTheme.class);
	}
}
