/*
 * Turns the API login call into an Observable<UserModel>. The call runs on the io scheduler and
 * reports on the Android main thread.
 */
package com.pelroza.android.api.action;

import android.support.v7.app.AppCompatActivity;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.PackageUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum LoginAction {

  INSTANCE;

  /**
   * Sends the name, the password and the app's version name, which PackageUtil reads from the
   * given activity. The network request starts only when the Observable is subscribed.
   */
  public Observable<UserModel> drugLogin(AppCompatActivity context, String name,
                                         String pass) {
    return ZensalioService.INSTANCE.getZensalioApi()
        .druglogin(name, pass, PackageUtil.getVersionName(context))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

}
