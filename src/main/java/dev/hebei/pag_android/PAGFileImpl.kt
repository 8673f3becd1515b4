/*
 * Creates PAGFile instances from a Flutter asset name, a file path or raw bytes, each through
 * PAGFile.Load.
 */
package dev.hebei.pag_android

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.libpag.PAGFile

class PAGFileImpl(
    registrar: PAGApiPigeonProxyApiRegistrar,
    private val context: Context,
    private val assets: FlutterPlugin.FlutterAssets
) : PigeonApiPAGFileApi(registrar) {
    /**
     * Resolves the Flutter asset name to its packaged path, then loads it through Android's
     * AssetManager.
     */
    override fun asset(asset: String): PAGFile {
        return PAGFile.Load(
            context.assets,
            assets.getAssetFilePathByName(asset)
        )
    }

    override fun file(file: String): PAGFile {
        return PAGFile.Load(file)
    }

    override fun memory(memory: ByteArray): PAGFile {
        return PAGFile.Load(memory)
    }
}
