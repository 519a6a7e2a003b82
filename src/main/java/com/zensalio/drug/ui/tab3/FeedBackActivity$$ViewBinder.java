/*
 * Binds four views of a FeedBackActivity to its fields by resource ID and returns an Unbinder that
 * later clears them. bind looks up each view in the source through the Finder, casts it to the
 * field's type and assigns it, with the description string naming the field in any error.
 * createUnbinder is the hook through which a subclass can supply its own InnerUnbinder, whose
 * unbind nulls the same four fields.
 */
package com.zensalio.drug.ui.tab3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is a required one, so a layout lacking any of these IDs makes binding fail
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.wordscounts_hint_textView, "field '_wordsCountHintTextView'");
    target._wordsCountHintTextView = finder.castView(view, R.id.wordscounts_hint_textView, "field '_wordsCountHintTextView'");
    view = finder.findRequiredView(source, R.id.feedContentEditText, "field '_contentText'");
    target._contentText = finder.castView(view, R.id.feedContentEditText, "field '_contentText'");
    view = finder.findRequiredView(source, R.id.email_editText, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.email_editText, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FeedBackActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields bind assigned; a subclass can override it to clear more.
     */
    protected void unbind(T target) {
      target._wordsCountHintTextView = null;
      target._contentText = null;
      target._emailText = null;
      target.navigationBar = null;
    }
  }
}
