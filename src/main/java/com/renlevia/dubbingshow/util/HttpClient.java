/*
 * Wraps four AsyncHttpClient instances behind static methods that send GET requests and JSON,
 * multipart, raw-file and image uploads. Most methods first pass the path through addMd5, which
 * may append a sign parameter. They then prefix a base URL with getAbsoluteUrl or
 * getAbsoluteUrllocal, log the result and hand it to one client. client, with a 15 s timeout,
 * serves ordinary calls and fileClient serves single-file uploads. init2 and init3 rebuild
 * uploadClient and uploadClient2 before each chunked or header-carrying upload. All four clients
 * are shared static fields, so a timeout set by one call stays in force for later calls on the
 * same client.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renlevia.dubbingshow.http.AsyncHttpClient;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.AsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.http.ResponseHandlerInterface;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicHeader;

public class HttpClient {
	/**
	 * Default client for GET and small POST requests, created by init when the class loads.
	 */
	private static AsyncHttpClient client;
	/**
	 * Built by init2 and replaced on every call to it; null until postVideoFile or postClubPic
	 * first runs.
	 */
	private static AsyncHttpClient uploadClient;
	/**
	 * Built by init3 and replaced on every call to it; null until the first chunked or zip upload,
	 * which is why each of those methods calls init3 first.
	 */
	private static AsyncHttpClient uploadClient2;
	/**
	 * Used for single-file uploads; init sets no timeout on it, so it keeps the AsyncHttpClient
	 * starting value until a file method sets 50 s.
	 */
	private static AsyncHttpClient fileClient;

	static {
		// Runs once at class load, so client and fileClient exist before any static method is
		// called; the two upload clients are left to init2 and init3.
		init();
	}

	/**
	 * Creates a fresh uploadClient2 on each call: a 120000 ms timeout, 5 retries with 500 passed
	 * as the retry timeout, redirects on and up to 50 connections. The old instance is just
	 * replaced, and cancel never reaches requests sent through this client.
	 */
	private static void init3() {
		uploadClient2 = new AsyncHttpClient();
		uploadClient2.setTimeout(1000 * 2 * 60);// 上传2分钟
		uploadClient2.setMaxRetriesAndTimeout(5, 500);
		uploadClient2.setEnableRedirects(true);
		uploadClient2.setMaxConnections(50);
		uploadClient2
				.setUserAgent(getUserAgent());
	}
	
	/**
	 * Builds dubbingshow/<version>/<device token>(android<release>;<model>;<SDK
	 * int>;<width>*<height>). For example, release 9 on a 1080 by 1920 screen ends in
	 * (android9;<model>;28;1080*1920). Values are read on each call, so client and fileClient
	 * carry those at class load and the upload clients those at each init2 or init3.
	 */
	private static String getUserAgent(){
		StringBuilder sub = new StringBuilder();
		sub.append("dubbingshow/").append(AppSdk.getInstance().getVersion()).append("/")
		.append(AppSdk.getInstance().getDevicetoken())
		.append("(").append("android").append(Build.VERSION.RELEASE).append(";").append(Build.MODEL)
		.append(";").append(Build.VERSION.SDK_INT).append(";").append(DisplayUtils.SCREEN_WIDTH_PIXELS)
		.append("*").append(DisplayUtils.SCREEN_HEIGHT_PIXELS).append(")");
		return sub.toString();
	}

	/**
	 * Same settings as init3, but for uploadClient, which carries postVideoFile and postClubPic;
	 * it is rebuilt on every call in the same way.
	 */
	private static void init2() {
		uploadClient = new AsyncHttpClient();
		uploadClient.setTimeout(1000 * 2 * 60);// 上传2分钟
		uploadClient.setMaxRetriesAndTimeout(5, 500);
		uploadClient.setEnableRedirects(true);
		uploadClient.setMaxConnections(50);
		uploadClient.setUserAgent(getUserAgent());
	}

	/**
	 * Calling this again replaces both shared clients with new ones that carry a freshly built
	 * user agent. client gets one retry; fileClient gets the same retry and connection settings
	 * but no timeout.
	 */
	public static void init() {
		client = new AsyncHttpClient();
		client.setTimeout(1000 * 15);//15s
		client.setMaxRetriesAndTimeout(1, 500);
		client.setEnableRedirects(true);
		client.setMaxConnections(50);
		client.setUserAgent(getUserAgent());

		fileClient = new AsyncHttpClient();
		fileClient.setMaxRetriesAndTimeout(1, 500);
		fileClient.setEnableRedirects(true);
		fileClient.setMaxConnections(50);
		fileClient.setUserAgent(getUserAgent());
	}

	/**
	 * Posts to url exactly as given on the default client, with no base URL and no sign.
	 */
	public static void testYouku(String url, RequestParams params,
			AsyncHttpResponseHandler handle) {
		client.post(url, params, handle);
	}

	/*****
	 * get方法 username 用于MD5加密 params 为url参数 handle 异步回调接口
	 */
	public static void get(String url, String username, RequestParams params,
			AsyncHttpResponseHandler handle) {
		// Order matters: the sign is appended to the relative path first and the base URL is
		// prefixed after, giving base + path + &sign=... A null or empty username leaves the path
		// unsigned.
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.get(trueurl, params, handle);
	}

	/**
	 * Same as the GET above, except the Context is passed to the client, the same key that cancel
	 * takes.
	 */
	public static void get(Context context, String url, String username,
			RequestParams params, AsyncHttpResponseHandler handle) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.get(context, trueurl, params, handle);
	}

	/**
	 * The url is used as given, so it must already be absolute; no params and no sign are added.
	 */
	public static void get(String url, AsyncHttpResponseHandler handle) {
		Log.d("dubbingshow.http", url);
		client.get(url, null, handle);
	}

	/**
	 * Returns null without sending anything when url is null; otherwise returns the default
	 * client's handle for this one download.
	 */
	public static RequestHandle getVedioFile(String url,
			AsyncHttpResponseHandler handle) {
		RequestHandle handler = null;
		String trueurl = url;
		if (trueurl != null) {
			Log.d("dubbingshow.http", trueurl);
			handler = client.get(trueurl, null, handle);
		}
		return handler;
	}

	/**
	 * Context variant of the method above; a null url is ignored, since there is no return value
	 * to report it.
	 */
	public static void getVedioFile(Context context, String url,
			AsyncHttpResponseHandler handle) {
		String trueurl = url;
		if (trueurl != null) {
			Log.d("dubbingshow.http", trueurl);
			client.get(context, trueurl, null, handle);
		}
	}

	/**
	 * Sends url as given, with no base URL prefixed and no sign appended.
	 */
	public static void getFile(Context context, String url, String username,
			RequestParams params, AsyncHttpResponseHandler handle) {
		String trueurl = url;
		Log.d("dubbingshow.http", trueurl);
		client.get(context, trueurl, params, handle);
	}

	/**
	 * Cancels requests registered under this Context on client and fileClient only; the two upload
	 * clients are not touched. flag is passed through unchanged.
	 */
	public static void cancel(Context context, boolean flag) {
		client.cancelRequests(context, flag);
		fileClient.cancelRequests(context, flag);
	}

	/****
	 * post方法 username 用于MD5加密 params 为url参数 handle 异步回调接口
	 */
	public static void post(String url, String username, RequestParams params,
			AsyncHttpResponseHandler handle) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(trueurl, params, handle);
	}

	public static void post(Context context, String url, String username,
			RequestParams params, AsyncHttpResponseHandler handle) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(context, trueurl, params, handle);
	}

	/**
	 * Like post, but prefixes the same-package HttpConfig.LOCAL_BASE_URL instead of the release
	 * base URL.
	 */
	public static void postlocal(String url, String username,
			RequestParams params, AsyncHttpResponseHandler handle) {
		String trueurl = getAbsoluteUrllocal(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(trueurl, params, handle);
	}

	/**
	 * Sends a prebuilt entity labelled application/json on the default client, with its 15 s
	 * timeout.
	 */
	public static void post(String url, String username, Context context,
			HttpEntity entity, ResponseHandlerInterface handle) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(context, trueurl, entity, "application/json", handle);
	}

	/**
	 * Posts with no params at all, so only the URL and its optional sign reach the server.
	 */
	public static void post(String url, String username,
			ResponseHandlerInterface handle) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(trueurl, null, handle);
	}

	/**
	 * Sets fileClient's timeout to 50000 ms before the upload; the setting stays for later
	 * fileClient calls too.
	 */
	public static void postFile(String url, String username, Context context,
			HttpEntity entity, ResponseHandlerInterface handle) {
		fileClient.setTimeout(1000 * 50);
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		fileClient.post(context, trueurl, entity, "audio/wav", handle);
	}

	/***
	 * 
	 * 上传文件等二进制形式
	 * @param url
	 * @param username
	 * @param context
	 * @param file 文件路径
	 * @param handle
	 */
	public static AsyncHttpRequest postWavFile(String url, String username,
			Context context, String file, ResponseHandlerInterface handle) {
		fileClient.setTimeout(1000 * 50);
		RequestParams params = new RequestParams();
		// 设置Content-Type是audio/wav
		try {
			// Wraps the file as a multipart part named file with type audio/wav. If the file is
			// missing, the handler gets a failure with status 0 and no headers or body, and null
			// is returned instead of a request.
			params.put("file", new File(file), "audio/wav");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handle.sendFailureMessage(0, null, null, e);
			return null;
		}
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		// post2 returns the AsyncHttpRequest itself rather than a RequestHandle; null is passed
		// for the extra headers.
		AsyncHttpRequest request = fileClient.post2(context, trueurl, null, params,
				"audio/wav", handle);
		return request;
	}
	
	
	/***
	 * 上传文件等二进制形式
	 * @param url
	 * @param username
	 * @param context
	 * @param file 文件路径
	 * @param startlen 起始
	 * @param endlen  结束长度
	 * @param index 第几次上传
	 * @param handle
	 */
	public static AsyncHttpRequest postWavFile2(String url, String username,
			Context context, String file,long startlen,long endlen,int index, ResponseHandlerInterface handle) {
		// Rebuilds uploadClient2 so each chunk goes out on a new client with a freshly built user
		// agent.
		init3();
		RequestParams params = new RequestParams();
		// 设置Content-Type是audio/wav
		try {
			params.put("file", new File(file), "audio/wav");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handle.sendFailureMessage(0, null, null, e);
			return null;
		}
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		//把数据切块传到服务器  指定字节的起始  和末尾
		long starBytes=startlen*index;
		long endBytes=starBytes+endlen-1;
		// The Range value is the two numbers joined by a hyphen, with no unit prefix; the params
		// attach the file as given, and only the header names the slice.
		Header[] allHeader = new Header[]{new BasicHeader("Range", starBytes+"-"+endBytes)};
		AsyncHttpRequest request = uploadClient2.post2(context, trueurl,
				allHeader, params, "audio/wav", handle);
		return request;
	}
	/**
	 * 以文件实体形式分块上传
	 * @param url
	 * @param username
	 * @param context
	 * @param file
	 * @param startlen
	 * @param endlen
	 * @param index
	 * @return
	 */
	public static AsyncHttpRequest postWavFileNew(String url, String username,
			Context context, String file,long startlen,long endlen,int index, ResponseHandlerInterface handle) {
		// Unlike postWavFile2, the body is the raw file sent as a FileEntity rather than a
		// multipart form.
		init3();
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http.upload", trueurl);
		//把数据切块传到服务器  指定字节的起始  和末尾
		long starBytes=startlen*index;
		long endBytes=starBytes+endlen-1;
		Header[] allHeader = new Header[]{new BasicHeader("Range", starBytes+"-"+endBytes)};
		AsyncHttpRequest request = uploadClient2.post2(context, trueurl,
				allHeader, new FileEntity(new File(file),"audio/wav"), "audio/wav", handle);
		return request;
	}

	
	/**
	 * 上传文件等二进制形式
	 * @param url
	 * @param username
	 * @param context
	 * @param file 文件路径
	 * @param startlen 起始
	 * @param endlen  结束长度
	 * @param index 第几次上传
	 * @param handle
	 */
	public static AsyncHttpRequest postWavFileTym(String url, String username,
			Context context, String file,long startlen,long endlen,int index, ResponseHandlerInterface handle) {
		init3();
		RequestParams params = new RequestParams();
		// 设置Content-Type
		try {
			params.put("file", new File(file), "audio/wav");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		//把数据切块传到服务器  指定字节的起始  和末尾
		long starBytes=startlen*index;
		long endBytes=starBytes+endlen-1;
		Header[] allHeader = new Header[]{new BasicHeader("Range", starBytes+"-"+endBytes)};
		// Goes through postTym instead of post2, with the same multipart body and Range header as
		// postWavFile2.
		AsyncHttpRequest request = uploadClient2.postTym(context, trueurl,
				allHeader, params, "audio/wav", handle);
		return request;
	}
	
	/**
	 * The caller supplies all the headers, which post2 sends alongside the multipart zip part. A
	 * missing file fails through the handler and returns null, as in postWavFile.
	 */
	public static AsyncHttpRequest postZipFile(String url, String username,
			Context context, String file, Header[] allHeader,ResponseHandlerInterface handle) {
		init3();
		RequestParams params = new RequestParams();
		// 设置Content-Type
		try {
			params.put("file", new File(file), "application/zip");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handle.sendFailureMessage(0, null, null, e);
			return null;
		}
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		AsyncHttpRequest request = uploadClient2.post2(context, trueurl,
				allHeader, params, "application/zip", handle);
		return request;
	}

	//上传视频文件
	public static AsyncHttpRequest postVideoFile(String url, String username,
			Context context, String file,long startlen,long endlen,int index, ResponseHandlerInterface handle) {
		// Uses uploadClient, rebuilt here, rather than uploadClient2; the body is the raw file
		// labelled video/mp4.
		init2();
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		//把数据切块传到服务器  指定字节的起始  和末尾
		long starBytes=startlen*index;
		long endBytes=starBytes+endlen-1;
		Header[] allHeader = new Header[]{new BasicHeader("Range", starBytes+"-"+endBytes)};
		AsyncHttpRequest request = uploadClient.post2(context, trueurl,
				allHeader, new FileEntity(new File(file),"video/mp4"), "video/mp4", handle);
		return request;
	}

	/**
	 * 上传图片，参数放在请求头中
	 * @param url
	 * @param username
	 * @param context
	 * @param uuid
	 * @param uid
	 * @param title
	 * @param roles
	 * @param channel
	 * @param areaCode
	 * @param entity
	 * @param handle
	 * @return
	 */
	public static AsyncHttpRequest postClubPic(String url, String username,
			Context context, String uuid, String uid, String title,
			String roles, String channel, String areaCode, HttpEntity entity,
			ResponseHandlerInterface handle) {
		init2();
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		// Metadata travels as request headers instead of form fields; the entity carries only the
		// image, labelled image/jpg.
		Header[] allHeader = new Header[] { new BasicHeader("uuid", uuid),
				new BasicHeader("uid", uid), new BasicHeader("title", title),
				new BasicHeader("roles", roles),
				new BasicHeader("channel", channel),
				new BasicHeader("areaCode", areaCode) };
		AsyncHttpRequest request = uploadClient.post2(context, trueurl,
				allHeader, entity, "image/jpg", handle);
		return request;
	}

	/**
	 * Same as the overload above, but without the channel and areaCode headers.
	 */
	public static AsyncHttpRequest postClubPic(String url, String username,
			Context context, String uuid, String uid, String title,
			String roles, HttpEntity entity, ResponseHandlerInterface handle) {
		init2();
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		Header[] allHeader = new Header[] { new BasicHeader("uuid", uuid),
				new BasicHeader("uid", uid), new BasicHeader("title", title),
				new BasicHeader("roles", roles) };
		AsyncHttpRequest request = uploadClient.post2(context, trueurl,
				allHeader, entity, "image/jpg", handle);
		return request;
	}

	public static void postWavFileLocal(String url, String username,
			Context context, String file, ResponseHandlerInterface handle) {
		fileClient.setTimeout(1000 * 50);
		RequestParams params = new RequestParams();
		// 设置Content-Type是audio/wav
		try {
			params.put("file", new File(file), "audio/wav");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String trueurl = getAbsoluteUrllocal(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		// Uses the local base URL on fileClient; unlike postWavFile, nothing is returned, so the
		// caller gets no request object.
		fileClient.post(context, trueurl, null, params, "audio/wav", handle);
	}

	public static void postPhotoFile(String url, String username,
			Context context, HttpEntity entity, ResponseHandlerInterface handle) {
		fileClient.setTimeout(1000 * 50);
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		fileClient.post(context, trueurl, entity, "image/jpg", handle);
	}

	public static RequestHandle postSrtFile(String url, String username,
			Context context, HttpEntity entity, ResponseHandlerInterface handle) {
		fileClient.setTimeout(1000 * 50);
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		// Returns fileClient's RequestHandle for an entity labelled text/srt.
		return fileClient.post(context, trueurl, entity, "text/srt", handle);
	}

	/**
	 * Posts on client, so this upload keeps the 15 s timeout instead of fileClient's 50 s.
	 */
	public static void postFileTest(String url, String username,
			Context context, HttpEntity entity, ResponseHandlerInterface handle) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(context, trueurl, entity, "audio/wav", handle);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation, with no separator added between the base URL and the path.
		return com.evsavio.appsdk.http.HttpConfig.RELEASE_URL + relativeUrl;
	}

	private static String getDebugUrl(String relativeUrl) {
		return HttpConfig.DEBUG_URL + relativeUrl;
	}

	private static String getAbsoluteUrllocal(String relativeUrl) {
		// Uses the same-package HttpConfig, not the appsdk one that getAbsoluteUrl reads.
		return HttpConfig.LOCAL_BASE_URL + relativeUrl;
	}

	/******* 私有方法对url进行MD5******/
	private static String addMd5(String url, String userName) {
		String closeUrl = url;
		// The sign is the lower-cased MD5 of userName, a pipe and MD5_SIGN_OLD, appended with &,
		// so url is expected to carry a query string already. A null or empty userName returns url
		// unchanged.
		if (userName != null && !userName.equals("")) {
			String md5 = MD5Util.MD5(userName + "|"
					+ com.evsavio.appsdk.http.HttpConfig.MD5_SIGN_OLD);
			closeUrl = closeUrl + "&sign=" + md5.toLowerCase();
		}
		return closeUrl;
	}

	/**
	 * The caller picks the content type; the request goes out on client with its 15 s timeout.
	 */
	public static void postVoiceOrImageFile(String url, String username,
			Context context, HttpEntity entity, String fileType,
			ResponseHandlerInterface handler) {
		String trueurl = getAbsoluteUrl(addMd5(url, username));
		Log.d("dubbingshow.http", trueurl);
		client.post(context, trueurl, entity, fileType, handler);
	}
}
