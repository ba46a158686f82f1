/*
 * Shows a picture decoded from the file path passed in the intent, scaled to fit a 16:9 frame, and
 * hands the list returned by the clip view, with the comic id, to the next screen. initData must
 * run before initView because initView decodes the file named by url. When the next screen comes
 * back with "isClose" set, this screen reports "isChanged" to its own caller and closes. The
 * on-screen back button and the system back key both go through the same confirmation dialog.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.View.ClipImageView;
import com.renlevia.dubbingshow.act.caricature.View.PhotoView;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateCaricatureActivity extends BaseActivity{
    /**
     * Request code that onActivityResult uses to recognise the result coming back from
     * CaricatureCoorActivity.
     */
    public static int REQUEST_COOR = 101;

    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.clip)
    ClipImageView clip;
    @Bind(R.id.iv_photo)
    PhotoView ivPhoto;
    @Bind(R.id.btnBack)
    TextView btnBack;

    private String url;
    private int comicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_caricature);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        // 0 is the default when the extra is absent, and doClick treats 0 as missing and refuses
        // to continue.
        comicId = getIntent().getIntExtra("comicId",0);
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Frame height is 9/16 of the screen width minus 40dp; e.g. a 1080px screen at density 3
        // gives (1080 - 120) * 9 / 16 = 540px.
        rl.getLayoutParams().height = (mScreenWidth - DensityUtils.dp2px(this, 40.0F)) * 9 / 16;
        Resources res = new Resources(getAssets(), dm, null);
        Bitmap bm = BitmapFactory.decodeFile(url);
        Drawable bd = new BitmapDrawable(res, bm);
        // The cast keeps the division in floating point; e.g. a 1080px-tall image in a 540px frame
        // gives a scale of 2.0, which is passed to the photo view with the drawable.
        float scale = (float) bd.getIntrinsicHeight() / rl.getLayoutParams().height;
        ivPhoto.setImageDrawable(bd, scale);
    }

    @OnClick({R.id.next, R.id.btnBack})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                back();
                break;
            case R.id.next:
                // A comic id of 0 means the intent carried none, so the user is asked to reopen
                // the page.
                if (comicId == 0){
                    toast("请重新进入该页面");
                    return;
                }
                List<String> lists = clip.lists();
                if (lists.size() == 0) {
                    toast("至少要有一张漫画图");
                    return;
                }
                // Debounce: a tap within 800 ms of the last accepted one is ignored, and the
                // timestamp is stored on the clip view's mExitTime.
                if (System.currentTimeMillis() - clip.mExitTime > 800) {
                    clip.mExitTime = System.currentTimeMillis();
                    Bundle bundle = new Bundle();
                    bundle.putInt("comicId",comicId);
                    bundle.putStringArrayList("bitmap_url", (ArrayList<String>) lists);
                    startActivityForResult(CaricatureCoorActivity.class, bundle, REQUEST_COOR);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_COOR that carries data is handled; anything else just
        // reaches the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COOR && data != null){
            // isClose ends the whole flow, so this screen sets its own OK result with isChanged
            // and finishes as well.
            if(data.getBooleanExtra("isClose",false)){
                Intent intent = new Intent();
                intent.putExtra("isChanged",true);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancel only dismisses the dialog; confirm dismisses it and finishes without setting a
     * result.
     */
    private void back(){
        DialogUtil.showMyDialog7(this, "", "您确认要退出裁剪吗", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        CreateCaricatureActivity.this.finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        back();
    }

}
