/*
 * Binds one reservation, parsed with Gson from a JSON string, through ReserveAdapter into a view
 * holder and reads the row's text views. The tests cover the expiry countdown, shown here for
 * status 1 with failTimeStr 30 but hidden at 31 or at status 3. They also cover the status label's
 * colour, which is fontLight for status 2 and differs from it for a pending row. Fields left out
 * of the JSON are how a missing expected signing time is exercised.
 */
package com.brarato.modules.reserve

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.brarato.R
import com.brarato.modules.reserve.adapter.ReserveAdapter
import com.brarato.modules.reserve.bean.ReserveResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.brarato.base.context.AppProvider

/**
 * One row of the reservation list, as the list shows a reservation the server sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class ReserveListRowTest {

    /**
     * A bare Activity supplies the context and the parent for inflating rows. The adapter is never
     * attached to a RecyclerView.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun row(json: String): View {
        val item = Gson().fromJson(json, ReserveResponse::class.java)
        val adapter = ReserveAdapter()
        adapter.setNewData(listOf(item))
        // Creating and binding the holder by direct calls fills the row without any layout pass.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun countdownShowsOnlyForPendingReservationsWithinHalfAnHour() {
        val pending = row("""{"fullAddress":"A栋101","firstName":"张三","preConcertStatus":1,"preConcertStatusDes":"待签约","failTimeStr":30}""")
        assertEquals(View.VISIBLE, pending.findViewById<View>(R.id.validTxt).visibility)
        assertEquals("30分钟后失效", pending.text(R.id.validTxt))
        assertEquals("承租人：张三", pending.text(R.id.nameTxt))
        // No expected signing time from the server shows as "none yet".
        assertEquals("预计签约：暂无", pending.text(R.id.timeTxt))

        // 31 minutes is one past the 30 shown above, so the countdown is gone.
        val later = row("""{"firstName":"李四","preConcertStatus":1,"failTimeStr":31}""")
        assertEquals(View.GONE, later.findViewById<View>(R.id.validTxt).visibility)

        // Status 3 hides the countdown even with only 5 minutes left.
        val signed = row("""{"firstName":"王五","preConcertStatus":3,"failTimeStr":5}""")
        assertEquals(View.GONE, signed.findViewById<View>(R.id.validTxt).visibility)
    }

    @Test
    fun cancelledReservationIsDimmed() {
        val cancelled = row("""{"firstName":"赵六","preConcertStatus":2,"preConcertStatusDes":"已撤销"}""")
        assertEquals("已撤销", cancelled.text(R.id.statusTxt))
        assertEquals(
            ContextCompat.getColor(activity, R.color.fontLight),
            cancelled.findViewById<TextView>(R.id.statusTxt).currentTextColor
        )
        val pending = row("""{"firstName":"赵六","preConcertStatus":1,"preConcertStatusDes":"待签约"}""")
        // Only inequality with fontLight is checked, not the exact pending colour.
        assertEquals(false, pending.findViewById<TextView>(R.id.statusTxt).currentTextColor == ContextCompat.getColor(activity, R.color.fontLight))
    }
}
