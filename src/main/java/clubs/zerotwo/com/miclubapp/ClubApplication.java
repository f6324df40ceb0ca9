package clubs.zerotwo.com.miclubapp;

import android.app.Application;
import android.content.SharedPreferences;

import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

public class ClubApplication extends Application {

    /** Where the club's sign-in keeps the signed-in member. */
    public static final String PREFS_MEMBER = "club_member";
    public static final String KEY_ID_MEMBER = "idMember";
    public static final String KEY_MEMBER_NAME = "memberName";

    /** The signed-in member, or null; the app keeps one, so idClub does not narrow it. */
    public ClubMember getMemberInfo(String idClub) {
        SharedPreferences prefs = getSharedPreferences(PREFS_MEMBER, MODE_PRIVATE);
        String idMember = prefs.getString(KEY_ID_MEMBER, null);
        if (idMember == null)
            return null;
        ClubMember member = new ClubMember(prefs.getString(KEY_MEMBER_NAME, ""), false);
        member.idMember = idMember;
        return member;
    }

    public String getKeyParamWSUserId() {
        return getString(R.string.key_param_ws_user_id);
    }
}
