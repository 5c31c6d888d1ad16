// Stand-in for Flutter's engine: it only holds the messenger that plays the Dart side.
package io.flutter.embedding.engine

class FlutterEngine {
    val dartExecutor = this
    val binaryMessenger = io.flutter.plugin.common.BinaryMessenger()
}
