// Stand-in for the Aliyun push SDK's CPushMessage (a pass-through message; the app only logs its arrival).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
