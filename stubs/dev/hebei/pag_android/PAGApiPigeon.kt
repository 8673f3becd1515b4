// Stand-in for the Pigeon-generated part of the pag_android Flutter plugin (not served; Pigeon
// generates it at build time): the instance manager that pairs identifiers with native objects,
// the registrar that sets up the API message handlers, and the host API bases the plugin's
// PAGFileImpl / PAGCompositionImpl implement. Messages are lists on the standard codec: a call is
// [identifier, argument...], a reply [result] or [code, message, details] for an error.
package dev.hebei.pag_android

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import org.libpag.PAGComposition
import org.libpag.PAGFile
import java.util.IdentityHashMap

class PAGApiPigeonInstanceManager {
    /**
     * Instances are held strongly and leave only through remove or clear. The Pigeon-generated
     * manager also keeps weak references and tells Dart when a native object is garbage collected,
     * which never happens here.
     */
    private val instances = HashMap<Long, Any>()
    private val identifiers = IdentityHashMap<Any, Long>()
    private var nextIdentifier = 65536L

    /** Keeps an instance Dart created under the identifier Dart chose. */
    fun addDartCreatedInstance(instance: Any, identifier: Long) {
        require(identifier >= 0 && !instances.containsKey(identifier)) { "Identifier is in use: $identifier" }
        instances[identifier] = instance
        identifiers[instance] = identifier
    }

    /** Keeps an instance native code created and returns its new identifier. */
    fun addHostCreatedInstance(instance: Any): Long {
        // Nothing checks whether the instance is already kept, unlike the generated manager, which
        // rejects a duplicate. Here a second call gives the same instance a second identifier, and
        // the reverse lookup then yields the newer one.
        val identifier = nextIdentifier++
        addDartCreatedInstance(instance, identifier)
        return identifier
    }

    fun getIdentifierForStrongReference(instance: Any?): Long? = instance?.let { identifiers[it] }

    fun getInstance(identifier: Long): Any? = instances[identifier]

    @Suppress("UNCHECKED_CAST")
    fun <T> remove(identifier: Long): T? = (instances.remove(identifier) as T?)?.also { identifiers.remove(it) }

    fun clear() {
        instances.clear()
        identifiers.clear()
    }
}

abstract class PAGApiPigeonProxyApiRegistrar(val binaryMessenger: BinaryMessenger) {
    val instanceManager = PAGApiPigeonInstanceManager()

    abstract fun getPigeonApiPAGFileApi(): PigeonApiPAGFileApi

    abstract fun getPigeonApiPAGCompositionApi(): PigeonApiPAGCompositionApi

    fun setUp() {
        PigeonApiPAGFileApi.setUpMessageHandlers(binaryMessenger, getPigeonApiPAGFileApi())
        PigeonApiPAGCompositionApi.setUpMessageHandlers(binaryMessenger, getPigeonApiPAGCompositionApi())
    }

    fun tearDown() {
        PigeonApiPAGFileApi.setUpMessageHandlers(binaryMessenger, null)
        PigeonApiPAGCompositionApi.setUpMessageHandlers(binaryMessenger, null)
        instanceManager.clear()
    }
}

private const val CHANNEL_PREFIX = "dev.flutter.pigeon.pag_android"

private fun wrapError(error: Throwable): List<Any?> =
    if (error is PAGError) listOf(error.code, error.message, error.details)
    else listOf(error.javaClass.simpleName, error.toString(), "Cause: ${error.cause}")

private fun handle(messenger: BinaryMessenger, name: String, enabled: Boolean, body: (List<Any?>) -> Any?) {
    val channel = BasicMessageChannel<Any?>(messenger, "$CHANNEL_PREFIX.$name", StandardMessageCodec.INSTANCE)
    if (!enabled) {
        channel.setMessageHandler(null)
        return
    }
    channel.setMessageHandler { message, reply ->
        val wrapped = try {
            @Suppress("UNCHECKED_CAST")
            listOf(body(message as List<Any?>))
        } catch (error: Throwable) {
            wrapError(error)
        }
        reply.reply(wrapped)
    }
}

/** Identifiers travel as Int or Long, by size. */
private fun Any?.identifier(): Long = (this as Number).toLong()

abstract class PigeonApiPAGFileApi(open val pigeonRegistrar: PAGApiPigeonProxyApiRegistrar) {
    abstract fun asset(asset: String): PAGFile

    abstract fun file(file: String): PAGFile

    abstract fun memory(memory: ByteArray): PAGFile

    companion object {
        fun setUpMessageHandlers(messenger: BinaryMessenger, api: PigeonApiPAGFileApi?) {
            val manager = api?.pigeonRegistrar?.instanceManager
            handle(messenger, "PAGFileApi.asset", api != null) { args ->
                manager!!.addDartCreatedInstance(api!!.asset(args[1] as String), args[0].identifier()); null
            }
            handle(messenger, "PAGFileApi.file", api != null) { args ->
                manager!!.addDartCreatedInstance(api!!.file(args[1] as String), args[0].identifier()); null
            }
            handle(messenger, "PAGFileApi.memory", api != null) { args ->
                manager!!.addDartCreatedInstance(api!!.memory(args[1] as ByteArray), args[0].identifier()); null
            }
        }
    }
}

abstract class PigeonApiPAGCompositionApi(open val pigeonRegistrar: PAGApiPigeonProxyApiRegistrar) {
    abstract fun getWidth(pigeon_instance: PAGComposition): Long

    abstract fun getHeight(pigeon_instance: PAGComposition): Long

    companion object {
        fun setUpMessageHandlers(messenger: BinaryMessenger, api: PigeonApiPAGCompositionApi?) {
            val manager = api?.pigeonRegistrar?.instanceManager
            fun composition(args: List<Any?>): PAGComposition =
                manager!!.getInstance(args[0].identifier()) as? PAGComposition
                    ?: throw PAGError("no_instance", "No PAGComposition ${args[0]}")
            handle(messenger, "PAGCompositionApi.getWidth", api != null) { args -> api!!.getWidth(composition(args)) }
            handle(messenger, "PAGCompositionApi.getHeight", api != null) { args -> api!!.getHeight(composition(args)) }
        }
    }
}
