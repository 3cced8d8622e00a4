/*
 * Sends analytics events, and only after the user has accepted the privacy policy, since every
 * method returns early without that consent. trackData goes through one shared AthenaAnalytics
 * instance that is created lazily. The other methods build a fresh AthenaCust event for each call,
 * add page metadata and submit it. Page views, clicks and common events differ only in which track
 * call starts the chain.
 */
package com.android.hundsup.tracker;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.transsion.athena.data.StepCallBack;
import com.transsion.athena.data.TrackData;
import com.transsion.athenacust.AthenaCust;
import com.transsion.commonlib.util.PrivacyPolicyUtil;
import com.transsion.ga.AthenaAnalytics;

import java.util.ArrayList;

public class Tracker {


    private static AthenaAnalytics mAthenaAnalytics;

    /**
     * Tracker athena data
     */
    public static void trackData(String trackerName, int id, TrackData trackData) {
        // Without consent nothing is created or sent, including the shared instance below.
        if (!PrivacyPolicyUtil.isPrivacyPolicyAgreed()) return;
        // The first call creates the instance with its id, and later calls reuse it whatever id
        // they pass; the step callback is a no-op.
        if (mAthenaAnalytics == null) {
            mAthenaAnalytics = AthenaAnalytics.getInstance(id);
            mAthenaAnalytics.setStepCallback(new StepCallBack() {
                @Override
                public void step(long actualTime, int saveCount, String cookie) {

                }
            });
        }
        // The id is passed again per event, so events still carry the caller's id.
        mAthenaAnalytics.track(trackerName, trackData, id);
    }


    public static void trackerPV(@NonNull String eventID, @NonNull int id, @NonNull long time, @NonNull long endTime, int appState,
                                 Bundle bundle, String pageId, String pageUrl, String previousPageUrl, String jump) {
        if (!PrivacyPolicyUtil.isPrivacyPolicyAgreed()) return;
        // Page view spanning time to endTime, tagged with page id, URL, previous URL and source,
        // then submitted at once.
        new AthenaCust(eventID, id).
                trackPV(time, endTime, appState, bundle).
                setPageId(pageId).setPageUrl(pageUrl).setPrePageUrl(previousPageUrl).
                setSource(jump).
                submit();
    }

    public static void trackerClick(@NonNull String eventID, @NonNull int id,
                                    Bundle bundle, String pageId, String pageUrl,
                                    String previousPageUrl, String jump) {
        if (!PrivacyPolicyUtil.isPrivacyPolicyAgreed()) return;
        // Click event with a single bundle; the second argument is null.
        new AthenaCust(eventID, id).trackClick(bundle,  null)
                .setPageId(pageId)
                .setPageUrl(pageUrl)
                .setPrePageUrl(previousPageUrl)
                .setSource(jump)
                .submit();
    }

    public static void trackerCommon(@NonNull String eventID, @NonNull int id,
                                     Bundle bundle, String pageId, String pageUrl,
                                     String previousPageUrl,  String jump) {
        if (!PrivacyPolicyUtil.isPrivacyPolicyAgreed()) return;
        new AthenaCust(eventID, id).trackCommon(bundle, null)
                .setPageId(pageId)
                .setPageUrl(pageUrl)
                .setPrePageUrl(previousPageUrl)
                .setSource(jump)
                .submit();
    }

    public static void trackerCommon(@NonNull String eventID, @NonNull int id,
                                     ArrayList<Bundle> bundle_list, Bundle bundle, String pageId, String pageUrl,
                                     String previousPageUrl,  String jump) {
        if (!PrivacyPolicyUtil.isPrivacyPolicyAgreed()) return;
        // Same as the overload above, but a list of bundles is sent along with the single bundle.
        new AthenaCust(eventID, id).trackCommon(bundle_list, bundle)
                .setPageId(pageId)
                .setPageUrl(pageUrl)
                .setPrePageUrl(previousPageUrl)
                .setSource(jump)
                .submit();
    }
}
