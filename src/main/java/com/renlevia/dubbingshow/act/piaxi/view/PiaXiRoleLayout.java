/*
 * Shows three speaker slots, one host and two deputies, and keeps them in step with protocol
 * messages. Each slot is a PiaXiRoleView whose view tag holds the bound LiveUser, and a null tag
 * marks the slot free. Mic orders (type 9) either fill the first free registered slot or empty a
 * leaving user's slot and then pack the deputies left. Talk events (type 13) highlight the
 * speaker's slot, and resetRoleLayoutData rebuilds both deputies from a mic list.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.entity.MicroOrder;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.UserTalk;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class PiaXiRoleLayout extends LinearLayout implements DataChangedHandler<Protocol>  {

    private View layout;
    private PiaXiRoleView masterAnchor;
    private PiaXiRoleView deputyAnchorOne;
    private PiaXiRoleView deputyAnchorTwo;

    /**
     * Slots passed to setMasterAnchor, kept in first-registration order without duplicates. Joins
     * scan this list, so the earliest registered free slot wins and a slot that was never
     * registered is never filled.
     */
    private final List<PiaXiRoleView> liveUserMap = new ArrayList<>();

    public PiaXiRoleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PiaXiRoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PiaXiRoleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PiaXiRoleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflated without a parent, so layout_ attributes on the XML root are ignored; the tree
        // then becomes this view's child.
        layout = LayoutInflater.from(context).inflate(R.layout.view_pia_xi_role_layout, null);

        masterAnchor = (PiaXiRoleView) layout.findViewById(R.id.master_anchor);
        deputyAnchorOne = (PiaXiRoleView) layout.findViewById(R.id.deputy_anchor_one);
        deputyAnchorTwo = (PiaXiRoleView) layout.findViewById(R.id.deputy_anchor_two);

        addView(layout);
    }

    /**
     * Binds a user to a slot, or hides the slot when anchor is null; INVISIBLE keeps the slot's
     * space in the row. The tag set here is what checkOnMic, update and resortRoleLayout read back
     * to find who sits where.
     */
    public void setMasterAnchor(PiaXiRoleView target, LiveUser anchor){
        if(!liveUserMap.contains(target)){
            liveUserMap.add(target);
        }
        if(anchor != null){
            target.setTag(anchor);
            target.setUserName(GlobalUtils.getString(anchor.getUser_name()));
            // Hosts get the fixed host label and the host icon; others get "LV" plus their level,
            // so level 5 shows LV5 with the grade icon.
            target.setUserTagName(anchor.isMasterAnchor(), anchor.isMasterAnchor() ? "主播" : GlobalUtils.getString("LV"+anchor.getPerform_level()));
            target.setUserHead(anchor.getUser_head());
            target.setUserDarenunion();
            // Shown for every bound user, whatever the LiveUser's own show-gift-box flag holds.
            target.setUserGiftBox(true);
            target.setVisibility(View.VISIBLE);
        }else{
            target.setVisibility(View.INVISIBLE);
        }

    }

    public PiaXiRoleView getMasterAnchor() {
        return masterAnchor;
    }

    public PiaXiRoleView getDeputyAnchorOne() {
        return deputyAnchorOne;
    }

    public PiaXiRoleView getDeputyAnchorTwo() {
        return deputyAnchorTwo;
    }

    /**
     * check speak on mic
     */
    private boolean checkOnMic(){
        // True when the signed-in SDK user sits in any of the three slots, which decides whether
        // talk highlights appear at once.
        return (masterAnchor.getTag() != null && ((LiveUser)masterAnchor.getTag()).getUser_id() == AppSdk.getInstance().getUserid())
                || (deputyAnchorOne.getTag() != null && ((LiveUser)deputyAnchorOne.getTag()).getUser_id() == AppSdk.getInstance().getUserid())
                    || (deputyAnchorTwo.getTag() != null && ((LiveUser)deputyAnchorTwo.getTag()).getUser_id() == AppSdk.getInstance().getUserid());
    }

    @Override
    public void update(Protocol model) {
        // Talk event: the first slot, in host, deputy one, deputy two order, that holds the
        // speaker starts its highlight. It starts at once when the local user is on mic and after
        // a delay otherwise; no match does nothing.
        if(model.getT() == 13){
            UserTalk ut = (UserTalk) model;
            Log.e("PiaXiRoleLayout", ((UserTalk) model).toString());
            boolean onMic = checkOnMic();
            if((masterAnchor.getTag() != null && ((LiveUser)masterAnchor.getTag()).getUser_id() == Integer.valueOf(ut.getUid()))){
                masterAnchor.startShowState(onMic);
            }else if(deputyAnchorOne.getTag() != null && ((LiveUser)deputyAnchorOne.getTag()).getUser_id() == Integer.valueOf(ut.getUid())){
                deputyAnchorOne.startShowState(onMic);
            }else if(deputyAnchorTwo.getTag() != null && ((LiveUser)deputyAnchorTwo.getTag()).getUser_id() == Integer.valueOf(ut.getUid())){
                deputyAnchorTwo.startShowState(onMic);
            }
            return;
        }

        // Mic order: v parses as an int, with 0 meaning join and any other value meaning leave.
        if(model.getT() == 9 && model != null){
            MicroOrder micOrder = (MicroOrder) model;
            Log.e("PiaXiRoleLayout", micOrder.toString());
            for(int i = 0;i<liveUserMap.size();i++){
                PiaXiRoleView piaView = liveUserMap.get(i);
                int microType = Integer.parseInt(micOrder.getV());
                // A join puts a new non-host LiveUser into the first registered slot with a null
                // tag; when every registered slot is taken, the join is dropped.
                if(microType == 0){
                    if(piaView.getTag() == null){
                        LiveUser liveUser = new LiveUser();
                        int uid = Integer.parseInt(micOrder.getUid());
                        liveUser.setUser_id(uid);
                        liveUser.setShowGiftBox(false);
                        liveUser.setMasterAnchor(false);
                        try {
                            liveUser.setPerform_level(Integer.parseInt(micOrder.getPl()));
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                        liveUser.setVerified(micOrder.getVf());
                        liveUser.setUser_head(micOrder.getUimg());
                        liveUser.setUser_name(micOrder.getUname());
                        setMasterAnchor(piaView, liveUser);
                        return;
                    }
                }else{
                    // A leave hides and frees the slot holding the uid, then repacks. With users 7
                    // and 9 in deputy slots one and two, a leave for 7 frees slot one and 9 moves
                    // into it.
                    if(piaView.getTag() != null){
                        LiveUser anchor = (LiveUser) piaView.getTag();
                        if(anchor.getUser_id() == Integer.parseInt(micOrder.getUid())){
                            piaView.setVisibility(View.INVISIBLE);
                            piaView.setTag(null);
                            resortRoleLayout();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.X_PROTOCOL.setCode(new int[]{9, 13});
    }

    /**
     * Only deputy two moves, and only into an empty deputy one. The move goes through
     * setMasterAnchor, which also registers deputy one for later joins; the host slot is never
     * shifted.
     */
    private void resortRoleLayout(){
        /***
         * If one of the anchor exit, then second Anchor come to left
         */
        if(getDeputyAnchorOne().getLiveUserForTag() == null && getDeputyAnchorTwo().getLiveUserForTag() != null){
            setMasterAnchor(getDeputyAnchorOne(), getDeputyAnchorTwo().getLiveUserForTag());
            getDeputyAnchorTwo().setTag(null);
            getDeputyAnchorTwo().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * reset mic anchor view
     * @param micUserDatas mic user datas
     */
    public void resetRoleLayoutData(List<MicUserData> micUserDatas){
        // Both deputies are freed and set GONE first, so a null or empty list leaves them
        // collapsed; the host slot is not touched.
        clearDeputyAnchorView();
        if(micUserDatas != null && micUserDatas.size() > 0){
            for(int i = 0, j = 0; i < micUserDatas.size(); i++){
                MicUserData userData = micUserDatas.get(i);
                // Only entries with mc_status 0 take a slot, counted by j. For statuses [1, 0, 0,
                // 0], the second entry fills slot one, the third fills slot two, and the fourth
                // ends the loop.
                if(userData.getMc_status() != 0)
                    continue;
                if(++j == 1){
                    setMasterAnchor(getDeputyAnchorOne(), createLiveUser(userData));
                }else if(j == 2){
                    setMasterAnchor(getDeputyAnchorTwo(), createLiveUser(userData));
                }else if(j > 2){
                    break;
                }
            }
        }
    }

    private void clearDeputyAnchorView(){
        getDeputyAnchorOne().setTag(null);
        getDeputyAnchorOne().setVisibility(GONE);
        getDeputyAnchorTwo().setTag(null);
        getDeputyAnchorTwo().setVisibility(GONE);
    }

    /**
     * Builds a non-host LiveUser from a mic list entry; unlike joins, it sets no verified flag.
     */
    private LiveUser createLiveUser(MicUserData micUserData){
        LiveUser liveUser = new LiveUser();
        liveUser.setUser_id(micUserData.getUserId());
        liveUser.setShowGiftBox(false);
        liveUser.setMasterAnchor(false);
        liveUser.setPerform_level(micUserData.getPerform_level());
        liveUser.setUser_head(micUserData.getUser_head());
        liveUser.setUser_name(micUserData.getUser_name());
        return liveUser;
    }

}
