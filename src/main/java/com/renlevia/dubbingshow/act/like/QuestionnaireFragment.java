/*
 * Shows a preference questionnaire with nine voice checkboxes and six material checkboxes. It
 * keeps the submit button enabled only while at least one box in each group is checked. On submit
 * it joins the checked labels of each group with commas and URL-encodes both lists. It posts them
 * with the device token and, on a successful reply, asks the host GuessLikeActivity to reload its
 * data. Views are bound in onCreateView, listeners attached in onViewCreated, and bindings
 * released in onDestroyView.
 */
package com.renlevia.dubbingshow.act.like;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.like.QuestionFavoriteParam;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description:调问卷
 */
public class QuestionnaireFragment extends BaseFragment {
    @Bind(R.id.cb_eight)
    CheckBox cbEight;
    @Bind(R.id.cb_five)
    CheckBox cbFive;
    @Bind(R.id.cb_four)
    CheckBox cbFour;
    @Bind(R.id.cb_material_five)
    CheckBox cbMaterialFive;
    @Bind(R.id.cb_material_four)
    CheckBox cbMaterialFour;
    @Bind(R.id.cb_material_one)
    CheckBox cbMaterialOne;
    @Bind(R.id.cb_material_six)
    CheckBox cbMaterialSix;
    @Bind(R.id.cb_material_third)
    CheckBox cbMaterialThird;
    @Bind(R.id.cb_material_two)
    CheckBox cbMaterialTwo;
    @Bind(R.id.cb_nine)
    CheckBox cbNine;
    @Bind(R.id.cb_one)
    CheckBox cbOne;
    @Bind(R.id.cb_seven)
    CheckBox cbSeven;
    @Bind(R.id.cb_six)
    CheckBox cbSix;
    @Bind(R.id.cb_third)
    CheckBox cbThird;
    @Bind(R.id.cb_two)
    CheckBox cbTwo;
    @Bind(R.id.submit_question)
    TextView submitQuestion;


    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static QuestionnaireFragment newInstance() {
        QuestionnaireFragment questionnaireFragment = new QuestionnaireFragment();
        return questionnaireFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes have no parent
        // layout to apply to.
        View view = inflater.inflate(R.layout.fragment_questionnaire_like, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife.bind in onCreateView, so the checkbox fields are set by now.
        setListener();
    }

    /**
     * All fifteen boxes share one listener, so any toggle re-evaluates both groups.
     */
    private void setListener() {
        cbOne.setOnCheckedChangeListener(checkedChangeListener);
        cbTwo.setOnCheckedChangeListener(checkedChangeListener);
        cbThird.setOnCheckedChangeListener(checkedChangeListener);
        cbFour.setOnCheckedChangeListener(checkedChangeListener);
        cbFive.setOnCheckedChangeListener(checkedChangeListener);
        cbSix.setOnCheckedChangeListener(checkedChangeListener);
        cbSeven.setOnCheckedChangeListener(checkedChangeListener);
        cbEight.setOnCheckedChangeListener(checkedChangeListener);
        cbNine.setOnCheckedChangeListener(checkedChangeListener);
        cbMaterialOne.setOnCheckedChangeListener(checkedChangeListener);
        cbMaterialTwo.setOnCheckedChangeListener(checkedChangeListener);
        cbMaterialThird.setOnCheckedChangeListener(checkedChangeListener);
        cbMaterialFour.setOnCheckedChangeListener(checkedChangeListener);
        cbMaterialFive.setOnCheckedChangeListener(checkedChangeListener);
        cbMaterialSix.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Field initializer runs at construction, so the listener exists before setListener hands it
     * out.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            checkDataRight();
        }
    };

    /**
     * Recomputed in full on every toggle, and the button's state before the first toggle comes
     * from the layout. For example, checking only cbOne gives a non-empty voice list and an empty
     * style list, so the button is disabled.
     */
    private void checkDataRight() {
        if (!TextUtils.isEmpty(getVoicesTypes()) && !TextUtils.isEmpty(getStyleTypes())) {
            submitQuestion.setEnabled(true);
        } else {
            submitQuestion.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.submit_question})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.submit_question:
                // Rechecks both groups even though the button should be disabled, and names the
                // empty group in a toast.
                String voicesTypes = getVoicesTypes();
                if (TextUtils.isEmpty(voicesTypes)) {
                    toast("选一个声线类型~");
                    return;
                }
                String styleTypes = getStyleTypes();
                if (TextUtils.isEmpty(styleTypes)) {
                    toast("选一个喜欢的素材类型~");
                    return;
                }
                submitQuestionResult(voicesTypes, styleTypes);
                break;
        }
    }

    /**
     * Order follows cbOne to cbNine, not click order. For example, if only cbTwo labelled "B" and
     * cbFour labelled "D" are checked, the builder holds "B,D," and the result is "B,D".
     */
    private String getVoicesTypes() {
        StringBuilder builder = new StringBuilder();
        builder.append(getVoiceTypeByCheckBox(cbOne)).append(getVoiceTypeByCheckBox(cbTwo))
                .append(getVoiceTypeByCheckBox(cbThird)).append(getVoiceTypeByCheckBox(cbFour))
                .append(getVoiceTypeByCheckBox(cbFive)).append(getVoiceTypeByCheckBox(cbSix))
                .append(getVoiceTypeByCheckBox(cbSeven)).append(getVoiceTypeByCheckBox(cbEight))
                .append(getVoiceTypeByCheckBox(cbNine));
        // Cutting the last character removes the trailing comma; when nothing is checked the empty
        // string is returned unchanged.
        return TextUtils.isEmpty(builder.toString()) ? builder.toString() : builder.toString().substring(0, builder.length() - 1);
    }

    private String getStyleTypes() {
        StringBuilder builder = new StringBuilder();
        // Reuses the voice helper, since it only reads the label and checked state.
        builder.append(getVoiceTypeByCheckBox(cbMaterialOne)).append(getVoiceTypeByCheckBox(cbMaterialTwo))
                .append(getVoiceTypeByCheckBox(cbMaterialThird)).append(getVoiceTypeByCheckBox(cbMaterialFour))
                .append(getVoiceTypeByCheckBox(cbMaterialFive)).append(getVoiceTypeByCheckBox(cbMaterialSix));
        return TextUtils.isEmpty(builder.toString()) ? builder.toString() : builder.toString().substring(0, builder.length() - 1);
    }

    /**
     * Returns the label followed by a comma when checked, else an empty string.
     */
    private String getVoiceTypeByCheckBox(CheckBox checkBox) {
        String type = "";
        if (checkBox.isChecked()) {
            type = checkBox.getText().toString() + ",";
        }
        return type;
    }


    private void submitQuestionResult(String voicesTypes, String styleTypes) {
        // The single-argument URLEncoder.encode uses the platform default charset and turns each
        // comma into %2C, so "B,D" is sent as "B%2CD".
        QuestionFavoriteParam favoriteParam = new QuestionFavoriteParam(AppSdk.getDevicetoken(), URLEncoder.encode(voicesTypes), URLEncoder.encode(styleTypes));
        HttpHelper.exePostUrl(getActivity(), favoriteParam,new ProgressHandler(getActivity(), true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The raw JSON reply is parsed into ApiModel and also shown verbatim in a toast.
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                toast(response.toString());
                // The null check skips the reload once the fragment is detached, and the cast
                // requires the host to be a GuessLikeActivity.
                if(apiModel.isSuccess() && getActivity() != null) {
                    ((GuessLikeActivity) getActivity()).loadDataStart();//问卷调查完成，重新加载一级页面数据
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only delegates to ProgressHandler, with no fragment-specific error handling.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
