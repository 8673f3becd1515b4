/*
 * Checks a BuildingStyle in a fixed order and returns the first message that applies: a missing
 * value or name, then a missing space, then no preview images. It returns null only when all three
 * are present.
 */
package com.brarato.ui.form.model;

import com.brarato.base.utils.EmptyUtils;
import com.brarato.form.rule.Rule;

public class BuildIngStyleRule extends Rule<BuildingStyle> {

    public static BuildIngStyleRule rule() {
        return new BuildIngStyleRule();
    }

    @Override
    public String isValid(BuildingStyle value) {
        if (value == null || EmptyUtils.isEmpty(value.getName())) {
            return "请填写房型名称";
        }
        if (EmptyUtils.isEmpty(value.getSpace())) {
            return "请填写房型面积";
        }
        // Having at least one preview image is the last check, so reaching this point with images
        // means the value is valid.
        if (value.getPreImages() != null && value.getPreImages().size() > 0) {
            return null;
        }
        return "请选择房型图片";
    }
}
