/*
 * Shows a titleless dialog with a close icon and a grid holding one numbered cell for each entry
 * of the given integer list. Tapping a cell passes that entry's integer value, not its index, to
 * the registered listener. The close icon dismisses the dialog.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;

import java.util.List;

public class SelectDialog extends Dialog {

    public void setListener(ISelectDialogListener listener) {
        this.listener = listener;
    }

    private ISelectDialogListener listener;

    /**
     * Bound by ButterKnife in onCreate, so this field and closeIcon stay null until the dialog is
     * first created.
     */
    @Bind(R.id.select_grid_view)
    GridView selectGv;
    Context context;
    GridAdapter adapter;
    List<Integer> films;

    @Bind(R.id.close_icon)
    ImageView closeIcon;

    public SelectDialog(Context context,List<Integer> films) {
        super(context);
        this.context = context;
        this.films=films;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.dialog_selections);
        // Runs after setContentView so the grid and icon ids can be found in the inflated layout.
        ButterKnife.bind(this);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initGridView();
    }

    public interface ISelectDialogListener {
        void onItemClick(int position);
    }

    private void initGridView() {
        // The adapter is created once and reused on any later call.
        if (adapter == null) {
            adapter = new GridAdapter(context, films);
        }
        selectGv.setAdapter(adapter);
        selectGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so setListener works before or after
                // showing; with none set, taps do nothing.
                if (listener != null) {
                    // Reports the value stored at the tapped position. For example, with films [3,
                    // 7, 9], tapping the second cell, labelled 2, reports 7.
                    listener.onItemClick(films.get(position));
                }
            }
        });
    }

    protected class GridAdapter extends CommonBaseAdapter<Integer> {

        public GridAdapter(Context mContext, List<Integer> mDatas) {
            super(mContext, mDatas, R.layout.adapter_select_grid_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, Integer item, int position) {
            TextView textView = (TextView) helper.getView(R.id.select_num);
            // Labels show the 1-based position and ignore the item's value.
            textView.setText((position + 1) + "");
        }
    }

}
