/*
 * Shows invite rows (nickname, avatar, invite button) and sends an invite through whichever social
 * account is bound. getView binds an InviteItem to a recycled or newly inflated row. It attaches a
 * click handler that checks the Share for a "sina" binding first, then a "qzone" one, and routes
 * to inviteFromSina or inviteFromQQ. The QQ path builds a share bundle whose image comes from
 * getLogoFilePath, which writes the logo PNG to disk on first use. canLoadMore is set by the
 * constructor and lowered by update, and decides whether the last position shows a FooterView.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.InviteItem;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.sns.ShareRequestListener;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteAdapter extends BaseAdapter {
	/*
	 * 应用下载页URL
	 */
	private final String RalraZo_URL = "http://app.example/apk/0eec2d1ca73e6815";
	/* logo图标文件 */
	private final File logoFile = new File(Common.DOWNLOAD_DIR, "adlogofile1");

	private Context mContext;
	private List<InviteItem> mList;
	private boolean canLoadMore;
	private Share mShare;
	private BaseActivity mActivity;

	/**
	 * The Context must be a BaseActivity, because it is cast for runOnUiThread and used as the
	 * host of the QQ share. The list is kept by reference, so update appends into the caller's own
	 * list. Loading more starts enabled only when the first page holds more than 10 items, e.g.
	 * 11.
	 */
	public InviteAdapter(Context c, List<InviteItem> list, Share mShare) {
		mContext = c;
		mActivity = (BaseActivity) c;
		mList = list;
		this.mShare = mShare;
		if (list.size() <= 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	/**
	 * Appends a further page and refreshes the rows. A page of 10 or fewer items switches loading
	 * off, and nothing here sets it back to true. The returned flag tells the caller whether to
	 * keep requesting pages.
	 */
	public boolean update(List<InviteItem> list) {
		if (list.size() <= 10) {
			canLoadMore = false;
		}
		mList.addAll(list);
		notifyDataSetChanged();
		return canLoadMore;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public InviteItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// While more can be loaded, the last position renders a FooterView in place of its item.
		if (canLoadMore && (position + 1) == getCount()) {
			return new FooterView(mContext);
		}

		// A recycled view lacking R.id.userhead, such as a FooterView, is not reused. A fresh
		// invite_item row is inflated instead, and its holder is stored as the tag so later binds
		// skip the lookups.
		if (view == null || view.findViewById(R.id.userhead) == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.invite_item,
					null);
			viewHolder.tvTitle = ((TextView) view.findViewById(R.id.name));
			viewHolder.invite = ((ImageView) view.findViewById(R.id.invite));
			viewHolder.imgHead = (RoundImageView) view.findViewById(R.id.head);
			viewHolder.line = view.findViewById(R.id.line);
			viewHolder.topLine = view.findViewById(R.id.topLine);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final InviteItem inviteItem = mList.get(position);
		viewHolder.tvTitle.setText(mList.get(position).getNickname());
		ImageLoader.getInstance()
				.displayImage(
						inviteItem.getHeadsmall(),
						viewHolder.imgHead,
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.showStubImage(
										R.drawable.home_bg_head_white)
								.showImageOnFail(
										R.drawable.home_bg_head_white)
								.showImageForEmptyUri(
										R.drawable.home_bg_head_white)
								.build());
		// Every row but the last indents its bottom divider by 10dp, and the last row's divider
		// spans the full width. Both branches set the margin because a recycled row keeps whatever
		// margin its previous position left.
		if (position != getCount() - 1) {
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) viewHolder.line
					.getLayoutParams();
			mLayoutParams.leftMargin = DimenUtil.dip2px(mContext, 10);
		} else {
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) viewHolder.line
					.getLayoutParams();
			mLayoutParams.leftMargin = 0;
		}
		// Only the first row shows the top divider; other rows hide it explicitly for the same
		// recycling reason.
		if (position == 0) {
			viewHolder.topLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topLine.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind and captures this row's inviteItem, so a tap
		// invites the user currently shown. If neither "sina" nor "qzone" is bound, the tap does
		// nothing.
		viewHolder.invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = inviteItem.getNickname();
				if (mShare.isSnsBind("sina")) {
					Toast.makeText(mContext, "绑定的是新浪微博", Toast.LENGTH_LONG)
							.show();
					// The Sina text is R.string.at, the nickname and R.string.invite_content
					// joined in that order.
					String invitenContent = mContext.getString(R.string.at)
							+ name
							+ mContext.getString(R.string.invite_content);
					inviteFromSina(invitenContent, name);
				} else if (mShare.isSnsBind("qzone")) {
					Toast.makeText(mContext, "绑定的是QQ", Toast.LENGTH_LONG).show();
					String invitenContent = mContext
							.getString(R.string.invite4);
					inviteFromQQ(invitenContent, name);
				}

			}
		});

		return view;
	}

	static final class ViewHolder {

		TextView tvTitle;
		ImageView invite;
		RoundImageView imgHead;
		View line;
		View topLine;
	}

	/**
	 * Posts the text under "content" to the "sina" channel. Toasts go through runOnUiThread, so
	 * they are shown on the UI thread whichever thread runs the callback.
	 */
	private void inviteFromSina(String invitenContent, final String name) {
		Bundle bundle = new Bundle();
		bundle.putString("content", invitenContent);
		mShare.snsShare(mContext, "sina", bundle, new ShareRequestListener() {
			@Override
			public void onRequestComplete(String mTag, String mValues) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,
								mContext.getString(R.string.invite2) + name
										+ mContext.getString(R.string.invite3),
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onRequestError(String mTag, final String eMsg) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only errors whose message contains "account is locked" produce a toast;
						// other failures stay silent.
						if (eMsg.contains("account is locked")) {
							Toast.makeText(mContext,
									R.string.save_share_sina_account_freeze,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void onIOException(String mTag, IOException eMsg) {

			}
		});
	}

	/**
	 * Builds a QQ share from the stored "tencent" token and expiry. It uses the logo file as the
	 * local image, the app name, the invite text as summary, R.string.invite3 as title and
	 * RalraZo_URL as the link target.
	 */
	private void inviteFromQQ(String invitenContent, final String name) {
		ShareDataManager mShareDataManager = new ShareDataManager(mContext);
		Bundle snsInfo = mShareDataManager.getSnsInfo("tencent");
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				mActivity.getApplicationContext());
		// The stored expire value is divided by 1000 before being passed as a string, e.g. 7200000
		// becomes "7200".
		mTencent.setAccessToken(snsInfo.getString("token"),
				String.valueOf(snsInfo.getLong("expire") / 1000));
		Bundle params = new Bundle();
		String mFilePath = getLogoFilePath();
		params.putString("imageLocalUrl", mFilePath);
		params.putString("appName",
				mContext.getString(R.string.app_name));
		params.putString("summary", invitenContent);
		params.putString("title",
				mContext.getString(R.string.invite3));
		params.putString("targetUrl", RalraZo_URL);
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);

		mTencent.shareToQQ(mActivity, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				JSONObject resp = (JSONObject) response;
				try {
					resp.getInt("ret");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(UiError e) {
				// Share errors are shown using the SDK's errorMessage; a cancel produces no
				// feedback.
				Toast.makeText(mContext, e.errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel() {
			}
		});

	}

	/**
	 * Writes R.drawable.push as a PNG into logoFile only when the file is absent, so later calls
	 * reuse it. PNG is lossless, so the quality value 80 has no effect. If writing throws, the
	 * stream is closed and the partial file is deleted so the next call tries again. The path is
	 * returned either way.
	 */
	private String getLogoFilePath() {
		if (!logoFile.exists()) {
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(logoFile));
				Bitmap bitmap = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.push);
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException ignored) {
					}
				}
				logoFile.delete();
			}
		}
		return logoFile.getAbsolutePath();
	}
}
