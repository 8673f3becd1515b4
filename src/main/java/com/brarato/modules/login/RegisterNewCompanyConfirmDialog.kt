/*
 * Asks the user to confirm creating a new company, naming the given companies. The confirm button
 * works only while the checkbox is ticked, and confirming dismisses the dialog before calling
 * onConfirm. Back only dismisses, and touches outside do not cancel.
 */
package com.brarato.modules.login

import android.content.Context
import android.os.Bundle
import com.brarato.R
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogRegisterNewCompanyConfirmBinding

/** 新建公司前的确认弹窗，需勾选确认后才能继续 */
class RegisterNewCompanyConfirmDialog(
    context: Context,
    private val companyNames: List<String>,
    private val onConfirm: () -> Unit,
) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogRegisterNewCompanyConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        binding.body.text = context.getString(R.string.register_confirm_body, formatCompanies())

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.btnConfirm.isEnabled = isChecked
            // Dims the button to 0.4 alpha while it is disabled.
            binding.btnConfirm.alpha = if (isChecked) 1f else 0.4f
        }

        binding.btnBack.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            // Checked again on click, so onConfirm runs only while the box is ticked.
            if (!binding.checkbox.isChecked) return@setOnClickListener
            dismiss()
            onConfirm()
        }
    }

    /**
     * Blank names are dropped and at most three are quoted. For example, "A","B"," ","C","D"
     * leaves four names and gives "「A」「B」「C」 等 4 家公司". Three or fewer give just the quoted names,
     * and an empty list gives an empty string.
     */
    private fun formatCompanies(): String {
        val names = companyNames.filter { it.isNotBlank() }
        val head = names.take(3).joinToString("") { "「$it」" }
        return if (names.size <= 3) head else "$head 等 ${names.size} 家公司"
    }
}
