package com.brarato.ui.fragment.search;

/**
 * A search tab: runs the search for the text typed in the search box.
 */
public interface OnSearch {
    void getSearchList(String text);
}
