/*
 * Hosts a stack of fragments in one frame layout, using each fragment's class name as both its tag
 * and its back stack entry name, which is what popTo and findFragment look up. start adds on top,
 * pop removes the top or finishes the activity, and popTo unwinds to a given class. All
 * transactions commit allowing state loss.
 */
package com.brarato.ui.base

import android.view.View

import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.databinding.ActivityFrameLayoutBinding
import com.brarato.ext.ForResultFragment

abstract class BaseFragmentActivity : BaseActivity() {

  lateinit var binding: ActivityFrameLayoutBinding

  override fun buildView(): View {
    binding = ActivityFrameLayoutBinding.inflate(layoutInflater)
    return binding.root
  }

  /**
   * 新增 Fragment
   */
  fun start(fragment: Fragment) {
    val fragmentTag = fragment::class.java.name
    supportFragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.in_from_right, R.anim.out_from_left)
      .add(R.id.frameLayout, fragment, fragmentTag)
      .addToBackStack(fragmentTag)
      .commitAllowingStateLoss()
    onBackPressed(this, true) {
      pop()
    }
  }

  /**
   * 移除最后一个 Fragment
   */
  fun pop() {
    val fragments = supportFragmentManager.fragments
    // && binds tighter than ||, so the activity finishes when no fragment or one fragment is left,
    // or when two remain and one is a ForResultFragment, e.g. [ForResultFragment, A].
    if (fragments.isEmpty() || fragments.size == 1 || fragments.size == 2 && containResultFragment(fragments)) {
      finish()
      return
    } else {
      supportFragmentManager
        .beginTransaction()
        .setCustomAnimations(R.anim.out_from_left, R.anim.out_from_right)
        .remove(fragments.last())
        .commitAllowingStateLoss()
      // Also drops the back stack entry that start added, keeping the stack in step with the
      // removed fragment.
      supportFragmentManager.popBackStack()
    }
  }

  /**
   * 是否包含 ForResultFragment
   */
  private fun containResultFragment(fragments: List<Fragment>): Boolean {
    for (fragment in fragments) {
      if (fragment is ForResultFragment) return true
    }
    return false

  }

  /**
   * 回退到指定的 Fragment
   */
  inline fun <reified T : Fragment> popTo() {
    val fragmentTag = T::class.java.name
    val list = supportFragmentManager.fragments.toMutableList()
    val transaction = supportFragmentManager.beginTransaction()
    transaction.setCustomAnimations(R.anim.out_from_left, R.anim.out_from_right)

    // Removes fragments from the top until one tagged with T's class name is found; if none
    // matches, every fragment is removed.
    while (list.isNotEmpty() && list.last().tag != fragmentTag) {
      val lastFm = list.removeAt(list.size - 1)
      transaction.remove(lastFm)
    }

    transaction.commitAllowingStateLoss()
    // Flag 0 keeps the named entry and pops only those above it.
    supportFragmentManager.popBackStack(fragmentTag, 0)
  }

  /**
   * 找到指定 Fragment
   */
  inline fun <reified T : Fragment> findFragment(): Fragment? {
    val fragmentTag = T::class.java.name
    return supportFragmentManager.findFragmentByTag(fragmentTag)
  }
}
