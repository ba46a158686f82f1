/*
 * Singleton entry point of the management SDK. init stores the activity, platform and statistics
 * type in SdkContext, starts TalkingData when the type asks for it, and starts the upload-log
 * service. It then runs InitTask on a new thread and reports back through InitCallback.
 * intoAppDetails and intoAppManage open their screens only once initSucc is true and a platform is
 * set, and they pass a sign built from the platform. exit stops the log service, so callers use
 * the order init, then the into methods, then exit.
 */
package com.mb.manage.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mb.SdkContext;
import com.mb.manage.sdk.task.ActionRecorder;
import com.mb.manage.sdk.task.InitTask;
import com.mb.manage.sdk.common.SdkUtils;
import com.mb.manage.sdk.eum.StatisticsEnum;
import com.mb.manage.sdk.interfaces.IMengBaoCallBackListener;
import com.mb.manage.sdk.service.MengBaoUploadLogService;
import com.mb.manage.sdk.view.MengBaoAppDetailsActivity;
import com.mb.manage.sdk.view.MengBaoGameManageActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 管理平台SDK
 */
public class MengBaoAppManageSDK{
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static MengBaoAppManageSDK sdk = null;
    /**
     * Gate read before any screen opens; init sets it false when the platform is empty.
     */
    public static boolean initSucc = false;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static MengBaoAppManageSDK getInstance() {
        if (sdk == null) {
            synchronized (MengBaoAppManageSDK.class) {
                if (sdk == null) {
                    sdk = new MengBaoAppManageSDK();
                }
            }
        }
        return sdk;
    }

    /**
     * Private, so getInstance is the only way to obtain the SDK.
     */
    private MengBaoAppManageSDK(){
    }
    
    private void showToast(Context context,String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared guard for the manage screen. The init check runs first, so an uninitialized SDK shows
     * the no-init message even when the platform is also empty. Only when both checks pass is the
     * sign attached and the activity started.
     */
    private void startAppManager(Context context,Intent intent){
        if(!MengBaoAppManageSDK.initSucc) {
            showToast(context,
                    SdkUtils.getString(context, "mengbao_ly_err_noinit"));
            return;
        } else if(TextUtils.isEmpty(SdkContext.getPlatform()
                )) {
            showToast(context,
                    SdkUtils.getString(context, "mengbao_ly_err_platform_isnull"));
            return;
        }
        intent.putExtra("sign",
                SdkUtils.createSign(SdkContext.getPlatform()));
        context.startActivity(intent);
    }

    /**
     * Stops the service that init started; stopService on a service that is not running does
     * nothing.
     */
    public void exit(Context context) {
        context.stopService(new Intent(context , MengBaoUploadLogService.class));
    }

    /**
     * 初始化
     * @param context
     * @param statisticstype
     * @param initListener
     * @param platforms 第一个元素为平台标识
     */
    public void init(final Activity context, final StatisticsEnum statisticstype, final IMengBaoCallBackListener initListener,
                     final String... platforms) {
        // Only the first element is used, and the varargs must hold at least one, or indexing
        // throws ArrayIndexOutOfBoundsException.
        String platform = platforms[0];
        if ( TextUtils.isEmpty(platform)) {
            MengBaoAppManageSDK.initSucc  = false;
            showToast(context,SdkUtils.getString(context, "mengbao_ly_err_platform_isnull"));
            return;
        } else {
            SdkContext.setContext(context);
            SdkContext.setPlatform(platform);
            // A null type keeps whatever type SdkContext already holds, and the TalkingData check
            // below reads that value.
            if(statisticstype!=null){
                SdkContext.setStatisticsType(statisticstype);
            }
            // TalkingData is started only for ALL or TALKINGDATA, using the application context.
            if(SdkContext.getStatisticsType()==StatisticsEnum.ALL||SdkContext.getStatisticsType()==StatisticsEnum.TALKINGDATA){
                // 初始化统计工具
                TCAgent.init(context.getApplicationContext());
            }
        }
        // The service and init thread start only after the platform is accepted. init returns at
        // once, without waiting for InitTask, whose InitCallback gets this SDK, the activity and
        // the listener.
        Intent serviceIntent = new Intent(context,MengBaoUploadLogService.class);
        context.startService(serviceIntent);
        // 初始化
        new Thread(new InitTask(new InitCallback(this, context, initListener))).start();
    }
    
    /**
     * 进入游戏详情
     * @param context
     * @param gameId
     */
    public void intoAppDetails(final Context context, final int gameId, final String extrDatas){
        // Same guards as startAppManager, repeated here because this path also records an action
        // after launching.
        if(!MengBaoAppManageSDK.initSucc) {
            showToast(context, SdkUtils.getString(context, "mengbao_ly_err_noinit"));
            return;
        } else if( TextUtils.isEmpty(SdkContext.getPlatform())) {
            showToast(context,
                    SdkUtils.getString(context, "mengbao_ly_err_platform_isnull"));
            return;
        }
        Intent intent = new Intent(context, MengBaoAppDetailsActivity.class);
        // The game id goes out as appId, with source fixed at 1.
        intent.putExtra("appId", gameId);
        intent.putExtra("source", 1);
        intent.putExtra("sign",
                SdkUtils.createSign(SdkContext.getPlatform()));
        context.startActivity(intent);
        // Reached only after a successful launch, since both guards return earlier; records the
        // game id and extrDatas through ActionRecorder.
        ActionRecorder.getInstance().record(context, String.valueOf(gameId), "0", extrDatas);
    }
    
    /**
     * 打开游戏管理平台
     * @param context
     */
    public void intoAppManage(final Context context){
        // Opens the manage screen with no title or icon extras; startAppManager's guards still
        // apply.
        Intent intent = new Intent(context, MengBaoGameManageActivity.class);
        startAppManager(context, intent);
    }
    
    /**
     * 定制打开管理平台的标题名称和是否显示游戏ICON
     * @param context
     * @param value
     * @param flag
     */
    public void intoAppManage(final Context context, String value, boolean flag){
        Intent intent = new Intent(context, MengBaoGameManageActivity.class);
        // The title text and icon flag travel as extras named title and isShowIcon.
        intent.putExtra("title", value);
        intent.putExtra("isShowIcon", flag);
        startAppManager(context, intent);
    }
}
