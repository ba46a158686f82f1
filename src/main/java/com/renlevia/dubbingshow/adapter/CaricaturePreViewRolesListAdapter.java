/*
 * Binds role rows, each showing a role name and its assigned dubber, with a prompt in place of the
 * dubber when none is set. A divider appears only above the first row. Taps on the dubber text are
 * passed to the OnEventListener, and the adapter itself changes nothing.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.caricature.CaricaturePreViewItem;

import java.util.List;

public class CaricaturePreViewRolesListAdapter extends CommonBaseAdapter<CaricaturePreViewItem.CurrentComicListRolesBean> {

    /**
     * May be null, in which case taps on the dubber text do nothing.
     */
    private OnEventListener onEventListener;

    public CaricaturePreViewRolesListAdapter(Context context, List<CaricaturePreViewItem.CurrentComicListRolesBean> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.cariature_preview_roles_item_list);
        this.onEventListener = onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final CaricaturePreViewItem.CurrentComicListRolesBean item, int position) {
        View line = helper.getView(R.id.line);
        // Rows are reused, so the divider is set both ways and not only for the first row.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        TextView role = helper.getView(R.id.role);
        TextView name = helper.getView(R.id.name);
        role.setText(item.getName());
        // An empty role shows the add-dubber prompt as the text.
        if (TextUtil.isEmpty(item.getRole())) {
            name.setText("添加配音者");
        } else {
            name.setText(item.getRole());
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onEventListener != null) {
                    onEventListener.toSetRole(item);
                }
            }
        });

    }


    /**
     * Receives the tapped item, and the receiver decides how to assign a dubber.
     */
    public interface OnEventListener {
        void toSetRole(CaricaturePreViewItem.CurrentComicListRolesBean roles);
    }
}
