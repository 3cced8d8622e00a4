/* Stand-in for the Athena analytics library: told after each tracked event is stored. */
package com.transsion.athena.data;

public interface StepCallBack {

    /**
     * actualTime is when the event was stored (ms), saveCount how many events the client holds,
     * cookie the client's session id.
     */
    void step(long actualTime, int saveCount, String cookie);
}
