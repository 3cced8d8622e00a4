/*
 * Contract for views typed by their presenter, which is handed in through setPresenter.
 */
package com.android.hundsup.common.base;

import android.support.annotation.NonNull;

public interface BaseView<T> {

    void setPresenter(@NonNull T presenter);

}
