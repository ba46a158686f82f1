/*
 * Shows material search results in a ListView built in code, reading the keyword from the search
 * box owned by the host SearchActivity2. startSearch trims the keyword, resets paging and the
 * list, then search sends a GET with the encoded keyword and pg; each success appends its results
 * through the adapter and keeps canLoadMore on only when the reply was non-empty. Scrolling to the
 * bottom bumps pg and searches again while canLoadMore is true and nothing is loading. searchSeq
 * ties each reply to the search that sent it, so replies to an older search are dropped.
 */
package com.renlevia.dubbingshow.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.SearchSourceListAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.search.SearchSourceItem;
import com.evsavio.appsdk.modle.search.SearchSourceModel;
import com.evsavio.appsdk.modle.search.SearchSourceParam;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchActivity2 的"素材"页：按搜索框的关键字搜素材，滚到底加载下一页
 */
public class SearchSourceFragment extends BaseFragment {

    private EditText mEditText;
    private ListView listView;
    private SearchSourceListAdapter adapter;
    /**
     * Passed to the adapter at creation; onItemClick reads clicked items from it by position, and
     * startSearch and reset clear it.
     */
    private final List<SearchSourceItem> sourceList = new ArrayList<SearchSourceItem>();
    private String keyword = "";
    /**
     * Starts at 1, goes up by one on each bottom-of-list load, and is set back to 1 by startSearch
     * and reset.
     */
    private int pg = 1;
    private boolean canLoadMore = false;
    /**
     * Set when a request starts and cleared by its matching reply, so repeated onScroll callbacks
     * cannot send a second request meanwhile.
     */
    private boolean loading = false;
    /**
     * Generation counter; example: search A sends with seq 1, the user searches B so it becomes 2,
     * and A's late reply sees 1 != 2 and returns without effect.
     */
    private int searchSeq = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a SearchActivity2; any other host makes this cast throw
        // ClassCastException.
        mEditText = ((SearchActivity2) getActivity()).getTxtKeyword();
        listView = new ListView(getActivity());
        adapter = new SearchSourceListAdapter(getActivity(), sourceList);
        listView.setAdapter(adapter);
        // Click positions index sourceList directly, which lines up only because no header views
        // are added to the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点素材：打开它的预览，同 SearchSourceActivity 的 goPreviewMaterial
                SearchSourceItem sourceInfo = sourceList.get(position);
                Intent intent = new Intent(getActivity(), CostarredSourcePreviewActivity.class);
                intent.putExtra("userid", sourceInfo.getUser_id());
                intent.putExtra("sourceid", sourceInfo.getId());
                intent.putExtra("sourcetitle", sourceInfo.getTitle());
                intent.putExtra("sourcePicUrl", sourceInfo.getImg_url());
                intent.putExtra("hassource", false);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires at the end: with 20 rows, first visible 12 and 8 visible, 12 + 8 >= 20
                // loads more; totalItemCount > 0 keeps an empty list from counting as scrolled to
                // the bottom.
                if (canLoadMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    pg++;
                    search();
                }
            }
        });
        return listView;
    }

    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void startSearch() {
        // The keyboard is hidden even when the keyword turns out empty and no search runs.
        closeSoftKeyBoard();
        // Trimmed, so a keyword of only spaces counts as empty and sends nothing.
        keyword = mEditText.getText().toString().trim();
        if (keyword.length() > 0) {
            // Bumped before sending so a reply still pending for the previous keyword is ignored.
            searchSeq++;
            pg = 1;
            sourceList.clear();
            adapter.notifyDataSetChanged();
            search();
        }
    }

    private void search() {
        loading = true;
        final int seq = searchSeq;
        // Uri.encode escapes the keyword before it goes into the params; the 0 and empty string
        // are passed unchanged on every call.
        SearchSourceParam param = new SearchSourceParam(Uri.encode(keyword), pg, 0, "");
        HttpHelper.exeGet(getActivity(), "api/Source/SearchSource", param, new HandleServerErrorHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The super calls in both callbacks run before the seq check, so the handler's own
                // server-error handling applies even to stale replies.
                super.onSuccess(statusCode, headers, response);
                // A stale reply leaves loading, the flags and the list alone, since the newer
                // search now owns them.
                if (seq != searchSeq) return;
                loading = false;
                SearchSourceModel model = Json.get().toObject(response.toString(), SearchSourceModel.class);
                // A null model, a model without a result or a missing list all collapse to null.
                List<SearchSourceItem> list = model != null && model.hasResult() ? model.data.getSource_list() : null;
                // An empty or missing reply turns load-more off, so further scrolling sends
                // nothing until a new search.
                canLoadMore = list != null && list.size() > 0;
                if (canLoadMore) {
                    adapter.appendData(list);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (seq != searchSeq) return;
                // A failure only clears loading; canLoadMore and the already bumped pg keep their
                // values.
                loading = false;
            }
        });
    }

    /**
     * 软键盘上的搜索
     */
    public void onEditTextSearchClick() {
        startSearch();
    }

    /**
     * 搜索按钮
     */
    public void onBtnSearchClick() {
        startSearch();
    }

    /**
     * 点了搜索框：回到列表顶部
     */
    public void onEditTextClick() {
        if (listView != null) {
            // The null check covers calls made before onCreateView has built the list.
            listView.setSelection(0);
        }
    }

    /**
     * 清空搜索框和结果
     */
    public void onBtnClearClick() {
        // Clearing the text starts no search; reset then drops the old results.
        mEditText.setText("");
        reset();
    }

    /**
     * 切换到本页时：清掉上一次的结果
     */
    public void reset() {
        // Bumped first so a reply to any request still in flight is ignored after the reset.
        searchSeq++;
        keyword = "";
        pg = 1;
        canLoadMore = false;
        sourceList.clear();
        // adapter is null before onCreateView, so a reset at that point only clears the fields.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
