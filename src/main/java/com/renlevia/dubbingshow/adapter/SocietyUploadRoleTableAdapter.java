/*
 * Backs a list of role rows, each pairing an editable role name with a member picked in
 * SearchMembersActivity. getView inflates every row anew, chooses one of several layouts from
 * whether the role name and username are empty and from the edit-mode flag, and then wires the
 * row's listeners in setListener. editItem records which row the last edit or member pick applies
 * to; the hosting SocietyUploadActivity, which the context is cast to, passes the picked member
 * back through setResult. After a pick or a delete, checkAddLast appends a blank row when the last
 * row is complete, so a new role can be added.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.society.SearchMembersActivity;
import com.renlevia.dubbingshow.act.society.SocietyUploadActivity;
import com.renlevia.dubbingshow.entity.FilmRoles;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

public class SocietyUploadRoleTableAdapter extends BaseAdapter{

	private List<FilmRoles> list;  
	  
	private Context context;

	/**
	 * Index of the row being typed in or having a member picked; setResult writes into this index,
	 * so it must be set before the picker returns.
	 */
	private int editItem;
	
	private String uid;
	
	private int verified;
	
	/**
	 * When true, rows with a blank role show the editable field instead of the "add role" prompt;
	 * adding a blank row or deleting the edited row clears it.
	 */
	private boolean isInEditMode = false;
	
	public SocietyUploadRoleTableAdapter(Context context, List<FilmRoles> data, String Uid,int verified) {
		
		this.context = context;
		this.list = data;
		this.uid = Uid;
		this.verified = verified;
		// Seeds a blank entry straight into the caller's list, so the caller sees the list grow.
		if (data.size() == 0)
		{
			FilmRoles filmRoles = new FilmRoles();
			data.add(filmRoles);
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each call, so every bound EditText gets
		// exactly one fresh TextWatcher.
		convertView = LayoutInflater.from(context).inflate(R.layout.club_upload_input_role_item, null);
		final ViewHolder vh = new ViewHolder();
		vh.role = (EditText) convertView.findViewById(R.id.role);
		vh.mem = (TextView) convertView.findViewById(R.id.mem);
		vh.memSplit = convertView.findViewById(R.id.mem_split);
		vh.addMem = (TextView) convertView.findViewById(R.id.add_mem);
		
		if ("0".equals(uid)){
			vh.addMem.setText("添加秀友");
		} else {
			vh.addMem.setText("选成员");
		}
		
		final FilmRoles item = (FilmRoles) getItem(position); 
		
		// A blank role outside edit mode is drawn as a blue "add role" prompt with an icon;
		// tapping it enters edit mode for this row.
		if (TextUtils.isEmpty(item.getRoleName()) && !isInEditMode)
		{
			vh.role.setVisibility(View.GONE);
			vh.memSplit.setVisibility(View.GONE);
			vh.addMem.setVisibility(View.GONE);
			vh.mem.setVisibility(View.VISIBLE);
			vh.mem.setText("添加角色");
			vh.mem.setTextColor(Color.parseColor("#4a90e2"));
			Drawable roleDrawable = context.getResources().getDrawable(R.drawable.team_icon_add);
			roleDrawable.setBounds(0, 0, roleDrawable.getMinimumWidth(), roleDrawable.getMinimumHeight());
			vh.mem.setCompoundDrawables(roleDrawable, null, null, null);
		} else {
			// Three states: no role shows only the field, a role without a user shows the pick
			// button, and both show the member name.
			if (TextUtils.isEmpty(item.getRoleName())) {
				vh.memSplit.setVisibility(View.INVISIBLE);
				vh.addMem.setVisibility(View.GONE);
				vh.mem.setVisibility(View.INVISIBLE);
			} else if (!TextUtils.isEmpty(item.getRoleName()) && TextUtils.isEmpty(item.getUsername())) {
				vh.memSplit.setVisibility(View.INVISIBLE);
				vh.addMem.setVisibility(View.VISIBLE);
				vh.mem.setVisibility(View.INVISIBLE);
			} else 
			{
				vh.memSplit.setVisibility(View.VISIBLE);
				vh.addMem.setVisibility(View.GONE);
				vh.mem.setVisibility(View.VISIBLE);
			}
			vh.mem.setCompoundDrawables(null, null, null, null);
			vh.mem.setTextColor(Color.parseColor("#39AEE1"));
			vh.role.setText(TextUtils.isEmpty(item.getRoleName()) ? "" : item.getRoleName());
			vh.mem.setText(TextUtils.isEmpty(item.getUsername()) ? "" : item.getUsername());
		}
		
		setListener(position, vh, item);
		
		if (isInEditMode && position == editItem)
		{
			vh.role.requestFocus();
			// The 200 ms delay lets the focus request settle after layout before the keyboard is
			// shown.
			vh.role.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					openSoftKeyBoard(vh.role);
				}
			}, 200);
		}
		return convertView;
	}
	
	private void setListener(final int position, final ViewHolder vh, final FilmRoles item)
	{
		
		vh.role.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// a touch on the left 2/9 of the field deletes the row
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (event.getX() < v.getWidth() * 2.f/9)
					{
						// The keyboard is closed only when the deleted row is the one being
						// edited.
						if (position == editItem)
						{
							isInEditMode = false;
							vh.role.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									((SocietyUploadActivity)context).closeSoftKeyBoard();
								}
							}, 200);
						}
						deleteDubbingMem(position);
						return true;
					} else 
					{
						vh.role.requestFocus();
					}
				} else {
					// Down and move events in the delete zone are consumed too, so the field does
					// not take focus or place a cursor there.
					if (event.getX() < v.getWidth() * 2.f/9)
					{
						return true;
					}
				}
				return false;
			}
		});
		
		vh.role.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only text that differs from the stored name updates the model; visibilities are
				// recomputed in place, without notifyDataSetChanged, so the field keeps focus and
				// the keyboard.
				if (!vh.role.getText().toString().equals(list.get(position).getRoleName()))
				{
					editItem = position;
					isInEditMode = true;
					list.get(position).setRoleName(vh.role.getText().toString());
					if (TextUtils.isEmpty(item.getRoleName())) {
						vh.memSplit.setVisibility(View.INVISIBLE);
						vh.addMem.setVisibility(View.GONE);
						vh.mem.setVisibility(View.INVISIBLE);
					} else if (!TextUtils.isEmpty(item.getRoleName()) && TextUtils.isEmpty(item.getUsername())) {
						vh.memSplit.setVisibility(View.INVISIBLE);
						vh.addMem.setVisibility(View.VISIBLE);
						vh.mem.setVisibility(View.INVISIBLE);
					} else 
					{
						vh.memSplit.setVisibility(View.VISIBLE);
						vh.addMem.setVisibility(View.GONE);
						vh.mem.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		// With a blank role, tapping opens this row for editing; otherwise it opens the member
		// picker for this row.
		if (TextUtils.isEmpty(item.getRoleName()))
		{
			vh.mem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isInEditMode = true;
					editItem = position;
					notifyDataSetChanged();
				}
			});
		} else 
		{
		vh.mem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchMembersActivity.class);
				intent.putExtra("societyid", uid);
				intent.putExtra("verified", verified);
				((SocietyUploadActivity)context).startActivityForResult(intent, 4132);
				// Set after launching so that setResult, called when the picker returns, fills
				// this row.
				editItem = position;
			}
		});
		}
		
		vh.addMem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchMembersActivity.class);
				intent.putExtra("societyid", uid);
				intent.putExtra("verified", verified);
				((SocietyUploadActivity)context).startActivityForResult(intent, 4132);
				editItem = position;
				// Leaving edit mode makes the refresh after the pick show blank-role rows as
				// prompts again.
				isInEditMode = false;
			}
		});
	}
	
	public void setResult (String result, int id)
	{
		// Depends on editItem, which the mem and addMem handlers set before starting request 4132.
		list.get(editItem).setUsername(result);
		list.get(editItem).setUserid(id);
		checkAddLast();
		notifyDataSetChanged();
	}
	
	public void checkAddLast()
	{
		FilmRoles item = null;
		if (list.size() != 0){
			item = list.get(list.size() - 1);
		}
		// Appends only if the list is empty or the last row has a role, a username and a nonzero
		// userid; for example, role "A", user "B" and userid 0 add nothing.
		if (item == null || !(TextUtil.isEmpty(item.getRoleName()) || TextUtil.isEmpty(item.getUsername()) || item.getUserid() == 0)) {
			FilmRoles emptyItem = new FilmRoles();
			list.add(emptyItem);
			isInEditMode = false;
		}
	}
	
	private void deleteDubbingMem(int position) {
		// checkAddLast runs after removal, so an empty list gets a blank row again.
		list.remove(position);
		checkAddLast();
		notifyDataSetChanged();
	}
	
	public void openSoftKeyBoard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager)context.
				getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}
	
	/**
	 * Created anew in each getView and never stored as a view tag.
	 */
	static class ViewHolder {
		EditText role;
		TextView mem;
		TextView addMem;
		View 	memSplit;
	}
}
