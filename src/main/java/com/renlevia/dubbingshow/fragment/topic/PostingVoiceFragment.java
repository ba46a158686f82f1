/*
 * Lets the user post a recorded audio clip with a cover image. onCreateView configures
 * CommonVoiceView from the arguments "file", "title" and "type", and opens GetImageDialog when the
 * cover is to be changed, whose result sets a local background. getContent builds an mp3 tag plus
 * an image tag for either the chosen local cover or one of three bundled backgrounds, and getFiles
 * lists the audio file followed by any local cover. setPara reconfigures the voice view once it is
 * bound.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.dialog.GetImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostingVoiceFragment extends PostingTypeFragment  {
    private View view;
    @Bind(R.id.commonVoiceView)
    CommonVoiceView commonVoiceView;
    private String audioFile;
    private int time;
    private AudioMedia audioMedia;

/**
 * Relative paths of the bundled covers; getContent indexes this array with commonVoiceView.getI(),
 * so only 0 to 2 produce a tag.
 */
private String[] imgUrls = {
        "topic/topic_voice_bgm_1.jpg",
        "topic/topic_voice_bgm_2.jpg",
        "topic/topic_voice_bgm_3.jpg"
};

    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_topic_voice,null);
        ButterKnife.bind(this,view);
        // The arguments bundle must be set before the view is created; a missing "type" reads as
        // 0.
        audioFile = getArguments().getString("file");
        title = getArguments().getString("title");
        commonVoiceView.setPara(audioFile,getArguments().getInt("type"),title,0);
        commonVoiceView.setOnAudioListener(TopicManager.audioListener);
        commonVoiceView.setOnEventListener(new CommonVoiceView.OnEventListener() {
            @Override
            public void onChangeCover() {
                GetImageDialog.getInstance().create(null, PostingVoiceFragment.this, false, new GetImageDialog.OnEventListener() {

                    @Override
                    public void onGetImg(final String size) {
                        commonVoiceView.setLocalBg(size,0);
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cover picker was created with this fragment, so its result arrives here and is
        // handed to GetImageDialog; the returned flag is not acted on.
        if (GetImageDialog.getInstance().onActivityResult(requestCode, resultCode, data)) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setComplete(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public String getContent() {
        try{
            // The duration is divided by 1000 and truncated, e.g. 65400 becomes 65.
            time = (int) (MediaUtil.getFileDuration(audioFile)/1000);

            if(TextUtil.isEmpty(commonVoiceView.getLocalPath())){
                // no local cover chosen: use one of the bundled background images
                int postion = commonVoiceView.getI();
                // For audio /sdcard/rec/a.mp3 the tag encrypts "a.mp3"; the bundled cover encrypts
                // its whole relative path and always declares 600 by 600.
                return "[/mp3:" + DesUtil.Encrypt(Uri.parse(audioFile).getLastPathSegment()) +
                        ",time:"+time+"/]" +"[/img:"
                        + DesUtil.Encrypt(imgUrls[postion]) +
                        ",width:" +
                        "600" +
                        ",hight:" +
                        "600" +
                        "/]";
            }else{
                // A local cover is decoded in full to get its real width and height.
                Bitmap imgBitmap = BitmapFactory.decodeFile(commonVoiceView.getLocalPath());
                return "[/mp3:" + DesUtil.Encrypt(Uri.parse(audioFile).getLastPathSegment()) +
                        ",time:"+time+"/]" +"[/img:"
                        + DesUtil.Encrypt( Uri.parse(commonVoiceView.getLocalPath()).getLastPathSegment() )+
                        ",width:" + imgBitmap.getWidth() +
                        ",hight:" + imgBitmap.getHeight() +
                        "/]";
            }

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public List<File> getFiles() {
        List<File> files;
        files = new ArrayList<File>();
        // The audio file always comes first; the local cover is added second only when one was
        // chosen.
        files.add(new File(audioFile));
        if(!TextUtil.isEmpty(commonVoiceView.getLocalPath()))
            files.add(new File(commonVoiceView.getLocalPath()));
        return files;
    }

    /**
     * Needs commonVoiceView bound, so it works only between onCreateView and onDestroyView.
     */
    public void setPara(String audioFile, int type, String title,String time) {
        this.audioFile = audioFile;
        this.title = title;
        commonVoiceView.setPara(audioFile,type,title,0);
        commonVoiceView.setOnAudioListener(TopicManager.audioListener);
    }
}
