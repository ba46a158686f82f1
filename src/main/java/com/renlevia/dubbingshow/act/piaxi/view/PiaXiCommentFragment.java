/*
 * Shows a live room's chat feed in a ListView and turns protocol messages of several types into
 * Comment rows. Messages arrive through update when MessageManager delivers them, and through the
 * EventBus handler onEventData; both end in handleCommentModel. That method either appends to the
 * displayed list or, while the fragment is hidden, holds rows in a buffer that setShow(true)
 * flushes. The displayed list is shared with PiaCommentAdapter, so every change is followed by
 * notifyDataSetChanged. Auto-scroll to the newest row depends on isKeepScrolling, which the scroll
 * listener keeps true only while the user is near the bottom.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.adapter.PiaCommentAdapter;
import com.evsavio.appsdk.modle.piaxi.entity.AnchorNotice;
import com.evsavio.appsdk.modle.piaxi.entity.Attention;
import com.evsavio.appsdk.modle.piaxi.entity.Comment;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.LightHeart;
import com.evsavio.appsdk.modle.piaxi.entity.MicroControl;
import com.evsavio.appsdk.modle.piaxi.entity.MicroOrder;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.entity.Share;
import com.evsavio.appsdk.modle.piaxi.entity.UserCome;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaXiCommentFragment extends BaseFragment implements DataChangedHandler<Protocol> {
    @Bind(R.id.list_view)
    ListView listView;
    private PiaCommentAdapter adapter;
    /**
     * Backing list handed to the adapter; removeRangeComments runs after each addition to keep it
     * bounded.
     */
    private final RangeArrayList comments = new RangeArrayList();
    /**
     * Rows received while isShow is false; toAddComments moves them into comments and then empties
     * this list.
     */
    private final RangeArrayList oldComments = new RangeArrayList();
    /**
     * User ids that have already produced a light-up row. It is never cleared, so each user gets
     * at most one such row for the life of this fragment instance.
     */
    private final List<String> mUserIds = new ArrayList<>();
    /**
     * True when new rows should pull the list to the end. The scroll listener sets it, and it is
     * forced true for the current user's own comment and for a buffer flush.
     */
    private boolean isKeepScrolling = false;
    private boolean isShow = true;
    private GestureDetector gestureDetector;

    public static PiaXiCommentFragment newInstance(){
        return new PiaXiCommentFragment();
    }

    /**
     * Hiding sends incoming rows to oldComments; showing again flushes them at once.
     */
    public void setShow(boolean show){
        this.isShow = show;
        if(isShow){
            toAddComments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pia_xi_comment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter must exist before any message reaches handleCommentModel, because that
        // method calls adapter.notifyDataSetChanged.
        setAdapter();
        setListener();
        // Paired with the unregister in onDestroyView, so EventBus delivery follows the view's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    private void setListener(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Near-bottom test with a four-row margin. With 50 rows, first visible 40 and 6
                // visible, 46 >= 46 keeps auto-scroll on; scrolling up to first visible 30 gives
                // 36 and turns it off.
                isKeepScrolling = firstVisibleItem + visibleItemCount >= totalItemCount - 4;
            }
        });

        gestureDetector = new GestureDetector(singleTapListener);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the ListView still gets the event and scrolls as usual; the
                // detector only watches for single taps.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    private void setAdapter(){
        // Kept across view recreation, so a rebuilt ListView shows the same comments list.
        if (adapter == null) {
            adapter = new PiaCommentAdapter(getActivity(), comments);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void update(Protocol model) {
        // Each branch either builds one Comment or leaves it null. A null comment makes the final
        // handleCommentModel call do nothing, which is how the gift branch and rejected messages
        // end.
        if(model != null){
            int t = model.getT();
            Comment comment = null;
            // Light-up: only the first one per uid becomes a row, and later ones return early.
            if(t == 6) {
                LightHeart xProtocol = (LightHeart) model;
                if(mUserIds.contains(xProtocol.getUid()))
                    return;

                mUserIds.add(xProtocol.getUid());
                comment = new Comment(t, model.getV(),xProtocol.getUid(),xProtocol.getUname(),"",xProtocol.getPl(),xProtocol.getCp(),xProtocol.getBadge());
            }else if(t == 5){
                if(model instanceof Gift) {
                    Gift gift = (Gift) model;

                    try {
                        // Only gifts whose getOutlid() is zero or less produce rows. The value is
                        // parsed as a JSON array, and each element becomes its own Comment
                        // carrying a GiftItemWaper with that element's count, uname and uid.
                        // Sender uid, name, image and badges come from the gift itself, and the
                        // batch goes through the list overload.
                        if(gift.getOutlid()<=0) {
                            List<Comment> tempComment = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(gift.getV());
                            for (int index = 0; index < jsonArray.length(); index++) {
                                Gift.GiftItemWaper itemWaper = new Gift.GiftItemWaper();
                                JSONObject object = jsonArray.getJSONObject(index);
                                itemWaper.setCount(object.optInt("count"));
                                itemWaper.setUname(object.optString("uname"));
                                itemWaper.setUid(object.optString("uid"));
                                itemWaper.setUnit(gift.getUnit());
                                Comment comment1 = new Comment(t, "");
                                comment1.setObject(itemWaper);
                                comment1.setUid(gift.getUid());
                                comment1.setUname(gift.getUname());
                                comment1.setImage(gift.getImg());
                                comment1.setPl(gift.getPl());
                                comment1.setCp(gift.getCp());
                                comment1.setBadge(gift.getBadge());
                                tempComment.add(comment1);
                            }
                            handleCommentModel(tempComment);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if(t == 7){ //观看
                // Visitor rows appear only for UserCome messages whose value is "0".
                if(model instanceof UserCome && model.getV().equals("0")){
                    comment = new Comment(model.getT(), model.getV(),((UserCome) model).getUid(),((UserCome) model).getUname(),"",((UserCome) model).getPl(),((UserCome) model).getCp(),((UserCome) model).getBadge());
                }

            }else if(t == 8){ //控麦 已开麦
                if(model instanceof MicroControl){

                    // The value must parse as an integer, or NumberFormatException leaves update.
                    // 0 selects the opened text and any other number selects the closed text.
                    int isShow = Integer.parseInt(model.getV());
                    String content = isShow==0?"主播 已开麦!":"主播 已闭麦!";
                    comment = new Comment(8, content,"","主播");

                }
            } else if(t == 9){
                if(model instanceof MicroOrder){
                    String uname = ((MicroOrder) model).getUname();

                    // Same rule as code 8, 0 versus any other number, but for a started or ended
                    // link, and the row carries the linked user's uid and name.
                    int isShow = Integer.parseInt(model.getV());
                    String content = isShow==0?" 已连麦!":" 已结束连麦!";
                    comment = new Comment(t, content, ((MicroOrder) model).getUid(), uname, "",
                            ((MicroOrder) model).getPl(),((MicroOrder) model).getCp(),((MicroOrder) model).getBadge());
                }

            }else if(t == 12){ //分享
                if(model instanceof Share){
                    comment = new Comment(12, model.getV(), ((Share) model).getUid(), ((Share) model).getUname(), "",
                            ((Share) model).getPl(),((Share) model).getCp(),((Share) model).getBadge());
                }

            }else if(t == 15){ //公告
                // Casts without an instanceof check, so a type-15 message must be an AnchorNotice.
                // The row is credited to the notice's name with an empty uid.
                comment = new Comment(t,((AnchorNotice)model).getName() +" 修改了公告","",((AnchorNotice)model).getName());
            }else if(t == 17){ //关注主播
                // Only a value of "1" yields a follow row.
                if(model instanceof Attention && model.getV().equals("1")){
                    comment = new Comment(model.getT(), "关注了你", ((Attention) model).getUid(), ((Attention) model).getUname(), "",
                            ((Attention) model).getPl(),((Attention) model).getCp(),((Attention) model).getBadge());
                }
            }else if(t == 18){ //发红包
                // Only a value of "0" yields a red packet row.
                if("0".equals(model.getV()) && model instanceof RedPacket ){
                    comment = new Comment(t,((RedPacket) model).getUname() +" 发红包了","","红包");
                }
            }else {
                // Remaining codes, 4 among those subscribed, must already be Comment instances.
                comment = (Comment) model;
            }

            handleCommentModel(comment);
        }
    }

    @Override
    public DataMessageType subscribeMessageType() {
        // Ten codes, each handled by a branch in update; code 4 has no branch of its own and falls
        // into the final else.
        return DataMessageType.X_PROTOCOL.setCode(new int[]{4,//留言
                5,//送礼
                6,//点亮
                7,//来访
                8, //开关麦
                9,//连麦
                12, //分享
                15,//公告
                17, //关注
                18}); //红包
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(Comment noticeComment) {
        if(noticeComment != null){
            handleCommentModel(noticeComment);
        }
        // This is the only place the fragment subscribes to MessageManager. It runs on every
        // Comment event, including one with a null comment.
        MessageManager.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Stops update calls once the view, and with it listView, is gone.
        MessageManager.getInstance().unSubscribe(this);
        if(gestureDetector != null)
            gestureDetector  = null;
    }

    private void handleCommentModel(Comment model){
        if(model != null){
            // When hidden, the row is only buffered and the adapter is not refreshed. When shown,
            // the row is appended, the list is trimmed, the adapter refreshes and the list
            // scrolls. A row whose uid matches the current user's id from sdk.getUserid() forces
            // auto-scroll, so the user's own message is brought into view.
            if(!isShow){
                oldComments.add(model);
            }else {
                comments.add(model);
                removeRangeComments();
                adapter.notifyDataSetChanged();
                if(model.getUid().equals(GlobalUtils.getString(sdk.getUserid())))
                    isKeepScrolling = true;
                smoothScrollToEndPosition();
            }
        }
    }
    /**
     * Flushes the buffer in arrival order and forces a scroll to the end wherever the user had
     * scrolled. Does nothing when the buffer is empty.
     */
    public void toAddComments(){
        if(oldComments.size() !=0){
            comments.addAll(oldComments);
            removeRangeComments();
            adapter.notifyDataSetChanged();
            isKeepScrolling = true;
            smoothScrollToEndPosition();
            oldComments.clear();
        }
    }

    /**
     * Batch form used for gift rows. Unlike the single form it never forces scrolling for the
     * current user, so it scrolls only if isKeepScrolling is already true.
     */
    private void handleCommentModel(List<Comment> models) {
        if(!isShow){
            oldComments.addAll(models);
        }else {
            comments.addAll(models);
            removeRangeComments();
            adapter.notifyDataSetChanged();
            smoothScrollToEndPosition();
        }
    }

    private void smoothScrollToEndPosition() {
        // Target position adapter.getCount() points at the end of the list. The scroll happens
        // only while isKeepScrolling holds.
        if(isKeepScrolling)
            listView.smoothScrollToPosition(adapter.getCount());
    }

    private void removeRangeComments(){
        // Once the list holds more than 3000 rows, removeRange(0, 1000) cuts at the front, where
        // the oldest rows sit.
        if(comments != null && comments.size()>3000)
            comments.removeRange(0,1000);
    }

    /**
     * A single tap on the list calls clickLike on the host when the inherited activity field is a
     * PiaHomeActivity.
     */
    private GestureDetector.SimpleOnGestureListener singleTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(activity instanceof PiaHomeActivity){
                ((PiaHomeActivity) activity).clickLike();
            }
            return super.onSingleTapUp(e);
        }

    };

    /**
     * This and the two setters below pass straight to the adapter, which exists only after
     * onViewCreated, so they must be called after the view is created.
     */
    public void setOnItemUserHeaderClickListener(OnClickItemHeaderListener listener){
        adapter.setOnItemUserHeaderClickListener(listener);
    }

    public void setAnchorTagToCommentItem(String[] owerTager){
        adapter.setAnchorTag(owerTager);
    }

    public void setMasterAnchor(String anchorName){adapter.setMaster(anchorName);}
}
