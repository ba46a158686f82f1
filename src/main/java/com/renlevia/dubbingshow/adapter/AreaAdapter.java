/*
 * Builds a city-picker list from AreaItem rows. Type 2 rows become plain label rows, and type 1
 * rows become clickable entries that report the tapped item to the listener given at construction.
 * The list is kept by reference in the public mList, so changes made to it elsewhere appear in
 * getCount and getView on the next refresh.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.AreaItem;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;

    public List<AreaItem> mList;

    public interface OnChooseCityListener{
        void onChooseCity(AreaItem area);
    }

    private OnChooseCityListener onChooseCityListener;

    public AreaAdapter(Context context,List<AreaItem> list,DubbingShowApplication dubbingShowApplication,OnChooseCityListener onChooseCityListener) {
        mContext=context;
        mInflater=(LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDubbingShowApplication=dubbingShowApplication;
        mList=list;
        this.onChooseCityListener=onChooseCityListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AreaItem areaItem = mList.get(position);

        // Each call inflates a fresh view instead of reusing convertView, since the two row types
        // use different layouts. The root of areatag_item must itself be a TextView, because the
        // inflated root is cast directly.
        if (areaItem.getType()==2){
            convertView = mInflater.inflate(R.layout.areatag_item,
                    null);
            ((TextView)convertView).setText(areaItem.getName());
        }else if (areaItem.getType()==1){
            convertView = mInflater.inflate(R.layout.area_item, null);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(areaItem.getName());
            // The handler captures this row's AreaItem, so a tap reports exactly the item bound at
            // this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChooseCityListener.onChooseCity(areaItem);
                }
            });
        }
        return convertView;
    }
}
