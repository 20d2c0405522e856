// Stand-in for Play Games (play-services-games is not served; a sign-in and game service is not
// rebuilt). API is an Api that the real GoogleApiClient builds; the calls keep what they were given
// in public fields, and the screens are intents that name them.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.games.quest.QuestUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
			new Api.AbstractClientBuilder<GamesClient, Api.ApiOptions.NoOptions>() {
				@Override
				public GamesClient buildClient(Context context, Looper looper, ClientSettings settings,
						Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
						GoogleApiClient.OnConnectionFailedListener listener) {
					return new GamesClient(context, looper, settings, callbacks, listener);
				}
			}, new Api.ClientKey<GamesClient>());

	static final class GamesClient extends GmsClient<IInterface> {
		GamesClient(Context context, Looper looper, ClientSettings settings,
				GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
			super(context, looper, 1, settings, callbacks, listener);
		}

		@Override
		protected String getStartServiceAction() {
			return "com.google.android.gms.games.service.START";
		}

		@Override
		protected String getServiceDescriptor() {
			return "com.google.android.gms.games.internal.IGamesService";
		}

		@Override
		protected IInterface createServiceInterface(IBinder binder) {
			// Gives null, so no games service is reached; the real client wraps the bound
			// service's binder.
			return null;
		}
	}

	public static final class Leaderboards {
		/**
		 * The client is ignored, so these intents are made even when it is not connected, whereas
		 * the real Games calls need a connected client.
		 */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class Quests {
		public static QuestUpdateListener listener;
		/** "questId/milestoneId" of each claim. */
		public static final List<String> claims = new ArrayList<>();

		public static void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener questListener) {
			listener = questListener;
			Log.i("Games", "registerQuestUpdateListener");
		}

		public static void claim(GoogleApiClient client, String questId, String milestoneId) {
			claims.add(questId + "/" + milestoneId);
			Log.i("Games", "claim " + questId + "/" + milestoneId);
		}

		public static Intent getQuestsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_QUESTS");
		}
	}

	public static final class Snapshots {
		/** The signed-in player's saved games by name. */
		public static final Map<String, byte[]> saved = new HashMap<>();

		public static void save(GoogleApiClient client, String name, byte[] contents) {
			saved.put(name, contents);
			Log.i("Games", "saved game " + name + ": " + contents.length + " bytes");
		}
	}
}
