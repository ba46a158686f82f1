/*
 * A dialog for one comic. When it gets an item with a non-empty name, it shows that item's name,
 * avatar and update count; otherwise it shows a fallback text. Its submit button posts a reminder
 * request for the comic id, and on success the dialog closes and a confirmation dialog opens.
 * onCreate sets the layout and binds the views before initView and setListener run, because both
 * use the bound fields. The item and the comic id are fixed in the constructor.
 */
package com.renlevia.dubbingshow.act.caricature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.DiffuseDialogItem;
import com.evsavio.appsdk.modle.detail.DetailComicsMoreParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiffuseDetailDialog extends Dialog {

    @Bind(R.id.submit)
    RelativeLayout submit;
    @Bind(R.id.cui_tv)
    TextView cuiTv;

    @Bind(R.id.userHeadView)
    UserHeadView userHeadView;
    @Bind(R.id.username)
    TextView username;

    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.close)
    ImageView close;
    /**
     * May be null; initView then shows the fallback text instead of the item row.
     */
    private DiffuseDialogItem diffuseDialogItem;
    @Bind(R.id.update)
    TextView update;
    private int comicId;

    public DiffuseDetailDialog(Context context, DiffuseDialogItem diffuseDialogItem, int comicId) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.diffuseDialogItem = diffuseDialogItem;
        this.comicId = comicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android rejects requestWindowFeature once content has been set, so this must stay before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cuigeng_diffuse);
        ButterKnife.bind(this);
        initView();
        setListener();
    }


    private void initView() {
        // The item row shows only when the item exists and has a non-empty name. Otherwise rl
        // stays GONE, so its click listener below cannot fire without an item.
        if (this.diffuseDialogItem != null && !TextUtil.isEmpty(this.diffuseDialogItem.getUnionName())) {
            rl.setVisibility(View.VISIBLE);
            cuiTv.setVisibility(View.GONE);
            // The update line joins fixed text around the item's update number.
            username.setText(this.diffuseDialogItem.getUnionName());
            update.setText("已经更新到" + this.diffuseDialogItem.getUpdateNum() + "话了哦!");
            userHeadView.setUserHead(this.diffuseDialogItem.getUnion_head(), 0, 0, UserHeadSizeUtil.smallSize);
        } else {
            rl.setVisibility(View.GONE);
            cuiTv.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page by the item's film id, not by the comic id held by the
                // dialog.
                JumpUtil.jumpToComicDetail(getContext(), diffuseDialogItem.getFilmId(), 3);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the comic id given to the constructor, not any id from the item.
                postCuiGeng(comicId);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void postCuiGeng(int comicId) {
        DetailComicsMoreParam detailComicsMoreParam = new DetailComicsMoreParam(comicId);
        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_COMIC_REMIND, detailComicsMoreParam,
                new ProgressHandler(getContext(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Closes this dialog before opening the confirmation, so only the
                        // confirmation stays on screen.
                        DiffuseDetailDialog.this.dismiss();
                        showCuiGeng();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failure is left entirely to ProgressHandler; this dialog stays open, so
                        // the user can submit again.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    private void showCuiGeng() {
        DialogUtil.showMyDialog2(getContext(), "提示", "秀宝已经将您的意愿传达给社团啦！",
                getContext().getResources().getString(R.string.ikonw),
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // The confirm button closes the confirmation through DialogUtil's static
                        // dismiss, not through a dialog reference.
                        DialogUtil.dismiss();
                    }
                });
    }
}
