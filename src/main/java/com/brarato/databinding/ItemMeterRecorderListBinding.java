/*
 * Binds the item_meter_recorder_list layout: a RelativeLayout root with ten required descendants.
 * They are two LinearLayouts, three TextViews, two ImageViews, two EndCursorEditText fields and an
 * inner RelativeLayout. inflate inflates unattached, attaches on request and passes the root to
 * bind. bind looks the views up one at a time in a fixed order, each lookup nested inside the
 * success of the previous one, and builds the binding only when all ten are found. Otherwise it
 * throws, naming the first missing id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.ui.widget.EndCursorEditText;

/**
 * 抄表记录 item Binding
 * 对应布局: item_meter_recorder_list.xml
 */
public final class ItemMeterRecorderListBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the root to that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout addressShape;

    @NonNull
    public final TextView addressTxt;

    @NonNull
    public final ImageView detailImg;

    @NonNull
    public final LinearLayout doubleEdt;

    /**
     * EndCursorEditText is the project's widget class, so a view of another class under this id
     * fails the cast in bind.
     */
    @NonNull
    public final EndCursorEditText nowEdt;

    @NonNull
    public final EndCursorEditText preEdt;

    @NonNull
    public final TextView roomTxt;

    @NonNull
    public final ImageView tagImg;

    @NonNull
    public final TextView tipTxt;

    /**
     * Found among the root's descendants by id, separately from rootView, even though both are
     * RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout whole;

    private ItemMeterRecorderListBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout addressShape,
            @NonNull TextView addressTxt,
            @NonNull ImageView detailImg,
            @NonNull LinearLayout doubleEdt,
            @NonNull EndCursorEditText nowEdt,
            @NonNull EndCursorEditText preEdt,
            @NonNull TextView roomTxt,
            @NonNull ImageView tagImg,
            @NonNull TextView tipTxt,
            @NonNull RelativeLayout whole) {
        this.rootView = rootView;
        this.addressShape = addressShape;
        this.addressTxt = addressTxt;
        this.detailImg = detailImg;
        this.doubleEdt = doubleEdt;
        this.nowEdt = nowEdt;
        this.preEdt = preEdt;
        this.roomTxt = roomTxt;
        this.tagImg = tagImg;
        this.tipTxt = tipTxt;
        this.whole = whole;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeterRecorderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeterRecorderListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_meter_recorder_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeterRecorderListBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a lookup returns null it still holds that
        // view's id for the error message.
        int id = R.id.addressShape;
        LinearLayout addressShape = ViewBindings.findChildViewById(rootView, id);
        // Each later lookup sits inside the previous success, so this order is the order in which
        // missing views are reported: if both nowEdt and tipTxt are missing, only nowEdt is named.
        if (addressShape != null) {
            id = R.id.addressTxt;
            TextView addressTxt = ViewBindings.findChildViewById(rootView, id);
            if (addressTxt != null) {
                id = R.id.detailImg;
                ImageView detailImg = ViewBindings.findChildViewById(rootView, id);
                if (detailImg != null) {
                    id = R.id.doubleEdt;
                    LinearLayout doubleEdt = ViewBindings.findChildViewById(rootView, id);
                    if (doubleEdt != null) {
                        id = R.id.nowEdt;
                        EndCursorEditText nowEdt = ViewBindings.findChildViewById(rootView, id);
                        if (nowEdt != null) {
                            id = R.id.preEdt;
                            EndCursorEditText preEdt = ViewBindings.findChildViewById(rootView, id);
                            if (preEdt != null) {
                                id = R.id.roomTxt;
                                TextView roomTxt = ViewBindings.findChildViewById(rootView, id);
                                if (roomTxt != null) {
                                    id = R.id.tagImg;
                                    ImageView tagImg = ViewBindings.findChildViewById(rootView, id);
                                    if (tagImg != null) {
                                        id = R.id.tipTxt;
                                        TextView tipTxt = ViewBindings.findChildViewById(rootView, id);
                                        if (tipTxt != null) {
                                            id = R.id.whole;
                                            RelativeLayout whole = ViewBindings.findChildViewById(rootView, id);
                                            if (whole != null) {
                                                // The constructor runs only after all ten lookups
                                                // returned non-null, which keeps every @NonNull
                                                // field filled.
                                                return new ItemMeterRecorderListBinding((RelativeLayout) rootView,
                                                        addressShape, addressTxt, detailImg, doubleEdt, nowEdt,
                                                        preEdt, roomTxt, tagImg, tipTxt, whole);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the layout lacks preEdt, the first five lookups succeed, id becomes
        // R.id.preEdt, that lookup returns null, every enclosing if falls through, and this line
        // resolves preEdt's resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
