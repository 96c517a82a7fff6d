// Stand-in for Flutter's v1 FlutterApplication (nothing to start: the stand-in engine needs no native loader).
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
