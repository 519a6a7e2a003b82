/*
 * Generated view binding for the picture viewer fragment. bind looks up the progress bar, view
 * pager and page indicator by id and stores them in the fragment, then wires the close view to the
 * fragment's setClose through a debouncing click listener. The returned unbinder keeps the close
 * view so it can later clear both the fields and that listener.
 */
package com.zensalio.drug.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.customview.indicator.CircleIndicator;
import com.example.customview.viewpager.MutipleTouchViewPager;
import com.zensalio.drug.en_pro.R;

public class PutuPicLoopFragment$$ViewBinder<T extends PutuPicLoopFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
    target.loading_progress = finder.castView(view, R.id.loading_progress, "field 'loading_progress'");
    view = finder.findRequiredView(source, R.id.drugmake_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.drugmake_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.drugmake_indicator, "field 'pageIndexor'");
    target.pageIndexor = finder.castView(view, R.id.drugmake_indicator, "field 'pageIndexor'");
    view = finder.findRequiredView(source, R.id.close, "method 'setClose'");
    // The close view is kept in the unbinder because the fragment has no field for it, and unbind
    // needs it to detach the listener.
    unbinder.closeView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the last one handled, so
    // one tap does not close the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClose(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PutuPicLoopFragment> implements Unbinder {
    private T target;
    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Hook for subclasses: they override this, call super, and then clear their own fields.
     */
    protected void unbind(T target) {
      target.loading_progress = null;
      target.viewPager = null;
      target.pageIndexor = null;

      closeView.setOnClickListener(null);
    }
  }
}
