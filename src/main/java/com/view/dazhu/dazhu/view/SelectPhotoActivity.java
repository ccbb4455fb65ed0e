/*
 * Gets a picture from the gallery or the camera, has the system crop it to a 1:1 image of 150 by
 * 150 pixels in a fixed cache file, and posts that file's URI on the default EventBus before
 * closing. Each button first checks runtime permissions, and once they are granted it prepares
 * tempFile, imageUri and dstUri and starts the picker or the camera. onActivityResult tells the
 * three steps apart by request code: a picked or captured image goes to startImageZoom, and a
 * finished crop is published. These fields are shared state, so the open methods must run before
 * their results arrive.
 */
package com.view.dazhu.dazhu.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.view.dazhu.dazhu.BaseActivity;
import com.view.dazhu.dazhu.Constant;
import com.view.dazhu.dazhu.R;
import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.utils.EventCenter;
import com.view.dazhu.dazhu.utils.FileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <b>选择图片界面</b>
 * <p>
 * 通过拍照或图库选择图片，同时在类内部完成裁剪操作
 * </p>
 */
public class SelectPhotoActivity extends BaseActivity {

    @BindView(R.id.select_picture)
    Button selectPicture;
    @BindView(R.id.take_photo)
    Button takePhoto;
    /**
     * Distinct request codes, so onActivityResult can tell gallery, crop and camera results apart.
     */
    private final static int REQUEST_CHOOSE_PICTURE = 0xff25;
    private final static int CROP_REQUEST_CODE = 0xff26;
    private final static int REQUEST_TAKE_PICTURE = 0xff27;
    /**
     * tempFile and imageUri hold the capture target and dstUri the crop output; all three are set
     * by openCamera or choosePhoto and read when results come back.
     */
    private File tempFile;
    private Uri imageUri;
    private Uri dstUri;
    private String extra;
    private String filePath = "";
    @Override
    protected void beforeShow(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String extra = intent.getStringExtra("extra");
        Logger.i(TAG,"extra is "+extra);
        this.extra = extra;
    }

    @Override
    public void bindView() {
        setContentView(R.layout.activity_choose_photos);
    }

    @Override
    public void findAllViews() {

    }

    @Override
    public void setAllListeners() {

    }

    @Override
    public void doProcess() {

    }
    @OnClick({R.id.background, R.id.select_picture, R.id.take_photo})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            //点击空白位置取消选择
            case R.id.background:
                finish();
                break;
            /**
             * 打开图库
             */
            case R.id.select_picture:
                choosePhoto();
                break;
            case R.id.take_photo:
                openCamera();
                break;
            default:
                break;
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both permissions only checkPermissions runs and nothing opens, so the user has
        // to tap again after granting.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            int currentapiVersion = Build.VERSION.SDK_INT;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Both files sit in the external cache dir under fixed names, so each run overwrites
            // the previous picture and crop.
            if (FileUtil.isCanUseSDCard()) {
                File imagePath = new File(getExternalCacheDir(), "");
                tempFile = new File(imagePath, "before.png");
                File dstFile = new File(imagePath, "dist.png");
                dstUri =Uri.fromFile(dstFile);
                // Below Android 7.0 a file URI can be handed to the camera; from 7.0 on, file URIs
                // passed to other apps are rejected, so a FileProvider content URI is used and
                // read access is granted.
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    // The authority must match a FileProvider declared for this package, otherwise
                    // getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
                    //7.0 起裁剪也要用 content uri
                    imageUri = uri;
                    //添加权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    Logger.i(TAG, "open 7.0 uri is " + uri.toString());
                }
            }
            // If storage is unusable the camera starts with no output target and tempFile is not
            // assigned here, so the result step that needs tempFile may skip the crop.
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        }
    }

    private void choosePhoto() {
        //判断是否拥有权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Intent intent = new Intent();
            //开启Pictures画面Type设定为image
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            if (FileUtil.isCanUseSDCard()) {
                File imagePath = new File(getExternalCacheDir(), "");
                tempFile = new File(imagePath, "before.png");
                File dstFile = new File(imagePath, "dist.png");
                dstUri =Uri.fromFile(dstFile);
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    // imageUri stays a file URI on every version here; the gallery result is taken
                    // from the returned intent's data, not from imageUri.
                    imageUri =  Uri.fromFile(tempFile);
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
                    //添加权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    Logger.i(TAG, "choose 7.0 uri is "+uri.toString());
                }
            }
            startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are independent; only the one whose request code matches runs, and a
        // cancelled step, with a result code other than OK, does nothing.
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            // The picked image's URI is read from the result intent and goes straight to cropping.
            Uri uri = data.getData();
            startImageZoom(uri);
        }
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == Activity.RESULT_OK && tempFile != null) {
            Logger.i(TAG,"imageUri is "+imageUri);
            Logger.i(TAG,"tempFile is "+tempFile.getAbsolutePath());
            // The camera wrote to imageUri, which on 7.0 and later is the content URI that the
            // crop tool can also read.
            startImageZoom(imageUri);
        }
        // The crop writes to dstUri. Its string form is posted as a one-element array with event
        // code Constant.MESSAGE_CHOOSE_PHOTO, and subscribers must match that code.
        if (requestCode == CROP_REQUEST_CODE && resultCode == Activity.RESULT_OK && dstUri != null) {
            //通过EventBus发出裁剪后的图片地址
            Logger.w(TAG, "crop: imageUri " + dstUri.toString());
            // The file behind dstUri is resolved only to log its length.
            File file = FileUtil.getFileByUri(this, dstUri);
            Logger.i(TAG,"file len is: crop"+file.length());
            EventBus.getDefault().post(new EventCenter<>(new String[]{dstUri.toString()}, Constant.MESSAGE_CHOOSE_PHOTO));
            // Closing here returns to the screen that opened the chooser.
            finish();
        }
    }

    /**
     * 打开选择的照片，并跳转到裁剪界面
     * @param uri
     */
    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置待裁剪图片的URI
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop app open content URIs from this app's FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        //裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data false the crop result is written to the "output" URI instead of being
        // returned in the intent, so dstUri must already be set.
        intent.putExtra("return-data", false);
        intent.putExtra("output", dstUri);
        Logger.i(TAG,"dstUri is "+dstUri);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

}
