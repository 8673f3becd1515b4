/*
 * Form field holding one picked image. A click offers gallery or camera; the choice is stored in
 * isFromAlbum before an activity is started with the element's request code, and onActivityResult
 * reads that flag to take the URI either from the returned intent or from cameraPath. convert then
 * draws the stored image into a circular view.
 */
package com.brarato.ui.form;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.utils.ToastUtils;
import com.brarato.ext.PermissionManagerKt;
import com.brarato.service.image.Image;
import com.brarato.service.image.UriImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;

import kotlin.Unit;

public class SingImagePickerElement extends Element<Image> {

    /**
     * Captured photos go under the external storage root, in one fixed sub-directory shared by
     * every instance.
     */
    private static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/AppName/camera/";

    private boolean isFromAlbum;
    private String cameraPath;

    private SingImagePickerElement(String title) {
        super(title, 12);
        setLayoutId(R.layout.single_image_picker_element);

        onClick((e) -> chooseImageType());
    }

    public static SingImagePickerElement createElement(String title) {
        return new SingImagePickerElement(title);
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        helper.setText(R.id.title, getTitle());
        CircleImageView imageView = helper.getView(R.id.imageView);
        if (getValue() != null) {
            // Loading waits for the pre-draw pass, when the view has been measured and laid out;
            // the listener removes itself so it fires once, and returning false cancels that one
            // frame.
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    getValue().loadTo(imageView, 0.5f);
                    return false;
                }
            });
        } else {
            // Clears the picture so a view reused for this row shows nothing left over.
            imageView.setImageBitmap(null);
        }
    }

    private void chooseImageType() {
        new MaterialDialog.Builder(getContext())
                .title("选择照片")
                .items(Arrays.asList("从相册中选择", "拍照"))
                .itemsCallback((dialog, itemView, position, text) -> {
                    if (position == 0) {
                        isFromAlbum = true;
                        toGallery(getContext());
                    }

                    if (position == 1) {
                        isFromAlbum = false;
                        checkPermission(getContext());
                    }
                }).show();
    }

    private void checkPermission(final Context context) {
        // Only the second callback starts capture; the first does nothing.
        PermissionManagerKt.requireCamera(context, () -> Unit.INSTANCE, () -> {
            toCapture(context);
            return Unit.INSTANCE;
        });
    }

    private void toCapture(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Each shot gets a fresh name from the current millisecond time, e.g. 123456 gives
            // ".../camera/123456.png".
            cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
            Intent captureIntent = new Intent();
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //保存图片的路径
            String dir = SAVED_IMAGE_DIR_PATH;
            File file = new File(dir);
            // The directory is created before launch so the camera app has somewhere to write the
            // file.
            if (!file.exists()) {
                file.mkdirs();
            }
            File saveFile = new File(cameraPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, "com.brarato.fileProvider", saveFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                //指定要保存图片的路径
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
            }
            ((Activity) context).startActivityForResult(captureIntent, getRequestCode());
        } else {
            ToastUtils.showLong(context, "请确认已经插入SD卡");
        }
    }

    private void toGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) context).startActivityForResult(intent, getRequestCode());
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            if (isFromAlbum) {
                // Gallery results carry the chosen URI in the intent; camera results rely on the
                // path set in toCapture, where the photo was written.
                uri = data.getData();
            } else {
                uri = Uri.fromFile(new File(cameraPath));
            }
            setValue(new UriImage(uri));
        }
    }
}
