/*
 * Shows the signed-in user's profile screen. onCreate inflates the layout, reads the current user
 * and runs initView. initView loads the user image into the round avatar and into a blurred
 * background, fills in the email, links two rows to the password and name editors, and makes the
 * image container square once it is measured. Tapping the avatar opens an action sheet that starts
 * the camera or the gallery picker, both under REQUEST_IMAGE. onActivityResult shows the first
 * returned path in both image views, clears Glide's caches and hands the file to UserManager.
 */
package com.zensalio.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.manager.ThreadManager;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.ActionSheetDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.manager.UserManager;
import com.zensalio.user.change_user_info.UserChangeNameActivity;
import com.zensalio.user.change_user_info.UserChangePWDActivity;
import com.obvazo.imageselector.ImageActivity;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PersonPhone extends BaseActivity {

    /**
     * The camera and the picker share this request code, so onActivityResult handles both results
     * the same way.
     */
    private static final int REQUEST_IMAGE = 222;

    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;

    @BindView(R.id.rl_custom_image)
    RelativeLayout rl_custom_image;

    @BindView(R.id.background)
    ImageView background;//背景图

    @BindView(R.id.circle_custom_image)
    ImageView circle_custom_image;//图片

    private AQuery aq;

    /**
     * user info
     */
    private UserModel userModel;
    /**
     * This list is passed to the picker and is replaced by the path list from each successful
     * result.
     */
    private ArrayList<String> resultList=new ArrayList<String>();



    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_customer_center);

        aq = new AQuery(this);
        // userModel and its user must not be null, since initView and onActivityResult read
        // userModel.user directly.
        userModel = UserManager.getInstance().getUser();

        initView();
    }



    private void initView() {


        navigationBar.setCenterTitle(UIUtil.getString(R.string.setting_person_title));

        /**
         *  图片设置
         */
        Glide.with(this)
                .load(userModel.user.userimg)
                .asBitmap()
                .placeholder(R.drawable.person_default)
                .error(R.drawable.person_default)
                .into(circle_custom_image);

        // Loads the same image again as a backdrop: blurred, fitted into 300 by 300 pixels and
        // given high priority. It falls back to the default portrait on load or error.
        Glide.with(this).load(userModel.user.userimg)
                .placeholder(R.drawable.person_default)
                .error(R.drawable.person_default)
                .fitCenter()
                .bitmapTransform(new BlurTransformation(this))
                .priority(Priority.HIGH)
                .override(300, 300)
                .into(background);

        /**
         *  更新界面
         */
        aq.id(R.id.txv_email_hint)
                .text(userModel.user.mail);


        /**
         *  管理
         */
        aq.id(R.id.rela_manage)
                .clicked(v -> UserChangePWDActivity.actionStart(PersonPhone.this));

        aq.id(R.id.rela_name)
                .clicked(v -> UserChangeNameActivity.actionStart(PersonPhone.this));

        /**
         * 重置图片的大小
         */

        rl_custom_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once. Without that,
                // setLayoutParams below would start another layout and call it again.
                rl_custom_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取imageView的宽
                int width = rl_custom_image.getMeasuredWidth();
                //宽高设置相等
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,width);
                //设置imageview的宽高
                rl_custom_image.setLayoutParams(lp);
            }
        });

    }

    /**
     * The view binder's listener on this same id calls this method.
     */
    @OnClick(R.id.circle_custom_image)
    public void IOSsheetDiaolog() {
        // The sheet has two blue items. Each item has its own lambda, so the tapped index 'which'
        // is not used.
        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder();

        dialog.addSheetItem(getResources().getString(R.string.setting_person_photo),
                ActionSheetDialog.SheetItemColor.Blue,
                which -> {
                    camera();

                });
        dialog.addSheetItem(getResources().getString(R.string.setting_person_picture),
                ActionSheetDialog.SheetItemColor.Blue,
                which ->{
                    choosePicture();
                });

        dialog.show();

    }

    private void camera() {
        //调用自带框架，打开照相
        Intent intent = ImageActivity.openCamera(this, true);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void choosePicture() {
        //选照相，使用框架
        Intent intent = ImageActivity.choiceImage(this, true, 1,false, resultList);
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, goes straight to super.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            File file=null;
            // Both sources return paths under EXTRA_RESULT, and only the first path is used. A
            // missing or empty list leaves the views unchanged.
            resultList=data.getStringArrayListExtra("EXTRA_RESULT");
            if(resultList!=null&&resultList.size()>0){
                file=new File(resultList.get(0));
                Uri uri = Uri.fromFile(file);
                // The image loads from the local file URI, so the new picture appears right away.
                Glide.with(this)
                        .load(uri)
                        .asBitmap()
                        .placeholder(R.drawable.person_default)
                        .error(R.drawable.person_default)
                        .into(circle_custom_image);

                Glide.with(this).load(uri)
                        .placeholder(R.drawable.person_default)
                        .error(R.drawable.person_default)
                        .fitCenter()
                        .bitmapTransform(new BlurTransformation(PersonPhone.this))
                        .override(300, 300)
                        .priority(Priority.HIGH)
                        .into(background);

                // Glide needs clearMemory on the main thread and clearDiskCache off it, so the
                // disk clear runs on the short thread pool. This keeps older cached copies from
                // being served later.
                Glide.get(this).clearMemory();

                ThreadManager.getShortPool().execute(() -> Glide.get(PersonPhone.this).clearDiskCache());

                // Passes the current user model and the chosen file on to UserManager.
                UserManager.getInstance().updateImage(PersonPhone.this,userModel,file);

            }

        }

        // super is called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
