/*
 * Shows the queue of users on the mic as a pull-to-refresh list with a title bar and mic control
 * buttons, and relays user actions to one IMicUserListener given through setListener. init
 * inflates the layout, binds the views, wires the refresh header and creates the adapter over
 * userDataList, a list the view and adapter share. A pull calls toFresh, and the owner then pushes
 * new rows through setData and ends the spinner with setFrameComplete. setRoomState, setMcStatus
 * and setMicEnable only change button texts and visibility, and every relay is skipped while no
 * listener is set.
 */
package com.renlevia.dubbingshow.act.piaxi.view.mic;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.adapter.MicUserListAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MicUserListView extends FrameLayout implements IMicUserListView {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.list)
    ListView list;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.mic_status)
    TextView micStatus;
    @Bind(R.id.mic_position)
    TextView micPosition;
    @Bind(R.id.rob_mic)
    TextView robMic;
    @Bind(R.id.mic_status_control)
    TextView micStatusControl;
    @Bind(R.id.mic_own_control)
    TextView micOwnControl;
    private MicUserListAdapter adapter;
    private IMicUserListener listener;
    /**
     * Shared with the adapter by reference: setData clears and refills this same list and then
     * notifies the adapter, so reassigning the field would leave the adapter showing the old list.
     */
    private List<MicUserData> userDataList = new ArrayList<>();

    @Override
    public void setRole(int role) {
        if (adapter != null)
            adapter.setRole(role);
        // The control button is made visible for any role value; only the adapter receives the
        // role itself.
        micStatusControl.setVisibility(View.VISIBLE);
    }

    public interface IMicUserListener {
        void toFresh();

        void backClick();

        void setRobMicState();

        void robMic();

        void controlMic(String trim);

        void followClick(ImageView follow, MicUserData item);

        void clickMine(String user_id);

        void micUserStateClick(MicUserData item, boolean bShow);

        void userHeadClick(int userId);
    }

    public MicUserListView(Context context) {
        super(context);
        init();
    }

    public MicUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MicUserListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_piaxi_mic_list, (ViewGroup) getParent());
        ButterKnife.bind(this, view);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // The rob-mic button starts hidden and only appears once setRoomState or setMcStatus runs
        // updateRobMicText.
        robMic.setVisibility(GONE);
        DubbingAnimalHeader header = new DubbingAnimalHeader(getContext());
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Keeps the refresh header shown for at least 1000 ms even if the owner calls
        // setFrameComplete sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the ListView instead of the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner keeps running until the owner calls setFrameComplete; nothing in
                // this view ends it.
                if (listener != null)
                    listener.toFresh();
            }
        });
        adapter = new MicUserListAdapter(getContext(), userDataList);
        adapter.setListener(new MicUserListAdapter.IMicUserAdapterListener() {
            @Override
            public void follow(ImageView followImg, MicUserData item) {
                if (listener != null)
                    listener.followClick(followImg, item);
            }

            @Override
            public void micClick(MicUserData item) {
                // Computed from the current list at click time, so the listener gets this flag
                // together with the tapped item.
                boolean bShowDialog = getOnMicUserSize();
                if (listener != null)
                    listener.micUserStateClick(item, bShowDialog);
            }

            @Override
            public void clickMine(String userId) {
                if (listener != null)
                    listener.clickMine(userId);
            }

            @Override
            public void headClick(int userId) {
                if (listener != null)
                    listener.userHeadClick(userId);
            }
        });
        list.setAdapter(adapter);
        addView(view);
    }

    /**
     * Returns true only when fewer than two users have mc_status 0 and the users with status 0 or
     * 3 number exactly two; other statuses are ignored. One user at 0 and one at 3 gives 1 < 2 and
     * 1 + 1 = 2, so true; two users at 0 fail the first test; two users at 3 pass.
     */
    private boolean getOnMicUserSize() {
        boolean ret = false;
        int onMicSize = 0;
        int inviteMicSize = 0;
        for (MicUserData data : userDataList) {
            if (data.getMc_status() == 0) {
                onMicSize++;
            } else if (data.getMc_status() == 3) {
                inviteMicSize++;
            }
        }
        if (onMicSize < 2 && onMicSize + inviteMicSize == 2) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void setFrameComplete() {
        // Ends the refresh begun in onRefreshBegin; the header may stay until the minimum loading
        // time has passed.
        ptrFrame.refreshComplete();
    }

    @Override
    public void setData(List<MicUserData> list) {
        // A null list leaves the rows and the count label untouched, while an empty list clears
        // them.
        if (list != null) {
            userDataList.clear();
            // Casts the hosting context to PiaHomeActivity; the manager reordering runs only when
            // its live detail holds at least one manage user.
            if (list.size() > 0 && ((PiaHomeActivity) getContext()).liveDetailData != null && ((PiaHomeActivity) getContext()).liveDetailData.getManage_user() != null && ((PiaHomeActivity) getContext()).liveDetailData.getManage_user().size() > 0) {
                // Moves each incoming user whose id matches a manage user to the front, marked as
                // manager and in the order of the manage user list, and removes it from the
                // caller's list, which is therefore changed. For managers [7] and incoming ids [3,
                // 7, 5], userDataList gets [7] and the caller's list is left as [3, 5].
                for (int i = 0; i < ((PiaHomeActivity) getContext()).liveDetailData.getManage_user().size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (((PiaHomeActivity) getContext()).liveDetailData.getManage_user().get(i).getUser_id() == list.get(j).getUserId()) {
                            list.get(j).setManage(true);
                            userDataList.add(list.get(j));
                            list.remove(list.get(j));
                            // Steps back because the removal shifted the next element into index
                            // j; without it that element would be skipped.
                            j--;
                        }
                    }
                }
            }
            // The remaining users follow in their incoming order, so the example ends as [7, 3,
            // 5].
            userDataList.addAll(list);
            adapter.notifyDataSetChanged();
            // The count label shows the total, managers included.
            micPosition.setText("麦序" + userDataList.size());
        }
    }

    @OnClick({R.id.btn_back, R.id.mic_status_control, R.id.rob_mic, R.id.mic_own_control})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (listener != null)
                    listener.backClick();
                break;
            case R.id.mic_status_control:
                if (listener != null)
                    listener.setRobMicState();
                break;
            case R.id.rob_mic:
                if (listener != null)
                    listener.robMic();
                break;
            case R.id.mic_own_control:
                // Passes the button's own current text, which setMicEnable sets, so the listener
                // decides what to do from the label shown.
                if (listener != null)
                    listener.controlMic(micOwnControl.getText().toString().trim());
                break;
        }
    }

    @Override
    public void setRoomState(int room_status) {
        if (room_status == 0) {
            micStatusControl.setText("闭麦");
        } else
            micStatusControl.setText("开麦");
        // The room state only picks the control label; the rob-mic button is then shown in the
        // same fixed, disabled state for either value.
        updateRobMicText();
    }

    @Override
    public void setMcStatus(int mc_status) {
        // The status argument is not used; any call shows the rob-mic button in its fixed disabled
        // state.
        updateRobMicText();
    }

    @Override
    public void setMicEnable(boolean enable) {
        if (enable) {
            micOwnControl.setText("结束静音");
        } else {
            micOwnControl.setText("静音");
        }
    }

    private void updateRobMicText() {
        robMic.setVisibility(View.VISIBLE);
        robMic.setText("直播中");
        robMic.setEnabled(false);
    }

    @Override
    public void showView() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hideView() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void setListener(IMicUserListener listener) {
        this.listener = listener;
    }
}
