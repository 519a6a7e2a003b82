/*
 * Builds a multipart request from a user image plus uid and name parts and sends it through the
 * API. It subscribes on io and observes on the main thread.
 */
package com.pelroza.android.api.action;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.UserModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum UploadImageAction {
  INSTANCE;

  public Observable<UserModel> uploadfile(String uid,
                                          String name, File userImage) {

    // Labels the file's bytes as image/png. RequestBody.create with a File reads the file when the
    // request is written, not at this point.
    RequestBody photoRequestBody =
        RequestBody.create(MediaType.parse("image/png"), userImage);

    // The form field is named image, and the file name sent is the File's own name.
    MultipartBody.Part photo =
        MultipartBody.Part.createFormData("image", userImage.getName(), photoRequestBody);

    return ZensalioService.INSTANCE.getZensalioApi()
        .uploadfile(photo,
            RequestBody.create(null, uid),
            RequestBody.create(null, name))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
