/*
 * Shows a list of local MP3 tracks and lets the user pick some of them into a selection that is
 * handed back to a listener. setList or resetList rebuilds the shown list from MediaUtil and flags
 * each track that matches a selected entry by id, title and URL. The adapter reports taps through
 * addOrDeleteItem, which adds an entry to or removes one from the selection and toggles that flag.
 * The back button passes the selection out, and the two add buttons ask the listener to open
 * another music source.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.LocalMusicAdapter;
import com.renlevia.dubbingshow.entity.Mp3Info;
import com.renlevia.dubbingshow.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicView extends FrameLayout implements LocalMusicAdapter.OnEventListener {

    /**
     * Rows shown by the adapter. The adapter is built on this same list object, so every reload
     * clears and refills it rather than assigning a new list.
     */
    private List<Mp3Info> mList = new ArrayList<>();

    /**
     * Current selection. A row in mList has its delete flag set exactly when it matches an entry
     * here by id, title and URL.
     */
    private List<Mp3Info> addList = new ArrayList<>();

    private CommonBaseAdapter<Mp3Info> adapter;

    private LinearLayout noData;

    private ListView listView;

    private TextView back;
    private TextView internet;
    private TextView refresh;
    private TextView pc;

    private boolean isShow;

    private View view1;

    private RelativeLayout refresh_rl;

    public LocalMusicView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LocalMusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LocalMusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LocalMusicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Passing false hides the divider view and the internet button. Passing true changes nothing
     * visible.
     */
    public void setShow(boolean show) {
        isShow = show;
        if (!isShow && view1 != null && internet != null) {
            view1.setVisibility(GONE);
            internet.setVisibility(GONE);
        }
    }

    /**
     * Reloads tracks from MediaUtil while keeping the current selection. The second MediaUtil call
     * receives the list already loaded, and its results are appended after that list.
     */
    public void resetList() {
        mList.clear();
        mList.addAll(MediaUtil.getMp3Infos());
        mList.addAll(MediaUtil.getMp3Infos(getContext(), mList));

        // Clears every flag first, so a track removed from the selection since the last load does
        // not stay marked.
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setDelete(false);
            }
        }

        // A row is marked when id, title and URL all match a selected entry. For example, a
        // selected entry with id 5 and the same title but a different URL leaves the row unmarked.
        if (addList != null && addList.size() > 0 && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < addList.size(); j++) {
                    if (addList.get(j).getId() == mList.get(i).getId() && addList.get(j).getTitle().equals(mList.get(i).getTitle()) && addList.get(j).getUrl().equals(mList.get(i).getUrl())) {
                        mList.get(i).setDelete(true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            noData.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            noData.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }

        // Shows the refresh overlay for 1000 ms. new Handler() binds to the calling thread's
        // looper, so this must run on a looper thread such as the main thread, where the refresh
        // click delivers it.
        refresh_rl.setVisibility(VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh_rl.setVisibility(GONE);
            }
        }, 1000);
    }

    /**
     * Replaces the selection with the given list. addList is filled even when no local file
     * exists.
     */
    public void setList(List<Mp3Info> list) {
        // Unlike resetList, this shows no overlay and replaces the selection instead of keeping
        // it.
        refresh_rl.setVisibility(GONE);
        mList.clear();
        addList.clear();
        mList.addAll(MediaUtil.getMp3Infos());
        mList.addAll(MediaUtil.getMp3Infos(getContext(), mList));


        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setDelete(false);
            }
        }

        // addAll copies the element references, so later adds or removes on addList do not change
        // the caller's list.
        if (list != null) addList.addAll(list);
        if (list != null && list.size() > 0 && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < addList.size(); j++) {
                    if (addList.get(j).getId() == mList.get(i).getId() && addList.get(j).getTitle().equals(mList.get(i).getTitle()) && addList.get(j).getUrl().equals(mList.get(i).getUrl())) {
                        mList.get(i).setDelete(true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            noData.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            noData.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
    }

    private void initView(Context mContext) {
        // getParent() is null while the constructor runs, so inflate returns the layout root
        // unattached, and it is attached to this view by addView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_music_local, (ViewGroup) getParent());
        listView = (ListView) view.findViewById(R.id.listView);
        back = (TextView) view.findViewById(R.id.back);
        refresh = (TextView) view.findViewById(R.id.refresh);
        noData = (LinearLayout) view.findViewById(R.id.no_data);
        pc = (TextView) view.findViewById(R.id.pc);
        internet = (TextView) view.findViewById(R.id.internet);
        view1 = view.findViewById(R.id.view);
        refresh_rl = (RelativeLayout) view.findViewById(R.id.refresh_rl);

        setAdapter();
        setListener();

        addView(view);
    }

    private void setAdapter() {
        // Created only once. It shares mList and gets this view as its OnEventListener, so row
        // taps come back to addOrDeleteItem.
        if (adapter == null)
            adapter = new LocalMusicAdapter(getContext(), mList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Passes the addList field itself, not a copy, so the listener sees later changes to the
     * selection.
     */
    public void onBack() {
        if (onEventListener != null) {
            onEventListener.back(addList);
        }
    }

    private void setListener() {
        // Setting a listener, even null, makes the overlay clickable, so taps on it are consumed
        // while it is visible instead of reaching the list below.
        refresh_rl.setOnClickListener(null);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetList();
            }
        });
        pc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onEventListener) {
                    onEventListener.toAddMusic(true);
                }
            }
        });
        internet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onEventListener) {
                    onEventListener.toAddMusic(false);
                }
            }
        });

    }

    @Override
    public void addOrDeleteItem(Mp3Info Item) {
        if (Item.isDelete()) {
            if (addList.size() == 0) {
                return;
            }
            for (int i = 0; i < addList.size(); i++) {
                if (addList.get(i).getId() == Item.getId() && addList.get(i).getTitle().equals(Item.getTitle()) && addList.get(i).getUrl().equals(Item.getUrl())) {
                    // The listener can veto removal. The loop stops at the first match whether or
                    // not that match was removed.
                    boolean isCanDelete = onEventListener.canDelete(addList.get(i));
                    if (isCanDelete) {
                        addList.remove(addList.get(i));
                        Item.setDelete(!Item.isDelete());
                    }
                    break;
                }
            }
        } else {
            addList.add(Item);
            // In this branch the flag is false, so the expression always sets it to true.
            Item.setDelete(Item.isDelete() ? false : true);
        }
        adapter.notifyDataSetChanged();
    }

    private OnEventListener onEventListener;

    /**
     * back receives the selection, toAddMusic is true for the pc button and false for the internet
     * button, and canDelete decides whether a selected entry may be removed.
     */
    public interface OnEventListener {
        void back(List<Mp3Info> list);

        void toAddMusic(boolean PC);

        boolean canDelete(Mp3Info Item);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

}
