/*
 * Passes each activity result to WeiboPlugin.handleActivityResult and returns its answer, so a
 * Weibo login started by authorize receives the login activity's result.
 */
package weibo.plugin;

import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

public final class ActivityResultForwarder implements PluginRegistry.ActivityResultListener {
    public final WeiboPlugin plugin;

    public ActivityResultForwarder(WeiboPlugin weiboPlugin) {
        this.plugin = weiboPlugin;
    }

    @Override // io.flutter.plugin.common.PluginRegistry.ActivityResultListener
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return this.plugin.handleActivityResult(requestCode, resultCode, data);
    }
}
