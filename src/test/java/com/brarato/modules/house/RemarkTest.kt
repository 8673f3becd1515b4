package com.brarato.modules.house

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.brarato.R
import com.brarato.modules.RemarkActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The remark of a house: the remark screen as the house detail form opens it (title,
 * current remark, hint) hands the edited remark back; over 200 characters it refuses with a message.
 */
@RunWith(RobolectricTestRunner::class)
class RemarkTest {

    @Before
    fun setUp() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
    }

    /**
     * remark may be null, which models a house that has no remark yet.
     */
    private fun openRemark(remark: String?): RemarkActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RemarkActivity::class.java)
            .putExtra("title", "房间备注").putExtra("remark", remark).putExtra("hint", "请输入您的备注...")
        return open(RemarkActivity::class.java, intent)
    }

    @Test
    fun editedRemarkComesBack() {
        val screen = openRemark("朝南")
        assertEquals("房间备注", screen.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        // "朝南" is two characters, so the counter reads 2/200 before any edit.
        assertEquals("2/200", screen.findViewById<TextView>(R.id.countTxt).text.toString())
        screen.findViewById<EditText>(R.id.remarkTxt).setText("朝南，带阳台")
        // The counter counts characters, not bytes: the six characters include the full-width
        // comma.
        assertEquals("6/200", screen.findViewById<TextView>(R.id.countTxt).text.toString())

        screen.tap(R.id.saveBtn)
        // A valid save finishes the screen with RESULT_OK and returns the edited text under
        // "remark".
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("朝南，带阳台", shadowOf(screen).resultIntent.getStringExtra("remark"))
    }

    @Test
    fun overLongRemarkIsRefusedAndEmojiAndBlanksAreDropped() {
        val screen = openRemark(null)
        val edit = screen.findViewById<EditText>(R.id.remarkTxt)
        // 201 characters is one over the limit, and the counter shows 201/200 rather than
        // clamping.
        edit.setText("a".repeat(201))
        assertEquals("201/200", screen.findViewById<TextView>(R.id.countTxt).text.toString())
        screen.tap(R.id.saveBtn)
        assertEquals("最多可输入200字", lastToast())
        // A refused save keeps the screen open, so the user can shorten the text.
        assertFalse(screen.isFinishing)

        // The emoji (a surrogate pair) and the trailing blank are dropped as the text is set,
        // which leaves two characters.
        edit.setText("好房\uD83D\uDE00 ")
        assertEquals("好房", edit.text.toString())
        screen.tap(R.id.saveBtn)
        // The filtered text is what comes back, not the typed one.
        assertEquals("好房", shadowOf(screen).resultIntent.getStringExtra("remark"))
    }
}
