package com.brarato.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.base.ui.BaseFragment
import com.brarato.ext.ForResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.brarato.modules.login.LoginFlow.idle
import kotlinx.coroutines.launch
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The step-by-step screens (contract and bill creation ...) push their pages on a
 * BaseFragmentActivity: back removes the top page, and the last page, even beside the headless
 * ForResultFragment, closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class FragmentActivityStackTest {

    class StepsActivity : BaseFragmentActivity()
    class StepOne : Fragment()
    class StepTwo : Fragment()
    class StepWithWork : BaseFragment() {
        var runs = 0
        override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            launch { runs++ }
        }
    }

    @Test
    fun backRemovesTheTopPageAndTheLastPageClosesTheScreen() {
        val activity = Robolectric.buildActivity(StepsActivity::class.java).setup().get()
        activity.start(StepOne())
        activity.start(StepTwo())
        idle()
        assertTrue(activity.findFragment<StepTwo>() is StepTwo)

        activity.pop()
        idle()
        assertEquals(listOf(StepOne::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
        assertFalse(activity.isFinishing)

        // a ForResultFragment beside the last page is no page of its own
        activity.supportFragmentManager.beginTransaction().add(ForResultFragment(), "result").commitNow()
        activity.pop()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPageBackFromTheBackStackRunsWhatItsNewViewLaunches() {
        val activity = Robolectric.buildActivity(StepsActivity::class.java).setup().get()
        val page = StepWithWork()
        activity.start(page)
        idle()
        // a page put in its place takes its view until back brings it again with a new one
        activity.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, StepTwo()).addToBackStack(null).commit()
        idle()
        activity.supportFragmentManager.popBackStack()
        idle()
        assertEquals(2, page.runs)
    }
}
