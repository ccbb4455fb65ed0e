/*
 * Looks up the login screen's buttons, inputs, texts and four icon views, stores the ones the
 * activity keeps as fields, and routes clicks on seven of them to the activity's one onViewClicked
 * method. Each clickable view is also kept in a private field of this object, because unbind needs
 * it to remove the listener even when the activity has no field for that view. Construct this
 * after the layout is set, and call unbind once.
 */
package com.view.dazhu.dazhu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.view.dazhu.dazhu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewBtnCode;

  private View viewBtnLogin;

  private View viewTvAgreement;

  private View viewIvLogo;

  private View viewIbWechat;

  private View viewIbSina;

  private View viewIbQq;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view covers the whole window, so every id looked up below must already be in the
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method if the id is missing, so
    // the constructor stops at the first absent view.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", Button.class);
    viewBtnCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the activity, which is why unbind clears it; the handler receives
        // the tapped view and must branch on it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are stored on the activity but get no listener.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tvPageName = Utils.findRequiredViewAsType(source, R.id.tv_page_name, "field 'tvPageName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only views: there is no activity field, so viewIvLogo and the three below are the only
    // handles unbind has on them.
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_wechat, "method 'onViewClicked'");
    viewIbWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_sina, "method 'onViewClicked'");
    viewIbSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_qq, "method 'onViewClicked'");
    viewIbQq = view;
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
    LoginActivity target = this.target;
    // Because target is cleared first, a second call throws here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCode = null;
    target.btnLogin = null;
    target.etPhone = null;
    target.et_code = null;
    target.tvPageName = null;
    target.tvAgreement = null;

    // Removing the listeners drops the anonymous listeners these views hold, and with them their
    // reference to the activity.
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewIbWechat.setOnClickListener(null);
    viewIbWechat = null;
    viewIbSina.setOnClickListener(null);
    viewIbSina = null;
    viewIbQq.setOnClickListener(null);
    viewIbQq = null;
  }
}
