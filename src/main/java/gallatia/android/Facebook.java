/*
 * Bridges native game code to the Facebook SDK for login, logout, app invites, link sharing, the
 * access token and publish permission. Native code calls the static methods; Login and
 * CheckPublishPermissions move to the UI thread and forward to the instance held in
 * GallaTiaActivity._activity.facebook. Results go back through the static native callbacks, which
 * LoginManager triggers through GallaTiaActivity.callbackManager. The other calls answer
 * synchronously or just open a dialog, and they silently do nothing when there is no internet
 * connection or the dialog cannot show.
 */
package gallatia.android;

import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ilyon.crosspromotion.CrossPromotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Facebook
{
    /**
     * Collects publish permissions split off in _Login; entries are added on each login and never
     * removed here.
     */
    private List<String> publishPermissions = new ArrayList<String>();
    private FacebookSdk facebook;
    private GameRequestDialog requestDialog;

    /**
     * The native callbacks are implemented in the native library and are called from the login
     * callbacks below.
     */
    public static native void callBackFBLoginSuccess();

    public static native void callBackFBLoginFail();

    public static native void callBackFBRequestSuccess(String message, String[] recipientsIds);

    public static native void callBackFBRequestFail();

    public static native void publishPermissionSuccess();

    public static void Login(final String permissions)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CrossPromotion.nativeOpened();

                GallaTiaActivity._activity.facebook._Login(permissions);
            }
        });
    }

    /**
     * The string must be separated by exactly ", ": "public_profile, user_friends,
     * publish_actions" gives read [public_profile, user_friends] and publish [publish_actions],
     * while "a,b" stays a single entry.
     */
    private void _Login(String permissions)
    {
        //{"public_profile, user_friends, email, publish_actions, publish_pages, manage_pages"}
        List<String> allPermissions = Arrays.asList(permissions.split(", "));

        List<String> readPermissions = new ArrayList<String>();

        for (String permission : allPermissions)
        {
            if (permission.contains("publish"))
                publishPermissions.add(permission);
            else
                readPermissions.add(permission);
        }
        // When a token already exists, no login is started and the native side is told login
        // failed.
        if (AccessToken.getCurrentAccessToken() == null)
        {
            // Cancel and error both map to callBackFBLoginFail, so the native side cannot tell
            // them apart.
            LoginManager.getInstance().registerCallback(GallaTiaActivity.callbackManager,
                    new FacebookCallback<LoginResult>()
                    {
                        @Override
                        public void onSuccess(final LoginResult loginResult)
                        {
                            callBackFBLoginSuccess();
                        }

                        @Override
                        public void onCancel()
                        {
                            callBackFBLoginFail();
                        }

                        @Override
                        public void onError(FacebookException error)
                        {
                            callBackFBLoginFail();
                        }
                    });
            // Only read permissions are requested here; publish permission is asked for separately
            // in _CheckPublishPermissions.
            LoginManager.getInstance().logInWithReadPermissions(GallaTiaActivity._activity, readPermissions);
        } else
        {
            callBackFBLoginFail();
        }
    }

    /**
     * Returns true whenever no exception is thrown, including when nobody was logged in.
     */
    public static boolean Logout()
    {
        boolean ret = false;
        try
        {
            if (AccessToken.getCurrentAccessToken() != null)
                LoginManager.getInstance().logOut();

            ret = true;
        } catch (Exception e)
        {
        }

        return ret;
    }

    public static boolean IsLoggedIn()
    {
        return (AccessToken.getCurrentAccessToken() != null);
    }

    /**
     * Opens the invite dialog only when online and when AppInviteDialog.canShow() allows it;
     * nothing reports back either way.
     */
    public static void InviteFriends()
    {
        if (GallaTiaActivity.HasInternetConnection())
        {
            CrossPromotion.nativeOpened();

            String appLinkUrl = "https://fb.me/000000000000000";
            String previewImageUrl = "http://www.studio.example/carnival_1200_630_1.png";

            if (AppInviteDialog.canShow())
            {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .setPreviewImageUrl(previewImageUrl)
                        .build();

                AppInviteDialog.show(GallaTiaActivity._activity, content);
            }
        }
    }

    /**
     * Only strTitle, strDesc and strImg are used, and the shared link is fixed; strImg must be a
     * URL that Uri.parse accepts.
     */
    public static void ShareOnFacebook(String strTitle, String strDesc, String strImg, String strAction,
                                String strObject, String strNs)
    {
        if (GallaTiaActivity.HasInternetConnection())
        {
            if (ShareDialog.canShow(ShareLinkContent.class))
            {
                CrossPromotion.nativeOpened();
                ShareDialog shareDialog = new ShareDialog(GallaTiaActivity._activity);
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=gallatia.orig"))
                        .setImageUrl(Uri.parse(strImg))
                        .setContentTitle(strTitle)
                        .setContentDescription(strDesc)
                        .setQuote(strTitle + "  \n" + strDesc)
                        .build();
                shareDialog.show(linkContent);
            }
        }
    }

    /**
     * Returns "" when logged out, never null.
     */
    public static String GetAccessToken()
    {
        if (IsLoggedIn())
            return AccessToken.getCurrentAccessToken().getToken();
        else
            return "";
    }

    public static String GetAppId()
    {
        return GallaTiaActivity._activity.getResources().getString(R.string.app_id);
    }

    /**
     * Reads request_ids from the Uri stored in GallaTiaActivity.target; gives "" when target is
     * null, and may return null when the Uri has no such parameter.
     */
    public static String GetOpenedRequestIds()
    {
        String req_ids_arr = "";

        if (GallaTiaActivity.target != null)
        {
            Log.i("Activity", GallaTiaActivity.target.toString());
            req_ids_arr = GallaTiaActivity.target.getQueryParameter("request_ids");
        }

        return req_ids_arr;
    }

    public static void CheckPublishPermissions()
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                GallaTiaActivity._activity.facebook._CheckPublishPermissions();
            }
        });
    }

    /**
     * Does nothing when logged out or offline, so the native side then gets no callback at all.
     */
    private void _CheckPublishPermissions()
    {
        if ((AccessToken.getCurrentAccessToken() != null) && GallaTiaActivity.HasInternetConnection())
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // Asks for publish_actions only when the current token lacks it; when it is already
            // granted, success is reported at once without a dialog.
            if (!accessToken.getPermissions().containsAll(Arrays.asList("publish_actions")))
            {
                CrossPromotion.nativeOpened();
                LoginManager.getInstance().registerCallback(GallaTiaActivity.callbackManager,
                        new FacebookCallback<LoginResult>()
                        {
                            @Override
                            public void onSuccess(final LoginResult loginResult)
                            {
                                publishPermissionSuccess();
                            }

                            // Cancel and error are ignored, so the native side hears back only on
                            // success.
                            @Override
                            public void onCancel()
                            {

                            }

                            @Override
                            public void onError(FacebookException error)
                            {

                            }
                        });
                LoginManager.getInstance().logInWithPublishPermissions(GallaTiaActivity._activity, Arrays.asList("publish_actions"));

            } else
            {
                publishPermissionSuccess();
            }
        }
    }
}
