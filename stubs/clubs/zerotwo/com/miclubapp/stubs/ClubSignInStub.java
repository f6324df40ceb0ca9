package clubs.zerotwo.com.miclubapp.stubs;

import android.content.Context;

import clubs.zerotwo.com.miclubapp.ClubApplication;

/**
 * Stand-in for the club's sign-in, which is not rebuilt here: it stores a signed-in member where
 * the sign-in would, in the preferences that ClubApplication.getMemberInfo reads.
 */
public class ClubSignInStub {

    public static void signIn(Context context, String idMember, String memberName) {
        context.getSharedPreferences(ClubApplication.PREFS_MEMBER, Context.MODE_PRIVATE).edit()
                .putString(ClubApplication.KEY_ID_MEMBER, idMember)
                .putString(ClubApplication.KEY_MEMBER_NAME, memberName).commit();
    }
}
