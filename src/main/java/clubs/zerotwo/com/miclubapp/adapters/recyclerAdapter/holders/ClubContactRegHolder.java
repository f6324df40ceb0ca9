/*
 * Row holder for the contact register. setData writes the member's name, adding the extern label
 * after a space for external names. It colours the delete button with the club color and routes
 * its click to the listener with this row's member.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

/**
 * A contact of the register: its name, marked when it is an external name, and a delete control.
 */
public class ClubContactRegHolder extends RecyclerView.ViewHolder {

    public interface OnItemListener {
        void onDeleteMember(ClubMember member);
    }

    private final TextView memberName;
    private final Button deleteButton;

    public ClubContactRegHolder(View itemView) {
        super(itemView);
        memberName = itemView.findViewById(R.id.memberName);
        deleteButton = itemView.findViewById(R.id.deleteButton);
    }

    public void setData(int colorClub, ClubMember member, OnItemListener listener) {
        memberName.setText(member.isExtern
                ? member.memberName + " " + itemView.getContext().getString(R.string.extern_label)
                : member.memberName);
        deleteButton.setTextColor(colorClub);
        // The lambda keeps this binding's member, and a rebind replaces the listener, so a
        // recycled row deletes the member it now shows.
        deleteButton.setOnClickListener(view -> listener.onDeleteMember(member));
    }
}
