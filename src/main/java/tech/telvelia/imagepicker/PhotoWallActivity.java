/*
 * Shows the device's JPEG and PNG images from the media store in a three-column grid and returns
 * the path of the tapped image to the caller. onCreate builds the whole view tree in code, then
 * loadImages queries the media store on a worker thread. The resulting path list is posted back to
 * the main thread, where it replaces imagePaths and refreshes the adapter. imagePaths is the one
 * list read by the adapter, the click handler and the empty message, and it is changed only in
 * that main-thread callback. Back returns RESULT_CANCELED with a slide transition.
 */
package tech.telvelia.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 照片墙：按时间倒序列出最近的照片，点选一张后以 "path" 返回其本地路径（RESULT_OK）
 */
public class PhotoWallActivity extends Activity {

    /**
     * 返回的图片路径
     */
    public static final String EXTRA_PATH = "path";

    /**
     * Column count of the grid; getView also divides the grid width by it to get each cell's
     * height.
     */
    private static final int COLUMNS = 3;

    /**
     * Grid positions index straight into this list, which is replaced as a whole when the query
     * finishes.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    /**
     * Carries query results from the worker thread to the main thread, where views may be changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PhotoWallAdapter adapter;
    private TextView emptyView;
    /**
     * Thumbnails show empty_photo while loading and are kept in the image loader's memory cache.
     */
    private final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty_photo).cacheInMemory(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        loadImages();
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before super.onBackPressed finishes the activity; the top
        // bar's back button also comes through here.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // Runs after finishing so that the closing transition uses these animations.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * Converts dp to whole pixels for this display, truncating, e.g. 12dp at density 3.0 gives 36
     * px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Vertical stack: the top bar first, then the content filling the remaining height.
        root.setBackgroundColor(getResources().getColor(R.color.gray_bg));

        // 顶部栏：返回、标题
        FrameLayout topbar = new FrameLayout(this);
        topbar.setBackgroundColor(getResources().getColor(R.color.top_color));
        TextView back = new TextView(this);
        back.setText(R.string.main_back);
        back.setTextColor(getResources().getColor(R.color.topbar_btn_text_color));
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topbar_right_textSize));
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_arrow, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topbar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        TextView title = new TextView(this);
        title.setText(R.string.latest_image);
        title.setTextColor(getResources().getColor(R.color.topbar_btn_text_color));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topbar_textSize));
        topbar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(topbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.topbar_height)));

        FrameLayout content = new FrameLayout(this);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(dp(2));
        gridView.setVerticalSpacing(dp(2));
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new PhotoWallAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position equals the index into imagePaths, because the adapter serves that
                // list in order.
                data.putExtra(EXTRA_PATH, imagePaths.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        content.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(this);
        emptyView.setText(R.string.select_image);
        // Hidden until a finished query turns up no images.
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 makes the content take all the space below the top bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * 在子线程中读取相册里的照片
     */
    private void loadImages() {
        // The media store query and the File.exists checks run off the main thread; the thread
        // carries its own name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> list = queryImages();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished while the query ran, in which case the
                        // results are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        imagePaths.clear();
                        imagePaths.addAll(list);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }, "photo-wall-query").start();
    }

    private List<String> queryImages() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Asks only for the DATA column (the file path) of jpeg or png rows, newest added
            // first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Skips rows whose path is empty or whose file no longer exists.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        list.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // A failing query is logged and the paths collected so far are returned, possibly
            // none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private class PhotoWallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public String getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // A new cell's height is a third of the grid width, or 110dp before the grid has a
                // width; recycled cells keep the height they were given.
                int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : dp(110);
                imageView = new ImageView(PhotoWallActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), imageView, thumbnailOptions);
            return imageView;
        }
    }
}
