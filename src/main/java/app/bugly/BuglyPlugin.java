/*
 * Sets up the crash-reporting SDK so that only the app's main process uploads reports, and exposes
 * a Flutter method channel that can trigger a test crash from Dart. initBugly gets the current
 * process name from readProcessName and compares it with the package name before starting the SDK.
 * The static registerWith on the outer class hands off to Companion, which binds a new plugin
 * instance to the channel.
 */
package app.bugly;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class BuglyPlugin implements MethodChannel.MethodCallHandler {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final void initBugly(Application app) {
            Context context = app.getApplicationContext();
            String packageName = context.getPackageName();
            String processName = readProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Upload is on when the process name equals the package name or could not be read
            // (null); a secondary process such as "pkg:remote" turns it off.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            CrashReport.initCrashReport(app, strategy);
        }

        // Reads the process name from /proc/<pid>/cmdline.
        public final String readProcessName(int pid) {
            BufferedReader reader = null;
            try {
                // The cmdline file holds the process's command line with NUL-separated arguments,
                // so the first line starts with the process name.
                reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                String processName = reader.readLine();
                // readLine returns null for an empty file, and the check skips trim for both null
                // and "".
                if (!TextUtils.isEmpty(processName)) {
                    // String.trim removes every character at or below U+0020, which strips
                    // trailing NUL padding as well as whitespace.
                    processName = processName.trim();
                }
                return processName;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Close runs on both the success and the failure path; a failed close is only
                // printed and leaves the returned value unchanged.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }

                }
            }
            return null;
        }

        public final void registerWith(PluginRegistry.Registrar registrar) {
            MethodChannel channel = new MethodChannel(registrar.messenger(), "jalvaria_plugin_bugly");
            channel.setMethodCallHandler(new BuglyPlugin());
        }
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        Companion.registerWith(registrar);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("testJavaCrash".equals(call.method)) {
            CrashReport.testJavaCrash();
            result.success("");
        }
        else {
            // Any method name other than "testJavaCrash" is answered with notImplemented.
            result.notImplemented();
        }
    }
}
