// Stand-in for the Getui push SDK's GTNotificationMessage: a notification shown by the push service (the stand-in shows none).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
