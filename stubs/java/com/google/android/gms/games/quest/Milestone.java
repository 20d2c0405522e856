// Stand-in for a Play Games quest's milestone (play-services-games is not served).
package com.google.android.gms.games.quest;

/**
 * Only two of the real Milestone's getters are declared here.
 */
public interface Milestone {
	String getMilestoneId();

	byte[] getCompletionRewardData();
}
