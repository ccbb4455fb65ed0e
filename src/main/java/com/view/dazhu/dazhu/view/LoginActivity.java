/*
 * Runs the login screen: phone login checks the number and verification code before a network
 * check, and the WeChat, QQ and Weibo buttons authorize through ShareSDK and request the user's
 * profile. ShareSDK reports back through the PlatformActionListener methods, which pass results as
 * messages to the inherited handler, and handleChildMsg then shows the outcome and reads the
 * profile map. A 60-second countdown on the code button, shared through count and isCounting,
 * refuses repeat code requests while it runs.
 */
package com.view.dazhu.dazhu.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.modle.BehaviorFactory;
import com.view.dazhu.dazhu.modle.LoginBehavior;
import com.view.dazhu.dazhu.utils.NetTools;
import com.view.dazhu.dazhu.utils.PatternUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>登录界面</b>
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Message codes shared by the listener callbacks and handleChildMsg; they must stay distinct
     * so the switch there can tell the outcomes apart.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_page_name)
    TextView tvPageName;

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @Override
    protected void beforeShow(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void findAllViews() {
        tvPageName.setText("登录");
    }

    @Override
    public void setAllListeners() {
    }
    @Override
    public void doProcess() {

    }

    @OnClick({R.id.btn_code, R.id.tv_agreement, R.id.btn_login, R.id.iv_logo, R.id.ib_wechat, R.id.ib_sina, R.id.ib_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
           //第三方登陆
            case R.id.ib_wechat:
                Platform wx_platform = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wx_platform);
                break;
            case R.id.ib_qq:
                Platform qq_platform = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq_platform);
                break;
            case R.id.ib_sina:
                Platform sina_platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina_platform);
                break;
            //手机登陆
            case R.id.btn_code:
                requestCode();
                break;
            case R.id.btn_login:
                requestLogin();
                break;
        }
    }

    private void authorize(Platform platform) {
        if (platform == null) {
            Logger.i(TAG, "platform is null");
        } else {
            // The listener is set before showUser so that this activity receives the result
            // callbacks for the profile request.
            platform.setPlatformActionListener(this);
            // 关闭sso授权
            platform.SSOSetting(true);
            // 获取用户资料
            platform.showUser(null);
        }
    }

    /**
     * 请求验证码
     */

    private void requestCode() {
        // isCounting is true while the countdown from startTimerCount runs, so a tap in that
        // window only shows a toast.
        if (isCounting) {
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
           // The number is read fresh on each tap, and it passes if either the cellphone pattern
           // or the telephone pattern in PatternUtils matches.
           String phone = etPhone.getText().toString();
            //请求验证码前必须验证手机号格式
            if (!PatternUtils.checkCellphone(phone) && !PatternUtils.checkTelephone(phone)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                startProgressDialog();
                boolean networkConnected = NetTools.isNetworkConnected(this);
                Logger.i(TAG, "networkConnected >> " + networkConnected);
            }
        }
    }

    /**
     * Seconds left on the code button; reset to 60 when the countdown ends so the next run starts
     * full.
     */
    private int count = 60;
    /**
     * Set by startTimerCount and cleared on the UI thread when the countdown reaches zero;
     * requestCode reads it to refuse new requests.
     */
    private boolean isCounting = false;
    private synchronized void startTimerCount() {
        isCounting = true;
        // A daemon timer, so its thread does not keep the process alive; it first fires after 1000
        // ms and then every 1000 ms.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the timer's own thread, and the button may only be changed on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the value, then decrements: the first tick shows 60秒 and leaves
                        // 59, and the sixtieth shows 1秒 and leaves 0, which at once resets the
                        // text to 点击获取, clears isCounting and stops the timer.
                        btnCode.setText(count-- +"秒");
                        if (count == 0) {
                            count = 60;
                            btnCode.setText("点击获取");
                            isCounting = false;
                            timer.cancel();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }
    private void requestLogin() {
        String phone = etPhone.getText().toString();
        // Same phone rule as in requestCode, but the message goes through showToast.
        if (!PatternUtils.checkCellphone(phone) && !PatternUtils.checkTelephone(phone)) {
            showToast("请输入正确的手机号");
            } else {
            String code = et_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else {
                startProgressDialog();
                // The progress dialog is already open at this point, so the offline branch must
                // close it again.
                boolean networkConnected = NetTools.isNetworkConnected(this);
                Logger.i(TAG, "networkConnected >> " + networkConnected);
                if (networkConnected) {
                    // The request parameters use the phone as username and the entered code for
                    // both areaid and code.
                    LoginBehavior registBehavior = (LoginBehavior) BehaviorFactory.create(LoginBehavior.class);
                    HashMap<String, String> pMap = new HashMap<>();
                    pMap.put("username", phone);//userName
                    pMap.put("areaid", code);
                    pMap.put("code", code);
                } else {
                    stopProgressDialog();
                    Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
                   }
            }
        }
    }

    private void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger.i(TAG, "platform:" + platform.toString() + "action: " + action);
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserId());
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserIcon());
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserGender());
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserName());
        // Only the profile request (ACTION_USER_INFOR) that showUser starts is forwarded; the
        // platform name and result map go into an array whose order handleChildMsg relies on.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] {platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Logger.i(TAG, "platform:" + platform.toString() + "action: " + action);
        if (action == Platform.ACTION_USER_INFOR) {
            // Errors for other actions are only logged, and the stack trace is printed for every
            // action.
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.i(TAG, "platform:" + platform.toString() + "action: " + action);
        if (action == Platform.ACTION_USER_INFOR) {
            // Cancellation is forwarded only for the profile request, as in onComplete.
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    protected void handleChildMsg(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                showToast(R.string.auth_cancel);
            }
            break;
            case MSG_AUTH_ERROR: {
                showToast( R.string.auth_error);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                showToast(R.string.auth_complete);
                // Unpacks the array built in onComplete: index 0 is the platform name and index 1
                // the result map; the unchecked cast relies on that layout.
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                Logger.i(TAG, platform+"res: "+res.toString());

            }
            break;
        }
    }
}
