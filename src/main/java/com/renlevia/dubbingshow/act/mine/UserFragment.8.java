package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.FilmListAddActivity;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.PerformLevelView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.common.utils.InputMethodUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionAddParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Fragment for a user's space. It shows the blurred cover, count labels, the 达人 badge, the CP
 * block and perform levels, and handles events from the space list adapters.
 */
public class UserFragment extends BaseFragment implements
        NewUserSpaceFilmAdapter.OnEventListener ,OnDeleteFilmListener,
        NewUpSourceAdapter.OnEventListener, NewSpaceSquareAdapter.OnEventListener, FilmCollectionAdapter.OnEventListener
        ,SpacePiaLiveListAdapter.OnEventListener{



    @Bind(R.id.title)
    RelativeLayout title;           //标题背景
    /**
     * Static fields outlive a single fragment instance and hold whatever the latest instance
     * assigned.
     */
    private static Context mContext;
    private static LinearLayout dialogBgView;
    /**
     * Static, so its value is shared by every UserFragment instance.
     */
    public static boolean isFirstShow = true;

    private Bitmap newBitmap;       //经过一次压缩之后的图片

    /**
     * A string id, "0" until assigned, and sent with collection requests.
     */
    private String uid = "0";
    private int filmTab = 1;
    private int moreTab = 1;
    public int USERVIEW_STATE = 0;
    boolean isFirstShowAll = true;
    private View cp_small_view;
    private ImageView imgCp;
    private UserHeadView userHeadView1;
    private TextView levelCount;
    private RelativeLayout level;
    private PerformLevelView performLevelView;
    private PerformLevelView performLevelView1;
    private RelativeLayout rl;

    private ImageView applyImg;
    private User userinfo;
    private UserExtra userExtra;

    public void refreshCover(String coverimage){
        // NOT_SET means no new cover was chosen, so the current image is kept as is. A null or
        // empty URL shows the default background instead.
        if (coverimage !=null && coverimage.equals(UserPhotoListActivity.NOT_SET)) {
            return;
        }
        if (coverimage !=null && !coverimage.equals("")) {
            ImageLoader.getInstance().loadImage(coverimage, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load shows the default background rather than leaving the old
                    // cover.
                    blurBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // A completed load with a null bitmap changes nothing.
                    if (bitmap != null)
                        blurBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }else{
            blurBitmap(null);
        }
    }



    private PopupWindow popupWindow;            //添加合辑弹出框
    private View layout;
    private EditText content;
    private ImageView popDelete;
    private TextView ok;


    private void showAddPop() {
        // The popup and its views are built once and reused. The text field is cleared on every
        // show.
        if (popupWindow == null) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.film_collection_pop, null);
            popDelete = (ImageView) layout.findViewById(R.id.pop_delete);
            ok = (TextView) layout.findViewById(R.id.ok);
            content = (EditText) layout.findViewById(R.id.content);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        content.setText("");
        popDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(getActivity());
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty after trimming, fewer than 2 trimmed characters, then
                // allowed characters on the untrimmed text. The untrimmed title is what gets
                // passed on.
                String title = content.getText().toString();
                if (TextUtil.isEmpty(title.trim())) {
                    toast("合辑名称不能为空");
                } else if (title.trim().length() < 2) {
                    toast("合辑名称不能少于两个字符");
                } else if (!CommonUtils.isValidNickname3(title)){
                    toast("合辑名称只支持中英文、数字、下划线、空格或减号");
                } else {
                    InputMethodUtils.hideSoftInput(getActivity());
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, FilmListAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isUnion", false);
                    bundle.putString("spaceUserId", uid);
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    // The result comes back under UserActivity.REQUEST_FILM_SPACE.
                    startActivityForResult(intent, UserActivity.REQUEST_FILM_SPACE);
                }

            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Showing is posted to the anchor's queue so the popup is shown after the anchor is
        // attached. Showing a PopupWindow against an anchor with no window token throws.
        dialogBgView.post(new Runnable() {

            @Override
            public void run() {
                popupWindow.showAtLocation(dialogBgView, Gravity.CENTER, 0, 0);
            }
        });

    }

    private void toAddFilmCollection(String title, String filmIds) {
        // The title is URL-encoded before it is put into the request parameters.
        FilmCollectionAddParam filmCollectionAddParam = new FilmCollectionAddParam(Uri.encode(title), uid, filmIds);
        HttpHelper.exePost(getActivity(), HttpConfig.POST_FILM_ALBUM, filmCollectionAddParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null) {
                        // Only a successful response gives feedback and refreshes. A failure
                        // response or a parse error is silent apart from the stack trace.
                        if (apiModel.isSuccess()) {
                            Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
                            toRefresh();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void setCount() {
        if(userinfo!=null){
            // On the first display the total film count is shown whatever filmTab holds. Tabs 5
            // and 6 need userExtra; without it the label keeps its previous text. A filmTab
            // outside 1, 3, 4, 5 and 6 also leaves it unchanged.
            if (isFirstShowAll) {
                single_text.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
            } else {
                if (filmTab == 1) {
                    single_text.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
                } else if (filmTab == 3) {
                    single_text.setText(Util.getCountStr(userinfo.getSingelfilmcount()) + " 单人");
                } else if (filmTab == 4) {
                    single_text.setText(Util.getCountStr(userinfo.getCooperafilmcount()) + " 合作");
                } else if (filmTab == 5) {
                    if (userExtra != null) {
                        single_text.setText(Util.getCountStr(userExtra.getAlbum_count()) + " 合辑");
                    }
                } else if (filmTab == 6) {
                    if (userExtra != null) {
                        single_text.setText(Util.getCountStr(userExtra.getUnion_film_count()) + " 社团");
                    }
                }
            }
            source_text.setText(Util.getCountStr(userinfo.getSourcecount()) + " 素材");
            if (userExtra != null) {
                coor_text.setText(Util.getCountStr(userExtra.getInvite_coopera_count()) + " 求合作");
            }
            // The whole "more" label is skipped while userExtra is null.
            if (userExtra != null) {
                // While isFirstShow is set, the label shows a sum. Live count is included only
                // when live is enabled. Example: forward 3, live 2, topic 5 gives "10 更多", or 8
                // without live. After that, moreTab 1 is forwards, 2 is topics and 3 is lives.
                if (isFirstShow) {
                    int count = 0;
                    if(ConfigValueUtil.isShowLive) {
                        count = userinfo.getForwardCount() + userExtra.getLive_count() + userinfo.getTopic_count();
                    }else {
                        count = userinfo.getForwardCount() + userinfo.getTopic_count();
                    }
                    more_text.setText(Util.getCountStr(count) + " 更多");
                } else {
                    if(moreTab==1){
                        more_text.setText(Util.getCountStr(userinfo.getForwardCount()) + " 转发");
                    }else if(moreTab==3){
                        more_text.setText(Util.getCountStr(userExtra.getLive_count()) + " 直播");
                    }else if(moreTab==2){
                        more_text.setText(Util.getCountStr(userinfo.getTopic_count()) + " 帖子");
                    }
                }
            }
        }
    }







    private int blurHeight;

    private TextView single_text, source_text, coor_text,more_text;     //统计信息图文字显示

    /**
     * A null bitmap falls back to the bundled default background. If the default also fails to
     * decode, the image view is left unchanged.
     */
    private void blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = readBitMap(mContext, R.drawable.space_bg_default1);
        }
        if (bitmap != null) {
            Bitmap mBitmap;
            // The cover is stretched to a square whose side is the larger of screen width and
            // blurHeight. Both sides then cover the header before zoomBitmap crops it.
            if (blurHeight < Config.screen_width) {
                mBitmap = scaleImage(bitmap, Config.screen_width, Config.screen_width);
            } else {
                mBitmap = scaleImage(bitmap, blurHeight, blurHeight);
            }
            if (mBitmap != null) {
                newBitmap = zoomBitmap(mBitmap, Config.screen_width, blurHeight);

                img_view.setImageBitmap(newBitmap);
            }
        }
    }

    private ImageView img_view;

    /**
     * Returns null if the resource cannot be decoded. The purgeable and input-shareable flags only
     * take effect on older Android releases.
     */
    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept. Example: 540x960 to
     * 1080x1080 gives scaleWidth 2.0 and scaleHeight 1.125. Returns null for a null input.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        // 得到图片的宽，高

        int width = bm.getWidth();

        int height = bm.getHeight();

        // 计算缩放比例

        float scaleWidth = ((float) newWidth) / width;

        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);

        return newbm;

    }

    /**
     * Crops the scaled cover to the header area and recycles its argument, so callers must not use
     * the passed bitmap afterwards. Returns null if the crop throws.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        Bitmap newbmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---width:" + width + "---height:" + height);
        float startX = 0, startY = 0;
        // Two cases. If h is taller than the screen width, it trims equal strips off left and
        // right. If h is shorter, it keeps only the bottom h rows. When h equals the screen width,
        // the whole bitmap is copied. Example, screen 1080 and h 1200 on a 1200x1200 input: startX
        // = 60, giving a crop of 1080x1200. Example, h 600 on a 1080x1080 input: startY = 480,
        // giving a crop of 1080x600.
        if (Config.screen_width < h) {
            // width - w is integer division before widening to float, so an odd difference loses
            // half a pixel.
            startX = (width - w) / 2;
        } else if (h < Config.screen_width) {
            startY = height - h;
        }
        try {
            newbmp = Bitmap.createBitmap(bitmap, (int) startX, (int) startY, (int) (width - startX * 2), (int) (height - startY), null, false);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return newbmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newbmp;
    }

    private void initVipLayout(User userinfo) {
        vipDescription.setMaxWidth(Config.screen_width - DensityUtils.dp2px(mContext, 70));
        // Clears any identity icon left from an earlier call before the branches decide what to
        // show.
        vipDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // darenunion 100 and 101 get their own text colour and entry link. Value 1 shows the 达人
        // label. Any other value shows the description only.
        if (userinfo.getDarenunion() != 100 && userinfo.getDarenunion() != 101) {
            if (userinfo.getDarenunion() == 1) {
                applyImg.setVisibility(View.GONE);
                vipDescription.setVisibility(View.VISIBLE);
                vipDescription.setTextColor(Color.parseColor("#FF7586"));
                // Apply options appear only on the viewer's own space and only when is_can_apply
                // is 1.
                if (userinfo.getUserid() == AppSdk.getInstance().getUserid() && userExtra != null && userExtra.getIs_can_apply() == 1) {
                    vipDescription.setText("配音秀达人");
                    applyImg.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(4, 0, 0, 0);
                    applyImg.setLayoutParams(params);
                    applyImg.setImageResource(R.drawable.icon_identity_right);
                    applyImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AdActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Config.verUrl1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (userExtra != null && userExtra.getIs_can_apply() == 0) {
                    if (!TextUtil.isEmpty(userinfo.getDaren_desc().trim())) {
                        vipDescription.setText(userinfo.getDaren_desc().trim());
                    } else {
                        vipDescription.setText("配音秀达人");
                    }
                } else {
                    vipDescription.setText("配音秀达人");
                }
            } else {
                applyImg.setVisibility(View.GONE);
                vipDescription.setVisibility(View.GONE);
                vipDescription.setText("");
                if (userinfo.getUserid() == AppSdk.getInstance().getUserid() && userExtra != null && userExtra.getIs_can_apply() == 1) {
                    vipDescription.setVisibility(View.VISIBLE);
                    vipDescription.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_identity, 0, 0, 0);
                    vipDescription.setText(" 身份认证");
                    vipDescription.setTextColor(Color.parseColor("#FFFFFF"));
                    vipDescription.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AdActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Config.verUrl1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (userExtra != null && userExtra.getIs_can_apply() == 0) {
                    vipDescription.setVisibility(View.VISIBLE);
                    vipDescription.setText(userinfo.getDaren_desc().trim());
                    vipDescription.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        } else {
            vipDescription.setVisibility(View.VISIBLE);
            vipDescription.setText(userinfo.getDaren_desc().trim());
            if (userinfo.getDarenunion() == 100) {
                vipDescription.setTextColor(Color.parseColor("#75B5FF"));
                applyImg.setVisibility(View.VISIBLE);
                applyImg.setImageResource(R.drawable.anniu_rukou);
                applyImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventtitle", "蓝V认证申请");
                        bundle.putString("url", Config.lvUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else if (userinfo.getDarenunion() == 101) {
                vipDescription.setTextColor(Color.parseColor("#FFC61A"));
                // For 101 the entry image is hidden, so its listener cannot be reached while it
                // stays GONE.
                applyImg.setVisibility(View.GONE);
                applyImg.setImageResource(R.drawable.anniu_rukou);
                applyImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventtitle", "黄V认证申请");
                        bundle.putString("url", Config.hvUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private TextView vipDescription;

    private void initCpLevel() {
        // Hidden first so a stale CP block disappears when cp is missing, malformed or its status
        // is not 1.
        rl.setVisibility(View.GONE);
        if (userExtra != null &&
                !TextUtil.isEmpty(userExtra.getCp())) {
            try {
                // cp holds a JSON object string. Missing numeric keys default to 0, so a missing
                // relation_value shows "0" with the pink icon.
                JSONObject jsonObject = new JSONObject(userExtra.getCp());
                if (jsonObject.optInt("status") == 1) {
                    rl.setVisibility(View.VISIBLE);
                    String head = jsonObject.optString("user_head");
                    String nickname = jsonObject.optString("user_name");
                    final int id = jsonObject.optInt("user_id", 0);
                    int is_verified = jsonObject.optInt("verified", 0);
                    int value = jsonObject.optInt("relation_value", 0);
                    int is_vip = jsonObject.optInt("is_vip", 0);
                    // A relation value of exactly 100 switches to the golden icon.
                    if (value == 100) {
                        imgCp.setImageResource(R.drawable.space_video_icon_cp_golden);
                    } else {
                        imgCp.setImageResource(R.drawable.space_video_icon_cp_pink);
                    }
                    levelCount.setText("" + value);

                    if (is_vip == 1) {
                        cp_small_view.setVisibility(View.GONE);
                    } else {
                        cp_small_view.setVisibility(View.VISIBLE);
                    }


                    userHeadView1.setUserHead(head, is_vip, is_verified, UserHeadSizeUtil.midSize1);
                    rl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserActivity.class);
                            Bundle bundle = new Bundle();
                            // The user id is passed as a string under "uid", matching how uid is
                            // kept here.
                            bundle.putString("uid", "" + id);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    private void initPerformLevel() {
        if (level != null && userExtra != null) {

            level.setVisibility(View.VISIBLE);
            performLevelView.toSetText(userExtra.getPerform_level(), 1);
            performLevelView1.toSetText(userExtra.getScriptwriter_level(), 0);
            level.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The level page opens only in view states 1 and 2. In the default state 0 the
                    // click does nothing. userinfo must be set by the time of the click.
                    if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
                        MobclickAgent.onEvent(mContext, "space", "个人等级");
                        Intent intent = new Intent(mContext, PersonalLevelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userhead", userinfo.getHeadbig());
                        bundle.putString("username", userinfo.getNickname());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }



}
