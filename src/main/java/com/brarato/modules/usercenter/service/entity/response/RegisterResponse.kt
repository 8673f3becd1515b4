package com.brarato.modules.usercenter.service.entity.response

/**
 * Answer of LoginService.register; no caller reads a field.
 */
class RegisterResponse
