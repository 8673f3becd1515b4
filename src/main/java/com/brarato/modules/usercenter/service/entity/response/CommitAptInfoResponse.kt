package com.brarato.modules.usercenter.service.entity.response

/**
 * Answer of LoginService.submitApproveInfo; callers only wait for success.
 */
class CommitAptInfoResponse
