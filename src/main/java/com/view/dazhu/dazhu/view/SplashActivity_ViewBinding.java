/*
 * Binds SplashActivity's banner and count text to its fields, and forwards clicks on the count
 * text to onViewClicked; the text view is also kept here so unbind can take its listener off.
 */
package com.view.dazhu.dazhu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.view.dazhu.dazhu.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewTvCount;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Binds against the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The banner needs only a field, so it gets a typed lookup and no listener.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is cleared first, so unbind is single-use and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbWelcome = null;
    target.tvCount = null;

    // Drops the listener, which captured the activity.
    viewTvCount.setOnClickListener(null);
    viewTvCount = null;
  }
}
