/*
 * Serializes every entry of the default SharedPreferences of GallaTiaActivity._activity into one
 * JSON object. It encodes that as UTF-8 and saves the bytes as the snapshot named progress through
 * the given client. GallaTiaActivity._activity must be set before Save is called.
 */
package gallatia.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * The progress that the Java side keeps in the default SharedPreferences (onQuestCompleted adds
 * "coins" there), saved in the signed-in player's saved game.
 */
public class GameProgress
{
    static final String SAVED_GAME_NAME = "progress";

    public void Save(GoogleApiClient client)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GallaTiaActivity._activity);
        // A stored coins value of 5 becomes {"coins":5}.
        byte[] contents = new JSONObject(preferences.getAll()).toString().getBytes(Charset.forName("UTF-8"));
        Games.Snapshots.save(client, SAVED_GAME_NAME, contents);
    }
}
