/*
 * Plays Play services' side by calling the activity's Games callbacks directly with hand-made
 * Quest, Milestone and ConnectionResult objects. It then reads what Games kept: claims, saved
 * snapshots and the registered quest listener. One test completes a quest and checks the claim and
 * the coin reward. Another connects and checks the saved progress, and that only one pending
 * screen opens. The third walks the failure path, from sign-in resolution through retry to the
 * error dialog and the disconnect.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Play Games: tests play Play services' part by calling the activity's callbacks. */
public class PlayGamesTest extends GameHost {
	@Test
	public void questRewardIsClaimedAndItsCoinsAdded() {
		GallaTiaActivity activity = launch();
		// Starting from 10 coins with reward data {"x": 50}, the expected 60 shows that the
		// reward's x value is added to the coins preference.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("coins", 10).commit();
		activity.onQuestCompleted(new Quest() {
			public String getQuestId() {
				return "q1";
			}

			public Milestone getCurrentMilestone() {
				return new Milestone() {
					public String getMilestoneId() {
						return "m1";
					}

					public byte[] getCompletionRewardData() {
						return "{\"x\": 50}".getBytes(StandardCharsets.UTF_8);
					}
				};
			}
		});

		// Claims are kept as "questId/milestoneId", so this shows the quest's current milestone
		// was the one claimed.
		assertTrue(Games.Quests.claims.contains("q1/m1"));
		assertEquals(60, PreferenceManager.getDefaultSharedPreferences(activity).getInt("coins", 0));
	}

	@Test
	public void connectingSavesProgressAndOpensOnePendingScreen() throws Exception {
		GallaTiaActivity activity = launch();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("coins", 70).commit();
		// Both screens are pending, yet exactly one may open. After the leaderboards intent the
		// next started activity must be null, mShowLeaderBoard is cleared, and mShowAchievements
		// stays set.
		activity.mShowLeaderBoard = true;
		activity.mShowAchievements = true;
		activity.onConnected(null);

		// The "progress" snapshot must be JSON holding the 70 coins put into preferences just
		// before connecting.
		JSONObject saved = new JSONObject(new String(Games.Snapshots.saved.get("progress"), StandardCharsets.UTF_8));
		assertEquals(70, saved.getInt("coins"));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started.intent.getAction());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(activity.mShowLeaderBoard);
		assertTrue(activity.mShowAchievements);
		assertSame(activity, Games.Quests.listener);
	}

	@Test
	public void connectionFailureIsResolvedAndRetriedOnlyForAPendingScreen() {
		GallaTiaActivity activity = launch();
		GoogleApiClient client = mock(GoogleApiClient.class);
		activity.mGoogleApiClient = client;
		// The pending intent gives the ConnectionResult a resolution, so that the resolvable path
		// can be taken.
		PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE);

		// With no screen pending, a resolvable failure starts nothing.
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Once a screen is pending, the same failure is resolved by starting the sign-in under
		// request code 12321. RESULT_OK for that code must make the activity connect again.
		activity.mShowQuests = true;
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(12321, started.requestCode);
		activity.onActivityResult(12321, Activity.RESULT_OK, null);
		verify(client).connect();

		// SERVICE_MISSING carries no resolution, so the activity must show an error dialog
		// instead.
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// A result code of 10001 for REQUEST_QUESTS must make the activity disconnect the client.
		activity.onActivityResult(GooglePlayServices.REQUEST_QUESTS, 10001, null);
		verify(client).disconnect();
	}
}
