/*
 * Integer constants used as Android string resource ids; WxEntryActivity maps SDK error codes to
 * them and reads their text with getString.
 */
package wechat;

public final  class WxErrorCodes {

        public static final int errcode_cancel = 2131558430;

        public static final int errcode_deny = 2131558431;

        public static final int errcode_success = 2131558432;

        public static final int errcode_unknown = 2131558433;

        public static final int errcode_unsupported = 2131558434;

        public static final int status_bar_notification_info_overflow = 2131558443;

}
