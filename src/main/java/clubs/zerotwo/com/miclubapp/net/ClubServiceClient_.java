/*
 * getInstance_ returns a new client on each call; the context is not used.
 */
package clubs.zerotwo.com.miclubapp.net;

import android.content.Context;

public final class ClubServiceClient_
    extends ClubServiceClient
{

    public static ClubServiceClient_ getInstance_(Context context) {
        return new ClubServiceClient_();
    }

}
