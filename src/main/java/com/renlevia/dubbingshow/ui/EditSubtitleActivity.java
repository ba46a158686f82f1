/*
 * Lets the user edit the lines of an SRT subtitle file and returns a rewritten copy to the caller.
 * initData parses the file named by the srtPath extra into SRTEditorEntity rows, keeps a Gson
 * snapshot of them and hands that same list object to the adapter. The change check and the save
 * both read that list, not the views. On complete, an unchanged list just finishes, a list with no
 * non-blank line is refused, and otherwise the rows are written to a temp SRT file whose path goes
 * back as the srtFilePath result. The back button and the system back both pass through a confirm
 * dialog before edits are dropped.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SubtitleEditor1Adapter;
import com.renlevia.dubbingshow.entity.SRTEditorEntity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.litesuits.common.utils.InputMethodUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;

public class EditSubtitleActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.subtitleList)
    ListView subtitleList;
    @Bind(R.id.zz)
    View zz;
    @Bind(R.id.titlebar)
    RelativeLayout titlebar;
    private String srtPath;
    private File srtFile;
    private SubtitleEditor1Adapter subtitleEditorAdapter;
    /**
     * Shared with the adapter; compared against originalJson and written out on save.
     */
    List<SRTEditorEntity> srtEditorEntityList;
    /**
     * Gson JSON of the list taken right after parsing; checkNotChanged compares a fresh
     * serialization against it.
     */
    private String originalJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_subtitle);
        InputMethodUtils.showSoftInput(this);
        ButterKnife.setDebug(true);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The srtPath extra has to be present, since new File with a null path throws a
        // NullPointerException.
        srtPath = getIntent().getStringExtra("srtPath");
        srtFile = new File(srtPath);
        srtEditorEntityList = SRTUtil.processSrtFileForEdit(srtFile);
        originalJson = new Gson().toJson(srtEditorEntityList);
        subtitleEditorAdapter = new SubtitleEditor1Adapter(this, srtEditorEntityList, subtitleList);
        subtitleList.setAdapter(subtitleEditorAdapter);

        // Runs after 100 ms so the list has laid out its rows before the first editor is looked
        // up. When no row exists by then, view is null and no editor gets focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EditText view = (EditText) subtitleList.findViewById(R.id.content_editor);
                if (view == null) {
                    zz.setVisibility(View.GONE);
                    return;
                }
                subtitleEditorAdapter.previousEdittext = view;
                view.requestFocus();
                view.onWindowFocusChanged(true);
                view.setBackgroundColor(Color.parseColor("#353a48"));
                view.setSelection(TextUtils.isEmpty(view.getText().toString()) ? 0 : view.getText().toString().length());
                InputMethodUtils.showSoftInput(EditSubtitleActivity.this);
                zz.setVisibility(View.GONE);
            }
        }, 100);

    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick({R.id.back, R.id.complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.complete:
                // An unchanged list finishes without setResult, so the caller gets the default
                // canceled result and no file is written.
                if (checkNotChanged()) {
                    InputMethodUtils.hideSoftInput(this);
                    finish();
                    return;
                }
                if (!checkAtLeastOneItem()) {
                    Toast.makeText(this, "台词不能为空，请输入至少一句台词", Toast.LENGTH_SHORT).show();
                    return;
                }

                InputMethodUtils.hideSoftInput(this);
                // The keyboard is hidden first, so it is already down even if saving fails and the
                // screen stays open.
                File outFile = subListToFile(srtEditorEntityList);
                if (outFile == null) {
                    Toast.makeText(this, "台词保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("srtFilePath", outFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void back() {
        // The activity finishes only inside the OnConfirmListener; until then the edits are kept.
        DialogUtil.showMyDialog(this, "", "真的要放弃本次台词编辑吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                InputMethodUtils.hideSoftInput(EditSubtitleActivity.this);
                finish();
            }
        }
        );
    }

    private boolean checkNotChanged() {
        // Every row's edited flag is cleared before serializing, so that flag alone never makes
        // the JSON differ from the snapshot. The flags stay cleared afterwards.
        for (SRTEditorEntity entity : srtEditorEntityList) {
            entity.setEditted(false);
        }
        return originalJson.equals(new Gson().toJson(srtEditorEntityList));
    }

    // 至少一项不为空
    private boolean checkAtLeastOneItem() {
        for (SRTEditorEntity srtEditorEntity : srtEditorEntityList) {
            // null, empty and whitespace-only contents all count as blank, and an empty list
            // returns false.
            if (TextUtil.isEmpty(srtEditorEntity.getContent()) || TextUtil.isEmpty(srtEditorEntity.getContent().trim())) {
                continue;
            }
            return true;
        }
        return false;
    }

    private File subListToFile(List<SRTEditorEntity> srtEntityExtends) {
        // Always the same path, so each save overwrites the previous temp file. On
        // FileNotFoundException null is returned, since nothing was written.
        File file = new File(Common.TEMP_DIR + "/temp.srt");
        try {
            // Cue numbers advance only for written rows, so skipped rows leave no gaps: three rows
            // with the middle one empty are numbered 0 and 1.
            int subCounter = 0;
            PrintWriter printWriter = new PrintWriter(file); // 创建文件
            for (SRTEditorEntity srtEditorEntity : srtEntityExtends) {
                // Rows are skipped here without trimming, so a whitespace-only line that
                // checkAtLeastOneItem treated as blank is still written.
                if (TextUtil.isEmpty(srtEditorEntity.getContent())) {
                    continue;
                }

                printWriter.println(subCounter++);
                // Start and end times are copied from the entity without conversion.
                printWriter.println(srtEditorEntity.getStarttime() + " --> " + srtEditorEntity.getEndtime());

                StringBuilder sb = new StringBuilder();
                if (!TextUtil.isEmpty(srtEditorEntity.getRole())) {
                    // A role becomes a prefix: role A with content hello gives the line A》hello.
                    sb.append(srtEditorEntity.getRole()).append("》");
                }
                sb.append(TextUtil.isEmpty(srtEditorEntity.getContent()) ? "" : srtEditorEntity.getContent());
                printWriter.println(sb.toString());

                // The blank line closes the cue block before the next one starts.
                printWriter.println();
            }
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /** 把 00:30.50 这样的时间格式转成 00:00:30,500 */
    private String convertTimeFormat(String time) {
        // Worked example: 00:30.50 splits into 00:30 and 50, which gives 00: + 00:30 + , + 50 + 0
        // = 00:00:30,500. Two fraction digits are assumed because one 0 is appended, and an input
        // with no dot has no temp[1].
        String[] temp = time.split("\\.");
        return "00:" + temp[0] + "," + temp[1] + "0";
    }

}
