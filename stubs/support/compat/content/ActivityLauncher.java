// Stand-in for the support library's activity launcher: hands on to Context.startActivity.
package support.compat.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLauncher {
    public static void start(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
