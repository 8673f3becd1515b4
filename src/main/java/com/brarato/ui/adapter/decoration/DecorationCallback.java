/*
 * Per-position lookups of a group id and two group strings.
 */
package com.brarato.ui.adapter.decoration;

public interface DecorationCallback {
    int getGroupId(int position);

    String getGroupFirstLine(int position);

    String getGroupFirstLineCount(int position);
}
