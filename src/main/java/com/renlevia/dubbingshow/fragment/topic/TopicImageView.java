/*
 * Custom FrameLayout that lays out a topic post's images and opens a preview screen when one is
 * tapped. The constructors inflate the layout and bind the fields, so setPara can be called right
 * after construction. setPara picks one of two rows by image count. One or two images fill two
 * equal halves, and three or more fill one large tile beside two small ones, with a count tag when
 * there are more than three. Each sized image gets a click listener that hands the whole list to
 * PreviewImageActivity.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.PreviewImageActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.cirlces.TopicPostItemFile;

import java.util.ArrayList;
import java.util.List;

public class TopicImageView extends FrameLayout {
    private View view;
    @Bind(R.id.img_tag)
    TextView imgTag;
    @Bind(R.id.img_container1)
    LinearLayout imgContainer1;
    @Bind(R.id.img_container2)
    LinearLayout imgContainer2;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img3)
    ImageView img3;
    @Bind(R.id.img4)
    ImageView img4;
    @Bind(R.id.img5)
    ImageView img5;

    public TopicImageView(Context context) {
        super(context);
        initView();
    }

    public TopicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with a null root drops the layout_ attributes of the layout's root, so addView
     * gives it FrameLayout's default match-parent size. Binding targets the inflated view, which
     * is where every field comes from.
     */
    private void initView() {
        view =  LayoutInflater.from(getContext()).inflate(R.layout.frag_common_img_view,null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    /**
     * Requires at least one file, since both branches read files.get(0). Widths leave 14dp on each
     * side and 8dp gaps. If dip2px gives 42 for 14 and 24 for 8 on a 1080px screen, width is
     * (1080-84-24)/2=486 and width2 is (1080-84-48)/3=316.
     */
    public void setPara(final List<TopicPostItemFile> files) {
        imgTag.setVisibility(GONE);
        int width = (Config.screen_width - DimenUtil.dip2px(getContext(), 14) * 2 - DimenUtil.dip2px(getContext(), 8)) / 2;
        int width2 = (Config.screen_width - DimenUtil.dip2px(getContext(), 14) * 2 - DimenUtil.dip2px(getContext(), 8) * 2) / 3;
        if (files.size()>= 3) {
            // Four files show the tag as "4张图 >"; with exactly three it stays hidden from the
            // reset above.
            if (files.size() > 3) {
                imgTag.setVisibility(VISIBLE);
                imgTag.setText(files.size() + "张图 >");
            }
            imgContainer1.setVisibility(GONE);
            imgContainer2.setVisibility(VISIBLE);
            // The large square tile spans two small cells plus the gap between them: 316*2+24=656
            // in the example. Only the first three files are shown.
            setLayoutPara(img3, width2 * 2 + DimenUtil.dip2px(getContext(), 8), width2 * 2 + DimenUtil.dip2px(getContext(), 8), files);
            setLayoutPara(img4, width2, width2, files);
            setLayoutPara(img5, width2, width2, files);
            ImageOpiton.loadRoundImageView(getContext(), files.get(0).getUrl(), img3, 6);
            ImageOpiton.loadRoundImageView(getContext(), files.get(1).getUrl(), img4, 6);
            ImageOpiton.loadRoundImageView(getContext(), files.get(2).getUrl(), img5, 6);
        } else {
            imgContainer1.setVisibility(VISIBLE);
            imgContainer2.setVisibility(GONE);
            ImageOpiton.loadRoundImageView(getContext(), files.get(0).getUrl(), img1, 6);
            if (files.size() == 1) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.INVISIBLE);
            } else {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                ImageOpiton.loadRoundImageView(getContext(), files.get(1).getUrl(), img2, 6);
            }
            setLayoutPara(img1, width, width, files);
            setLayoutPara(img2, width, width, files);
        }
    }

    /**
     * Replaces any layout params with fixed LinearLayout params, and replaces rather than adds the
     * click listener. On click the list is rebuilt from files, taking big_url when it isn't empty
     * and url otherwise. curfile is always the first entry, whichever image was tapped.
     */
    private void setLayoutPara(View view, int wdith, int height, final List<TopicPostItemFile> files) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wdith, height);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> fileStrs = new ArrayList<>();
                for (TopicPostItemFile file : files) {
                    fileStrs.add(TextUtil.isEmpty(file.getBig_url()) ? file.getUrl() : file.getBig_url());
                }
                Intent intent = new Intent(getContext(), PreviewImageActivity.class);
                intent.putStringArrayListExtra("imgfiles",fileStrs );
                intent.putExtra("curfile",fileStrs.get(0));
                getContext().startActivity(intent);
            }
        });
    }
}
