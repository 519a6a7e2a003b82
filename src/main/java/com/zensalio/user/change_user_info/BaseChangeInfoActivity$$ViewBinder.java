/*
 * Wires BaseChangeInfoActivity's view fields and its submit click handler to views found in a
 * layout source, and returns an Unbinder that later undoes that wiring. bind looks up each
 * required view by id and casts it into the matching target field, then puts a debouncing click
 * listener on the submit button that calls changeLoginUserInfo. The button view is kept in the
 * unbinder so its listener can be removed later. unbind may run only once; a second call throws.
 */
package com.zensalio.user.change_user_info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class BaseChangeInfoActivity$$ViewBinder<T extends BaseChangeInfoActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted text names the field
    // in that error so a missing view can be traced to its binding.
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.oldinfo_EditText, "field '_oldText'");
    target._oldText = finder.castView(view, R.id.oldinfo_EditText, "field '_oldText'");
    view = finder.findRequiredView(source, R.id.newinfo_EditText, "field '_newText'");
    target._newText = finder.castView(view, R.id.newinfo_EditText, "field '_newText'");
    view = finder.findRequiredView(source, R.id.confirminfo_EditText, "field '_confirmText'");
    target._confirmText = finder.castView(view, R.id.confirminfo_EditText, "field '_confirmText'");
    view = finder.findRequiredView(source, R.id.oldinfo_hint_textview, "field '_oldTextHint'");
    target._oldTextHint = finder.castView(view, R.id.oldinfo_hint_textview, "field '_oldTextHint'");
    view = finder.findRequiredView(source, R.id.newinfo_hint_textview, "field '_newTextHint'");
    target._newTextHint = finder.castView(view, R.id.newinfo_hint_textview, "field '_newTextHint'");
    view = finder.findRequiredView(source, R.id.confirminfo_hint_textview, "field '_confirmTextHint'");
    target._confirmTextHint = finder.castView(view, R.id.confirminfo_hint_textview, "field '_confirmTextHint'");
    view = finder.findRequiredView(source, R.id.submit_changes_button, "method 'changeLoginUserInfo'");
    unbinder.submitButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks triggers a single
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeLoginUserInfo();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseChangeInfoActivity> implements Unbinder {
    private T target;

    View submitButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings as already cleared, which guards against a double unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.navigationBar = null;
      target._oldText = null;
      target._newText = null;
      target._confirmText = null;
      target._oldTextHint = null;
      target._newTextHint = null;
      target._confirmTextHint = null;

      // Clearing the listener drops the anonymous listener's reference to the target, so the
      // button no longer calls back into a finished activity.
      submitButtonView.setOnClickListener(null);
    }
  }
}
