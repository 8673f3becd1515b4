package com.brarato.modules.usercenter.service.entity.response

/**
 * Answer of LoginService.modifyPsw; callers only wait for success.
 */
class ModifyPswResponse
