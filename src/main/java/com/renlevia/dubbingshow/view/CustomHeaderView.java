/*
 * Avatar view that inflates a layout holding a user head image and a small badge image, sizes the
 * head and positions the badge from XML attributes, and loads the avatar from a URL through
 * Universal Image Loader. Attribute reading and view setup run only from the two-argument
 * constructor, so the other constructors leave the child fields null. The setDarenunion methods
 * pass badge values to shared helpers at four sizes, all aimed at the same badge image.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomHeaderView extends RelativeLayout {
    private ImageView  headerView, darenunion;
    private Context context;

    private int headerSize, darenunionRightMargin, darenunionBottomMargin;


    public CustomHeaderView(Context context) {
        super(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_header_view, this);
        setId(R.id.custom_headerview);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomHeaderView, 0, 0);
            // Indices follow the attribute order of the styleable array. Defaults are 30 px for
            // the head, -2 px right margin and 0 bottom margin, and all three stay 0 when attrs is
            // null.
            headerSize = a.getDimensionPixelSize(0, 30);
            darenunionRightMargin = a.getDimensionPixelSize(1, -2);
            darenunionBottomMargin = a.getDimensionPixelSize(2, 0);
            a.recycle();
        }
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {

        headerView = (ImageView)findViewById(R.id.userhead);
        darenunion = (ImageView)findViewById(R.id.darenunion);
        // The existing params objects are edited in place, so the inflated layout must give both
        // images RelativeLayout params or these casts fail.
        RelativeLayout.LayoutParams headerParams = (LayoutParams) headerView.getLayoutParams();
        headerParams.width = headerSize;
        headerParams.height = headerSize;

        RelativeLayout.LayoutParams darenunionParams = (LayoutParams) darenunion.getLayoutParams();
        darenunionParams.rightMargin = darenunionRightMargin;
        darenunionParams.bottomMargin = darenunionBottomMargin;
    }

    /**
     * 加载headerurl
     */
    public void setHeaderUrl(String headerUrl) {
        // Images are cached in memory and on disk; the view is cleared before loading, and the
        // default head drawable shows while loading, on failure and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showStubImage(R.drawable.head_bg_no)
                .showImageOnFail(R.drawable.head_bg_no)
                .showImageForEmptyUri(R.drawable.head_bg_no)
                .build();
        ImageLoader.getInstance().displayImage(headerUrl, headerView, options);
    }


    /**
     * With one value it goes straight to the helper; with more, each value is passed in order to
     * the same badge, except a zero in the second slot, which is skipped. Example: (3, 0, 5) calls
     * the helper with 3 then 5; no arguments does nothing.
     */
    public void setDarenunionBig(int ... darenunion) {
        if(darenunion.length == 1){
            Util.setDarenunionBig(this.darenunion, darenunion[0]);
        }else if(darenunion.length > 1){
            for(int i = 0 ; i < darenunion.length; i++){
                if(i == 1 && darenunion[i] == 0) continue;
                Util.setDarenunionBig(this.darenunion, darenunion[i]);
            }
        }
    }
    /**
     * Same selection rules as setDarenunionBig, using the small helper.
     */
    public void setDarenunionSmall(int ... darenunion) {
        if(darenunion.length == 1){
            Util.setDarenunionSmall(this.darenunion, darenunion[0]);
        }else if(darenunion.length > 1){
            for(int i = 0 ; i < darenunion.length; i++){
                if(i == 1 && darenunion[i] == 0) continue;
                Util.setDarenunionSmall(this.darenunion, darenunion[i]);
            }
        }
    }
    public void setDarenunionMid(int ... darenunion) {
        if(darenunion.length == 1){
            Util.setDarenunionMid(this.darenunion, darenunion[0]);
        }else if(darenunion.length > 1){
            for(int i = 0 ; i < darenunion.length; i++){
                if(i == 1 && darenunion[i] == 0) continue;
                Util.setDarenunionMid(this.darenunion, darenunion[i]);
            }
        }
    }

    public void setDarenunionSmallSmall(int ... darenunion) {
        if(darenunion.length == 1){
            Util.setDarenunionSmallSmall(this.darenunion, darenunion[0]);
        }else if(darenunion.length > 1){
            for(int i = 0 ; i < darenunion.length; i++){
                if(i == 1 && darenunion[i] == 0) continue;
                Util.setDarenunionSmallSmall(this.darenunion, darenunion[i]);
            }
        }
    }

    public ImageView getHeaderView() {
        return headerView;
    }
}
