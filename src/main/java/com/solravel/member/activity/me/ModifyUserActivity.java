/*
 * Shows the user's profile and lets them change the avatar, name, gender, birthday, height,
 * weight, blood type and password. Most rows open another screen with a type code in the bundle,
 * and onResume redraws the text fields from userModel each time the screen comes back. The avatar
 * path runs through activity results. The bottom sheet picks camera or gallery, and either result
 * goes to a system crop request. The cropped bitmap is then saved to filePath and shown, and
 * UpdateInfoTask uploads the file at filePath and stores the returned avatar value on userModel.
 */
package com.solravel.member.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.activity.login.ForgetPwdActivity;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.UploadImgModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.CacheUtil;
import com.solravel.member.utils.Constants;
import com.solravel.member.utils.PictureUtils;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;
import com.solravel.member.utils.httphelper.HttpManage;
import com.solravel.member.utils.httphelper.HttpUrl;
import com.solravel.member.widget.dialog.BottomDialog;
import com.solravel.member.widget.rounded.RoundedImageView;

import java.io.File;
import java.util.HashMap;

public class ModifyUserActivity extends BaseActivity {


    @Bind(R.id.iv_header)
    RoundedImageView iv_header;
    @Bind(R.id.ll_header)
    LinearLayout ll_header;
    @Bind(R.id.ll_change_pwd)
    LinearLayout ll_change_pwd;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_gender)
    TextView tv_gender;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_blood)
    TextView tv_blood;


    /**
     * The three request codes only need to differ from each other, because onActivityResult routes
     * each result by comparing against them.
     */
    public static final int REQUEST_CODE_LOCAL = 0x13;// 本地图库
    public static final int REQUEST_CODE_CAMERA = 0x6F;// 拍照
    public static final int REQUESTCODE_CUTTING = 0x70;// 裁切图片
    private Bitmap bitmap;
    /**
     * One path serves as camera output, crop save target and upload source; it is set in initViews
     * and must be set before any of those steps run.
     */
    private String filePath;
    private BottomDialog bottomDialog;
    private GetBaseHelper<UploadImgModel> getAvatarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        initTitle(R.string.str_personal_info);

        // CENTER_CROP fills the rounded frame while keeping the image's aspect ratio, cutting off
        // the overflow.
        iv_header.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if(userModel !=null){
            getImagerLoader().displayImage(userModel.avatar,iv_header,SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));

        }
        filePath = CacheUtil.getSDPath(mContext) + Constants.USER_ICON_NAME;
    }


    @OnClick({R.id.ll_header, R.id.fl_nickName, R.id.fl_gender, R.id.fl_birthday, R.id.fl_height, R.id.fl_weight, R.id.fl_blood, R.id.ll_change_pwd})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Each profile row opens EditUserActivity with a type from 1 (name) to 6 (blood); the
        // password row reuses type 2, but for ForgetPwdActivity, a different screen from the
        // gender edit.
        switch (v.getId()) {

            case R.id.ll_header:
                showBottomDialog();

                break;
            case R.id.fl_nickName:
                bundle.putInt("type",1);
                StartUtils.start(this,EditUserActivity.class,bundle);
                break;
            case R.id.fl_gender:
                bundle.putInt("type",2);
                StartUtils.start(this,EditUserActivity.class,bundle);
                break;
            case R.id.fl_birthday:
                bundle.putInt("type",3);
                StartUtils.start(this,EditUserActivity.class,bundle);
                break;
            case R.id.fl_height:
                bundle.putInt("type",4);
                StartUtils.start(this,EditUserActivity.class,bundle);
                break;
            case R.id.fl_weight:
                bundle.putInt("type",5);
                StartUtils.start(this,EditUserActivity.class,bundle);
                break;
            case R.id.fl_blood:
                bundle.putInt("type",6);
                StartUtils.start(this,EditUserActivity.class,bundle);
                break;
            case R.id.ll_change_pwd:
                bundle.putInt("type",2);
                StartUtils.start(this,ForgetPwdActivity.class,bundle);

                break;
        }

    }

    private void showBottomDialog() {

        // The sheet is built on the first tap and then reused, so later taps only call show().
        if(bottomDialog==null){
            bottomDialog = new BottomDialog(mContext);
            bottomDialog.addSheetItem(getString(R.string.camera),BottomDialog.SheetItemColor.GREEN, new BottomDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    selectPicFromCamera();
                }
            }).addSheetItem(getString(R.string.from_photo),BottomDialog.SheetItemColor.GREEN, new BottomDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    selectPicFromLocal();
                }
            }).setCancelColor(getColorFromId(R.color.red)).builder();

        }

        bottomDialog.show();

    }

    /**
     * 从相册选取
     */
    private void selectPicFromLocal() {
        Intent intent;
        // Below API 19 the generic content picker with an image MIME type is used; from KitKat on,
        // the gallery is opened directly on external images. Either way the chosen item arrives as
        // data.getData() under REQUEST_CODE_LOCAL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 拍照获取
     */
    private void selectPicFromCamera() {

        // EXTRA_OUTPUT makes the camera write the full photo to filePath, so the result handler
        // reads that file rather than the returned intent.
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath))),
                REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Cancelled or failed results are ignored, and any exception while handling a result
            // is printed instead of thrown.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_CAMERA) { // 拍照获取
                    File photoFile = new File(filePath);
                    // If the camera left no file at filePath, nothing further happens.
                    if (photoFile != null && photoFile.exists()) {
                        startPhotoZoom(Uri.fromFile(photoFile));
                    }
                } else if (requestCode == REQUEST_CODE_LOCAL) { // 本地图库中选取
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                } else if (requestCode == REQUESTCODE_CUTTING) { // 处理剪切过的图片
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // With return-data set in startPhotoZoom, the cropped 300x300 bitmap comes
                        // back in the "data" extra; it is written over filePath and shown at once.
                        bitmap = extras.getParcelable("data");
                        PictureUtils.saveBitmap(bitmap, filePath, false);
                        iv_header.setImageBitmap(bitmap);
                    }

                    // The upload reads the image back from filePath, not from bitmap, so the save
                    // above must finish first.
                    new UpdateInfoTask().execute(new File(filePath));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startPhotoZoom(Uri uri) {
        try {
            // Asks a crop activity for a square result: aspectX 1 and aspectY 1 fix a 1:1 frame,
            // and outputX and outputY scale it to 300 by 300 pixels. If no activity accepts the
            // intent, the exception is printed and no crop happens.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUESTCODE_CUTTING);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUserInfo(UserModel userInfoModel) {


        // Each field is written only when non-empty, so a blank value leaves the view's current
        // text. Height and weight get unit suffixes, e.g. height "170" shows as "170cm" and weight
        // "65" as "65kg".
        String realname = userInfoModel.realname;
        String sex = userInfoModel.getSex();
        String birthday = userInfoModel.getBirthday();
        String height = userInfoModel.getHeight();
        String weight = userInfoModel.getWeight();
        String blood = userInfoModel.blood;

        if (!TextUtils.isEmpty(realname)) {
            tv_name.setText(realname);
        }
        if (!TextUtils.isEmpty(sex)) {
            tv_gender.setText(sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            tv_birthday.setText(birthday);
        }
        if (!TextUtils.isEmpty(height)) {
            tv_height.setText(height+"cm");
        }
        if (!TextUtils.isEmpty(weight)) {
            tv_weight.setText(weight+"kg");
        }
        if (!TextUtils.isEmpty(blood)) {
            tv_blood.setText(blood);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values in userModel are redrawn after returning from any screen
        // opened here.
        initUserInfo(userModel);
    }

    /**
     * 更新个人信息
     */

    private class UpdateInfoTask extends AsyncTask<File, Void, BaseModel<UploadImgModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseModel<UploadImgModel> doInBackground(File... sourceFile) {
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("access_token",getToken());
            params.put("id",userModel.id);

            HashMap<String, Bitmap> fileList = new HashMap<>();
            fileList.put("avatar", BitmapFactory.decodeFile(filePath));

            return HttpManage.uploadFile(HttpUrl.UPLOAD_AVATAR_URL, params, fileList, UploadImgModel.class);
        }

        @Override
        protected void onPostExecute(BaseModel<UploadImgModel> baseModel) {
            super.onPostExecute(baseModel);

            // Any non-null response counts as success. The new avatar is stored on userModel only
            // when the response carries a non-empty value, and iv_header already shows the cropped
            // bitmap.
            if (baseModel != null) {
                ToastUtils.show(mContext, R.string.update_img_success);
                UploadImgModel data = baseModel.data;
                if(data!=null){
                    String avatar = data.avatar;
                    if(!TextUtils.isEmpty(avatar)){
                        userModel.setAvatar(avatar);
                    }
                }


            } else {
                ToastUtils.show(mContext, R.string.update_img_failed);
            }
        }
    }
}
