/*
 * Entry activity that hosts Flutter with default behavior.
 */
package com.landevia.intelligent_seal_system_app

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
