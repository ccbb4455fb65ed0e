/*
 * Binds the two photo-choice buttons of SelectPhotoActivity's layout to its fields, and sends
 * clicks on them and on the background view to one onViewClicked handler. Each clicked view is
 * remembered here so unbind can remove its listener.
 */
package com.view.dazhu.dazhu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.view.dazhu.dazhu.R;

public class SelectPhotoActivity_ViewBinding implements Unbinder {
  private SelectPhotoActivity target;

  private View viewSelectPicture;

  private View viewTakePhoto;

  private View viewBackground;

  @UiThread
  public SelectPhotoActivity_ViewBinding(SelectPhotoActivity target) {
    // Uses the window's decor view, so the content must be set first and must contain all three
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPhotoActivity_ViewBinding(final SelectPhotoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_picture, "field 'selectPicture' and method 'onViewClicked'");
    target.selectPicture = Utils.castView(view, R.id.select_picture, "field 'selectPicture'", Button.class);
    viewSelectPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'onViewClicked'");
    target.takePhoto = Utils.castView(view, R.id.take_photo, "field 'takePhoto'", Button.class);
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background has no activity field; viewBackground is the only reference used to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.background, "method 'onViewClicked'");
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the tapped view, so the handler tells a button press from a
        // background tap by the view it receives.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoActivity target = this.target;
    // Throws on a second call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectPicture = null;
    target.takePhoto = null;

    // The listeners capture the activity; removing them means these views stop referencing it.
    viewSelectPicture.setOnClickListener(null);
    viewSelectPicture = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
  }
}
