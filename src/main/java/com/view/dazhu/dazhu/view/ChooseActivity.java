/*
 * Lets the user pick a payment method: tapping one of two rows returns result code
 * Constant.MESSAGE_CHOOSE_METHOD to the caller, with the method name under "@method_name" and the
 * caller's "data" extra passed back as is, then closes the screen.
 */
package com.view.dazhu.dazhu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;

import java.io.Serializable;

/**
 * <b>支付方式选择</b>
 */
public class ChooseActivity extends BaseActivity {


    @BindView(R.id.ll_wechat_pay)
    LinearLayout llWechatPay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;

    @Override
    protected void beforeShow(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("data");

    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_choose_pay_method);
    }

    @Override
    public void findAllViews() {

    }

    @Override
    public void setAllListeners() {

    }

    @Override
    public void doProcess() {

    }

    /**
     * Both cases build the same result and differ only in the name: "wechat" for the WeChat row,
     * "alipay" for the Alipay row; any other id sets no result.
     */
    @OnClick({R.id.ll_wechat_pay, R.id.ll_alipay})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_wechat_pay:
                intent = new Intent();
                intent.putExtra("@method_name", "wechat");
                // The launching intent's "data" extra is copied into the result unchanged; it is
                // null if the caller sent none.
                intent.putExtra("data", getIntent().getSerializableExtra("data"));
                // The caller sees this code, not RESULT_OK, in onActivityResult, so it has to
                // check for MESSAGE_CHOOSE_METHOD.
                setResult(Constant.MESSAGE_CHOOSE_METHOD, intent);
                finish();
                break;
            case R.id.ll_alipay:
                intent = new Intent();
                intent.putExtra("@method_name", "alipay");
                intent.putExtra("data", getIntent().getSerializableExtra("data"));
                setResult(Constant.MESSAGE_CHOOSE_METHOD, intent);
                finish();
                break;
        }
    }
}
