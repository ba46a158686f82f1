/*
 * Overlay panel that, once shown, either shows a comic's publisher, avatar and update count with a
 * link to its detail page, or shows a fallback text, and lets the user send an update reminder.
 * The owner sets the item with setDiffuseDialogItem before calling showComicsMoreView, which reads
 * it at that moment. The comic id passed to showComicsMoreView is what the reminder request sends.
 * A successful reminder hides the panel and opens a confirmation dialog, while the close button
 * only hides the panel.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogItem;
import com.evsavio.appsdk.modle.detail.DetailComicsMoreParam;
import com.evsavio.viewsdk.utils.DisplayUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComicsMoreView extends RelativeLayout {

    private RelativeLayout         all;
    private RelativeLayout         cuiGeng;
    private RelativeLayout         rl;
    private TextView               username;
    private TextView               update;
    private TextView               tv;
    private UserHeadView           userHeadView;
    private ImageView              btnClose;
    /**
     * Supplies the name, update count, avatar and detail-jump id; if it is null or its union name
     * is empty, the panel switches to the plain text row.
     */
    private DiffuseDialogItem      diffuseDialogItem;

    public void setDiffuseDialogItem(DiffuseDialogItem diffuseDialogItem) {
        this.diffuseDialogItem = diffuseDialogItem;
    }


    public ComicsMoreView(Context context) {
        super(context);
        initViews(context);
    }

    public ComicsMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ComicsMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * All three constructors end here, so the child views exist before any setter or show call.
     */
    private void initViews(Context context) {
        DisplayUtils.init(context);

        // During construction getParent() is still null, so inflate attaches nothing and returns
        // the layout root, which addView below makes this view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_comics_more, (ViewGroup) getParent());

        all = (RelativeLayout) view.findViewById(R.id.all);
        cuiGeng = (RelativeLayout) view.findViewById(R.id.cuigeng);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        username = (TextView) view.findViewById(R.id.username);
        update = (TextView) view.findViewById(R.id.update);
        tv = (TextView) view.findViewById(R.id.tv);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        userHeadView = (UserHeadView) view.findViewById(R.id.userHeadView);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideComicsMoreView();
            }
        });

        // Setting a listener, even a null one, marks the container clickable, so taps on the panel
        // are taken here instead of reaching views behind it.
        all.setOnClickListener(null);

        addView(view);
    }

    /**
     * 显示ComicsMoreView
     */
    public void showComicsMoreView(final int comicId) {
        setVisibility(VISIBLE);
        if (diffuseDialogItem != null && !TextUtil.isEmpty(diffuseDialogItem.getUnionName())) {
            rl.setVisibility(VISIBLE);
            tv.setVisibility(GONE);
            username.setText(diffuseDialogItem.getUnionName());
            // Caps the name's width in pixels at the configured screen width minus 251 dp,
            // converted by DensityUtils.
            username.setMaxWidth(Config.screen_width - DensityUtils.dp2px(getContext(), 251.0F));
            update.setText("已经更新到" + diffuseDialogItem.getUpdateNum() + "话了哦!");
            userHeadView.setUserHead(diffuseDialogItem.getUnion_head(), 0, 0, UserHeadSizeUtil.smallSize);
        } else {
            rl.setVisibility(GONE);
            tv.setVisibility(VISIBLE);
        }

        // Listeners are replaced on every show, so both clicks act on the comic id from the latest
        // call, and the detail jump reads diffuseDialogItem when tapped, not when shown.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.jumpToComicDetail(getContext(), diffuseDialogItem.getFilmId(), 3);
            }
        });

        cuiGeng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postCuiGeng(comicId);
            }
        });
    }

    /**
     * Only a successful reply hides the panel and shows the confirmation. A failure goes to
     * ProgressHandler's own handling, and the panel stays open.
     */
    private void postCuiGeng(final int comicId) {
        DetailComicsMoreParam detailComicsMoreParam = new DetailComicsMoreParam(comicId);
        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_COMIC_REMIND, detailComicsMoreParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                hideComicsMoreView();
                showCuiGeng();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showCuiGeng() {
        DialogUtil.showMyDialog2(getContext(), "提示", "秀宝已经将您的意愿传达给社团啦！", getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
            }
        });
    }

    /**
     * 隐藏ComicsMoreView
     */
    public void hideComicsMoreView() {
        // Only hides the panel; the bound item and listeners stay, so a later show reuses them
        // unless the item is replaced.
        setVisibility(GONE);
    }

}
