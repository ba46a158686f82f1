/*
 * Builds signed requests from a TokenParam and sends them through the async clients `client` and
 * `uploadClient`, both inherited from HttpClient. Every entry point first flattens the object into
 * a map with the shared JsonQueryBuilder. SignParamBuilder then signs that map, either into a
 * query string (GETs, URL-only posts, file uploads) or into a JSON body (the exePost variants).
 * The endpoint is either the caller's methodName or the path ClassUtils.getHttpUri derives from
 * the object. Results arrive only through the handler passed in. Most methods catch Exception, so
 * a failure while building the request is printed and the handler is never called.
 */
package com.evsavio.appsdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.android.log.Log;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.evsavio.appsdk.crypt.SignParamBuilder;
import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.utils.ClassUtils;
import com.evsavio.appsdk.utils.JsonQueryBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * Only static methods; `client`, `uploadClient` and `createUrl` come from the HttpClient
 * superclass.
 */
public class HttpHelper extends HttpClient {
    
    private static final String TAG = HttpHelper.class.getSimpleName();
    
    /**
     * These MIME strings serve both as the FileEntity content type and as the post's content-type
     * argument.
     */
    public final class FileContentType {
        public static final String VOICE = "audio/mp3";
        public static final String IMAGE = "image/jpg";
    }

    /**
     * One builder instance is shared by every method, from whatever thread calls them.
     */
    protected static final JsonQueryBuilder objToMap = new JsonQueryBuilder();
    
    /**
     * Signed GET tied to a Context. The flattened params become a query string, and
     * buildGetSignUrl combines it with methodName into the final signed URL. The signed URL is
     * logged twice, once through Android's own Log at error level.
     */
    public static void exeGet(Context context, String methodName, TokenParam object, JsonHttpResponseHandler response) {
        String paramUrl;
        String signUrl;
        try {
            // Flattens the request object into a key/value map; the signature is computed from
            // these values.
            Map params = objToMap.buildPrimaryMap(object);
            paramUrl = createUrl(params);
            signUrl = SignParamBuilder.buildGetSignUrl(methodName, paramUrl);
            Log.d(TAG, "paramUrl " + paramUrl + " \n signUrl :" + signUrl);
            android.util.Log.e(TAG,"exeGet: "+signUrl);
            client.get(context, signUrl, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the Context overload, but the request goes through client.get(url, handler),
     * so it is not tied to a Context.
     */
    public static void exeGet(String methodName, TokenParam object, JsonHttpResponseHandler response) {
        String paramUrl;
        String signUrl;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            paramUrl = createUrl(params);
            signUrl = SignParamBuilder.buildGetSignUrl(methodName, paramUrl);
            Log.d(TAG, "paramUrl " + paramUrl + " \n signUrl :" + signUrl);
            client.get(signUrl, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The endpoint is not passed in but taken from ClassUtils.getHttpUri(object), so the object's
     * type decides which service method is called.
     */
    public static void exeGet(Context context, TokenParam object, JsonHttpResponseHandler response) {
        String paramUrl;
        String signUrl;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            paramUrl = createUrl(params);
            signUrl = SignParamBuilder.buildGetSignUrl(ClassUtils.getHttpUri(object), paramUrl);
            Log.d(TAG, "paramUrl " + paramUrl + " \n signUrl :" + signUrl);
            client.get(context, signUrl, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON POST: buildPostSignUrl returns the whole signed body as a string, which is posted as
     * UTF-8 to getAbsoluteUrl(methodName) with content type application/json.
     */
    public static void exePost(Context context, String methodName, TokenParam object,
                               JsonHttpResponseHandler response) {
        String signParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signParam = SignParamBuilder.buildPostSignUrl(methodName, params);
            // If building the entity throws UnsupportedCharsetException, stringEntity stays null
            // and the post still goes out with no body.
            HttpEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(signParam, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
            client.post(context, SignParamBuilder.getAbsoluteUrl(methodName), stringEntity, "application/json",
                    response);
            // Logs the unsigned absolute URL after the post has been handed to the async client,
            // so this line can appear before or after the response.
            Log.d(TAG, SignParamBuilder.getAbsoluteUrl(methodName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the methodName overload, but one httpUri from the object is used both for signing
     * and for the target URL, so they cannot diverge.
     */
    public static void exePost(Context context, TokenParam object, JsonHttpResponseHandler response) {
        String signParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            String httpUri = ClassUtils.getHttpUri(object);
            signParam = SignParamBuilder.buildPostSignUrl(httpUri, params);
            HttpEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(signParam, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
            client.post(context, SignParamBuilder.getAbsoluteUrl(httpUri), stringEntity, "application/json", response);
            Log.d(TAG, SignParamBuilder.getAbsoluteUrl(httpUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs through buildPostSignUrl1, which writes values serialized as strings holding arrays as
     * real arrays.
     */
    public static void exePost1(Context context, TokenParam object, JsonHttpResponseHandler response) {
        String signParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            String httpUri = ClassUtils.getHttpUri(object);
            signParam = //
                SignParamBuilder.buildPostSignUrl1(httpUri, params);

            HttpEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(signParam, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
            // Unlike exePost, the target URL carries no query; signature and data travel only in
            // the JSON body built by buildPostSignUrl1.
            client.post(context, SignParamBuilder.getAbsoluteUrl(httpUri), stringEntity, "application/json", response);
            Log.d(TAG, SignParamBuilder.getAbsoluteUrl(httpUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the object-derived exePost1, with the caller's methodName used both to sign and
     * to pick the URL.
     */
    public static void exePost1(Context context, String methodName, TokenParam object,
                               JsonHttpResponseHandler response) {
        String signParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            // A value holding a JSON array goes out as that array: {"ids":"[1,2]"} becomes
            // {"ids":[1,2]}.
            signParam = SignParamBuilder.buildPostSignUrl1(methodName, params);
            HttpEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(signParam, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
            client.post(context, SignParamBuilder.getAbsoluteUrl(methodName), stringEntity, "application/json",
                    response);
            Log.d(TAG, SignParamBuilder.getAbsoluteUrl(methodName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST whose parameters travel only in the signed URL, exactly as for a GET. The entity is
     * null, so no body is sent even though application/json is given as the content type.
     */
    public static void exePostUrl(Context context, String methodName, TokenParam object, JsonHttpResponseHandler response) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            // Uses SignParamBuilder.createGetUrl rather than the inherited createUrl that exeGet
            // uses to build the query.
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            client.post(context, signParam,null , "application/json", response);
            // The logged URL is the bare endpoint, not the signed URL actually posted.
            Log.d(TAG, SignParamBuilder.getAbsoluteUrl(methodName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Object-derived variant of exePostUrl: httpUri both signs the query and names the endpoint.
     */
    public static void exePostUrl(Context context, TokenParam object, JsonHttpResponseHandler response) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            String httpUri = ClassUtils.getHttpUri(object);
            signParam = SignParamBuilder.buildGetSignUrl(httpUri, signGetParam);
            client.post(context, signParam,null , "application/json", response);
            Log.d(TAG, SignParamBuilder.getAbsoluteUrl(httpUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the file at filePath as the raw body, labelled image/jpg, to the signed URL. A null
     * filePath makes new File throw NullPointerException, which the catch prints, so nothing is
     * sent.
     */
    public static void uploadImage(Context context, String methodName, TokenParam object, String filePath,
                                   ResponseHandlerInterface responseHandler) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            client.post(context, signParam,
                    new FileEntity(new File(filePath), FileContentType.IMAGE),
                    FileContentType.IMAGE,
                    responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The caller's filetype is used as the content type. An empty or null filePath
     * sends a bodyless post with no Context.
     */
    public static void uploadFile(Context context, String methodName, TokenParam object, String filePath,String filetype,
                                  ResponseHandlerInterface responseHandler) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            // TextUtils.isEmpty is true for both null and "", so neither reaches new File.
            if (TextUtils.isEmpty(filePath)){
                client.post(signParam,responseHandler);
            }else{
                client.post(context, signParam,
                        new FileEntity(new File(filePath), filetype),
                        filetype,
                        responseHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * @param context 可以是应用的Context,可以是用户界面的Context的引用
     * @param methodName 接口地址的后面一部分
     * @param param 传递的对象,由这个对象结合methodName,解析出服务接口完整的uri
     * @param startPos 文件开始上传的位置
     * @param endPos 文件此次上传结束的位置
     * @param contenttype 文件类型
     * @param file 需要上传的文件
     * @param responseHandler 回调方法的接口
     */
    public  static void postSegmentFile(Context context, String methodName, TokenParam param, long startPos, long endPos, String contenttype, File file, AsyncHttpResponseHandler responseHandler)
    {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(param);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            Log.d("dubbingshow.http", signParam);
            HttpEntity genEntity = new FileEntity(file, contenttype);
            // The value is the bare "start-end" form with no unit prefix: startPos 0 and endPos
            // 1023 give "Range: 0-1023".
            Header[] allHeader = new Header[]{  new BasicHeader("Range", startPos +"-"+ endPos),
            };
            uploadClient.post(context, signParam,allHeader, genEntity, contenttype, responseHandler);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * @param context 可以是应用的Context,可以是用户界面的Context的引用
     * @param methodName 接口地址的后面一部分
     * @param param 传递的对象,由这个对象结合methodName,解析出服务接口完整的uri
     * @param startPos 文件开始上传的位置
     * @param endPos 文件此次上传结束的位置
     * @param contenttype 文件类型
     * @param file 需要上传的文件
     * @param responseHandler 回调方法的接口
     */
    public  static void syncPostSegmentFile(Context context, String methodName, TokenParam param, long startPos, long endPos, String contenttype, File file, AsyncHttpResponseHandler responseHandler)
    {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(param);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            Log.d("dubbingshow.http", signParam);
            HttpEntity genEntity = new FileEntity(file, contenttype);

            Header[] allHeader = new Header[]{  new BasicHeader("Range", startPos +"-"+ endPos),
            };
            uploadClient.post(context, signParam,allHeader, genEntity, contenttype, responseHandler);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * With an empty or null filePath, it still posts with the Context, a null entity and image/jpg
     * as the content type, instead of taking uploadFile's Context-free bodyless call.
     */
    public static void uploadImage1(Context context, String methodName, TokenParam object, String filePath,
                                    ResponseHandlerInterface responseHandler) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            if (TextUtils.isEmpty(filePath)){
                client.post(context, signParam, null, FileContentType.IMAGE, responseHandler);
            }else {
                client.post(context, signParam,
                        new FileEntity(new File(filePath), FileContentType.IMAGE),
                        FileContentType.IMAGE,
                        responseHandler);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's fileType labels both the FileEntity and the request. Here filePath must be
     * non-null, since there is no empty-path branch.
     */
    public static void postVoiceOrImageFile(Context context, String methodName, TokenParam object, String filePath,String fileType,
                                            ResponseHandlerInterface responseHandler) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            client.post(context, signParam,
                    new FileEntity(new File(filePath), fileType),
                    fileType,
                    responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as postVoiceOrImageFile: the whole file is posted under the caller's fileType to
     * the signed URL.
     */
    public static void uploadFileByType(Context context, String methodName, TokenParam object, String filePath,
                                        String fileType, ResponseHandlerInterface responseHandler) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.d(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            client.post(context, signParam,
                    new FileEntity(new File(filePath), fileType),
                    fileType, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ranged upload fixed to audio/mp3; the wrapped uploadFile already catches Exception itself.
     */
    public static void uploadMp3Audio(Context context, String methodName, TokenParam object, String filePath,
                                      long start, long end, ResponseHandlerInterface responseHandler) {
        try {
            uploadFile(context, methodName, object, filePath, start, end, "audio/mp3", responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ranged upload fixed to audio/wav through the shared ranged uploadFile.
     */
    public static void uploadAudio(Context context, String methodName, TokenParam object, String filePath,
                                   long start, long end, ResponseHandlerInterface responseHandler) {
        uploadFile(context, methodName, object, filePath, start, end, "audio/wav", responseHandler);
    }

    /**
     * Ranged upload fixed to audio/aac through the shared ranged uploadFile.
     */
    public static void uploadAudioAAC(Context context, String methodName, TokenParam object, String filePath,
                                   long start, long end, ResponseHandlerInterface responseHandler) {
        uploadFile(context, methodName, object, filePath, start, end, "audio/aac", responseHandler);
    }

    /**
     * Ranged upload fixed to video/mp4 through the shared ranged uploadFile.
     */
    public static void uploadVideo(Context context, String methodName, TokenParam object,
                                   String filePath,
                                   long start, long end, ResponseHandlerInterface responseHandler) {
        uploadFile(context, methodName, object, filePath, start, end, "video/mp4", responseHandler);
    }

    /**
     * Common path for the ranged uploads. It signs the query from the object, adds a Range header
     * and posts the file through uploadClient under mediatype. The query is logged at error level,
     * the range at debug level.
     */
    public static void uploadFile(Context context, String methodName, TokenParam object,
                                   String filePath,
                                   long start, long end, String mediatype,
                                   ResponseHandlerInterface responseHandler) {
        String signParam;
        String signGetParam;
        try {
            Map params = objToMap.buildPrimaryMap(object);
            signGetParam = SignParamBuilder.createGetUrl(params);
            Log.e(TAG, "signParam :" + signGetParam);
            signParam = SignParamBuilder.buildGetSignUrl(methodName, signGetParam);
            Log.d(TAG, "start:" + start + " end:" + end);
            // start 4096 and end 8191 give "Range: 4096-8191"; the values are joined as given, so
            // end below start is not rejected.
            Header[] headers = new Header[] {
            new BasicHeader("Range", start + "-" + end),
            };
            // The FileEntity wraps the entire file, not the start–end slice; only the header
            // carries the range.
            FileEntity fileEntity=new FileEntity(new File(filePath), mediatype);
            uploadClient.post(context, signParam, headers,
                    fileEntity,
                    mediatype,
                    responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
