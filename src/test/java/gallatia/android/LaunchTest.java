/*
 * Launches GallaTiaActivity through the controller that GameHost provides and checks that launch
 * set every integration's static or field hook. It then checks that pause and resume reach the
 * Supersonic agent, and that stop and restart disconnect and reconnect the Games client. Finally,
 * destroy must drop the billing helper and unbind the connection the activity bound.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.google.android.gms.common.api.GoogleApiClient;
import com.ilyon.crosspromotion.CrossPromotion;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.sdk.Supersonic;

import org.junit.Test;

/** The start: launches GallaTiaActivity as Android does, then runs it down. */
public class LaunchTest extends GameHost {
	@Test
	public void launchJoinsEveryPartAndTearsThemDown() {
		GallaTiaActivity activity = launch();

		assertSame(activity, GallaTiaActivity._activity);
		assertNotNull(activity.facebook);
		assertNotNull(activity.gameCenter);
		assertNotNull(GallaTiaActivity.progress);
		assertNotNull(GallaTiaActivity.callbackManager);
		assertNotNull(GallaTiaActivity.mService);
		assertNotNull(InAppPurchases.mHelper);
		assertNotNull(activity.mFirebaseAnalytics);
		assertSame(activity, IntegrationHelper.validated);
		assertSame(activity, CrossPromotion.activity);

		Supersonic agent = activity.mMediationAgent;
		assertNotNull(agent);
		// The counts are kept as a baseline, so the check holds whatever launch itself already
		// called on the agent.
		int pauses = agent.pauses, resumes = agent.resumes;
		controller.pause().resume();
		assertEquals(pauses + 1, agent.pauses);
		assertEquals(resumes + 1, agent.resumes);

		// The mock must be put in place before stop, so that disconnect, and connect on restart,
		// land on a client that can be verified.
		GoogleApiClient games = mock(GoogleApiClient.class);
		activity.mGoogleApiClient = games;
		controller.pause().stop();
		verify(games).disconnect();
		controller.restart();
		verify(games).connect();

		// Destroy follows pause and stop, in the order Android uses. It must leave mHelper null
		// and leave the activity's own mServiceConn among the unbound connections.
		controller.pause().stop().destroy();
		assertNull(InAppPurchases.mHelper);
		assertTrue(host.getUnboundServiceConnections().contains(activity.mServiceConn));
	}
}
