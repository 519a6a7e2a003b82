/*
 * Binds nine view fields of MainSearchFragment to views in its layout and clears them again. bind
 * looks up each id with findRequiredView, casts the view with castView to the field's declared
 * type, and writes it straight into the fragment's fields. It then returns an InnerUnbinder that
 * holds the fragment. Calling unbind on that object nulls the same nine fields and drops its
 * reference, so it works once.
 */
package com.zensalio.drug.ui.tab1;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.customview.indicator.CircleIndicator;
import com.example.customview.marqueue.MarqueeTextView;
import com.example.customview.overscroll.OverScrollView;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.PicLooperView;

public class MainSearchFragment$$ViewBinder<T extends MainSearchFragment> implements ViewBinder<T> {
  /**
   * The lookups run in field order, and each passes a description naming the field. Every field is
   * assigned here, which the fragment relies on, because several of its setters return early when
   * their view field is null.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.slideshowView, "field 'mLooperView'");
    target.mLooperView = (PicLooperView) finder.castView(view, R.id.slideshowView, "field 'mLooperView'");
    view = finder.findRequiredView(source, R.id.rl_zixun_xinyao_zhuanli, "field 'rl_zixun_xinyao_zhuanli'");
    target.rl_zixun_xinyao_zhuanli = (RelativeLayout) finder.castView(view, R.id.rl_zixun_xinyao_zhuanli, "field 'rl_zixun_xinyao_zhuanli'");
    view = finder.findRequiredView(source, R.id.gv_drugTypes3, "field 'gv_drugTypes3'");
    target.gv_drugTypes3 = (GridView) finder.castView(view, R.id.gv_drugTypes3, "field 'gv_drugTypes3'");
    view = finder.findRequiredView(source, R.id.gv_drugTypes2, "field 'gv_drugTypes2'");
    target.gv_drugTypes2 = (GridView) finder.castView(view, R.id.gv_drugTypes2, "field 'gv_drugTypes2'");
    view = finder.findRequiredView(source, R.id.gv_drugTypes1, "field 'gv_drugTypes1'");
    target.gv_drugTypes1 = (GridView) finder.castView(view, R.id.gv_drugTypes1, "field 'gv_drugTypes1'");
    view = finder.findRequiredView(source, R.id.mainsearch_maqueue_text, "field 'textView'");
    target.textView = (MarqueeTextView) finder.castView(view, R.id.mainsearch_maqueue_text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.indication_vp, "field 'indication_vp'");
    target.indication_vp = (ViewPager) finder.castView(view, R.id.indication_vp, "field 'indication_vp'");
    view = finder.findRequiredView(source, R.id.pagerindicator, "field 'pageIndexor'");
    target.pageIndexor = (CircleIndicator) finder.castView(view, R.id.pagerindicator, "field 'pageIndexor'");
    view = finder.findRequiredView(source, R.id.overscrollview, "field 'overscrollview'");
    target.overscrollview = (OverScrollView) finder.castView(view, R.id.overscrollview, "field 'overscrollview'");
    return unbinder;
  }

  /**
   * bind always gets its unbinder through this overridable method before any view is looked up.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainSearchFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means this unbinder has already run, so a second call throws instead of
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null exactly the fields bind assigned. Afterwards the fragment's null checks on
     * these fields make its setters return early.
     */
    protected void unbind(T target) {
      target.mLooperView = null;
      target.rl_zixun_xinyao_zhuanli = null;
      target.gv_drugTypes3 = null;
      target.gv_drugTypes2 = null;
      target.gv_drugTypes1 = null;
      target.textView = null;
      target.indication_vp = null;
      target.pageIndexor = null;
      target.overscrollview = null;
    }
  }
}
