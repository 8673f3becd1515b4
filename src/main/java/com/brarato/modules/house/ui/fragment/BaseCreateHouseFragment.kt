/*
 * Shared shell for the house-creation steps. It inflates a layout holding a title bar, a recycler
 * and a next button, and builds a Form over the recycler on first use. The title bar's close
 * action and back arrow both ask for confirmation, and the next button calls the subclass's
 * onNext. Subclasses adjust the title bar and button through the two hooks, which run after the
 * base defaults are applied and so can override them. The form and binding live only until
 * onDestroyView.
 */
package com.brarato.modules.house.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ui.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.BaseTitleRecycleButtonLayoutBinding
import com.brarato.form.helper.Form
import com.brarato.ui.base.BaseMyFragment

abstract class BaseCreateHouseFragment : BaseMyFragment() {
    private var _binding: BaseTitleRecycleButtonLayoutBinding? = null
    /**
     * Valid only between buildView and onDestroyView; touching it outside that window throws.
     */
    private val binding get() = _binding!!
    private var _form: Form? = null
    /**
     * Built against the current recycler on first access and cached until onDestroyView clears it.
     */
    protected val form: Form
        get() = _form ?: Form(hostActivity, binding.recyclerView).also { _form = it }

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BaseTitleRecycleButtonLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After confirmation, the close action finishes the whole host activity, while the back
        // arrow below pops only this fragment.
        val action = object : TitleBar.TextAction("关闭") {
            override fun performAction(view: View) {
                TipDialog(requireActivity()).show("提醒", "关闭会导致当前填写的所有内容丢失") {
                    hostActivity.finish()
                }
            }
        }
        binding.titleBar.setTitle("").setTitleColor(Color.BLACK).addAction(action).setLeftImageResource(R.drawable.icon_black_back).setLeftClickListener {
            TipDialog(requireActivity()).show("提醒", "关闭会导致当前填写的所有内容丢失") {
               pop()
            }
        }
        (binding.titleBar.getViewByAction(action) as TextView).setTextColor(ThemeCache.primary)
        // These hooks are called after the defaults above; for example, CommonHouseAddressFragment
        // hides the left arrow here.
        setTitleBar(binding.titleBar)
        setNextButton(binding.btnNext)
        binding.btnNext.setOnClickListener {
            onNext()
        }
    }

    protected open fun setNextButton(btnNext: Button) {}

    protected abstract fun setTitleBar(titleBar: TitleBar)

    override fun onDestroyView() {
        super.onDestroyView()
        // The form is destroyed before the binding is cleared, because the form getter needs the
        // binding if no form exists yet.
        form.onDestroy()
        _form = null
        _binding = null
    }

    protected abstract fun onNext()
}
