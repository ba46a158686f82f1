package com.renlevia.dubbingshow.act.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.mine.DraftActivity;
import com.renlevia.dubbingshow.act.mine.MyCollectActivity;
import com.renlevia.dubbingshow.act.mine.MyFansActivity;
import com.renlevia.dubbingshow.act.mine.MySocietyActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.act.mine.SettingActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.BadgeView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.User;

/**
 * 首页"我的"：头像、昵称和作品、关注、粉丝数（未登录时点头像去登录），
 * 下面是消息（带未读数）、草稿箱、收藏、社团、设置的入口
 */
public class MineNewFragment extends BaseFragment {

    /**
     * Built in onCreateView; initView and setPointAndCount check these for null to tell whether
     * the view exists yet.
     */
    private ImageView headView;
    private TextView nameView, countView;
    /**
     * Only the message and fans badges are kept; the other rows' badges stay hidden.
     */
    private BadgeView msgBadge, fansBadge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        scroll.addView(root);

        // 16dp of padding, converted to pixels, used around the header and for the gap before the
        // name column.
        int pad = DimenUtil.dip2px(getActivity(), 16);
        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        headView = new ImageView(getActivity());
        // The avatar is a 64dp square.
        int size = DimenUtil.dip2px(getActivity(), 64);
        header.addView(headView, new LinearLayout.LayoutParams(size, size));
        LinearLayout info = new LinearLayout(getActivity());
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(pad, 0, 0, 0);
        nameView = new TextView(getActivity());
        nameView.setTextSize(17);
        countView = new TextView(getActivity());
        info.addView(nameView);
        info.addView(countView);
        header.addView(info);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in opens the user's own space by id; otherwise HomeActivity starts login,
                // so this fragment must be hosted by HomeActivity.
                if (isLogin()) {
                    JumpUtil.jumpUserSpace(getActivity(), String.valueOf(AppSdk.getInstance().getUserid()));
                } else {
                    ((HomeActivity) getActivity()).goLogin(0);
                }
            }
        });
        root.addView(header);

        // Row order on screen follows these calls; only the first two return values are kept.
        msgBadge = addEntry(root, "消息", NewsActivity.class);
        fansBadge = addEntry(root, "粉丝", MyFansActivity.class);
        addEntry(root, "草稿箱", DraftActivity.class);
        addEntry(root, "我的收藏", MyCollectActivity.class);
        addEntry(root, "我的社团", MySocietyActivity.class);
        addEntry(root, "设置", SettingActivity.class);

        // Fills the header and badges right away from current state, before the view is returned.
        initView();
        setPointAndCount();
        return scroll;
    }

    private boolean isLogin() {
        // Logged in only when AppSdk has a user object and a positive id; either one missing
        // counts as logged out.
        return AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0;
    }

    /**
     * 一行入口，右边的数字角标由 setPointAndCount 设置；需要登录的入口未登录时先去登录
     */
    private BadgeView addEntry(LinearLayout root, String title, final Class<?> target) {
        // Each row is added to root immediately, so rows appear in call order.
        int pad = DimenUtil.dip2px(getActivity(), 16);
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(getActivity());
        text.setText(title);
        text.setTextSize(15);
        // Width 0 with weight 1 lets the title take the free space and pushes the badge to the
        // right edge.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        BadgeView badge = new BadgeView(getActivity());
        // Starts hidden, so rows whose badge is never set show nothing.
        badge.setVisibility(View.GONE);
        row.addView(badge);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens without login; every other entry redirects to login first and
                // does not start its activity.
                if (target != SettingActivity.class && !isLogin()) {
                    ((HomeActivity) getActivity()).goLogin(0);
                    return;
                }
                Intent intent = new Intent(getActivity(), target);
                // The current user id goes to every target under the key "userid", settings
                // included.
                intent.putExtra("userid", AppSdk.getInstance().getUserid());
                startActivity(intent);
            }
        });
        root.addView(row);
        return badge;
    }

    /**
     * 按当前登录用户显示头像、昵称和数量
     */
    public void initView() {
        // Returns before onCreateView has built the views, so callers may invoke this at any time
        // without effect.
        if (headView == null) {
            return;
        }
        // The displayed data comes from DubbingShowApplication.mUser, while the login check uses
        // AppSdk.
        User user = DubbingShowApplication.mUser;
        if (isLogin()) {
            ImageOpiton.loadRoundImageView(user.getHeadsmall(), headView);
            nameView.setText(user.getNickname());
            countView.setText("作品 " + user.getFilmcount() + "   关注 " + user.getFollowcount() + "   粉丝 " + user.getFanscount());
        } else {
            // Logged out: the loader gets an empty image address, the name line shows the login
            // prompt, and the counts are cleared.
            ImageOpiton.loadRoundImageView("", headView);
            nameView.setText("点击登录");
            countView.setText("");
        }
    }

    /**
     * 消息、粉丝的未读数（来自 DubbingShowApplication 的计数）
     */
    public void setPointAndCount() {
        // Nothing to do before the views exist or once the fragment has no activity.
        if (msgBadge == null || getActivity() == null) {
            return;
        }
        // The unread counts are read from fields on the application object, which must be a
        // DubbingShowApplication.
        DubbingShowApplication app = (DubbingShowApplication) getActivity().getApplication();
        setBadge(msgBadge, app.mineCount);
        setBadge(fansBadge, app.fansCount);
    }

    private void setBadge(BadgeView badge, int count) {
        // Counts above 99 show "99+", for example 100 becomes "99+" and 5 stays "5"; zero or less
        // hides the badge.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 从别的页面（如自己的空间）回来时刷新
     */
    @Override
    public void onResume() {
        // Runs on every return to this fragment, including the first display.
        super.onResume();
        refreshCount();
    }

    /**
     * 切到本页时刷新用户信息和未读数
     */
    public void refreshCount() {
        ((HomeActivity) getActivity()).getUserInfo();
        // Redraws from whatever mUser holds right after getUserInfo is called, then refreshes the
        // badges; this requires a HomeActivity host.
        initView();
        setPointAndCount();
    }
}
