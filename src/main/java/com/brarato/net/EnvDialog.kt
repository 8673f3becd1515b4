/*
 * Lets the user pick the server host. Eight buttons pair with list entries by position. The text
 * field holds the host to save and can also be typed into. A gray toggle is shown at first when
 * Environment.isOnline() and afterwards only once the first button is picked. Environment changes
 * only when OK saves the trimmed text and the gray state.
 */
package com.brarato.net

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.brarato.base.utils.ext.getDp
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogEnvBinding
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible

class EnvDialog(context: Context, val list: List<String>) : BaseDialog(context) {
    private lateinit var binding: DialogEnvBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing these flags lets the dialog take focus, so the soft keyboard can open for
        // ipTxt.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        binding = DialogEnvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding.envView.layoutParams as FrameLayout.LayoutParams).run {
            leftMargin = 24.getDp()
            rightMargin = 24.getDp()
            binding.envView.layoutParams = this
        }
        binding.envView.setCorner(16f)
        binding.okBtn.setCorner(30f)

        binding.ipTxt.setText(Environment.host)

        val btnArray = arrayOf(
            binding.onlineBtn,
            binding.devBtn,
            binding.g1Btn,
            binding.g2Btn,
            binding.g3Btn,
            binding.g4Btn,
            binding.g5Btn,
            binding.g6Btn,
        )

        // 当前选中的 Btn
        var checkedBtn = list.indexOf(Environment.host).takeIf { it >= 0 }?.let { btnArray[it] }
        checkedBtn?.isChecked = true

        btnArray.forEachIndexed { index, checkedTextView ->
            checkedTextView.setOnClickListener {
                // Keeps one button checked at a time and replaces any hand-typed host with
                // list[index].
                checkedBtn?.isChecked = false
                checkedBtn = checkedTextView.apply { isChecked = true }
                binding.ipTxt.setText(list[index])
                binding.grayBtn.setVisible(index == 0)
            }
        }
        binding.grayBtn.setVisible(Environment.isOnline())
        binding.grayBtn.isChecked = Environment.isGray && Environment.isOnline()

        binding.grayBtn.setOnClickListener {
            // Flipping here only changes the view; Environment.isGray is written on OK.
            binding.grayBtn.isChecked = !binding.grayBtn.isChecked
        }

        binding.okBtn.setOnClickListener {
            Environment.host = binding.ipTxt.text.toString().trim()
            // Hiding the toggle also clears the flag: checking gray on the first entry and then
            // picking devBtn saves false.
            Environment.isGray = binding.grayBtn.isVisible && binding.grayBtn.isChecked
            dismiss()
        }
    }
}
