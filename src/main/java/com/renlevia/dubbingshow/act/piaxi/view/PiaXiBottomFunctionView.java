/*
 * Bottom toolbar whose buttons change with the user's role in the session. initViews inflates the
 * layout and keeps references to each icon and its container. setRoleType shows or hides the
 * containers for a role, and the click setters attach listeners to the icons. All of these setters
 * return this for chaining, except the two tip toggles. update handles X_PROTOCOL messages: when a
 * message's uid matches the signed-in user, a v of "0" switches the bar to the Deputy_Anchor
 * layout and any other v switches it to AUDIENCE.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.enums.PiaXiRole;
import com.evsavio.appsdk.modle.piaxi.entity.XProtocol;
import com.evsavio.appsdk.utils.GlobalUtils;

public class PiaXiBottomFunctionView extends LinearLayout implements DataChangedHandler<XProtocol> {

    /**
     * Containers whose visibility setRoleViews toggles; hiding a container also hides its icon and
     * tip.
     */
    RelativeLayout functionMoreLayout;
    RelativeLayout functionCommentLayout;
    RelativeLayout functionShareLayout;
    RelativeLayout functionPrivateMsgLayout;
    RelativeLayout functionJokeArticlesLayout;
    RelativeLayout functionSendGiftLayout;


    /**
     * Icons that receive the click listeners; listeners are set on these, not on the containers
     * around them.
     */
    ImageView functionMore;
    ImageView functionComment;
    ImageView functionShare;
    ImageView functionPrivateMsg;
    ImageView functionJokeArticles;
    ImageView functionSendGift;

    private TextView msgTip;
    private TextView functionMoreTip;

    private View layout;

    public PiaXiBottomFunctionView(Context context) {
        super(context);
        initViews(context);
    }

    public PiaXiBottomFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PiaXiBottomFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @TargetApi(21)
    public PiaXiBottomFunctionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // With a null root, the root's layout_ attributes from XML are ignored, and addView
        // applies this LinearLayout's default params.
        layout = LayoutInflater.from(context).inflate(R.layout.view_piaxi_bottom_function, null);
        msgTip = (TextView) layout.findViewById(R.id.function_private_msg_tip);
        functionMoreTip = (TextView) layout.findViewById(R.id.function_more_tip);
        functionMore = (ImageView) layout.findViewById(R.id.function_more);
        functionComment = (ImageView) layout.findViewById(R.id.function_comment);
        functionShare = (ImageView) layout.findViewById(R.id.function_share);
        functionPrivateMsg = (ImageView) layout.findViewById(R.id.function_private_msg);
        functionJokeArticles = (ImageView) layout.findViewById(R.id.function_joke_articles);
        functionSendGift = (ImageView) layout.findViewById(R.id.function_send_gift);

        functionMoreLayout = (RelativeLayout) layout.findViewById(R.id.function_more_layout);
        functionCommentLayout = (RelativeLayout) layout.findViewById(R.id.function_comment_layout);
        functionShareLayout = (RelativeLayout) layout.findViewById(R.id.function_share_layout);
        functionPrivateMsgLayout = (RelativeLayout) layout.findViewById(R.id.function_private_msg_layout);
        functionJokeArticlesLayout = (RelativeLayout) layout.findViewById(R.id.function_joke_articles_layout);
        functionSendGiftLayout = (RelativeLayout) layout.findViewById(R.id.function_send_gift_layout);
        addView(layout);
    }

    public PiaXiBottomFunctionView setRoleType(PiaXiRole roleType) {
        setRoleViews(roleType);
        return this;
    }

    public void setMsgTipVisibility(boolean isVisibility) {
        // The null check covers a layout that lacks the tip id, in which case findViewById returns
        // null.
        if (msgTip != null) {
            msgTip.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setFunctionMoreMsgTipVisibility(boolean isVisibility) {
        if (functionMoreTip != null) {
            functionMoreTip.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public PiaXiBottomFunctionView setFunctionMoreClickListener(final OnClickListener listener) {
        functionMore.setOnClickListener(listener);
        return this;
    }

    public PiaXiBottomFunctionView setFunctionCommentClickListener(final OnClickListener listener) {
        functionComment.setOnClickListener(listener);
        return this;
    }

    public PiaXiBottomFunctionView setJokeArticlesClickListener(final OnClickListener listener) {
        functionJokeArticles.setOnClickListener(listener);
        return this;
    }

    public PiaXiBottomFunctionView setPrivateMsgClickListener(final OnClickListener listener) {
        // Wraps the caller's listener so the unread tip is hidden before it runs. listener must be
        // non-null, or the click throws NullPointerException.
        functionPrivateMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMsgTipVisibility(false);
                listener.onClick(v);
            }
        });
        return this;
    }

    public PiaXiBottomFunctionView setSendGiftClickListener(final OnClickListener listener) {
        functionSendGift.setOnClickListener(listener);
        return this;
    }

    public PiaXiBottomFunctionView setShareClickListener(final OnClickListener listener) {
        functionShare.setOnClickListener(listener);
        return this;
    }

    private void setRoleViews(final PiaXiRole roleType) {
        // A null roleType throws NullPointerException in the switch. Joke articles are hidden for
        // every listed role. Any other role leaves visibility unchanged.
        switch (roleType) {
            // Both anchor roles get the same set: more, send gift and comment are shown; private
            // message and share are hidden.
            case MASTER_Anchor:
                functionMoreLayout.setVisibility(VISIBLE);
                functionPrivateMsgLayout.setVisibility(GONE);
                functionJokeArticlesLayout.setVisibility(GONE);
                functionSendGiftLayout.setVisibility(VISIBLE);
                functionShareLayout.setVisibility(GONE);
                functionCommentLayout.setVisibility(VISIBLE);
                break;
            case Deputy_Anchor:
                functionMoreLayout.setVisibility(VISIBLE);
                functionPrivateMsgLayout.setVisibility(GONE);
                functionJokeArticlesLayout.setVisibility(GONE);
                functionSendGiftLayout.setVisibility(VISIBLE);
                functionShareLayout.setVisibility(GONE);
                functionCommentLayout.setVisibility(VISIBLE);
                break;
            // Audiences get comment, share, private message and send gift, but not the more
            // button.
            case AUDIENCE:
                functionCommentLayout.setVisibility(VISIBLE);
                functionShareLayout.setVisibility(VISIBLE);
                functionPrivateMsgLayout.setVisibility(VISIBLE);
                functionJokeArticlesLayout.setVisibility(GONE);
                functionSendGiftLayout.setVisibility(VISIBLE);
                functionMoreLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void update(XProtocol model) {
        if (model != null) {
            // Messages for other users are ignored. model.getUid() must be non-null, or equals
            // throws.
            String userId = GlobalUtils.getString(AppSdk.getInstance().getUserid());
            if(model.getUid().equals(userId)){
                // For example, v "0" gives Deputy_Anchor, and "1" or any other text gives
                // AUDIENCE. MASTER_Anchor is never chosen here.
                setRoleType(model.getV().equals("0") ? PiaXiRole.Deputy_Anchor : PiaXiRole.AUDIENCE);
            }
        }
    }

    @Override
    public DataMessageType subscribeMessageType() {
        // Asks for X_PROTOCOL messages, passing code 9 through setCode.
        return DataMessageType.X_PROTOCOL.setCode(new int[]{9});
    }
}
