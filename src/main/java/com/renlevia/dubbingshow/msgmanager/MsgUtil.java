/*
 * Wraps the app's messaging server calls: sending text, share and post-share messages, fetching
 * one-to-one and group history, group members, the user's groups, unread-message and notice counts
 * and push settings, and changing group and push switches. Every public method except
 * handleSendMsg first calls initUidToken, which copies the logged-in user's id and token into the
 * shared static uid and token fields. It then builds a query URL and a pipe-joined signature
 * string for HttpClient, or a SendMsgParam for HttpHelper. Anonymous handlers parse each response
 * into entities and pass them to a ServerCallBack. Three static flags let only one getSingleMsg,
 * getGroupMessages or getNewMsg request run at a time.
 */
package com.renlevia.dubbingshow.msgmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.entity.Common3;
import com.renlevia.dubbingshow.entity.GroupListInfo;
import com.renlevia.dubbingshow.entity.GroupMemberBean;
import com.renlevia.dubbingshow.entity.GroupMemberInfo;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.ui.MsgSettingActivity;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.MyNoticeCountBean;
import com.evsavio.appsdk.modle.msg.SendMsgParam;
import com.evsavio.appsdk.modle.user.NewMsg;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtil {

	/**
	 * Log tag; only getMyNoticeCount's success logging uses it.
	 */
	private static final String TAG = "MsgUtil";
	/**
	 * True while a getSingleMsg request is in flight; cleared in that request's onFinish, so a
	 * call made meanwhile returns at once with no callback.
	 */
	public static boolean isGetSingleMsg = false;
	/**
	 * In-flight guard for getGroupMessages, set and cleared the same way as isGetSingleMsg.
	 */
	private static boolean isGetGroupMessage = false;
	/**
	 * Shared by every method and overwritten by each initUidToken call; requests read it when the
	 * URL is built, not when the response arrives.
	 */
	private static int uid;
	private static String token;
	/**
	 * In-flight guard shared by both getNewMsg overloads, so a pending call of either one blocks
	 * the other.
	 */
	private static boolean isGetNewMsg = false;

	/**
	 * Receives the parsed result as a plain Object; the caller must cast it to what the method
	 * passes, e.g. ChatMsg from handleSendMsg, List<ChatMsg> from the history calls,
	 * GroupMemberBean from getGroupMembers.
	 */
	public interface ServerCallBack {
		public void getData(Object object);
	}

	/**
	 * Only the four-argument getNewMsg invokes this, with an empty string, when the request fails.
	 */
	public interface ServerCallBackFail {
		public void onFail(Object object);
	}

	/**
	 * Resets to 0 and "" before reading mUser, so a logged-out state never reuses the previous
	 * user's id or token.
	 */
	private static void initUidToken(DubbingShowApplication mDubbingShowApplication) {
		uid = 0;
		token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
	}

	/**
	 * Sends a plain text message: c is wrapped as {"t":1,"c":c} and handed to handleSendMsg with
	 * rc turned into the target id string, e.g. rc 5 gives "5".
	 */
	public static void sendPrivateMsg(Context mContext, DubbingShowApplication mDubbingShowApplication, String c, int rc, String to_id, int is_group, final ServerCallBack call, ServerCallBackFail callBackFail) {
		initUidToken(mDubbingShowApplication);
		JSONObject object = new JSONObject();
		try {
			object.put("t", 1);
			object.put("c", c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The int rc travels as a string because SendMsgParam takes the target id as a String.
		String targetId=String.valueOf(rc);
		handleSendMsg(mContext, targetId, c, to_id, is_group, call, callBackFail, object);
	}


	/**
	 * 发送视频分享消息
	 */
	public static void sendShareVideoMsg(Context mContext, DubbingShowApplication mDubbingShowApplication, int shareType, String technologyId, String imgPath, String content, String videoPlayUrl, String to_id, int is_group,int pc,int gc,String headimg, final ServerCallBack sc, ServerCallBackFail fc) {
		// Builds the share payload with both an "img" and a "url" key, unlike sendShareMsg; for a
		// shareType outside 9 to 12 the object stays empty and "{}" is still sent.
		initUidToken(mDubbingShowApplication);
		JSONObject object = new JSONObject();
		try {
			if (9==shareType || 10==shareType || 11==shareType || 12==shareType) {
				object.put("t", shareType);
				object.put("c", content);
				object.put("id", technologyId);
				object.put("img", imgPath);
				object.put("url", videoPlayUrl);
				object.put("title", content);
				object.put("userid", uid);
			}
			// Type 12 carries pc, gc and headimg on top of the common keys; type 9 does not here,
			// whereas sendShareMsg adds pc and gc for it.
			if (12==shareType){
				object.put("pc",pc);
				object.put("gc",gc);
				object.put("headimg",headimg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// technologyId serves both as the payload's "id" key and as the target id of the request.
		handleSendMsg(mContext, technologyId, content, to_id, is_group, sc, fc, object);
	}

	/**
	 * 发送分享消息
	 */
	public static void sendShareMsg(Context mContext, DubbingShowApplication mDubbingShowApplication, int shareType, String technologyId, String imgPath, String content, String to_id, int is_group,int pc,int gc,String headimg, final ServerCallBack sc, ServerCallBackFail fc) {
		// Like sendShareVideoMsg, but the image path goes under "url", there is no "img" key, and
		// the target id is always "0".
		initUidToken(mDubbingShowApplication);
		JSONObject object = new JSONObject();
			// Any other shareType leaves the object empty, and handleSendMsg still sends "{}".
			if (9==shareType || 10==shareType || 11==shareType || 12==shareType) {
			try {
				object.put("t", shareType);
				object.put("c", content);
				object.put("id", technologyId);
				object.put("url", imgPath);
				object.put("title", content);
				object.put("userid", uid);
				// Types 9 and 12 carry pc and gc; only 12 also carries headimg.
				if (shareType == 9 || shareType == 12) {
					object.put("pc", pc);
					object.put("gc", gc);
					if (shareType == 12) {
						object.put("headimg", headimg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handleSendMsg(mContext, "0", content, to_id, is_group, sc, fc, object);
	}
	/*
	 *分享帖子
	 */
	public static void sendShareArticleMsg(Context mContext, DubbingShowApplication mDubbingShowApplication, int shareType,  int technologyId,int circleId, String title, String content, String to_id, int is_group, final ServerCallBack sc, ServerCallBackFail fc) {
		// Only shareType 11 builds a payload; any other value sends an empty object with target id
		// "0".
		initUidToken(mDubbingShowApplication);
		JSONObject object = new JSONObject();
		if (11==shareType) {
			try {
				//帖子内容截取60长度内容
				String subContent = GlobalUtils.substringContentByLength(content,60);
				// If the excerpt contains voice, video or image links, resplaceTagContent rewrites
				// those tags so raw URLs don't show in the message text.
				if (GlobalUtils.hasVoiceOrVideoOrImageUrl(subContent)){
					subContent = GlobalUtils.resplaceTagContent(subContent);
				}
				// The visible text is three CRLF-separated lines: the marker, the excerpt, then
				// the title.
				String msgContent = "--帖子"+"\r\n"+
						subContent+"\r\n"+
						title;
				object.put("t", shareType);
				object.put("c", msgContent);
				object.put("topicId", technologyId);
				object.put("circleId", circleId);
				// The "title" key holds the excerpt; the real title appears only inside "c".
				object.put("title", subContent);
				object.put("userid", uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The raw content is passed as content; the request body is built only from object.
		handleSendMsg(mContext, "0", content, to_id, is_group, sc, fc, object);
	}

	/**
	 * Serialises object, URL-encodes it with the single-argument URLEncoder.encode (platform
	 * default charset), bundles it with the target id, to_id and is_group into SendMsgParam, and
	 * posts it to api/Message/SendMessage. On success it returns a ChatMsg built from the server's
	 * date and id plus the sent JSON.
	 */
	public static void handleSendMsg(Context mContext, String technologyId, String content, final String to_id, int is_group, final ServerCallBack call, ServerCallBackFail callBackFail, final JSONObject object) {
		SendMsgParam mSendMsgParam = new SendMsgParam(technologyId,URLEncoder.encode(object.toString()),to_id, is_group);
		HttpHelper.exePost(mContext, "api/Message/SendMessage", mSendMsgParam, new HandleServerErrorHandler(mContext,true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The base handler's onSuccess runs first, then the response is mapped to ApiModel
				// to read the success flag.
				super.onSuccess(statusCode, headers, response);
				ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				// If the server reports no success, no callback fires.
				if (model.isSuccess()) {
					ChatMsg chatMsg = new ChatMsg();
					try {
						JSONObject jb = response.getJSONObject("data");
						chatMsg.setDate(jb.optString("date"));
						chatMsg.setMsgId(jb.optString("id"));
						// Stores the unencoded JSON, so the caller's ChatMsg matches what the
						// history calls return in content.
						chatMsg.setContent(object.toString());
						chatMsg.setTo(to_id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even if reading "data" threw, so the ChatMsg may lack its date and id.
					call.getData(chatMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * synchronized makes the flag check and set atomic between callers; a call made while a
	 * request is pending returns silently and its callback never fires.
	 */
	public synchronized static void getSingleMsg(final Context mContext, DubbingShowApplication mDubbingShowApplication, String fuid, final ServerCallBack call) {
		if (!isGetSingleMsg) {
			isGetSingleMsg = true;
			initUidToken(mDubbingShowApplication);
			// The signature string joins uid and fuid with a pipe, e.g. uid 7 and fuid "42" give
			// "7|42".
			String strUrl = HttpConfig.GET_SINGLE_MSG + "&uid=" + uid + "&fuid=" + fuid + "&token=" + token;
			String strMd5 = uid + "|" + fuid;
			HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Log.i("MsgUtil", "onSuccess: "+response.toString());
					// Common2 splits the response into code, msg and data; data is cast to
					// JSONArray below.
					Common2 result = new Common2(response, true);
					List<ChatMsg> mList = new LinkedList<ChatMsg>();
					if (result.getCode() == 0) {
						JSONArray jsonArray = (JSONArray) result.getData();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								ChatMsg chatMsg = new ChatMsg();
								JSONObject listObject;
								try {
									listObject = jsonArray.getJSONObject(i);
									// getString throws when a key is missing; the catch skips only
									// that entry and the loop goes on.
									chatMsg.setDate(listObject.getString("date"));
									chatMsg.setContent(listObject.getString("content"));
									mList.add(chatMsg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// Called with an empty list when data is null or every entry failed to
						// parse.
						call.getData(mList);
					} else {
						Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				// Transport failures are swallowed: no toast and no callback, so the caller must
				// not wait on one.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Clearing the flag in onFinish releases the guard after success and failure
					// alike.
					isGetSingleMsg = false;
				}

			});
		}
	}

	/**
	 * No in-flight guard here; overlapping calls each send a request. pg selects the page of
	 * members.
	 */
	public static void getGroupMembers(final Context mContext, DubbingShowApplication mDubbingShowApplication, String gid, int pg, final ServerCallBack call) {
		initUidToken(mDubbingShowApplication);
		String strUrl = HttpConfig.GET_GROUP_MEMBERS + "&uid=" + uid + "&gid=" + gid + "&pg=" + pg + "&token=" + token;
		// E.g. uid 7, gid "3", pg 2 give the signature "7|3|2".
		String strMd5 = uid + "|" + gid + "|" + pg;
		HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Defaults of -1 and "" mean a response without "code" falls through to a toast
				// with empty text.
				int code = -1;
				String msg = "";
				try {
					code = response.getInt("code");
					msg = response.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The bean is handed to the caller even if parsing fails midway, so its fields may
				// be unset.
				GroupMemberBean memberBean = new GroupMemberBean();
				List<GroupMemberInfo> mList = new LinkedList<GroupMemberInfo>();
				if (code == 0) {
					try {
						JSONObject jsonObject = response.getJSONObject("data");
						if (jsonObject != null) {
							// The try wraps the whole loop, so one member with a missing required
							// key stops parsing the rest; those already added are lost too,
							// because setMembers is then never reached.
							memberBean.setUser_id(jsonObject.getInt("user_id"));
							memberBean.setPush_status(jsonObject.getInt("push_status"));
							JSONArray jsonArray = jsonObject.getJSONArray("members");
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.length(); i++) {
									GroupMemberInfo memberInfo = new GroupMemberInfo();
									JSONObject listObject = jsonArray.getJSONObject(i);
									memberInfo.setUser_id(listObject.getInt("user_id"));
									memberInfo.setNick_name(listObject.getString("nick_name"));
									memberInfo.setHead_small(listObject.getString("head_small"));
									memberInfo.setVerified(listObject.getInt("verified"));
									// optInt yields 0 when is_vip is missing, so that key never
									// aborts parsing.
									memberInfo.setIs_vip(listObject.optInt("is_vip"));
									mList.add(memberInfo);
								}
								memberBean.setMembers(mList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					call.getData(memberBean);
				} else {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			}

		});
	}

	public synchronized static void getGroupMessages(final Context mContext, DubbingShowApplication mDubbingShowApplication, String gid, String id, final ServerCallBack call) {
		if (!isGetGroupMessage) {
			isGetGroupMessage = true;
			initUidToken(mDubbingShowApplication);
			String strUrl = HttpConfig.GET_GROUP_MSG + "&uid=" + uid + "&gid=" + gid + "&id=" + id + "&token=" + token;
			String strMd5 = uid + "|" + gid + "|" + id;
			HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Common2 result = new Common2(response, true);
					List<ChatMsg> mList = new LinkedList<ChatMsg>();
					if (result.getCode() == 0) {
						JSONArray jsonArray = (JSONArray) result.getData();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								ChatMsg chatMsg = new ChatMsg();
								JSONObject listObject;
								try {
									listObject = jsonArray.getJSONObject(i);
									chatMsg.setUser_id(listObject.getString("user_id"));
									chatMsg.setUser_name(listObject.getString("user_name"));
									chatMsg.setUser_head(listObject.getString("user_head"));
									chatMsg.setDate(listObject.getString("date"));
									chatMsg.setContent(listObject.getString("content"));
									chatMsg.setMsgId(listObject.getString("id"));
									mList.add(chatMsg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						call.getData(mList);
					} else {
						Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isGetGroupMessage = false;
				}
			});
		}
	}

	/**
	 * Uses the URL constant from the SDK's HttpConfig rather than the app's; the signature is just
	 * the uid.
	 */
	public static void getMyGroupList(final Context mContext, DubbingShowApplication mDubbingShowApplication, final TabLoadingView loadingView, final ServerCallBack call) {
		initUidToken(mDubbingShowApplication);
		String strUrl = com.evsavio.appsdk.http.HttpConfig.GET_MY_GROUP_LIST + "&uid=" + uid + "&token=" + token;
		HttpClient.get(strUrl, uid+"", null, new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Common2 result = new Common2(response, true);
				List<GroupListInfo> mList = new LinkedList<GroupListInfo>();
				if (result.getCode() == 0) {
					try {
						// Reads "data" straight from the raw response instead of through Common2;
						// a malformed entry ends the loop but the callback still gets the entries
						// parsed so far.
						JSONArray jsonArray = response.getJSONArray("data");
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								GroupListInfo groupListInfo = new GroupListInfo();
								JSONObject listObject = jsonArray.getJSONObject(i);
								groupListInfo.setGroup_id(listObject.getString("group_id"));
								groupListInfo.setAvatar(listObject.getString("avatar"));
								groupListInfo.setName(listObject.getString("name"));
								groupListInfo.setIs_vip(listObject.optInt("is_vip"));
								groupListInfo.setVerified(listObject.optInt("verified"));
								mList.add(groupListInfo);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					call.getData(mList);
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// loadingView is completed only here; on success the caller must finish it from
				// its callback.
				Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
				loadingView.LoadingComplete();
			}
		});
	}

	/**
	 * Fetches the per-conversation unread list; it does not read is_vip, unlike the four-argument
	 * overload.
	 */
	public static void getNewMsg(final Context mContext, DubbingShowApplication mDubbingShowApplication, final ServerCallBack call) {
		if (!isGetNewMsg) {
			isGetNewMsg = true;
			initUidToken(mDubbingShowApplication);
			String strUrl = HttpConfig.GET_MSG_COUNT + "&uid=" + uid + "&token=" + token;
			String strMd5 = String.valueOf(uid);
			HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Common2 result = new Common2(response, true);
					List<NewMsg> mList = new LinkedList<NewMsg>();
					if (result.getCode() == 0) {
						JSONArray jsonArray = (JSONArray) result.getData();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								NewMsg newMsg = new NewMsg();
								JSONObject listObject;
								try {
									listObject = jsonArray.getJSONObject(i);
									newMsg.setTo_id(listObject.getString("to_id"));
									// All fields but none optional: a missing key throws and drops
									// only that conversation.
									newMsg.setIs_group(listObject.getInt("is_group"));
									newMsg.setCount(listObject.getInt("count"));
									newMsg.setAvatar(listObject.getString("avatar"));
									newMsg.setName(listObject.getString("name"));
									newMsg.setContent(listObject.getString("content"));
									newMsg.setRelation(listObject.getInt("relation"));
									newMsg.setDate(listObject.getString("date"));
									newMsg.setVerified(listObject.getInt("verified"));
									mList.add(newMsg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// Called even for an empty list, so the caller can clear stale unread
						// counts.
						call.getData(mList);
					} else {
						Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isGetNewMsg = false;
				}
			});
		}
	}

	/**
	 * 获取未读消息，失败时回调callBackFail
	 */
	public static void getNewMsg(final Context mContext, DubbingShowApplication mDubbingShowApplication, final ServerCallBack call, final ServerCallBackFail callBackFail) {
		// Same request and parsing as the three-argument overload, plus is_vip, and transport
		// failures reach callBackFail.
		if (!isGetNewMsg) {
			isGetNewMsg = true;
			initUidToken(mDubbingShowApplication);
			String strUrl = HttpConfig.GET_MSG_COUNT + "&uid=" + uid + "&token=" + token;
			String strMd5 = String.valueOf(uid);
			HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Common2 result = new Common2(response, true);
					List<NewMsg> mList = new LinkedList<NewMsg>();
					if (result.getCode() == 0) {
						JSONArray jsonArray = (JSONArray) result.getData();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								NewMsg newMsg = new NewMsg();
								JSONObject listObject;
								try {
									listObject = jsonArray.getJSONObject(i);
									newMsg.setTo_id(listObject.getString("to_id"));
									newMsg.setIs_group(listObject.getInt("is_group"));
									newMsg.setCount(listObject.getInt("count"));
									newMsg.setAvatar(listObject.getString("avatar"));
									newMsg.setName(listObject.getString("name"));
									newMsg.setContent(listObject.getString("content"));
									newMsg.setRelation(listObject.getInt("relation"));
									newMsg.setDate(listObject.getString("date"));
									newMsg.setVerified(listObject.getInt("verified"));
									// optInt gives 0 when is_vip is absent, so entries without it
									// are still kept.
									newMsg.setIs_vip(listObject.optInt("is_vip"));
									mList.add(newMsg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						call.getData(mList);
					} else {
						// A nonzero server code shows a toast but does not call callBackFail; only
						// transport failures do.
						Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// callBackFail may be null; then a failure is silently ignored.
					if(callBackFail != null) {
						callBackFail.onFail("");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isGetNewMsg = false;
				}
			});
		}
	}



	/**
	 * 获取我的通知
	 *
	 * @param mContext
	 * @param mDubbingShowApplication
	 * @param call
	 */
	public static void getMyNoticeCount(final Context mContext, DubbingShowApplication mDubbingShowApplication, final ServerCallBack call) {
		// No in-flight guard; each call sends its own request.
		initUidToken(mDubbingShowApplication);
		String strUrl = HttpConfig.GET_MY_NOTICE_COUNT + "&uid=" + uid + "&token=" + token;
		String strMd5 = String.valueOf(uid);
		HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e(TAG, "onSuccess: response:" + response.toString());
				Common2 result = new Common2(response, true);
				List<MyNoticeCountBean> myNoticeCountBeanList = new ArrayList<>();
				if (result.getCode() == 0) {
					try {
						JSONArray jsonArray = (JSONArray) result.getData();
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								MyNoticeCountBean myNoticeCountBean = new MyNoticeCountBean();
								// The try wraps the whole loop, so a malformed entry ends parsing;
								// entries parsed before it are still passed on.
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								myNoticeCountBean.setType(jsonObject.getInt("type"));
								myNoticeCountBean.setCount(jsonObject.getInt("count"));
								myNoticeCountBean.setContent(jsonObject.getString("content"));
								myNoticeCountBean.setDate(jsonObject.getString("date"));
								myNoticeCountBeanList.add(myNoticeCountBean);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					call.getData(myNoticeCountBeanList);
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failure is only logged; the callback does not fire.
				Log.d("dubbingshow.home","getMyNoticeCount getData called");
			}

		});
	}

	/**
	 * Takes an Activity rather than a Context because it may finish a MsgSettingActivity on error.
	 */
	public static void getUserConfig(final Activity mActivity, DubbingShowApplication mDubbingShowApplication, final ServerCallBack call) {
		initUidToken(mDubbingShowApplication);
		String strUrl = HttpConfig.GET_USER_CONFIG + "&uid=" + uid + "&token=" + token;
		String strMd5 = String.valueOf(uid);
		HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(mActivity, true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Common3 result = new Common3(response, true);
				UserConfigBean userConfigBean = new UserConfigBean();
				List<PushInfo> mList = new LinkedList<PushInfo>();
				if (result.getCode() == 0) {
					// -1 marks "no data object"; when data exists but lacks a key, optInt gives 0
					// instead. E.g. {"code":0} yields -1 and -1, while {"code":0,"data":{}} yields
					// 0 and 0.
					int message_right = -1;
					int area_code = -1;
					JSONArray jsonArray = null;
					try {
						JSONObject jsonObject = response.getJSONObject("data");
						if (jsonObject != null) {
							message_right = jsonObject.optInt("message_right");
							area_code = jsonObject.optInt("area_code");
							// getJSONArray throws when "push" is missing, leaving jsonArray null;
							// message_right and area_code read just before are kept.
							jsonArray = jsonObject.getJSONArray("push");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							PushInfo pushInfo = new PushInfo();
							JSONObject listObject;
							try {
								listObject = jsonArray.getJSONObject(i);
								pushInfo.setType(listObject.getInt("type"));
								pushInfo.setStatus(listObject.getInt("status"));
								// Logs each push setting's type and status as it is parsed.
								Logger.d("msgutil", "type" + listObject.getInt("type") + "---------------status" + listObject.getInt("status"));
								mList.add(pushInfo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					userConfigBean.setMessage_right(message_right);
					userConfigBean.setArea_code(area_code);
					userConfigBean.setPush(mList);// 这个不能为null
					call.getData(userConfigBean);
				} else {
					// A nonzero code is handled only for MsgSettingActivity, which shows the
					// message and closes; other activities get neither toast nor callback.
					if (mActivity instanceof MsgSettingActivity) {
						Toast.makeText(mActivity, result.getMsg(), Toast.LENGTH_SHORT).show();
						mActivity.finish();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// For HomeActivity the base handler's failure handling is skipped; every other
				// activity delegates to it.
				if (mActivity instanceof HomeActivity) {
				} else {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
				// The settings screen is closed on failure, since it cannot show settings it
				// failed to load.
				if (mActivity instanceof MsgSettingActivity) {
					mActivity.finish();
				}
			}

		});
	}

	/**
	 * uid, gid and status go both in the URL and in the form body; the signature joins them as
	 * uid|gid|status, e.g. "7|3|1".
	 */
	public static void SetGroupPush(final Context mContext, DubbingShowApplication mDubbingShowApplication, String gid, int status, final ServerCallBack call) {
		initUidToken(mDubbingShowApplication);
		String strUrl = HttpConfig.POST_GROUP_PUSH + "&uid=" + uid + "&gid=" + gid + "&status=" + status + "&token=" + token;
		String strMd5 = uid + "|" + gid + "|" + status;
		RequestParams requestParams = new RequestParams();
		requestParams.add("uid", String.valueOf(uid));
		requestParams.add("gid", gid);
		requestParams.add("status", String.valueOf(status));
		HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Common2 result = new Common2(response, true);
				if (result.getCode() == 0) {
					// Feedback is given only by toast; the callback is never called.
					Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * The signature joins uid, status, then type, e.g. uid 7, status 1, type 3 give "7|1|3",
	 * although the URL lists type before status.
	 */
	public static void setPushEnabled(final Context mContext, DubbingShowApplication mDubbingShowApplication, int status, int type, final ServerCallBack call) {
		initUidToken(mDubbingShowApplication);
		String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&token=" + token;
		String strMd5 = uid + "|" + status + "|" + type;
		RequestParams requestParams = new RequestParams();
		requestParams.add("uid", String.valueOf(uid));
		requestParams.add("status", String.valueOf(status));
		requestParams.add("type", String.valueOf(type));
		HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Common2 result = new Common2(response, true);
				// Success with code 0 gives no feedback and no callback; only transport failure
				// shows a toast.
				if (result.getCode() == 0) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
