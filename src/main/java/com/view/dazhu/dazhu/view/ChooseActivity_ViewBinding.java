/*
 * Puts the two LinearLayout rows of ChooseActivity's layout into its fields and sends taps on
 * either row to its onViewClicked handler. Each row is also kept here so that unbind can remove
 * its listener, and unbind may run only once.
 */
package com.view.dazhu.dazhu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.view.dazhu.dazhu.R;

public class ChooseActivity_ViewBinding implements Unbinder {
  private ChooseActivity target;

  private View viewLlWechatPay;

  private View viewLlAlipay;

  @UiThread
  public ChooseActivity_ViewBinding(ChooseActivity target) {
    // Binds against the whole window's decor view, so the activity's content view must be set
    // before this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseActivity_ViewBinding(final ChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "field 'llWechatPay' and method 'onViewClicked'");
    target.llWechatPay = Utils.castView(view, R.id.ll_wechat_pay, "field 'llWechatPay'", LinearLayout.class);
    viewLlWechatPay = view;
    // Both rows call the same handler with the tapped view, so the handler must tell them apart by
    // that view; the debouncing base ignores clicks until a reset posted after the previous click
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'onViewClicked'");
    target.llAlipay = Utils.castView(view, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    viewLlAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWechatPay = null;
    target.llAlipay = null;

    viewLlWechatPay.setOnClickListener(null);
    viewLlWechatPay = null;
    viewLlAlipay.setOnClickListener(null);
    viewLlAlipay = null;
  }
}
