/*
 * Lists story roles so the user can pick role A or role B and mark one as the default for later.
 * One adapter serves either side, chosen by isRoleA, and checkId puts a flag on the role that is
 * currently picked. Default role ids for both sides are kept in the AppSdk data keeper under
 * separate keys. Each row reads its key when it is drawn, and a checkbox click writes the key and
 * then redraws the whole list, so only the stored role keeps its tick. Row clicks and default
 * changes are passed to OnEventListener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.joke.StoryRole;

import java.util.List;

/**
 * 配音工坊 添加角色
 */
public class RoleItemAdapter extends CommonBaseAdapter<StoryRole> {


    /**
     * Chooses which side's stored default key rows read and write, and which listener callback
     * fires.
     */
    private boolean isRoleA = true;
    /**
     * Role id of the picked row; the default of 0 flags no row unless some role has id 0.
     */
    private int checkId = 0;

    public RoleItemAdapter(Context context, List<StoryRole> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.roles_item);
        this.onEventListener = onEventListener;
    }

    public boolean isRoleA() {
        return isRoleA;
    }

    public void setRoleA(boolean roleA) {
        isRoleA = roleA;
    }


    /**
     * Set both values before the list is redrawn, because convert reads them for every row.
     */
    public void setTypeAndDefault(boolean isRoleA, int checkId) {
        this.isRoleA = isRoleA;
        this.checkId = checkId;
    }

    /**
     * Linear scan of mDatas that returns the first role with a matching id, or null when none
     * matches.
     */
    public StoryRole getRoleById(int id) {
        StoryRole role = null;
        for (StoryRole r : mDatas) {
            if (r.getRole_id() == id) {
                role = r;
                break;
            }
        }
        return role;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final StoryRole storyRole, int position) {
        final ImageView head = helper.getView(R.id.head);
        ImageView check_flag = helper.getView(R.id.check_flag);
        TextView role_intro = helper.getView(R.id.role_intro);
        TextView role_name = helper.getView(R.id.role_name);
        CheckBox set_default = helper.getView(R.id.set_default);//设置默认
        if (checkId == storyRole.getRole_id()) {//是否选中
            check_flag.setVisibility(View.VISIBLE);
        } else {
            check_flag.setVisibility(View.GONE);
        }

        ImageOpiton.loadRoundImageView(storyRole.getImg_url(), head);//头像

        role_intro.setText(storyRole.getActor() + "--" +  "《" + storyRole.getWork() +  "》"
        );
        role_name.setText(storyRole.getRole());


        // The stored id is read with a 0L fallback, so when nothing is stored no box is ticked
        // unless a role has id 0.
        if ((isRoleA && AppSdk.getInstance().getDataKeeper().
                get("roleA_default_id", 0L) == storyRole.getRole_id()) ||
                (!isRoleA && AppSdk.getInstance().getDataKeeper().
                get("roleB_default_id", 0L) == storyRole.getRole_id())
                ) {
            //是下一次默认值在 设置默认
            set_default.setChecked(true);
        } else {
            set_default.setChecked(false);
        }

        set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRoleA) {
                    // Unchecking stores 0L, which clears the default instead of keeping the old
                    // id; the listener gets the role when checked and null when unchecked.
                    AppSdk.getInstance().getDataKeeper().put("roleA_default_id", ((CheckBox) view).isChecked() ? storyRole.getRole_id() : 0L);
                    if (onEventListener != null) {
                        onEventListener.onDefaultRoleAChanged(((CheckBox) view).isChecked(),((CheckBox) view).isChecked()? storyRole:null);

                    }
                } else {
                    AppSdk.getInstance().getDataKeeper().put("roleB_default_id", ((CheckBox) view).isChecked() ? storyRole.getRole_id() : 0L);
                    if (onEventListener != null) {
                        onEventListener.onDefaultRoleBChanged(((CheckBox) view).isChecked(),((CheckBox) view).isChecked()? storyRole:null);

                    }
                }
                // Redrawing makes every other row re-read the stored id, so the previously ticked
                // default row loses its tick.
                notifyDataSetChanged();
            }
        });
        // The row view is recycled, so the handler is set again on every bind to capture this
        // row's role; isRoleA is a field and is read when the click happens.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEventListener != null) {
                    onEventListener.onRoleClick(isRoleA, storyRole);
                }
            }
        });
    }

    /**
     * May be null; every call site checks before using it.
     */
    private OnEventListener onEventListener;

    public interface OnEventListener {
        public void onDefaultRoleAChanged(boolean isDefault,StoryRole storyRole);

        public void onDefaultRoleBChanged(boolean isDefault,StoryRole storyRole);

        public void onRoleClick(boolean isRoleA, StoryRole role);
    }
}
