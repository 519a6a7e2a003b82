/*
 * Binds the views and the string array that FavoriteActivity declares with Butter Knife
 * annotations. bind looks up each required view by id in the source, casts it into the matching
 * target field, and loads the title array from resources. It returns an InnerUnbinder that later
 * clears the three view fields.
 */
package com.zensalio.drug.ui.tab3;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.customview.indicator.TabIndicator;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the source, and the quoted field
    // description appears in that error.
    view = finder.findRequiredView(source, R.id.new_msg_viewpager, "field 'new_msg_viewpager'");
    target.new_msg_viewpager = finder.castView(view, R.id.new_msg_viewpager, "field 'new_msg_viewpager'");
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.hot_search_tabs, "field 'hot_search_tabs'");
    target.hot_search_tabs = finder.castView(view, R.id.hot_search_tabs, "field 'hot_search_tabs'");
    // The array is not a view, so unbind leaves favorite_titles set.
    target.favorite_titles = finder.getContext(source).getResources().getStringArray(R.array.favorite_titles);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FavoriteActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is set to null after the first call, a second unbind throws instead of
      // running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.new_msg_viewpager = null;
      target.navigationBar = null;
      target.hot_search_tabs = null;
    }
  }
}
