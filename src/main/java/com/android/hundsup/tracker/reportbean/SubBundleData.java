/*
 * Lets each tracker event expose its fields as a single Android Bundle.
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public interface SubBundleData {

    Bundle getBundle();

}
