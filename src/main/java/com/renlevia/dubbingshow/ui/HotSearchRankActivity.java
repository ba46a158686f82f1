/*
 * Shows a list of hot-search keywords and returns the user's choice to the activity that started
 * it. onCreate looks up the title bar and pull list, then initView gives PullListBar the URL and a
 * parse callback. That callback fills the adapter's list and rebuilds datas with the first five
 * keywords. A row click returns the keyword plus datas; either back path returns datas only once a
 * response has been parsed.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.HotSearchRankAdapter;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchRankActivity extends BaseActivity {

    private TitleBar titleBar;

    private PullListBar pullListBar;
    private HotSearchRankAdapter adapter;
    private ArrayList<String> datas;// 热搜榜前5个关键字，回传用来展现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotsearch_rank);
        // Views must be looked up first, because initView calls methods on titleBar and
        // pullListBar straight away.
        findViewById();
        initView();

    }

    private void initView() {
        titleBar.setTitle("实时热搜榜");
        // 初始化是0,50
        String order = "&skip=0&limit=50";
        // skip=0 and limit=50 are appended to the endpoint, so the one request asks for at most 50
        // keywords.
        String request_url = HttpConfig.GET_HOT_WORDS + order;
        String md5 = "0|50";
        adapter = new HotSearchRankAdapter(HotSearchRankActivity.this);
        pullListBar.setNeedPage(false);
        pullListBar.initView(request_url, md5, 0, 1, adapter, null,
                new OnParseListener() {
                    @Override
                    public <T> List<T> onParse(JSONObject response, int page) {
                        List<String> hotlist = new ArrayList<String>();
                        try {
                            JSONArray data = response.getJSONArray("data");
                            hotlist = new ArrayList<>();
                            // datas is rebuilt on every parse, so it holds the newest top five;
                            // before the first response it is still null.
                            datas = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                hotlist.add(data.getString(i));
                                // Only indexes 0 to 4 are copied: 3 keywords give a datas of 3,
                                // and 50 give 5.
                                if (i < 5) {
                                    datas.add(data.getString(i));
                                }
                            }

                        } catch (JSONException e) {
                            // On a JSON error the list built so far is returned: empty if "data"
                            // is missing, partial if an element fails.
                            e.printStackTrace();
                        }

                        return (List<T>)hotlist;
                    }
                });
        pullListBar.getPullToRefreshListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // The keyword is read from the adapter's list by row id, and datas goes
                        // back with it.
                        String keyword = adapter.mList.get((int)id);
                        Intent intent = new Intent();
                        intent.putExtra("keyword", keyword);
                        intent.putStringArrayListExtra("newdata", datas);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        pullListBar.getPullToRefreshListView().setOnScrollListener(null);
        titleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setData();

            }
        });

    }

    private void findViewById() {
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        pullListBar = (PullListBar)findViewById(R.id.pullListBar);
    }

    @Override
    public void onBackPressed() {
        setData();
    }

    /**
     * Shared by the back key and the title-bar back button; with datas still null no result is
     * set, so the caller gets the default RESULT_CANCELED.
     */
    private void setData() {
        if (datas!=null) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("newdata", datas);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
