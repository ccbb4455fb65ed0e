/*
 * Fills ActionHandleActivity's three view fields by looking up their ids in a source view, and
 * unbind clears them again; each binding object can be unbound once.
 */
package com.view.dazhu.dazhu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.widget.DoubleBallProgress;
import com.view.dazhu.dazhu.widget.X5WebView;

public class ActionHandleActivity_ViewBinding implements Unbinder {
  private ActionHandleActivity target;

  @UiThread
  public ActionHandleActivity_ViewBinding(ActionHandleActivity target) {
    // Without an explicit source the activity's decor view is searched, so the layout must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionHandleActivity_ViewBinding(ActionHandleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the string
    // names the field in that error.
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", X5WebView.class);
    target.dbProgress = Utils.findRequiredViewAsType(source, R.id.db_process, "field 'dbProgress'", DoubleBallProgress.class);
    target.llNoContent = Utils.findRequiredViewAsType(source, R.id.ll_nocontent, "field 'llNoContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionHandleActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webContent = null;
    target.dbProgress = null;
    target.llNoContent = null;
  }
}
