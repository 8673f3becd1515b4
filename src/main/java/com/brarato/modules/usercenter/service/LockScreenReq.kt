/*
 * Request body that UserService.unLockScreen sends, holding one unlock password.
 */
package com.brarato.modules.usercenter.service

data class LockScreenReq(val unlockPassword: String)
