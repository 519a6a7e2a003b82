/*
 * Binds eight views of the activity's layout to its fields and later clears them. bind looks up
 * each view by resource id in source through the Finder, casts it to the field's type and assigns
 * it to target, then returns an InnerUnbinder holding that target. Calling unbind on the result
 * nulls the same eight fields. bind must run after the layout is inflated, because every lookup is
 * required and a missing id makes it fail.
 */
package com.zensalio.drug.ui.tab3;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class FeedBackGouMaiActivity$$ViewBinder<T extends FeedBackGouMaiActivity> implements ViewBinder<T> {
  /**
   * Each pair of calls finds the view, then casts it to the field's type. The quoted field name
   * only labels the error if either step fails.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.wordscounts_hint_textView, "field '_wordsCountHintTextView'");
    target._wordsCountHintTextView = finder.castView(view, R.id.wordscounts_hint_textView, "field '_wordsCountHintTextView'");
    view = finder.findRequiredView(source, R.id.feedContentEditText, "field '_contentText'");
    target._contentText = finder.castView(view, R.id.feedContentEditText, "field '_contentText'");
    view = finder.findRequiredView(source, R.id.email_editText, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.email_editText, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.phone_edit, "field '_phoneText'");
    target._phoneText = finder.castView(view, R.id.phone_edit, "field '_phoneText'");
    view = finder.findRequiredView(source, R.id.thanks_tips, "field 'thanks_tips'");
    target.thanks_tips = finder.castView(view, R.id.thanks_tips, "field 'thanks_tips'");
    view = finder.findRequiredView(source, R.id.ll_yourphone, "field 'll_yourphone'");
    target.ll_yourphone = finder.castView(view, R.id.ll_yourphone, "field 'll_yourphone'");
    view = finder.findRequiredView(source, R.id.emial_txv_bian, "field 'emial_txv_bian'");
    target.emial_txv_bian = finder.castView(view, R.id.emial_txv_bian, "field 'emial_txv_bian'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own InnerUnbinder, for example one that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FeedBackGouMaiActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes any second call throw IllegalStateException
     * instead of touching a released activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This list must mirror the assignments in bind, so that no view reference outlives unbinding.
     */
    protected void unbind(T target) {
      target.navigationBar = null;
      target._wordsCountHintTextView = null;
      target._contentText = null;
      target._emailText = null;
      target._phoneText = null;
      target.thanks_tips = null;
      target.ll_yourphone = null;
      target.emial_txv_bian = null;
    }
  }
}
