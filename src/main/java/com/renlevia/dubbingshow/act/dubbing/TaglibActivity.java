/*
 * Lets the user choose up to two channel tags and returns them to the caller. Preselected tags
 * arrive as the "item" and "item1" extras and sit in addList, shown in the upper tag layout, while
 * search results fill mList and the lower layout. Typing or the search button sets keyword and
 * calls loadFansData, which queries the server; tapping a result adds it, tapping a selected tag
 * removes it, and the lower layout's creatTag callback registers a new tag on the server through
 * creatNewTag. The complete button sends the selection back with RESULT_OK.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.CreateTagParam;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述: 标签库页面Activity
 */
public class TaglibActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.clear_icon)
    ImageView clearIcon;
    @Bind(R.id.btn_search)
    TextView btnSearch;
    @Bind(R.id.dynamic_tag_check)
    DynamicTagFlowLayout dynamicTagCheck;
    @Bind(R.id.dynamic_tag_hot)
    DynamicTagFlowLayout dynamicTagHot;
    @Bind(R.id.complete)
    TextView complete;

    private CharSequence temp; //监听的内容
    private String keyword = "";  //搜索关键字
    /**
     * Tags currently shown in the lower layout; replaced on each successful search or tag
     * creation.
     */
    private List<TagSearchItem> mList = new ArrayList<TagSearchItem>();
    /**
     * Selected tags in the order chosen; the add paths stop at two, and its first two entries
     * become the result extras.
     */
    private List<TagSearchItem> addList = new ArrayList<TagSearchItem>();

    /**
     * Wall-clock time in milliseconds of the last search started from typing; starting at 0 lets
     * the first edit search at once.
     */
    private long mTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tag_lib);
        // Binding must come before initData and initView, which use the bound views; the first
        // loadFansData runs with an empty keyword, so validation is skipped and the encoded empty
        // string is sent.
        ButterKnife.bind(this);

        initData();
        initView();
        setListener();
        loadFansData();
    }

    private void initData() {
        if (getIntent().getSerializableExtra("item") != null) {
            addList.add((TagSearchItem) getIntent().getSerializableExtra("item"));
        }
        if (getIntent().getSerializableExtra("item1") != null) {
            addList.add((TagSearchItem) getIntent().getSerializableExtra("item1"));
        }
        // The upper layout is made visible only when at least one preselected tag arrived;
        // otherwise it keeps its layout state.
        if (addList.size() > 0) {
            dynamicTagCheck.setVisibility(View.VISIBLE);
            dynamicTagCheck.setTags(addList, 2);
        }
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through complete needs at least one selected tag; the back button
                // instead finishes without setting a result.
                if (addList.size() == 0) {
                    toast("至少选择一个标签");
                } else {
                    Intent data = new Intent();
                    if (addList.size() > 0) {
                        // Each returned tag has its img_url overwritten with "-3" before it is put
                        // into the intent.
                        addList.get(0).setImg_url("-3");
                        data.putExtra("tag", addList.get(0));
                    }
                    if (1 < addList.size()) {
                        addList.get(1).setImg_url("-3");
                        data.putExtra("tag1", addList.get(1));
                    }
                    // The first selected tag goes back as "tag" and the second,
                    // if any, as "tag1", mirroring the "item"/"item1" extras read in initData.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        dynamicTagHot.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {

            }

            @Override
            public void clickTag(TagSearchItem item) {
                // A tap on the tag already held as the only selection is rejected by comparing
                // codes; with two selected the tap only shows a limit message, and in both
                // non-duplicate cases the upper layout is redrawn.
                if (1 == addList.size() && addList.get(0).getCode().equals(item.getCode())) {
                    toast("不能重复添加该标签哦~");
                } else {
                    if (2 <= addList.size()) {
                        toast("最多添加2个标签哦~");
                    } else {
                        addList.add(item);
                    }
                    if (addList.size() > 0) {
                        dynamicTagCheck.setVisibility(View.VISIBLE);
                        dynamicTagCheck.setTags(addList, 2);
                    }
                }
            }

            @Override
            public void creatTag(TagSearchItem item) {
                creatNewTag(item);
            }
        });
        dynamicTagCheck.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {

            }

            @Override
            public void clickTag(TagSearchItem item) {
                // Removal uses the list's equals lookup for the tapped item; once the list is
                // empty the upper layout is hidden rather than redrawn with no tags.
                addList.remove(item);
                if (addList.size() == 0) {
                    dynamicTagCheck.setVisibility(View.GONE);
                } else {
                    dynamicTagCheck.setTags(addList, 2);
                }
            }

            @Override
            public void creatTag(TagSearchItem item) {

            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also resets keyword so the following loadFansData searches
                // with an empty keyword; setText fires textWatcher too, whose throttle may start a
                // search of its own.
                editText.setText("");
                keyword = "";
                clearIcon.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                loadFansData();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keyword is overwritten even when the input is blank, but only a non-blank
                // trimmed query starts a search and closes the keyboard.
                keyword = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    loadFansData();
                    hideSoftKeyBoard();
                }
            }
        });
    }

    /**
     * The tag name is URL-encoded before posting. On success the server's data becomes the item's
     * code; the item joins the selection only while fewer than two tags are chosen, yet the upper
     * layout is made visible either way, and the lower layout is replaced by a new list holding
     * just this item.
     */
    private void creatNewTag(final TagSearchItem item) {
        CreateTagParam mCreateTagParam = new CreateTagParam(Uri.encode(item.getName()));
        HttpHelper.exePostUrl(this, "Api/Film/CreateChannel", mCreateTagParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (model.data != null && !TextUtil.isEmpty(String.valueOf(model.data))) {
                        String mString = String.valueOf(model.data);
                        // A numeric data value can print like "42.0" or in scientific notation; it is
                        // written out in plain digits, so "42" is the tag code. For a text value,
                        // replace drops every ".0" in the string, not only a trailing one.
                        if (model.data instanceof Number) {
                            mString = new BigDecimal(mString).stripTrailingZeros().toPlainString();
                        } else if (mString.contains(".0")) {
                            mString = mString.replace(".0", "");
                        }
                        item.setCode(mString);
                        dynamicTagCheck.setVisibility(View.VISIBLE);
                        if(addList.size()<2)
                        {
                            addList.add(item);
                            dynamicTagCheck.setTags(addList, 2);
                        }
                        mList = new ArrayList<TagSearchItem>();
                        mList.add(item);
                        dynamicTagHot.setTags(mList, 0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //搜索标签
    private void loadFansData() {

        // A non-empty keyword must pass isValidNickname4 or the search is abandoned with a
        // message; an empty keyword skips the check and is sent as is.
        if (!TextUtil.isEmpty(keyword) && !CommonUtils.isValidNickname4(keyword)) {
            toast("标签搜索只支持中英文、数字");
            return;
        }
        TagSearchParam fansParam = new TagSearchParam(1, Uri.encode(keyword));
        HttpHelper.exeGet(this, "Api/Film/SearchChannel", fansParam, new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                TagSearchModel myTagSearchModel = Json.get().toObject(response.toString(), TagSearchModel.class);
                if (myTagSearchModel != null) {
                    logd(myTagSearchModel.toString());
                }
                // Nothing changes when the model is null or hasResult is false, so the previous
                // tags stay on screen.
                if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
                    List<TagSearchItem> items = myTagSearchModel.data;
                    mList.clear();
                    // With no items, a single TagSearchItem whose only field set is the keyword as
                    // its name is shown instead, with layout mode 1 rather than the 0 used for
                    // real results.
                    if (items != null && items.size() > 0) {
                        mList.addAll(items);
                        dynamicTagHot.setTags(items, 0);
                    } else {
                        TagSearchItem item = new TagSearchItem();
                        item.setName(keyword);
                        mList.add(item);
                        dynamicTagHot.setTags(mList, 1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void hideSoftKeyBoard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the edit text's window token, passing no flags.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void initView() {
        // Both controls start hidden and are revealed by textWatcher once text appears.
        clearIcon.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Created as a field initializer, so it already exists when initView registers it during
     * onCreate.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;//监听前的文本
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text hides only the clear icon; the search button keeps its state, so only
            // initView and the clear icon handler hide it.
            if (s.length() == 0) {
                //如果文本框输入框为空
                clearIcon.setVisibility(View.GONE);
            } else {
                //如果文本框输入框不为空
                clearIcon.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //监听后的文本
            if (s.length() == 0) {
                //如果文本框输入框为空
                clearIcon.setVisibility(View.GONE);
            } else {
                //如果文本框输入框不为空
                clearIcon.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
            }

            // A search starts only if more than 500 ms passed since the last one started here.
            // Example: a search at t=1000 sets mTime to 1000; an edit at t=1300 fails 1000 < 800
            // and is dropped with no later retry, while one at t=1600 passes 1000 < 1100 and
            // searches the whole current text.
            if (mTime < System.currentTimeMillis() - 500) {
                mTime = System.currentTimeMillis();
                keyword = editText.getText().toString().trim();
                loadFansData();
            }
        }
    };
}
