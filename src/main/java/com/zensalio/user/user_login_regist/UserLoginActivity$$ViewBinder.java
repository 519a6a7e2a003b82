/*
 * Connects the login screen's views to the fields and click handlers of UserLoginActivity, and
 * later undoes that connection. bind looks up each required view in the source and casts it into
 * the matching field on the target. It also installs debouncing click listeners that forward to
 * pass or ButtonClick. The returned InnerUnbinder keeps each view that got a listener, so unbind
 * can remove those listeners and null the fields. unbind may run only once per bind.
 */
package com.zensalio.user.user_login_regist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class UserLoginActivity$$ViewBinder<T extends com.zensalio.user.user_login_regist.UserLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as soon as its listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // The quoted text names the field for findRequiredView, which puts it in the error raised when
    // the layout lacks this view.
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.username_edittext, "field '_acountText'");
    target._acountText = finder.castView(view, R.id.username_edittext, "field '_acountText'");
    view = finder.findRequiredView(source, R.id.userpwd_edittext, "field '_pwdText'");
    target._pwdText = finder.castView(view, R.id.userpwd_edittext, "field '_pwdText'");
    // This one view is both the userpwd_img field and the click source for pass, so it is looked
    // up once and used for both.
    view = finder.findRequiredView(source, R.id.userpwd_img, "field 'userpwd_img' and method 'pass'");
    target.userpwd_img = finder.castView(view, R.id.userpwd_img, "field 'userpwd_img'");
    unbinder.view2131558638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pass(p0);
      }
    });
    // The login, forgot-password and register buttons all call ButtonClick, which tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.loginBtn, "method 'ButtonClick'");
    unbinder.view2131558639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ForgotPasswordButton, "method 'ButtonClick'");
    unbinder.view2131558640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.RegisterButton, "method 'ButtonClick'");
    unbinder.view2131558641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.zensalio.user.user_login_regist.UserLoginActivity> implements Unbinder {
    private T target;

    View view2131558638;

    View view2131558639;

    View view2131558640;

    View view2131558641;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so the bindings can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the bound fields on the activity and detaches the four click listeners, using the
     * views stored during bind.
     */
    protected void unbind(T target) {
      target.navigationBar = null;
      target._acountText = null;
      target._pwdText = null;
      view2131558638.setOnClickListener(null);
      target.userpwd_img = null;
      view2131558639.setOnClickListener(null);
      view2131558640.setOnClickListener(null);
      view2131558641.setOnClickListener(null);
    }
  }
}
