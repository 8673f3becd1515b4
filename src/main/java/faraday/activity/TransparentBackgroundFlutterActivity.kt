/*
 * A Flutter container for transparent pages that turns off window enter and exit animations.
 */
package faraday.activity

import android.os.Bundle

class TransparentBackgroundFlutterActivity : FlutterContainerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //透明模式下禁用系统切换动画
        window.setWindowAnimations(0)
    }

}
