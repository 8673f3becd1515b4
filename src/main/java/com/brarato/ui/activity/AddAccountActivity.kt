/*
 * Opens an AccountFragment as its content: once the base onCreate has run, a new instance goes to
 * start from BaseFragmentActivity.
 */
package com.brarato.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.ui.fragment.account.AccountFragment

class AddAccountActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        start(
            AccountFragment.newInstance() as Fragment
        )
    }
}
