/*
 * Test screen that joins an audio conference and publishes a stream through a PiaxiManager, then
 * reports progress on screen. onCreate builds the manager, gives it a context, a room token, a
 * publish address and a room name, and registers one listener. The activity's resume, pause and
 * destroy calls are forwarded to the manager. Streaming-state events update a status line, log, or
 * show a toast. Conference-state events show a toast and close the screen when the session cannot
 * go on.
 */
package com.renlevia.dubbingshow.act.conference;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.manager.PiaxiManager;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;

public class ConferenceTest2Activity extends BaseActivity {

    private ProgressDialog mProgressDialog;

    private TextView mStatusTextView;
    private TextView mStatTextView;
    private View mLoadingView;

    private PLVideoView mVideoView;
    /**
     * Created only in onCreate; the lifecycle forwards below dereference it, so they depend on
     * onCreate having run first.
     */
    private PiaxiManager piaxiManager ;

    /**
     * Formats stream statistics into the stat line. The work is posted with runOnUiThread because
     * a TextView may only be changed on the UI thread, and nothing here guarantees which thread
     * calls this.
     */
    private StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Integer division turns the bitrate into kbps and drops the remainder, e.g.
                    // 131072 gives 128 and 2047 gives 1.
                    String stat = "Bitrate: " + streamStatus.totalAVBitrate / 1024 + " kbps"
                            + "\nAudio: " + streamStatus.audioFps + " fps";
                    mStatTextView.setText(stat);
                }
            });
        }
    };

    /**
     * Registered with the manager in onCreate; of its callbacks, only the two state-change methods
     * at the end do any work.
     */
    PiaxiManager.PiaxiEventListener piaxiEventListener = new PiaxiManager.PiaxiEventListener() {
        @Override
        public void onUserTalking() {

        }

        @Override
        public void onStartPublishStreaming() {

        }

        @Override
        public void onStartPublishStreamingError(int code) {

        }

        @Override
        public void onStopPublishStreaming() {

        }

        @Override
        public void onStartConference() {

        }

        @Override
        public void onStartConferenceSuccess() {

        }

        @Override
        public void onStartConferenceFailed(int errorCode) {

        }

        @Override
        public void onStopConference() {

        }


        @Override
        public void onStreamingStateChanged(StreamingState state, Object extra) {
            // Only PREPARING and READY change the status line, and the three failure states also
            // toast. Every other case only logs, and an enum value with no case here is ignored.
            switch (state) {
                case PREPARING:
                    // Goes through setStatusText rather than touching the view directly, so the
                    // update lands on the UI thread whatever thread delivers the event.
                    setStatusText(getString(R.string.preparing));
                    Log.d(TAG, "onStateChanged state:preparing");
                    break;
                case READY:
                    setStatusText(getString(R.string.ready));
                    Log.d(TAG, "onStateChanged state:ready");
                    break;
                case CONNECTING:
                    Log.d(TAG, "onStateChanged state:connecting");
                    break;
                case STREAMING:
                    Log.d(TAG, "onStateChanged state:streaming");
                    break;
                case SHUTDOWN:
                    Log.d(TAG, "onStateChanged state:shutdown");
                    break;
                case UNKNOWN:
                    Log.d(TAG, "onStateChanged state:unknown");
                    break;
                case SENDING_BUFFER_EMPTY:
                    Log.d(TAG, "onStateChanged state:sending buffer empty");
                    break;
                case SENDING_BUFFER_FULL:
                    Log.d(TAG, "onStateChanged state:sending buffer full");
                    break;
                case AUDIO_RECORDING_FAIL:
                    Log.d(TAG, "onStateChanged state:audio recording failed");
                    toast(getString(R.string.failed_open_microphone));
                    break;
                case IOERROR:
                    Log.d(TAG, "onStateChanged state:io error");
                    toast(getString(R.string.io_error));
                    break;
                case DISCONNECTED:
                    Log.d(TAG, "onStateChanged state:disconnected");
                    toast(getString(R.string.disconnected));
                    break;
            }
        }

        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            // USER_JOINED_AGAIN, CONNECT_FAIL, USER_KICKOUT_BY_HOST and AUDIO_PUBLISH_FAILED close
            // the activity after their toast. The other listed states only toast, and unlisted
            // states do nothing.
            switch (state) {
                case READY:
                    toast(getString(R.string.ready));
                    break;
                case USER_JOINED_AGAIN:
                    toast(getString(R.string.user_join_other_where));
                    finish();
                    break;
                case CONNECTING:
                    toast(getString(R.string.connectting));
                    break;
                case CONNECTED:
                    toast(getString(R.string.connectted));
                    break;
                case CONNECT_FAIL:
                    toast(getString(R.string.failed_to_connect_rtc_server));
                    finish();
                    break;
                case USER_KICKOUT_BY_HOST:
                    toast(getString(R.string.user_kickout_by_host));
                    finish();
                    break;
                case AUDIO_RECORDING_FAIL:
                    toast(getString(R.string.failed_open_microphone));
                    break;
                case AUDIO_PUBLISH_FAILED:
                    // The int extra is appended to the message, so an extra of 5 shows the
                    // localized text followed directly by 5.
                    toast(getString(R.string.failed_to_publish_av_to_rtc) + extra);
                    finish();
                    break;
                case AUDIO_PUBLISH_SUCCESS:
                    toast(getString(R.string.success_publish_audio_to_rtc));
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is visible, so the session is not interrupted
        // by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_conference_test);

        mStatusTextView = (TextView) findViewById(R.id.StatusTextView);
        mStatTextView = (TextView) findViewById(R.id.StatTextView);

        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        mLoadingView = findViewById(R.id.LoadingView);
        mProgressDialog = new ProgressDialog(this);

        // These three values go to setPara in this order: token, publish address, room name.
        String roomtoken = "YOUR_ROOM_TOKEN";
        String roomName = "10007";
        String pubilshAddress = com.evsavio.appsdk.http.HttpConfig.NEW_TEST_URL + "api/live/GetStream?roomId=z1.dubbing-pia.581af560101385530e50501b";

        piaxiManager = new PiaxiManager();
        // The activity is passed as context, and 2 is handed over as given; setPara and the
        // listener are set only after this call.
        piaxiManager.init(this , 2);
        piaxiManager.setPara(roomtoken , pubilshAddress , roomName);
        piaxiManager.setPiaxiEventListener(piaxiEventListener);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each lifecycle override calls super first and then forwards to the manager under the
        // same name.
        piaxiManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        piaxiManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        piaxiManager.onDestroy();
    }

    /**
     * Maps a player error code to a toast and decides whether the screen should stay open. Codes
     * marked for reconnect (-110, -11, -5, -2001, -2002) leave the activity running. Every other
     * code, including unknown ones, calls finish. For example, -110 toasts and keeps the screen,
     * while -111 toasts and closes it.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // Starts false, so any code not explicitly marked for reconnect ends in finish below.
            boolean isNeedReconnect = false;
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -110:
                    toast("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    toast("Empty playlist !");
                    break;
                case -11:
                    toast("Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    toast("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    toast("Unauthorized Error !");
                    break;
                case -2001:
                    toast("Prepare timeout !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    toast("Read frame timeout !");
                    isNeedReconnect = true;
                    break;
                case -2:
                    toast("Invalid URL !");
                    break;
                case -875574520:
                    toast("404 resource not found !");
                    break;
                case -111:
                    toast("Connection refused !");
                    break;
                // -1 shows no toast, but because the flag stays false it still closes the
                // activity.
                case -1:
                    break;
                // Any code not listed gets a generic toast and, with the flag still false, closes
                // the activity.
                default:
                    toast("unknown error !");
                    break;
            }
            if (!isNeedReconnect) {
                finish();
            }
            // Return true means the error has been handled
            // If return false, then `onCompletion` will be called
            return true;
        }
    };

    /**
     * Lets listener callbacks set the status line from any thread; the parameter is final so the
     * anonymous Runnable can capture it.
     */
    private void setStatusText(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusTextView.setText(status);
            }
        });
    }
}
