/*
 * Lays out a list of ModuleData two per row: each row has two halves, each with its own holder,
 * and setViewItem fills one half. A half gets a cover image, up to two avatar heads, two name
 * lines, a count label, an optional duration and, in rank mode, a place badge. Tapping a cover
 * checks the network, logs a play_video1 event with the adapter's title to Umeng and Tencent
 * stats, and opens VideoDetailActivity. The mode given to the constructor changes only whether the
 * badge shows.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.ModuleData;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Properties;

public class ModuleAdapter extends BaseAdapter {
	private Context mContext;
	private List<ModuleData> mList;
	private LayoutInflater mInflater;

	/**
	 * Mode values; the four-argument constructor accepts any int, and only a value equal to RANK
	 * turns badges on.
	 */
	private final int DEFAULT = 0;
	private final int RANK = 1;
	private int mode = DEFAULT;

	private String title;

	public ModuleAdapter(Context context, List<ModuleData> list, String title) {
		this.mContext = context;
		this.mList = list;
		this.title = title;
		mInflater = LayoutInflater.from(mContext);
	}

	public ModuleAdapter(Context context, List<ModuleData> list, int mode,
			String title) {
		this.mContext = context;
		this.mList = list;
		this.mode = mode;
		this.title = title;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Rows are the item count halved and rounded up: 5 items give 3 rows, 4 give 2, and an
		// empty list gives 0.
		return (mList.size() + 1) / 2;
	}

	@Override
	public ModuleData getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Each row shows two items, so it keeps one holder per half.
		DataViewHolder[] vh = null;
		// The holder pair is kept as the row's tag, so a recycled row skips the findViewById
		// lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_item, null);
			vh = new DataViewHolder[2];
			vh[0] = new DataViewHolder(convertView.findViewById(R.id.convertView1));
			vh[1] = new DataViewHolder(convertView.findViewById(R.id.convertView2));
			convertView.setTag(vh);
		} else {
			vh = (DataViewHolder[]) convertView.getTag();
		}
		// Row p shows items 2p and 2p+1; the left item always exists because getCount rounds up.
		ModuleData topFilm = mList.get(position * 2);
		setViewItem(vh[0], convertView, position * 2, topFilm);

		// With 5 items, row 2 holds item 4 only: 5 <= 4 fails and the right half is made
		// INVISIBLE, which keeps its layout space.
		if (position * 2 + 1 <= mList.size() - 1) {
			ModuleData topFilm2 = mList.get(position * 2 + 1);
			vh[1].getConvertView().setVisibility(View.VISIBLE);
			setViewItem(vh[1], convertView, position * 2 + 1, topFilm2);
		} else {
			vh[1].getConvertView().setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void setViewItem(DataViewHolder vh, View convertView, int position, final ModuleData topFilm) {
		// Clears any click listener on the whole row; taps are handled only on the cover image set
		// below.
		convertView.setOnClickListener(null);
		// resetViewBeforeLoading clears a recycled image first, and the loading drawable is shown
		// while loading, on failure and for an empty link.
		ImageLoader.getInstance().displayImage(topFilm.getImgLink(),
				vh.getView(ImageView.class, R.id.imgView),
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure).showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build());
		vh.getView(R.id.imgView).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Without a network connection only a toast appears; nothing is logged or opened.
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(mContext, "play_video1", title);
					Properties prop = new Properties();
					prop.setProperty("name", title);
					StatService.trackCustomKVEvent(mContext, "play_video1",
							prop);
					Intent intent = new Intent(mContext, VideoDetailActivity.class);
					// The extra named filmid is filled from the item's getUserid() value, turned
					// into a string.
					intent.putExtra("filmid", String.valueOf(topFilm.getUserid()));
					mContext.startActivity(intent);
				}

			}
		});

		View headContainer1 = vh.getView(View.class, R.id.headContainer1);
		View headContainer2 = vh.getView(View.class, R.id.headContainer2);
		setHeadView(headContainer1, topFilm.getUser_head(), topFilm.getUser_v());
		setHeadView(headContainer2, topFilm.getSub_user_head(), topFilm.getSub_user_v());
		vh.getView(TextView.class, R.id.name).setText(getCon(topFilm));
		vh.getView(TextView.class, R.id.title).setText(getSub_Con(topFilm));
		String con = "";
		TextView play_count = vh.getView(TextView.class, R.id.play_count);
		// Type 0 shows the content text as is; types 1 and 2 parse it as an integer, which throws
		// NumberFormatException for non-numeric text; any other type leaves the label empty.
		if (topFilm.getType() == 0) {
			con = topFilm.getContent();
		} else if (topFilm.getType() == 1) {
			int count = Integer.parseInt(topFilm.getContent());
			float f = count;
			if (count > 10000) {
				// Counts above 10000 are shown in units of ten thousand with the fraction cut:
				// 25678 / 1000 is 25, / 10.0 gives 2.5, the int cast makes 2 and the float prints
				// as 2.0, so the label reads 2.0万; exactly 10000 prints unchanged.
				float temp = (int) (count / 1000 / 10.0);
				con = temp + "万";
			} else {
				con = count + "";
			}
			con = "播放: " + con;
		} else if (topFilm.getType() == 2) {
			int count = Integer.parseInt(topFilm.getContent());
			float f = count;
			if (count > 10000) {
				// Same scaling as the type 1 branch; only the prefix differs.
				float temp = (int) (count / 1000 / 10.0);
				con = temp + "万";
			} else {
				con = count + "";
			}
			con = "赞: " + con;
		}

		play_count.setText(con);

		// The badge uses the item index, not the row: the right half of row 1 is item 3 and reads
		// 4th.
		setRankList(vh.getView(TextView.class, R.id.rankPlace), position);
		// The VISIBLE branch has to reset visibility, because a recycled half may have been set to
		// GONE for an item with no duration.
		if (TextUtil.isEmpty(topFilm.getVideoTime())) {
			vh.getView(R.id.time).setVisibility(View.GONE);
		} else {
			vh.getView(R.id.time).setVisibility(View.VISIBLE);
			vh.getView(TextView.class, R.id.time).setText(topFilm.getVideoTime());
		}
	}


	private void setRankList(TextView rankPlace, int position) {
		// Items 0, 1 and 2 get their own suffix and background; every later index uses th and the
		// fourth background, so index 11 reads 12th.
		if (mode == RANK) {
			rankPlace.setVisibility(View.VISIBLE);
			if (position == 0) {
				rankPlace.setText((position + 1) + "st");
				rankPlace.setBackgroundResource(R.drawable.home_bg_rank_1);
			} else if (position == 1) {
				rankPlace.setText((position + 1) + "nd");
				rankPlace.setBackgroundResource(R.drawable.home_bg_rank_2);
			} else if (position == 2) {
				rankPlace.setText((position + 1) + "rd");
				rankPlace.setBackgroundResource(R.drawable.home_bg_rank_3);
			} else {
				rankPlace.setText((position + 1) + "th");
				rankPlace.setBackgroundResource(R.drawable.home_bg_rank_4);
			}
		} else {
			rankPlace.setVisibility(View.GONE);
		}
	}

	private void setHeadView(View headContainer, String headUrl, int darenunion) {
		// An empty head URL hides the whole container, so a half with no sub-user head shows only
		// one head.
		if (!TextUtil.isEmpty(headUrl)) {
			headContainer.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(headUrl, (ImageView)headContainer.findViewById(R.id.userhead),
					new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showStubImage(R.drawable.head_bg_no)
							.showImageOnFail(R.drawable.head_bg_no).showImageForEmptyUri(R.drawable.head_bg_no).build());
			Util.setDarenunionSmallSmall((ImageView)headContainer.findViewById(R.id.darenunion), darenunion);
		} else {
			headContainer.setVisibility(View.GONE);
		}
	}

	private String getUserhead(ModuleData topFilm) {
		String con = "";
		String con1 = topFilm.getUser_head();
		String con2 = topFilm.getSub_user_head();
		if (!TextUtil.isEmpty(con1) && !con1.equals("null")) {
			con = con1;
		} else if (!TextUtil.isEmpty(con2) && !con2.equals("null")) {
			con = con2;
		}
		return con;
	}

	/**
	 * Uses the user name unless it is empty or the literal text null, and then falls back to
	 * getUser_con() without checking that value.
	 */
	private String getCon(ModuleData topFilm) {
		String con = "";
		String con1 = topFilm.getUser_name();
		if (!TextUtil.isEmpty(con1) && !con1.equals("null")) {
			con = con1;
		} else {
			con = topFilm.getUser_con();
		}
		return con;
	}
	
	/**
	 * Same rule as getCon, applied to the sub-user fields.
	 */
	private String getSub_Con(ModuleData topFilm){
		String con = "";
		String con1 = topFilm.getSub_user_name();
		if (!TextUtil.isEmpty(con1) && !con1.equals("null")) {
			con = con1;
		} else {
			con = topFilm.getSub_user_con();
		}
		return con;
	}

	private String getContent(ModuleData topFilm) {
		String con = "";
		String con1 = topFilm.getUser_con();
		String con2 = topFilm.getSub_user_con();
		if (!TextUtil.isEmpty(con1) && !con1.equals("null")) {
			con = con1;
		} else if (!TextUtil.isEmpty(con2) && !con2.equals("null")) {
			con = con2;
		}
		return con;
	}

}
