/*
 * Keeps one Google Analytics tracker per TrackerName for the whole application. Each tracker is
 * made on first request from the ga_trackingId string resource, and every caller that asks the
 * application gets that same tracker.
 */
package gallatia.android;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application class: it holds the Google Analytics trackers that Analytics sends through.
 */
public class CarnivalApplication extends Application
{
    public enum TrackerName
    {
        APP_TRACKER
    }

    /**
     * Read and filled only inside the synchronized getTracker, so two first calls at once still
     * make a single tracker.
     */
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * The tracker is created on the first call and the same one is returned after that.
     */
    public synchronized Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId))
        {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(trackerId);
    }
}
