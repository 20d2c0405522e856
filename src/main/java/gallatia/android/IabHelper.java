/*
 * A helper that holds no state: handleActivityResult always answers false, and dispose does
 * nothing.
 */
package gallatia.android;

import android.content.Intent;

/**
 * The billing helper: GallaTiaActivity hands it each activity result first and disposes it in
 * onDestroy.
 */
public class IabHelper
{
    /**
     * Consumes only the result of a purchase flow that this helper started. This code starts
     * none, so every result goes on to the activity.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    /**
     * The helper holds no connection or listener of its own, so nothing is left to release.
     */
    public void dispose()
    {
    }
}
