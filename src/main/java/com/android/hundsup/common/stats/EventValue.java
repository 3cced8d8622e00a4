/*
 * Event names; StatsManager.event fills extra DsBean fields only for SHOW and CLICK.
 */
package com.android.hundsup.common.stats;

public interface EventValue {
    String REQUEST = "request";
    String SHOW    = "show";
    String CLICK   = "click";
}
