/*
 * Binds society member rows and carries out the member actions a row can trigger. convert reads
 * forward to pick one of two modes. In transfer mode a tap confirms and then calls forwardMember.
 * Otherwise a tap opens the member's profile. When the hosting SocietyMembersActivity reports
 * isPresident, a more button opens a SocietyShowDialog whose saved powers go to assignPermissions,
 * and a long press confirms and then calls deleteMember. Each action posts to the server, parses
 * the reply as ApiModel, and changes local state only when isSuccess is true. The dialog field is
 * shared between showDialog and the success callback of assignPermissions.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietyMembersActivity;
import com.renlevia.dubbingshow.act.society.dialog.SocietyShowDialog;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyAdminMemberParam;
import com.evsavio.appsdk.modle.society.SocietyDeleteMemberParam;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 社团成员列表适配器
 *
 */
public class SocietyMemberAdapter extends CommonBaseAdapter<SocietyMembersItem> {

    /**
     * Society id sent with each of the three requests this adapter makes: permissions, removal and
     * transfer.
     */
    private String unionId;
    /**
     * Used only in the text of the removal confirmation.
     */
    private String societyName;
    /**
     * Mode switch read in convert. When it equals Config.FROM_SOCIETY_MANAGE, rows offer a
     * transfer on tap instead of the profile and admin actions.
     */
    private String forward;
    /**
     * Most recently opened permission dialog. A successful permission reply dismisses whichever
     * dialog this field holds at that moment.
     */
    private SocietyShowDialog dialog;

    /**
     * The activity argument is not stored. mContext must be a SocietyMembersActivity whenever
     * forward is not the manage value, because convert casts it.
     */
    public SocietyMemberAdapter(Context context,
            List<SocietyMembersItem> mDatas, String societyName,
            String unionId, String forward, Activity activity) {
        super(context, mDatas, R.layout.view_item_society_member);
        this.societyName = societyName;
        this.unionId = unionId;
        this.forward = forward;
    }

    @Override
    public void convert(CommonBaseViewHolder helper,
            final SocietyMembersItem item, int position) {

        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        TextView username = helper.getView(R.id.username);
        View line = helper.getView(R.id.top);
        RelativeLayout tospace = helper.getView(R.id.tospace);
        ImageView comic = helper.getView(R.id.comic);
        ImageView power = helper.getView(R.id.power);
        ImageView more = helper.getView(R.id.more);

        // Badges and the more button start hidden for every row and are shown again below only
        // when this item needs them, so a row view bound earlier to another member does not keep
        // that member's icons.
        comic.setVisibility(View.GONE);
        power.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(),
                item.getVerified(), UserHeadSizeUtil.midSize);
        username.setText(item.getUser_name());

        // Only the first row shows the top divider line.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else
            line.setVisibility(View.GONE);

        // Transfer mode: a tap asks for confirmation and then transfers the society to this
        // member. Badges, the more button and the long press are not set up in this branch.
        if (!TextUtil.isEmpty(forward)
                && Config.FROM_SOCIETY_MANAGE.equals(forward)) {
            tospace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showMyDialog(mContext, "提示", "您确定要将社团转让给"
                            + item.getUser_name() + "吗？", "取消", "确定",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    // The transfer request is sent before the dialog closes. Its
                                    // result arrives later in forwardMember's response handler.
                                    forwardMember(item);
                                    DialogUtil.dismiss();
                                }
                            });
                }
            });
        } else {
            // The cast requires the hosting context to be SocietyMembersActivity, or it throws
            // ClassCastException. The admin controls appear only when its isPresident flag is
            // true.
            if (((SocietyMembersActivity) mContext).isPresident) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(item);
                    }
                });

                tospace.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showMyDialog(mContext, "提示", "您确定要将"
                                + item.getUser_name() + "移出" + societyName + "吗？",
                                "取消", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        deleteMember(item);
                                        DialogUtil.dismiss();
                                    }
                                });
                        // Returning true consumes the long press, so the tap listener set below
                        // does not also fire.
                        return true;
                    }
                });

            }

            // One power equal to 1 shows the power icon, and one power of any other value shows
            // the comic icon. Two or more powers show both. For example, [1] gives power only, [2]
            // gives comic only and [1,2] gives both. A null or empty list shows neither.
            if (item.getPowers() != null && item.getPowers().size() > 0) {
                if (item.getPowers().size() == 1) {
                    if (item.getPowers().get(0) == 1) {
                        power.setVisibility(View.VISIBLE);
                    } else {
                        comic.setVisibility(View.VISIBLE);
                    }
                } else {
                    comic.setVisibility(View.VISIBLE);
                    power.setVisibility(View.VISIBLE);
                }
            }

            // Outside transfer mode, a tap opens the member's profile and passes the user id as a
            // string extra named uid.
            tospace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", item.getUser_id() + "");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a new SocietyShowDialog from the member's current powers each time. Its checkSave
     * result goes straight to assignPermissions, which applies it locally only after the server
     * accepts it.
     */
    private void showDialog(final SocietyMembersItem item) {
        if (dialog != null) {
            dialog = null;
        }
        dialog = new SocietyShowDialog(mContext, item.getPowers());
        dialog.setOnEventListener(new SocietyShowDialog.OnEventListener() {
            @Override
            public void checkSave(List<Integer> powers) {
                assignPermissions(item, powers);
            }
        });
        dialog.show();
    }

    /**
     * 分配权限
     *
     * @param item
     * @param powers
     */
    private void assignPermissions(final SocietyMembersItem item,
            final List<Integer> powers) {
        // Encodes the chosen powers as a comma list: [2] becomes "2" and [1,2] becomes "1,2". A
        // list of any other size, including an empty one, sends an empty string.
        String power = "";
        if (powers.size() == 1) {
            power += powers.get(0);
        } else if (powers.size() == 2) {
            power += (String.valueOf(powers.get(0)) + "," + String
                    .valueOf(powers.get(1)));
        }
        SocietyAdminMemberParam societyAdminMemberParam = new SocietyAdminMemberParam(
                unionId, item.getUser_id(), power);
        // On success the dialog closes, the item takes the new powers list and the list redraws,
        // so the badges update without a reload. On failure nothing local changes.
        HttpHelper.exePost(mContext, HttpConfig.POST_UNION_MEMBER_POWERS,
                societyAdminMemberParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(
                                    response.toString(), ApiModel.class);
                            // A reply that parses to null, or that reports no success, leaves the
                            // dialog open and the item unchanged. Exceptions during parsing are
                            // only printed.
                            if (apiModel == null) {
                                return;
                            }
                            if (apiModel.isSuccess()) {
                                dialog.dismiss();
                                // Stores the same list the dialog returned, so the badge rule in
                                // convert reads exactly what was saved.
                                item.setPowers(powers);
                                notifyDataSetChanged();
                                Toast.makeText(mContext, "保存成功",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });

    }

    /**
     * 删除社团成员
     */
    private void deleteMember(final SocietyMembersItem item) {
        // Posts the society id and member id. The row is removed locally only after a successful
        // reply.
        SocietyDeleteMemberParam societyDeleteMemberParam = new SocietyDeleteMemberParam(
                unionId, item.getUser_id());
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_DELETEMEMBER,
                societyDeleteMemberParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(
                                    response.toString(), ApiModel.class);
                            if (apiModel == null) {
                                return;
                            }
                            if (apiModel.isSuccess()) {
                                // Removal from mDatas depends on item being the same object held
                                // in the list. notifyDataSetChanged then redraws the rows.
                                mDatas.remove(item);
                                notifyDataSetChanged();
                                // Toggles the activity's static no_member view: shown once the
                                // last member is removed, hidden otherwise.
                                if (mDatas.size() == 0) {
                                    SocietyMembersActivity.no_member
                                            .setVisibility(View.VISIBLE);
                                } else
                                    SocietyMembersActivity.no_member
                                            .setVisibility(View.GONE);
                                Toast.makeText(mContext, "删除成功",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }

    /**
     * 转让社团
     *
     * @param item
     */
    private void forwardMember(final SocietyMembersItem item) {
        // The transfer reuses the delete parameter type, which carries the same two values:
        // society id and target user id.
        SocietyDeleteMemberParam societyDeleteMemberParam = new SocietyDeleteMemberParam(
                unionId, item.getUser_id());
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_TRANSFERUNION,
                societyDeleteMemberParam,
                new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(
                                    response.toString(), ApiModel.class);
                            if (apiModel == null) {
                                return;
                            }
                            // Nothing local changes on success; the user is sent back to
                            // HomeActivity instead.
                            if (apiModel.isSuccess()) {
                                Intent intent = new Intent(mContext,
                                        HomeActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                                // HomeActivity in the task, so the member list does not remain
                                // stacked on top of it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                                Toast.makeText(mContext, "转让成功",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }
}
