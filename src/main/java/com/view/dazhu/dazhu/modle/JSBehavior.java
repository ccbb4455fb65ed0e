/*
 * Connects the web page in the main activity's WebView to native features: update checks, sharing,
 * file upload, order payment, phone dialing, QR scanning, logout and page navigation. Requests
 * from the page reach handleFunction, and scan results reach onActivityResult. Both turn the raw
 * string into an action key with makeFunction and then pick a handler. Results go back to the page
 * through sendToJsWithParamWithFunction, which calls a named JavaScript function with a JSON
 * argument. Each constructor registers the instance with EventBus, so destory must be called to
 * unregister it, and onMessage uses that subscription to resume the update download once storage
 * permission is granted.
 */
package com.view.dazhu.dazhu.modle;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.bean.UpdateBean;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.presenter.BaseProvider;
import com.view.dazhu.dazhu.presenter.JSProvider;
import com.view.dazhu.dazhu.presenter.ProviderFactory;
import com.view.dazhu.dazhu.share.ResourcesManager;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.FileUtil;
import com.view.dazhu.dazhu.utils.PatternUtils;
import com.view.dazhu.dazhu.utils.ToastUtils;
import com.view.dazhu.dazhu.utils.Utils;
import com.view.dazhu.dazhu.utils.XulUtils;
import com.view.dazhu.dazhu.view.ChooseActivity;
import com.view.dazhu.dazhu.view.CustomScanActivity;
import com.view.dazhu.dazhu.view.LoginActivity;
import com.view.dazhu.dazhu.view.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 处理js 交互
 */

public class JSBehavior extends BaseBehavior {

    /**
     * Action keys that makeFunction returns and that the two switch statements compare against;
     * each key is matched by prefix, substring or suffix, as makeFunction defines.
     */
    public static final String ACTION_CHECKUPDATE = "check_update";
    public static final String ACTION_SHARE = "action_share";
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_SEND_LOGIN_STATUS = "sendloginstatus";
    private static final String ACTION_GOODSORDER = "GoodsOrder";
    private static final String ACTION_BACK_HOME = "gohome";
    private static final String ACTION_OPEN_QR = "openQR";
    private static final String ACTION_MEDIAORDER = "MediaOrder";
    private static final String ACTION_LOAD = "app.moka.cn";
    private static final String ACTION_CALL_PHONE = "tel:"; // 拨打电话
    private static final String ACTION_GO_BACK = "goback";  //后退网页
    /**
     * Matched as a suffix of a scanned string, not as a prefix.
     */
    private static final String ACTION_WECHAT_MEDIA = "&scopes=snsapi_userinfo"; // 微信公众号支付
    public static final int success = 48;
    public static final int failed = 49;
    public static final int cancel = 50;
    private static String TAG = "JSBehavior";
    /**
     * Share outcome codes that getSharedJson writes as "share_state": 4 for complete, 3 for error,
     * 2 for cancel.
     */
    private static final int MSG_SHARE_CANCEL = 2;
    private static final int MSG_SHARE_ERROR = 3;
    private static final int MSG_SHARE_COMPLETE = 4;
    /**
     * 升级弹出对话框
     */
    private Dialog updateDialog;
    /**
     * Must be a BaseActivity, because getActivity casts it; most handlers cast it further to
     * MainActivity, so they work only in that activity.
     */
    private Context context;
    /**
     * Set by the permission check in the single-argument constructor and updated by onMessage; the
     * update button reads it to choose between downloading and asking for permission.
     */
    private boolean hasWritePerm;
    private String functionName;
    /**
     * Used by doUpdate; doUpLoadFile sends its request through the superclass's getProvider()
     * instead.
     */
    private JSProvider provider;

    public JSBehavior() {
        // Registers with EventBus but assigns no context, name or provider.
        super(JSProvider.class);
        //订阅EventBus
        EventBus.getDefault().register(this);
    }


    /**
     * Stores the function name and creates a provider without passing this instance to the
     * factory.
     */
    public JSBehavior(Context context, String functionName) {
        super(JSProvider.class);
        EventBus.getDefault().register(this);
        this.context = context;
        this.functionName = functionName;
        this.provider = ProviderFactory.create(JSProvider.class);
    }

    /**
     * 创建时检查写存储权限
     *
     * @param context
     */
    public JSBehavior(Context context) {
        // Checks write-storage permission once at construction; later changes arrive only through
        // onMessage.
        super(JSProvider.class);
        /*检验是否获取读写权限*/
        hasWritePerm = EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
        this.context = context;
        // Unlike the two-argument constructor, passes this instance to the provider factory.
        provider = ProviderFactory.create(JSProvider.class, this);
        Logger.i(TAG, "hasWritePerm: " + hasWritePerm);
    }


    /**
     * 处理js 交互请求
     *
     * @param functionName
     */
    public void handleFunction(String functionName) {
        // The raw string must be non-null, because makeFunction calls startsWith on it; the raw
        // string, not the key, goes to handlers that need its payload. Example: "tel:10086" maps
        // to ACTION_CALL_PHONE, and doCallPhone dials "tel:10086". Keys with no case here
        // ("sendloginstatus", "GoodsOrder", the load key, the payment suffix) and the empty key
        // all fall into default and do nothing.
        Logger.i(TAG, "handleFunction functionName is >> " + functionName);
        String function = makeFunction(functionName);
        switch (function) {
            case ACTION_CHECKUPDATE:
                doUpdate();
                break;
            case ACTION_SHARE:
                doShare();
                break;
            case ACTION_THIRD_PLATFORM_LOGIN:
                doThirdLogin();
                break;
            case ACTION_LOGOUT:
                doLogout();
                break;
            case ACTION_BACK_HOME:
                doBackHome();
                break;
            case ACTION_OPEN_QR:
                doOpenQR();
                break;
            case ACTION_CALL_PHONE:
                doCallPhone(functionName);
                break;
            case ACTION_MEDIAORDER:
                doMediaOrder(functionName);
                break;
            case ACTION_GO_BACK:
                doGoback(functionName);
                break;
            default:
                break;
        }
    }

    public static final String ACTION_THIRD_PLATFORM_LOGIN = "action_third_login";

    private void doThirdLogin() {
    }

    private static final int SHARE_TYPE_WEBPAGE = 4;

    /**
     * 申请分享
     */
    public void doShare() {
        // Builds the share UI; the customize callback fills the share parameters only after the
        // user picks a platform.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The manager is read inside onShare, so the values used are those present when the user
        // picks a platform, not when doShare is called.
        final ResourcesManager manager = ResourcesManager.getInstace(context);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                Logger.i(TAG,"abc " + platform.getName());
                String customText = manager.getText();
                // Falls back to the app's string resource when no custom text has been set.
                if(TextUtils.isEmpty(customText)){
                    customText = context.getString(R.string.share_content);
                }
                // Each branch compares the platform name exactly; a platform that matches no
                // branch gets no changes from this callback.
                if ("SinaWeibo".equals(platform.getName())) { //判断是否是新浪微博
                    //设置分享文本
                    shareParams.setText(customText  + manager.getUrl());
                    //添加图片
                    shareParams.setImageUrl(manager.getImageUrl());
                    shareParams.setShareType(SHARE_TYPE_WEBPAGE);
                }
                if ("Wechat".equals(platform.getName())) {	//判断是否是微信联系人
                    Logger.i(TAG,"text" + customText   + "url:" +manager.getUrl() +  "imageUrl" + manager.getImageUrl());
                    shareParams.setTitle(manager.getTitle());
                    shareParams.setUrl(""+manager.getUrl());
                    shareParams.setText(customText);
                    String uri = Uri.encode("http://www.mall.example:8127/File//Image/二次元直播-淘气小魔女.jpg");

                    Logger.i(TAG,"uri uri uri uri" + uri);
                    String imageUrl = manager.getImageUrl();
                    String[] split = imageUrl.split("/");
                    String encodeFileName;
                    String encodeUri;
                    // 只对文件名部分做编码
                    if(split!=null &&  split.length>0){
                        encodeFileName = split[split.length - 1];
                        encodeUri = Uri.encode(encodeFileName);
                        // With no "/" in the URL, lastIndexOf gives -1, substring(0, 0) is empty,
                        // and the whole string is replaced by its encoded form.
                        int i = imageUrl.lastIndexOf("/");
                        String substring = imageUrl.substring(0, i+1);
                        imageUrl = substring +encodeUri;
                    }
                    shareParams.setImageUrl(imageUrl);
                    shareParams.setShareType(SHARE_TYPE_WEBPAGE);
                }

                if ("WechatMoments".equals(platform.getName())) {	//判断是否是微信朋友圈
                    shareParams.setTitle(manager.getTitle());
                    shareParams.setUrl(manager.getUrl());
                    shareParams.setText(customText);
                    String imageUrl = manager.getImageUrl();
                    String[] split = imageUrl.split("/");
                    String encodeFileName;
                    String encodeUri;
                    // Same file-name-only encoding as the branch above.
                    if(split!=null &&  split.length>0){
                        encodeFileName = split[split.length - 1];
                        encodeUri = Uri.encode(encodeFileName);
                        int i = imageUrl.lastIndexOf("/");
                        String substring = imageUrl.substring(0, i+1);
                        imageUrl = substring +encodeUri;
                    }
                    shareParams.setImageUrl(imageUrl);
                    shareParams.setShareType(SHARE_TYPE_WEBPAGE);
                }

                if ("QQ".equals(platform.getName())) {
                    Logger.i(TAG,"QQ " +  manager.getImageUrl());
                    shareParams.setTitle(manager.getTitle());
                    // Uses setTitleUrl instead of setUrl and passes the image URL without
                    // encoding.
                    shareParams.setTitleUrl( manager.getUrl());
                    shareParams.setText(customText);
                    shareParams.setImageUrl(manager.getImageUrl());
                    shareParams.setShareType(SHARE_TYPE_WEBPAGE);
                }
            }
        });

        // Every outcome shows a toast and sends JSON to the page function onThirdShareResult; only
        // the state code and message text differ.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Converts the numeric action to text for the message and for the JSON key.
                String action = ResourcesManager.actionToString(i);
                String s = platform.getName() + " completed at " + action;
                ToastUtils.showToast(context,"分享成功");

                JSONObject sharedJson = getSharedJson(platform.getName(), action, s, MSG_SHARE_COMPLETE);
                sendToJsWithParamWithFunction(sharedJson.toString(),"onThirdShareResult");

            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                String action = ResourcesManager.actionToString(i);

                String s = platform.getName() +  "caught error at " + action;
                ToastUtils.showToast(context,"分享失败");
                JSONObject sharedJson = getSharedJson(platform.getName(), action, s, MSG_SHARE_ERROR);
                sendToJsWithParamWithFunction(sharedJson.toString(),"onThirdShareResult");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                String action = ResourcesManager.actionToString(i);
                String s = platform.getName() + " canceled at " + action;
                ToastUtils.showToast(context,"分享取消");
                JSONObject sharedJson = getSharedJson(platform.getName(), action, s, MSG_SHARE_CANCEL);
                sendToJsWithParamWithFunction(sharedJson.toString(),"onThirdShareResult");
            }
        });
        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * The first two entries use the action text and the message text as both key and value, so
     * their key names change with each event. The other keys are fixed and hold URI-encoded values
     * from the shared ResourcesManager, so the page must decode them. Any exception is logged and
     * the partly filled object is returned, so the page may receive fewer keys.
     */
    private JSONObject getSharedJson( String paltform,String action,String s, int share_state) {
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put(action, action);
            jsonObject.put(s,s);
            jsonObject.put("platform",""+paltform);
            jsonObject.put("share_state",""+share_state);
            jsonObject.put("id",""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getSharedID()));
            jsonObject.put("imageUrl", ""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getImageUrl()));
            jsonObject.put("imagePath",""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getImagePath()));
            jsonObject.put("filePath",""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getFilePath()));
            jsonObject.put("title",""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getTitle()));
            jsonObject.put("url", ""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getUrl()));
            jsonObject.put("titleUrl",""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getTitleUrl()));
            jsonObject.put("message",""+Uri.encode(ResourcesManager.getInstace(App.getInstance()).getText()));
        } catch (Exception e) {
            Logger.i(TAG,"getSharedJson Exception : " + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * 升级信息检查
     */
    private void doUpdate() {
        // Asks the provider for update info; a dialog appears only when the server version is
        // newer than the installed versionName.
        provider.checkUpdate(new BaseProvider.ResultListener<UpdateBean>() {
            @Override
            public void onResponse(final UpdateBean bean, int id) {
                // A null bean is treated as a failed check and nothing is shown.
                if (bean == null) {
                    Logger.e(TAG, "doUpdate onError occur");
                    return;
                }
                //配置升级信息
                String appVersion = bean.getAppVersion();
                // The dot is escaped because split takes a regex; an unescaped "." would match
                // every character.
                String[] serverVersionParts = appVersion.split("\\.");

                PackageInfo packageInfo = Utils.getPackageInfo(App.getInstance());
                String[] curAppVersionParts = packageInfo.versionName.split("\\.");
                //逐段比较版本号，缺少的段按 0 计
                int compare = 0;
                // Stops at the first segment that differs, and a missing segment counts as "0".
                // Example: server "1.2.10" against installed "1.2.9" gives 0, 0, then 10 - 9 = 1,
                // so the dialog shows. Server "1.2" against "1.2.0" compares 0 - 0 on the third
                // segment and stays at 0.
                for (int i = 0; compare == 0 && i < Math.max(serverVersionParts.length, curAppVersionParts.length); i++) {
                    // Non-digit characters are removed before parsing, so "3-beta" is compared as
                    // "3".
                    compare = XulUtils.tryParseInt(i < serverVersionParts.length ? serverVersionParts[i].replaceAll("[^0-9]*", "") : "0")
                            - XulUtils.tryParseInt(i < curAppVersionParts.length ? curAppVersionParts[i].replaceAll("[^0-9]*", "") : "0");
                }

                Logger.i(TAG, "serverVersion: " + appVersion + " curAppVersion: " + packageInfo.versionName);
                //1.新版本没有就不升级
                if (compare <= 0) {
                    Logger.i(TAG, "no need to update ...");
                    return;
                }
                Logger.i(TAG, "show update dialog");
                updateDialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
                updateDialog.setContentView(R.layout.dialog_update);

                updateDialog.show();
                // Not cancelable, so the user can close it only with the buttons or after a
                // successful download.
                updateDialog.setCancelable(false);
                TextView tvVersion = updateDialog.findViewById(R.id.new_version);
                tvVersion.setText("v" + appVersion);
                final ProgressBar pbDownLoad = updateDialog.findViewById(R.id.pb_progress);
                pbDownLoad.setMax(100);
                final Button btnCancel = updateDialog.findViewById(R.id.btn_cancel);
                final Button btnUpdate = updateDialog.findViewById(R.id.btn_update);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the call tagged 1, the same tag passed as the last argument to
                        // downLoadFile below.
                        FileUtil.cancelCall(1);
                        updateDialog.dismiss();
                    }
                });

                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.i(TAG, "hasWritePerm click" + hasWritePerm);
                        // With permission the download starts; without it, the permission request
                        // runs and onMessage clicks this button again once permission is granted.
                        if (hasWritePerm) {
                            // Disabled so repeated taps cannot start duplicate downloads; the
                            // error and success callbacks enable it again.
                            btnUpdate.setEnabled(false);
                            FileUtil.downLoadFile(getActivity().getApplicationContext(), bean.apkFileLocation, "tmp.apk", new FileUtil.DownLoadCallBack() {
                                @Override
                                public void downLoadError(Exception e) {
                                    Logger.i(TAG, "升级错误");
                                    // Callbacks post to the activity's handler so the button and
                                    // progress bar are changed on that handler's thread.
                                    getActivity().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnUpdate.setEnabled(true);
                                        }
                                    });
                                }

                                @Override
                                public void downLoadSuccess(String fileLocation) {
                                    Logger.i(TAG, "downLoadSuccess: " + fileLocation);
                                    // Hands the downloaded file to the installer, then closes the
                                    // dialog.
                                    FileUtil.updateApk(context, new File(fileLocation));
                                    updateDialog.dismiss();
                                    getActivity().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnUpdate.setEnabled(true);
                                        }
                                    });
                                }

                                @Override
                                public void downLoadProgress(final int percent) {
                                    Logger.i(TAG, "downLoadProgress: " + percent);
                                    getActivity().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            pbDownLoad.setProgress(percent);
                                        }
                                    });
                                }
                            }, 1);


                        } else {
                            // Stores which rationale to show, then requests the permission; the
                            // result comes back as an EventCenter message to onMessage.
                            getActivity().setRationale(BaseActivity.RATIONALE_UPDATE);
                            getActivity().checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(TAG, "doUpdate onError ");
            }

            @Override
            public void inProgress(float progress, long total, int id) {

            }
        });
    }


    /**
     * html页面调用手机端 上传文件
     *
     * @param jsonString
     * @param filePath
     */
    public void doUpLoadFile(String jsonString, String[] filePath) {
        // A missing JSON string or an empty path array sends no request and no result to the page.
        if (TextUtils.isEmpty(jsonString) || filePath == null || filePath.length == 0) {
            Logger.i(TAG, "doUpLoadFile no file ");
            return;
        }
        // Collects the files and the form fields for one upload request.
        Clause clause = new Clause();
        HashMap<String, File> fileMap = new HashMap<>();
        for (String fp : filePath) {
            if(TextUtils.isEmpty(fp)){
                continue;
            }
            // Each non-empty entry is parsed as a Uri and resolved to a File through the current
            // activity.
            File file = FileUtil.getFileByUri(getActivity(), Uri.parse(fp));
            Logger.i(TAG, "file len is: upload " + file.length());
            String[] split = fp.split("/");
            String fileName = split[split.length - 1];
            fileMap.put(fileName, file);
            try {
                // Called on every iteration; an exception is printed and the loop goes on to the
                // next path.
                clause.files(fileMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The final call sets the method, the file condition and the complete file map.
        clause.method(Clause.Method.PULL).addCondition("@contains_file", "true").files(fileMap);

        String url = "";
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // "url" chooses the target address; every other key is sent as a form field with
                // its string value.
                url = jsonObject.optString("url");
                Logger.i(TAG, "file upload url is " + url);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    //url 不作为参数提交
                    if ("url".equals(key)) {
                        continue;
                    }
                    String s = jsonObject.optString(key);
                    clause.addClause(key, s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a URL no request is made and the page gets no callback.
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "no url");
            return;
        }
        getProvider().setUrl(url).addClause(clause).execute(new BaseProvider.ResultListener<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i(TAG, "URL_UPLOAD_AVATAR onError >> " + e.getMessage());
                // Failures are reported to onAvatarUploadResult as {"result":"3","msg":...}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", "3");
                    jsonObject.put("msg", "" + e.getMessage());

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                sendToJsWithParamWithFunction(jsonObject.toString(),"onAvatarUploadResult");
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // The progress is multiplied by 100 and truncated; for example, 0.425 becomes 42
                // out of 100.
                Logger.i(TAG, "URL_UPLOAD_AVATAR  inProgress >> " + progress + "total" + total);
                ((MainActivity) getActivity()).showGenralProgress((int) (progress * 100), 100);

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(TAG, "URL_UPLOAD_AVATAR  onResponse >> " + response);
                // The server's response text is passed unchanged as the JavaScript argument, so it
                // must itself be a valid expression, such as a JSON object.
                sendToJsWithParamWithFunction(response,"onAvatarUploadResult");
            }


        });
    }

    /**
     * 发送json到Js
     */
    public void  sendToJsWithParamWithFunction(String jsonString,String JSFunction){
        // jsonString is placed unquoted inside the call. Example: ("{\"a\":1}", "f") produces
        // javascript:f({"a":1}), so the argument must be valid JavaScript.
        Logger.i(TAG, "sendToJsWithParamWithFunction is " + jsonString);
        WebView webContent= ((MainActivity) getActivity()).getWebContent();
        // Below API 18 the call goes through loadUrl; from API 18 on, evaluateJavascript runs it
        // and the returned value is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webContent.loadUrl("javascript:"+JSFunction+"("+jsonString+")");
        } else {
            webContent.evaluateJavascript("javascript:"+JSFunction+"("+jsonString+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger.i(TAG, "onAvatarUploadResult : " + "value" +value );
                }
            });
        }
    }

    /**
     * 返回   --网页后退
     *
     * @param functionName
     */
    private void doGoback(String functionName) {
        MainActivity activity = ((MainActivity) getActivity());
        WebView content =activity.getWebContent();
        Logger.i(TAG,"web content can go back ? " +content.canGoBack());
        // When there is no history to go back to, nothing happens.
        if (content.canGoBack()) {
            content.goBack();
        }
    }


    /**
     * do call Phone
     *
     * @param functionName
     */
    private void doCallPhone(String functionName) {
        // The whole function string is used as the dial URI, so it must be a "tel:" URI;
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(functionName));
        getActivity().startActivity(intent);
    }

    /**
     * 处理media order
     *
     * @param functionName
     */
    private void doMediaOrder(String functionName) {
        // Fields are separated by "-". Example: "MediaOrder-123-x-9.9" gives orderType
        // "MediaOrder", orderNo "123" and amount "9.9"; an amount that contains "-" would move the
        // fields.
        String[] split = functionName.split("-");
        if (split == null && split.length <= 0) {
            Logger.i(TAG, "doGoodsOrder error");
            return;
        }
        Logger.i(TAG, "split.length()" + split.length);
        // Fewer than four fields means no payment screen is opened.
        if (split.length < 4) {
            Logger.i(TAG, "doGoodsOrder length error");
            return;
        }
        String orderType = split[0];
        String orderNo = split[1];
        String channel = split[2];
        String amount = split[3];

        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("modSubject", orderType);
        pMap.put("modAmount", amount);
        pMap.put("modOutTradeNO", orderNo);
        //唤醒支付框
        Intent intent = new Intent(getActivity(), ChooseActivity.class);
        // The HashMap is Serializable, so it can travel as the "data" extra; the payment result
        // comes back to the activity under Constant.MESSAGE_REQUEST_METHOD.
        intent.putExtra("data", pMap);
        getActivity().startActivityForResult(intent, Constant.MESSAGE_REQUEST_METHOD);

    }


    //=============================================================================================
    //== 下面的是处理扫一扫后 结果
    //=============================================================================================


    /**
     * 处理扫一扫请求
     *
     * @param stringExtra
     */
    private void handleScanFunction(String stringExtra) {
        // Uses the same key mapping as handleFunction, but only three keys act here; scanned text
        // that maps to "logout" or "gohome" reaches default and is ignored.
        Logger.i(TAG, "handleScanFunction scanResult is >> " + stringExtra);
        String function = makeFunction(stringExtra);
        switch (function) {
            case ACTION_MEDIAORDER:
                doMediaOrderScan(stringExtra);
                break;
            case ACTION_WECHAT_MEDIA:
                doWechatMediaOrder(stringExtra);
                break;

            // Any scan text containing the load key is loaded as-is as the page URL.
            case ACTION_LOAD:
                doLoadUrl(stringExtra);
                break;
            default:
                break;
        }

    }


    /**
     * 加载url
     *
     * @param stringExtra
     */
    private void doLoadUrl(String stringExtra) {
        MainActivity activity = (MainActivity) getActivity();
        activity.getWebContent().loadUrl(stringExtra);
    }


    private void doMediaOrderScan(String stringExtra) {
        if (!TextUtils.isEmpty(stringExtra)) {
            String[] split = stringExtra.split(":");
            if (split.length >= 2) {
                String s = split[1];
            }
        }
    }


    /**
     * 微信公众号支付
     *
     * @param stringExtra
     */
    private void doWechatMediaOrder(String stringExtra) {

        if (!TextUtils.isEmpty(stringExtra)) {
            Logger.i(TAG, "scanResult " + stringExtra);
            // Takes the "order" value out of the scanned text and logs it.
            String order = PatternUtils.getValueByName(stringExtra, "order");
            Logger.i(TAG, "order is >> " + order);
        }
    }


    //=============================================================================================
    //== 下面的是主干代码
    //=============================================================================================

    /**
     * 打开扫一扫
     */
    private void doOpenQR() {
        // Starts scanning with the custom capture activity for all barcode formats; the result
        // arrives in onActivityResult.
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false)
                .setCaptureActivity(CustomScanActivity.class)
                .initiateScan();
    }

    /**
     * 回到首页：清空历史并加载首页地址
     */
    private void doBackHome() {
        Logger.i(TAG, "doBackHome clearHistory and reload host");
        MainActivity main = (MainActivity) getActivity();
        WebView webContent = main.getWebContent();
        webContent.getOriginalUrl();
        // History is cleared before the home address loads, so going back from home does not
        // return to earlier pages.
        webContent.clearHistory();
        webContent.loadUrl(main.getCurHomeAddress());
    }

    private static final String ACTION_NOTHING = "";

    /**
     * 系列化action
     *
     * @param functionName
     * @return
     */
    private String makeFunction(String functionName) {
        // Checks run in a fixed order and the first match wins, so order decides ties. Example:
        // "logout?x=goback" returns "logout", because the prefix test runs before the goback
        // suffix test. Unmatched input returns the empty key.
        String result = ACTION_NOTHING;
        if (functionName.startsWith(ACTION_LOGOUT)) {
            result = ACTION_LOGOUT;
        } else if (functionName.startsWith(ACTION_SEND_LOGIN_STATUS)) {
            result = ACTION_SEND_LOGIN_STATUS;
        } else if (functionName.startsWith(ACTION_GOODSORDER)) {
            result = ACTION_GOODSORDER;
        } else if (functionName.startsWith(ACTION_BACK_HOME)) {
            result = ACTION_BACK_HOME;
        } else if (functionName.startsWith(ACTION_OPEN_QR)) {
            result = ACTION_OPEN_QR;
        } else if (functionName.startsWith(ACTION_MEDIAORDER)) {
            result = ACTION_MEDIAORDER;
        } else if (functionName.contains(ACTION_LOAD)) {
            result = ACTION_LOAD;
        } else if (functionName.contains(ACTION_CALL_PHONE)) {
            result = ACTION_CALL_PHONE;
        } else if (functionName.endsWith(ACTION_WECHAT_MEDIA)) {
            result = ACTION_WECHAT_MEDIA;
        } else if (functionName.endsWith(ACTION_GO_BACK)) {
            result = ACTION_GO_BACK;
        } else if (functionName.startsWith(ACTION_CHECKUPDATE)) {
            result = ACTION_CHECKUPDATE;
        } else if (functionName.startsWith(ACTION_SHARE)) {
            result = ACTION_SHARE;
        }
        return result;
    }


    /**
     * 退出登录
     */
    private void doLogout() {
        Logger.i(TAG, "doLogout >> ");
        // Only a BaseActivity context is logged out: login messages are removed, LoginActivity is
        // opened, and the current activity is finished.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).removeLoginMessage();//离开时移除消息
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((BaseActivity) context).finish();
        }
    }

    /**
     * 辅助方法
     *
     * @return
     */
    private BaseActivity getActivity() {
        // Throws ClassCastException if the context is not a BaseActivity.
        return (BaseActivity) context;
    }

    public void destory() {
        // Ends the EventBus registration made in the constructor; without it the bus keeps a
        // reference to this instance.
        EventBus.getDefault().unregister(this);
        if (provider != null) {
        }
    }

    /**
     * activityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is null when the request code does not belong to the scanner, and its
        // contents are null when the scan was cancelled; both cases are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            handleScanFunction(result.getContents());
        }
    }

    /**
     * 订阅EventBus
     *
     * @param object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Object object) {
        // Subscribed on the main thread to every posted event type; only EventCenter events are
        // handled.
        if (object instanceof EventCenter) {
            EventCenter event = (EventCenter) object;
            // 写存储权限已授予
            if (event.getResultCode() == Constant.MESSAGE_WRITE_EXTERNAL_STORAGE_GRANTED) {
                Object msg = event.getMsg();
                if (msg instanceof String && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(msg)) {
                    // Records the grant and, if the update dialog is still open, resumes the
                    // download.
                    hasWritePerm = true;
                    //有权限后直接进行下载
                    if (updateDialog != null && updateDialog.isShowing()) {
                        View viewById = updateDialog.findViewById(R.id.btn_update);
                        // performClick runs the update button's listener, which now takes the
                        // download branch because hasWritePerm is true.
                        viewById.performClick();
                    }
                }
            }
            // 写存储权限被拒绝
            if (event.getResultCode() == Constant.MESSAGE_WRITE_EXTERNAL_STORAGE_DENIED) {
                Object msg = event.getMsg();
                if (msg instanceof String && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(msg)) {
                    // A denial only clears the flag; the dialog stays open, so the user can tap
                    // update again or cancel.
                    hasWritePerm = false;
                }
            }
        }
    }


}
