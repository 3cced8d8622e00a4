/*
 * Contract for presenters: a single start call with no arguments or result.
 */
package com.android.hundsup.common.base;

public interface BasePresenter {

    void start();

}
