/*
 * Fills the fields of a MultiAutoActivity from its layout and wires its two click handlers. Each
 * required view is found by id and cast into its field. The close button and the search text get
 * debounced listeners that call setClose and setText_search, and the SEARCH_CATEGORY string array
 * is loaded into titles. bind returns an InnerUnbinder that keeps the two clickable views so their
 * listeners can be detached later. Unbinding clears the same view fields and works only once.
 */
package com.zensalio.drug.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class MultiAutoActivity$$ViewBinder<T extends MultiAutoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a missing id fails here, and the quoted text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.et_auto, "field 'et'");
    target.et = finder.castView(view, R.id.et_auto, "field 'et'");
    view = finder.findRequiredView(source, R.id.list_history, "field 'mHistoryListView'");
    target.mHistoryListView = finder.castView(view, R.id.list_history, "field 'mHistoryListView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.hot_search_tabs, "field 'hot_search_tabs'");
    target.hot_search_tabs = finder.castView(view, R.id.hot_search_tabs, "field 'hot_search_tabs'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'setClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The view is kept in the unbinder as well as the field, so unbind can remove its listener.
    unbinder.closeView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls setClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setClose();
      }
    });
    view = finder.findRequiredView(source, R.id.search_list, "field 'search_list'");
    target.search_list = finder.castView(view, R.id.search_list, "field 'search_list'");
    view = finder.findRequiredView(source, R.id.rl_float_search, "field 'rl_float_search'");
    target.rl_float_search = finder.castView(view, R.id.rl_float_search, "field 'rl_float_search'");
    view = finder.findRequiredView(source, R.id.text_search, "field 'text_search' and method 'setText_search'");
    target.text_search = finder.castView(view, R.id.text_search, "field 'text_search'");
    unbinder.textSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setText_search();
      }
    });
    view = finder.findRequiredView(source, R.id.list_history_title, "field 'list_history_title'");
    target.list_history_title = finder.castView(view, R.id.list_history_title, "field 'list_history_title'");
    // titles comes from resources rather than the view tree, so unbind leaves it set.
    target.titles = finder.getContext(source).getResources().getStringArray(R.array.SEARCH_CATEGORY);
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MultiAutoActivity> implements Unbinder {
    /**
     * Set to null after the first unbind and used as the already-unbound marker.
     */
    private T target;

    View closeView;

    View textSearchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached from the kept views before the fields are cleared; closeView and
     * textSearchView themselves stay referenced.
     */
    protected void unbind(T target) {
      target.et = null;
      target.mHistoryListView = null;
      target.viewpager = null;
      target.hot_search_tabs = null;
      closeView.setOnClickListener(null);
      target.close = null;
      target.search_list = null;
      target.rl_float_search = null;
      textSearchView.setOnClickListener(null);
      target.text_search = null;
      target.list_history_title = null;
    }
  }
}
