/*
 * Lets a society account manage three custom assets: a badge image, a watermark image and a short
 * opening video. It reads their current URLs from the SocietyInfoItem passed in the intent. A tap
 * on an upload view opens a picker, a bottom sheet offering replace or delete, or a preview
 * screen. Picker and preview results return through onActivityResult, which checks the file and
 * calls uploadFile. uploadFile sends the society id, asset type and operation (0 upload, 1
 * delete), and only a successful response updates societyInfoItem and the matching view.
 */
package com.renlevia.dubbingshow.act.bluevip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.role.BlueUploadParam;
import com.evsavio.appsdk.modle.society.SocietyInfoItem;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class BlueVipActivity extends BaseActivity {

    private static final String TAG = "BlueVipActivity";

    public static final String DEMO_START_URL = "http://video5.media.example/web/u17_comic_opening.mp4";

    /**
     * onClickListener compares each upload view's tag with the first three codes, so the layout
     * must tag those views "1", "2" and "3". The same values become the picker request codes and
     * the asset type sent to the server. REQUEST_DELETE marks a return from the opening-video
     * preview.
     */
    public static final int REQUEST_BADGE = 1;
    public static final int REQUEST_WATERMARK = 2;
    public static final int REQUEST_START = 3;
    public static final int REQUEST_DELETE = 4;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.upload_badge)
    ImageView uploadBadge;
    @Bind(R.id.upload_watermark)
    ImageView uploadWatermark;
    @Bind(R.id.upload_start)
    ImageView uploadStart;
    @Bind(R.id.demo)
    ImageView demo;
    @Bind(R.id.dialogBgView)
    View dialogBgView;
    /**
     * Shared bottom sheet for replace and delete; uploadFile hides it after any successful
     * request.
     */
    BottomCustomDialogView bottomCustomDialogView;

    /**
     * Decides which assets exist: an empty URL means nothing is uploaded, and the click handler
     * reads it before choosing which screen to open.
     */
    SocietyInfoItem societyInfoItem;

    /**
     * Sent as the society id with every upload or delete; onCreate copies it from the item's user
     * id.
     */
    private int societyid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blue_vip);
        ButterKnife.bind(this);
        bottomCustomDialogView = new BottomCustomDialogView(this);
        titleBar.setTitle("蓝V特权");
        // The caller must put a SocietyInfoItem under "societyInfo"; its URLs set the initial
        // images and which action each tap takes.
        societyInfoItem = (SocietyInfoItem) getIntent().getSerializableExtra("societyInfo");
        societyid = societyInfoItem.getUser_id();
        if (!TextUtil.isEmpty(societyInfoItem.getBadge_url()))
            setImage(uploadBadge, REQUEST_BADGE, societyInfoItem.getBadge_url());
        if (!TextUtil.isEmpty(societyInfoItem.getWatermark_url()))
            setImage(uploadWatermark, REQUEST_WATERMARK, societyInfoItem.getWatermark_url());
        // The opening video is not shown inline; the play icon only signals that one exists.
        if (!TextUtil.isEmpty(societyInfoItem.getOpening_url()))
            uploadStart.setImageResource(R.drawable.live_icon_music_play);
        setListener();
    }

    private void setListener() {
        uploadBadge.setOnClickListener(onClickListener);
        uploadWatermark.setOnClickListener(onClickListener);
        uploadStart.setOnClickListener(onClickListener);
        demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo is only watched: no result is asked for, so its preview's delete
                // cannot reach the society's own opening video.
                Intent intent = new Intent(BlueVipActivity.this, StartPreviewActivity.class);
                intent.putExtra("vedioFile", DEMO_START_URL);
                startActivity(intent);
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each upload view's tag must be a numeric string matching one of the REQUEST_ codes.
            // The same value is later used as the image picker's request code.
            if (Integer.valueOf((String) v.getTag()) == REQUEST_START) {
                // An existing opening video goes to the preview, whose delete button leads back
                // here as REQUEST_DELETE; with no video, the user picks one.
                if (!TextUtil.isEmpty(societyInfoItem.getOpening_url())) {
                    startVideo(societyInfoItem.getOpening_url());
                } else {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
                }
            } else if (Integer.valueOf((String) v.getTag()) == REQUEST_BADGE
                    && !TextUtil.isEmpty(societyInfoItem.getBadge_url())) {
                showBottomAction(REQUEST_BADGE);
            } else if (Integer.valueOf((String) v.getTag()) == REQUEST_WATERMARK
                    && !TextUtil.isEmpty(societyInfoItem.getWatermark_url())) {
                showBottomAction(REQUEST_WATERMARK);
            } else {
                // Nothing uploaded yet: pick an image, using the view tag as request code
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(intent, Integer.valueOf((String) v.getTag()));
            }
        }
    };

    /**
     * Offers two actions for an existing asset. The first reopens the picker, so the new file
     * replaces the old one through onActivityResult. The second asks the server to delete the
     * asset (operation 1, no path). The first label depends on type.
     */
    private void showBottomAction(final int type) {
        bottomCustomDialogView.show(dialogBgView, "操作", new String[]{type == REQUEST_START ? "更换声漫视频" : type == REQUEST_BADGE ? "更换社团徽章" : "更换专属水印", "删除"}, new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == REQUEST_START) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    startActivityForResult(intent, type);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFile(type, null, 1);
            }
        }}, false, false);
    }

    /**
     * Opened for a result so that the preview's delete button can trigger removal in
     * onActivityResult.
     */
    private void startVideo(String url) {
        Log.e(TAG, "startVideo: path:" + url);
        Intent intent = new Intent(this, StartPreviewActivity.class);
        intent.putExtra("vedioFile", url);
        startActivityForResult(intent, REQUEST_DELETE);
    }

    /**
     * Its result carries the processed image under "path" and the asset type under "requestType".
     */
    public static final int REQUEST_CLIP = 4249;

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Each check below returns early with a toast when the file is refused, so uploadFile runs
        // only for files that pass every check.
        if (Config.REQUEST_PICK_VIDEO == requestcode) {
            if (resultcode == RESULT_OK) {
                Uri uri = data.getData();
                String vedioAbolutelyPath = Util.getPath(this, uri);
                // A path that cannot be resolved becomes an empty File, which fails the exists
                // check below.
                File file = new File(vedioAbolutelyPath == null ? "" : vedioAbolutelyPath);
                if (!file.exists()) {
                    Toast.makeText(this, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Size must be at least 1000 bytes and at most 1024 * 1024 = 1,048,576 bytes, so a
                // 1,048,577-byte file is refused.
                if (file.length() < 1000) {
                    Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (file.length() > 1024 * 1024) {
                    Toast.makeText(this, "文件大小不超过1M", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Durations above 6999 or below 1000 are refused: 7000 is too long and 999 too
                    // short. A duration that cannot be read counts as a faulty file.
                    long vediofiledurition = MediaUtil.getFileDuration(vedioAbolutelyPath);
                    if (vediofiledurition > 6999) {
                        Toast.makeText(this, "请选择长度小于6s的视频", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (vediofiledurition < 1000) {
                        Toast.makeText(this, "请选择长度大于1s的视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadFile(REQUEST_START, vedioAbolutelyPath, 0);
            }
        } else if (requestcode == REQUEST_BADGE || requestcode == REQUEST_WATERMARK) {
            if (resultcode == RESULT_OK) {
                Uri uri = data.getData();
                String imagePath = Util.getPath(this, uri);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap == null) {
                    toast("该图片有误，请重新选择");
                    return;
                }
                // Minimum sizes differ by type: a watermark needs at least 55 x 55 pixels and a
                // badge at least 32 x 32. && binds tighter than ||, so each size test applies only
                // to its own request code.
                if (requestcode == REQUEST_WATERMARK && (bitmap.getWidth() < 55 || bitmap.getHeight() < 55) || requestcode == REQUEST_BADGE && (bitmap.getWidth() < 32 || bitmap.getHeight() < 32)) {
                    toast("图片分辨率太小");
                    return;
                }

                // Only near-square images pass, with width/height strictly between 0.9 and 1.1. A
                // 100 x 105 image (0.952) is accepted, while 100 x 120 (0.833) is refused.
                if (!(bitmap.getWidth() * 1.0f / bitmap.getHeight() > 0.9f && bitmap.getWidth() * 1.0f / bitmap.getHeight() < 1.1f)) {
                    toast("图片比例不对");
                    return;
                }
                // The original file at imagePath is uploaded; the decoded bitmap is only used for
                // the checks.
                uploadFile(requestcode, imagePath, 0);
            }
        } else if (requestcode == REQUEST_CLIP) {
            switch (resultcode) {
                case RESULT_OK: {
                    String imagePath = data.getStringExtra("path");
                    int requestType = data.getIntExtra("requestType", -1);
                    // Only images wider than the limit for their type are shrunk: over 100 pixels
                    // for a badge and over 140 for a watermark. Narrower images are uploaded
                    // unchanged.
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    if (requestType == REQUEST_BADGE && 100 < bm.getWidth() || requestType == REQUEST_WATERMARK && 140 < bm.getWidth()) {

                        Bitmap result = scaleImage(bm, requestType == REQUEST_BADGE ? 100 : 140);
                        // The scaled bitmap is written back to the same path, so the upload sends
                        // the new file under the old name.
                        File file = new File(imagePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        String imagePath2 = saveBitmap(result, imagePath);
                        // isSave is set by saveBitmap. A failed write, or a requestType of -1,
                        // shows a retry message instead of uploading.
                        if (isSave && requestType != -1) {
                            uploadFile(requestType, imagePath2, 0);
                        } else {
                            Toast.makeText(this, "图片裁剪失败请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        uploadFile(requestType, imagePath, 0);
                }
                break;
                default:
                    break;
            }
        } else if (requestcode == REQUEST_DELETE) {
            if (resultcode == RESULT_OK) {
                uploadFile(REQUEST_START, null, 1);
            }
        }
    }

    /**
     * Scales both axes by newWidth / width, keeping the aspect ratio: a 400 x 300 bitmap with
     * newWidth 100 uses 0.25 and becomes 100 x 75. A null input returns null.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth) {
        if (bm == null) {
            return null;
        }
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / (float) width;
        //  取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Tells the REQUEST_CLIP branch whether the last saveBitmap write succeeded; each save sets it
     * to true at the start and to false on an exception.
     */
    private boolean isSave = false;

    /**
     * Writes the bitmap as JPEG at quality 100 over imagePath, deleting any existing file first,
     * and returns the same path. The bitmap is recycled once it compresses or when an exception
     * occurs, so callers must not reuse it.
     */
    private String saveBitmap(Bitmap bitmap, String imagePath) {
        FileOutputStream out = null;
        isSave = true;
        File file2 = new File(imagePath);
        if (file2.exists()) {
            file2.delete();
        }

        try {
            out = new FileOutputStream(file2);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
                bitmap.recycle();
            }
        } catch (Exception e) {
            isSave = false;
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
        return imagePath;
    }

    /**
     * With operation 0 the file at path is uploaded; with operation 1 the asset is deleted and
     * path is null. REQUEST_START files are sent as video/mp4 and every other type as image/jpg.
     */
    private void uploadFile(final int type, final String path, final int operation) {
        BlueUploadParam blueUploadParam = new BlueUploadParam(societyid, type, operation);
        HttpHelper.uploadFile(this, HttpConfig.UPLOAD_UNION_FILE, blueUploadParam, path, type == REQUEST_START ? "video/mp4" : "image/jpg", new ProgressHandler(BlueVipActivity.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Local state changes only when the response parses to a successful ApiModel.
                    // Otherwise the server's message is shown and the item keeps its old URLs.
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    Log.e(TAG, "onSuccess: response:" + response);
                    if (null != model && model.isSuccess()) {
                        if (operation == 0) {
                            toast("上传成功");
                            // For the opening video the stored URL comes from the response data.
                            // Badge and watermark keep the local path, which setImage then decodes
                            // from disk.
                            if (type == REQUEST_START) {
                                societyInfoItem.setOpening_url(String.valueOf(model.data));
                                Log.e(TAG, "onSuccess: societyInfoItem.getOpening_url:" + societyInfoItem.getOpening_url());
                                uploadStart.setImageResource(R.drawable.live_icon_music_play);
                            } else if (type == REQUEST_BADGE) {
                                setImage(uploadBadge, type, path);
                                societyInfoItem.setBadge_url(path);
                            } else {
                                setImage(uploadWatermark, type, path);
                                societyInfoItem.setWatermark_url(path);
                            }
                        } else {
                            // A delete clears the stored URL to empty, which the click handler
                            // reads as nothing uploaded, and restores the upload placeholder.
                            if (type == REQUEST_START) {
                                societyInfoItem.setOpening_url("");
                                uploadStart.setImageResource(R.drawable.corporation_icon_v_upload);
                            } else if (type == REQUEST_BADGE) {
                                societyInfoItem.setBadge_url("");
                                deleteImage(uploadBadge);
                            } else {
                                societyInfoItem.setWatermark_url("");
                                deleteImage(uploadWatermark);
                            }
                            toast("删除成功");
                        }
                        // Closes the replace/delete sheet when the request started from it.
                        if (bottomCustomDialogView.isShowing())
                            bottomCustomDialogView.hide();
                    } else {
                        toast(model.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Resets an asset view to the upload placeholder at wrap-content size, undoing the fixed size
     * that setImage applied.
     */
    private void deleteImage(ImageView imageview) {
        imageview.setImageResource(R.drawable.corporation_icon_v_upload);
        imageview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageview.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Paths containing "http" are loaded by ImageOpiton as remote images; any other path is
     * decoded as a local file. The view is then sized to 50 x 50 dp for a badge or 100 x 50 dp for
     * a watermark.
     */
    private void setImage(ImageView imageview, int type, String path) {
        if (!TextUtil.isEmpty(path) && path.contains("http"))
            ImageOpiton.loadImageView(path, imageview);
        else
            imageview.setImageBitmap(BitmapFactory.decodeFile(path));
        if (type == REQUEST_BADGE) {
            imageview.getLayoutParams().height = DimenUtil.dip2px(this, 50);
            imageview.getLayoutParams().width = DimenUtil.dip2px(this, 50);
        } else if (type == REQUEST_WATERMARK) {
            imageview.getLayoutParams().height = DimenUtil.dip2px(this, 50);
            imageview.getLayoutParams().width = DimenUtil.dip2px(this, 100);
        }
    }
}
