/*
 * Only inflates the activity_fftest layout; the activity has no other behaviour.
 */
package com.brarato.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brarato.R

class FFTestActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fftest)
  }
}
