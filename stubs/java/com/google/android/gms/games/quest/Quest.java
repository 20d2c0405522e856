// Stand-in for Play Games' quest (play-services-games is not served).
package com.google.android.gms.games.quest;

/**
 * Only two of the real Quest's getters are declared here.
 */
public interface Quest {
	String getQuestId();

	Milestone getCurrentMilestone();
}
