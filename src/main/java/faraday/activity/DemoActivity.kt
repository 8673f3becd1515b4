/*
 * A demo screen that tests passing data both ways. On creation, it shows any extras it was opened
 * with. One button opens a Flutter route and appends the returned HashMap. The other button sets a
 * result and finishes.
 */
package faraday.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.brarato.databinding.ActivityFlutterDemoBinding

import faraday.pushFlutter

import java.util.HashMap

import faraday.bridge.FlutterRoute

class DemoActivity : FragmentActivity() {

    private lateinit var binding: ActivityFlutterDemoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFlutterDemoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        paramsFromFlutter()
        binding.btn1.setOnClickListener {
            toFlutterPage()
        }

        binding.btn2.setOnClickListener {
            setResultToFlutter()
        }

    }

    private fun paramsFromFlutter() {
        // Appends the Bundle's string form, and appends nothing when the activity was opened
        // without extras.
        intent.extras?.let {
            binding.infoTxt.append("flutter 跳转原生时携带的参数: \n${it}")
        }
    }

    private fun toFlutterPage() {
        // The callback expects a HashMap, so a result of any other type makes pushFlutter throw.
        pushFlutter(FlutterRoute.PurchaseReplenish(13, 1)) { data: HashMap<*, *> ->

            binding.infoTxt.append("\n Flutter 返回的数据：\n${data}")

        }
    }

    /**
     * Each setResult call replaces the previous one. The result delivered on finish is therefore
     * the last one: an empty string list under "result".
     */
    private fun setResultToFlutter() {
        //1, 字符串
        val intent = Intent().apply {
            putExtra("result", "data form native")
        }
        setResult(Activity.RESULT_OK, intent)

        //2, Map 参数
        val intent1 = Intent().apply {
            putExtra("result", hashMapOf(
                "data" to 123
            ))
        }
        setResult(Activity.RESULT_OK, intent1)

        //3, ArrayList 参数
        val intent2 = Intent().apply {
            putStringArrayListExtra("result", arrayListOf<String>())
        }
        setResult(Activity.RESULT_OK, intent2)

        finish()
    }

}
