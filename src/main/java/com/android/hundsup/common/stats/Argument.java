/*
 * Property keys that StatsManager reads from an event's map; each constant is the key string
 * itself.
 */
package com.android.hundsup.common.stats;

public interface Argument {
    String ACTION                  = "action";
    String PUSH_ID                 = "push_id";
    String REQUEST_ID              = "request_id";
    String JUMP_WAY                = "jump_way";
    String IS_NOTIFICATION_ENABLED = "is_notification_enabled";
    String SHOW_TYPE               = "show_type";
}
