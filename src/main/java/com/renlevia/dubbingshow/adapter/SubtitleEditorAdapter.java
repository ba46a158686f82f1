/*
 * Shows subtitle entries as list rows that display either read-only text or an editor, depending
 * on each entry's edited flag. Rows are recycled through a ViewHolder that also remembers the
 * TextWatcher it attached, so getView can detach it before the row is bound to another entry.
 * While a row is in the edited state, every keystroke is written back into that entry's content.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SRTEditorEntity;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

public class SubtitleEditorAdapter extends BaseAdapter {
	/**
	 * Backing list whose entries are read on each bind and, for edited rows, changed in place by
	 * the text watcher.
	 */
	private List<SRTEditorEntity> mlist;
	Context mContext;
	private ListView mListView;

	public SubtitleEditorAdapter(Context con, List<SRTEditorEntity> list,
			ListView listview) {
		mlist = list;
		mContext = con;
		mListView = listview;
	}

	@Override
	public int getCount() {

		return mlist.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.subtitle_editor_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SRTEditorEntity srtEntity = mlist.get(position);
		Logger.d("subtitle123", "position:" + position + "content:"
				+ srtEntity.getContent());
		// 设置内容
		holder.content.setText(srtEntity.getContent());
		// The old watcher must be removed before the setText below. Otherwise, filling a recycled
		// editor with this entry's text would fire the previous entry's watcher and overwrite that
		// entry's content.
		if (holder.textWatcher != null) {
			holder.contentEditor.removeTextChangedListener(holder.textWatcher);
			holder.textWatcher = null;
		}
		// 设置编辑框内容
		if (!holder.contentEditor.getText().toString()
				.equals(srtEntity.getContent())) {
			// Text is only replaced when it differs, which avoids a needless change event and
			// cursor reset when a row is bound again to the same content.
			holder.contentEditor.setText(srtEntity.getContent());
		}
		// 设置role
		if (TextUtil.isEmpty(srtEntity.getRole())) {
			holder.role.setVisibility(View.GONE);
			holder.role.setText("");
		} else {
			holder.role.setText(srtEntity.getRole());
			holder.role.setVisibility(View.VISIBLE);
		}

		// 监听编辑框文字变化
		TextWatcher textWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// The flag is read when the text changes, not when the watcher is made, so edits stop
			// being copied once the entry leaves the edited state.
			public void afterTextChanged(Editable editable) {
				if (srtEntity.isEditted()) {
					srtEntity.setContent(editable.toString());
				}
			}
		};
		
		//判断是否编辑状态
		if (srtEntity.isEditted()) { //编辑状态
			//显示编辑框 隐藏textview
			holder.content.setVisibility(View.GONE);
			holder.contentEditor.setVisibility(View.VISIBLE);
			holder.contentEditor.setFocusable(true);
			// Puts the cursor after the last character, for example at index 5 for "Hello".
			holder.contentEditor.setSelection(holder.contentEditor.getText()
					.toString().length());
			holder.contentEditor.requestFocus();
			Logger.d("dubbingshow.edit",
					"contentEditor.requestFocus() " + holder.contentEditor.hasFocus());
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This asks for the soft keyboard to be shown, so a rebind leaves an open keyboard open.
			inputManager.showSoftInput(holder.contentEditor,
					InputMethodManager.SHOW_IMPLICIT);
			// 监听编辑框内容
			holder.contentEditor.addTextChangedListener(textWatcher);
			// Stored so the next bind of this row can remove it.
			holder.textWatcher = textWatcher;

		} else { // 非编辑状态
			holder.content.setVisibility(View.VISIBLE);
			holder.contentEditor.setVisibility(View.GONE);
			holder.contentEditor.removeTextChangedListener(textWatcher);

		}

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.role)
		TextView role;
		@Bind(R.id.content_editor)
		EditText contentEditor;
		@Bind(R.id.content)
		TextView content;
		@Bind(R.id.container)
		LinearLayout container;
		TextWatcher textWatcher;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

}
