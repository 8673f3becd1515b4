package com.brarato.service.permission;

import com.brarato.common.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ContractPermission {

    /**
     * Returns pay (1) and book (2) in that order, each only if allowed. Only flType 5 or 1 can
     * produce entries; any other value gives an empty list.
     */
    public static List<Integer> payNowOrBookPayPermission(int flType) {
        List<Integer> payArray = new ArrayList<>();
        Integer pay = 1;
        Integer book = 2;
        if (5 == flType) {
            // Pay is offered only when unrentApproval in the matching preference is not 1, and the
            // user also holds the permission.
            if (UserManager.INSTANCE.getPreference().getFlContract().getUnrentApproval() != 1) {
                if (UserManager.INSTANCE.hasPermission("FLCONINFO_C")) {
                    payArray.add(pay);
                }
            }
            if (UserManager.INSTANCE.hasPermission("FLCONINFO_T")) {
                payArray.add(book);
            }
        } else if (1 == flType) {
            if (UserManager.INSTANCE.getPreference().getFmContract().getUnrentApproval() != 1) {
                if (UserManager.INSTANCE.hasPermission("FMCONINFO_C")) {
                    payArray.add(pay);
                }
            }
            if (UserManager.INSTANCE.hasPermission("FMCONINFO_T")) {
                payArray.add(book);
            }
        }
        return payArray;
    }

    public static boolean hasBookPermission() {
        return UserManager.INSTANCE.hasPermission("FMCONINFOY_A") || UserManager.INSTANCE.hasPermission("FMCONINFOY_AO");
    }

    public static boolean hasCreateTenantPermission() {
        return UserManager.INSTANCE.hasPermission("FMCONINFO_A") || UserManager.INSTANCE.hasPermission("FMCONINFO_AO");
    }
}
