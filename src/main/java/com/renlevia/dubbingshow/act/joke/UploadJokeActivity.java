/*
 * Lets the user write a short two-role dialogue and post it. The screen starts with six rows
 * alternating between role A and role B, each capped at thirty characters, and more rows can be
 * added up to ten. Tapping a row's label flips its role, and two radio groups pick a gender per
 * role. On upload, the non-empty rows go into a PostStoryParam that is posted. On success the
 * returned data opens in JokesActivity for preview, and an upload or save result from there is
 * passed back to this screen's caller before it closes.
 */
package com.renlevia.dubbingshow.act.joke;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.CustomInputFilter;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.joke.PostStoryModel;
import com.evsavio.appsdk.modle.joke.PostStoryParam;

import java.util.ArrayList;
import java.util.List;

public class UploadJokeActivity extends BaseActivity {

    public static final int DEFALUT_COUNT = 6;
    public static final int MAX_CONTENT_COUNT = 30;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.upload)
    TextView upload;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.roleA)
    RadioGroup roleA;
    @Bind(R.id.roleB)
    RadioGroup roleB;
    @Bind(R.id.content_container)
    LinearLayout contentContainer;
    @Bind(R.id.add_one)
    ImageView addOne;
    @Bind(R.id.sv_container)
    ScrollView svContainer;

    /**
     * Kept equal to the number of rows in contentContainer. Only addOneContent increments it and
     * nothing removes rows, so it stays between 6 and 10.
     */
    private int currentContentSize = DEFALUT_COUNT;
    private int eventId;
    private String eventTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadjoke);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        eventTitle = getIntent().getStringExtra("eventTitle");
        // eventId defaults to 0 and eventTitle to null when absent. Both are only forwarded to
        // JokesActivity after a successful upload.
        eventId = getIntent().getIntExtra("eventId", 0);
    }

    private void initView() {
        // Both roles start on the male button, which doUpload maps to gender 1.
        roleA.check(R.id.rbmale_A);
        roleB.check(R.id.rbmale_B);

        for (int i = 0; i < DEFALUT_COUNT; i++) {
            View view = getLayoutInflater().inflate(R.layout.addjoke_item, null);
            setView(view, i, null);
            contentContainer.addView(view);
        }
    }

    /**
     * With no previousContent the label alternates by count: even gives role A and odd gives role
     * B, so the six initial rows read A, B, A, B, A, B. Otherwise the label is the opposite of
     * previousContent. Labels only ever hold the two role strings, so added rows always follow
     * that path and count is not consulted for them.
     */
    private void setView(final View view, int count, String previousContent) {
        final TextView role_type = (TextView) view.findViewById(R.id.role_type);
        EditText role_content = (EditText) view.findViewById(R.id.role_content);

        if (TextUtil.isEmpty(previousContent)) {
            role_type.setText(count % 2 == 0 ? "角色A" : "角色B");
        } else {
            role_type.setText(previousContent.equals("角色A") ? "角色B" : "角色A");
        }

        role_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                role_type.setText(role_type.getText().toString().equals("角色A") ? "角色B"
                        : "角色A");
            }
        });

        // The filter reports a full row through isFull, which shows a toast stating the
        // thirty-character limit; isValid does nothing here.
        InputFilter[] inputFilters = {new CustomInputFilter(MAX_CONTENT_COUNT, new CustomInputFilter
                .onFullListener() {
            @Override
            public void isFull() {
                Toast.makeText(UploadJokeActivity.this, "单行台词不能超过30个字符", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void isValid() {

            }
        })};

        role_content.setFilters(inputFilters);
    }

    /**
     * Stops at the first row with any text, untrimmed, so a row of only spaces still asks for
     * confirmation. Only the dialog's confirm callback finishes the activity. If every row is
     * empty, it finishes at once.
     */
    private void handleBack() {
        hideInputKeyBroad();
        int count = contentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            EditText role_content = (EditText) contentContainer.getChildAt(i).findViewById(R.id.role_content);
            String content = role_content.getText().toString();
            if (!TextUtil.isEmpty(content)) {
                DialogUtil.showMyDialog(UploadJokeActivity.this, "", "您确定要退出编辑吗？退出后将不再保存已编辑的内容。", "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
                // Returning here shows the dialog once and keeps finish() below from running while
                // the dialog is open.
                return;
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick({R.id.back, R.id.upload, R.id.add_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                handleBack();
                break;
            case R.id.upload:
                doUpload();
                break;
            case R.id.add_one:
                addOneContent();
                break;
            default:
                break;
        }
    }

    private void addOneContent() {
        // Adds rows while the count is at most 9. Adding at 9 brings it to 10 and hides the add
        // button, so the ten-row toast only shows for a click after that. The container always
        // holds the initial rows, so the last child exists.
        if (currentContentSize <= 9) {
            View view = getLayoutInflater().inflate(R.layout.addjoke_item, null);
            String previousContent = ((TextView) contentContainer.getChildAt(contentContainer.getChildCount() - 1).findViewById(R.id.role_type)).getText().toString();
            setView(view, currentContentSize, previousContent);
            currentContentSize++;
            contentContainer.addView(view);
            if (currentContentSize == 10) {
                addOne.setVisibility(View.GONE);
            }
            // Posted so the scroll runs after the new row is laid out, letting FOCUS_DOWN reach
            // it.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    svContainer.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            DubbingToast.create().showMsg(this, "最多只能添加十行");
        }
    }


    private synchronized void doUpload() {

        // Role ids come from stored values under roleA_default_id and roleB_default_id, read as
        // long with 0 when absent, then narrowed to int.
        PostStoryParam postStoryParam = new PostStoryParam((int) AppSdk.getInstance()
                .getDataKeeper().get("roleA_default_id", 0L), (int) AppSdk.getInstance().getDataKeeper().get("roleB_default_id", 0L));
        int count = contentContainer.getChildCount();
        List<PostStoryParam.ContentWrapper> contentList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = contentContainer.getChildAt(i);
            TextView role_type = (TextView) view.findViewById(R.id.role_type);
            EditText role_content = (EditText) view.findViewById(R.id.role_content);
            String role = role_type.getText().toString().equals("角色A") ? "A" : "B";
            // Trimmed, so a row of only spaces is skipped here even though handleBack counts it as
            // edited.
            String content = role_content.getText().toString().trim();
            if (!TextUtil.isEmpty(content)) {
                int gender;
                // A row's gender follows the radio group of its role: the male button gives 1,
                // anything else 2. For example, with role A male and role B female, an A row
                // carries 1 and a B row carries 2.
                int genderA = roleA.getCheckedRadioButtonId() == R.id.rbmale_A ? 1 : 2;
                int genderB = roleB.getCheckedRadioButtonId() == R.id.rbmale_B ? 1 : 2;
                gender = role.equals("A") ? genderA : genderB;
                PostStoryParam.ContentWrapper contentWrapper = postStoryParam.new ContentWrapper(role, content, gender);
                contentList.add(contentWrapper);
            }
        }
        // If every row is blank, no request is sent.
        if (contentList.size() == 0) {
            DubbingToast.create().showMsg(this, "请输入至少一行台词");
            return;
        }
        postStoryParam.setContentList(contentList);

        HttpHelper.exePost1(this, postStoryParam, new BaseActivity.SampleProgressHandler<PostStoryModel>(PostStoryModel.class, this, true) {
            @Override
            public void onSuccess(final PostStoryModel model) {
                if (model.isSuccess()) {
                    DubbingToast.create().showMsg(UploadJokeActivity.this, "段子上传成功");
                    // Waits 1000 ms after the success toast, then opens JokesActivity with type 1,
                    // the returned data as JSON and the event extras. It is a REQUEST_PREVIEW
                    // request, handled in onActivityResult.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(UploadJokeActivity.this, JokesActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("data", Json.get().toJson(model.data));
                            intent.putExtra("eventId", eventId);
                            intent.putExtra("eventTitle", eventTitle);
                            startActivityForResult(intent, Config.REQUEST_PREVIEW);
                        }
                    }, 1000);
                } else {
                    DubbingToast.create().showMsg(UploadJokeActivity.this, "段子上传失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Only the exact network error message shows a toast; any other error gets no
                // feedback here.
                if (!TextUtil.isEmpty(errorMsg)) {
                    if (errorMsg.equals("网络错误~"))
                        toast(R.string.network_not_good);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes only when the preview reports an upload or save success, passing that code on
        // through setResult. Any other result leaves this screen open with its rows intact.
        if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
            setResult(resultCode);
            finish();
        } else if (resultCode == Config.RESULT_SAVE_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
            setResult(Config.RESULT_SAVE_SUCCESS);
            finish();
        }
    }
}
