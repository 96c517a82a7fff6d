/*
 * Reuses WxEntryActivity unchanged, so payment entries get identical handling.
 */
package com.jalvaria.dacall.wxapi;

import wechat.WxEntryActivity;

public final class WXPayEntryActivity extends WxEntryActivity {

}
