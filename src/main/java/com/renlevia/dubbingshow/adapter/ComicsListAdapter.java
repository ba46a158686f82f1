/*
 * Shows comic audio entries, with one VoiceItemView per row filled through CommonBaseAdapter's
 * convert hook. An entry with no URL is shown as recording: status 1 with the record animation
 * started, and its view is kept so stop() can end the animation later. An entry with a URL gets
 * status 2, its tag, a width derived from its time, and the hosting activity as event listener.
 * The context must be a ComicsParticipantActivity, because convert casts it each time.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsParticipantActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.VoiceItemView;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;

import java.util.List;

public class ComicsListAdapter extends CommonBaseAdapter<Comic_Audio> {
    private static final String TAG = "ComicsListAdapter";
    /**
     * The view last bound to an entry with no URL. stop() ends that view's animation.
     */
    private VoiceItemView voiceItemView1;
    /**
     * Set through setNew and used once: when the last row with a URL is bound, its animation is
     * stopped and the flag resets.
     */
    private boolean isNew;

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public ComicsListAdapter(Context context, List<Comic_Audio> mDatas) {
        super(context, mDatas, R.layout.comics_item_view);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, Comic_Audio item, int position) {
        VoiceItemView voiceItemView = helper.getView(R.id.voiceItemView);
        Log.e(TAG, "convert: position" + position + "voiceItemView:isPlay" + voiceItemView.isPlaying());
        voiceItemView.setNew(false);
        voiceItemView.setType(1);
        voiceItemView.setComicAudio(item);
        // Background mix sounds come from the activity's comic data, and they are passed only when
        // that data has loaded.
        if (((ComicsParticipantActivity) mContext).comicData != null)
            voiceItemView.setComicMixsBgSoundList(((ComicsParticipantActivity) mContext).comicData.getMixs());
        if (TextUtil.isEmpty(item.getUrl())) {
            voiceItemView.setStatus(1);
            voiceItemView.changeViewWithStatus();
            voiceItemView.startRecordAnimation();
            voiceItemView1 = voiceItemView;
        } else {
            // For example, with 5 entries only position 4 matches, and only while isNew is still
            // true.
            if (isNew && mDatas.size() - 1 == position) {
                voiceItemView.stopRecordAnimation();
                isNew = false;
            }
            voiceItemView.setOnEventListener(((ComicsParticipantActivity) mContext));
            voiceItemView.setStatus(2);
            voiceItemView.setMaked(item.getTag());
            voiceItemView.setWidth(item.getTime());
        }

    }

    /**
     * This needs an earlier convert call that bound an entry with no URL, since it uses
     * voiceItemView1 directly. It then clears the reference, so each later stop needs another such
     * bind first.
     */
    public void stop() {
        voiceItemView1.stopRecordAnimation();
        voiceItemView1 = null;
    }
}
