/*
 * A club member or external name that can travel in Intents as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order: idMember, then memberName, then isExtern as an int.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

public class ClubMember implements Parcelable {

    public String idMember = "";
    public String memberName;
    public boolean isExtern;

    public ClubMember(String memberName, boolean isExtern) {
        this.memberName = memberName;
        this.isExtern = isExtern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idMember);
        dest.writeString(memberName);
        dest.writeInt(isExtern ? 1 : 0);
    }

    public static final Creator<ClubMember> CREATOR = new Creator<ClubMember>() {
        @Override
        public ClubMember createFromParcel(Parcel in) {
            String idMember = in.readString();
            // Arguments are evaluated left to right, so the name is read before the flag, matching
            // the write order.
            ClubMember member = new ClubMember(in.readString(), in.readInt() == 1);
            member.idMember = idMember;
            return member;
        }

        @Override
        public ClubMember[] newArray(int size) {
            return new ClubMember[size];
        }
    };
}
