/*
 * Base for activities. onCreate runs a fixed sequence of abstract hooks, and a main-looper Handler
 * passes its messages to handleChildMsg. EasyPermissions results are turned into EventBus events.
 * Subclasses override handleChildMsg to process messages sent through getHandler() on the UI
 * thread. checkPermissions uses whatever rationale is current, so setRationale has to be called
 * before it to change the text. A single progress dialog is built lazily and shared by
 * startProgressDialog and stopProgressDialog.
 */
package com.view.dazhu.dazhu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <b>界面基类</b>
 * <p>
 * 固定的创建流程、主线程 Handler、权限申请（结果经 EventBus 发出）、Toast 与进度框
 */
public abstract class BaseActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    /**
     * 升级时申请存储权限的说明
     */
    public static final String RATIONALE_UPDATE = "升级需要存储权限，用于保存下载的安装包";
    private static final String RATIONALE_DEFAULT = "应用需要存储和相机权限才能正常使用";
    private static final int REQUEST_PERMISSIONS = 0x100;

    /**
     * Per-instance tag taken from the runtime subclass name, so logs name the concrete activity.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 首次运行申请的权限（写 android.Manifest 全名：本包里另有一个 Manifest 类）
     */
    protected String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

    /**
     * Bound to the main looper, so handleChildMsg runs on the UI thread even when messages are
     * sent from worker threads.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleChildMsg(msg);
        }
    };

    /**
     * Used by every later checkPermissions call until setRationale replaces it.
     */
    private String rationale = RATIONALE_DEFAULT;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // beforeShow gets the saved state first. ButterKnife.bind comes after bindView, so views
        // that bindView installs exist when fields are injected. doProcess runs last, after
        // listeners are set.
        beforeShow(savedInstanceState);
        bindView();
        ButterKnife.bind(this);
        findAllViews();
        setAllListeners();
        doProcess();
    }

    protected abstract void beforeShow(Bundle savedInstanceState);

    public abstract void bindView();

    public abstract void findAllViews();

    public abstract void setAllListeners();

    public abstract void doProcess();

    /**
     * 子类处理 handler 收到的消息
     */
    protected void handleChildMsg(Message msg) {
    }

    public Handler getHandler() {
        return handler;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    /**
     * 已有全部权限时 EasyPermissions 直接回调 onPermissionsGranted
     */
    public void checkPermissions(String... perms) {
        // One request code serves every request from this class, and results come back through
        // onRequestPermissionsResult below.
        EasyPermissions.requestPermissions(this, rationale, REQUEST_PERMISSIONS, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which splits it into onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        for (String perm : perms) {
            // Posts one event per granted permission, and every event carries the same result
            // code. Subscribers tell permissions apart by getMsg(). For example, granting both
            // default permissions posts two events.
            EventBus.getDefault().post(new EventCenter<>(perm, Constant.MESSAGE_WRITE_EXTERNAL_STORAGE_GRANTED));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        for (String perm : perms) {
            EventBus.getDefault().post(new EventCenter<>(perm, Constant.MESSAGE_WRITE_EXTERNAL_STORAGE_DENIED));
        }
    }

    /**
     * 离开界面前移除待处理的消息
     */
    public void removeLoginMessage() {
        // A null token clears every pending message and Runnable on this handler, not only one
        // kind.
        handler.removeCallbacksAndMessages(null);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showToast(int resId) {
        ToastUtils.showToast(this, getString(resId));
    }

    public void startProgressDialog() {
        // Built once and reused, so later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.CustomProgressDialog);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
