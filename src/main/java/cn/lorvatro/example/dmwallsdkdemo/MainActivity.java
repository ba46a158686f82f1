/*
 * Starts the DOW SDK when the user triggers doAction and then opens WallActivity. On API 23 and
 * later, the SDK's permission helper asks for its permissions, and a listener decides the outcome:
 * it initialises and opens WallActivity, shows a toast, or shows a dialog.
 * onRequestPermissionsResult hands the system's answer back to that helper, so the listener's
 * callbacks depend on it.
 */
package cn.lorvatro.example.dmwallsdkdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import cn.dow.android.DOW;
import cn.dow.android.listener.OnGainPermissionListener;

/**
 *
 * 多盟的demo, 注意,多盟sdk初始化，要在动态获取权限的回调中完成
 */

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dm);
	}

	/**
	 * The View argument is not used; every click takes the same path.
	 */
	public void doAction(View view){
		// 初始化过程必须放在权限申请的回调中
		if (Build.VERSION.SDK_INT >= 23) {
			DOW.getPermissonHelper(this).applyPermissions();
			DOW.getPermissonHelper(this).setOnApplyPermissionListener(new OnGainPermissionListener(){
				@Override public void onAllPermissionGained() {
					Toast.makeText(MainActivity.this, "获取了多盟sdk申请的所有权限,可以使用多盟sdk", Toast.LENGTH_SHORT).show();
					// init runs only here, after every requested permission is granted, which
					// keeps the rule that initialisation waits for the permission result.
					DOW.getInstance(MainActivity.this).init();
					startActivity(new Intent(MainActivity.this, WallActivity.class));
				}
				@Override public void onGainedFail() {
					Toast.makeText(MainActivity.this, "没能全部获取多盟sdk申请的所有权限,不可以使用多盟sdk", Toast.LENGTH_SHORT).show();
				}
				// The pair's first value goes into the title and its second is the message. The
				// dialog cannot be cancelled, so pressing the button is the only way out, and it
				// asks for the permissions again.
				@Override public void onRefuse(Pair<String, String> permission_msg) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle(permission_msg.first+("权限申请"))
							.setMessage(permission_msg.second)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									DOW.getPermissonHelper(MainActivity.this).applyPermissions();
								}
							});
					builder.setCancelable(false);
					builder.show();
				}
				// Both buttons in this dialog only show a toast; neither asks for the permissions
				// again.
				@Override public void onRefuseForever() {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle("权限申请")
							.setMessage("请在打开的窗口的权限中开启本应用申请的权限，以正常使用本应用")
							.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									Toast.makeText(MainActivity.this, "去设置", Toast.LENGTH_SHORT).show();
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									Toast.makeText(MainActivity.this, "打开设置，允许本应用申请的权限，否则将无法正常使用", Toast.LENGTH_SHORT).show();
								}
							});
					builder.setCancelable(false);
					builder.show();
				}
			});
		}else{
			DOW.getInstance(this).init();
			startActivity(new Intent(this, WallActivity.class));
		}

	}

	/**
	 * Without this call the helper never learns the results, and no listener callback runs.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DOW.getPermissonHelper(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
