/*
 * Backs an editable role list directly with the caller's list. Each row writes the text typed into
 * its EditText back into its item's name. A tap on the dubber text passes the item and position to
 * the listener. The add control, shown only on the last row, appends a blank item. A long press
 * asks for confirmation before removing a row. Because additions, removals and name edits all
 * change the shared list in place, the caller sees them without any copying back.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.modle.caricature.CaricatureCoorItem;

import java.util.List;

public class CaricatureUploadRoleAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The caller's list, which this adapter changes through add, remove and setName.
     */
    private List<CaricatureCoorItem> list;
    private OnEventListener onEventListener;


    public CaricatureUploadRoleAdapter(Context context, List<CaricatureCoorItem> list, OnEventListener onEventListener) {
        mContext = context;
        this.list = list;
        this.onEventListener = onEventListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. As a result, each
        // TextWatcher is attached to a fresh EditText and never piles up on a reused one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cariature_coor_roles_item_list, null);
        final ViewHolder vh = new ViewHolder();
        vh.role = (EditText) view.findViewById(R.id.role);
        vh.top = view.findViewById(R.id.top);
        vh.add = (TextView) view.findViewById(R.id.add);
        vh.name = (TextView) view.findViewById(R.id.name);
        final CaricatureCoorItem item = list.get(position);
        // Only the last row offers the add control.
        if (position == list.size() - 1) {
            vh.add.setVisibility(View.VISIBLE);
        } else {
            vh.add.setVisibility(View.GONE);
        }
        if (!TextUtil.isEmpty(item.getName())) {
            // The text is set before the watcher below is added, so this initial fill does not go
            // through afterTextChanged.
            vh.role.setText(item.getName());

        } else {
            vh.role.setHint("填写角色名");
        }
        if (TextUtil.isEmpty(item.getRole())) {
            vh.name.setHint("添加配音者");
        } else {

            vh.name.setText(item.getRole());
        }
        vh.role.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the edit back to the item only when the text differs from the stored
                // name.
                if (!vh.role.getText().toString().equals(item.getName())) {
                    item.setName(vh.role.getText().toString());
                }
            }
        });

        vh.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    // The position is the one captured at bind time. After an add or remove,
                    // notifyDataSetChanged rebinds the rows with current positions.
                    onEventListener.toSetRole(item, position);
                }
            }
        });
        vh.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new item has an empty name and role, so its row shows both hints.
                CaricatureCoorItem caricatureCoorItem=new CaricatureCoorItem("","",0);
                list.add(caricatureCoorItem);
                notifyDataSetChanged();
            }
        });
        vh.top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.showMyDialog7(mContext, "", "确定删除该行吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        // At least one row always remains, and deleting the only row shows a toast
                        // instead.
                        if (list.size() == 1) {
                            Toast.makeText(mContext, "不能删除最后一行", Toast.LENGTH_SHORT).show();
                        } else {
                            // Removes by object rather than by the captured position.
                            list.remove(item);
                            notifyDataSetChanged();
                        }

                    }
                });
                // Returning true consumes the long press.
                return true;
            }
        });

        return view;
    }

    /**
     * Holds the views only within one getView call, because it is never attached to the row with
     * setTag.
     */
    static class ViewHolder {
        EditText role;
        TextView name, add;
        View top;
    }

    /**
     * Receives the item together with its bind-time position.
     */
    public interface OnEventListener {
        void toSetRole(CaricatureCoorItem item, int position);
    }
}
