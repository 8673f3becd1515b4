package com.brarato.service.entity.response

/**
 * The answer of the personal-info and feedback calls (UserService); the app reads nothing from it.
 */
class ModifyPersonalInfoResponse
