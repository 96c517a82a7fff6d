/*
 * Adds nothing to WxEntryActivity; all behaviour comes from that class.
 */
package com.jalvaria.dacall.wxapi;

import wechat.WxEntryActivity;

public final class WXEntryActivity extends WxEntryActivity {
}
