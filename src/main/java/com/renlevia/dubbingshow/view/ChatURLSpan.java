/*
 * Link span for chat text. When the message is flagged as a pia message, a click only shows a
 * toast asking the user to leave the live room first. Otherwise it opens AdActivity with the
 * span's URL.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.renlevia.dubbingshow.ui.AdActivity;

public class ChatURLSpan extends URLSpan {
    private boolean isPiaMsg;

    public ChatURLSpan(String url, boolean isPiaMsg) {
        super(url);
        this.isPiaMsg = isPiaMsg;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        // Whether the message is flagged is fixed when the span is created.
        if(isPiaMsg) {
            Toast.makeText(context, "请先退出当前直播房间再进行操作~", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(context, AdActivity.class);
            Bundle bundle = new Bundle();
            // Passes the URL under the key url in the intent extras.
            bundle.putString("url", getURL());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
