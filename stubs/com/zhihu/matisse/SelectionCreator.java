// Small replacement for Matisse (not served on Maven Central): only what this app calls; picks through the system photo picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

/** The options of one pick; forResult opens the picker for the activity's result. */
public final class SelectionCreator {

    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    /**
     * countable, thumbnailScale, themeId and imageEngine are stored but never read by forResult,
     * unlike Matisse, where they shape its own picker screen.
     */
    private boolean countable;
    private int maxSelectable = 1;
    private float thumbnailScale = 0.5f;
    private int themeId;
    private ImageEngine imageEngine;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            if (maxSelectable > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(maxSelectable, MediaStore.getPickImagesMaxLimit()));
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Below API 33 this intent carries no count limit, only whether more than one pick is
            // allowed; Matisse itself stops at maxSelectable.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        }
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) types[i++] = type.getMimeTypeName();
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        activity.startActivityForResult(intent, requestCode);
    }
}
