/*
 * Builds a refund section header element that has an empty title, holds no value and uses its own
 * layout.
 */
package com.brarato.ui.form;

import com.brarato.R;
import com.brarato.form.model.Element;

public class RefundTitleElement extends Element<Void> {

  private RefundTitleElement() {
    super("");
    setLayoutId(R.layout.element_refund_title);

  }

  public static RefundTitleElement newInstance() {
    return new RefundTitleElement();
  }

}
