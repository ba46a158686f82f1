/*
 * Edits a union's recruitment settings: one of three radio-style modes, a free-text requirement,
 * and two toggles for film and original sources. initData reads the starting values from the
 * launching intent and keeps launch copies in newType, isSource and isFilm beside the original
 * remark, and initView then paints the widgets from them. Clicks change only the working state
 * (type, isChoiceFilm, isChoiceSource and the content text). Save and back compare that state with
 * the launch copies, so unchanged settings just close the screen. Changed settings are posted by
 * toSavaOther on save, or need confirmation to discard on back; a successful post returns
 * RESULT_OK with isChanged set.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.renlevia.dubbingshow.act.society.dialog.SocietyZhaomuDialog;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietySettingParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietySettingActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.addFilm)
    TextView addFilm;
    @Bind(R.id.addSource)
    TextView addSource;
    @Bind(R.id.choice)
    ImageView choice;
    @Bind(R.id.all)
    RelativeLayout all;
    @Bind(R.id.choice1)
    ImageView choice1;
    @Bind(R.id.apply)
    RelativeLayout apply;
    @Bind(R.id.choice2)
    ImageView choice2;
    @Bind(R.id.none)
    RelativeLayout none;
    @Bind(R.id.bgview)
    LinearLayout bgview;
    @Bind(R.id.modify)
    TextView modify;

    /**
     * Working toggle states, flipped by the addFilm and addSource buttons and read by
     * setFilmSource and toSavaOther.
     */
    private boolean isChoiceSource,isChoiceFilm;
    /**
     * Toggle values at launch, not changed afterward; compared with the working pair to detect
     * unsaved edits.
     */
    private boolean isSource,isFilm;

    private String unionId;
    /**
     * Working recruitment mode; setChoice draws it and the save request sends it.
     */
    private int type;
    /**
     * Despite its name, holds the mode received at launch and is never reassigned, so newType ==
     * type means the mode is unchanged.
     */
    private int newType;
    /**
     * Requirement text at launch; the change checks in click and goBack compare it with the
     * trimmed content text.
     */
    private String remark;
    private SocietyZhaomuDialog societyZhaomuDialog;

    /**
     * Mode codes sent as type in the save request. The all, apply and none rows set OTHER_APPLY,
     * OTHER_XIU and NO_APPLY, while EVERY_APPLY is only the default when the intent carries no
     * type.
     */
    private final int EVERY_APPLY = 0;
    private final int OTHER_APPLY = 1;
    private final int NO_APPLY = 2;
    private final int OTHER_XIU = 3;

    /**
     * ButterKnife.bind must fill the view fields first; initData must then run before initView,
     * because initView paints from the fields initData fills.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_society);
        ButterKnife.bind(this);

        initData();

        initView();

    }

    private void initData() {
        // A missing extra yields EVERY_APPLY.
        type = getIntent().getIntExtra("type",EVERY_APPLY);
        unionId = getIntent().getStringExtra("unionId");
        remark = getIntent().getStringExtra("remark");
        isChoiceFilm = getIntent().getBooleanExtra("film",false);
        isChoiceSource = getIntent().getBooleanExtra("source",false);
        // Launch snapshots for the unsaved-change check; the working fields start equal to them,
        // so an untouched screen counts as unchanged.
        isSource = isChoiceSource;
        isFilm = isChoiceFilm;
        newType = type;
    }

    private void initView() {
        // When TextUtil.isEmpty reports the requirement empty, a hint replaces it and remark
        // becomes "", so later remark.equals calls have a value and an untouched empty box
        // compares as unchanged.
        if(TextUtil.isEmpty(remark)) {
            remark = "";
            content.setHint("暂无招募要求!");
        }
        content.setText(remark);
        setChoice(type);
        setFilmSource();
    }

    /**
     * Single handler for all eight bound buttons, dispatched on view id. The mode rows and toggles
     * only update working state and redraw; nothing is sent until save.
     */
    @OnClick({ R.id.none, R.id.all, R.id.back, R.id.addSource, R.id.save , R.id.modify, R.id.addFilm, R.id.apply }) void click(View view) {
        switch (view.getId()) {
            case R.id.back:
               goBack();
                break;
            case R.id.none: //不招募
                type = NO_APPLY;
                setChoice(type);
                break;
            case R.id.all: //每位配音需申请
                type = OTHER_APPLY;
                setChoice(type);
                break;
            // The apply row selects OTHER_XIU, which setChoice marks on choice1.
            case R.id.apply:
                type = OTHER_XIU;
                setChoice(type);
                break;
            case R.id.addFilm: //是否招募影视原声
                // Each tap flips one toggle, and setFilmSource then redraws both buttons.
                isChoiceFilm = !isChoiceFilm;
                setFilmSource();
                break;
            case R.id.addSource: //是否招募原创

                isChoiceSource = !isChoiceSource;
                setFilmSource();
                break;
            case R.id.save: //保存
                // Unchanged means the mode, the trimmed content text and both toggles match their
                // launch values; the screen then just closes with no result set, otherwise
                // toSavaOther posts. String.valueOf turns each boolean into "true" or "false", so
                // these checks are plain boolean equality. Because of trim, spaces added only at
                // the ends of the text count as no change.
                if(newType == type && remark.equals(content.getText().toString().trim()) && String.valueOf(isChoiceSource).equals(String.valueOf(isSource)) && String.valueOf(isChoiceFilm).equals(String.valueOf(isFilm))) {
                    finish();
                }else{
                    toSavaOther();
                }
                break;
            case R.id.modify: //修改要求
                // A fresh dialog is built on every tap and seeded with the current trimmed text;
                // the old reference is simply replaced.
                if (societyZhaomuDialog != null) {
                    societyZhaomuDialog = null;
                }
                societyZhaomuDialog = new SocietyZhaomuDialog(this, content.getText().toString().trim());
                // The dialog hands back the edited text, and only the content view changes. The
                // edit therefore stays unsaved until save compares it with remark.
                societyZhaomuDialog.setListener(new SocietyZhaomuDialog.DeleteTopicListener() {
                    @Override public void toMidify(String mContent) {
                        content.setText(mContent.trim());
                        societyZhaomuDialog.dismiss();
                        hideInputKeyBroad();
                    }
                });
                societyZhaomuDialog.show();

                break;

            default:
                break;
        }
    }

    /**
     * Shared by the back button and the system back key. It uses the same unchanged test as save,
     * but when anything differs it asks before discarding instead of saving.
     */
    private void goBack(){
        if(newType == type && remark.equals(content.getText().toString().trim()) && String.valueOf(isChoiceSource).equals(String.valueOf(isSource)) && String.valueOf(isChoiceFilm).equals(String.valueOf(isFilm))) {
            finish();
        }else{
            // Cancel only closes the dialog and keeps the screen; confirm closes it and finishes
            // without a result, dropping the edits.
            DialogUtil.showMyDialog3(SocietySettingActivity.this, "删除提示", "您确定要放弃当前设置吗？", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogUtil.dismiss();
                }
            }, "确定", new DialogUtil.OnConfirmListener() {

                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Builds the save request from the working state and posts it; the screen closes only when the
     * server reports success.
     */
    private void toSavaOther(){
        String types = "";
        // Encodes the toggles as a list of codes, film as 1 and source as 2: both on gives "1,2",
        // only source gives "2", and neither gives an empty string.
        if(isChoiceFilm && isChoiceSource){
             types = "1,2";
        }else if(isChoiceFilm){
            types = "1";
        }else if(isChoiceSource){
            types = "2";
        }
        // The requirement text is trimmed and percent-encoded with Uri.encode before it goes into
        // the parameters.
        SocietySettingParam societySettingParam = new SocietySettingParam(unionId,type, Uri.encode(content.getText().toString().trim()),types);
        HttpHelper.exePost(this, HttpConfig.POST_UNION_JOIN_CONFIG, societySettingParam, new ProgressHandler(SocietySettingActivity.this, true) {
            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try{
                    ApiModel api = Json.get().toObject(response.toString(), ApiModel.class);
                    // A null model or a response whose isSuccess is false leaves the screen open
                    // with the edits in place; parsing errors are only printed.
                    if(api != null && api.isSuccess()){
                        toast("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("isChanged",true);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Failure handling is left to ProgressHandler, and the screen stays open.
            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Both buttons are reset to the unselected look first, so a toggle switched off loses its
     * highlight; each selected one then gets white text and the filled background.
     */
    private void setFilmSource(){
        addFilm.setTextColor(Color.parseColor("#ff7561"));
        addSource.setTextColor(Color.parseColor("#ff7561"));
        addFilm.setBackgroundResource(R.drawable.society_add_source_bg);
        addSource.setBackgroundResource(R.drawable.society_add_source_bg);
        if(isChoiceFilm){
            addFilm.setTextColor(Color.parseColor("#ffffff"));
            addFilm.setBackgroundResource(R.drawable.society_add_film_bg);
        }

        if(isChoiceSource){
            addSource.setTextColor(Color.parseColor("#ffffff"));
            addSource.setBackgroundResource(R.drawable.society_add_film_bg);
        }
    }

    /**
     * Clears all three marks, then sets one: OTHER_XIU marks choice1, OTHER_APPLY marks choice,
     * and every other value, NO_APPLY and EVERY_APPLY included, marks choice2.
     */
    private void setChoice(int type) {
        choice.setImageResource(R.drawable.icon_society_choice_no);
        choice1.setImageResource(R.drawable.icon_society_choice_no);
        choice2.setImageResource(R.drawable.icon_society_choice_no);
        if(type == OTHER_XIU){
            choice1.setImageResource(R.drawable.icon_society_choice);
        }else if(type == OTHER_APPLY){
            choice.setImageResource(R.drawable.icon_society_choice);
        }else{
            choice2.setImageResource(R.drawable.icon_society_choice);
        }



    }

    /**
     * Routes the system back key through goBack, so it gets the same unsaved-changes prompt as the
     * back button.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
}
