/*
 * Shows a gift-contribution panel: a total, a horizontal row of contributor avatars, a help popup
 * and a link to the full gift list. Each constructor inflates the panel and binds its views.
 * setView then fills the row, stores the total, name and ids, and registers the click listeners.
 * goToMoreGiftListActivity later puts those stored values into its Intent. The Context is cast to
 * Activity for navigation, popups and startActivityForResult, so the view must be built with an
 * Activity context.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.gift.MoreGiftListActivity;
import com.renlevia.dubbingshow.adapter.ContributeUserAdapter;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.gift.GiftContribute;
import com.evsavio.appsdk.utils.NoDoubleClickListener;

import java.util.List;

public class GiftContributeLayout extends FrameLayout {

    @Bind(R.id.gift_count)
    TextView giftCount;
    @Bind(R.id.more_gift)
    TextView moreGift;
    @Bind(R.id.why)
    TextView why;
    @Bind(R.id.gift_headcontainer)
    RelativeLayout giftHeadcontainer;
    @Bind(R.id.user_gift_count)
    RecyclerView userGiftCount;
    @Bind(R.id.video_gift_layout)
    RelativeLayout videoGiftLayout;
    @Bind(R.id.nogifts)
    FrameLayout nogifts;

    private Context mContext;
    private long objectId;
    private long objectUserId;
    private String objname;
    private int contribute=0;
    private CommonTipPopWindow commonTipPopWindow;

    public GiftContributeLayout(Context context) {
        super(context);
        this.mContext=context;
        initView();
    }

    public GiftContributeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initView();
    }

    public GiftContributeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }

    private void initView() {
        // With a null root, the inflated root's layout_ attributes are dropped, and addView then
        // gives it FrameLayout's default params, which fill this view. Binding has to follow
        // addView, because the ids are looked up among this view's children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_contribute_layout, null);
        addView(view);
        ButterKnife.bind(this);
    }

    public void setView(int totalvalue,List<GiftContribute> giftContributeList,String objname,long objectId,long objectUserId){
        contribute=totalvalue;
        this.objname=objname;
        this.objectId=objectId;
        this.objectUserId=objectUserId;
        // The total is shown followed by a closing parenthesis, so 25 is displayed as "25)".
        giftCount.setText(totalvalue+")");
        // A null or empty list shows the empty-state frame and hides both the avatar row and the
        // more link.
        if(giftContributeList!=null&&giftContributeList.size()>0){
            nogifts.setVisibility(GONE);
            userGiftCount.setVisibility(VISIBLE);
            moreGift.setVisibility(VISIBLE);
        }else{
            nogifts.setVisibility(VISIBLE);
            userGiftCount.setVisibility(GONE);
            moreGift.setVisibility(GONE);
        }

        // A new layout manager and adapter are created on every call, so each setView replaces the
        // previous row rather than adding to it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userGiftCount.setLayoutManager(layoutManager);

        ContributeUserAdapter contributeUserAdapter = new ContributeUserAdapter(mContext);
        contributeUserAdapter.setList(giftContributeList!=null&&giftContributeList.size()>7?giftContributeList.subList(0,6):giftContributeList);
        contributeUserAdapter.setOnClickListener(new ContributeUserAdapter.IItemClickListener() {
            @Override
            public void onItemClick(GiftContribute giftContribute) {
                // Tapping an avatar opens that contributor's space, passing the entry's user id.
                JumpUtil.jumpUserSpace((Activity) mContext,0,giftContribute.getUser_id());
            }
        });

        userGiftCount.setAdapter(contributeUserAdapter);

        setListener();
    }

    public void setListener(){
        why.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip popup is created on the first tap and reused on later taps.
                if(commonTipPopWindow==null){
                    commonTipPopWindow=new CommonTipPopWindow((Activity)mContext);
                }
                commonTipPopWindow.show(R.layout.gift_rules,true);
            }
        });

        moreGift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without a network, the toast is shown and the gift list is not opened.
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext,R.string.network_not_good,Toast.LENGTH_SHORT).show();
                    return;
                }
                goToMoreGiftListActivity();
            }
        });
    }

    public void goToMoreGiftListActivity(){
        MobclickAgent.onEvent(mContext, "detail", "礼物榜");
        Intent intent=new Intent(mContext,MoreGiftListActivity.class);
        // These extras carry the values stored by the latest setView; before any call they are 0,
        // null, 0 and 0.
        intent.putExtra("contribute", contribute);
        intent.putExtra("objname", objname);
        intent.putExtra("objectId", objectId);
        intent.putExtra("objectUserId",objectUserId);
        ((Activity)mContext).startActivityForResult(intent, 1501);
    }

}
