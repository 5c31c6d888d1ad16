/*
 * Builds MainActivity under Robolectric and talks to it over the flutter_to_native_manage channel
 * through the stub messenger, which runs the handler at once, so every call returns its reply
 * directly. Float views are read back from the shadow window manager, and messages to Dart from
 * the messenger's sentToDart list.
 */
package com.landevia.sealFlutter

import android.widget.TextView
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // setup() runs onCreate, which in the stub FlutterActivity calls configureFlutterEngine, so
    // the channel handler exists before any test runs.
    private val activity = buildActivity(MainActivity::class.java).setup().get()
    // A getter, so each read sees the views attached at that moment.
    private val floatViews get() = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filterIsInstance<TextView>()

    private fun call(method: String, arguments: Any? = null, to: FlutterActivity = activity): Any? {
        // Stays "no reply" only if the handler returns without answering.
        var answer: Any? = "no reply"
        to.flutterEngine.binaryMessenger.send("flutter_to_native_manage", MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    @Test fun plainActivityRegistersNoChannel() {
        // The other package's MainActivity must leave the channel without a handler, which the
        // stub reports as notImplemented.
        val plain = buildActivity(com.landevia.intelligent_seal_system_app.MainActivity::class.java).setup().get()
        assertEquals("notImplemented", call("StartLiveActivity", mapOf("message" to "hi"), plain))
    }

    @Test fun methodsCheckTheirArguments() {
        assertEquals("Received message: hi", call("StartLiveActivity", mapOf("message" to "hi")))
        // "error" covers both an error reply and any RuntimeException the handler throws, which
        // the stub messenger catches.
        assertEquals("error", call("StartLiveActivity", mapOf<String, Any>()))
        assertEquals(null, call("LiveActivityQuestPermission", mapOf("message" to true)))
        assertEquals("error", call("LiveActivityQuestPermission", mapOf("message" to "yes")))
        assertEquals("notImplemented", call("noSuchMethod"))
    }

    @Test fun floatWindowShowsMessage1AndATapSendsMessage2() {
        assertEquals("111", call("FloatWindowViewManager", mapOf("message1" to "one", "message2" to "two")))
        // single fails unless exactly one TextView reads "one".
        floatViews.single { it.text == "one" }.performClick()
        assertEquals(listOf<TextView>(), floatViews)
        assertEquals(listOf("sendMessageToFlutter" to "two"), activity.flutterEngine.binaryMessenger.sentToDart)
        // Shows a view again so that CloseFloatWindow has one to remove.
        call("FloatWindowViewManager", mapOf("message1" to "one"))
        assertEquals(null, call("CloseFloatWindow"))
        assertEquals(listOf<TextView>(), floatViews)
    }

    @Test fun permissionToastShowsOnlyWithoutPermission() {
        ShadowSettings.setCanDrawOverlays(true)
        assertEquals(null, call("checkAndRequestFloatWindowPermission"))
        // Null means no toast has been shown in this test.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        ShadowSettings.setCanDrawOverlays(false)
        call("checkAndRequestFloatWindowPermission")
        assertEquals("请前往设置页面开启应用悬浮权限", ShadowToast.getTextOfLatestToast())
    }

    @Test fun startMainActivityStartsSealFlutter() {
        assertEquals(null, call("startMainActivity"))
        assertEquals("com.landevia.sealFlutter/.MainActivity", shadowOf(activity).nextStartedActivity.component!!.flattenToShortString())
    }
}
