/*
 * Inflates BaseForm2Binding as the screen and lazily builds a Form on its recycler view, so form
 * must not be read before buildView has set binding; onDestroy then calls the form's onDestroy.
 */
package com.brarato.ui.base

import android.view.View

import com.brarato.base.ui.BaseActivity
import com.brarato.databinding.BaseForm2Binding
import com.brarato.form.helper.Form

/**
 * 带 Form 表单的 Activity 基类
 */
abstract class BaseForm2Activity : BaseActivity() {

  lateinit var binding: BaseForm2Binding

  override fun buildView(): View {
    binding = BaseForm2Binding.inflate(layoutInflater)
    return binding.root
  }

  val form: Form by lazy {
    Form(this, binding.recyclerView)
  }

  override fun onDestroy() {
    super.onDestroy()
    form.onDestroy()
  }
}
