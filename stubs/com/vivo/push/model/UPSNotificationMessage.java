// Stand-in for the vivo push SDK's UPSNotificationMessage.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
