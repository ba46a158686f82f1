/*
 * Lets a viewer open a red packet in a live room. newInstance stores the live id, packet id and
 * type as arguments. onViewCreated reads them back and sends a GET for the packet's state, and the
 * response drives handleOpenRedPacketResult. That method shows the sealed packet with its open
 * button, shows it as empty or expired, or hands the packet to the listener's detail view and
 * dismisses. Tapping the open button POSTs an open request; its response goes through the same
 * handler, updates the stored gold2 balance and notifies the listener.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.redpacket.GetRedPacketParam;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacket;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacketModel;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacketParam;
import com.evsavio.appsdk.modle.user.UserWrapper;
import com.evsavio.appsdk.utils.Network;

import org.apache.http.Header;
import org.json.JSONObject;

public class RedPacketOpenDialog extends DialogFragment{

    @Bind(R.id.user_head)
    ImageView userHead;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.red_packet_tag)
    TextView redPacketTag;
    @Bind(R.id.open_red_packet_btn)
    ImageView openRedPacketBtn;
    @Bind(R.id.red_packet_theme)
    ImageView redPacketTheme;
    @Bind(R.id.open_red_packet_layout)
    FrameLayout openRedPacketLayout;
    /**
     * 直播ID
     */
    private String liveId;
    /**
     * 红包ID
     */
    private String redPacketId;
    /**
     * 红包类型
     */
    private int type;

    /**
     * Optional, and every callback is null-checked. Without a listener, the detail-view cases in
     * handleOpenRedPacketResult leave the dialog open and unchanged.
     */
    OnRedPacketStatueListener mListener;
    /**
     * Null until a response has been rendered; it holds the data of the latest rendered response
     * and is what the detail link passes on.
     */
    OpenRedPacket openRedPacket;

    /**
     * Keys for the arguments Bundle, shared by newInstance and handArguments.
     */
    private static String TAG_LIVE_ID = "liveId";
    private static String TAG_RED_PACKET_ID = "redPacketId";
    private static String TAG_RED_PACKET_TYPE = "redPacketType";

    public static RedPacketOpenDialog newInstance(String liveId, String redPacketId, int type) {
        RedPacketOpenDialog fragment = new RedPacketOpenDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_LIVE_ID, liveId);
        bundle.putString(TAG_RED_PACKET_ID, redPacketId);
        bundle.putInt(TAG_RED_PACKET_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Should be set before the network responses arrive, otherwise expiry, success and detail
     * notifications are skipped.
     */
    public void setmListener(OnRedPacketStatueListener l) {
        this.mListener = l;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.red_packet_open_dialog_view, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 处理intent
        handArguments();
        // Load Data
        loadPacketData();
    }

    /**
     *  获取参数
     */
    private void handArguments() {
        // Missing arguments leave liveId and redPacketId null, which makes both network calls
        // return early.
        Bundle data = getArguments();
        if (data != null) {
            liveId = data.getString(TAG_LIVE_ID);
            redPacketId = data.getString(TAG_RED_PACKET_ID);
            type = data.getInt(TAG_RED_PACKET_TYPE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    /**
     *  加载红包数据
     */
    private void loadPacketData() {
        if(TextUtils.isEmpty(redPacketId) || TextUtils.isEmpty(liveId)) {
            return;
        }
        // Both ids must be decimal numbers here, because Long.parseLong throws
        // NumberFormatException otherwise. The open request later sends them as plain strings.
        final GetRedPacketParam param = new GetRedPacketParam(Long.parseLong(redPacketId), Long.parseLong(liveId), type);
        HttpHelper.exeGet(getContext(), param, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Any exception from parsing or rendering is caught and printed, and the dialog
                // stays as it was.
                try{
                    OpenRedPacketModel redPacketModel = Json.get().toObject(response.toString(), OpenRedPacketModel.class);
                    if(redPacketModel.isSuccess()) {
                        openRedPacket = redPacketModel.data;

                        int packetStatus = openRedPacket.getRed_packet_status();
                        int listStatus = openRedPacket.getStatus();
                        // set image
                        ImageOpiton.loadRoundImageView(openRedPacket.getUser_head(), userHead);
                        String name = openRedPacket.getUser_name();
                        userName.setText(name);
                        // 处理红包结果
                        handleOpenRedPacketResult(packetStatus, listStatus);
                    }else {
                        // A failed lookup closes the dialog and shows the server message if there
                        // is one. Only code 21882 also calls onReadyExpire.
                        RedPacketOpenDialog.this.dismiss();
                        if(redPacketModel.msg != null){
                            Toast.makeText(RedPacketOpenDialog.this.getContext(), redPacketModel.msg, Toast.LENGTH_SHORT).show();
                        }
                        if (redPacketModel.code == 21882 && mListener != null) {
                            mListener.onReadyExpire();
                        }
                    }

                }catch(Exception e){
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
     *  开红包
     */
    boolean isRetryOpenRedPacket = false;
    /**
     * Sends the open request. The button is disabled first so a second tap cannot start another
     * request while this one is pending. It is re-enabled only on code 21886 or when the request
     * fails.
     */
    private void openRedPacketData() {
        if(TextUtils.isEmpty(redPacketId) || TextUtils.isEmpty(liveId)) {
            return;
        }
        final OpenRedPacketParam param = new OpenRedPacketParam(redPacketId, liveId, type);
        openRedPacketBtn.setEnabled(false);

        HttpHelper.exePostUrl(getContext(), param, new ProgressHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                OpenRedPacketModel redPacketModel = Json.get().toObject(response.toString(), OpenRedPacketModel.class);
                // Code 21885 is treated like success: its data is rendered, but onRedPacketGet is
                // not called. Code 21884 calls onReadyExpire and then falls through to the toast
                // and dismiss. Code 21886 only re-enables the button and returns, so the dialog
                // stays open. Any other failure code shows the message and dismisses.
                if(!redPacketModel.isSuccess() && redPacketModel.code != 21885) {
                    if (redPacketModel.code == 21884) {
                        // 过期
                        if(mListener != null) {
                            mListener.onReadyExpire();
                        }
                    }else if (redPacketModel.code == 21886) {
                        if (openRedPacketBtn != null) {
                            openRedPacketBtn.setEnabled(true);
                        }
                        return;
                    }
                    if (redPacketModel.msg != null && RedPacketOpenDialog.this.getContext() != null) {
                        Toast.makeText(RedPacketOpenDialog.this.getContext(), redPacketModel.msg, Toast.LENGTH_SHORT).show();
                    }
                    RedPacketOpenDialog.this.dismiss();
                }else {
                    openRedPacket = redPacketModel.data;
                    int packetStatus = openRedPacket.getRed_packet_status();
                    int listStatus = openRedPacket.getStatus();
                    // A null button means ButterKnife has unbound the views after onDestroyView,
                    // so the UI update is skipped. The gold2 update below still runs.
                    if (openRedPacketBtn != null) {
                        // set image
                        ImageOpiton.loadRoundImageView(openRedPacket.getUser_head(), userHead);
                        String name = openRedPacket.getUser_name();
                        userName.setText(name);
                        // 处理红包结果
                        handleOpenRedPacketResult(packetStatus, listStatus);
                    }
                    // 更新用户gold2
                    UserWrapper myUserData = AppSdk.getInstance().getUserWrapper();
                    // Copies the balance from the response into the user data held by AppSdk, so
                    // other readers of it see the new value.
                    myUserData.getUserExtra().setGold2(openRedPacket.getGold2());
                    if(redPacketModel.isSuccess() && mListener != null) {
                        mListener.onRedPacketGet();
                    }

                }
                // Every processed response except the 21886 branch, which returns earlier, ends
                // with the button disabled. No further open request can then start from this
                // dialog.
                if (openRedPacketBtn != null) {
                    openRedPacketBtn.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The dialog may already be gone when the failure arrives; in that case nothing is
                // shown.
                if (openRedPacketBtn == null || RedPacketOpenDialog.this.getContext() == null) {
                    return;
                }
                // The toast tells a missing connection apart from a server-side failure. The
                // button is then re-enabled so the user can try again.
                if (!Network.isNetworkAvailable(RedPacketOpenDialog.this.getContext())) {
                    Toast.makeText(RedPacketOpenDialog.this.getContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(RedPacketOpenDialog.this.getContext(), "服务器偷偷溜去配音了，请稍等~", Toast.LENGTH_SHORT).show();
                }
                openRedPacketBtn.setEnabled(true);
            }
        });
    }
    /**
     *  处理openRedPacket的结果
     */
    private void handleOpenRedPacketResult(int packetStatus, int listStatus) {
        // Either status being non-zero decides the outcome. Packet status 0 with list status 0
        // shows the sealed packet and its open button. A non-zero packet status with list status 0
        // shows the opened artwork and hides the button; the text says expired for packet status 2
        // and "too slow, all claimed" otherwise. Any non-zero list status passes openRedPacket to
        // onShowRedPacketDetail and dismisses, but only when a listener is set.
        if(packetStatus == 0) {
            if(listStatus == 0) {
                // 红包可拆
                redPacketTheme.setImageResource(R.drawable.live_photo_redpacket_open);
                redPacketTag.setText("发了一个红包，金额随机");
                openRedPacketBtn.setVisibility(View.VISIBLE);
                openRedPacketLayout.setVisibility(View.VISIBLE);
            }else {
                if(mListener != null){
                    mListener.onShowRedPacketDetail(openRedPacket);
                    dismiss();
                }
            }
        }else {
            if (listStatus == 0) {
                redPacketTheme.setImageResource(R.drawable.live_photo_redpacket_opened);
                if (packetStatus == 2) {
                    redPacketTag.setText("红包已过期");
                }else {
                    redPacketTag.setText("手慢了，红包领完了");
                }
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                openRedPacketBtn.setVisibility(View.INVISIBLE);
                openRedPacketLayout.setVisibility(View.VISIBLE);
            }else {
                if(mListener != null){
                    mListener.onShowRedPacketDetail(openRedPacket);
                    dismiss();
                }
            }
        }
    }

    /**
     * The detail link passes openRedPacket, which is null if no response has been rendered yet. It
     * dismisses the dialog even when there is no listener.
     */
    @OnClick({R.id.open_red_packet_btn, R.id.red_packet_detail})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.open_red_packet_btn:
                openRedPacketData();
                break;
            case R.id.red_packet_detail:
                // 显示红包详情
                if(mListener != null){
                    mListener.onShowRedPacketDetail(openRedPacket);
                }
                dismiss();
                break;
        }
    }

    /**
     * Callbacks to the host. onRedPacketGet runs after a successful open. onReadyExpire runs for
     * code 21882 on lookup and code 21884 on open. onShowRedPacketDetail runs when the packet
     * should move to its detail view.
     */
    public interface OnRedPacketStatueListener {
        void onRedPacketGet();
        void onReadyExpire();
        void onShowRedPacketDetail(OpenRedPacket openRedPacket);
    }
}
