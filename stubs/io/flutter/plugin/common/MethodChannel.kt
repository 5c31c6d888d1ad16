// Stand-in for Flutter's method channels; BinaryMessenger plays the Dart side.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

class BinaryMessenger {
    internal val handlers = HashMap<String, (MethodCall, MethodChannel.Result) -> Unit>()
    val sentToDart = ArrayList<Pair<String, Any?>>()

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[channel] ?: return result.notImplemented()
        try { handler(call, result) } catch (e: RuntimeException) { result.error("error", e.message, null) }
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: (MethodCall, Result) -> Unit) { messenger.handlers[name] = handler }

    /**
     * Only records the call in sentToDart, unlike Flutter, which encodes it and sends it to Dart.
     */
    fun invokeMethod(method: String, arguments: Any?) { messenger.sentToDart += method to arguments }
}
