/*
 * Lists the source items stored locally through OrmHelper and shows them through
 * OfflineSourceAdapter under a tips header, or shows an empty-state text when nothing is stored.
 * The activity passes itself to the adapter as its event listener, so taps on an item come back
 * here to open a preview, a user page or CushionActivity. Before CushionActivity starts, the
 * chosen item is put into the extras and also onto the shared application object. Both ways of
 * leaving the screen set static Config flags and return RESULT_OK.
 */
package com.renlevia.dubbingshow.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.OfflineSourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OfflineSourceListActivity extends SourceBaseActivity implements OfflineSourceAdapter.OnEventListener{
	TextView nodownloadsource;
	private ListView listView;
	private List<SourceItem> list;
	private OfflineSourceAdapter adapter;
	private TextView btnBack;
	private ImageView btnEdit;
	private TextView blankspace;
	private FinalBitmap sourceBitmap=null;
	private int catalog = 0;
	// Deletes zip files whose name does not match any source id in the list
	Runnable DelZipRunnable=new Runnable(){

		@Override
		public void run() {
			// The buffer builds ",id1,id2,...," so that each id is fenced by commas; an empty list
			// gives just ",".
			StringBuffer buffer=new StringBuffer("");
			for(int i=0;i<list.size();i++)
				buffer.append(","+list.get(i).getSourceId());	
			buffer.append(",");
			String allExesitFileName=buffer.toString();
			Log.d("dubbing.deletefile", "allExesitFileName="+allExesitFileName);
			File dir=new File(Common.ZIP_DIR);
			if(dir.exists()){
				File[] fileArray=dir.listFiles();	          
				// The extra 1 skips the separator after the directory path, so the substring below
				// starts at the file name.
				int dirLength=dir.getAbsolutePath().length()+1;
		
				for(int j=0;j<fileArray.length;j++){
					File fileTemp=fileArray[j];
					int fileLength=fileTemp.getAbsolutePath().length();	              
					// The last four characters are cut off as the extension: for a directory
					// "/x/zip" (dirLength 7) and a file "/x/zip/123.zip" (length 14),
					// substring(7,10) gives "123" and the key is ",123,".
					String keyStr=","+fileTemp.getAbsolutePath().substring(dirLength,fileLength-4)+",";
					// Commas on both sides stop partial matches, so a file named "12" is not kept
					// by an id "123".
					if(!allExesitFileName.contains(keyStr)){
						fileTemp.delete();
						Log.d("dubbing.deletefile", "keyStr="+keyStr);
					}
				}
				
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinesourcelist);
		findViewById();
		setListener();
		bindSourceList();		
	}
	private void findViewById() {
		listView = (ListView) findViewById(R.id.lvSourceList);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnEdit = (ImageView) findViewById(R.id.btnEdit);
		nodownloadsource=(TextView) findViewById(R.id.nodownloadsource);
	}

	private void bindSourceList() {
		// A null result and an empty list are handled the same way below: the list is hidden and
		// the empty-state text is shown.
		list = OrmHelper.query(SourceItem.class);
		if(list==null)
		{
			listView.setVisibility(View.GONE);
			nodownloadsource.setVisibility(View.VISIBLE);
		}
		else if(list.size()==0){
			listView.setVisibility(View.GONE);
			nodownloadsource.setVisibility(View.VISIBLE);
		}else{
			nodownloadsource.setVisibility(View.GONE);
			adapter = new OfflineSourceAdapter(OfflineSourceListActivity.this, list,mDubbingShowApplication.mFinalBitmap,true,mDubbingShowApplication,this);
			// The header and adapter are attached only when items exist.
			listView.addHeaderView(getLayoutInflater().inflate(R.layout.offlinesourcetips, null));
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
		
	}
	private void deleteZIP(){
		new Thread(DelZipRunnable).start();
	}
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				// The back button and onBackPressed set the same static Config values, so both
				// exits leave the shared state the same.
				Config.isOff=false;
				Config.isChecked=true;
				finish(HORIZONTAL_MOVE);
			}
		});	
		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(list==null || list.size()==0){
					Toast.makeText(OfflineSourceListActivity.this, R.string.cannteditresource, Toast.LENGTH_LONG).show();
				}else{
					// Each item's delete flag is flipped. The flag here ends as the last item's
					// new state, so the icon follows that item.
					boolean isallDelete=false;
					for(SourceItem item:list){
						if(!item.isDelete()){
							isallDelete=true;
							item.setDelete(true);
						}
						else{							
							isallDelete=false;
							item.setDelete(false);						
						}						
					}
					if(isallDelete)
						((ImageView)v).setImageResource(R.drawable.material_btn_edit_selected);
					else					
						((ImageView)v).setImageResource(R.drawable.material_btn_edit_normal);
					// The adapter shares this list, so a refresh redraws the rows with the flipped
					// flags.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
		


	
	
	@Override
	protected void onDestroy() {
		Log.d("dubbingshow", "OfflineSourceListActivity onDestroy has called");
		super.onDestroy();	
	}

	public void startActivityForResult(final SourceItem sourceInfo){
		// The item is put on the shared application object as well as in the bundle. The request
		// code makes the result come back through onActivityResult.
		Config.isOff=true;
		mDubbingShowApplication.startfrom=Config.START_FROM_HOME;
		mDubbingShowApplication.uploadShareImg=sourceInfo.getImageUrl();
		mDubbingShowApplication.currentSourceItem=sourceInfo;
		Intent intent = new Intent(this, CushionActivity.class);
		Bundle bundle = new Bundle();
	    bundle.putSerializable("sourceInfo", sourceInfo);
	    bundle.putString("sourceid", sourceInfo.getSourceId());
	    intent.putExtras(bundle);
	    startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rows are redrawn only when the started activity returns RESULT_OK.
		if (resultCode == RESULT_OK) {
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		Config.isOff=false;
		Config.isChecked=true;
		finish(HORIZONTAL_MOVE);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startPreviewMaterialActivity(SourceItem sourceItem) {
		// The preview gets only the source id and user id, not the serialized item, and no result
		// is awaited.
		Intent intent = new Intent(this, SourcePreviewActivity.class);
		Bundle bundle = new Bundle();
	    bundle.putString("sourceid", sourceItem.getSourceId());
	    bundle.putInt("userid", sourceItem.getUserid());
	    intent.putExtras(bundle);
	    startActivity(intent);
	}

	@Override
	public void startUserAcitivity(int userid) {
		// The jump is left to the base class helper.
		jumpToUserActivity(userid);
	}
}
