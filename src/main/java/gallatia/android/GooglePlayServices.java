/*
 * Each method asks Play Games for the intent of one screen, using the activity's shared
 * mGoogleApiClient. It then starts that intent for a result, tagged with the screen's own request
 * code.
 */
package gallatia.android;

import com.google.android.gms.games.Games;

/**
 * Opens the Play Games screens through the activity once its client is connected.
 */
public class GooglePlayServices
{
    /**
     * The three codes differ, so a returned result can be matched to the screen that was opened.
     */
    static final int REQUEST_LEADERBOARD = 5001;
    static final int REQUEST_ACHIEVEMENTS = 5002;
    static final int REQUEST_QUESTS = 5003;

    /**
     * Read once, when the object is built; a later change to GallaTiaActivity.progress isn't seen
     * here.
     */
    public GameProgress progress = GallaTiaActivity.progress;

    public void _showLeaderBoard()
    {
        GallaTiaActivity._activity.startActivityForResult(
                Games.Leaderboards.getAllLeaderboardsIntent(GallaTiaActivity._activity.mGoogleApiClient), REQUEST_LEADERBOARD);
    }

    public void _showAchievements()
    {
        GallaTiaActivity._activity.startActivityForResult(
                Games.Achievements.getAchievementsIntent(GallaTiaActivity._activity.mGoogleApiClient), REQUEST_ACHIEVEMENTS);
    }

    public void _showQuests()
    {
        GallaTiaActivity._activity.startActivityForResult(
                Games.Quests.getQuestsIntent(GallaTiaActivity._activity.mGoogleApiClient), REQUEST_QUESTS);
    }
}
