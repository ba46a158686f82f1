/*
 * List adapter for editing subtitle lines, where every row shows an optional role label above an
 * EditText that writes straight back into its SRTEditorEntity. Only one entry is flagged as edited
 * at a time: a touch calls check, which sets the flag on that entry alone, and getView then styles
 * and focuses that row. previousEdittext carries the last touched editor across rows so its
 * background and focus can be reset when another row is touched. Each bind swaps the row's text
 * watcher, whose reference is kept in the EditText tag, so recycled views never write into an old
 * entity.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SRTEditorEntity;
import com.renlevia.dubbingshow.util.CustomInputFilter;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

public class SubtitleEditor1Adapter extends BaseAdapter {

    private List<SRTEditorEntity> mlist;
    Context mContext;
    private ListView mListView;


    public SubtitleEditor1Adapter(Context context, List<SRTEditorEntity> list, ListView listView) {

        mlist = list;
        mContext = context;
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the entity, so callers of getItem receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.subtitle_editor_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SRTEditorEntity srtEntity = mlist.get(position);

        if(!TextUtil.isEmpty(srtEntity.getRole()))
        {
            holder.role.setVisibility(View.VISIBLE);
            holder.role.setText(srtEntity.getRole());
        }else
        {
            holder.role.setVisibility(View.GONE);
        }

        Logger.d("subtitle123", "position:" + position+"content:"+srtEntity.getContent());

        // The previous watcher must be removed before setText below; otherwise the text of this
        // position would be written into the entity that the recycled view showed before.
        if (holder.contentEditor.getTag() instanceof TextWatcher) {
            holder.contentEditor.removeTextChangedListener((TextWatcher) holder.contentEditor.getTag());
        }

        if (TextUtils.isEmpty(srtEntity.getContent()))
        {
            holder.contentEditor.setText("");

        } else
        {
            Logger.e("dubbingshow.edit", srtEntity.getContent());
            holder.contentEditor.setText(srtEntity.getContent());
        }

        // Only the entry chosen by check gets focus, a cursor at the end of its text, and the
        // edited background; every other row loses focus and gets the other color, so a recycled
        // view cannot keep the look of its earlier row.
        if (srtEntity.isEditted()) {

            if(!holder.contentEditor.isFocused())
            {
                holder.contentEditor.requestFocus();

            }

            holder.contentEditor.setSelection(
                TextUtils.isEmpty(srtEntity.getContent()) ? 0 : srtEntity.getContent().length());
            holder.contentEditor.setBackgroundColor(Color.parseColor("#353a48"));

        } else
        {
            if(holder.contentEditor.isFocused())
            {
                holder.contentEditor.clearFocus();
            }
            holder.contentEditor.setBackgroundColor(Color.parseColor("#1e232f"));
        }

        // setFilters replaces the whole filter array on each bind, so filters do not pile up on
        // recycled views; the listener only shows a toast when the filter reports that the 30
        // limit is reached.
        holder.contentEditor.setFilters(new InputFilter[]{new CustomInputFilter(30, new CustomInputFilter.onFullListener() {
            @Override
            public void isFull() {
                Toast.makeText(mContext,"单行台词不能超过30个字符",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void isValid() {

            }
        })});

        // Final copy so the touch listener below can reach this row's views.
        final ViewHolder boundHolder = holder;

        holder.contentEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on the finger lifting. Returning false leaves the event to the EditText, so
                // it still places the cursor and opens input as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    check(position);
                    // Even when the entry is already flagged, focus and highlight are applied
                    // again if the editor lost focus.
                    if(!srtEntity.isEditted() || !boundHolder.contentEditor.isFocused())
                    {
                        boundHolder.contentEditor.requestFocus();
                        boundHolder.contentEditor.onWindowFocusChanged(true);
                        boundHolder.contentEditor.setBackgroundColor(Color.parseColor("#353a48"));
                        // Resets the editor touched before, if it is a different view, so only one
                        // row looks active.
                        if(previousEdittext!=null && previousEdittext!=boundHolder.contentEditor)
                        {
                            previousEdittext.setBackgroundColor(Color.parseColor("#1e232f"));
                            previousEdittext.clearFocus();
                        }
                        previousEdittext = boundHolder.contentEditor;
                    }
                }
                return false;
            }
        });

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores null rather than "", and getView maps that back to an
                // empty text.
                if (TextUtils.isEmpty(s)) {
                    srtEntity.setContent(null);
                } else {
                    srtEntity.setContent(String.valueOf(s));
                }
            }
        };
        holder.contentEditor.addTextChangedListener(textWatcher);
        // The tag keeps the watcher reference so the next bind of this view can remove it.
        holder.contentEditor.setTag(textWatcher);
        return convertView;
    }

    public EditText previousEdittext;
    /**
     * Clears the edited flag on every entity, then sets it on the given position, so at most one
     * entry is flagged afterward; this runs in the touch handler before the row is styled.
     */
    private void check(int position){
        for(SRTEditorEntity entity:mlist){
            entity.setEditted(false);
        }
        mlist.get(position).setEditted(true);
    }

    static class ViewHolder {
        @Bind(R.id.role)
        TextView role;
        @Bind(R.id.content_editor)
        EditText contentEditor;
        @Bind(R.id.container)
        LinearLayout container;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
