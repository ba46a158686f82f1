/*
 * Reads media metadata and handles local audio files for the app. MediaMetadataRetriever helpers
 * return thumbnails, durations and a display height scaled to Config.screen_width.
 * moveMinisecondInWav shifts WAV sample data by writing a padded or trimmed copy to one fixed temp
 * file. Two getMp3Infos variants build Mp3Info lists: one from the MediaStore audio table, the
 * other by scanning dir_path through searchMp3Infos, which fills durations via getFileDuration.
 * formatTime turns millisecond durations into a minutes:seconds string.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Mp3Info;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MediaUtil {
    /**
     * Directory scanned by the no-argument getMp3Infos.
     */
    public final static String dir_path = Common.LIVE_MUSIC_DIR;

    /**
     * Returns the frame at timeUs microseconds. A null frame falls back to a bundled drawable, but
     * a RuntimeException from the retriever yields null, so callers must handle both outcomes.
     */
    public static Bitmap getThumbnail(Context context, long timeUs, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(timeUs);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.home_bg_loading_recommend);
            }
        } catch (RuntimeException e) {
            Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
            bitmap = null;
        } finally {
            releaseRetriever(retriever);
        }
        return bitmap;
    }

    /**
     * 获取对应的mp4或mp3时长，单位毫秒，失败时返回0
     *
     * @param fileParth
     * @return
     */
    public static long getFileDuration(String fileParth) {
        Logger.d("dubbingshow.draft", "getFileDuration start");

        // Stays 0 when the source can't be opened or has no duration tag, because Integer.valueOf
        // then throws inside the try and the exception is swallowed.
        Integer duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(fileParth);
            duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {

        } finally {
            releaseRetriever(mmr);
        }
        Logger.d("dubbingshow.draft", "getFileDuration end");

        return duration;
    }

    /**
     * Unlike the path overload, this one has no try block, so failures from setDataSource or from
     * parsing the duration reach the caller.
     */
    public static long getFileDuration(String uri, Context mContext) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(mContext, Uri.parse(uri));
        Integer duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        return duration;
    }

    /**
     * Returns -1 when a dimension tag can't be parsed. Portrait or square raw dimensions take the
     * full screen width; otherwise the height is scaled to the screen width and capped at it.
     */
    public static int getVideoViewHeight(String uri, Context mContext) {
        int height = -1;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mContext, Uri.parse(uri));
            int videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            String videoRotaion = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // This test uses the raw width and height, before any rotation swap below.
            if (videoHeight >= videoWidth) {
                height = Config.screen_width;
            } else {
                if (!TextUtil.isEmpty(videoRotaion)) {
                    // A 90 or 270 degree rotation swaps width and height before scaling. With
                    // screen width 1080, a 1280x720 stream with no rotation gives 1080*720/1280 =
                    // 607. With rotation 90 it gives 1080*1280/720 = 1920, which is then capped to
                    // 1080.
                    if (videoRotaion.equals("90") || videoRotaion.equals("270")) {
                        int temHeight = videoHeight;
                        videoHeight = videoWidth;
                        videoWidth = temHeight;
                    }
                }
                height = Config.screen_width * videoHeight / videoWidth;
                if (height > Config.screen_width) {
                    height = Config.screen_width;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(mmr);
        }
        return height;
    }

    /**
     * 功能：使WAV文件播放时间向前或向后移几毫秒
     *
     * @param filepath
     * @param miniseconds 毫秒
     * @return
     */
    public static String moveMinisecondInWav(String filepath, float miniseconds) {
        // Files ending in "pitchFile.wav" use the ST_WAV_HEAD header size, and all others use
        // NORMAL_WAV_HEAD. The header is copied unchanged to the output.
        boolean isPitchFile = (filepath.endsWith("pitchFile.wav"));
        // Every call writes to the same temp path and deletes the previous result first, so a
        // caller must consume the returned file before the next call.
        String temppath = Common.TEMP_DIR + "/audiotemp.wav";
        File file = new File(temppath);
        if (file.exists()) {
            file.delete();
        }
        RandomAccessFile raf1 = null;
        RandomAccessFile raf2 = null;
        try {
            raf1 = new RandomAccessFile(filepath, "rw");
            raf2 = new RandomAccessFile(temppath, "rw");
            long length1 = raf1.length();
            byte[] headData = new byte[isPitchFile ? Config.ST_WAV_HEAD : Config.NORMAL_WAV_HEAD];
            raf1.read(headData);
            raf2.write(headData);
            if (miniseconds > 0) {
                // A positive shift inserts (int)(miniseconds * Config.RATE) * 2 zero bytes after
                // the header, then appends all the original sample data.
                int addmilisecond = (int) (miniseconds * Config.RATE) * 2;
                byte[] dataadd = new byte[addmilisecond];
                raf2.write(dataadd);
                raf1.seek(isPitchFile ? Config.ST_WAV_HEAD : Config.NORMAL_WAV_HEAD);
                byte[] data = new byte[2048];
                int readLen;
                while ((readLen = raf1.read(data)) != -1) {
                    raf2.write(data, 0, readLen);
                }
                // Truncating back to the source length drops as many trailing bytes as were
                // inserted, so the output stays the same size as the input.
                raf2.setLength(length1);
            } else {
                // A negative shift skips -(int)(miniseconds * 22050) * 2 bytes after the header,
                // then pads the end with as many zero bytes. For miniseconds = -0.01,
                // (int)(-220.5) = -220, so 440 bytes are skipped and appended.
                int subminiSeconds = -(int) (miniseconds * 22050) * 2;
                raf1.seek((isPitchFile ? Config.ST_WAV_HEAD : Config.NORMAL_WAV_HEAD) + subminiSeconds);
                byte[] data = new byte[2048];
                int readLen;
                while ((readLen = raf1.read(data)) != -1) {
                    raf2.write(data, 0, readLen);
                }
                byte[] additionalData = new byte[subminiSeconds];
                raf2.write(additionalData);
            }
            // Rewrites the same header bytes at the start of the output.
            raf2.seek(0);
            raf2.write(headData);
            raf1.close();
            raf2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(raf1);
            closeQuietly(raf2);
        }
        // The temp path is returned even when an IOException was caught, so the file may be
        // missing or partial.
        return temppath;
    }

    public static List<Mp3Info> getMp3Infos(Context context, List<Mp3Info> mList) {
        // Queries every row of the external audio table, ordered by TITLE_KEY.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        int id_index = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int name_index = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int singer_index = cursor
                .getColumnIndex(MediaStore.Audio.Media.ARTIST);
        int album_index = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        int album_id_index = cursor
                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        int length_index = cursor
                .getColumnIndex(MediaStore.Audio.Media.DURATION);
        int size_index = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
        int url_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int is_music_index = cursor
                .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC); // 判断是否为音乐
        List<Mp3Info> mp3Infos = new ArrayList<Mp3Info>();
        int totalcount = cursor.getCount();
        for (int i = 0; i < totalcount; i++) {
            // The cursor starts before the first row, so moveToNext runs before each read, once
            // per counted row.
            cursor.moveToNext();
            Mp3Info mp3Info = new Mp3Info();
            long id = cursor.getLong(id_index);
            String name = cursor.getString(name_index);
            String singer = cursor.getString(singer_index);
            int album_id = cursor.getInt(album_id_index);
            long length = cursor.getLong(length_index);
            String url = cursor.getString(url_index);
            File mp3File = new File(url);
            int isMusic = cursor.getInt(is_music_index);
            boolean isRpeat = false;
            // A URL already present in mList is not added again. The existing entry gets the
            // cursor's artist unless that artist is "<unknown>". mList is changed in place, and
            // the returned list holds only entries not found in it.
            if (mList != null && mList.size() > 0) {
                for (int j = 0; j < mList.size(); j++) {
                    if (mList.get(j).getUrl().equals(url)) {
                        if (singer.equals("<unknown>")) {
                            singer = "";
                        } else
                            mList.get(j).setArtist(singer);
                        isRpeat = true;
                        break;
                    }
                }
            }
            if (!isRpeat) {
                // A new entry must exist on disk, have a nonzero IS_MUSIC flag and a path ending
                // in lowercase ".mp3", and have a DURATION value above 10000.
                if (mp3File.exists() && isMusic != 0 && url.matches(".*\\.mp3$") && length > 10000) {
                    Log.d("song", "id:" + id + " title: " + name + " artist:" + singer + " duration: " + length);
                    mp3Info.setId(id);
                    mp3Info.setTitle(name);
                    // "<unknown>" artists are stored as an empty string.
                    if (singer.equals("<unknown>") || singer.equals("")) {
                        singer = "";
                    }
                    mp3Info.setArtist(singer);
                    mp3Info.setDuration(length);
                    mp3Info.setUrl(url);
                    mp3Infos.add(mp3Info);
                }
            }
        }
        cursor.close();
        return mp3Infos;
    }

    /**
     * Returns an empty list when dir_path does not exist or holds no .mp3 files.
     */
    public static List<Mp3Info> getMp3Infos() {
        File file = new File(dir_path);
        List<Mp3Info> mp3Infos = new ArrayList<Mp3Info>();
        if (file.exists()) {
            if (searchMp3Infos(file).size() > 0) {
                mp3Infos = searchMp3Infos(file);
            }
        }
        return mp3Infos;
    }

    /**
     * Looks only at the direct children of the directory, with no recursion. Each lowercase ".mp3"
     * path becomes an entry titled with its file name, an empty artist, id 0 and the duration from
     * getFileDuration, which is 0 when unreadable.
     */
    public static List<Mp3Info> searchMp3Infos(File file) {
        List<Mp3Info> list = new ArrayList<Mp3Info>();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    String path = f.getAbsolutePath();
                    if (path.endsWith(".mp3")) {
                        Mp3Info mp3Info = new Mp3Info();
                        String filename = path.substring(path.lastIndexOf("/") + 1);
                        mp3Info.setTitle(filename);
                        mp3Info.setUrl(path);
                        mp3Info.setArtist("");
                        mp3Info.setId(0);
                        mp3Info.setDuration(getFileDuration(path));
                        list.add(mp3Info);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 将歌曲的单位时间毫秒转换成分钟和秒的格式
     *
     * @param time
     * @return
     */
    public static String formatTime(long time) {
        // For 65432 ms, min is "1", padded to "01". sec is "5432", and being four digits it is
        // padded to "05432"; its first two characters give "01:05". Minutes of 100 or more keep
        // all their digits.
        String min = time / (1000 * 60) + "";
        String sec = time % (1000 * 60) + "";
        if (min.length() < 2) {
            min = "0" + time / (1000 * 60) + "";
        } else {
            min = time / (1000 * 60) + "";
        }
        // Padding the millisecond remainder to five digits makes its first two characters the
        // whole seconds. For example, 3000 becomes "03000" and then "03", and 500 becomes "00500"
        // and then "00".
        if (sec.length() == 4) {
            sec = "0" + (time % (1000 * 60)) + "";
        } else if (sec.length() == 3) {
            sec = "00" + (time % (1000 * 60)) + "";
        } else if (sec.length() == 2) {
            sec = "000" + (time % (1000 * 60)) + "";
        } else if (sec.length() == 1) {
            sec = "0000" + (time % (1000 * 60)) + "";
        }
        return min + ":" + sec.trim().substring(0, 2);
    }

    /**
     * Release failures are printed and swallowed, so a finally block that calls this never throws.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null, so streams that were never opened can be passed in; a stream already closed
     * can be passed again.
     */
    private static void closeQuietly(RandomAccessFile raf) {
        if (raf == null) {
            return;
        }
        try {
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
