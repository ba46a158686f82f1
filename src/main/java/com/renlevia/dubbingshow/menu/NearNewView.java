/*
 * Shows the "nearby" list, a pull-to-refresh list of items fetched for the device's location, one
 * page at a time. The constructor only inflates views; ViewInit must then be called to attach the
 * listeners and start the first refresh. Pulling down reloads page 1, and scrolling to the bottom
 * requests the next page. Both go through getDataFromServer, whose response callback uses
 * pull_state to decide whether to replace the rows or append to them. The fields page, pull_state,
 * canLoadMore and getDataHasDone are shared between the scroll listener, the refresh listener and
 * the callbacks.
 */
package com.renlevia.dubbingshow.menu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.NearAdapter;
import com.renlevia.dubbingshow.entity.NearItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TitleBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearNewView {

    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;

    private View nearView;
    private TitleBar mTitleBar;
    private PullToRefreshListView localList;
    private ImageView failToLocate;

    /**
     * Decides how the next response is applied: NORMAL builds a new adapter, REFRESH_FOOTER
     * appends, and REFRESH_HEADER replaces the rows. A response with success true sets it back to
     * NORMAL.
     */
    private int pull_state = Config.STATE_NORMAL;
    public static final int SMOOTH_SCOLL_RATE = 350;

    /**
     * One-based page number sent as "pg"; pull-down resets it to 1 and each footer load adds one.
     */
    private int page = 1;
    private boolean canLoadMore = true; // indicate whether the data is more than a page

    /**
     * Only the footer trigger checks this flag, so one bottom load runs at a time; a header
     * refresh ignores it.
     */
    private boolean getDataHasDone = true; // identify whether the data from server got done

    private NearAdapter adapter;
    /**
     * Filled anew on every request from the application or the saved location, and used in both
     * the URL and the md5 key.
     */
    private double lon, lat;

    public NearNewView(Context mContext, DubbingShowApplication mApplication) {
        this.mContext = mContext;
        this.mDubbingShowApplication = mApplication;

        init();
    }

    /**
     * Call once after construction. setRefreshing puts the list into its refreshing state, so the
     * first load runs through onRefresh in header mode with page 1.
     */
    public void ViewInit() {
        setLister();
        localList.setRefreshing();
    }

    private void init() {
        nearView = LayoutInflater.from(mContext)
                .inflate(R.layout.near, null);
        mTitleBar = (TitleBar) nearView.findViewById(R.id.titleBar);
        mTitleBar.setTitle("附近");

        localList = (PullToRefreshListView) nearView.findViewById(R.id.pull_refresh_listview);
        failToLocate = (ImageView) nearView.findViewById(R.id.ivFailtoLocate);
    }

    private void setLister() {
        localList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts when scrolling settles on one of the last two positions. For
                // example, with getCount() of 12, a last visible position of 10 or 11 triggers it.
                if (scrollState == SCROLL_STATE_IDLE && canLoadMore) {
                    if ((view.getLastVisiblePosition() == (view.getCount() - 2)
                            || view.getLastVisiblePosition() == (view.getCount() - 1))
                            && getDataHasDone) {

                        // The flag is cleared before the request so that repeated idle events
                        // while it runs cannot send the same page twice.
                        getDataHasDone = false;
                        page++;
                        pull_state = Config.STATE_REFRESH_FOOTER;
                        getDataFromServer();
                    }
                }
            }

            @Override

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        localList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // No in-flight check here: a pull during a footer load changes pull_state, so the
                // earlier response is applied as a header result.
                pull_state = Config.STATE_REFRESH_HEADER;
                page = 1;
                getDataFromServer();
            }
        });
    }

    private void getDataFromServer() {
        // Double.MIN_VALUE in the application's fields marks "no fix". The fallback is a saved
        // string holding longitude and latitude separated by a space, such as "116.4 39.9", read
        // back as locs[0] and locs[1].
        lon = mDubbingShowApplication.longitude;
        lat = mDubbingShowApplication.latitude;

        if (lon == Double.MIN_VALUE || lat == Double.MIN_VALUE) {

            String nearLocactivityLocal = SettingUtil.getNearLocation(mContext);
            if (nearLocactivityLocal.equals("")) {
                // failed to locate
                failToLocate.setVisibility(View.VISIBLE);
                // With no location at all, the failure image is shown, any spinner is stopped and
                // the busy flag is cleared, so a later pull or scroll can try again.
                localList.onRefreshComplete();
                getDataHasDone = true;
                return;
            } else {
                String[] locs = nearLocactivityLocal.split(" ");
                lon = Double.parseDouble(locs[0]);
                lat = Double.parseDouble(locs[1]);
            }

        }

        // A usable location was found, so a failure image left over from an earlier attempt is
        // hidden.
        if (failToLocate.getVisibility() == View.VISIBLE) {
            failToLocate.setVisibility(View.GONE);
        }

        // Without a user object the request still goes out with uid 0 and an empty token.
        int uid = 0;
        String token = "";

        if (mDubbingShowApplication.mUser != null) {
            uid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }

        String url = HttpConfig.GET_NEAR_LIST + "&uid=" + uid + "&token=" + token + "&pg=" + page + "&lon=" + lon
                + "&lat=" + lat;
        // Request key made of page, uid, longitude and latitude joined by '|'; page 2 for uid 57
        // at 116.4, 39.9 gives "2|57|116.4|39.9".
        String md5 = page + "|" + uid + "|" + lon + "|" + lat;

        // the token is left out of the log
        Log.d("dubbing.local", "url=" + HttpConfig.GET_NEAR_LIST + "&uid=" + uid + "&pg=" + page + "&lon=" + lon
                + "&lat=" + lat);
        Log.d("dubbing.local", "md5=" + md5);

        HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(
                mContext) {
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  JSONObject response) {
                try {
                    // Cleared before parsing, so even a success of false or a JSON error leaves
                    // the list free to request again.
                    getDataHasDone = true;
                    if (response.getBoolean("success")) {

                        JSONArray data = response.getJSONArray("data");
                        List<NearItem> nearList = Util.parseNearItem(data);
                        Log.d("dubbing.local", "nearItems.size=" + nearList.size());

                        if (pull_state == Config.STATE_NORMAL) {
                            adapter = new NearAdapter(mContext, nearList);
                            // Ten or fewer items mark the last page: 8 items stop further bottom
                            // loads, while 11 keep them on.
                            if (nearList.size() <= 10) {
                                canLoadMore = false;
                                adapter.setCanLoadMore(false);
                            }
                            localList.setAdapter(adapter);
                        } else if (pull_state == Config.STATE_REFRESH_FOOTER) {
                            // Appends to the existing adapter's list in place, which relies on an
                            // earlier response having created the adapter.
                            adapter.mList.addAll(nearList);

                            if (nearList.size() <= 10) {
                                canLoadMore = false;
                                adapter.setCanLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // The spinner is stopped first. canLoadMore is switched back on, then
                            // switched off again below if this page is short. The adapter is
                            // reused when it exists, with its list cleared and refilled so the
                            // rows start over from page 1.
                            localList.onRefreshComplete();
                            canLoadMore = true;
                            if (adapter == null) {
                                adapter = new NearAdapter(mContext, nearList);
                                localList.setAdapter(adapter);
                            } else {
                                adapter.mList.clear();
                                adapter.mList.addAll(nearList);
                                adapter.setCanLoadMore(true);
                                adapter.notifyDataSetChanged();
                            }

                            if (nearList.size() <= 10) {
                                canLoadMore = false;
                                adapter.setCanLoadMore(false);
                            }
                        }
                        pull_state = Config.STATE_NORMAL;
                    } else if (pull_state == Config.STATE_REFRESH_HEADER) {
                        localList.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ;

            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Log.d("dubbing.local", "onfail1");
                // Only a header refresh has a spinner to stop; a footer load steps the page back,
                // so the next scroll asks for the same page again.
                if (pull_state == Config.STATE_REFRESH_HEADER) {
                    localList.onRefreshComplete();
                } else if (pull_state == Config.STATE_REFRESH_FOOTER) {
                    page--;
                }

                getDataHasDone = true;
            }

            ;
        });
    }

    /**
     * Redraws the current rows from the adapter without sending a new request; before the first
     * successful load there is no adapter and nothing happens.
     */
    public void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public View getNearView() {
        return nearView;
    }

}
