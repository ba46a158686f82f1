/*
 * Lets the user attach several images to a topic post. onCreateView binds a grid whose
 * GridViewAddImagesAdapter holds the chosen file paths, and picker results reaching
 * onActivityResult are passed to GetMultiImageDialog. getContent turns each decodable path into an
 * image tag with the encrypted file name and pixel size, and getFiles returns the decodable files
 * among the first nine paths for upload. Both read the adapter, so they need onCreateView to have
 * run.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.view.GridViewAddImagesAdapter;
import com.renlevia.dubbingshow.view.dialog.GetMultiImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostingImgFragment extends PostingTypeFragment {
    private View view;
    private ArrayList<String> datas;
    GridViewAddImagesAdapter gridViewAddImagesAdapter;

    @Bind(R.id.grid_view)
    GridView gridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_topic_img,null);
        ButterKnife.bind(this,view);
        // A fresh list each time the view is created, so a recreated view starts with no images.
        datas = new ArrayList<String>();
        gridViewAddImagesAdapter = new GridViewAddImagesAdapter(datas,getActivity(),this);
        gridView.setAdapter(gridViewAddImagesAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag returned by GetMultiImageDialog is not acted on; super.onActivityResult runs in
        // every case.
        if (GetMultiImageDialog.getInstance().onActivityResult(requestCode, resultCode, data)) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据返回的图片地址，处理图片
     */
    private void showCoverByResultPath(String path) {
        if (path != null) {
            final String url = getLocalImagePath(path);
            setVideoCover(url);
        }
    }

    private void setVideoCover(String videoCoverPath) {

    }

    private String getLocalImagePath(String size) {
        String photoUrl = "file://" + size;
        return photoUrl;
    }

    @Override
    public String getContent() {
        String content;
        if (gridViewAddImagesAdapter.getCount() == 0)
            content = "";
        else {
            content = "";
            try {
                for (String imgPath :
                        gridViewAddImagesAdapter.getDatas()) {
                    // A full decode gives the width and height for the tag; a path that doesn't
                    // decode is skipped and adds nothing.
                    Bitmap imgBitmap = BitmapFactory.decodeFile(imgPath);
                    if (imgBitmap == null)
                        continue;
                    File file = new File(imgPath);
                    String fileName = file.getName();
                    // An 800 by 600 photo.jpg adds [/img: + DesUtil.Encrypt("photo.jpg") +
                    // ,width:800,hight:600/]; tags are joined with no separator, and if Encrypt
                    // throws, the catch ends the loop and the tags built so far are returned.
                    content+="[/img:"
                            + DesUtil.Encrypt(fileName) +
                            ",width:" + imgBitmap.getWidth() +
                            ",hight:" + imgBitmap.getHeight() +
                            "/]";
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return content;
    }

    @Override
    public List<File> getFiles() {
        List<File> files;
        if (gridViewAddImagesAdapter.getCount() == 0)
            files = new ArrayList<File>();
        else {
            files = new ArrayList<File>();
            // Every path is checked but only indexes 0 to 8 can be added, so at most nine files
            // come back, in adapter order.
            for(int i = 0;i<gridViewAddImagesAdapter.getDatas().size();i++){
                // only the first nine images are uploaded
                if(i < 9 && canDecode(gridViewAddImagesAdapter.getDatas().get(i))) {
                    files.add(new File(gridViewAddImagesAdapter.getDatas().get(i)));
                }
            }
        }
        return files;
    }

    private boolean canDecode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, filling outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded doesn't report a positive size, so it yields false.
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
