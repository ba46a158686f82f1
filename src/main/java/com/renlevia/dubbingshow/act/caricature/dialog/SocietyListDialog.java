/*
 * A single-choice picker dialog over a list of societies: tapping a row selects it, and submit
 * passes the chosen item's user id to the registered listener. The choice is kept in selectPoint,
 * which both the adapter's row click handlers and the submit handler read; -1 means no choice.
 * onCreate binds the views before setAdapter and setListener, which use them.
 */
package com.renlevia.dubbingshow.act.caricature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.evsavio.appsdk.modle.society.MySocietyItem;

import java.util.ArrayList;
import java.util.List;

public class SocietyListDialog extends Dialog {
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.lv)
    ListView lv;

    private OnEventListener onEventListener;

    /**
     * The entries are copied into this list, so adding or removing items in the caller's list
     * later does not change the rows.
     */
    List<MySocietyItem> mySocietyItemList = new ArrayList<>();
    /**
     * Index of the chosen row in mySocietyItemList, or -1 until a row is tapped.
     */
    private int selectPoint = -1;

    private CommonBaseAdapter<MySocietyItem> adapter;
    private Context mContext;

    public SocietyListDialog(Context context, final List<MySocietyItem> mList) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mContext = context;
        this.adapter = null;
        mySocietyItemList.clear();
        mySocietyItemList.addAll(mList);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_society_list);
        ButterKnife.bind(this);
        setAdapter();
        setListener();
    }

    private void setListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no choice, a toast asks the user to pick one first and nothing is sent; the
                // dialog stays open in both branches.
                if (selectPoint == -1) {

                    Toast.makeText(mContext, "请先选择一个社团", Toast.LENGTH_SHORT).show();

                } else {
                    // Without a listener, the choice is dropped with no message.
                    if (onEventListener != null)
                        onEventListener.chooseSociety(mySocietyItemList.get(selectPoint).getUser_id());
                }
            }
        });
    }

    private void setAdapter() {
        // The adapter is created once and reused if setAdapter runs again.
        if (adapter == null) {
            adapter = new SocietyListAdapter(mContext, mySocietyItemList);
        }
        lv.setAdapter(adapter);
    }

    public interface OnEventListener {
        void chooseSociety(String user_id);
    }

    public class SocietyListAdapter extends CommonBaseAdapter<MySocietyItem> {
        public SocietyListAdapter(Context context, List<MySocietyItem> mDatas) {
            super(context, mDatas, R.layout.society_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, MySocietyItem item, final int position) {
            ImageView img = (ImageView) helper.getView(R.id.img);
            TextView name = (TextView) helper.getView(R.id.name);
            RelativeLayout rl = (RelativeLayout) helper.getView(R.id.rl);
            // Example: after row 2 is tapped, selectPoint is 2, so only position 2 draws the
            // orange dot and text. Every other row is reset to grey, which also clears highlights
            // left on recycled views.
            if (selectPoint == position) {
                img.setImageResource(R.drawable.comic_oval_orange);
                name.setTextColor(Color.parseColor("#ff6a52"));
            } else {
                img.setImageResource(R.drawable.comic_oval_gray);
                name.setTextColor(Color.parseColor("#59595e"));
            }
            name.setText(item.getUser_name());

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so a choice cannot be
                    // cleared. A new choice redraws all rows so the old highlight goes away.
                    if (selectPoint != position) {
                        selectPoint = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
