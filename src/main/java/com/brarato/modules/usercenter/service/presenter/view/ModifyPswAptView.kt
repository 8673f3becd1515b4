package com.brarato.modules.usercenter.service.presenter.view

/**
 * View of ModifyPswPresenter (ModifyPswActivity); the presenter calls nothing on it.
 */
interface ModifyPswAptView
