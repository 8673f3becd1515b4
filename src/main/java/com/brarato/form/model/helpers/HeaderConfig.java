/*
 * Callback that receives a view holder together with the Header it is bound to.
 */
package com.brarato.form.model.helpers;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.model.Header;

/**
 * Header config
 */

public interface HeaderConfig {
    void operate(BaseViewHolder holder, Header header);
}
