/*
 * Connects a SettingCenterFragment to its inflated layout: bind looks up four views by id, stores
 * them in the fragment's fields, and sends clicks on signout_button and custom_center to the
 * fragment's viewClick. It returns an InnerUnbinder that keeps the two clickable views, so a later
 * unbind can remove their listeners and clear the fields; each unbinder can be used once.
 */
package com.zensalio.drug.ui.tab3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class SettingCenterFragment$$ViewBinder<T extends SettingCenterFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // and castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.list_item_right_hint, "field 'list_item_right_hint'");
    target.list_item_right_hint = finder.castView(view, R.id.list_item_right_hint, "field 'list_item_right_hint'");
    view = finder.findRequiredView(source, R.id.custom_center_photo, "field 'myCount_image'");
    target.myCount_image = finder.castView(view, R.id.custom_center_photo, "field 'myCount_image'");
    view = finder.findRequiredView(source, R.id.list_item_title, "field 'list_item_title'");
    target.list_item_title = finder.castView(view, R.id.list_item_title, "field 'list_item_title'");
    view = finder.findRequiredView(source, R.id.signout_button, "field 'logoutBtn' and method 'viewClick'");
    target.logoutBtn = finder.castView(view, R.id.signout_button, "field 'logoutBtn'");
    // unbind removes this button's listener through the unbinder's own reference, not through the
    // fragment's logoutBtn field.
    unbinder.signoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // custom_center has no field in the fragment, so this unbinder reference is the only one kept
    // for removing its listener.
    view = finder.findRequiredView(source, R.id.custom_center, "method 'viewClick'");
    unbinder.customCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingCenterFragment> implements Unbinder {
    private T target;

    View signoutButtonView;

    View customCenterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same unbinder throws, because target is set to null after the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.list_item_right_hint = null;
      target.myCount_image = null;
      target.list_item_title = null;
      signoutButtonView.setOnClickListener(null);
      target.logoutBtn = null;
      customCenterView.setOnClickListener(null);
    }
  }
}
