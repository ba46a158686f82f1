package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpConfig;

/**
 * 从电脑导入素材：说明在电脑上打开哪个地址上传，上传的素材会出现在"我的素材"里
 */
public class SynchronousPCActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = DimenUtil.dip2px(this, 20);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        text.setText("在电脑浏览器中打开\n" + HttpConfig.BASE_URL + "\n用本帐号登录后上传素材，上传完成后素材会出现在\"我的素材\"里。");
        setContentView(text);
    }
}
