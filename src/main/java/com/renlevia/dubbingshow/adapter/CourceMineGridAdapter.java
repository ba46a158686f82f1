/*
 * Feeds a grid list of the user's own comics, where each adapter row is a list of up to three
 * CourceListItem entries drawn as three side-by-side tiles, plus an optional load-more footer row.
 * getView fills each tile from its item's status: pending and listed items show a status label,
 * while other items get an apply button and a delete icon. Those controls open confirmation
 * dialogs (showApplyDialog, showDialog), which post to the server through apply and delete. A
 * successful apply updates the item in place and redraws, while a successful delete asks the
 * OnEventListener to reload. Tapping a cover hands the item to OnEventListener.toPreView.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.CourceDeleteAndApplyParam;
import com.evsavio.appsdk.modle.caricature.CourceListItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 课表-我的课程-grid列表
 */

public class CourceMineGridAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    /**
     * Row data: each inner list fills one grid row, with index 0, 1 and 2 going to the left,
     * middle and right tiles; entries past index 2 are never drawn. The list is held by reference,
     * not copied, so the caller's later changes show up after a redraw.
     */
    private List<List<CourceListItem>> mList;
    private  final DisplayImageOptions imageOptions_film;// 图像加载使用的参数
    private Context mContext;
    /**
     * When true, getCount reports one extra row that getView draws as a FooterView; it starts
     * false, so no footer appears until the owner enables it.
     */
    private boolean canLoadMore = false;

    public CourceMineGridAdapter(Context context, List<List<CourceListItem>> mSubList,
                                 OnEventListener listen)
    {
        mContext = context;
        mList = mSubList;
        mInflater = LayoutInflater.from(context);
        this.mListener = listen;

        // One set of display options is shared by all three covers in every row.
        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(context);
    }
    
    public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<List<CourceListItem>> getmList() {
		return mList;
	}

	/**
	 * Only swaps the reference; the grid redraws once the caller invokes notifyDataSetChanged.
	 */
	public void setmList(List<List<CourceListItem>> mList) {
		this.mList = mList;
	}

	@Override
    public int getCount()
    {
    	// Example: 4 rows with canLoadMore true gives 5, and position 4 becomes the footer.
    	if(canLoadMore){
    		return mList.size() + 1;
    	}else{
    		return mList.size();
    	}
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the whole row (a list of up to three items), not a single CourceListItem.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolderGrid vhGrid = null;
        //最后一行滚动加载更多布局
        if (canLoadMore && position + 1 == getCount()) {
			// The last position is the footer only while canLoadMore is set; a new FooterView is
			// built on every call, so convertView is never reused for it.
			return new FooterView(mContext);
		}
		
        // A recycled view is reused only if it holds iv_pic1, meaning it was inflated from
        // mine_cource_item_grid and carries a ViewHolderGrid tag; any other recycled view is
        // dropped and the layout is inflated afresh.
        if (convertView == null || convertView.findViewById(R.id.iv_pic1) == null)
        {
            vhGrid = new ViewHolderGrid();
            convertView = mInflater.inflate(R.layout.mine_cource_item_grid, null);
            vhGrid.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            vhGrid.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            vhGrid.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            vhGrid.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            vhGrid.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            vhGrid.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
            vhGrid.rl1=(RelativeLayout) convertView.findViewById(R.id.rl1);
            vhGrid.rl2=(RelativeLayout) convertView.findViewById(R.id.rl2);
            vhGrid.rl3=(RelativeLayout) convertView.findViewById(R.id.rl3);
            vhGrid.close1=(ImageView) convertView.findViewById(R.id.close1);
            vhGrid.close2=(ImageView)convertView.findViewById(R.id.close2);
            vhGrid.close3=(ImageView) convertView.findViewById(R.id.close3);
            vhGrid.count1=(TextView) convertView.findViewById(R.id.count1);
            vhGrid.count2=(TextView) convertView.findViewById(R.id.count2);
            vhGrid.count3=(TextView) convertView.findViewById(R.id.count3);           
            vhGrid.apply1=(TextView) convertView.findViewById(R.id.apply1);
            vhGrid.apply2=(TextView) convertView.findViewById(R.id.apply2);
            vhGrid.apply3=(TextView) convertView.findViewById(R.id.apply3);  
            vhGrid.view1=convertView.findViewById(R.id.view1);
            vhGrid.view2=convertView.findViewById(R.id.view2);
            vhGrid.view3=convertView.findViewById(R.id.view3);  
            vhGrid.tag1=(ImageView) convertView.findViewById(R.id.tag1);
            vhGrid.tag2=(ImageView) convertView.findViewById(R.id.tag2);
            vhGrid.tag3=(ImageView) convertView.findViewById(R.id.tag3);  
            vhGrid.is_new1=(LinearLayout) convertView.findViewById(R.id.is_new1);
            vhGrid.is_new2=(LinearLayout) convertView.findViewById(R.id.is_new2);
            vhGrid.is_new3=(LinearLayout) convertView.findViewById(R.id.is_new3);  
            convertView.setTag(vhGrid);
        }
        else
        {
            vhGrid = (ViewHolderGrid) convertView.getTag();
        }

        // Slot 0 is drawn only when the row is non-null, has at least one item, and that item has
        // both an image URL and a title; otherwise every view of the slot is hidden. The same test
        // with size > 1 and size > 2 guards slots 1 and 2, so a row of two items leaves the right
        // tile empty.
        if (mList.get(position) != null && mList.get(position).size() > 0&& !TextUtil.isEmpty(mList.get(position).get(0).getImg_url())&&!TextUtil.isEmpty(mList.get(position).get(0).getTitle()))
        {
        	
        	// Every view of the slot is reset here because convertView may come from a row where
        	// this slot was hidden or showed another status; close1 and is_new1 start hidden and
        	// are shown again only by the branches below.
        	vhGrid.rl1.setVisibility(View.VISIBLE);
        	vhGrid.tv_name1.setVisibility(View.VISIBLE);
            vhGrid.apply1.setVisibility(View.VISIBLE);
            vhGrid.close1.setVisibility(View.GONE);
            vhGrid.is_new1.setVisibility(View.GONE);
            // Status 1 shows the pending label (上架申请中) and status 2 the listed label (已上架). Both
            // remove any click listener left on a recycled tile, so the label does nothing when
            // tapped. Any other value shows the 申请上架 apply button plus the delete icon.
            if(mList.get(position).get(0).getStatus()==1){
            	vhGrid.apply1.setText("上架申请中");
            	vhGrid.apply1.setGravity(Gravity.CENTER_VERTICAL);
            	vhGrid.apply1.setTextColor(Color.parseColor("#ff6a52"));
            	vhGrid.apply1.setBackgroundResource(R.color.white);
            	vhGrid.apply1.setOnClickListener(null);
            }else if(mList.get(position).get(0).getStatus()==2){
            	vhGrid.apply1.setText("已上架");
            	vhGrid.apply1.setGravity(Gravity.CENTER_VERTICAL);
            	vhGrid.apply1.setTextColor(Color.parseColor("#4990e2"));
            	vhGrid.apply1.setBackgroundResource(R.color.white);
            	vhGrid.apply1.setOnClickListener(null);
            }else{
            	vhGrid.apply1.setText("申请上架");
            	vhGrid.apply1.setGravity(Gravity.CENTER);
            	vhGrid.apply1.setBackgroundResource(R.drawable.shape_cource_bg_mine);
            	vhGrid.apply1.setTextColor(Color.parseColor("#ffffff"));
            	vhGrid.close1.setVisibility(View.VISIBLE);
            	// The handler reads mList at click time with the captured position, so it acts on
            	// whatever item holds this slot when tapped, not on a copy taken now.
            	vhGrid.close1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showDialog(mList.get(position).get(0).getId());
					}
	     	  	  });
            	vhGrid.apply1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showApplyDialog(mList.get(position).get(0));
					}
				});
            }
            // The cover loads asynchronously through the shared ImageLoader instance with the
            // failure and reset options built in the constructor.
            ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), vhGrid.iv_pic1, imageOptions_film);
            vhGrid.tv_name1.setText(mList.get(position).get(0).getTitle());
            // A new-dub item shows the is_new1 badge and limits the title to one line; other items
            // allow up to two lines. Both branches set the line mode because the TextView may
            // carry settings from a recycled tile.
            if(mList.get(position).get(0).getIs_new_dub()==1){
        	   vhGrid.is_new1.setVisibility(View.VISIBLE);
        	   vhGrid.tv_name1.setSingleLine(true);
            }else{
        	   vhGrid.tv_name1.setSingleLine(false);
        	   vhGrid.tv_name1.setMaxLines(2);
            }
            // The union name and its companion view1 appear together, and only for a non-empty
            // union name.
            if(!TextUtil.isEmpty(mList.get(position).get(0).getUnion_name())){
        	   vhGrid.count1.setVisibility(View.VISIBLE);
        	   vhGrid.view1.setVisibility(View.VISIBLE);
        	   vhGrid.count1.setText(mList.get(position).get(0).getUnion_name()+"");
            }else{
            		vhGrid.count1.setVisibility(View.GONE);
            		vhGrid.view1.setVisibility(View.GONE);
            }
            // The tag stays hidden; only its drawable is chosen, the official icon when
            // is_official is 1 and the original icon otherwise.
            vhGrid.tag1.setVisibility(View.GONE);
            vhGrid.tag1.setImageResource(mList.get(position).get(0).getIs_official()==1?R.drawable.comic_icon_official:R.drawable.comic_icon_original);

            vhGrid.iv_pic1.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Opening the preview is left to the owner through the listener passed to the
                    // constructor.
                    mListener.toPreView(mList.get(position).get(0));
                }
            });
        }
        else
        {
        	// Hides the slot's views so a recycled row shows no stale tile from an earlier item.
        	vhGrid.is_new1.setVisibility(View.GONE);
        	vhGrid.tag1.setVisibility(View.GONE);
        	vhGrid.count1.setVisibility(View.GONE);
        	vhGrid.rl1.setVisibility(View.GONE);
        	vhGrid.tv_name1.setVisibility(View.GONE);
        	vhGrid.apply1.setVisibility(View.GONE);
        	vhGrid.view1.setVisibility(View.GONE);
        }

        // The middle tile repeats the slot 0 logic with index 1 and the views suffixed 2,
        // including the per-status label, delete icon, badge and line-count rules.
        if (mList.get(position) != null && mList.get(position).size() > 1&& !TextUtil.isEmpty(mList.get(position).get(1).getImg_url())&&!TextUtil.isEmpty(mList.get(position).get(1).getTitle()))
        {
        	vhGrid.rl2.setVisibility(View.VISIBLE);
        	vhGrid.tv_name2.setVisibility(View.VISIBLE);
        	vhGrid.apply2.setVisibility(View.VISIBLE);
        	vhGrid.is_new2.setVisibility(View.GONE);
        	vhGrid.close2.setVisibility(View.GONE);
        	if(mList.get(position).get(1).getStatus()==1){
        		vhGrid.apply2.setText("上架申请中");
        		vhGrid.apply2.setGravity(Gravity.CENTER_VERTICAL);
        		vhGrid.apply2.setTextColor(Color.parseColor("#ff6a52"));
        		vhGrid.apply2.setBackgroundResource(R.color.white);
        		vhGrid.apply2.setOnClickListener(null);
            }else if(mList.get(position).get(1).getStatus()==2){
            	vhGrid.apply2.setText("已上架");
            	vhGrid.apply2.setGravity(Gravity.CENTER_VERTICAL);
                vhGrid.apply2.setBackgroundResource(R.color.white);
                vhGrid.apply2.setTextColor(Color.parseColor("#4990e2"));
                vhGrid.apply2.setOnClickListener(null);
            }else{
            	vhGrid.apply2.setGravity(Gravity.CENTER);
            	vhGrid.apply2.setText("申请上架");
            	vhGrid.apply2.setBackgroundResource(R.drawable.shape_cource_bg_mine);
            	vhGrid.apply2.setTextColor(Color.parseColor("#ffffff"));
            	vhGrid.close2.setVisibility(View.VISIBLE);
            	vhGrid.close2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDialog(mList.get(position).get(1).getId());
					}
				});
            	vhGrid.apply2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showApplyDialog(mList.get(position).get(1));
					}
				});
            }
            
        	ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), vhGrid.iv_pic2, imageOptions_film);
        	vhGrid.tv_name2.setText(mList.get(position).get(1).getTitle());
        	if(mList.get(position).get(1).getIs_new_dub()==1){
        		vhGrid.is_new2.setVisibility(View.VISIBLE);
        		vhGrid.tv_name2.setSingleLine(true);
        	}else{
        		vhGrid.tv_name2.setSingleLine(false);
        		vhGrid.tv_name2.setMaxLines(2);
        	}
           if(!TextUtil.isEmpty(mList.get(position).get(1).getUnion_name())){
        	   vhGrid.count2.setVisibility(View.VISIBLE);
        	   vhGrid.view2.setVisibility(View.VISIBLE);
 			   vhGrid.count2.setText(mList.get(position).get(1).getUnion_name()+"");
           }else{
        	   vhGrid.view2.setVisibility(View.GONE);
        	   vhGrid.count2.setVisibility(View.GONE);
           }
          vhGrid.tag2.setVisibility(View.GONE);
          vhGrid.tag2.setImageResource(mList.get(position).get(1).getIs_official()==1?R.drawable.comic_icon_official:R.drawable.comic_icon_original);

          vhGrid.iv_pic2.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                   mListener.toPreView(mList.get(position).get(1));
                }
            });
        }
        else
        {
        	vhGrid.is_new2.setVisibility(View.GONE);
        	vhGrid.tag2.setVisibility(View.GONE);
        	vhGrid.count2.setVisibility(View.GONE);
        	vhGrid.rl2.setVisibility(View.GONE);
        	vhGrid.tv_name2.setVisibility(View.GONE);
        	vhGrid.apply2.setVisibility(View.GONE);
        	vhGrid.view2.setVisibility(View.GONE);
        }

        // The right tile repeats the same logic with index 2 and the views suffixed 3; it is shown
        // only when the row holds at least three items.
        if (mList.get(position) != null && mList.get(position).size() > 2&& !TextUtil.isEmpty(mList.get(position).get(2).getImg_url())&&!TextUtil.isEmpty(mList.get(position).get(2).getTitle()))
        {
        	vhGrid.rl3.setVisibility(View.VISIBLE);
       	    vhGrid.tv_name3.setVisibility(View.VISIBLE);
       	    vhGrid.apply3.setVisibility(View.VISIBLE);
            vhGrid.close3.setVisibility(View.GONE);
            vhGrid.is_new3.setVisibility(View.GONE);
      		 if(mList.get(position).get(2).getStatus()==1){
        		vhGrid.apply3.setText("上架申请中");
        		vhGrid.apply3.setGravity(Gravity.CENTER_VERTICAL);
        		vhGrid.apply3.setTextColor(Color.parseColor("#ff6a52"));
        		vhGrid.apply3.setBackgroundResource(R.color.white);
        		vhGrid.apply3.setOnClickListener(null);
            }else if(mList.get(position).get(2).getStatus()==2){
            	vhGrid.apply3.setText("已上架");
            	vhGrid.apply3.setGravity(Gravity.CENTER_VERTICAL);
            	vhGrid.apply3.setBackgroundResource(R.color.white);
            	vhGrid.apply3.setTextColor(Color.parseColor("#4990e2"));
            	vhGrid.apply3.setOnClickListener(null);
            }else{
            	vhGrid.apply3.setText("申请上架");
            	vhGrid.apply3.setBackgroundResource(R.drawable.shape_cource_bg_mine);
            	vhGrid.apply3.setGravity(Gravity.CENTER);
            	vhGrid.apply3.setTextColor(Color.parseColor("#ffffff"));
            	vhGrid.close3.setVisibility(View.VISIBLE);
            	vhGrid.close3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDialog(mList.get(position).get(2).getId());
					}
				});
            	vhGrid.apply3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showApplyDialog(mList.get(position).get(2));
					}
				});
            }
        	ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg_url(), vhGrid.iv_pic3, imageOptions_film);
        	vhGrid.tv_name3.setText(mList.get(position).get(2).getTitle());
        	if(mList.get(position).get(2).getIs_new_dub()==1){
        		vhGrid.is_new3.setVisibility(View.VISIBLE);
        		vhGrid.tv_name3.setSingleLine(true);
        	}else{
        		vhGrid.tv_name3.setSingleLine(false);
        		vhGrid.tv_name3.setMaxLines(2);
        	}
            if(!TextUtil.isEmpty(mList.get(position).get(2).getUnion_name())){
            	vhGrid.count3.setVisibility(View.VISIBLE);
            	vhGrid.view3.setVisibility(View.VISIBLE);
     			vhGrid.count3.setText(mList.get(position).get(2).getUnion_name()+"");
            }else{
            	vhGrid.view3.setVisibility(View.GONE);
            	vhGrid.count3.setVisibility(View.GONE);
            }
        	vhGrid.tag3.setVisibility(View.GONE);
        	vhGrid.tag3.setImageResource(mList.get(position).get(2).getIs_official()==1?R.drawable.comic_icon_official:R.drawable.comic_icon_original);
            vhGrid.iv_pic3.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                	mListener.toPreView(mList.get(position).get(2));
                }
            });
        }
        else
        {
        	vhGrid.is_new3.setVisibility(View.GONE);
        	vhGrid.tag3.setVisibility(View.GONE);
        	vhGrid.view3.setVisibility(View.GONE);
        	vhGrid.count3.setVisibility(View.GONE);
        	vhGrid.rl3.setVisibility(View.GONE);
        	vhGrid.tv_name3.setVisibility(View.GONE);
        	vhGrid.apply3.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Confirmation before applying: cancel only dismisses, and confirm dismisses first and then
     * calls apply. The message warns that a comic can no longer be deleted once listed.
     */
    private void showApplyDialog(final CourceListItem item) {
   		DialogUtil.showMyDialog7(mContext, "", "您确认要上架本漫画吗？上架后不可删除", "取消", new OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				DialogUtil.dismiss();
   			}
   		}, "确定", new OnConfirmListener() {

   			@Override
   			public void onClick() {
   				DialogUtil.dismiss();
   				apply(item);
   			}
   		});
   	}

	//申请上架
    private void apply(final CourceListItem item){
         // Sends the item's id to POST_COMIC_APPLY; in both callbacks the ProgressHandler super
         // method runs before any handling here.
         CourceDeleteAndApplyParam courceDeleteAndApplyParam=new CourceDeleteAndApplyParam(item.getId());
         HttpHelper.exePostUrl(mContext, HttpConfig.POST_COMIC_APPLY, courceDeleteAndApplyParam, new ProgressHandler(mContext,true){
         	@Override
 			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
 				super.onSuccess(statusCode, headers, response);
 		        	  // The response is mapped to ApiModel, and only a non-null model reporting
 		        	  // success changes anything. Setting status 1 locally and redrawing turns the
 		        	  // tile into the pending label without reloading the list; otherwise the item
 		        	  // keeps its status and the apply button remains.
 		        	  ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
 					  if(model!=null&&model.isSuccess()){
 						  item.setStatus(1);
 						  notifyDataSetChanged();
 					  }
 			  }
 			  @Override
 			  public void onFailure(int statusCode, Header[] headers,Throwable error, JSONObject errorResponse) {
 				   super.onFailure(statusCode, headers, error, errorResponse);
 			  }
        });
              
    }

	//删除漫画确认
 	private void showDialog(final int comicId){
 			// Confirms deletion by comic id: confirm dismisses the dialog before delete runs, and
 			// cancel only dismisses.
 			DialogUtil.showMyDialog7(mContext, "", "您确定删除该漫画吗？", "取消", new OnClickListener() {
   			
     			@Override
     			public void onClick(View v) {
     				DialogUtil.dismiss();
     			}
     		}, "确定", new OnConfirmListener() {
     			
     			@Override
     			public void onClick() {
     				DialogUtil.dismiss();
     				delete(comicId);
     			}
     		});
    }
 	
 	/**
 	 * Set only by the constructor; it receives cover taps and the refresh request after a delete.
 	 */
 	private OnEventListener mListener = null;

    /**
     * Callbacks to the screen that owns the grid: toPreView for a tapped cover and toRefresh after
     * a successful delete.
     */
    public static interface OnEventListener
    {
        void toPreView(CourceListItem item);
        void toRefresh();
    }
 	
 	private void delete(int comicId){
 		 CourceDeleteAndApplyParam courceDeleteAndApplyParam=new CourceDeleteAndApplyParam(comicId);
         HttpHelper.exePostUrl(mContext, HttpConfig.POST_COMIC_DELETE, courceDeleteAndApplyParam, new ProgressHandler(mContext,true){
         	@Override
 			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
 				super.onSuccess(statusCode, headers, response);
 		        	  ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
 					  // Unlike apply, a successful delete does not touch mList. It shows a toast
 					  // and relies on the owner's toRefresh to reload the rows, so the tile stays
 					  // until then. An unsuccessful response changes nothing.
 					  if(model!=null&&model.isSuccess()){
 						  Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
 						  if(mListener!=null){
 							  mListener.toRefresh();
 						  }
 					  }
 			  }
 			  @Override
 			  public void onFailure(int statusCode, Header[] headers,Throwable error, JSONObject errorResponse) {
 				   super.onFailure(statusCode, headers, error, errorResponse);
 			  }
        });
   }

    /**
     * Cached views for one row, with the suffixes 1, 2 and 3 naming the left, middle and right
     * tiles. It is stored as the convertView tag, so findViewById runs only when a row is
     * inflated.
     */
    private static class ViewHolderGrid
    {
        private ImageView iv_pic1;
        private ImageView iv_pic2;
        private ImageView iv_pic3;
        private TextView tv_name1;
        private TextView tv_name2;
        private TextView tv_name3;
        private RelativeLayout rl1;
        private RelativeLayout rl2;
        private RelativeLayout rl3;
        private ImageView close1;
        private ImageView close2;
        private ImageView close3;
        private TextView count1;
        private TextView count2;
        private TextView count3;
        private TextView apply1;
        private TextView apply2;
        private TextView apply3;
        private View view1;
        private View view2;
        private View view3;
        private ImageView tag1;
        private ImageView tag2;
        private ImageView tag3;
        private LinearLayout is_new1;
        private LinearLayout is_new2;
        private LinearLayout is_new3;
    }
   
}
