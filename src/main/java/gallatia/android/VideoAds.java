/*
 * Building a VideoAds sets the activity's mMediationAgent to the Supersonic factory's instance, so
 * GallaTiaActivity._activity must be set first.
 */
package gallatia.android;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Gives the activity its Supersonic mediation agent, which onPause and onResume forward to.
 */
public class VideoAds
{
    public VideoAds()
    {
        GallaTiaActivity._activity.mMediationAgent = SupersonicFactory.getInstance();
    }
}
