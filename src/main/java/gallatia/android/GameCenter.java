package gallatia.android;

/**
 * Created by GallaTiaActivity.onCreate; nothing calls a member of it.
 */
public class GameCenter
{
}
