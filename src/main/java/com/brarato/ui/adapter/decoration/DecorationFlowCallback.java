package com.brarato.ui.adapter.decoration;

/**
 * Supplies, for each adapter position of the transaction flow, the group id and the header texts
 * (date, expenditure, income) that PinnedSectionFlowDecoration draws. An empty text is not drawn.
 */
public interface DecorationFlowCallback {
    long getGroupId(int position);

    String getGroupFirstLineDate(int position);

    String getGroupFirstLineAmountOut(int position);

    String getGroupFirstLineAmountIn(int position);
}
