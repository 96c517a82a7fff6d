/*
 * Registers each of the eight plugins with the given registry. For each one it asks the registry
 * for a registrar keyed by the plugin's fully qualified class name, then passes that registrar to
 * the plugin's static register or registerWith method, in the order listed.
 */
package io.flutter.plugins;

import app.bugly.BuglyPlugin;
import app.flutter.AppleSdkPlugin;
import app.payment.PayPlugin;
import app.player.AudioEnginePlugin;
import app.push.PushPlugin;
import app.qq.QqSdkPlugin;
import io.flutter.plugin.common.PluginRegistry;
import wechat.WechatPlugin;
import weibo.plugin.WeiboPlugin;

/**
 * Registers every plugin of the app with the activity's registry.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(PluginRegistry registry) {
    BuglyPlugin.registerWith(registry.registrarFor("app.bugly.BuglyPlugin"));
    AppleSdkPlugin.registerWith(registry.registrarFor("app.flutter.AppleSdkPlugin"));
    PayPlugin.register(registry.registrarFor("app.payment.PayPlugin"));
    PushPlugin.registerWith(registry.registrarFor("app.push.PushPlugin"));
    QqSdkPlugin.register(registry.registrarFor("app.qq.QqSdkPlugin"));
    WechatPlugin.register(registry.registrarFor("wechat.WechatPlugin"));
    WeiboPlugin.registerWith(registry.registrarFor("weibo.plugin.WeiboPlugin"));
    AudioEnginePlugin.registerWith(registry.registrarFor("app.player.AudioEnginePlugin"));
  }
}
