/*
 * A dubbing screen view: it plays a video with its own sound muted, records the microphone into a
 * raw 16-bit mono PCM temp file, and can play that recording back from any point in step with the
 * video. Call initView first, then setSource; surfaceCreated builds the MediaPlayer, and playUrl
 * opens the file, starts the video and starts a recording thread. resume runs a 50 ms timer that
 * feeds the playback position to the subtitle view and, through handleProgress, to the seek bar.
 * The static STATUS decides whether the recording thread stores audio, and randomAccessFile is
 * shared by the recording thread and the AudioTrack streaming thread. stop (also reached through
 * onCompletion) ends recording and passes the PCM path to DubbingActivity1.onEnd.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.ui.DubbingActivity1;
import com.renlevia.dubbingshow.util.AudioUtil;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the player's prepared and completion listeners and the surface callbacks, so the
 * MediaPlayer and SurfaceView lifecycles call back into this view.
 */
public class DubbingPlayerView1 extends LinearLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback{
	/**
	 * resume replaces this timer; finish and surfaceDestroyed cancel it.
	 */
	public Timer mTimer;
	private ProcessTimerTask mTimerTask;
    public MediaPlayer mediaPlayer;
    /**
     * These are static, so STATUS is shared by every instance. STATUS_STOP and STATUS_INIT hold
     * the same value 4, so a stopped view reads the same as a new one.
     */
    private static int STATUS_RECORDING = 1;
    private static int STATUS_REVIEWING = 5;
    private static int STATUS_PAUSE = 2;
    private static int STATUS_STOP = 4;
    private static int STATUS_INIT = 4;
    private static int STATUS = STATUS_INIT;
    /**
     * stop sets this to 3, the same value as the STOP constant.
     */
    public static int STATE = 1;
    /**
     * startRecording sets these to 0 and -1, and the recording thread adds one to each for every
     * block it saves.
     */
    long readBlockCount;
	long writtenBlockCount;
	TranslateAnimation slideUpAnimation 	=null;
	TranslateAnimation slideDownAnimation	=null;
    /**
     * initView creates this directory, and each take is saved in it as <sourceid>.pcm.
     */
    private String RECORD_TEMP_PATH = Common.TEMP_DIR+"/audio";
    private AudioRecord audioRecord;
    /**
     * The recording thread writes this file, the AudioTrack streaming thread reads it, and
     * closeStream closes it.
     */
    RandomAccessFile randomAccessFile;//该类的对象即能读也能写
    private int bufferSize;
    private Activity context;
    private String sourceid;
    private String LOG_TAG = getClass().getName();
    /**
 	 * 视频容器
 	 */
    FrameLayout vedio_container;
    /**
     * 显示视频的view
     */
    private SurfaceView surfaceView;
    /**
     * 字幕view
     */
    private DubbingSubtitleView subtitleView;
    /**
     * 录音音量显示view
     */
    private VolumCircleBar volumCircleBar;
    /**
     * 存放字幕实体
     */
    private List<SRTEntity> srtEntityList,tempsrtEntityList;
    private Bitmap thumbImg;
    public static final int PLAYING = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int Time = 200;
    /**
     * Only moveToPrevious sets MODE_PREVIEW, and play() checks it to decide whether the recorded
     * audio plays along with the video.
     */
    private int mode;
    private int MODE_PREVIEW=1;
    private int MODE_DUBBING=2;
    private int MODE_ORGINAL=3;
    private File vedioFile,srtFile; 
	DisplayMetrics metric;
	private int truetime;
	private TextView switcheffect;
	public SubtitleProcesser skbProgress;
	LayoutInflater inflater;
	int minBufferSize;
	/**
	 * volatile because the streaming thread compares its own track with this field on each loop;
	 * once initAudioTrack assigns a new track, the old thread ends after its current write.
	 */
	private volatile AudioTrack audioTrack;
	/**
	 * Byte position in the PCM file where streaming starts, and where it restarts each time the
	 * thread reaches the end of the file.
	 */
	long offset;
	public  SeekBar seekBar;
	byte[] bytes;
	private int faketime;
	private TextView totalTime;
	private TextView curTime;
	View view=null;
	private ImageView thumb;
	public TextView guideDubbing;
	public ImageView recordPreview;
	private TextView time;
	/**
	 * Created as a field, so it runs on the thread that constructs the view; ProcessTimerTask
	 * posts to it so that widget updates happen on that thread.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int position = 0;
			int duration = 0;
			// When Config.useAX is true the duration stays 0, so the check below skips every
			// update.
			if(!Config.useAX){
				if (mediaPlayer != null){
					position = mediaPlayer.getCurrentPosition();
					duration = mediaPlayer.getDuration();
				}
			}
			if (duration > 0) {
				// Adds 500 ms and scales the position to the 0–1000 range the seek listener
				// divides by: 10000 ms of a 60000 ms video gives 10500*1000/60000 = 175.
				long pos = (position + 500)*1000 / duration;
				seekBar.setProgress((int) pos);
				seekBar.setSecondaryProgress((int) pos);
				time.setText(String.valueOf(position));
			}
		};
	};
    /**
	 * 视频的宽高
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * 视频数据源是否已设置
	 */
	private boolean videoSetted = false;
	/**
	 * play(AudioTrack) sets this and pause clears it; the streaming thread starts its track only
	 * while it is true.
	 */
	private boolean audiotrackflag=false;
	/**
	 * Toggled by the switcheffect label. It reaches a reverb only when eReverb is non-null.
	 */
	private boolean enable=false;
	EnvironmentalReverb eReverb;
	PresetReverb presetReverb;
    public DubbingPlayerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public DubbingPlayerView1(Context context) {
        super(context);
    }
    
    /**
     * Must come before any other call: it stores the Activity (later cast to DubbingActivity1),
     * reads the display metrics the subtitle view needs, and inflates the layout.
     */
    public void initView(Activity context){
    	this.context = context;
    	
    	metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
    	initPlayerView1();
    	File file = new File(RECORD_TEMP_PATH);
    	if(!file.exists()){
    		file.mkdirs();
    	}
    }

    /**
     * Needs initView first. If the surface is not ready yet, mediaPlayer is still null and
     * surfaceCreated attaches the video later.
     */
    public void setSource(File vedioFile,File srtFile,String sourceid,String role){
    	this.vedioFile = vedioFile;
    	this.srtFile = srtFile;
    	this.sourceid = sourceid;
    	recordPreview.setVisibility(View.VISIBLE);
    	if(SettingUtil.getPreivewGuide(context)){
    		guideDubbing.setVisibility(View.VISIBLE);
    		startGuiding();
    	}
    	// A local variable that hides the field of the same name. It holds the frame at 2000 ms.
    	Bitmap thumbImg = getThumbnail(context, 2000, Uri.fromFile(vedioFile));
		if(thumbImg!=null){
			thumb.setImageBitmap(thumbImg);
		}
    	srtEntityList = SRTUtil.processSrtFilemore(srtFile);
    	refreshSrt(role);
		if(!Config.useAX){
			try {
				// videoSetted keeps setDataSource from running a second time, because MediaPlayer
				// throws IllegalStateException if it is already initialised.
				if(vedioFile.exists()&&!videoSetted&&mediaPlayer!=null){
					String absolutepath = vedioFile.getAbsolutePath();
					mediaPlayer.setDataSource(context, Uri.parse(absolutepath));
					mediaPlayer.prepare();
					videoSetted = true; 
					// Here the progress view gets the real duration in ms; playUrl and
					// surfaceCreated pass 1000 instead.
					skbProgress.setDuration(mediaPlayer.getDuration());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * A non-empty role narrows the subtitle entries through SRTUtil.filterSNList. Null or "" shows
     * every entry. The progress view and the subtitle view always receive the same list.
     */
    public void refreshSrt(String role){
    	if(role!=null&&!role.equals("")){
    		tempsrtEntityList = SRTUtil.filterSNList(srtEntityList,role);
        	skbProgress.init(tempsrtEntityList);
        	subtitleView.init(tempsrtEntityList,metric);
    	}else{
    		skbProgress.init(srtEntityList);
        	subtitleView.init(srtEntityList,metric);
    	}
    	
    }
    
    public void initPlayerView1(){
    	inflater	= LayoutInflater.from(context);
    	view		= inflater.inflate(R.layout.dubbingvedioplayer1, null);
    	switcheffect=(TextView) view.findViewById(R.id.switcheffect);
    	
    	surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
    	FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
    	para.height = Config.vedio_height;
    	surfaceView.setLayoutParams(para);
    	
		skbProgress = (SubtitleProcesser) view.findViewById(R.id.palyer_control_progress);
		seekBar=(SeekBar) view.findViewById(R.id.seekbar);
    	time = (TextView) view.findViewById(R.id.time);
      
    	volumCircleBar = (VolumCircleBar)view.findViewById(R.id.volumCircleBar);
    	
    	
    	thumb=(ImageView) view.findViewById(R.id.thumb);
    	thumb.getLayoutParams().height = Config.vedio_height;
    	String imageUrl = null;
    	// The cover image comes from the application's current source item. If there is none, the
    	// thumbnail keeps the frame set later by setSource.
    	if(((DubbingShowApplication)context.getApplication()).currentSourceItem!=null){
			imageUrl = ((DubbingShowApplication)context.getApplication()).currentSourceItem.getImageUrl();
		}
		if(imageUrl!=null){
    		ImageLoader.getInstance().displayImage(imageUrl, thumb, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true) .resetViewBeforeLoading(true).build());
		}
		vedio_container = (FrameLayout)view.findViewById(R.id.vedio_container);
		guideDubbing=(TextView) view.findViewById(R.id.guideDubbing);
		recordPreview=(ImageView) view.findViewById(R.id.record_preview);
		// The preview button stops the guide animation and turns the guide setting off, so
		// setSource will not show the guide again, then asks the activity to show the preview.
		recordPreview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopGuiding();
				SettingUtil.setPreviewGuide(context, false);
				((DubbingActivity1)context).showPreview();
			}
		});
		subtitleView= (DubbingSubtitleView) view.findViewById(R.id.subtitleView);
		// The surface callback is registered only in this branch, so when Config.useAX is true
		// surfaceCreated never runs and mediaPlayer stays null.
		if(!Config.useAX){
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this); // 为SurfaceView的句柄添加一个回调函数
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		addView(view);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Turns the 0–1000 progress into ms: 250 on a 60000 ms video gives 15000 ms. It
				// then replays the recorded take from that point.
				int position=seekBar.getProgress()*mediaPlayer.getDuration()/1000;
				time.setText(String.valueOf(position));
				moveToPrevious(position);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek; the progress set by handleProgress also calls this method
				// and must not trigger a seek.
				if (fromUser) {
					mediaPlayer.seekTo(seekBar.getProgress()*mediaPlayer.getDuration()/1000);
					subtitleView.processTime1(seekBar.getProgress()*mediaPlayer.getDuration()/1000);
				}
			}
		});
		
		switcheffect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enable=!enable;  
				if (enable) {
					switcheffect.setTextColor(Color.WHITE);
				}
				else{
					switcheffect.setTextColor(Color.parseColor("#565656"));
				}
				if (eReverb != null) {
					eReverb.setEnabled(enable);
				}
			}
		});  
			
    }
    
    /**
     * 从指定时间开始回放
     * @param currentPosition 毫秒
     */
    public void moveToPrevious(long currentPosition) {
		// Replays the recording from a time in ms by seeking both the file and the video, then
		// starting a fresh AudioTrack thread at the matching byte offset. It does nothing until a
		// recording file has been opened.
		if (randomAccessFile == null) {
			return;
		}
		long seektime;
		try {
			// Samples per second times 2 bytes per sample. At an assumed rate of 44100 Hz, 1500 ms
			// gives 44100*1500/1000*2 = 132300. Doubling last keeps the offset even, so it falls
			// on a sample boundary.
			seektime = Config.RATE * currentPosition / 1000 * 2;  //十六位单声道，每个采样两字节
			long currentlength=randomAccessFile.length();
			System.out.println(currentlength);
			randomAccessFile.seek(seektime);
			mediaPlayer.seekTo((int) (currentPosition));
			// Releases the previous track and replaces the field, which ends the old streaming
			// thread.
			initAudioTrack(seektime);
			// Tells play() to start the audio track together with the video.
			mode = MODE_PREVIEW;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * 获取缩略图
     */
    
    private Bitmap getThumbnail(Context cc, long frameTimeMillis, Uri uri)
	{			
		// The frame time is given in ms and converted to µs for getFrameAtTime. A missing frame
		// falls back to a bundled drawable, and a RuntimeException gives null. The retriever is
		// released in every case.
		Bitmap localBitmap = null;
		  MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
		  try
		  {
		    localMediaMetadataRetriever.setDataSource(cc, uri);
		    localBitmap = localMediaMetadataRetriever.getFrameAtTime(frameTimeMillis*1000);
		    if (localBitmap == null) {
		    	localBitmap = BitmapFactory.decodeResource(cc.getResources(),R.drawable.home_bg_loading_recommend);
		    }
		  }
		  catch (RuntimeException localRuntimeException)
		  {
			Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
			localBitmap = null;
		  }
		  finally
		  {
		    try
		    {
		      localMediaMetadataRetriever.release();
		    }
		    catch (Exception localException)
		    {
		      Log.d("SecVideoWidgetProvider", "getThumbnail release exception");
		    }
		  }
		
		return localBitmap;
    }
    
    
    /**
     * Returns the inflated layout, or null before initPlayerView1 has run.
     */
    public View getPlayerView(){
    	if(view!=null){
    		return view;
    	}
    	return null;
    }
    
    /**
     * 重启进度定时器
     */
    public void resume() {
		// Cancels any earlier timer and task first, so only one 50 ms update loop runs. The new
		// loop fires immediately.
		try {
			if(mTimer!=null){
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();				
				mTimerTask = null;
			}
			mTimer = new Timer();
			mTimerTask = new ProcessTimerTask();
			mTimer.schedule(mTimerTask, 0, 50);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

    
    /**
     * 开始录音并播放视频
     */
    public void playUrl() {
    	try {
    		
    		// Deletes and reopens the PCM file. If the file cannot be opened, initAudioFile throws
    		// IllegalStateException, which is caught below and routed to errorhandler.
    		initRecorder();
    		recordPreview.setVisibility(View.GONE);
    		if(guideDubbing.getVisibility()==View.VISIBLE){
    			stopGuiding();
    		}
			thumb.setVisibility(View.GONE);
	    	// Set before the recording thread starts, because that thread stores audio only while
	    	// STATUS is STATUS_RECORDING.
	    	STATUS = STATUS_RECORDING;
	    	try {
				if(vedioFile.exists()&&!videoSetted){
					mediaPlayer.setDataSource(context, Uri.parse(vedioFile.getAbsolutePath()));
					mediaPlayer.prepare();
					videoSetted = true; 
					skbProgress.setDuration(1000);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.start();
			// Skips startRecording if the recorder is already capturing.
			int state = audioRecord.getRecordingState();
			if (state != AudioRecord.RECORDSTATE_RECORDING)  // 当前音频未处于录制状态
			{
				startRecording();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			errorhandler.sendMessage(new Message());
		}
    }

	/**
	 * The recording thread posts here too, so the error window is always opened from this
	 * handler's thread.
	 */
	Handler errorhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			((DubbingActivity1)context).showRecordingErrorWindow(DubbingPlayerView1.this);
		};
	};
	
    /**
     * 开始播放
     */
    public void play() {
    	thumb.setVisibility(View.GONE);
		if(!Config.useAX){
			// In preview mode the video and the recorded audio start together; otherwise only the
			// video plays.
			if (mode == MODE_PREVIEW) {
				mediaPlayer.start();
				// 开始播放音频文件
				play(audioTrack);
				// After 500 ms, logs the track's play state and object state.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						System.out.println("audioTrack.getPlayState():"+audioTrack.getPlayState());
						System.out.println("audioTrack.getState():"+audioTrack.getState());
					}
				}, 500);
			}
			else{
			  mediaPlayer.start();
			}
			
		}
		// The recording thread also checks that its audioRecord is still live, so after
		// stopRecording this status value stores nothing.
		STATUS = STATUS_RECORDING;
    }
    
    /**
     * 回放接口，用来播放预览。
     */
    public void play1() {
    	// Sets STATUS_REVIEWING, which makes any running recording thread stop reading the
    	// microphone.
    	thumb.setVisibility(View.GONE);
		if(!Config.useAX){
			mediaPlayer.start();
		}
		STATUS = STATUS_REVIEWING;
    }
    
    public void pause(){
    	if(!Config.useAX&&mediaPlayer!=null){
    		mediaPlayer.pause();
    	}
    	// Cleared so that a streaming thread that loops back to the start of the file does not
    	// start its track again.
    	audiotrackflag=false;
    	if(audioTrack!=null){
    		audioTrack.pause();
    	}
		STATUS = STATUS_PAUSE;
    }

    /**
     * 播放完毕后释放播放器内存
     */
    public void finish(){
    	// Leaves mediaPlayer null. Only surfaceCreated builds a new one.
    	if(mTimer!=null){
    		mTimer.cancel();
    	}
    	if(mediaPlayer!=null){
    		mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
    	}
    	STATUS = STATUS_STOP;
    	stopRecording();
    }
    
    /**
     * 停止录音并通知录音结束
     */
    public void stop() {
    	// Reports the path initAudioFile wrote to, after the file has been closed by
    	// stopRecording.
    	STATE = 3;
        stopRecording();
        ((DubbingActivity1)context).onEnd(RECORD_TEMP_PATH+"/"+sourceid+".pcm");
    }

    /**
     * 定时进行更新字幕信息
     */
    public class ProcessTimerTask extends TimerTask{
		/**
		 * Runs on the Timer thread. The seek-bar update is posted to handleProgress instead of
		 * being done here.
		 */
		public void run() { 
			try {
				if(!Config.useAX){
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						subtitleView.processTime(mediaPlayer.getCurrentPosition());
						handleProgress.sendEmptyMessage(0);
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
    }
    
    SurfaceHolder surfaceHolder;
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override 
    public void surfaceCreated(SurfaceHolder arg0) {
		try {
			// A player is built only when none exists. Its volume is 0, so the video plays
			// silently.
			if(mediaPlayer==null){  
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDisplay(arg0);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setVolume(0, 0);
				try {
					if(vedioFile!=null&&vedioFile.exists()){
						String absolutepath = vedioFile.getAbsolutePath();
						mediaPlayer.setDataSource(context, Uri.parse(absolutepath));
						mediaPlayer.prepare();
						videoSetted = true; 
						skbProgress.setDuration(1000);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				((DubbingActivity1)context).surfaceCreated();
			}
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		Log.e("mediaPlayer", "surface created");
	}
    
    private void initRecorder() {
    	initAudioFile();
    	// This minimum size is also the block size the recording thread reads and writes.
    	bufferSize = AudioRecord.getMinBufferSize(Config.RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
    	audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,Config.RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }
    
    /**
     * The track's buffer is 20 times the minimum size, in streaming mode.
     */
    private void initAudioTrack(long seekstart) {
    	minBufferSize = android.media.AudioTrack .getMinBufferSize(Config.RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
    	this.offset=seekstart; 
    	if (audioTrack != null) {
    		audioTrack.release();
    	}
    	audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Config.RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,minBufferSize*20, AudioTrack.MODE_STREAM);  
    	final AudioTrack track = audioTrack;
    	Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The thread streams while its track is the current one. It starts the track
				// itself only when audiotrackflag, set by play(AudioTrack), is true; until then
				// its writes wait in the track's buffer. Every time the file hits its end the
				// thread seeks back to offset and plays again.
				while (track == audioTrack) {
					try {
						// If the recording is no longer than the offset (for example after seeking
						// past its end), the thread stops without playing anything.
						if (randomAccessFile.length() <= offset) {
							break;
						}
						randomAccessFile.seek(offset);
						byte[] bytes = new byte[minBufferSize];
						if (audiotrackflag) {
							track.play();
						}
						int count;
						// The last read can be shorter than the buffer, so only count bytes are
						// written.
						while (track == audioTrack && (count = randomAccessFile.read(bytes)) != -1) {
							track.write(bytes, 0, count);
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		});
    	thread.start(); 
    }
    
    /**
     * Sets the flag before starting the track so that the streaming thread also restarts it each
     * time it rewinds.
     */
    public void play(AudioTrack audioTrack){
    	audiotrackflag=true;
    	if(audioTrack!=null){
    		audioTrack.play();
    	}
    }
    
    /**
     * Deleting first makes each take start from an empty file; "rw" mode creates the file again.
     */
    private void initAudioFile() {
    	File saveFile = new File(RECORD_TEMP_PATH+"/"+sourceid+".pcm");
		if(saveFile.exists()){
			saveFile.delete();
		}
		try {
			randomAccessFile = new RandomAccessFile(saveFile, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
    }

    /**
     * After the file is closed, the streaming thread gets an IOException and ends.
     */
    private void closeStream(){
    	try {
			randomAccessFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    private boolean mThreadFlag = true;
    Thread thread;
    /**
     * startRecording must follow initRecorder, which creates audioRecord and sets bufferSize.
     */
    private void startRecording() {
    	audioRecord.startRecording();
    	mThreadFlag = true;
    	readBlockCount = 0;
		writtenBlockCount=-1;
    	thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				while(mThreadFlag){
					try {
						// Reads the field once into a local; the later null check on the field
						// drops a block read just as stopRecording cleared it.
						AudioRecord record = audioRecord;
						if(record!=null&&STATUS == STATUS_RECORDING){
							int bufferReadResult = record.read(buffer, 0, bufferSize);
							if(audioRecord!=null&&(record.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING)){
								if(bufferReadResult >0){
									readBlockCount++;
									// The volume level is sent to volumCircleBar from this
									// background thread.
									double volumrate = AudioUtil.calculateVolume(buffer);
									volumCircleBar.updateVolumRate(AudioUtil.calculateVolume(buffer));
									Log.d("dubbingshow", "rate:"+volumrate);
									randomAccessFile.write(buffer);
									writtenBlockCount++;
									if(readBlockCount==0&&writtenBlockCount==0){
										mThreadFlag=false;
										errorhandler.sendMessage(new Message());
										closeStream();
									}
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
    	thread.start();
    }
    private short controlAudio(short sValue){
		short max=Short.MAX_VALUE;
		short min=Short.MIN_VALUE;
		if(sValue<min)sValue=min;
		else if(sValue>max) sValue=max;
		return sValue;
	}
    
    /**
     * Clearing mThreadFlag ends the recording loop. stop() is called only while recording because
     * AudioRecord throws otherwise. Any exception here is swallowed.
     */
    private void stopRecording() {
    	try {
    		mThreadFlag = false;
    		thread = null;
	    	if(audioRecord!=null){
	    		if(audioRecord.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING){
	    			audioRecord.stop();
	    		}
	    		audioRecord.release();
	    	}
	    	audioRecord = null;
	    	
			closeStream();
    	} catch (Exception e) {
    		
    	}
	}
    
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.e("mediaPlayer", "surface destroyed");
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(audioRecord!=null){
			audioRecord.release();
			audioRecord = null;
			thread = null;
		}
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Fills the progress bar, then stop() ends the recording and reports the file.
		skbProgress.setProgress(skbProgress.getDuration());
		stop();
	}
	
	/**
	 * Moves the guide label up 30 px and back over 1 s each. The two listeners start each other in
	 * turn, so the loop runs until stopGuiding.
	 */
	public void startGuiding(){
		slideUpAnimation = new TranslateAnimation(0,0,0,-30);
		slideUpAnimation.setDuration(1000);
		
		slideDownAnimation = new TranslateAnimation(0,0,-30,0);
		slideDownAnimation.setDuration(1000);
		
		slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				guideDubbing.startAnimation(slideDownAnimation);
			}
		});
		slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				guideDubbing.startAnimation(slideUpAnimation);
			}
		});
		guideDubbing.startAnimation(slideUpAnimation);
	}
	
	private void stopGuiding(){
		if(guideDubbing!=null&&guideDubbing.getVisibility()==View.VISIBLE){
			// The listeners are cleared before clearAnimation so that the end callback cannot
			// restart the loop.
			slideUpAnimation.setAnimationListener(null);
			slideDownAnimation.setAnimationListener(null);
			guideDubbing.clearAnimation();
			guideDubbing.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 使上面的子控件从上方滑出
	 */
	public Animation getAnimUp() {
		// Moves the view up by its own height over 200 ms and holds it there.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f);
		LinearInterpolator inter = new LinearInterpolator();
		anim.setInterpolator(inter);
		anim.setDuration(200);
		anim.setFillBefore(false);// 动画开始前不应用起始状态
		anim.setFillAfter(true);// 动画执行完后停留在结束状态
		return anim;
	}
	
	/**
	 * 使上面的子控件向下滑出
	 */
	public Animation getAnimDown() {
		// Moves the view down by its own height over 200 ms and holds it there.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,1.0f);
		LinearInterpolator inter = new LinearInterpolator();
		anim.setInterpolator(inter);
		anim.setDuration(200);
		anim.setFillBefore(false);// 动画开始前不应用起始状态
		anim.setFillAfter(true);// 动画执行完后停留在结束状态
		return anim;
	}
	
	/**
	 * Pauses, rewinds and clears the subtitles, but leaves any recording running.
	 */
	public void reset2(){
		if(!Config.useAX&&mediaPlayer!=null){
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
		}
		skbProgress.setProgress(0);
		subtitleView.reset();
	}
	
	/**
	 * Rewinds without pausing and keeps the subtitles as they are.
	 */
	public void reset1(){
		if(!Config.useAX&&mediaPlayer!=null){
			mediaPlayer.seekTo(0);
		}
		skbProgress.setProgress(0);
	}
	
	/**
	 * Full reset: sets STATUS to stop, pauses and rewinds the video, ends the recording and closes
	 * the file, then clears the subtitles.
	 */
	public void reset() {
		STATUS = STATUS_STOP;
		if(!Config.useAX){
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
		}
		skbProgress.setProgress(0);
		stopRecording();
		subtitleView.reset();
	}
}
