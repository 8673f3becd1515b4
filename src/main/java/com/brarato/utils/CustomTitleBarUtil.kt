/*
 * Builds the center view of a TitleBar from a list of title names. A single name becomes a plain
 * TextView. Several names become a horizontal RadioGroup of text-only radio buttons. Each title
 * text is mapped to a HouseBizTypeEnum: "整租" to HOUSE, "合租" to ROOM, and anything else to
 * BUILDING. The stored listener is told that type when the initial title is built and again on
 * every click.
 */
package com.brarato.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.utils.ext.dp
import com.brarato.ui.widget.TitleBar
import com.brarato.ext.onClick
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum

class CustomTitleBarUtil {
  private var listener: ((HouseBizTypeEnum) -> Unit)? = null

  fun setTitles(
    context: Context,
    titleBar: TitleBar,
    titleNames: ArrayList<String>,
    listener: ((HouseBizTypeEnum) -> Unit)? = null,
  ) {
    // The listener must be stored before the views are built, because building the first title
    // already invokes it.
    this.listener = listener
    val view =
      if (titleNames.size == 1) {
        getTitleTextView(context, titleNames[0])
      } else {
        getCustomCenterTitle(context, titleNames)
      }
    titleBar.setCustomCenterTitle(view)
  }

  private fun getTitleTextView(
    context: Context,
    titleName: String,
    space: Int = 0,
    size: Float = 16f,
  ): TextView {
    return TextView(context).apply {
      layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
          marginStart = space.dp
        }
      setTextColor(ContextCompat.getColor(context, R.color.fontDark))
      textSize = size
      text = titleName
      // A lone title reports its type as soon as it is created.
      refreshByCheckChangeTitleName(0, titleName)
    }
  }

  private fun getCustomCenterTitle(context: Context, titleNames: ArrayList<String>): View {
    return RadioGroup(context).apply {
      orientation = RadioGroup.HORIZONTAL
      titleNames.forEachIndexed { index, s ->
        addView(
          getRadioButton(context, s, space = if (index != 0) 20 else 0).apply {
            onClick {
              // The listener fires on every click, even when the button is already checked.
              isChecked = true
              refreshByCheckChangeTitleName(index, s)
            }
          },
        )
      }
    }
  }

  private fun getRadioButton(
    context: Context,
    titleName: String,
    space: Int = 0,
    size: Float = 18f,
  ): RadioButton {
    return RadioButton(context).apply {
      layoutParams =
        RadioGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
          setMargins(space.dp, 0, 0, 0)
        }
      text = titleName
      textSize = size
      setButtonDrawable(android.R.color.transparent)
      setTextColor(ContextCompat.getColorStateList(context, R.color.radio_button_title_color))
      setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
      // For the titles ["整租", "合租"], building the group checks "整租" and reports HOUSE once.
      isChecked = space == 0
      if (isChecked) {
        refreshByCheckChangeTitleName(0, titleName)
      }
      // Ids are derived from the title text, and every title other than the two known ones gets
      // rb_building.
      id = setRadioButtonId(titleName)
    }
  }

  private fun setRadioButtonId(titleName: String): Int {
    return when (titleName) {
      "整租" -> {
        R.id.rb_apt
      }

      "合租" -> {
        R.id.rb_room
      }

      else -> {
        R.id.rb_building
      }
    }
  }

  private fun refreshByCheckChangeTitleName(index: Int, titleName: String) {
    listener?.invoke(
      when (titleName) {
        "整租" -> HouseBizTypeEnum.HOUSE
        "合租" -> HouseBizTypeEnum.ROOM
        else -> HouseBizTypeEnum.BUILDING
      },
    )
  }
}
