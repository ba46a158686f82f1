/*
 * Abstract base view for follow controls, where subclasses render a relation value through
 * setRelation and this class holds a request that marks a topic author as followed. The request
 * posts the author's user id. Only when the parsed reply reports success does it write relation 1
 * into the item's follow object, and that step does not redraw the view.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.entity.TopicArticletItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class CommonFollowView extends View{


    private int relation=0;


    public CommonFollowView(Context context) {
        super(context);
    }

    public CommonFollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setRelation(int relation);


    private void follow(final TopicArticletItem topicArticletItem){
        // Reads the author id through getFollow(), so the item must carry a non-null follow
        // object.
        final LiveFollowParam liveFollowParam = new LiveFollowParam(topicArticletItem.getFollow().getUser_id());
        HttpHelper.exePostUrl(getContext(), "Api/User/PostFollow", liveFollowParam, new HandleServerErrorHandler(getContext(), true) {

            @Override
            public void onSuccess(int code, Header[] headers, JSONObject jo) {
                super.onSuccess(code, headers, jo);
                // The reply is reparsed as ApiModel; a null parse or a non-success flag leaves the
                // relation unchanged.
                ApiModel model = Json.get().toObject(jo.toString(), ApiModel.class);
              if(model!=null&&model.isSuccess()){
                 topicArticletItem.getFollow().setRelation(1);
              }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });
    }

}
