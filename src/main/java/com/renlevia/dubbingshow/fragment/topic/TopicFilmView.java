/*
 * Shows a film card: cover, title, play and gift counts, and a rounded background picked from
 * ImgUtil.imgs. Subclasses choose the layout through getRealView, which initView calls from every
 * constructor before binding the views and adding the layout as a child. The setPara overloads
 * fill the card from a list of post files, from a PostFilmInfo, or from a PostFilmInfo plus topic
 * extras, and set a click handler calling JumpUtil.jumpToSingleDetail with the film id, unless a
 * caller's listener replaces it.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.util.BlurUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.ImgUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.modle.cirlces.TopicPostItemFile;

import java.util.List;

public abstract class TopicFilmView extends FrameLayout {
    private View view;


    public TopicFilmView(Context context) {
        super(context);
        initView();
    }

    public TopicFilmView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicFilmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public abstract View getRealView();

    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.playNum)
    TextView playNum;
    @Bind(R.id.giftNum)
    TextView giftNum;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.img_bg)
    ImageView imgBg;
    @Bind(R.id.video)
    RelativeLayout video;

    private void initView(){
        view = getRealView();
        ButterKnife.bind(this,view);
        addView(view);

    }

    /**
     * Only the first file is read, so the list must hold at least one entry; m is passed on to
     * addBitmap.
     */
    public void setPara(final List<TopicPostItemFile> files,int m){
        title.setText(files.get(0).getTitle());
        playNum.setText(Util.getCountStr1(Integer.valueOf(files.get(0).getPlay_count())));
        giftNum.setText(Util.getCountStr1(Integer.valueOf(files.get(0).getGood_count())));
        ImageOpiton.loadRoundFilmView(getContext(),files.get(0).getUrl(),img,6);
        addBitmap(m);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpToSingleDetail(getContext(),files.get(0).getValue());
            }
        });
    }

    public void setPara(final PostFilmInfo filmInfo,int m){
        title.setText(filmInfo.getFilmtitle());
        ImageOpiton.loadRoundFilmView(getContext(),filmInfo.getImgurl(),img,6);
        addBitmap(m);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpToSingleDetail(getContext(),filmInfo.getFilmid());
            }
        });
        playNum.setText(Util.getCountStr1(Integer.valueOf(filmInfo.getPlaycount())));
        giftNum.setText(Util.getCountStr1(Integer.valueOf(filmInfo.getGoodcount())));
    }

    // background picked by index m, with rounded corners
    private void addBitmap(int m) {
        Log.e("cirleImgView","TopicFilmView.m ="+m);
        // m must be a valid index into ImgUtil.imgs; if the resource doesn't decode, the
        // background is left as it was.
        Bitmap defalutBitmap = BitmapFactory.decodeResource(getResources(), ImgUtil.imgs[m]);
        if(defalutBitmap != null) {
            // The 6 dp corner radius is converted to pixels for the current screen density first.
            Bitmap bitmap = BlurUtils.getRoundedCornerBitmap(defalutBitmap, DensityUtils.dp2px(getContext(), 6));
            imgBg.setImageBitmap(bitmap);
        }
    }

    public void setPara(final PostFilmInfo filmInfo, OnClickListener onClickListener){
        String m = "0";
        if (!TextUtil.isEmpty(filmInfo.getFilmid())){
            // Takes the last character of the trimmed film id, e.g. " 10437 " gives "7"; an empty
            // id keeps "0". The id must end in a digit, since Integer.valueOf throws otherwise.
            m = filmInfo.getFilmid().trim().substring(filmInfo.getFilmid().trim().length()-1,filmInfo.getFilmid().trim().length());
        }
        setPara(filmInfo,Integer.valueOf(m));
        // Called after the inner setPara so that this listener replaces the detail-jump handler,
        // as a view keeps only one click listener.
        setOnClickListener(onClickListener);
    }

    public void setPara(PostFilmInfo filmInfo, Article.TopicFilmExtra extra,int topicId) {
        String m = "0";
        if (topicId > 0){
        // last digit of the topic id selects the background
        String t = String.valueOf(topicId).trim();
        // For topic id 2051 this gives "1"; a topic id of 0 or less keeps "0".
        m = t .substring(t.length()-1,t.length());
        }
        setPara(filmInfo,Integer.parseInt(m));
        // The extra's counts overwrite the ones just set from filmInfo; without an extra those
        // stay.
        if (extra!=null) {
            playNum.setText(Util.getCountStr1(Integer.valueOf(extra.getPlay_count())));
            giftNum.setText(Util.getCountStr1(Integer.valueOf(extra.getGood_count())));
        }
    }
}
