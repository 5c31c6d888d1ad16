/*
 * Bridges a Flutter app to native Android through one method channel that is registered when the
 * engine is configured. Incoming calls are dispatched by method name. Some reply with a value;
 * others show or remove a floating view, launch an activity by explicit class name, or check
 * overlay permission. The floating-view path is two-way: the handler answers at once, and when the
 * view's callback fires it removes the view and calls back into Dart. Unrecognised names get
 * notImplemented.
 */
package com.landevia.sealFlutter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity(){
    /**
     * The Dart side must use this same name, and the floating-view callback reuses it to build its
     * reply channel.
     */
    private val CHANNEL = "flutter_to_native_manage"

    override fun onResume() {

        super.onResume()
        print("onResume")

    }
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // 注册 Method Channel
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            CHANNEL
        ).setMethodCallHandler { call, result ->
            if (call.method == "StartLiveActivity") {

                // 处理特定方法调用
                val message = (call.arguments as Map<String, Any>)["message"] as String
                // Replies with the text prefixed, so message "hi" returns "Received message: hi".
                result.success(sendMessageToNative(message))
            } else if (call.method == "LiveActivityQuestPermission") {
                // 参数只做类型检查，不做其他处理
                (call.arguments as Map<String, Any>)["message"] as Boolean
                result.success(null)
            }else if (call.method == "FloatWindowViewManager") {

                Log.e("124", "FloatWindowViewManager: ", )
                // 处理特定方法调用
                val message1 = (call.arguments as Map<String, Any>)["message1"]
                val message2 = (call.arguments as Map<String, Any>)["message2"]
                // Flutter gets "111" as soon as the view is requested, before the view's callback
                // runs.
                result.success("111")
                // message1 is passed as text, so a missing key becomes the string "null". The
                // lambda removes the view first and then forwards message2 to Dart.
                FloatWindowViewManager.addViewToWindow(context,message1.toString()){

                    FloatWindowViewManager.removeViewFromWindow()

                    MethodChannel(
                        flutterEngine.dartExecutor.binaryMessenger,
                        CHANNEL
                    ).invokeMethod("sendMessageToFlutter",message2)
                }
            }else if (call.method == "startMainActivity") {

                startMainActivity()
                result.success(null)

            }
            else if (call.method == "CloseFloatWindow") {

                FloatWindowViewManager.removeViewFromWindow()
                result.success(null)

            }else if (call.method == "checkAndRequestFloatWindowPermission") {

                checkAndRequestFloatWindowPermission(context)
                result.success(null)

            }  else {
                result.notImplemented()
            }
        }
    }

    private fun sendMessageToNative(message: String): String {
        // 在这里处理从 Flutter 传递过来的消息
        // 返回一个响应
        return "Received message: $message"
    }

    private fun startMainActivity() {
        val intent = Intent().apply {
            setClassName("com.landevia.sealFlutter", "com.landevia.sealFlutter.MainActivity")

        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A missing target is only logged, so the caller still receives success.
            e.printStackTrace()

        }
    }

    /**
     * 判断是否有悬浮窗权限
     */
    fun hasFloatWindowPermission(context: Context): Boolean {
        // Below API 23 there is no overlay check to make, so the permission is reported as held.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else Settings.canDrawOverlays(context)
    }

    /**
     * 提示用户前往设置页面开启应用悬浮权限
     */
    fun requestFloatWindowPermission(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(context, "请前往设置页面开启应用悬浮权限", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "请前往设置页面开启应用悬浮权限", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 检查应用是否有悬浮窗权限，没有则提示开启
     */
    fun checkAndRequestFloatWindowPermission(context: Context) {
        // The toast appears only when the permission is missing, but the handler replies null
        // either way.
        if (!hasFloatWindowPermission(context)) {
            requestFloatWindowPermission(context)
        }
    }
}
