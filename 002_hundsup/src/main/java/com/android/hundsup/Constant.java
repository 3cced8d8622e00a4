package com.android.hundsup;

import java.util.concurrent.ConcurrentHashMap;

public class Constant {

    /**
     * Written from multiple threads. ConcurrentHashMap rejects null keys and values.
     */
    public static final ConcurrentHashMap<String, String> INSTALL_PACKAGE_LIST = new ConcurrentHashMap<>();

}
