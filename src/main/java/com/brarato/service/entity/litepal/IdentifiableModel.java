/*
 * A Serializable model exposing an integer ID and a display description.
 */
package com.brarato.service.entity.litepal;

import java.io.Serializable;

public interface IdentifiableModel extends Serializable {
    int getID();
    String getDescription();
}
