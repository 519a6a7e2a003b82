/*
 * Wires the feedback view of a DrugDetailsActivity to its feedBack method and can undo that wiring
 * later. bind finds the required view, attaches a debounced click listener that calls
 * target.feedBack, and returns an InnerUnbinder that keeps the view so that unbind can detach the
 * listener.
 */
package com.zensalio.drug.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class DrugDetailsActivity$$ViewBinder<T extends DrugDetailsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Butter Knife throws if the layout lacks this view; the description string names the bound
    // method in that error.
    view = finder.findRequiredView(source, R.id.drug_exist_feedback, "method 'feedBack'");
    unbinder.drugExistFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedBack(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DrugDetailsActivity> implements Unbinder {
    private T target;

    View drugExistFeedbackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works only once: target is nulled after the listener is cleared, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      drugExistFeedbackView.setOnClickListener(null);
    }
  }
}
