/*
 * Binds the registration screen's views into the activity's fields and routes clicks on the eye
 * icon and the submit button to the activity's methods. bind looks up each view by id with
 * findRequiredView, casts it into its field, and gives the two clickable views a debouncing click
 * listener. It also hands those two views to the returned InnerUnbinder. That unbinder later nulls
 * the fields and detaches both listeners, and it can run only once.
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

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.register_name_EditText, "field '_nameText'");
    target._nameText = finder.castView(view, R.id.register_name_EditText, "field '_nameText'");
    view = finder.findRequiredView(source, R.id.rigester_email_EditText, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.rigester_email_EditText, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.register_password_EditText, "field '_passwordText'");
    target._passwordText = finder.castView(view, R.id.register_password_EditText, "field '_passwordText'");
    // This view is both a field and a click target, so it is found once and used for both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.user_register_img, "field 'user_register_img' and method 'setUser_register_img'");
    target.user_register_img = finder.castView(view, R.id.user_register_img, "field 'user_register_img'");
    // The unbinder keeps its own reference so it can detach the listener even after the activity
    // field is nulled.
    unbinder.userRegisterImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUser_register_img();
      }
    });
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    // The submit button has no field in the activity, so the unbinder's reference is the only way
    // to reach it when unbinding.
    view = finder.findRequiredView(source, R.id.submit_register_button, "method 'register'");
    unbinder.submitRegisterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserRegisterActivity> implements Unbinder {
    View userRegisterImgView;
    View submitRegisterButtonView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes any later unbind() call hit the IllegalStateException above instead
      // of touching a released activity.
      target = null;
    }

    /**
     * Fields are nulled and listeners removed, so the activity holds no views and the views hold
     * no callbacks into the activity.
     */
    protected void unbind(T target) {
      target._nameText = null;
      target._emailText = null;
      target._passwordText = null;
      userRegisterImgView.setOnClickListener(null);
      target.user_register_img = null;
      target.navigationBar = null;
      submitRegisterButtonView.setOnClickListener(null);
    }
  }
}
