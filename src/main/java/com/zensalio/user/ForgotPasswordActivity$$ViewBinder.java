/*
 * Connects a ForgotPasswordActivity to its layout: bind looks up the navigation bar and email
 * field by id, stores them in the activity's fields, and puts a click listener on the request
 * button that calls requestUerPassword. The returned InnerUnbinder keeps the activity and the
 * button so unbind can later clear both fields and the listener.
 */
package com.zensalio.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails when the id is absent from source; the quoted text names the
		// field in that error.
		view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
		target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
		view = finder.findRequiredView(source, R.id.useremail_edittext, "field '_mailText'");
		target._mailText = finder.castView(view, R.id.useremail_edittext, "field '_mailText'");
		view = finder.findRequiredView(source, R.id.RequestPasswordButton, "method 'requestUerPassword'");
		unbinder.requestPasswordButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.requestUerPassword();
			}
		});
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends ForgotPasswordActivity> implements Unbinder {
		private T target;

		View requestPasswordButton;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind call throws, because target is set to null only after the fields are
			// cleared.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.navigationBar = null;
			target._mailText = null;

			requestPasswordButton.setOnClickListener(null);
		}
	}
}
