/*
 * Starts the shared Faraday engine with a navigator that creates no screens, then checks
 * notifications both ways on the notification channel. A native-to-Flutter notification becomes a
 * method call named by its key's event name, with its pairs turned into an argument map. A
 * Flutter-to-native call reaches only a handler registered with onEvent for that key.
 */
package faraday.bridge

import com.brarato.base.context.AppProvider
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.FaradayNavigator
import com.brarato.flutter.g_faraday.Options
import faraday.DartSide
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter
import faraday.utils.onEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.Serializable

/**
 * Notifications go both ways between native screens and Flutter pages, keyed by event name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class NotificationTest {

    @Test
    fun notificationsGoBothWaysByEventName() {
        Faraday.startFlutterEngine(RuntimeEnvironment.getApplication(), object : FaradayNavigator {
            override fun create(name: String, arguments: Serializable?, options: Options): Intent? = null
            override fun pop(result: Serializable?) {}
            override fun enableSwipeBack(enable: Boolean) {}
        })
        val dart = DartSide(Faraday.engine)
        val toDart = dart.calls(Faraday.NOTIFICATION_CHANNEL)

        // Two pairs share the same key here, to show which value survives the map conversion.
        notifyFlutter(NotificationKey.UpdateBillList, "id" to 1, "id" to 2)
        NotificationKey.UpdateContractDetail.notifyFlutter()
        // Idling lets the queued channel calls reach the recorder before it is read.
        dart.idle()
        assertEquals(listOf("update_contract_bill_list", "update_contract_detail"), toDart.map { it.method })
        // toMap keeps the last value of a repeated key.
        assertEquals(mapOf("id" to 2), toDart[0].arguments)

        val received = ArrayList<Any>()
        NotificationKey.UpdateUnConfirmDetail.onEvent { received.add(it) }
        dart.invoke(Faraday.NOTIFICATION_CHANNEL, "update_un_confirm_detail", mapOf("id" to 7))
        // No handler is registered for the bill list key, so this call adds nothing to received.
        dart.invoke(Faraday.NOTIFICATION_CHANNEL, "update_contract_bill_list", null)
        assertEquals(listOf(mapOf("id" to 7)), received)
    }
}
