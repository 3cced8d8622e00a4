/*
 * Holds a type code and a list of integer package codes. getBundle carries only the type, while
 * getBundles returns one separate Bundle per package code under the key "pkg".
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RequestServerDataEvent implements SubBundleData{

    private int type;
    private List<Integer> pkgList;

    public RequestServerDataEvent(int type, List<Integer> pkgList) {
        this.type = type;
        this.pkgList = pkgList;
    }

    public ArrayList<Bundle> getBundles() {
        ArrayList<Bundle> bundles = new ArrayList<>();
        // A null or empty list gives an empty list, never null.
        if(pkgList == null || pkgList.size() == 0){
            return bundles;
        }

        for(int i = 0; i < pkgList.size(); i++){
            Bundle bundle = new Bundle();
            // Example: codes [4, 1] produce two bundles, {pkg=4} then {pkg=1}, in list order.
            bundle.putInt("pkg", pkgList.get(i));
            bundles.add(bundle);
        }
        return bundles;
    }


    @Override
    public Bundle getBundle() {
        Bundle dArgument = new Bundle();
        dArgument.putInt("type", type);
        return dArgument;
    }
}
