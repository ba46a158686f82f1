/*
 * Plays a video on a surface in one of two modes: preview plays the video with its own sound,
 * while review mutes the video and streams a mix of a decoded MP3 background track and a raw
 * recorded voice file through an AudioTrack on a worker thread. Both modes share one MediaPlayer,
 * which is created lazily and released by stopPreview; review also owns the decoder, track, thread
 * and voice stream, and stopRecord tears them down. STATUS records which mode last started
 * successfully, so the close button knows what to stop.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.NativeMP3Decoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PreviewLayout extends FrameLayout implements  SurfaceHolder.Callback{
	private Context mContext;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private int rightmargin_dp=15;
	private int topmargin_dp=15;
	public PreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}
	ImageView imageView;
	SurfaceView surfaceView;
	
	/**
	 * isBa adds a close button pinned to the top-right corner. The surface is added in every case,
	 * centered at the configured video height, and its holder is what every player is given, so
	 * this must run before playback starts.
	 */
	public void init(boolean isBa) {
		if(isBa){
			imageView=new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.record_review_close);
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.TOP|Gravity.RIGHT;
			params.setMargins(0,DimenUtil.dip2px(mContext, topmargin_dp), DimenUtil.dip2px(mContext, rightmargin_dp), 0);
			imageView.setLayoutParams(params);
			addView(imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(STATUS==STATUS_PREVIEW){
						stopPreview();
					}else if(STATUS==STATUS_REVIEW){
						stopReview();
					}
					setVisibility(View.GONE);
					startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.switch_bottom_exit_anim));
				}
			});
		}
		
		
		surfaceView=new SurfaceView(mContext);
		surfaceHolder=surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Config.vedio_height);
		params.gravity=Gravity.CENTER;
		this.addView(surfaceView, params);
	}
	private int STATUS_NONE=0;
	private int STATUS_PREVIEW=1;
	private int STATUS_REVIEW=2;
	private int STATUS=STATUS_NONE;
	
	
	/**
	 * Reuses an existing player after reset, which returns it to the idle state so a new data
	 * source can be set. STATUS changes only if prepare and start succeed, but the layout is made
	 * visible even after a failure.
	 */
	public void startPreview(Uri uri){
		if(mediaPlayer==null){
			initMediaPlayer();
		}else{
			mediaPlayer.reset();
		}
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setVolume(60.0f, 60.0f);
		try {
			mediaPlayer.setDataSource(mContext, uri);
			mediaPlayer.prepare();
			mediaPlayer.start();
			STATUS=STATUS_PREVIEW;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.playerror, Toast.LENGTH_LONG).show();
		}
		PreviewLayout.this.setVisibility(View.VISIBLE);
	}
	private void initMediaPlayer(){
		try {
			if(mediaPlayer==null){
				mediaPlayer=new MediaPlayer();
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}
	/**
	 * A decoder init result of -1 creates no new track or thread, so startReview skips starting
	 * the mix. Otherwise the track is sized from the minimum buffer for 16-bit mono at
	 * Config.RATE. A missing voice file leaves userdis null, so the voice buffer stays zeros and
	 * mix passes the background through alone.
	 */
	private void initAudioPlayer(String bgpath, String userpath){
		MP3Decoder=new NativeMP3Decoder();
		if(MP3Decoder.initAudioPlayer(bgpath,0)==-1){
			Toast.makeText(mContext, R.string.reviewerror, Toast.LENGTH_LONG).show();
		}else{
			MP3Decoder.getAudioSamplerate();
			mAudioMinBufSize = AudioTrack.getMinBufferSize(Config.RATE,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Config.RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mAudioMinBufSize, AudioTrack.MODE_STREAM);
			mThreadFlag=true;
			mThread=new AudioThread();
			try {
				userdis = new DataInputStream(new BufferedInputStream(new FileInputStream(userpath)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				userdis = null;
			}
		}
	}
	
	private MediaPlayer releaseAndInit(MediaPlayer mediaPlayer){
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		mediaPlayer=new MediaPlayer();
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		return mediaPlayer;
	}
	public void startReview(Uri uri,String BGmusicPath,String UserAudioPath){
		if(mediaPlayer==null){
			initMediaPlayer();
		}else{
			mediaPlayer.reset();
		}
		// The video is muted because review audio comes from the AudioTrack mix instead.
		mediaPlayer.setVolume(0.0f, 0.0f);
		try {
			mediaPlayer.setDataSource(mContext, uri);
			initAudioPlayer(BGmusicPath, UserAudioPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The thread may start before play because it writes nothing while the track is
			// stopped.
			if(mThread!=null){
				mThread.start();
				audioTrack.play();
			}
			STATUS=STATUS_REVIEW;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.playerror, Toast.LENGTH_LONG).show();
		}
	}
	
	public void stopPreview(){
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	public void stopReview(){
		stopRecord();
		stopPreview();
	}
	
	private void stopRecord(){
		// Clearing the flag ends the thread's loop after its current pass. The thread is
		// joined before its resources are released.
		mThreadFlag=false;
		if(mThread!=null){
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		mThread=null;
		try {
			if(userdis!=null)userdis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(audioTrack!=null){
			audioTrack.release();
			audioTrack = null;
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initMediaPlayer();
		Log.e("mediaPlayer", "surface created");
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println(width+":"+height);
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}
	
	
	static{    
        // Loads the native library named mad when the class is first initialized, before any
        // instance is built.
        System.loadLibrary("mad");    
    }    
    int mAudioMinBufSize;    
    private NativeMP3Decoder MP3Decoder;  
    AudioTrack audioTrack;
    AudioThread mThread;
	private volatile boolean mThreadFlag;    
	private DataInputStream userdis;
	
	class AudioThread extends Thread {
		@Override
		public void run() {
			// The sizes are tied so that one pass writes exactly mAudioMinBufSize samples: with a
			// size of 1000, 6000 decoded stereo shorts become 3000 mono, downRate cuts them to
			// 1000, and 2000 voice bytes give 1000 shorts to mix.
			int bufbitsize = mAudioMinBufSize * 2*3;
			short[] audioBuffer = new short[bufbitsize];
			byte[] userBufferByte = new byte[mAudioMinBufSize*2];
			short[] userBuffer = new short[mAudioMinBufSize];
			while (mThreadFlag) {
				if(audioTrack.getPlayState()!=AudioTrack.PLAYSTATE_PAUSED&&audioTrack.getPlayState()!=AudioTrack.PLAYSTATE_STOPPED){
					MP3Decoder.getAudioBuf(audioBuffer, bufbitsize);
					try {
						// At the end of the voice file, or with no file, userBuffer keeps its
						// previous samples, which are zeros on the first pass.
						if(userdis!=null&&userdis.read(userBufferByte)!=-1){
							userBuffer = byteArray2ShortArray(userBufferByte, mAudioMinBufSize);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					short [] adata=downRate(transformStereoToMono(audioBuffer, bufbitsize/2));
					short[] audiodata=mix(adata, userBuffer,1.4f,1.4f);
					audioTrack.write(audiodata, 0, mAudioMinBufSize);
				}
			}
		}
	}
	/**
	 * Averages each group of three samples into one. Dividing each sample before summing keeps the
	 * total in short range, so 30000, 30000, 30000 give 10000 * 3 = 30000. A trailing one or two
	 * samples are dropped.
	 */
	private short[] downRate(short[] input) {
		short[] ouput=new short[input.length/3];
		for(int i=0;i<ouput.length;i++){
			ouput[i]=(short) ((input[i*3]/3+input[i*3+1]/3+input[i*3+2]/3));
		}
		return ouput;
	}
	/**
	 * Averages each left/right pair: + binds tighter than >>, so (a + b) >> 1 is computed in int.
	 * len counts frames; the first loop takes four frames per pass while more than four remain, so
	 * 3000 frames leave the last four for the single-frame loop.
	 */
	private short[] transformStereoToMono(short[] input,int len) {
		short[] ouput=new short[input.length/2];
		int i=0;
		int j=0;
		while(len>4){
			ouput[i]=(short) (input[j]+input[j+1]>>1);
			ouput[i+1]=(short) (input[j+2]+input[j+3]>>1);
			ouput[i+2]=(short) (input[j+4]+input[j+5]>>1);
			ouput[i+3]=(short) (input[j+6]+input[j+7]>>1);
			i+=4;
			j+=8;
			len-=4;
		}
		
		// the remaining frames are converted one at a time after the last full group
		int outIndex=i;
		int inIndex=j;
		while(len>0){
			ouput[outIndex]=(short) (input[inIndex]+input[inIndex+1]>>1);
			inIndex+=2;
			outIndex++;
			len--;
		}
		return ouput;
	}
	/**
	 * Output length follows ori, so accompany must be at least as long. A sample that is zero on
	 * one side passes the other through unscaled; otherwise both are scaled and clamped, so 20000
	 * and 10000 at 1.4 each give 42000, clipped to 32767.
	 */
	public short[] mix(short[] accompany, short[] ori,float arate,float orate) {
		short[] retVal = new short[ori.length];
		for (int i = 0; i < ori.length; i++) {
			float m;
			if (accompany[i] == 0) m = ori[i];
			else{
				if (ori[i] == 0) m = accompany[i];
				else{
					m= accompany[i] *arate+ ori[i]*orate;
					if (m < -32768){
						m = -32768;
					} else if (m > 32767){
						m = 32767;
					}
				}
			}
			retVal[i] = (short) m;
		}

		return retVal;
	}

	/**
	 * Reads little-endian 16-bit samples, low byte first, so bytes 0x34, 0x12 give 0x1234; data
	 * needs at least items * 2 bytes.
	 */
	public short[] byteArray2ShortArray(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = (short) ((data[i * 2] & 0xff) | ((data[i * 2 + 1] & 0xff) << 8));
		return retVal;
	}
	/**
	 * Big-endian counterpart: the first byte is the high byte, so 0x12, 0x34 give 0x1234.
	 */
	public short[] byteArray2ShortArrayBigdien(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = (short) (((data[i * 2]& 0xff) << 8)| (data[i * 2 + 1] & 0xff));
		return retVal;
	}
}
