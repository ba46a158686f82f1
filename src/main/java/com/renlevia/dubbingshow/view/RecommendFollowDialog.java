/*
 * Shows a dialog that pages through recommended users two per page, letting the viewer follow or
 * unfollow each one and open their space. showDialog parses a server response and decides from the
 * first user's darenunion value and a one-time setting whether to show it at all. The constructor
 * turns that same value into a colour mode, which initTitle and every item view read. onCreate
 * builds one pager page per pair of users plus a row of dots kept in step with the pager. Follow
 * buttons post to the server and, only on success, update the item's relation and the button
 * image.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.CommonPagerAdapter;
import com.renlevia.dubbingshow.entity.RecommendUser;
import com.renlevia.dubbingshow.entity.RecommendUserUtil;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 推荐关注弹窗
 */
public class RecommendFollowDialog extends Dialog {

    // 蓝
    public static final int MODE_BLUE = 2;

    // 黄
    public static final int MODE_YELLOW = 1;

    /**
     * Kept for network calls and string lookups.
     */
    private Context mContext;

    /**
     * Set in the constructor, so it is final by the time onCreate reads it.
     */
    private int mode = MODE_YELLOW;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.title_desc)
    TextView titleDesc;
    @Bind(R.id.top_view)
    RelativeLayout topView;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.bottom_view)
    LinearLayout bottomView;
    @Bind(R.id.btn_close)
    ImageView btnClose;

    // 用来显示翻页点的视图
    private ImageView[] indicatorList;

    // 数据源
    private List<RecommendUser> list;

    private CommonPagerAdapter pagerAdapter;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param list    数据源
     */
    public RecommendFollowDialog(Context context, List<RecommendUser> list, int darenunion) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mContext = context;
        this.list = list;
        setMode(darenunion);
    }

    /**
     * Returns without showing anything when the list is null or empty, when the first user's
     * darenunion is neither 100 nor 101, or when that colour's first-show flag is already cleared.
     * Only the first user is checked, even if later users carry other values.
     */
    public static void showDialog(Context context, JSONObject response) {
        List<RecommendUser> list = RecommendUserUtil.parseJson(response);
        if (list != null && list.size() > 0) {
            RecommendUser first = list.get(0);
            int darenunion = first.getDarenunion();
            if (darenunion == 100) {
                boolean showDialog = SettingUtil.isFirstShowRecommendBlue(context);
                if (!showDialog) {
                    return;
                }
                // The flag is cleared before the dialog is built, so each colour shows at most
                // once while the setting stays cleared, even if the dialog is dismissed at once.
                SettingUtil.setFirstShowRecommendBlue(context, false);
            } else if (darenunion == 101) {
                boolean showDialog = SettingUtil.isFirstShowRecommendYellow(context);
                if (!showDialog) {
                    return;
                }
                SettingUtil.setFirstShowRecommendYellow(context, false);
            } else {
                return;
            }
            RecommendFollowDialog dialog = new RecommendFollowDialog(context, list, darenunion);
            dialog.show();
        }
    }

    /**
     * Only 100 gives blue; 101 and any other value give yellow.
     */
    private void setMode(int darenunion) {
        if (darenunion == 100) {
            this.mode = MODE_BLUE;
        } else {
            this.mode = MODE_YELLOW;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_follow);
        // Views must be bound before initTitle and initViewPager, since both use the bound fields.
        ButterKnife.bind(this);
        initTitle();
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        List<View> viewList = new ArrayList<View>();
        int itemCount = list.size();

        // Rounds the page count up, for example 5 users give 5 / 2 = 2, plus 1 for the remainder,
        // so 3 pages; 4 users give exactly 2.
        int page = itemCount / 2;
        if (itemCount % 2 > 0) {
            page++;
        }

        for (int i = 0; i < page; i++) {
            View view = createPagerView(i);
            viewList.add(view);
        }

        pagerAdapter = new CommonPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot on the page the user swiped to.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs after the page count is known, because the dot count equals it.
        initIndicator(page);
    }

    /**
     * 当页码变化时刷新指示器
     *
     * @param position 页码索引
     */
    private void updateIndicator(int position) {
        // Highlights only the dot whose index equals the selected page and resets all others.
        int size = indicatorList.length;
        for (int i = 0; i < size; i++) {
            ImageView view = indicatorList[i];
            if (position == i) {
                view.setImageResource(R.drawable.channel_indicator_s);
            } else {
                view.setImageResource(R.drawable.channel_indicator_n);
            }
        }
    }

    /**
     * 创建滑动视图
     *
     * @param page 页码
     * @return view
     */
    private View createPagerView(int page) {
        // Page i holds users 2i and 2i+1. For example, with 5 users page 2 gets user 4 on the
        // left, and rightPos 5 is past the end, so the right frame stays empty.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_recommend_follow, null);
        FrameLayout leftView = (FrameLayout) view.findViewById(R.id.left_view);
        FrameLayout rightView = (FrameLayout) view.findViewById(R.id.right_view);

        int leftPos = page * 2;
        int rightPos = page * 2 + 1;

        RecommendUser leftItem = list.get(leftPos);
        View subView = addSubView(leftItem);
        leftView.addView(subView);

        if (rightPos < list.size()) {
            RecommendUser rightItem = list.get(rightPos);
            View subView2 = addSubView(rightItem);
            rightView.addView(subView2);
        }
        return view;
    }

    /**
     * 初始化翻页点指示器
     *
     * @param pageSize 页数
     */
    private void initIndicator(int pageSize) {
        if (indicatorList == null) {
            indicatorList = new ImageView[pageSize];
        }

        // With one page the dot row is hidden and no dots are created.
        if (pageSize == 1) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            // A fresh array and removeAllViews keep dots from piling up if this runs again.
            indicatorList = new ImageView[pageSize];
            if (bottomView != null) {
                bottomView.removeAllViews();
            }

            // Each dot is 6dp square with a 7dp left margin, converted to pixels. One params
            // object is shared by all dots.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dip2px(getContext(), 6), DimenUtil.dip2px(getContext(), 6));
            lp.leftMargin = DimenUtil.dip2px(getContext(), 7);

            for (int i = 0; i < pageSize; i++) {
                ImageView view = new ImageView(getContext());
                // The first dot starts selected because the pager opens on page 0.
                if (i == 0) {
                    view.setImageResource(R.drawable.channel_indicator_s);
                } else {
                    view.setImageResource(R.drawable.channel_indicator_n);
                }

                bottomView.addView(view, lp);
                indicatorList[i] = view;
            }
        }
    }

    /**
     * 创建单个推荐用户的item视图
     */
    private View addSubView(final RecommendUser item) {
        // Inflates one user card, fills it and wires its two click handlers. Both handlers capture
        // the same item object, which the follow callbacks later change.
        View subView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_recommend_follow, null);
        ViewHolder holder = new ViewHolder(subView);

        holder.name.setText(item.getNickname());
        holder.desc.setText(item.getReason());
        // The reason text takes the colour of the dialog's mode.
        if (mode == MODE_YELLOW) {
            holder.desc.setTextColor(getContext().getResources().getColor(R.color.follow_yellow));
        } else {
            holder.desc.setTextColor(getContext().getResources().getColor(R.color.follow_blue));
        }


        ImageOpiton.loadRoundImageView(item.getHeadsmall(), holder.headImg);
        Util.setDarenunionBig(holder.darenunion, item.getDarenunion());

        // Relation 0 shows status_3, 1 shows status_2, and any other value shows status_1.
        int status = item.getRelation();
        if (status == 0) {
            holder.btnFollow.setImageResource(R.drawable.friends_icon_status_3);
        } else if (status == 1) {
            holder.btnFollow.setImageResource(R.drawable.friends_icon_status_2);
        } else {
            holder.btnFollow.setImageResource(R.drawable.friends_icon_status_1);
        }
        // 关注，取消关注
        holder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The relation is read at click time rather than captured. After a successful
                // request changes it, the next tap calls the other action: 0 and 1 unfollow,
                // anything else follows.
                if (v instanceof ImageView) {
                    int status = item.getRelation();
                    if (status == 0 || status == 1) {
                        cancelFollow((ImageView) v, item);
                    } else {
                        follow((ImageView) v, item);
                    }
                }
            }
        });

        // 跳转到个人用户界面
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUserInfo(item.getUser_type(),item.getUserid(), item.getNickname(), item.getHeadsmall(), item.getDarenunion());
            }
        });
        return subView;
    }

    /**
     * 跳转到个人用户界面
     *
     * @param userId   userid
     * @param username 用户昵称
     */
    private void jumpToUserInfo(int userType,int userId, String username, String userhead, int verified) {
        // Type 1 opens SocietySpaceActivity with the id, verified value, name and head image.
        // Every other type opens UserActivity with the id as a string and first logs the visit to
        // both analytics services.
        if (userType != 1) {
            MobclickAgent.onEvent(getContext(), "detail", "个人空间");
            Properties prop = new Properties();
            prop.setProperty("name", "个人空间");
            StatService.trackCustomKVEvent(getContext(), "detail_space", prop);
            Intent intent = new Intent(getContext(), UserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", String.valueOf(userId));
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), SocietySpaceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("societyid", userId);
            bundle.putInt("verified", verified);
            bundle.putString("username", username);
            bundle.putString("userhead", userhead);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    /**
     * 取消关注
     *
     * @param img img控件
     */
    private void cancelFollow(final ImageView img, final RecommendUser item) {
        // On success relation 1 becomes 2 and any other value becomes 3, and the button shows
        // status_1. On failure only the base handler runs, so the item and image keep their state.
        LiveFollowParam param = new LiveFollowParam(item.getUserid());
        HttpHelper.exePostUrl(mContext, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The base handler runs first, before the body is parsed here.
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                // A null model or a non-success result leaves the relation and image unchanged.
                if (model != null && model.isSuccess()) {
                    if (item.getRelation() == 1) {
                        item.setRelation(2);
                    } else {
                        item.setRelation(3);
                    }
                    img.setImageResource(R.drawable.friends_icon_status_1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 关注
     *
     * @param img img控件
     */
    private void follow(final ImageView img, final RecommendUser item) {
        // Mirrors cancelFollow: on success relation 2 becomes 1 and any other value becomes 0, and
        // the button shows status_3.
        LiveFollowParam param = new LiveFollowParam(item.getUserid());
        HttpHelper.exePostUrl(mContext, "Api/User/PostFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (item.getRelation() == 2) {
                        item.setRelation(1);
                    } else {
                        item.setRelation(0);
                    }
                    img.setImageResource(R.drawable.friends_icon_status_3);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The mode picks the header text and background. Only the close button dismisses the
        // dialog from here.
        if (mode == MODE_YELLOW) {
            titleDesc.setText(mContext.getString(R.string.recommend_follow_desc_yellow));
            topView.setBackgroundResource(R.drawable.follow_photo_yellow_v);
        } else {
            titleDesc.setText(mContext.getString(R.string.recommend_follow_desc_blue));
            topView.setBackgroundResource(R.drawable.follow_photo_blue_v);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Holds the bound views of one inflated user card. Each card gets its own holder, which is not
     * kept after addSubView returns.
     */
    protected static class ViewHolder {

        @Bind(R.id.head_img)
        ImageView headImg;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.btn_follow)
        ImageView btnFollow;
        @Bind(R.id.darenunion)
        ImageView darenunion;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
