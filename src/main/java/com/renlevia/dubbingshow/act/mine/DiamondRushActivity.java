/*
 * Screen for grabbing diamonds. onCreate inflates the layout, binds the views, then loads data
 * through toGetData, which the reload button also calls. Tapping rush_diamond first checks that
 * AppSdk reports a logged-in user id, then runs doAction. On Android 6.0 and above, doAction asks
 * the DOW permission helper for its permissions and initializes and shows the DOW screen only once
 * all are granted; below 6.0 it does both at once. onRequestPermissionsResult passes the system's
 * permission answers to that helper so it can report them to its listener.
 */
package com.renlevia.dubbingshow.act.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dow.android.DOW;
import cn.dow.android.listener.OnGainPermissionListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.evsavio.appsdk.AppSdk;

//抢钻
public class DiamondRushActivity extends BaseActivity {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.rush_diamond)
    TextView rushDiamond;
    @Bind(R.id.count)
    TextView count;
    @Bind(R.id.to_receive)
    TextView toReceive;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    private int point;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binder looks views up in it and
        // throws if a required id is not found.
        setContentView(R.layout.act_rush_diamond);
        ButterKnife.bind(this);
        toGetData();
    }

    private void toGetData() {
        // TODO: 获取抢钻情况
    }


    @OnClick({R.id.back, R.id.rush_diamond,R.id.to_receive,R.id.btnReload,R.id.noNetContainer})
    void click(View view) {
        // to_receive and noNetContainer are bound to this method but match no case, so taps on
        // them end here with no effect.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rush_diamond://抢
                if (AppSdk.getInstance().getUserid() == 0) {//未登录直接关闭页面
                    toast("请重新登录~");
                    finish();
                    // Returning here skips doAction, so no permissions are requested and no SDK
                    // screen opens for a user id of 0.
                    return;
                }
                doAction(view);
                break;
            case R.id.btnReload:
                toGetData();
                break;
        }
    }
    public void doAction(View view) {
        // Runtime permissions exist only from Android 6.0 (API 23), so only that branch goes
        // through the permission helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DOW.getPermissonHelper(DiamondRushActivity.this).applyPermissions();
            DOW.getPermissonHelper(DiamondRushActivity.this).setOnApplyPermissionListener(new OnGainPermissionListener() {
                @Override
                public void onAllPermissionGained() {
                    //已取得sdk申请的所有权限
                    DOW.getInstance(DiamondRushActivity.this).init();
                    // init is called before show on both paths, the granted callback here and the
                    // pre-6.0 branch below.
                    DOW.getInstance(DiamondRushActivity.this).show(DiamondRushActivity.this);

                }
                @Override
                public void onRefuse(Pair<String, String> permission_msg) {
                    /**
                     * 用户拒绝了权限申请
                     * key为拒绝申请的所属权限组，value为拒绝申请的所属权限名
                     */
                    AlertDialog.Builder dg = new AlertDialog.Builder(DiamondRushActivity.this)
                            .setTitle(permission_msg.first + "权限申请")//所属的权限组
                            .setMessage(permission_msg.second)//具体的权限
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /**
                                     * 用户点击确定后再次申请权限
                                     */
                                    DOW.getPermissonHelper(DiamondRushActivity.this).applyPermissions();
                                }
                            });
                    // With cancel disabled, back and outside taps do nothing, so the dialog closes
                    // only through its button, which asks for the permissions again; the user can
                    // be asked repeatedly until granting or refusing for good.
                    dg.setCancelable(false);
                    dg.show();
                }
                @Override
                public void onRefuseForever() {
                    /**
                     * 用户多次拒绝权限申请之后，不再提示申请，设定出权限的提示信息
                     */
                    AlertDialog.Builder dg = new AlertDialog.Builder(DiamondRushActivity.this)
                            .setTitle("权限申请")
                            .setMessage("请在打开的窗口的权限中开启本应用申请的权限，以正常使用本应用")//说明
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // TODO: 执行跳转
                                    toast("去设置");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    toast("打开设置，允许本应用申请的权限，否则将无法正常使用");
                                }

                            });
                    // Not cancelable either, so the user must pick one of the two buttons; each of
                    // them shows only a toast and leaves the SDK uninitialized.
                    dg.setCancelable(false);
                    dg.show();
                }

                @Override
                public void onGainedFail() {

                    // On this path nothing calls init or show, so the SDK screen stays closed.
                    toast("没能全部获取多盟sdk申请的所有权限,不可以使用多盟sdk");
                }
            });
        } else {//版本低于6.0时直接进行初始化
            DOW.getInstance(DiamondRushActivity.this).init();
            DOW.getInstance(DiamondRushActivity.this).show(DiamondRushActivity.this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The base class handles the result first; the same request code, permission names and
        // grant results are then passed unchanged to the DOW helper, which needs them to decide
        // which of the callbacks above to call.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        DOW.getPermissonHelper(DiamondRushActivity.this).onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }


}
