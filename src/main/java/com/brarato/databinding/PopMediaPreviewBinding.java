/*
 * Binds a preview layout rooted in a FrameLayout that holds a PhotoView, a PDFView, a play button
 * and an XWebView. bind resolves each of these by id under the root, in that order. It either
 * returns a binding with all four set or throws a NullPointerException naming the first one
 * missing.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.brarato.R;
import com.brarato.base.widget.photoview.PhotoView;
import com.brarato.ui.widget.XWebView;

public final class PopMediaPreviewBinding implements ViewBinding {
  public final PhotoView imgView;

  public final PDFView pdfView;

  public final ImageView playBtn;

  public final XWebView web;


  private PopMediaPreviewBinding(FrameLayout rootView, PhotoView imgView, PDFView pdfView,
      ImageView playBtn, XWebView web) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.pdfView = pdfView;
    this.playBtn = playBtn;
    this.web = web;
  }

  private final FrameLayout rootView;

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PopMediaPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopMediaPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so that adding to parent is controlled solely by attachToParent.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.pop_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopMediaPreviewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.imgView;
      PhotoView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.web;
      XWebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The FrameLayout cast is checked only after all four lookups succeed, and a different root
      // type then throws ClassCastException.
      return new PopMediaPreviewBinding((FrameLayout) rootView, imgView, pdfView, playBtn, web);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
