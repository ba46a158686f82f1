/*
 * Collects a diamond total and a packet count for a red packet, validates them, asks for
 * confirmation, and posts a GenerateRedPacketParam to the server. The fragment arguments choose
 * one of two modes. With LiveDetailData it targets a live room and, on success, sends a custom
 * group message to that room. With a chatId it hands a JSON description to the registered
 * OnEventListener instead. onViewCreated must run handIntent before initViewStatus, because the
 * tip text and the locked count field depend on the arguments; CashierInputFilter limits the total
 * field as the user types, and each close path goes through preformDismiss.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.adapter.SampleTextWatcher;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.litesuits.common.utils.InputMethodUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.redpacket.GenerateRedPacketModel;
import com.evsavio.appsdk.modle.piaxi.redpacket.GenerateRedPacketParam;
import com.evsavio.appsdk.modle.user.UserWrapper;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class GenerateRadPacketDialog extends DialogFragment {
    public static final String TAG = GenerateRadPacketDialog.class.getSimpleName();

    /**
     * Target id for the request and the listener payload, read only when no LiveDetailData
     * argument was given.
     */
    private long chatId;

    /**
     * Packet type sent to the server; the live-room factory always stores 1, and in chat mode a
     * value of 4 locks the count field at one packet.
     */
    private int type;

    /**
     * Called only in chat mode, with the JSON text built after a successful request (t=16 plus
     * rid, objectId and objectType); live-room mode never calls it.
     */
    public interface OnEventListener {
        void onSendRedPacket(String msg);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * May stay null; the success path checks it before calling.
     */
    public OnEventListener onEventListener;

    @Bind(R.id.cash_num)
    EditText totalNum;

    @Bind(R.id.people_num)
    EditText peopleNum;

    @Bind(R.id.diamond_count_tv)
    TextView diamondCountTv;

    @Bind(R.id.generate_red_packet_tip)
    TextView generateRedPacketTip;

    /**
     * 直播对象
     */
    LiveDetailData liveDetailData;

    /**
     * Used only to delay showing the keyboard and to delay the dismiss.
     */
    private Handler mHandler = new Handler();

    /**
     * Live-room mode: type is fixed to 1 and no chatId is stored, so chatId stays 0.
     */
    public static GenerateRadPacketDialog newInstance(LiveDetailData liveDetailData) {
        GenerateRadPacketDialog dialog = new GenerateRadPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_detail", liveDetailData);
        bundle.putInt("type", 1);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Chat mode: no live_detail key is stored, so handIntent falls back to reading chatId.
     */
    public static GenerateRadPacketDialog newInstance(long chatId, int type) {
        GenerateRadPacketDialog dialog = new GenerateRadPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("chatId", chatId);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With cancellation off, the dialog closes itself only through the close button or a
        // successful send, both via preformDismiss.
        getDialog().setCancelable(false);//禁止返回键
        getDialog().setCanceledOnTouchOutside(false); //禁止点击外侧
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generate_red_packet_dialog_view, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binds the @Bind fields to this view; onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: arguments must be read before initViewStatus picks the tip text and the
        // count-field state.
        handIntent();
        setListener();
        initViewStatus();
    }

    private void initViewStatus() {
        try {
            if (liveDetailData != null) {
                int expireTime = liveDetailData.getRed_packet_expire_time();
                // The expire value is divided by 60 for display; 300 shows 5, while anything below
                // 60 (30 gives 0) falls back to showing 3.
                generateRedPacketTip.setText(String.format(getString(R.string.generate_red_packet_tip),
                        GlobalUtils.getString(expireTime / 60 > 0 ? expireTime / 60 : 3)));
            } else {
                generateRedPacketTip.setText("24小时后未领取的红包将直接返还");
                // Type 4 sends exactly one packet, so the count is fixed to 1 and cannot be
                // edited.
                if (type == 4) {
                    peopleNum.setText("1");
                    peopleNum.setEnabled(false);
                }
            }
        } catch (Exception e) {
            // A failure while setting the tip is only logged, so the filter and keyboard below are
            // still applied.
            e.printStackTrace();
        }
        // Replaces any filters from the layout with the cashier filter, which allows digits with
        // at most one decimal place.
        InputFilter[] filters={new CashierInputFilter()};
        totalNum.setFilters(filters);
        // Delayed by 100 ms so the keyboard request runs after the view setup has finished rather
        // than inside onViewCreated.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput(totalNum);
            }
        }, 100);
    }

    private void handIntent() {
        // Null arguments leave liveDetailData null, type 0 and chatId 0, which later code treats
        // as chat mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveDetailData = (LiveDetailData) bundle.getSerializable("live_detail");
            type = bundle.getInt("type");
            if (liveDetailData == null){
                chatId = bundle.getLong("chatId");
            }
        }
    }

    private void setListener() {
        totalNum.addTextChangedListener(new SampleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Mirrors the trimmed total into the diamond label on every change;
                // formatDiamondNum returns it unchanged.
                diamondCountTv.setText(formatDiamondNum(totalNum.getText().toString().trim()));
            }
        });
    }

    private String formatDiamondNum(String numString) {
        return numString;
    }


    @OnClick({R.id.generate_red_packet_close, R.id.generate_red_packet})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.generate_red_packet_close:
                preformDismiss();
                break;
            case R.id.generate_red_packet:
                final String totalDiamond = totalNum.getText().toString().trim();
                final String count = peopleNum.getText().toString().trim();
                // Validation shows its own toast on failure, so nothing more happens here when it
                // returns false.
                if (checkGenerateRedPacketData(totalDiamond, count)) {
                    DialogUtil.showMyDialog(getContext(), "红包提示", "您确定要支付" + totalDiamond + "钻石吗?", "取消", "确认", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // The confirm dialog is closed before the request; the id is the live
                            // room id when present, otherwise chatId, and both strings have
                            // already passed validation.
                            DialogUtil.dismiss();
                            submitGenerateRedPacketData(new GenerateRedPacketParam
                                    (liveDetailData != null ? liveDetailData.getLive_id()  : chatId, type,
                                            Double.parseDouble(totalDiamond),
                                            Integer.parseInt(count)));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns true only when every check passes; otherwise one toast names the first rule broken,
     * checked in this order: empty total, empty count, zero total, zero count, more than 100
     * packets, more than 200 diamonds, average below 0.1.
     */
    private boolean checkGenerateRedPacketData(String total, String count) {
        boolean result = false;
        if (TextUtil.isEmpty(total)) {
            Toast.makeText(getContext(), "请输入金额~", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.isEmpty(count)) {
            Toast.makeText(getContext(), "请输入红包个数~", Toast.LENGTH_SHORT).show();
        } else {
            float totalFloat = Float.parseFloat(total);
            int countInt = Integer.parseInt(count);

            if (totalFloat == 0) {
                Toast.makeText(getContext(), "金额不能为0~", Toast.LENGTH_SHORT).show();
            } else if (countInt == 0) {
                Toast.makeText(getContext(), "红包个数不能为0~", Toast.LENGTH_SHORT).show();
            } else if (countInt > 100) {
                Toast.makeText(getContext(), "一次最多发100个红包~", Toast.LENGTH_SHORT).show();
            } else if (totalFloat > 200) {
                Toast.makeText(getContext(), "红包最多发200钻~", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Going through String.valueOf gives BigDecimal the float's short decimal text
                    // instead of its exact binary value.
                    BigDecimal total1 = new BigDecimal(String.valueOf(totalFloat));
                    BigDecimal count1 = new BigDecimal(String.valueOf(countInt));
                    // Average per packet, rounded to two decimals half-even: 5 diamonds over 100
                    // packets gives 0.05 and is rejected, while 10 over 100 gives 0.10 and passes.
                    float scaleNum = total1.divide(count1, 2, BigDecimal.ROUND_HALF_EVEN).floatValue();
                    if (scaleNum < 0.1) {
                        Toast.makeText(getContext(), "至少每个红包金额大于0.1钻~", Toast.LENGTH_SHORT).show();
                    } else {
                        result = true;
                    }

                } catch (Exception e) {
                    // An exception here leaves result false, so the dialog stays open with no
                    // toast.
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fields no longer point into the destroyed view.
        ButterKnife.unbind(this);
    }

    private void submitGenerateRedPacketData(final GenerateRedPacketParam param) {
        if (param != null) {
            HttpHelper.exePostUrl(getContext(), param, new ProgressHandler(getContext(), true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d(TAG, "onSuccess: " + response.toString());
                    // A response not marked successful does nothing, so the dialog stays open for
                    // another try.
                    GenerateRedPacketModel generateRadPackModel = Json.get().toObject(response.toString(), GenerateRedPacketModel.class);
                    try {
                        if (generateRadPackModel.isSuccess()) {
                            UserWrapper user = AppSdk.getInstance().getUserWrapper();
                            // Updates the locally cached gold2 balance with the value returned
                            // alongside the new packet.
                            user.getUserExtra().setGold2(generateRadPackModel.data.getGold2());
                            if (liveDetailData !=null) {
                                // Builds the room message with single-quoted keys and strings,
                                // which org.json's parser accepts; t is 18 and v is 0, and the
                                // nickname goes through JSONObject.quote so quotes or backslashes
                                // in it cannot break the parse.
                                String redPacketStr = "{'t':" + 18 + ", 'v':" + 0 + "," +
                                        "'lid':"
                                        + liveDetailData.getLive_id() + ","
                                        + "'rid':"
                                        + generateRadPackModel.data.getRed_packet_id()
                                        + "," + "'rtime':" + "'" + generateRadPackModel.data.getRed_packet_date() + "'" + "," +
                                        "'uname':" + JSONObject.quote(AppSdk.getInstance().getUser().getNickname()) + "}";

                                final JSONObject redPacketData = new JSONObject(redPacketStr);
                                // The dialog closes only after the room message is sent; on
                                // failure or exception it stays open with a toast even though the
                                // server request already succeeded.
                                NIMManager.getInstance().sendCustomGroupMessage(liveDetailData.getNim_room_id(), redPacketData, new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Hands the same JSON object that was sent to
                                        // LocalMessageUtil, then closes.
                                        LocalMessageUtil.deliveryMessage(redPacketData);
                                        preformDismiss();
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        Toast.makeText(getContext(), "发送失败～", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        Toast.makeText(getContext(), "发送失败～", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else {
                                // Chat mode: the payload is built with t=16; without a listener
                                // the dialog still closes and the payload is dropped.
                                JSONObject extInfo = new JSONObject();
                                extInfo.put("rid", generateRadPackModel.data.getRed_packet_id());
                                extInfo.put("objectId", chatId);
                                extInfo.put("objectType", type);
                                extInfo.put("t", 16);
                                if (onEventListener != null){
                                    onEventListener.onSendRedPacket(extInfo.toString());
                                }
                                preformDismiss();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including a null model or null data, is only logged
                        // and leaves the dialog open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Failure handling is left entirely to ProgressHandler; the dialog stays open.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });

        }
    }

    /**
     * After 50 ms the keyboard is hidden and the dialog dismissed; exceptions from either step are
     * logged instead of thrown.
     */
    public void preformDismiss() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputMethodUtils.hideSoftInput(totalNum);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 50);
        }
    }

    /**
     * 过滤输入数字规则
     */
    public class CashierInputFilter implements InputFilter {
        /**
         * Matches a whole input made of digits and points only; an empty string also matches.
         */
        Pattern mPattern;
        /**
         * 小数点后位数
         */
        private static final int POINTER_LENGTH = 1;

        private static final String POINTER = ".";

        private static final String ZERO = "0";

        /**
         * Ceiling for the resulting amount; an edit that pushes the value above Integer.MAX_VALUE
         * is cancelled.
         */
        private static final int MAX_VALUE = Integer.MAX_VALUE;
        public CashierInputFilter() {
            mPattern = Pattern.compile("([0-9]|\\.)*");
        }

        /**
         * Uses the InputFilter contract: null accepts the typed source, "" inserts nothing, and
         * returning dest.subSequence(dstart, dend) keeps the text being replaced, cancelling the
         * edit.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // Empty source means a deletion; returning "" lets the removal go through
                // unchanged.
                return "";
            }

            Matcher matcher = mPattern.matcher(source);
            //已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                }
                else {
                    // A second decimal point is refused.
                    if (POINTER.equals(sourceText)) { //只能输入一个小数点
                        return "";
                    }
                }
                //验证小数点精度，保证小数点后只能输入一位
                int index = destText.indexOf(POINTER);
                // Distance from the existing point to the edit position: for "1.5" with the cursor
                // at the end, 3 minus 1 gives 2, so a second decimal digit is cancelled, while an
                // edit before the point gives a negative length and is allowed.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
            else {
                // 没有输入小数点的情况下，只能输入数字和小数点
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A point typed as the first character of an empty field is refused.
                    if (POINTER.equals(source) && TextUtils.isEmpty(destText)) {
                        return "";
                    }

                    // When the field holds only "0", only a point may follow, so "05" is refused
                    // but "0.5" is accepted.
                    if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                        return "";
                    }
                }
            }

            // 验证输入金额的大小
            double sumText;
            try {
                // The new text is appended to the old text for this size check, whatever the
                // cursor position; a result that does not parse is refused.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                return "";
            }
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
