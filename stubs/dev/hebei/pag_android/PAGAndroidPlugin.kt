// Stand-in for the pag_android Flutter plugin's entry class (not served): sets up the plugin's
// Pigeon APIs on the engine and registers its platform view factory.
package dev.hebei.pag_android

import io.flutter.embedding.engine.plugins.FlutterPlugin

class PAGAndroidPlugin : FlutterPlugin {
    private var registrar: PAGApiPigeonProxyApiRegistrar? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val registrar = object : PAGApiPigeonProxyApiRegistrar(binding.binaryMessenger) {
            private val fileApi = PAGFileImpl(this, binding.applicationContext, binding.flutterAssets)
            private val compositionApi = PAGCompositionImpl(this)
            override fun getPigeonApiPAGFileApi(): PigeonApiPAGFileApi = fileApi
            override fun getPigeonApiPAGCompositionApi(): PigeonApiPAGCompositionApi = compositionApi
        }
        registrar.setUp()
        binding.platformViewRegistry.registerViewFactory("dev.hebei.pag_android/PAGView", PAGViewFactory(registrar.instanceManager))
        this.registrar = registrar
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        registrar?.tearDown()
        registrar = null
    }
}
