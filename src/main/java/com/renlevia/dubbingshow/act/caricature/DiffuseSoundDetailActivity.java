/*
 * Shows one comic's detail page for the "comicId" intent extra. onCreate binds the views, reads
 * the extras, installs the episode grid adapter and then calls getDetail. On success, getDetail
 * fills in the header, counts, ranking panel, blurred backdrop and episode list.
 * mDiffuseSoundDetailItem stays null until the first load succeeds, and the click handlers check
 * it before acting. Favourite toggles, results from the video screen and the summary expand toggle
 * all change this shared state in place. On exit, the favourite flag is compared with oldCollect
 * to decide whether to return RESULT_OK with the comicId.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.View.DiffuserSoundListView;
import com.renlevia.dubbingshow.act.caricature.dialog.DiffuseDetailDialog;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.DiffuseSoundDetailGridAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.YScrollView;
import com.renlevia.dubbingshow.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogItem;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogModel;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogParam;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectParam;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundDetaiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundDetaiParam;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundDetailItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Detail screen. Its view fields are filled by the generated binder, and its network callbacks
 * update those views.
 */
public class DiffuseSoundDetailActivity extends BaseActivity {

    @Bind(R.id.grid_view)
    MyGridView gridView;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.dialog_bg)
    View dialog_bg;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;


    /**
     * Backing list shared with the grid adapter. It is cleared and refilled on each successful
     * load, then the adapter is notified.
     */
    private List<DiffuseSoundDetailItem.ComicListBean> mList = new ArrayList<>();


    private CommonBaseAdapter<DiffuseSoundDetailItem.ComicListBean> diffuseSoundDetailGridAdapter;

    private DiffuseSoundDetailItem mDiffuseSoundDetailItem;
    /**
     * Taken from the intent at first, and afterwards changed only when getDetail succeeds. A
     * failed load for a different id leaves the previous id in place.
     */
    private int comicId;
    private String mTitle;
    /**
     * Favourite flag as it was at the last successful load. Back navigation compares it with the
     * current flag.
     */
    private int oldCollect = 0;
    /**
     * Request code for the video screen. onActivityResult accepts favourite updates only under
     * this code.
     */
    public static int REQUEST_CHANGE_DETAIL = 309;


    @Bind(R.id.imgHead)
    ImageView imgHead;
    @Bind(R.id.headImg)
    ImageView headImg;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.playCount)
    TextView playCount;
    @Bind(R.id.tvAutor)
    TextView tvAutor;
    @Bind(R.id.tvType)
    TextView tvType;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.start_play)
    TextView startPlay;
    @Bind(R.id.collect)
    TextView collect;
    @Bind(R.id.from_title)
    TextView fromTitle;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.zhizuo)
    TextView zhizuo;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.update)
    TextView update;
    @Bind(R.id.no_net)
    TextView noNet;
    @Bind(R.id.linear)
    LinearLayout linear;
    @Bind(R.id.more_content)
    ImageView moreContent;
    @Bind(R.id.scroll)
    YScrollView scroll;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.donghua)
    RelativeLayout donghua;
    @Bind(R.id.all_rl)
    RelativeLayout all_rl;
    @Bind(R.id.right_rl)
    RelativeLayout right_rl;
    @Bind(R.id.icon)
    ImageView icon;

    /**
     * Blurred backdrop made for the expanded summary height. It is reset to null on each load so
     * that it is rebuilt from the new cover.
     */
    private Drawable bigDrawable;
    /**
     * Blurred backdrop for the collapsed 206dp height. Collapsing the summary reuses it without
     * blurring again.
     */
    private Drawable newDrawable;
    /**
     * Cover scaled to screen width, kept so the expanded backdrop can be cropped again later
     * without reloading.
     */
    private Bitmap mBitmap;
    /**
     * True until the first successful load. onStart and onFailure change the loading and
     * no-network views only while it holds.
     */
    private boolean isFirst = true;

    @Bind(R.id.left_rl)
    RelativeLayout leftRl;
    @Bind(R.id.left_icon)
    ImageView leftIcon;
    @Bind(R.id.left_icon_no)
    ImageView leftIconNo;
    @Bind(R.id.left_icon_no1)
    ImageView leftIconNo1;
    @Bind(R.id.num_one)
    TextView numOne;
    @Bind(R.id.showDiff)
    LinearLayout showDiff;
    @Bind(R.id.left_icon1)
    ImageView leftIcon1;
    @Bind(R.id.num_one1)
    TextView numOne1;
    @Bind(R.id.show_one)
    RelativeLayout showOne;
    private Animation animation;
    @Bind(R.id.live_str_view)
    DiffuserSoundListView liveStrView;
    private DisplayImageOptions imageOptions_film;

    /**
     * Pixel height of the backdrop area. It starts at 206dp and is also used for cropping the
     * cover and for the title fade distance.
     */
    private int blurHeight;

    /**
     * Time of the last accepted favourite click, used to ignore repeats within 1000ms.
     */
    private long mTime = 0;
    /**
     * Time of the last accepted expand toggle, used to ignore repeats within 500ms.
     */
    private long mTime1 = 0;

    private DiffuseDialogItem diffuseDialogItem;
    private DiffuseDetailDialog diffuseDetailDialog;


    private int mCount = 0; //为了重新设置动画的height 而加进来


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diffuse_sound_detail_new);
        // Binding has to come before initView, which reads the bound fields right away.
        ButterKnife.bind(this);
        initData();
        initView();
        // The adapter has to exist before getDetail, because the success callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        getDetail(comicId);

    }

    private void setAdapter() {

        diffuseSoundDetailGridAdapter = new DiffuseSoundDetailGridAdapter(this, mList);
        // Exactly 480 px wide gives 3 grid columns; any other width gives 4.
        if(mScreenWidth == 480) {
            gridView.setNumColumns(3);
        }
        else {
            gridView.setNumColumns(4);
        }
        gridView.setAdapter(diffuseSoundDetailGridAdapter);
    }

    private void initData() {
        // A missing extra reads as 0, which is treated as no comic and closes the screen.
        comicId = getIntent().getIntExtra("comicId", 0);
        mTitle = getIntent().getStringExtra("title");
        if (comicId == 0) {
            finish();
        }

    }


    private void initView() {
        loadingContainer.setVisibility(View.VISIBLE);
        // The drawer list takes two thirds of the screen width, for example 720 px on a 1080 px
        // screen.
        liveStrView.getLayoutParams().width = Config.screen_width * 2 / 3;
        // The drawer stays locked until a load succeeds; getDetail unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
        animation.setInterpolator(new LinearInterpolator());
        // The rotation keeps its final frame, so the arrow stays turned after each toggle.
        animation.setFillAfter(true);

        blurHeight = DensityUtils.dp2px(this, 206);


        //打开详情
        donghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 500ms after the last accepted one are ignored, so the layout
                // listener below is not stacked twice.
                if (500 < (System.currentTimeMillis() - mTime1)) {
                    mTime1 = System.currentTimeMillis();
                    moreContent.startAnimation(animation);
                    // isSingle true means the summary is collapsed, so this branch expands it.
                    if (isSingle) {
                        isSingle = !isSingle;
                        moreContent.setImageResource(R.drawable.icon_zhankaixiangqin);
                        tvContent.setSingleLine(isSingle);
                        blurHeight = DensityUtils.dp2px(DiffuseSoundDetailActivity.this, 206);
                        mCount = 0;
                        // The line count is only known after the next layout pass with multi-line
                        // text. The listener therefore waits for that pass, applies once guarded
                        // by mCount, and then removes itself.
                        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mCount == 0) {
                                    int count = tvContent.getLineCount();
                                    if (count > 0) {

                                        // Each line past the first adds 14dp. For example, 3 lines
                                        // give 206dp + 2 × 14dp = 234dp, converted to pixels.
                                        blurHeight = blurHeight + (count - 1) * DensityUtils.dp2px(DiffuseSoundDetailActivity.this, 14);
                                        rl.getLayoutParams().height = blurHeight;
                                        // A backdrop already built for the expanded height is
                                        // reused. Otherwise it is cropped and blurred from
                                        // mBitmap, and nothing happens if the cover has not loaded
                                        // yet.
                                        if (bigDrawable != null) {
                                            headImg.setImageDrawable(bigDrawable);
                                        } else {
                                            if (mBitmap != null) {
                                                catBitmap(mBitmap);
                                            }
                                        }
                                    }
                                }
                                mCount = 1;
                                tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                    } else {
                        // Collapsing brings back the fixed 206dp height and the backdrop made for
                        // it, without a new blur.
                        moreContent.setImageResource(R.drawable.icon_shouqi);
                        isSingle = !isSingle;
                        tvContent.setSingleLine(isSingle);
                        blurHeight = DensityUtils.dp2px(DiffuseSoundDetailActivity.this, 206);
                        rl.getLayoutParams().height = blurHeight;
                        if (newDrawable != null) {
                            headImg.setImageDrawable(newDrawable);
                        }
                    }
                }
            }
        });


        //开始播放
        startPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until detail has loaded.
                if (mDiffuseSoundDetailItem != null) {
                    // A finished comic opens the same-comic dialog instead of playing.
                    if (mDiffuseSoundDetailItem.getIsEnd() == 1) {
                        getLast(comicId);
                        return;
                    }

                    // A saved position counts only when its film id is non-empty and not "0".
                    // Playback then starts at the first episode with that id, and nothing opens if
                    // no episode matches.
                    if (mDiffuseSoundDetailItem.getComic_favorite() != null && !TextUtil.isEmpty(mDiffuseSoundDetailItem.getComic_favorite().getFilmId()) && !mDiffuseSoundDetailItem.getComic_favorite().getFilmId().equals("0")) {
                        if (mDiffuseSoundDetailItem.getComic_list().size() > 0) {
                            for (int i = 0; i < mDiffuseSoundDetailItem.getComic_list().size(); i++) {
                                if (mDiffuseSoundDetailItem.getComic_list().get(i).getFilm_id().equals(mDiffuseSoundDetailItem.getComic_favorite().getFilmId())) {
                                    goVideoDetail(mDiffuseSoundDetailItem.getComic_favorite().getFilmId(), i, mDiffuseSoundDetailItem.getComic_list());
                                    return;
                                }
                            }
                        }

                    } else {
                        // Without a saved position, playback starts from episode 0 if the list is
                        // not empty.
                        if (mDiffuseSoundDetailItem.getComic_list().size() > 0) {
                            goVideoDetail(mDiffuseSoundDetailItem.getComic_list().get(0).getFilm_id(), 0, mDiffuseSoundDetailItem.getComic_list());
                        }
                    }
                }
            }
        });


        //打开 侧边栏 widget
        right_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens only after detail has loaded, because its list is set up in
                // getDetail.
                if (mDiffuseSoundDetailItem != null) {
                    drawerLayout.openDrawer(Gravity.END);
                }

            }
        });
        all_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiffuseSoundDetailItem != null) {
                    drawerLayout.openDrawer(Gravity.END);
                }

            }
        });


        //拦截点击事件，防止点击穿刺
        loadingContainer.setOnClickListener(null);

        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(this);
        title.setText(mTitle);
        // Dim scrim behind the open drawer, with alpha 0xB0 over black.
        drawerLayout.setScrimColor(Color.parseColor("#B0000000"));
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The drawer's list is refreshed each time it opens.
                liveStrView.toFresh();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        scroll.setOnScrollListener(new YScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(YScrollView view, int scrollState) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Each scroll change passes the vertical offset to the title fade.
                doTitleAlpha(t);
            }

            @Override
            public void onBottomArrived() {

            }
        });

    }

    /**
     * Asks for related comics. A failure or an unsuccessful response passes null to showDialog, so
     * a dialog is shown in every case.
     */
    private void getLast(int comicId) {
        DiffuseDialogParam mDiffuseDialogParam = new DiffuseDialogParam(comicId);
        HttpHelper.exeGet(this, HttpConfig.GET_SAME_COMIC, mDiffuseDialogParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess ( statusCode, headers, response );
                DiffuseDialogModel model=Json.get().toObject(response.toString(),DiffuseDialogModel.class);
                if(model!=null&&model.isSuccess()){
                    diffuseDialogItem=model.data;
                }else{
                    diffuseDialogItem=null;
                }
                showDialog(diffuseDialogItem);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                diffuseDialogItem=null;
                showDialog(diffuseDialogItem);
            }
        });
    }

    /**
     * Builds a new dialog on each call from the given item, which may be null, and the current
     * comicId.
     */
    private void showDialog(DiffuseDialogItem diffuseDialogItem) {
        if(diffuseDetailDialog!=null){
            diffuseDetailDialog = null;
        }
        diffuseDetailDialog = new DiffuseDetailDialog(this,diffuseDialogItem,comicId);
        diffuseDetailDialog.show();
    }

    /**
     * Passes the film ids of every episode together with the starting index, so the video screen
     * can move between episodes. It is started for a result so that favourite changes come back
     * here.
     */
    private void goVideoDetail(String filmId, int position, List<DiffuseSoundDetailItem.ComicListBean> mDatas) {
        Bundle bundle = new Bundle();
        ArrayList<String> filmIds = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            DiffuseSoundDetailItem.ComicListBean item = mDatas.get(i);
            filmIds.add(item.getFilm_id());
        }
        bundle.putInt("index", position);
        bundle.putInt("type", 0);
        bundle.putStringArrayList("filmidList", filmIds);
        bundle.putString("filmid", filmId);
        startActivityForResult(ScrollVideoDetailActivity.class, bundle, REQUEST_CHANGE_DETAIL);
    }


    /**
     * Offsets at 0 or below leave the bar unchanged.
     */
    private void doTitleAlpha(int t) {
        if (t > 0) {
            // Fade distance is the backdrop height minus 50dp. At density 3 that is 618 − 150 =
            // 468 px, so t = 234 gives alpha 234 × 255 / 468 = 127.
            int height = blurHeight - DensityUtils.dp2px(this, 50);
            int alpha = (t * 255) / height;
            if (alpha > 255) {
                alpha = 255;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            // The title appears only when the bar is nearly opaque, above 250.
            if (250 < alpha) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }


            // The colour is set again before changing alpha, so the alpha always applies to a
            // drawable of the title bar colour.
            top.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
            top.getBackground().setAlpha(alpha);
        }
    }


    /**
     * Fetches detail for newComicId and fills the whole page. It is also used for reloads and
     * through toGetDetail for a different comic.
     */
    private void getDetail(final int newComicId) {

        DiffuseSoundDetaiParam mDiffuseSoundDetaiParam = new DiffuseSoundDetaiParam(newComicId);
        HttpHelper.exeGet(this, HttpConfig.GET_HOME_COMIC_DETAIL, mDiffuseSoundDetaiParam, new ProgressHandler(this) {
            @Override
            public void onStart() {
                super.onStart();
                if (isFirst) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    noNetContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    isFirst = false;
                    // Each successful load resets the title bar to its unscrolled look.
                    title.setVisibility(View.GONE);
                    top.setBackgroundColor(getResources().getColor(R.color.new_timecode));
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    DiffuseSoundDetaiModel model = Json.get().toObject(response.toString(), DiffuseSoundDetaiModel.class);
                    // A response without a result shows the server message, if any, and closes the
                    // screen.
                    if (model != null && model.hasResult()) {
                        comicId = newComicId;
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        mDiffuseSoundDetailItem = model.data;
                        DiffuseSoundDetailItem.ComicBean comicBean = mDiffuseSoundDetailItem.getComic();
                        DiffuseSoundDetailItem.ComicFavoriteBean comicFavoriteBean = mDiffuseSoundDetailItem.getComic_favorite();
                        List<DiffuseSoundDetailItem.ComicListBean> listItems = mDiffuseSoundDetailItem.getComic_list();


                        liveStrView.setPara(comicId);
                        tvTitle.setText(comicBean.getTitle());
                        String strGoodCount = "";
                        // Counts under 10000 are shown as is. Up to 1e8 they are truncated to one
                        // decimal of 万, for example 123456 / 1000 = 123 giving 12.3万. Larger
                        // counts use 亿, for example 250000000 / 10000000 = 25 giving 2.5亿.
                        if (comicBean.getPlay_count() < 10000) {
                            strGoodCount = comicBean.getPlay_count() + "";
                        } else if (comicBean.getPlay_count() < 100000000) {
                            int temp = comicBean.getPlay_count() / 1000;
                            strGoodCount = (float) temp / 10 + "万";
                        } else {
                            int temp = comicBean.getPlay_count() / 10000000;
                            strGoodCount = (float) temp / 10 + "亿";
                        }
                        // Stores the favourite state for the check made on exit.
                        oldCollect = comicBean.getIs_favorite();
                        setIcon();
                        playCount.setText(strGoodCount + "次播放");
                        tvAutor.setText("作者：" + comicBean.getAuthor());
                        tvType.setText("类型：" + comicBean.getType());

                        if (comicBean.getIs_end() == 1) {
                            update.setText("(已完结)");
                        } else {
                            String content = "连载至" + listItems.size() + "话  " + "更新于 " + DateDistance.getSimpleDistanceTime2(DiffuseSoundDetailActivity.this, comicBean.getLast_time());
                            // The prefix before the count contains no digits, so the first match
                            // of the count's digits is the count itself, which is then
                            // highlighted.
                            int bstart = content.indexOf(String.valueOf(listItems.size()));
                            int bend = bstart + String.valueOf(listItems.size()).length();
                            SpannableStringBuilder style = new SpannableStringBuilder(content);
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6a52")), bstart, bend,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            update.setText(style);
                        }

                        final DiffuseSoundDetailItem.ComicBean.FromBean fromBean = comicBean.getFrom();

                        // Label choice: a finished comic or a saved position on a later episode
                        // gives "continue". A saved position on the first episode or no saved
                        // position gives "start". With a saved position and an empty list, the
                        // label is left as it was.
                        if (mDiffuseSoundDetailItem.getIsEnd() == 1) {
                            startPlay.setText("继续观看");
                        } else if (comicFavoriteBean != null && !TextUtil.isEmpty(comicFavoriteBean.getFilmId()) && !comicFavoriteBean.getFilmId().equals("0")) {
                            if (listItems.size() > 0) {
                                if (listItems.get(0).getFilm_id().equals(comicFavoriteBean.getFilmId())) {
                                    startPlay.setText("开始播放");
                                } else {
                                    startPlay.setText("继续观看");
                                }
                            }

                        } else {
                            startPlay.setText("开始播放");
                        }


                        // A source with a title switches to the panel that has the source logo.
                        if (fromBean != null && !TextUtil.isEmpty(fromBean.getTitle())) {
                            showDiff.setVisibility(View.VISIBLE);
                            showOne.setVisibility(View.GONE);
                            fromTitle.setText(fromBean.getTitle());

                            leftIconNo.setVisibility(View.GONE);
                            leftIcon.setVisibility(View.VISIBLE);
                            // Ranks 0 through 3 use medal icons. Any other rank hides the medal
                            // and puts "No.rank" before the union name.
                            if (mDiffuseSoundDetailItem.getRank() == 1 || mDiffuseSoundDetailItem.getRank() == 0) {
                                leftIcon.setImageResource(R.drawable.icon_diyiming);
                                numOne.setText(comicBean.getUnion_name());
                            } else if (mDiffuseSoundDetailItem.getRank() == 2) {
                                leftIcon.setImageResource(R.drawable.icon_dierming);
                                numOne.setText(comicBean.getUnion_name());
                            } else if (mDiffuseSoundDetailItem.getRank() == 3) {
                                leftIcon.setImageResource(R.drawable.icon_disanming);
                                numOne.setText(comicBean.getUnion_name());
                            } else {
                                leftIconNo.setVisibility(View.VISIBLE);
                                leftIcon.setVisibility(View.GONE);
                                numOne.setText("No." + mDiffuseSoundDetailItem.getRank() + "  " + comicBean.getUnion_name());
                            }
                            ImageLoader.getInstance().displayImage(fromBean.getLogo(), img,
                                    new DisplayImageOptions.Builder().cacheInMemory(true)
                                            .cacheOnDisc(true).resetViewBeforeLoading(true)
                                            .build());
                            // Tapping the logo opens the source link in an external viewer, and
                            // only when the link is non-empty.
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtil.isEmpty(fromBean.getLink())) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(fromBean.getLink().trim());
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            // Without a source, the single ranking panel is shown, with the same
                            // rank rules and a separate icon for other ranks.
                            showDiff.setVisibility(View.GONE);
                            showOne.setVisibility(View.VISIBLE);
                            leftIcon1.setVisibility(View.VISIBLE);
                            leftIconNo1.setVisibility(View.GONE);
                            if (mDiffuseSoundDetailItem.getRank() == 1 || mDiffuseSoundDetailItem.getRank() == 0) {
                                leftIcon1.setImageResource(R.drawable.icon_diyiming);
                                numOne1.setText(comicBean.getUnion_name());
                            } else if (mDiffuseSoundDetailItem.getRank() == 2) {
                                leftIcon1.setImageResource(R.drawable.icon_dierming);
                                numOne1.setText(comicBean.getUnion_name());
                            } else if (mDiffuseSoundDetailItem.getRank() == 3) {
                                leftIcon1.setImageResource(R.drawable.icon_disanming);
                                numOne1.setText(comicBean.getUnion_name());
                            } else {
                                leftIcon1.setVisibility(View.GONE);
                                leftIconNo1.setVisibility(View.VISIBLE);
                                leftIconNo1.setImageResource(R.drawable.icon_qitapaiming);
                                numOne1.setText("No." + mDiffuseSoundDetailItem.getRank() + "  " + comicBean.getUnion_name());
                            }
                        }


                        tvContent.setText("详情：" + comicBean.getSummary());
                        // Each load starts with the summary collapsed and the backdrop at 206dp.
                        tvContent.setSingleLine(true);
                        isSingle = true;
                        moreContent.setImageResource(R.drawable.icon_shouqi);
                        blurHeight = DensityUtils.dp2px(DiffuseSoundDetailActivity.this, 206);
                        rl.getLayoutParams().height = blurHeight;
                        bigDrawable = null;

                        // The cover is loaded on its own for the backdrop. If it fails, the
                        // previous backdrop stays.
                        ImageLoader.getInstance().loadImage(comicBean.getImg_url(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (bitmap != null) {
                                    blurBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        ImageLoader.getInstance().displayImage(comicBean.getImg_url(), imgHead, imageOptions_film);
                        // The grid shows exactly the episodes from this response.
                        mList.clear();
                        if (listItems.size() > 0) {
                            mList.addAll(listItems);
                        }
                        diffuseSoundDetailGridAdapter.notifyDataSetChanged();


                    } else {
                        if (model != null) {
                            toast(GlobalUtils.getString(model.msg));
                        }
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while binding is logged and the no-network view with its
                    // reload button is shown.
                    e.printStackTrace();
                    noNetContainer.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure after the first success keeps the current content on screen.
                if (isFirst) {
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * True while the summary is one line long.
     */
    private boolean isSingle = true;

    /**
     * 模糊处理
     */
    private void blurBitmap(Bitmap bitmap) {
        //先缩图
        mBitmap = scaleImage(bitmap, Config.screen_width);
        // Crops the scaled cover to the backdrop height. A null crop leaves the backdrop
        // unchanged.
        Bitmap newBitmap = zoomBitmap(mBitmap, Config.screen_width, blurHeight);
        if (newBitmap != null) {
            //对bitmap进行模糊处理
            newDrawable = BitmapUtil.blur3(newBitmap, null);
            headImg.setImageDrawable(newDrawable);
        }
    }

    /**
     * 切一部分图
     *
     * @param bitmap
     */
    private void catBitmap(Bitmap bitmap) {
        //截取一部分图
        Bitmap newBitmap2 = zoomBitmap(mBitmap, Config.screen_width, blurHeight);
        //对截取的bitmap进行模糊处理
        bigDrawable = BitmapUtil.blur3(newBitmap2, null);
        // Crops from the field mBitmap at the current blurHeight and keeps the blurred result for
        // later expands.
        headImg.setImageDrawable(bigDrawable);
    }

    /***
     * 图片的缩放方法
     *
     * @param bm        :源图片资源
     * @param newWidth  :缩放后宽度
     */
    private Bitmap scaleImage(Bitmap bm, int newWidth) {
        // Returns null for a null input.
        if (bm == null) {
            return null;
        }

        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Uses the same factor on both axes to keep the aspect ratio. For example, 720×1080 scaled
        // to width 1080 uses factor 1.5 and gives 1080×1620.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);

        return newbm;
    }


    /**
     * 切图 截取一部分图
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    private Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        Bitmap newbmp = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---width:" + width + "---height:" + height);

        float x, y;
        // If the height is more than the screen width, the sides are trimmed equally by (width −
        // w) / 2 and the full height is kept. If it is less, the bottom h rows are kept, for
        // example y = 1620 − 618 = 1002. If they are equal, the whole bitmap is used.
        if (Config.screen_width < h) {
            x = (width - w) / 2;
            y = 0;
        } else if (h < Config.screen_width) {
            x = 0;
            y = Math.max(0, height - h);
        } else {
            x = 0;
            y = 0;
        }

        try {
            newbmp = Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) (width - 2 * x), (int) (height - y), null, false);
            // The source is recycled only when it is neither the cached mBitmap nor the bitmap
            // returned, since both are still in use.
            if (bitmap != null && bitmap != mBitmap && bitmap != newbmp) {
                bitmap.recycle();
            }
            return newbmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Favourite flag 0 shows "add"; any other value shows "remove".
     */
    private void setIcon() {
        collect.setVisibility(View.VISIBLE);
        if (mDiffuseSoundDetailItem.getComic().getIs_favorite() == 0) {
            collect.setText("添加收藏");
            collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tianjiashoucang, 0, 0, 0);
        } else {
            collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_quxiaoshoucang, 0, 0, 0);
            collect.setText("取消收藏");

        }
    }


    @OnClick({R.id.btnBack, R.id.collect, R.id.btnReload, R.id.noNetContainer})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Returns RESULT_OK with the comicId only when the favourite state differs from
                // the state at load.
                if (mDiffuseSoundDetailItem != null) {
                    if (oldCollect != mDiffuseSoundDetailItem.getComic().getIs_favorite()) {
                        Intent data = new Intent();
                        data.putExtra("comicId", comicId);
                        DiffuseSoundDetailActivity.this.setResult(RESULT_OK, data);
                    }
                }
                finish();
                break;
            case R.id.collect:
                // Acts only when isCheckLogin passes, and ignores repeats within 1000ms.
                if (isCheckLogin(dialog_bg)) {
                    if (1000 < (System.currentTimeMillis() - mTime)) {
                        mTime = System.currentTimeMillis();
                        if (mDiffuseSoundDetailItem.getComic().getIs_favorite() == 0) {
                            //未收
                            collect(comicId);
                        } else {
                            delete(comicId);
                        }
                    }
                }
                break;
            case R.id.btnReload:
                // Reload asks again for the current comicId.
                getDetail(comicId);
                break;
        }
    }

    /**
     * Removes the favourite on the server. On success, only the local flag and button are updated,
     * with no reload.
     */
    private void delete(int id) {
        DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(id);
        HttpHelper.exePostUrl(this, HttpConfig.POST_DELETE_COMIC_FAVORITE, courceDeleteAndApplyParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("取消收藏成功");
                    mDiffuseSoundDetailItem.getComic().setIs_favorite(0);
                    setIcon();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);


            }
        });

    }

    /**
     * Public way to reload this screen for another comic. comicId changes only if that load
     * succeeds.
     */
    public void toGetDetail(int comicId) {
        getDetail(comicId);
    }

    /**
     * Adds the favourite on the server. On success, the local flag is set to 1 and the button is
     * redrawn.
     */
    private void collect(int comicId) {
        DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(comicId);
        HttpHelper.exePostUrl(this, HttpConfig.POST_COMIC_FAVORITE, courceDeleteAndApplyParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("收藏成功");
                    mDiffuseSoundDetailItem.getComic().setIs_favorite(1);
                    setIcon();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);


            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHANGE_DETAIL && data != null) {
                // Only a returned isChange updates the state, using the returned favourite value
                // with 0 as the default.
                boolean isChange = data.getBooleanExtra("isChange", false);
                if (isChange) {
                    mDiffuseSoundDetailItem.getComic().setIs_favorite(data.getIntExtra("favorite", 0));
                    setIcon();

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the login popup, and only after that leaves with the
        // same result rule as the back button.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
        } else {
            if (mDiffuseSoundDetailItem != null) {
                if (oldCollect != mDiffuseSoundDetailItem.getComic().getIs_favorite()) {
                    Intent data = new Intent();
                    data.putExtra("comicId", comicId);
                    DiffuseSoundDetailActivity.this.setResult(RESULT_OK, data);
                }
            }
            finish();
        }
    }
}
