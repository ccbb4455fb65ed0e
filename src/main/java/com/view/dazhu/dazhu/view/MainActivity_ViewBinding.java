/*
 * Connects the main screen's views, among them an smtt SDK WebView, a DoubleBallProgress and a
 * ConvenientBanner, to fields of MainActivity, and sends clicks on three of them to its
 * onViewClicked. Views that only need a field are fetched with a typed lookup. Clickable ones are
 * fetched, cast, and remembered here so unbind can remove their listeners. After unbind, all
 * thirteen of the activity's view fields are null.
 */
package com.view.dazhu.dazhu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tencent.smtt.sdk.WebView;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.widget.DoubleBallProgress;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewTvCount;

  private View viewBtnGo;

  private View viewHidden;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so setContentView must have run and the layout must contain
    // every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts; if the layout has a view of another class here,
    // it throws with the field's name in the message.
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", WebView.class);
    target.dbProcess = Utils.findRequiredViewAsType(source, R.id.db_progress, "field 'dbProcess'", DoubleBallProgress.class);
    target.cbWelcome = Utils.findRequiredViewAsType(source, R.id.cb_welcome, "field 'cbWelcome'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    viewTvCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.rtlWebContent = Utils.findRequiredViewAsType(source, R.id.rtl_webContent, "field 'rtlWebContent'", RelativeLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_Go, "field 'btnGo' and method 'onViewClicked'");
    // btn_Go only has to be some TextView; a Button would also pass, since Button extends
    // TextView.
    target.btnGo = Utils.castView(view, R.id.btn_Go, "field 'btnGo'", TextView.class);
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as TextView, so an EditText in the layout also fits here.
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", TextView.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    // btnTest is stored but gets no click listener here.
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", Button.class);
    // The id is hidden while the field is btn_hidden; the message string names the field, not the
    // id.
    view = Utils.findRequiredView(source, R.id.hidden, "field 'btn_hidden' and method 'onViewClicked'");
    target.btn_hidden = Utils.castView(view, R.id.hidden, "field 'btn_hidden'", TextView.class);
    viewHidden = view;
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
    MainActivity target = this.target;
    // Once target is null, a repeated call throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webContent = null;
    target.dbProcess = null;
    target.cbWelcome = null;
    target.tvCount = null;
    target.pbProgress = null;
    target.rtlWebContent = null;
    target.bannerLayout = null;
    target.tvVersion = null;
    target.btnGo = null;
    target.etText = null;
    target.llTest = null;
    target.btnTest = null;
    target.btn_hidden = null;

    // These three stored views are the only ones with listeners; clearing the listeners releases
    // the activity they capture.
    viewTvCount.setOnClickListener(null);
    viewTvCount = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
    viewHidden.setOnClickListener(null);
    viewHidden = null;
  }
}
