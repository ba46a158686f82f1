/*
 * A dialog for entering up to two dialogue roles, each with a name and a gender (1 male, 2
 * female). A non-null list given to the constructor prefills the rows and disables the name
 * fields, while a null list leaves them editable. On confirm, role A must have a name and a
 * gender, and role B is optional but needs a gender if it has a name. The list is then refilled,
 * sent to the listener as a JSON string, and the dialog closes.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.modle.RoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话角色选择对话框
 */

public class RolesDialog extends Dialog {

    @Bind(R.id.et_role_1)
    TextView etRole1;
    @Bind(R.id.et_role_2)
    TextView etRole2;
    @Bind(R.id.role_view_2)
    LinearLayout roleView2;
    @Bind(R.id.role_male_1)
    LinearLayout roleMale1;
    @Bind(R.id.role_male_img_1)
    ImageView roleMaleImg1;
    @Bind(R.id.role_female_1)
    LinearLayout roleFemale1;
    @Bind(R.id.role_female_img_1)
    ImageView roleFemaleImg1;
    @Bind(R.id.role_male_2)
    LinearLayout roleMale2;
    @Bind(R.id.role_male_img_2)
    ImageView roleMaleImg2;
    @Bind(R.id.role_female_2)
    LinearLayout roleFemale2;
    @Bind(R.id.role_female_img_2)
    ImageView roleFemaleImg2;


    private RolesDialogListener listener;

    /**
     * Starts as an empty non-null list, so the one-argument constructor produces disabled, empty
     * fields. The second constructor stores the caller's list reference, and doSure clears and
     * refills that same list.
     */
    private List<RoleInfo> rolesList = new ArrayList<>();
    /**
     * roleA and roleB collect the edits: gender is set by clicks or prefill, and name and isCheck
     * are set only when the checks pass.
     */
    private RoleInfo roleA = new RoleInfo();
    private RoleInfo roleB = new RoleInfo();


    public RolesDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
    }

    public RolesDialog(Context context, List<RoleInfo> roleList) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        rolesList = roleList;
    }

    public void setListener(RolesDialogListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android does not accept
        // window features after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(R.layout.dialog_role_select);
        // Binding has to happen before initRoles, which reads the bound views.
        ButterKnife.bind(this);

        initRoles();

    }

    //rolesList为空 可以修改分支  不空本页面都不允许输入
    private void initRoles(){
        // The fields are disabled first, and only a null list turns them back on; in that case the
        // second row keeps its layout default visibility.
        setEditTextEnabled(false);
        if (rolesList == null) {
            setEditTextEnabled(true);
            return;
        }

        int size = rolesList.size();

        // For example, size 1 fills role A and hides the second row, while size 2 or more fills
        // both; entries after the second are ignored.
        if (size > 0) {
            RoleInfo role = rolesList.get(0);
            etRole1.setText(role.name);
            setGenderRoleA(role.gender);
        }

        if (size > 1) {
            roleView2.setVisibility(View.VISIBLE);

            RoleInfo role = rolesList.get(1);
            etRole2.setText(role.name);
            setGenderRoleB(role.gender);
        } else {
            roleView2.setVisibility(View.GONE);
        }
    }

    //全部可以输入或全部不能输入
    private void setEditTextEnabled(boolean enabled){
        etRole1.setEnabled(enabled);
        etRole2.setEnabled(enabled);
    }

    //性别：1 男，2 女
    private void setGenderRoleA(int gender) {
        roleA.gender = gender;
        // Only 2 selects female; any other value, including 0 from prefill, shows male while
        // keeping the stored value, so a 0 still fails the gender check.
        if (gender == 2) {
            roleMaleImg1.setImageResource(R.drawable.jokes_icon_nochoice);
            roleFemaleImg1.setImageResource(R.drawable.jokes_icon_choice);
        } else {
            roleMaleImg1.setImageResource(R.drawable.jokes_icon_choice);
            roleFemaleImg1.setImageResource(R.drawable.jokes_icon_nochoice);
        }

    }

    private void setGenderRoleB(int gender) {
        roleB.gender = gender;
        if (gender == 2) {
            roleMaleImg2.setImageResource(R.drawable.jokes_icon_nochoice);
            roleFemaleImg2.setImageResource(R.drawable.jokes_icon_choice);
        } else {
            roleMaleImg2.setImageResource(R.drawable.jokes_icon_choice);
            roleFemaleImg2.setImageResource(R.drawable.jokes_icon_nochoice);
        }
    }


    @OnClick({R.id.btn_close, R.id.btn_sure, R.id.role_male_1, R.id.role_female_1, R.id.role_male_2, R.id.role_female_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_sure:
                doSure();
                break;
            case R.id.role_male_1:
                setGenderRoleA(1);
                break;
            case R.id.role_female_1:
                setGenderRoleA(2);
                break;
            case R.id.role_male_2:
                setGenderRoleB(1);
                break;
            case R.id.role_female_2:
                setGenderRoleB(2);
                break;
        }
    }

    private void doSure() {

        //过程更改Json内容
        if (rolesList != null) {
            // The list is cleared or created before validation, and only the roles that pass are
            // added back.
            rolesList.clear();
        } else {
            rolesList = new ArrayList<>();
        }

        //先顺序验证 再入栈
        boolean checkOne = checkRoleA();
        // The && means role B is checked only after role A passes, so at most one toast appears.
        boolean checkTwo = checkOne && checkRoleB();
        if (!checkOne || !checkTwo) {
            return;
        }

        if (roleA.isCheck) {
            rolesList.add(roleA);
        }
        // Role B is added only when its name was entered and its gender was chosen.
        if (roleB.isCheck) {
            rolesList.add(roleB);
        }

        if (listener != null) {
            // The listener gets the JSON string built by Util; the dialog is dismissed even when
            // no listener is set.
            listener.okClick(Util.getRolesJSONString(rolesList));
        }
        dismiss();
    }

    //未真实输入不能加入
    private boolean checkRoleA() {
        String etStr = etRole1.getText().toString();
        if (TextUtils.isEmpty(etStr)) {
            Toast.makeText(getContext(), "角色A不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Gender 0 means no gender was chosen for role A.
        if (roleA.gender == 0) {
            Toast.makeText(getContext(), "请选择角色性别", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The name is read from the text field at confirm time, not kept from the prefilled data.
        roleA.name = etStr;
        roleA.isCheck = true;
        return true;
    }

    //未输入则不加入 输入了则必须有性别
    private boolean checkRoleB() {
        String etStr = etRole2.getText().toString();
        boolean tvIsEmpty = TextUtils.isEmpty(etStr);
        // A blank role B passes without being marked, so it is left out of the list.
        if (!tvIsEmpty) {
            if (roleB.gender == 0) {
                Toast.makeText(getContext(), "请选择角色性别", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                roleB.name = etStr;
                roleB.isCheck = true;
            }
        }
        return true;
    }


    public interface RolesDialogListener {

        public void okClick(String rolesJSON);
    }
}
