/*
 * Shows a room's gift value, current online count and cumulative count, kept up to date from
 * protocol messages. Each setter parses a count string, stores it and formats it into a string
 * resource. update feeds the setters from gift messages (type 5) and user-arrival messages (type
 * 7), which subscribeMessageType requests.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.UserCome;
import com.evsavio.appsdk.utils.GlobalUtils;

public class GiftAndOnlineNumberView extends LinearLayout implements DataChangedHandler<Protocol> {
    private TextView giftValueCount,onlineCount,cumulateCount;
    /**
     * Gift value is a running total: update adds each gift's getGv to it, and setGiftValueCount
     * replaces it.
     */
    private long lineNumber=0,cumulateNumber=0,giftValue=0;

    public GiftAndOnlineNumberView(Context context) {
        super(context);
        initView(context);
    }

    public GiftAndOnlineNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftAndOnlineNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        // Inflating with a null root drops the layout's own layout parameters, so full-size
        // parameters are set before adding.
        View view= LayoutInflater.from(context).inflate(R.layout.view_gift_online_view,null);
        giftValueCount=(TextView)view.findViewById(R.id.gift_value_count);
        onlineCount=(TextView)view.findViewById(R.id.online_count);
        cumulateCount=(TextView)view.findViewById(R.id.cumulate_count);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
    }


    public GiftAndOnlineNumberView setGiftValueCount(String countStr) {
        if(countStr!=null){
            // Not guarded, so a non-numeric string throws NumberFormatException to the caller;
            // update catches it.
            giftValue=Long.parseLong(countStr);
            giftValueCount.setText(GlobalUtils.getString(String.format(getResources().getString(R.string.gift_vault_cont_str), GlobalUtils.formatValue(giftValue))));
        }
        return this;
    }

    public GiftAndOnlineNumberView setOnlineCount(String online) {
        if(online!=null){
            // A parse failure keeps the previous lineNumber.
            try{
               lineNumber=Long.parseLong(online);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A parsed count of zero or less is shown as 1; otherwise the given string is shown as
            // is, so "0" shows 1 and "42" shows 42.
            onlineCount.setText(GlobalUtils.getString(String.format(getResources().getString(R.string.online_vault_cont_str), lineNumber<=0?"1":online)));
        }
       return this;
    }

    public long getLineNumber(){
        return lineNumber;
    }

    public long getGiftValue(){
        return giftValue;
    }

    public GiftAndOnlineNumberView setOnCumulateCount(String onCumulate) {
        if(onCumulate!=null){
            try{
                cumulateNumber=Long.parseLong(onCumulate);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Same rule as the online count: a value of zero or less displays 1.
            cumulateCount.setText(GlobalUtils.getString(String.format(getResources().getString(R.string.cumulate_vault_cont_str), cumulateNumber<=0?"1":onCumulate)));
        }
        return this;
    }

    @Override
    public void update(Protocol model) {
        try{
            if(model!=null){
                int type=model.getT();
                if(type==5){//礼物消息更新魅力值
                    Gift gift=((Gift)model);
                    // Only gifts with getOutlid of zero or less add to the total; for example, a
                    // total of 100 and a getGv of 20 shows 120.
                    if(gift.getOutlid()<=0){
                        giftValue+=gift.getGv();
                        setGiftValueCount(GlobalUtils.getString(giftValue));
                    }
                }else if(type==7){//用户信息消息更新在线人数消息
                    // A zero getLcount skips both counts; the cumulative count changes only
                    // together with a nonzero online count, and only when its own value is
                    // nonzero.
                    if(model instanceof UserCome&&((UserCome)model).getLcount()!=0){
                        setOnlineCount(GlobalUtils.getString(((UserCome) model).getLcount()));
                        if(((UserCome)model).getUvcount()!=0){
                            setOnCumulateCount(GlobalUtils.getString(((UserCome)model).getUvcount()));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public DataMessageType subscribeMessageType() {
        // Codes 5 and 7 match the two branches of update.
        return DataMessageType.X_PROTOCOL.setCode(new int[]{5, 7});
    }


}
