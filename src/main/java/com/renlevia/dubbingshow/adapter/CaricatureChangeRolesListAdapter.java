/*
 * Lists the roles of one comic, showing each role name and the performer's user name, with a
 * change action per role. The ComicListBean passed at construction is sent along with the tapped
 * role to OnEventListener.toChangeRole, so every row refers to the same comic.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.caricature.CaricatureListItem;
import com.evsavio.appsdk.modle.caricature.ComicRole;

import java.util.List;

public class CaricatureChangeRolesListAdapter extends CommonBaseAdapter<ComicRole> {
    private OnEventListener onEventListener;
    private CaricatureListItem.ComicListBean mComicListBean;

    public CaricatureChangeRolesListAdapter(Context context, CaricatureListItem.ComicListBean item, List<ComicRole> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.cariature_change_roles_item_list);
        this.onEventListener = onEventListener;
        mComicListBean = item;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final ComicRole comicRole, int position) {
        View line = helper.getView(R.id.line);
        // Only the first row shows the divider view. Setting GONE for other positions also clears
        // it from recycled views.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        TextView role = (TextView) helper.getView(R.id.role);
        TextView name = (TextView) helper.getView(R.id.name);
        TextView change = (TextView) helper.getView(R.id.change);

        role.setText(comicRole.getRole());
        name.setText(comicRole.getUser_name());

        // The listener is checked for null at tap time, so the adapter can be built without one,
        // and taps are then ignored.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.toChangeRole(comicRole,mComicListBean);
                }
            }
        });

    }


    public interface OnEventListener {
        void toChangeRole(ComicRole comicRole, CaricatureListItem.ComicListBean comicListBean);
    }

}
