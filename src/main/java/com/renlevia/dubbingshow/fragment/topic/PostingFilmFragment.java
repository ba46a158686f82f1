/*
 * Lets the user attach one film to a topic post. Tapping the placeholder starts
 * PostChooseVideoActivity with request code 1026; onActivityResult turns the returned extras into
 * a PostFilmInfo, and setImg hides the placeholder, shows the film preview and stores a tag string
 * in pathTag. getContent hands that tag to the posting code, and getFiles stays empty because the
 * film is referenced only through the tag.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.ui.PostChooseVideoActivity;
import com.renlevia.dubbingshow.util.CLRoundRectImageView;
import com.renlevia.dubbingshow.util.DesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostingFilmFragment extends PostingTypeFragment{
    private View view;

    @Bind(R.id.img)
    CLRoundRectImageView img;

    @Bind(R.id.add_img)
    ImageView addImg;
    @Bind(R.id.add_text)
    TextView addText;

    @Bind(R.id.pic)
    RelativeLayout pic;
    @Bind(R.id.topic_film)
    TopicFilmView topicFilm;

    /**
     * Shared by the placeholder and the preview, so tapping either one reopens the film picker.
     */
    View.OnClickListener chooseVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),PostChooseVideoActivity.class);
            startActivityForResult(intent,1026);
        }
    };
    /**
     * Stays empty until a film has been picked, so getContent returns "" before that.
     */
    private String pathTag = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_topic_film,null);
        // Binding has to run before the listener is set, since pic is null until ButterKnife fills
        // it.
        ButterKnife.bind(this,view);
        pic.setOnClickListener(chooseVideoClickListener);
        return view;
    }

    private void setImg(PostFilmInfo filmInfo){
        pic.setVisibility(View.GONE);
        topicFilm.setVisibility(View.VISIBLE);
        // topicFilm.setPara replaces the preview's own detail-jump click handler with this
        // listener.
        topicFilm.setPara(filmInfo,chooseVideoClickListener);
        try {
            // For film id 42, user 7 and title Demo this yields [/fid: followed by
            // DesUtil.Encrypt("42"), then ,fuid:7,title:Demo,imgUrl: and the image URL, closed by
            // /]; the assignment happens only after the whole string is built, so a throw leaves
            // pathTag unchanged.
            pathTag = "[/fid:"+ DesUtil.Encrypt(filmInfo.getFilmid()) +",fuid:"+filmInfo.getFilmuserid()+",title:"+filmInfo.getFilmtitle()+",imgUrl:"+filmInfo.getImgurl()+"/]";
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1026 && resultCode == Activity.RESULT_OK){
                String filmid = data.getStringExtra("filmid");
                String filmuserid = data.getStringExtra("filmuserid");
                String filmtitle = data.getStringExtra("filmtitle");
                String imgurl = data.getStringExtra("imgurl");
                // Missing counts read as 0.
                int goodcount = data.getIntExtra("goodcount",0);
                int playcount = data.getIntExtra("playcount",0);
                setImg(new PostFilmInfo(filmid,filmuserid,filmtitle,imgurl,goodcount,playcount));

        }
    }

    @Override
    public String getContent() {
        return pathTag;
    }

    @Override
    public List<File> getFiles() {
        return new ArrayList<File>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
