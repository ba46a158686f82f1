/*
 * Shows a finished red packet in a dialog: the sender's avatar and name, the amount this user got,
 * a summary line of how much of the packet has been claimed, and a list of its entries.
 * newInstance puts the OpenRedPacket into the fragment arguments. onCreateView inflates the layout
 * into a title-less window with a transparent background and binds the views. onViewCreated reads
 * the packet back and fills the views through initViewData, which ends by attaching the list
 * adapter. onDestroyView unbinds the views, so they may only be touched between onCreateView and
 * onDestroyView.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.RedPacketItemAdapter;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacket;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.math.BigDecimal;

public class RedPacketDetailDialog extends DialogFragment{

    @Bind(R.id.user_head)
    ImageView userHead;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.diamond)
    TextView diamond;
    @Bind(R.id.head_layout)
    LinearLayout headLayout;
    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.me_red_layout)
    RelativeLayout meRedLayout;
    @Bind(R.id.diamond_state)
    TextView diamondState;

    private OpenRedPacket packet;
    private RedPacketItemAdapter adapter;

    /**
     * The packet is stored in the arguments Bundle under "red_packet", so it comes back with the
     * fragment when it is recreated; this is why OpenRedPacket must be Serializable here.
     */
    public static RedPacketDetailDialog newInstance(OpenRedPacket packet) {
        RedPacketDetailDialog fragment = new RedPacketDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("red_packet", packet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.red_packet_detail_dialog_view, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            packet = (OpenRedPacket) bundle.getSerializable("red_packet");
            // With no arguments or no packet, the views keep their layout defaults and no adapter
            // is set.
            if (packet != null) {
                initViewData();
            }
        }
    }

    private void initViewData() {
        // set Head
        ImageOpiton.loadRoundImageView(packet.getUser_head(), userHead);
        // set User Name
        userName.setText(packet.getUser_name());
        // set land money
        if (packet.getStatus() == 0) {
            // A status of 0 hides the amount and its surrounding layout; any other value shows
            // rob_money as the amount.
            diamond.setVisibility(View.GONE);
            meRedLayout.setVisibility(View.GONE);
        }else {
            diamond.setText(GlobalUtils.getString(Double.valueOf(packet.getRob_money())));
            diamond.setVisibility(View.VISIBLE);
            meRedLayout.setVisibility(View.VISIBLE);
        }

        // set stateMessage
        if(packet.getRed_packet_status() == 0) {
            // The first pair is count minus remain_count over count, so count 5 with remain_count
            // 2 shows 3/5. The second pair is money minus remain_money over money.
            String readyDispenseMoney = getReadyDispenseMoney(packet.getMoney(), packet.getRemain_money());
            diamondState.setText(String.format("已领取%s/%s个红包，共%s/%s钻",
                    packet.getCount() - packet.getRemain_count(), packet.getCount(),
                    readyDispenseMoney, packet.getMoney()));
        } else{
            // Any other packet status shows the packet count, the total diamonds and the end time
            // instead of the claim progress.
            diamondState.setText(String.format("%s个红包共%s钻，%s",
                    packet.getCount(), packet.getMoney(), packet.getEnd_time()));
        }

        setAdapter();
    }

    /**
     *  获取已近领取的红包
     */
    private String getReadyDispenseMoney(float money, float count) {
        // Each float goes through Float.toString before becoming a BigDecimal, so the subtraction
        // works on the short decimal text. For example, 10.0 minus 3.3 gives exactly 6.7 before it
        // is turned back into a float. The second parameter receives the remaining money.
        BigDecimal b1 = new BigDecimal(Float.toString(money));
        BigDecimal b2 = new BigDecimal(Float.toString(count));
        float result = b1.subtract(b2).floatValue();
        return GlobalUtils.getString(result);
    }

    /**
     * Builds a RedPacketItemAdapter over the packet's entry list and attaches it to the list view.
     */
    private void setAdapter() {
        if(adapter == adapter) {
            adapter = new RedPacketItemAdapter(getContext(), packet.getList());
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * Only the close button is bound, and it simply dismisses the dialog.
     */
    @OnClick({R.id.red_packet_detail_close_btn})
    void doClick(View view) {
        switch ((view.getId())) {
            case R.id.red_packet_detail_close_btn:
                dismiss();
                break;
            default:break;
        }
    }
}
