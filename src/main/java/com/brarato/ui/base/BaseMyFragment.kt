/*
 * Fragment base that routes navigation through its host, which must be a BaseFragmentActivity or
 * the cast throws ClassCastException.
 */
package com.brarato.ui.base

import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.ui.BaseFragment

abstract class BaseMyFragment : BaseFragment() {

  /**
   * 开启新的 Fragment
   */
  fun start(fragment: Fragment) {
    (requireActivity() as BaseFragmentActivity).start(fragment)
  }

  /**
   * 关闭当前 Fragment
   */
  fun pop() {
    // Goes through the back dispatcher, so registered back callbacks decide what happens instead
    // of this fragment being removed directly.
    requireActivity().onBackPressedDispatcher.onBackPressed()
  }

  /**
   * 回退到指定的 Fragment
   */
  inline fun <reified T : Fragment> popTo() {
    val activity = (requireActivity() as BaseFragmentActivity)
    val fragmentTag = T::class.java.name
    val list = activity.supportFragmentManager.fragments.toMutableList()
    val transaction = activity.supportFragmentManager.beginTransaction()
    transaction.setCustomAnimations(R.anim.out_from_left, R.anim.out_from_right)

    while (list.isNotEmpty() && list.last().tag != fragmentTag) {
      val lastFm = list.removeAt(list.size - 1)
      transaction.remove(lastFm)
    }

    transaction.commitAllowingStateLoss()
    // Same unwinding as the host's popTo, run on the host's fragment manager, keeping the T entry
    // itself.
    activity.supportFragmentManager.popBackStack(fragmentTag, 0)
  }
}
