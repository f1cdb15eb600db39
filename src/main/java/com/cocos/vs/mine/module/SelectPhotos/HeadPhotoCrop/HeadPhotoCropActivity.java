/*
 * Lets the user crop a picture to a square and upload it as the head photo. The picture path
 * arrives as the "crop_url" intent extra. loadCropImage reads the picture's size, waits until the
 * crop view has been measured, then decodes a downsampled copy and turns it upright using its EXIF
 * orientation. The save button takes the cropped bitmap, scales it to 60dp square and writes it as
 * a JPEG to photoPath. It then posts that file as a multipart upload and passes the returned file
 * name to the presenter's saveHeadPhoto. A loading dialog covers the whole save.
 */
package com.cocos.vs.mine.module.SelectPhotos.HeadPhotoCrop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.core.utils.FileUtils;
import com.cocos.vs.mine.R;
import com.cocos.vs.mine.api.MineApiClient;
import com.cocos.vs.mine.bean.UploadImageBean;
import com.cocos.vs.mine.widget.CropImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 头像截图界面
 *
 */
public class HeadPhotoCropActivity extends _BaseMVPActivity implements HeadPhotoCropView {
    /**
     * Each showLoading call replaces this with a new dialog, so hideLoading only dismisses the
     * most recent one.
     */
    private AlertDialog loadingDialog;
    RelativeLayout backLayout;
    RelativeLayout saveLayout;
    CropImageView cropImageView;
    /**
     * Every upload overwrites the same headPhoto.jpg file.
     */
    public String photoPath;

    @Override
    protected BasePresenter getPresenter() {
        // The upload callback casts the inherited presenter to HeadPhotoCropPresenter, so
        // createPresenter must keep returning that type.
        return createPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_mine_head_photo_crop_layout;
    }

    protected HeadPhotoCropPresenter createPresenter() {
        return new HeadPhotoCropPresenter(this, this);
    }

    @Override
    public int getActivityTag() {
        return 1;
    }

    @Override
    public void bindView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        saveLayout = (RelativeLayout) findViewById(R.id.save);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
    }

    @Override
    public void init() {
        // setListeners uses backLayout, saveLayout and cropImageView, so those views must already
        // be bound.
        setListeners();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadHeadPhoto();
            }
        });

        // If nothing decodes from this path, the null check in loadCropImage leaves the crop view
        // empty.
        final String path = getIntent().getStringExtra("crop_url");
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        /* 设置要裁剪的图片 */
        loadCropImage(path);

        cropImageView.setCropEnabled(true);

        // 设置裁剪框等比例
        cropImageView.setCustomRatio(1, 1);

        // photoPath is only set here, so saving relies on init having run.
        photoPath = FileUtils.getVideoImageCapturePath() + "/headPhoto.jpg";

    }

    /**
     * 载入裁剪图片
     *
     * @param path
     */
    private void loadCropImage(final String path) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;

        // The view's width and height are zero until layout, so sampling waits for the first
        // pre-draw pass.
        cropImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 移除监听，避免重复回调
                cropImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                int width = cropImageView.getWidth();
                int height = cropImageView.getHeight();

                // Only the image's longer side is compared, against the matching view side. A
                // 4000x3000 picture in a 1080-wide view gives 4000/1080 + 0.5 = 4.2, which
                // truncates to 4. A 3000x4000 picture in a 1500-high view gives 3.17, which
                // truncates to 3, and the decoder rounds that down to a power of two.
                options.inSampleSize = 1;
                if (imageWidth > imageHeight) {
                    if (imageWidth > width) {
                        // 采样率为图片尺寸与视图尺寸之比，四舍五入取整
                        options.inSampleSize = (int) ((float) imageWidth / width + 0.5);
                    }
                } else {
                    if (imageHeight > height) {
                        options.inSampleSize = (int) ((float) imageHeight / height + 0.5);
                    }
                }

                // With the flag still true, the second decode would again return no bitmap.
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                if (bitmap != null) {
                    // BitmapFactory ignores EXIF orientation, so the rotation is applied by hand
                    // after decoding.
                    int degreesResult = readPhotoDegree(path);

                    bitmap = rotateBitmap(bitmap, degreesResult);

                    cropImageView.setImageBitmap(bitmap);
                }
                // Returning false cancels only this draw; the next frame shows the new bitmap.
                return false;
            }
        });
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // The custom layout is set after show(), replacing the default AlertDialog content.
        loadingDialog = new AlertDialog.Builder(this).create();
        // An empty ColorDrawable is transparent, so only the loading layout is visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back and search are consumed so the dialog cannot be closed mid-upload; other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        loadingDialog.show();
        loadingDialog.setContentView(R.layout.vs_mine_loading_alert);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        // Does nothing if showLoading never ran or the dialog is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadPhoto() {
        // The dialog stays until onPhotoSaved, onPhotoSaveFailed or the network onFailure hides
        // it.
        showLoading();

        Bitmap bitmap = cropImageView.getCroppedBitmap();
        // With no crop result the dialog is hidden and nothing is uploaded.
        if (bitmap == null) {
            onPhotoSaveFailed();
            return;
        }

        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        compressBitmap(bitmap, bao);

        /* 保存裁剪后的图片 */
        File f = new File(photoPath);
        // The request body reads from this file, so a failed write stops before any request is
        // made.
        if (!saveStreamToFile(bao, f)) {
            onPhotoSaveFailed();
            return;
        }

        // Because the file itself is the body, whatever it holds when the request is sent is what
        // gets uploaded.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);

        // The part is sent under the field "userphoto", with headPhoto.jpg as its file name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("userphoto", f.getName(), requestFile);

        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), "userphoto");

        Call<UploadImageBean> call = MineApiClient.uploadImage(description, body);
        call.enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                // On a response, loading is hidden only by the success or failure callback. An
                // error status has no body, and a refused upload no data.
                UploadImageBean uploadImageBean = response.body();
                if (uploadImageBean == null || uploadImageBean.getData() == null) {
                    onPhotoSaveFailed();
                    return;
                }
                ((HeadPhotoCropPresenter) presenter).saveHeadPhoto(uploadImageBean.getData().getFileName());
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                // Only the dialog is hidden and the activity stays open, so the user can press
                // save again.
                hideLoading();
            }
        });
    }

    /**
     * 保存流到文件
     *
     * @param bao
     * @param file
     */
    private boolean saveStreamToFile(ByteArrayOutputStream bao, File file) {
        // try-with-resources closes the file stream on both paths, and any exception turns into
        // false.
        try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file))) {
            bao.writeTo(bos);
            bao.flush();
            bao.close();
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 压缩图片
     *
     * @param bitmap
     * @param bao
     */
    private void compressBitmap(Bitmap bitmap, ByteArrayOutputStream bao) {
        // The crop is scaled to a fixed 60dp square whatever its size. The 1:1 crop ratio set in
        // setListeners keeps this scaling from distorting the image.
        bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtils.dp2px(this, 60.0F), DisplayUtils.dp2px(this, 60.0F), true);
        // After the reset the stream holds only this JPEG.
        bao.reset();// 重置byteArrayOutputStream即清空之前的bao
        // Size is already bounded by the 60dp scaling, so the highest quality is used.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
    }

    @Override
    public void onPhotoSaved() {
        hideLoading();
        // The activity tagged 16 in ActivityStack is closed along with this one.
        ActivityStack.finishActivityByTag(16);
        finish();
    }

    @Override
    public void onPhotoSaveFailed() {
        hideLoading();
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPhotoDegree(String path) {
        // A flip, any other orientation, or a read error all leave 0, so no rotation is applied.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bm, int degree) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // createBitmap recomputes the bounds after rotating, so a 400x300 bitmap rotated by 90
        // comes back as 300x400.
        matrix.postRotate(degree);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
