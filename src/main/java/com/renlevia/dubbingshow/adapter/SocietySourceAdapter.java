/*
 * Binds material rows: a cover loaded through ImageLoader, a title with an optional included mark,
 * a source line, and gender icons chosen from the item's gender code. Row taps go to an optional
 * IUploadSourceListener. It is read on each click, so it can be set or replaced at any time.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SocietySourceAdapter extends CommonBaseAdapter<UpdateSourceItem> {

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private IUploadSourceListener listener;

    public void setListener(IUploadSourceListener listener) {
        this.listener = listener;
    }

    public SocietySourceAdapter(Context context, List<UpdateSourceItem> mDatas) {
        super(context, mDatas, R.layout.adapter_society_source_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper,
            final UpdateSourceItem item, int position) {
        ImageView ivSource = helper.getView(R.id.iv_source);
        ImageView ivGirl = helper.getView(R.id.iv_girl);
        ImageView ivBy = helper.getView(R.id.iv_boy);
        ImageView play_icon = helper.getView(R.id.play_icon);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvSourceTitle = helper.getView(R.id.tv_source_title);
        TextView tvSourceFrom = helper.getView(R.id.tv_source_from);

        LinearLayout source_film_container = helper
                .getView(R.id.source_film_container);

        // Gender 0 hides the whole icon area. For other codes, both icons are first reset to their
        // default woman and man images, because cases 3 and 4 below replace one of them and the
        // row view could otherwise keep the replaced image.
        if (item.getGender() == 0) {
            source_film_container.setVisibility(View.GONE);
        } else {
            source_film_container.setVisibility(View.VISIBLE);
            ivGirl.setImageResource(R.drawable.sucaiku_icon_woman);
            ivBy.setImageResource(R.drawable.sucaiku_icon_man);
        }
        // The play icon and the time are hidden for every row in this list.
        play_icon.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);

        // The cover is loaded with the option set returned by ImageOpiton.getFailLoadBG_Reset.
        ImageLoader.getInstance().displayImage(item.getImgurl(), ivSource,
                ImageOpiton.getFailLoadBG_Reset());

        tvSourceTitle.setText(item.getTitle());
        // An is_check value of 1 puts the included mark left of the title. Any other value clears
        // all compound drawables.
        if (item.getIs_check() == 1) {
            tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_included_title, 0, 0, 0);
        } else {
            tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The source line places the _from value after 《 and appends the from2 string resource.
        tvSourceFrom.setText("来源：《" + item.get_from()
                + mContext.getResources().getText(R.string.from2));

        // Gender codes: 1 shows only the man icon and 2 only the woman icon. 3 shows two man
        // icons, 4 shows two woman icons and 5 shows one of each. Any other value hides both.
        switch (item.getGender()) {
        case 1:
            ivBy.setVisibility(View.VISIBLE);
            ivGirl.setVisibility(View.GONE);
            break;
        case 2:
            ivGirl.setVisibility(View.VISIBLE);
            ivBy.setVisibility(View.GONE);
            break;
        case 3:
            ivGirl.setVisibility(View.VISIBLE);
            ivBy.setVisibility(View.VISIBLE);
            ivGirl.setImageResource(R.drawable.sucaiku_icon_man);
            break;
        case 4:
            ivGirl.setVisibility(View.VISIBLE);
            ivBy.setVisibility(View.VISIBLE);
            ivBy.setImageResource(R.drawable.sucaiku_icon_woman);
            break;
        case 5:
            ivGirl.setVisibility(View.VISIBLE);
            ivBy.setVisibility(View.VISIBLE);
            break;

        default:
            ivGirl.setVisibility(View.GONE);
            ivBy.setVisibility(View.GONE);
            break;
        }
        // The listener is read at tap time and receives the item bound to this row.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(item);
                }
            }
        });
    }

    /**
     * Receives the item of the tapped row.
     */
    public interface IUploadSourceListener {
        void onClickItem(UpdateSourceItem item);
    }

}
