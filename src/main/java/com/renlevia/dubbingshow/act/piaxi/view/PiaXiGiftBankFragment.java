/*
 * Shows a horizontal ranking of gift senders for a live room and refreshes it from the server. A
 * LiveGiftBankParam posted on EventBus is cached and starts an immediate first-page load.
 * GiftValue messages from MessageManager only set isMustRefresh, and a repeating timer task
 * reloads with the cached parameters when that flag is set. Server results fill mGiftBankUsers,
 * the list the inline adapter reads, and each load is followed by notifyDataSetChanged.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.piaxi.LiveGiftBank;
import com.evsavio.appsdk.modle.piaxi.LiveGiftBankModel;
import com.evsavio.appsdk.modle.piaxi.LiveGiftBankParam;
import com.evsavio.appsdk.modle.piaxi.entity.GiftValue;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PiaXiGiftBankFragment extends BaseFragment implements DataChangedHandler<GiftValue> {
    @Bind(R.id.audience_list)
    RecyclerView recyclerView;
    /**
     * Rows in the order the server returns them; shared by the adapter and the load callback.
     */
    private final List<LiveGiftBank> mGiftBankUsers = new ArrayList<>();
    /**
     * Last parameters received through onEventData; timer reloads reuse them.
     */
    private LiveGiftBankParam cacheBankParam;
    private OnClickItemHeaderListener onClickItemHeaderListener;
    /**
     * Set by update and cleared by the timer before it reloads. A burst of gift messages within
     * one 4-second tick therefore yields a single request.
     */
    private boolean isMustRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pia_xi_audience,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAdapter();
        MessageManager.getInstance().subscribe(this);
        // Guarded because unregistering happens only in onDestroy, not onDestroyView, so a
        // recreated view on the same instance finds the fragment still registered.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setAdapter(){
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.view_item_audience,parent,false));
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, final int position) {
                LiveGiftBank giftBank = mGiftBankUsers.get(position);
                // Crowns mark the first three positions, but only when that entry's gift value is
                // above zero; a first entry with value 0 gets no crown. Other rows set the icon to
                // INVISIBLE, which also hides a crown left on a recycled holder.
                if(position ==0 && giftBank.getGift_value()>0) {
                    holder.title.setImageResource(R.drawable.live_icon_crown_no1);
                    holder.title.setVisibility(View.VISIBLE);
                } else if(position ==1 && giftBank.getGift_value()>0){
                    holder.title.setImageResource(R.drawable.live_icon_crown_no2);
                    holder.title.setVisibility(View.VISIBLE);
                } else if(position ==2 && giftBank.getGift_value()>0){
                    holder.title.setImageResource(R.drawable.live_icon_crown_no3);
                    holder.title.setVisibility(View.VISIBLE);
                }else {
                    holder.title.setVisibility(View.INVISIBLE);
                }

                ImageOpiton.loadRoundImageView(mGiftBankUsers.get(position).getUser_head(),holder.header);
                Util.setDarenunionSmall(holder.userDarenunion, mGiftBankUsers.get(position).getVerified());
                // The click handler is attached only when a listener is set.
                // setOnItemUserHeaderClickListener rebinds all rows, so headers already on screen
                // pick it up.
                if(onClickItemHeaderListener != null){
                    holder.header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Exceptions from the id lookup or from the listener are caught and
                            // printed.
                            try {
                                onClickItemHeaderListener.onClickHeadClick(GlobalUtils.getString(mGiftBankUsers.get(position).getUser_id()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return mGiftBankUsers.size();
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Holds the avatar, rank crown and small badge image views of one item.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView header,title,userDarenunion;
        public MyViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.user_head);
            title = (ImageView) itemView.findViewById(R.id.user_order);
            userDarenunion= (ImageView) itemView.findViewById(R.id.darenunion);
        }
    }

    public void setOnItemUserHeaderClickListener(OnClickItemHeaderListener listener){
        onClickItemHeaderListener = listener;
        // Requires the view to exist, since recyclerView is bound in onCreateView.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First run after 3000 ms, then every 4000 ms. Each tick posts to the UI thread with no
        // delay, so the flag check and the load run there.
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                runUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if(isMustRefresh && cacheBankParam !=null){
                            isMustRefresh = false;
                            loadLiveGiftBank(cacheBankParam);
                        }
                    }
                },0);
            }
        },3000,4000);
    }

    @Override
    public void update(GiftValue model) {
        // Only marks the ranking as stale; the timer does the loading.
        isMustRefresh = true;
    }

    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.GIFT_BANK;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // MessageManager stops calling update once the view is gone, while the EventBus
        // registration stays until onDestroy.
        MessageManager.getInstance().unSubscribe(this);
    }

    private void loadLiveGiftBank(LiveGiftBankParam bankParam){
        // With a null argument, falls back to the cached live id with currentPage, which is not
        // declared in this class, and 0. With nothing cached it returns without making a request.
        if(bankParam == null){
            if(cacheBankParam == null)
                return;
            else
                bankParam = new LiveGiftBankParam(cacheBankParam.getLiveId(), currentPage,0);
        }
        HttpHelper.exeGet(getActivity(), bankParam
                , new SampleModelHandler<LiveGiftBankModel>(LiveGiftBankModel.class, getContext(), true) {
                    @Override
                    public void onSuccess(LiveGiftBankModel result) {
                        // Page 1 replaces the list and later pages append; null data leaves the
                        // list as it was. recyclerView is null once the view has been unbound, so
                        // the refresh is skipped for a response that arrives after that.
                        if(currentPage == 1)
                            mGiftBankUsers.clear();
                        if(result.data !=null){
                            mGiftBankUsers.addAll(result.data);
                        }
                        if(recyclerView != null)
                            recyclerView.getAdapter().notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg) {
                        logd(msg);
                    }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(LiveGiftBankParam bankParam) {
        // Caches the parameters for the timer and resets to page 1, so this load replaces the
        // current list.
        cacheBankParam = bankParam;
        currentPage = 1;
        loadLiveGiftBank(bankParam);
    }
}
