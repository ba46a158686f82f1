/*
 * Tag picking screen: it loads hot tags from the server and shows them in a flow layout, with an
 * extra custom-tag entry at the end, and the user may pick at most two. Tapping a tag toggles it
 * in addList and marks it by setting its img_url to "-3". Tapping the custom entry opens
 * TaglibActivity with the current picks. When TaglibActivity returns, its picks replace addList
 * and are moved to the front of the displayed list. The tap handler, the network callback and
 * onActivityResult all share mList and addList.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.squareup.picasso.Picasso;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TextActivity extends BaseActivity {
    @Bind(R.id.dynamic_tag_hot)
    DynamicTagFlowLayout dynamicTagHot;
    /**
     * Every tag shown, in display order; after a load it ends with the custom entry whose code is
     * "-2".
     */
    private List<TagSearchItem> mList = new ArrayList<>();
    /**
     * Tags currently picked, at most two: the tap handler caps it and onActivityResult adds no
     * more than two.
     */
    private List<TagSearchItem> addList = new ArrayList<>();
    private static int REQUEST_MANAGE = 0x1031;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text);
        ButterKnife.bind(this);
        // The image height is a third of the screen width, so a width of 1080 px gives 360 px; img
        // is already bound here because ButterKnife.bind ran on the line above.
        img.getLayoutParams().height = Config.screen_width / 3;
        Picasso.with(this).load("http://img5.media.example/201804281915f2e4661b2a8ae2fa.jpg")
                .placeholder(R.drawable.fail_load_img_bg).error(R.drawable.fail_load_img_bg).into(img);
        dynamicTagHot.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {}

            @Override
            public void clickTag(TagSearchItem item) {
                // The custom entry passes the current picks as "item" and "item1", sending only as
                // many as addList holds.
                if (item.getCode().equals("-2")) {
                    Intent intent=new Intent(TextActivity.this,TaglibActivity.class);
                    if (addList.size() > 0) {
                        intent.putExtra("item", (Serializable) addList.get(0));
                    }
                    if (1 < addList.size()) {
                        intent.putExtra("item1", (Serializable) addList.get(1));
                    }
                    startActivityForResult(intent, REQUEST_MANAGE);
                } else {
                    // "-3" marks a picked tag: the tap clears the marker, redraws, then removes
                    // the first addList entry with the same name and code, which unpicks it.
                    if (item.getImg_url().equals("-3")) {
                        item.setImg_url("");
                        dynamicTagHot.setTags(mList, 0);
                        if (addList.size() > 0) {
                            for (int o = 0; o < addList.size(); o++) {
                                if (item.getName().equals(addList.get(o).getName()) && item.getCode().equals(addList.get(o).getCode())) {
                                    addList.remove(addList.get(o));
                                    break;
                                }
                            }
                        }
                    } else {
                        // With two picks already made, a third tap only shows a toast and changes
                        // nothing.
                        if (addList.size() == 2) {
                            toast("最多添加2个标签哦~");
                        } else {
                            // The marker is set before setTags, so the redraw receives the updated
                            // item.
                            item.setImg_url("-3");
                            addList.add(item);
                            dynamicTagHot.setTags(mList, 0);
                        }
                    }
                }
            }

            @Override
            public void creatTag(TagSearchItem item) {

            }
        });
        loadFansData();
    }

    @Bind(R.id.img)
    ImageView img;
    private void loadFansData() {
        HttpHelper.exeGet(this, "Api/Film/GetHotChannels", new TagSearchParam(), new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                TagSearchModel myTagSearchModel = Json.get().toObject(
                        response.toString(), TagSearchModel.class);
                if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
                    List<TagSearchItem> item = myTagSearchModel.data;
                    // Clearing first keeps repeated loads from stacking duplicate tags.
                    if (mList != null && mList.size() > 0) {
                        mList.clear();
                    }
                    // On an empty result the list stays cleared and setTags is not called, so the
                    // layout is not refreshed.
                    if (item != null && item.size() > 0) {
                        mList.addAll(item);
                        TagSearchItem customItem = new TagSearchItem();
                        customItem.setName("自定义标签");
                        customItem.setCode("-2");
                        mList.add(customItem);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code or without RESULT_OK go straight to super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MANAGE) {
            if (data == null)
                return;
            // The returned "tag" and "tag1" extras replace the previous picks.
            addList.clear();
            if (data.getSerializableExtra("tag") != null) {
                addList.add((TagSearchItem) data.getSerializableExtra("tag"));
            }
            if (data.getSerializableExtra("tag1") != null) {
                addList.add((TagSearchItem) data.getSerializableExtra("tag1"));
            }
            if (addList.size() > 0) {
                // All markers are cleared first; the returned picks themselves are not marked
                // here.
                for (int i = 0; i < mList.size(); i++)
                    mList.get(i).setImg_url("");
                boolean isHas = false;
                // Each pick is moved to the front, or inserted there if its code is not in the
                // list. For example, mList [A,B,C,custom] with picks [C,X] becomes [C,A,B,custom]
                // and then [X,C,A,B,custom], so the second pick ends up first.
                for (int o = 0; o < mList.size(); o++) {
                    if (addList.get(0).getCode().equals(mList.get(o).getCode())) {
                        isHas = true;
                        mList.remove(mList.get(o));
                        mList.add(0, addList.get(0));
                        break;
                    }
                }
                if (!isHas)
                    mList.add(0, addList.get(0));//无重复
                if (1 < addList.size()) {
                    boolean isHas1 = false;
                    for (int o = 0; o < mList.size(); o++) {
                        if (addList.get(1).getCode().equals(mList.get(o).getCode())) {
                            isHas1 = true;
                            mList.remove(mList.get(o));
                            mList.add(0, addList.get(1));
                            break;
                        }
                    }
                    if (!isHas1)
                        mList.add(0, addList.get(1));//无重复
                }

                dynamicTagHot.setTags(mList, 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
