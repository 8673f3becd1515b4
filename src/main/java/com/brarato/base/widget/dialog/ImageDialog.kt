/*
 * Dialog showing one image over an 80% dim, either from a drawable resource or loaded from a URL
 * with Glide. Tapping the image or outside it closes the dialog. show stores the source, and
 * onCreate applies it.
 */
package com.brarato.base.widget.dialog

import android.content.Context
import android.os.Bundle
import com.bumptech.glide.Glide
import com.brarato.base.databinding.DialogImageBinding

class ImageDialog(context: Context) : BaseDialog(context) {

    private lateinit var binding: DialogImageBinding
    private var imgRes = 0
    private var imgUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCanceledOnTouchOutside(true)
        binding.imgView.setOnClickListener { dismiss() }
        // A value of 0 or an empty URL means unset, so only the source that was given is applied.
        if (imgRes != 0) binding.imgView.setImageResource(imgRes)

        if (imgUrl.isNotEmpty()) Glide.with(context).load(imgUrl).into(binding.imgView)
    }

    fun show(res: Int) {
        imgRes = res
        show()
    }

    fun show(url: String) {
        imgUrl = url
        show()
    }

    override fun alpha(): Float {
        return 0.8f
    }
}
