/*
 * Backs an editable list of film roles, each row pairing a role-name field with an assigned
 * member, and edits the caller's FilmRoles list in place. Two fields shared by every row's
 * listeners drive the screen: editItem names the row being typed into or waiting for a member, and
 * isInEditMode decides whether a blank row shows an add-role prompt or an input field. Tapping the
 * prompt enters edit mode and rebuilds the list. Typing writes the name straight into the list,
 * and a touch on the left part of the field deletes the row. Choosing a member starts
 * MysocietyMemberActivity from the host activity, and setResult then stores the chosen name and id
 * on row editItem and lets checkAddLast append a fresh blank row once the last row is complete.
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
import com.renlevia.dubbingshow.entity.FilmRoles;
import com.renlevia.dubbingshow.ui.ClubUploadActivity;
import com.renlevia.dubbingshow.ui.MysocietyMemberActivity;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

public class ClubUploadRoleTableAdapter extends BaseAdapter{
	/**
	 * Holds the four views of one row so they can be handed to setListener together; a new holder
	 * is built on every getView call and never stored as a view tag.
	 */
	static class ViewHolder{
		EditText role;
		TextView mem, addMem;
		View memSplit;
	}
	
	private Context context;
	private List<FilmRoles> list;
	/**
	 * Row index that receives typed text and member results; deleteDubbingMem shifts it so it
	 * keeps pointing at the same role.
	 */
	private int editItem;
	private boolean isInEditMode = false;
	private int uid;

	public ClubUploadRoleTableAdapter(Context context,List<FilmRoles> list,
			int uid) {
		this.context = context;
		this.list = list;
		this.uid = uid;
		// Adds a blank row to the caller's own list when it is empty, so the screen always has a
		// row to tap.
		if (list.size() == 0) {
			FilmRoles item = new FilmRoles();
			list.add(item);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not reused, so each TextWatcher
		// added in setListener sits on its own new EditText and watchers never pile up on one
		// field.
		final View view = LayoutInflater.from(context).inflate(R.layout.club_upload_input_role_item, null);
		final ViewHolder vh = new ViewHolder();
		vh.role = (EditText) view.findViewById(R.id.role);
		vh.mem = (TextView) view.findViewById(R.id.mem);
		vh.memSplit = view.findViewById(R.id.mem_split);
		vh.addMem = (TextView) view.findViewById(R.id.add_mem);
		
		final FilmRoles item = (FilmRoles) getItem(position);
		// A row has four display states: a blank name outside edit mode shows only the add-role
		// prompt; a blank name in edit mode shows only the field; a name with no member shows the
		// add-member button; a name with a member shows the member text and the split line.
		if (TextUtils.isEmpty(item.getRoleName()) 
				&& !isInEditMode) {
			vh.role.setVisibility(View.GONE);
			vh.memSplit.setVisibility(View.GONE);
			vh.addMem.setVisibility(View.GONE);
			vh.mem.setVisibility(View.VISIBLE);
			vh.mem.setText("添加角色");
			vh.mem.setTextColor(Color.parseColor("#4a90e2"));
			Drawable db = context.getResources().getDrawable(R.drawable.team_icon_add);
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// icon would have zero size.
			db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
			vh.mem.setCompoundDrawables(db, null, null, null);
		} else {
			if (TextUtils.isEmpty(item.getRoleName())) {
				vh.memSplit.setVisibility(View.INVISIBLE);
				vh.addMem.setVisibility(View.GONE);
				vh.mem.setVisibility(View.INVISIBLE);
			} else if (!TextUtils.isEmpty(item.getRoleName())
					&& TextUtils.isEmpty(item.getUsername())) {
				vh.memSplit.setVisibility(View.INVISIBLE);
				vh.addMem.setVisibility(View.VISIBLE);
				vh.mem.setVisibility(View.INVISIBLE);
			} else {
				vh.memSplit.setVisibility(View.VISIBLE);
				vh.addMem.setVisibility(View.GONE);
				vh.mem.setVisibility(View.VISIBLE);
			}
			// Clears the prompt's icon and colour, because the same TextView shows the member name
			// in these states.
			vh.mem.setCompoundDrawables(null, null, null, null);
			vh.mem.setTextColor(Color.parseColor("#39AEE1"));
			vh.role.setText(TextUtils.isEmpty(item.getRoleName()) ? "" : item.getRoleName());
			vh.mem.setText(TextUtils.isEmpty(item.getUsername()) ? "" : item.getUsername());
			
		}
		setListener (position, vh, item);
		
		// After a rebuild that enters edit mode, only the row at editItem takes focus, and the
		// keyboard is requested 200 ms later rather than at once.
		if (isInEditMode && position == editItem) {
			vh.role.requestFocus();
			vh.role.postDelayed(new Runnable() {
				@Override
				public void run() {
					openSoftKeyBoard(vh.role);
				}
			}, 200);
		}
		return view;
		
	}

	private void setListener(final int position, final ViewHolder vh, final FilmRoles item) {
		vh.role.setOnTouchListener(new View.OnTouchListener() {

			@Override
		    public boolean onTouch(View v, MotionEvent event) {
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		            // The left 2/9 of the field acts as a delete zone. On a 270 px wide field a
		            // release at x < 60 removes the row, and returning true stops the EditText
		            // from handling that touch.
		            if (event.getX() < v.getWidth()*2.0f/9.0f){
		            	// Deleting the row being edited also leaves edit mode, and the host
		            	// activity closes the keyboard after 200 ms; context must be a
		            	// ClubUploadActivity.
		            	if (position == editItem) {
		            		isInEditMode = false;
		            		vh.role.postDelayed(new Runnable() {
		            			@Override
		            			public void run() {
		            				((ClubUploadActivity)context).closeSoftKeyBoard();
		            				
		            			}
		            		}, 200);
		            	}
		                // It was a (really precise) close button click.
		                deleteDubbingMem(position);
		                return true;
		            }else{
		            	vh.role.requestFocus();
		            }
		        }else{
		            // Down and move events inside the delete zone are consumed as well, so the
		            // field does not place a cursor there before the release.
		            if (event.getX() < v.getWidth()*2.0f/9.0f) return true;
		        }
		        return false;
		    }
		});
		
		vh.role.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
					
			@Override
			public void afterTextChanged(Editable s) {
				// Only text that differs from the stored name updates the row, so setting the same
				// text again does not re-enter edit mode.
				if (!vh.role.getText().toString().equals(list.get(position).getRoleName())) {
					editItem = position;
					isInEditMode = true;
					list.get(position).setRoleName(vh.role.getText().toString());
					
					// item is the same object as list.get(position), so these checks see the new
					// name and apply getView's visibility rules at once, without a rebuild.
					if (TextUtils.isEmpty(item.getRoleName())) {
						vh.memSplit.setVisibility(View.INVISIBLE);
						vh.addMem.setVisibility(View.GONE);
						vh.mem.setVisibility(View.INVISIBLE);
					} else if (!TextUtils.isEmpty(item.getRoleName())
							&& TextUtils.isEmpty(item.getUsername())) {
						vh.memSplit.setVisibility(View.INVISIBLE);
						vh.addMem.setVisibility(View.VISIBLE);
						vh.mem.setVisibility(View.INVISIBLE);
					} else {
						vh.memSplit.setVisibility(View.VISIBLE);
						vh.addMem.setVisibility(View.GONE);
						vh.mem.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		// A blank row's prompt switches on edit mode for this row, and notifyDataSetChanged makes
		// getView show and focus the field.
		if (TextUtils.isEmpty(item.getRoleName())) {
			vh.mem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isInEditMode = true;
					editItem = position;
					notifyDataSetChanged();
					
				}
			});
		} else {
			// For a named row, tapping the member text opens the member picker. editItem is set so
			// that setResult fills this row.
			vh.mem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, MysocietyMemberActivity.class);
					intent.putExtra("from", 98);
					intent.putExtra("societyid", uid);
					((ClubUploadActivity)context).startActivityForResult(intent, 4132);
					editItem = position;
				}
			});
		}
		
		// The add-member button opens the same picker and also leaves edit mode, so blank rows
		// show the prompt again after the result arrives.
		vh.addMem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MysocietyMemberActivity.class);
				intent.putExtra("from", 98);
				intent.putExtra("societyid", uid);
				((ClubUploadActivity)context).startActivityForResult(intent, 4132);
				editItem = position;
				isInEditMode = false;
			}
		});
	}
	
	/**
	 * Writes the chosen member onto row editItem, then may append a blank row before the redraw.
	 */
	public void setResult(String name,int id) {
		list.get(editItem).setUsername(name);
		list.get(editItem).setUserid(id);
		checkAddLast();
		notifyDataSetChanged();
	}
	
	public void checkAddLast() {
		FilmRoles item = null;
		if(list.size() != 0)
			item = list.get(list.size() - 1);
		// A blank row is appended only when the list is empty or its last row has a role name, a
		// username and a non-zero userid. A last row "A"/"B"/7 gets a new row after it; a last row
		// with no member does not.
		if(item == null ||
				(!TextUtil.isEmpty(item.getRoleName()) && !TextUtil.isEmpty(item.getUsername()) && item.getUserid() != 0)){
			FilmRoles role = new FilmRoles();
			list.add(role);
			isInEditMode = false;
		}
	}
	
	private void deleteDubbingMem(int position) {
		// Later rows move up by one, so editItem is lowered when the removed row lies before it;
		// if the edited row itself is removed, editItem then points at the row that followed it.
		list.remove(position);
		if (position < editItem) {
			editItem--;
		}
		// Keeps a trailing blank row available, for example when the last remaining row was just
		// deleted.
		checkAddLast();
		notifyDataSetChanged();
	}

	/**
	 * Asks the input method service to show the keyboard for the given view, with no extra flags.
	 */
	public void openSoftKeyBoard(View view){
		InputMethodManager imm = (InputMethodManager) context  
                .getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
