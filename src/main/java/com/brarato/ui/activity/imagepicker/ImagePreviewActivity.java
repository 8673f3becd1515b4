/*
 * Shows a reorderable four-column grid of images that the user can add to from the gallery or the
 * camera, and on confirm hands the list back over EventBus. Intent extras seed the images, the
 * action code, the cap and the title. The adapter's add callback checks the cap and then offers a
 * chooser dialog. Each choice passes a runtime permission check before the gallery picker or the
 * camera opens. Results come back in onActivityResult and are inserted at the front of the
 * adapter, while the camera target Uri is kept in a field and in saved state.
 */
package com.brarato.ui.activity.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.service.entity.ActivityIntEvent;
import com.brarato.ui.activity.imagepicker.helper.FullyGridLayoutManager;
import com.brarato.ui.activity.imagepicker.helper.OnStartDragListener;
import com.brarato.ui.activity.imagepicker.helper.SimpleItemTouchHelper;
import com.brarato.ui.base.BaseActivity;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Image;
import com.brarato.utils.image.UriImage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ImagePreviewActivity extends BaseActivity implements OnStartDragListener {

    static final int REQUEST_CODE_CHOOSE = 3280;
    private static final int REQUEST_CODE_TAKE_PICTURE = 3290;
    /**
     * Copied from the eventAction extra in viewDidCreated and sent back in the confirm event;
     * stays -1 when the extra is absent.
     */
    private int eventBusAction = -1;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private CompositeDisposable disposableBag = new CompositeDisposable();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Cap on the total image count, overwritten by the maxImageSize extra with 6 as the default;
     * both the add guard and the picker's selectable count derive from it.
     */
    private int maxImageSize = 6;

    private ImagePreviewAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * List handed to the adapter; viewDidCreated appends the incoming images here.
     */
    private List<Image> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive flag is set from whether the call returns nonzero, ahead of
        // super.onCreate; initTitleBar later reads it through isImmersive to decide whether to
        // hide the state bar.
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0);
        super.onCreate(savedInstanceState);
        // Restores the camera output Uri when the activity is recreated, so onActivityResult can
        // still find the photo the camera wrote.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected int buildView() {
        return R.layout.activity_preview_image_layout;
    }

    @Override
    public void viewDidCreated() {

        initTitleBar();
        // The adapter must exist before the extras are read, because the incoming images are added
        // and the adapter is refreshed right after.
        initRecyclerView();
        Intent i = getIntent();
        eventBusAction = i.getIntExtra("eventAction", -1);
        maxImageSize = i.getIntExtra("maxImageSize", 6);
        ArrayList<Image> list = i.getParcelableArrayListExtra("images");
        if (list != null) {
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
        String title = i.getStringExtra("title");
        if (EmptyUtils.isNotEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    private void initTitleBar() {

        // The left button acts as back. The right button posts the adapter list wrapped in a
        // Flowable, together with eventBusAction, and then closes the screen. fromIterable is
        // lazy, so the list is read only when the receiver subscribes.
        titleBar.hideStateBar(!isImmersive())
                .defaultWhiteStyle(this, "取消", "", "确定", view -> {
                    onBackPressed();
                }, () -> {
                    EventBus.getDefault().post(new ActivityIntEvent(eventBusAction, Flowable.fromIterable(adapter.getData())));
                    this.finish();
                });

    }

    private void initRecyclerView() {
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new ImagePreviewAdapter(this, R.layout.gv_filter_image, data, () -> {

            // Once the grid holds maxImageSize images, for example 6 of 6, a toast is shown
            // instead of the dialog.
            if (adapter.getData().size() >= maxImageSize) {
                ToastUtils.showShort(context, "最多添加" + maxImageSize + "张照片");
                return;
            }

            new MaterialDialog.Builder(context)
                    .items(Arrays.asList("从相册选择", "拍照", "取消"))
                    .itemsColor(Color.BLACK)
                    .itemsCallback((dialog, itemView, which, text) -> {
                        // Dialog rows by index: 0 opens the gallery, 1 opens the camera, 2 only
                        // closes the dialog.
                        if (which == 0) {
                            showSelectImages();
                        } else if (1 == which) {
                            openCamera();
                        } else {
                            dialog.dismiss();
                        }
                    }).show();

        }, this);


        // Drag-and-drop reordering: the helper's callback drives the adapter, and onStartDrag
        // below lets the adapter begin a drag for a given holder.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelper(adapter);

        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }


    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onOpenRead() {
        // Only the remaining slots can be picked: with maxImageSize 6 and 2 images shown, up to 4
        // can be selected. The results arrive under REQUEST_CODE_CHOOSE.
        Matisse.from((Activity) context)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxImageSize - adapter.getData().size())
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    public void showSelectImages() {
        // Runs onOpenRead at once if storage read access is held; otherwise it asks first and
        // resumes through onRequestPermissionsResult.
        ImagePreviewActivityPermissionsDispatcher.onOpenReadWithPermissionCheck(this);
    }

    /**
     * Target of the latest camera capture, set just before the camera launches and read when its
     * result returns.
     */
    private Uri imageUri;

    public void openCamera() {
        ImagePreviewActivityPermissionsDispatcher.onOpenCameraWithPermissionCheck(this);
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    void onOpenCamera() {
        try {
            Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // An empty file in the external storage root, named with the current time in
            // milliseconds, that the camera app writes into.
            File tempFile = new File(Environment.getExternalStorageDirectory(), "tempImage_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            try {
                // An IOException here is printed and shown as a toast, and the camera is not launched.
                if (tempFile.exists()) tempFile.delete();
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShort(this, R.string.permission_open_camera);
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, "com.brarato.fileProvider", tempFile);
            } else {
                imageUri = Uri.fromFile(tempFile);
            }

            // The camera writes the full image to imageUri, so the result intent is not needed to
            // find the photo.
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((ImagePreviewActivity) context).startActivityForResult(captureImage, REQUEST_CODE_TAKE_PICTURE);

        } catch (Exception e) {
            // Any other failure while preparing or launching the capture shows the same toast.
            ToastUtils.showShort(this, R.string.permission_open_camera);
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onOpenCameraDenied() {

    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the dispatcher, which matches the request code and either resumes the
        // pending action or calls its denied handler.
        ImagePreviewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each chosen Uri becomes an image inserted at index 0, so the picked set lands in reverse
        // order ahead of earlier images: choosing A then B gives B, A, then the old items. The
        // parameter data is the result intent here, not the field.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            disposableBag.add(Flowable.fromIterable(Matisse.obtainResult(data))
                    .map(UriImage::image)
                    .subscribe(image -> adapter.addData(0, image)));
        }

        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            // Reads the saved imageUri rather than the returned intent.
            adapter.addData(0, UriImage.image(imageUri));
        }
    }

    @Override
    public void onStartDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter to start dragging the given holder.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
