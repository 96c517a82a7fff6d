/*
 * Shows one FlutterView as its entire content. It passes pause and post-resume events on to the
 * view and destroys the view when the activity is destroyed.
 */
package com.jalvaria.jalvaria_engine.alarm;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.view.FlutterView;

public final class JalvaRiaAlarmActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FlutterView(this);
        setContentView(flutterView);
    }

    @Override
    public void onDestroy() {
        if (flutterView != null) {
            // The view is destroyed before super.onDestroy, while the activity is still valid.
            flutterView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // flutterView is set in onCreate, which always runs before resume, so no null check is
        // needed here.
        flutterView.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        flutterView.onPause();
    }

    public FlutterView flutterView;
    public final String incrementAction = "increment";
    public final String emptyValue = "";
    public final String pingAction = "ping";
}
