/*
 * Shows a paged list of films to choose from and passes a chosen film back to the caller. initView
 * sets up the list's Gson type and state, then initHttp builds the request map and starts the
 * list. Later, the load-more listener rewrites "filmId" in the list's own URL map on each refresh
 * or page. preMinFilmId and minFilmId are shared between initHttp and that listener, so it can
 * tell when a page brought nothing older. A successful result for request 1037 is forwarded with
 * the film's id and image URL, and then this screen closes.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SocietyApplyFilmAdapter;
import com.renlevia.dubbingshow.entity.ListInfo;
import com.renlevia.dubbingshow.entity.NewFilmItem;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.view.QuickListBar;
import com.evsavio.appsdk.http.HttpConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocietyApplyFilmActivity extends BaseActivity{
    private SocietyApplyFilmAdapter myFilmAdapter;
    private Map<String, String> httpMap;
    private ListInfo myFilmInfo;
    /**
     * Smallest film id used for the previous page request; seeing it again means no older films
     * arrived.
     */
    private String preMinFilmId;
    /**
     * Film id cursor sent as "filmId"; "0" asks for the first page.
     */
    private String minFilmId;
    private QuickListBar<NewFilmItem> quickList;
    private View btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_apply_film);
        findViewById();
        initView();
        setListener();
    }

    private void findViewById() {
        btnBack = findViewById(R.id.back);
        quickList = (QuickListBar<NewFilmItem>) findViewById(R.id.swipeList);
    }

    private void initView() {
        httpMap = new HashMap<>();
        // The list parses each response into List<NewFilmItem> through this type; the anonymous
        // subclass keeps the generic type at runtime.
        quickList.setGsonType(new TypeToken<List<NewFilmItem>>() {
        }.getType());
        myFilmInfo = new ListInfo();
        initHttp();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        quickList.setOnLoadingMoreDataListener(new QuickListBar.OnLoadingMoreDataListener() {
            @Override
            public boolean onLoadingMore(Map<String, String> urlMap, ListInfo listInfo, boolean isOnRefreshing) {
                // A refresh resets both cursors to "0" and always loads, so the repeat check below
                // can't block the first page.
                if (isOnRefreshing) {
                    minFilmId = "0";
                    preMinFilmId = "0";
                    urlMap.put("filmId", minFilmId);
                    return true;
                } else {
                    // Paging stops when the smallest id is "0" or equals the cursor already sent.
                    // E.g. items 120, 95 and 130 give 95; if the next page leaves the minimum at
                    // 95, the following call sees preMinFilmId 95 and returns false.
                    minFilmId = getMinFilmId(myFilmAdapter);
                    // 判断是否应该加载更多
                    listInfo.canLoadMore = !(minFilmId.equals("0") || minFilmId.equals(preMinFilmId));
                    urlMap.put("filmId", minFilmId);
                    // Saved after the check so the next page is compared against this cursor.
                    preMinFilmId = minFilmId;
                }
                return listInfo.canLoadMore;
            }
        });
    }

    private void initHttp() {
        httpMap.clear();
        // The first call creates the adapter and starts from "0". Later calls resume from the
        // smallest id shown, but only when the list holds items; otherwise the previous cursor is
        // kept.
        if (myFilmAdapter == null) {
            myFilmAdapter = new SocietyApplyFilmAdapter(this, false, mScreenWidth);
            minFilmId = "0";
            preMinFilmId = minFilmId;
        } else {
            if (myFilmAdapter.getCount() > 0) {
                preMinFilmId = getMinFilmId(myFilmAdapter);
                minFilmId = preMinFilmId;
            }
        }
        httpMap.put("filmId", minFilmId);
        quickList.setNeedPage(false);
        quickList.setListInfo(myFilmInfo);
        quickList.initView(HttpConfig.GET_CHOOSE_MYFILM, httpMap,
                R.string.no_myfilm, myFilmAdapter);
    }

    /**
     * Compares ids as longs, so "95" ranks below "120" although string order would not. The first
     * item seeds the minimum, so the adapter must hold at least one item, and a non-numeric id
     * throws NumberFormatException.
     */
    private String getMinFilmId(SocietyApplyFilmAdapter adapter) {
        String minId = adapter.getItem(0).getFilm_id();
        for (int i = 0; i < adapter.mList.size(); i++) {
            String filmId = adapter.getItem(i).getFilm_id();
            if (Long.parseLong(filmId) < Long.parseLong(minId)) {
                minId = filmId;
            }
        }
        return minId;
    }
    /**
     * Relays a selection only for request 1037 with RESULT_OK, "isSelected" equal to "true" and a
     * film item attached; in every other case this screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1037){
            if(resultCode==RESULT_OK) {
                Intent intent = new Intent();
                if (data.getStringExtra("isSelected").equals("true")) {
                    NewFilmItem newFilmItem=(NewFilmItem)data.getSerializableExtra("newFilmItem");
                    if(newFilmItem!=null){
                        intent.putExtra("filmId", newFilmItem.getFilm_id());
                        intent.putExtra("imgurl", newFilmItem.getImg_url());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }
}
