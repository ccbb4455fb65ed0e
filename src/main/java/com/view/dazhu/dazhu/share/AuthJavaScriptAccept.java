/*
 * Bridges a web page and native code: page script calls the @JavascriptInterface methods, and
 * results go back by calling a named JavaScript function on MainActivity's web view through
 * sendToJsWithParamWithFunction. Third-party login runs through ShareSDK: actionThridLogin picks a
 * platform, authorize requests the user's info, and the listener callbacks post messages to the
 * handler. handleMsg turns each message into a JSON result with a state code for onLoginResult.
 * Sharing stores its fields in ResourcesManager and, 200 ms later, asks behavior to run
 * "action_share". Avatar selection opens SelectPhotoActivity and keeps the page's argument in
 * extra; the chosen files come back over EventBus to handleChoose, which hands both to
 * behavior.doUpLoadFile.
 */
package com.view.dazhu.dazhu.share;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.push.CommonCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.modle.JSBehavior;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.ToastUtils;
import com.view.dazhu.dazhu.utils.Utils;
import com.view.dazhu.dazhu.view.MainActivity;
import com.view.dazhu.dazhu.view.SelectPhotoActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthJavaScriptAccept implements PlatformActionListener{
    /**
     * Used for toasts, starting activities and runOnUiThread; sendToJsWithParamWithFunction casts
     * it to MainActivity, so results can only be delivered when it is one.
     */
    private BaseActivity activity;
    /**
     * Message codes for handler; the auth codes double as the "state" strings sent to the page
     * ("2" cancel, "3" error, "4" success).
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_SHARE_DELEY = 5;
    /**
     * Performs the actual share ("action_share") and the file upload after a photo choice.
     */
    private JSBehavior behavior;
    private String TAG = getClass().getSimpleName();
    /**
     * Argument of the last actionSelectUserAvanter call, kept so handleChoose can send it with the
     * chosen files; it is replaced only by the next selection call.
     */
    private String extra= "";

    /**
     * Created with the no-argument constructor, so it posts onto the looper of the thread that
     * builds this object. ShareSDK results and the delayed share are funnelled through it.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    /**
     * Registration is what lets handleChoose receive the photo-choice event posted after
     * SelectPhotoActivity.
     */
    public AuthJavaScriptAccept(BaseActivity context, JSBehavior jsBehavior) {
        this.activity = context;
        EventBus.getDefault().register(this);
        behavior = jsBehavior;
    }

    /**
     * Builds a JSON object whose "state" mirrors msg.what and passes it to onLoginResult in the
     * page; MSG_SHARE_DELEY only triggers behavior and sends nothing to the page.
     */
    private void handleMsg(Message msg) {
        JSONObject jsonObject = new JSONObject();
        switch (msg.what) {
            //cancel
            case MSG_AUTH_CANCEL: {
                // If put fails, the error is logged and the partly filled object is still sent.
                try {
                    jsonObject.put("state", "2");
                    jsonObject.put("msg", "授权取消");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "error " + e.getMessage());
                }
                sendToJsWithParamWithFunction(jsonObject.toString(), "onLoginResult");
            }
            break;
            // error
            case MSG_AUTH_ERROR: {
                try {
                    jsonObject.put("state", "3");
                    jsonObject.put("msg", "授权错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "error " + e.getMessage());
                }
                sendToJsWithParamWithFunction(jsonObject.toString(), "onLoginResult");
            }
            break;
            // success
            case MSG_AUTH_COMPLETE: {
                // Array layout is fixed by onComplete: [platform name, response map, PlatformDb];
                // the casts depend on that order.
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                PlatformDb db = (PlatformDb) objs[2];
                Logger.i(TAG, platform + "res: " + res.toString());
                Logger.i(TAG, platform + "userIcon" + db.getUserIcon());

                try{
                    jsonObject.put("state", "4");
                    jsonObject.put("userName", db.getUserName());
                    jsonObject.put("userIcon", db.getUserIcon());
                    jsonObject.put("userGender", db.getUserGender());
                    jsonObject.put("userId", db.getUserId());
                    jsonObject.put("expiresIn", db.getExpiresIn());
                    jsonObject.put("expiresTime", db.getExpiresTime());
                    jsonObject.put("token", db.getToken());
                    jsonObject.put("device_id", Utils.getPhoneSign());
                    // Raw gender from the platform response, sent next to the PlatformDb value;
                    // Android's JSONObject.put with a null value leaves the key out.
                    jsonObject.put("gender", res.get("gender"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "error " + e.getMessage());
                }
                sendToJsWithParamWithFunction(jsonObject.toString(), "onLoginResult");
            }
            break;
            case MSG_SHARE_DELEY: {
                // By now actionThridShare has already filled ResourcesManager with the share
                // fields.
                behavior.handleFunction("action_share");
            }
            break;

            default:
                break;

        }
    }

    final int version = Build.VERSION.SDK_INT;

    /**
     * Expects a JSON string such as {"platform_name":"QQ"}; an empty or unparsable string, or a
     * missing name, shows the parameter-error toast. Example: {"platform_name":"Sina"} authorizes
     * SinaWeibo, while an unlisted name matches no case and nothing happens.
     */
    @JavascriptInterface
    public void actionThridLogin(String platform) {
        Logger.i(TAG, "actionThridLogin : " + platform);
        if (TextUtils.isEmpty(platform)) {
            ToastUtils.showToast(activity, "参数错误");
        } else {
            String platform_name;
            try {
                JSONObject jsonObject = new JSONObject(platform);
                platform_name = jsonObject.optString("platform_name");
            } catch (Exception e) {
                ToastUtils.showToast(activity, "参数错误");
                return;
            }
            if (TextUtils.isEmpty(platform_name)) {
                ToastUtils.showToast(activity, "参数错误");
            } else {
                // String switch is case-sensitive, so "wechat" matches no case.
                switch (platform_name) {
                    case "WeChat":{
                        Platform platform_W = ShareSDK.getPlatform(Wechat.NAME);
                        authorize(platform_W);
                        }
                    break;
                    case "Sina":{
                        Platform platform_S = ShareSDK.getPlatform(SinaWeibo.NAME);
                        authorize(platform_S);
                        }
                        break;
                    case "QQ":{
                        Platform platform_Q = ShareSDK.getPlatform(QQ.NAME);
                        authorize(platform_Q);
                        }
                        break;
                }

            }
        }
    }

    /**
     *  打开选择图片页面，选择结果通过 handleChoose 上传
     * @param msg
     */
    @JavascriptInterface
    public void actionSelectUserAvanter(String msg) {
        Log.i(TAG,"actionSelectUserAvanter " + msg);
        // Only the literal text "undefined" is rejected; any other value, even an empty one, opens
        // the picker.
        if ("undefined".equals(msg)){
            ToastUtils.showToast(activity, "参数错误");
        }else {
            // Saved before the picker starts so the later EventBus result can be paired with this
            // argument.
            extra = msg;
            final Intent justBuyIntent = new Intent();
            justBuyIntent.putExtra("extra", msg);
            justBuyIntent.setClass(activity, SelectPhotoActivity.class);
            activity.startActivity(justBuyIntent);
        }

    }

    /**
     * Reads title, image, message, url and id with optString, so absent keys become empty strings;
     * id is only logged. Synchronized because bridge calls arrive on a background thread.
     */
    @JavascriptInterface
    public synchronized void actionThridShare(String shareMsg) {
        Logger.i(TAG, "actionThridShare : " + shareMsg);
        if (TextUtils.isEmpty(shareMsg)) {
            ToastUtils.showToast(activity, "参数错误");
        } else {
            try {
                JSONObject shareJson = new JSONObject(shareMsg);
                String title = shareJson.optString("title");
                String imageUrl = shareJson.optString("image");
                String text = shareJson.optString("message");
                String url = shareJson.optString("url");
                String id = shareJson.optString("id");
                Logger.i(TAG, "set share msg ==>" +
                        "title: " + title + "\n" +
                        "imageUrl: " + imageUrl + "\n" +
                        "text: " + text + "\n" +
                        "url: " + url + "\n" +
                        "id: " + id + "\n");

                // Example: {"title":"Hi"} with no message gives text "Hi".
                if (TextUtils.isEmpty(text)) {
                    text = title;
                }
                ResourcesManager.getInstace(App.getInstance()).setImageUrl(imageUrl);
                ResourcesManager.getInstace(App.getInstance()).setTitle(title);
                ResourcesManager.getInstace(App.getInstance()).setText(text);
                ResourcesManager.getInstace(App.getInstance()).setUrl(url);
                // The same url serves as both link and title link.
                ResourcesManager.getInstace(App.getInstance()).setTitleUrl(url);
                // The share runs later on the handler's thread, after the fields above are stored.
                handler.sendEmptyMessageDelayed(MSG_SHARE_DELEY, 200);

            } catch (JSONException e) {
                ToastUtils.showToast(activity, "参数错误 : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the account from {"account":...} to the app's push service. The literal "null" counts
     * as missing, as does an empty string. Bind success or failure is only logged.
     */
    @JavascriptInterface
    public synchronized void onWebLoginSuccessResult(String msg){
        if (TextUtils.isEmpty(msg) || "null".equals(msg)){
            ToastUtils.showToast(activity,"登录失败");
        }else {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String account = jsonObject.optString("account");
                if (TextUtils.isEmpty(account)){
                    ToastUtils.showToast(activity,"账号为空");
                }else {
                    //阿里云推送服务-绑定用户账号
                    App.getInstance().getCloudPushService().bindAccount(account, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.e(TAG," 阿里云绑定用户账号 ：状态 Success : " + "MSG" + s);
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            Logger.e(TAG," 阿里云绑定用户账号 ：状态 Failed : " + "MSGs " + s + " MSGs1 : " + s1);
                        }
                    });
                }
            }catch (JSONException e){
                e.printStackTrace();
                ToastUtils.showToast(activity,"登录失败,参数错误");
            }
        }
    }

    @JavascriptInterface
    public synchronized void onWebLogoutSuccessResult(String msg) {
        Logger.i(TAG,"onWebLogoutSuccessResult" + msg );
        if (TextUtils.isEmpty(msg) || "null".equals(msg)){
            ToastUtils.showToast(activity,"参数错误");
        }else {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String account = jsonObject.optString("account");
                if (TextUtils.isEmpty(account)){
                    ToastUtils.showToast(activity,"账号为空");
                }else {
                    //阿里云推送服务-解绑用户账号
                    App.getInstance().getCloudPushService().unbindAccount(new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.e(TAG," 阿里云解绑用户账号 ：状态 Success : " + "MSG" + s);
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            Logger.e(TAG," 阿里云解绑用户账号 ：状态 Failed : " + "MSGs " + s + " MSGs1 : " + s1);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showToast(activity,"登录失败,参数错误");
            }
        }

    }

    /**
     * Takes no input and answers asynchronously through onSystemDeviceIDResult, built on the UI
     * thread because the web view is called from there. The "" + prefix turns a null device sign
     * into the text "null".
     */
    @JavascriptInterface
    public synchronized void getSystemDeviceID(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("device_id", ""+Utils.getPhoneSign() );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendToJsWithParamWithFunction(json.toString(), "onSystemDeviceIDResult");
            }
        });
    }

    /**
     * 授权
     * @param plat
     */
    private void authorize(Platform plat) {
        // No result reaches the page in this case, so the page's onLoginResult is never called.
        if (plat == null) {
            Logger.i(TAG, "platform is null ");
            return;
        }
        // Clears any stored authorization so every login asks the platform again rather than
        // reusing a cached token.
        plat.removeAccount(true);
        plat.setPlatformActionListener(this);
        //开启SSO授权
        plat.SSOSetting(false);
        // Requests the current user's info; the listener callbacks below only react to
        // ACTION_USER_INFOR, which this request produces.
        plat.showUser(null);
    }

    /**
     * ShareSDK callback; only the user-info action is forwarded, with the name, response map and
     * PlatformDb packed in the order handleMsg reads them.
     */
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        Logger.i(TAG, "platform:" + platform.toString() + "action: " + action);
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserId());
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserIcon());
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserGender());
        Logger.i(TAG, "platform.getDb().getUserId():" + platform.getDb().getUserName());


        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { platform.getName(), res ,platform.getDb() };
            handler.sendMessage(msg);
        }
    }


    /**
     * Only user-info errors reach the page; the stack trace is printed for every action.
     */
    public void onError(Platform platform, int action, Throwable t) {
        Logger.i(TAG, "platform:" + platform.toString() + "action: " + action);
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }


    /**
     * Only user-info cancels reach the page as state "2"; other actions are just logged.
     */
    public void onCancel(Platform platform, int action) {
        Logger.i(TAG, "platform:" + platform.toString() + "action: " + action);
        Logger.i(TAG, "platform.getDb().onCancel():" + platform.getDb().getUserId());
        Logger.i(TAG, "platform.getDb().onCancel():" + platform.getDb().getUserIcon());
        Logger.i(TAG, "platform.getDb().onCancel():" + platform.getDb().getUserGender());
        Logger.i(TAG, "platform.getDb().onCancel():" + platform.getDb().getUserName());

        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Builds "javascript:fn(param)" with param inserted as is, so it must be a valid JS
     * expression; a JSON object string works. Example: onLoginResult with {"state":"2"} runs
     * javascript:onLoginResult({"state":"2"}). Callers in this class reach it through handler or
     * runOnUiThread.
     */
    public void sendToJsWithParamWithFunction(String param, String JSFunction) {
        Logger.i(TAG, "sendToJsWithParamWithFunction is " + param);
        WebView webView = ((MainActivity) activity).getWebContent();
        // Below API 18 the call goes through loadUrl; from 18 up, evaluateJavascript is used.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR2){
            webView.loadUrl("javascript:" + JSFunction + "("+param+")");
        }else{
            //evaluateJavascript调用，不经过Url拦截,并带有返回值
            webView.evaluateJavascript("javascript:" + JSFunction + "("+param+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The function's return value is only logged.
                    Logger.i(TAG, "onAvatarUploadResult : value" + value);
                }
            });
        }
    }

    /**
     * 收到Event
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChoose(Object msg) {
        // Parameter is Object, so any posted event arrives here; events on this bus must be
        // EventCenter instances for the cast. Result codes other than MESSAGE_CHOOSE_PHOTO are
        // ignored.
        EventCenter event = (EventCenter) msg;
        if (event.getResultCode() == Constant.MESSAGE_CHOOSE_PHOTO) {
            // Payload is the chosen files' URIs as a String[]; they are uploaded together with the
            // extra saved by actionSelectUserAvanter.
            String[] fileUris = (String[]) event.getMsg();
            behavior.doUpLoadFile(extra, fileUris);
        }
    }
}
