package com.brarato.modules.contract_tenant.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.modules.contract_tenant.activity.TenantContractActivity

/**
 * 合同新增
 */

object ContractAction {
    
    /**
     * 新增创建
     */
    const val CREATE = 0
    
    /**
     * 重置合同
     */
    const val RESET = 1
    
    /**
     * 续签
     */
    const val RENEW = 2
    
    /**
     * 预定
     */
    const val RESERVE = 3
    
    /**
     * 修改合同
     */
    const val MODIFY = 4
    
    const val YFX = 5
    
    /**
     * 创建合同
     * @param context Context
     * @param bizType Int
     * @param houseId Int
     * @param roomId Int
     * @param buildingId Int
     * @param address String
     * @param fullName String?
     * @param mobilePhone String?
     */
    fun create(
        context: Context,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        buildingId: Int,
        address: String,
        fullName: String? = null,
        mobilePhone: String? = null
    ) {
        // The action constant travels as the "action" extra. No result handler is passed, so this
        // screen stays open whatever the contract screen returns. The extras fullName and
        // mobilePhone may be null.
        context.push(
            Intent(context, TenantContractActivity::class.java).fillArgs(
                "action" to CREATE,
                "bizType" to bizType,
                "houseId" to houseId,
                "roomId" to roomId,
                "buildingId" to buildingId,
                "addressFull" to address,
                "fullName" to fullName,
                "mobilePhone" to mobilePhone
            ),
            null
        )
    }
    
    /**
     * 重置合同
     * @param context BaseActivity
     * @param bizType Int
     * @param houseId Int
     * @param roomId Int
     * @param contractId Int
     */
    fun reset(
        context: BaseActivity,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        contractId: Int,
    ) {
        
        // A BaseActivity is required because it is finished once the contract screen reports
        // RESULT_OK. Cancelling leaves it open and unchanged.
        context.push(Intent(context, TenantContractActivity::class.java).fillArgs(
            "action" to RESET,
            "bizType" to bizType,
            "houseId" to houseId,
            "roomId" to roomId,
            "contractId" to contractId
        )) { resultCode, _ ->
            if(resultCode == Activity.RESULT_OK) {
                // Only a successful reset closes the caller.
                context.finish()
            }
        }
    }
    
    /**
     * 合同续签
     * @param context BaseActivity
     * @param bizType Int
     * @param houseId Int
     * @param roomId Int
     * @param contractId Int
     */
    fun renew(
        context: BaseActivity,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        contractId: Int,
        binding: Int
    ) {
        
        // Same flow as reset, plus the "binding" extra. The caller closes only on RESULT_OK.
        context.push(Intent(context, TenantContractActivity::class.java).fillArgs(
            "action" to RENEW,
            "bizType" to bizType,
            "houseId" to houseId,
            "roomId" to roomId,
            "binding" to binding,
            "contractId" to contractId
        )) { resultCode, _ ->
            if(resultCode == Activity.RESULT_OK) {
                context.finish()
            }
        }
    }
    
    /**
     * 合同预订
     * @param context BaseActivity
     * @param bizType Int
     * @param houseId Int
     * @param roomId Int
     * @param contractId Int
     */
    fun reserve(
        context: BaseActivity,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        contractId: Int
    ) {
        
        // Same flow as reset, with the RESERVE action. Any other result code keeps the caller
        // open.
        context.push(Intent(context, TenantContractActivity::class.java).fillArgs(
            "action" to RESERVE,
            "bizType" to bizType,
            "houseId" to houseId,
            "roomId" to roomId,
            "contractId" to contractId
        )) { resultCode, _ ->
            if(resultCode == Activity.RESULT_OK) {
                context.finish()
            }
        }
    }
    
    /**
     * 修改合同
     * @param context Context
     * @param bizType Int
     * @param houseId Int
     * @param roomId Int
     * @param contractId Int
     * @param modifyFlag Int
     */
    fun modify(
        context: Context,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        contractId: Int,
        modifyFlag: Int
    ) {
        // Any Context is accepted because no result is awaited. modifyFlag is passed through
        // unchanged with the MODIFY action.
        context.push(
            Intent(context, TenantContractActivity::class.java).fillArgs(
                "action" to MODIFY,
                "bizType" to bizType,
                "houseId" to houseId,
                "roomId" to roomId,
                "modifyFlag" to modifyFlag,
                "contractId" to contractId
            ),
            null
        )
    }

}
