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

    /**
     * 退租 is allowed when the user may pay now or book for this contract type (billType 5 owner,
     * 1 tenant), see payNowOrBookPayPermission.
     */
    public static boolean hasCheckOutContactPermission(int billType) {
        return !payNowOrBookPayPermission(billType).isEmpty();
    }

    public static boolean hasBookPermission() {
        return UserManager.INSTANCE.hasPermission("FMCONINFOY_A") || UserManager.INSTANCE.hasPermission("FMCONINFOY_AO");
    }

    /**
     * Reading a contract's details: landlord contracts (billType 5) need FLCON_R, the others FMCON_R.
     */
    public static boolean hasContractPermission(int billType) {
        return UserManager.INSTANCE.hasPermission(billType == 5 ? "FLCON_R" : "FMCON_R");
    }

    /**
     * Editing the person of a contract: landlord contracts (billType 5) need FLCONINFO_A, the others
     * FMCONINFO_A.
     */
    public static boolean hasEditPersonInfoPermission(int billType) {
        return UserManager.INSTANCE.hasPermission(billType == 5 ? "FLCONINFO_A" : "FMCONINFO_A");
    }

    public static boolean hasCreateTenantPermission() {
        return UserManager.INSTANCE.hasPermission("FMCONINFO_A") || UserManager.INSTANCE.hasPermission("FMCONINFO_AO");
    }
}
