/*
 * Builds Sina Weibo SDK share payloads: an image object from a bitmap, a webpage card with a
 * tagged title and the app logo as thumbnail, and a plain text object, each carrying the given
 * action URL.
 */
package com.renlevia.dubbingshow.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlevia.dubbingshow.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboUtil {

    // 图片对象
    public static ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imgObj = new ImageObject();
        imgObj.setImageObject(bitmap);
        return imgObj;
    }

    // webPage对象
    public static WebpageObject getWebpageObj(Activity mActicity, String content, String mUrl) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated on each call, so every webpage object gets its own identifier.
        mediaObject.identify = Utility.generateGUID();
        // The tag is added in front only when content does not already contain it, so it never
        // appears twice; content must be non-null.
        mediaObject.title = content.contains("#配音秀#") ? content : "#配音秀#" + content;
        mediaObject.description = "description";
        // The logo is decoded from resources on every call, which is why an Activity is needed.
        Bitmap bitmap = BitmapFactory.decodeResource(mActicity.getResources(), R.drawable.logo);
        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = mUrl;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    // 文本分享
    public static TextObject getTextObj(String content, String mUrl) {
        TextObject textObject = new TextObject();
        textObject.text = content;
        // The title is left empty, so only the text and the action URL are shared.
        textObject.title = "";
        textObject.actionUrl = mUrl;
        return textObject;
    }
}
