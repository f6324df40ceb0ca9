/*
 * Lets the signed-in member pick club members from a checklist and hands the picks back to the
 * caller. onCreate wires the confirm button and calls loadMembers, which fetches the club's
 * members through ClubServiceClient and passes either the list or an error text to showMembers.
 * showMembers filters by name, fills the adapter and members in the same order, and pre-checks
 * rows whose idMember appears in the input. confirm reads the checks by position against members.
 * The background and UI-thread handoff and the injected service come from
 * ClubFavoriteMemberFilterActivity_, so that is the class to start.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Lists the signed-in member's club members to check, titled TITLE_EXTRA, narrowed to the names
 * that contain FILTER_EXTRA, with those of PARAM_LIST_INPUT checked already. Confirming returns
 * the checked ones as PARAM_LIST_MEMBERS.
 */
@EActivity
public class ClubFavoriteMemberFilterActivity extends Activity {

    /**
     * Set by ClubFavoriteMemberFilterActivity_ before onCreate runs, so it is ready when
     * loadMembers uses it.
     */
    @Bean ClubServiceClient service;

    /**
     * Row i of this list shows members.get(i); confirm and the pre-check loop both depend on the
     * two staying aligned.
     */
    ListView memberListView;
    /** The members shown, in the list's order. */
    final ArrayList<ClubMember> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_favorite_member_filter);
        memberListView = findViewById(R.id.memberListView);
        // Wired before the load, so confirming early returns RESULT_OK with an empty list.
        findViewById(R.id.confirmButton).setOnClickListener(view -> confirm());
        // Without the extra, the title is left as it is.
        if (getIntent().hasExtra("TITLE_EXTRA"))
            setTitle(getIntent().getStringExtra("TITLE_EXTRA"));
        loadMembers();
    }

    @Background(id = "loadMembers")
    void loadMembers() {
        // ClubApplication ignores the argument; with nobody signed in this returns, leaving the
        // list empty and showing no message.
        ClubMember member = ((ClubApplication) getApplication()).getMemberInfo(null);
        if (member == null)
            return;
        try {
            // Exactly one of the list and the error reaches showMembers, and the null list tells
            // it which case it is.
            showMembers(service.getClubMembers(this, member.idMember), null);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // A timeout and any other I/O failure both show the generic connection text, while a
            // server refusal shows the server's own message.
            showMembers(null, getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showMembers(null, e.getMessage());
        }
    }

    /** Shows the club's members whose names contain the filter, or else the error. */
    @UiThread
    void showMembers(List<ClubMember> clubMembers, String error) {
        if (clubMembers == null) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            return;
        }
        // Name and filter are both lowercased, so the match is a case-insensitive substring test:
        // filter "AR" keeps "Maria", and an empty filter keeps every name.
        String filter = String.valueOf(getIntent().getStringExtra("FILTER_EXTRA")).toLowerCase();
        List<ClubMember> input = getIntent().getParcelableArrayListExtra("PARAM_LIST_INPUT");
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (ClubMember member : clubMembers) {
            if (member.memberName.toLowerCase().contains(filter)) {
                // Each kept member goes into members and the adapter in the same step, which keeps
                // their positions equal.
                members.add(member);
                names.add(member.memberName);
            }
        }
        memberListView.setAdapter(names);
        // Rows are matched to the input by idMember, not by object identity; a null input skips
        // the loop, and every shown row is compared with every input member.
        for (int i = 0; input != null && i < members.size(); i++) {
            for (ClubMember checked : input) {
                if (checked.idMember.equals(members.get(i).idMember))
                    memberListView.setItemChecked(i, true);
            }
        }
    }

    void confirm() {
        ArrayList<ClubMember> checked = new ArrayList<>();
        // Checked members come back in list order, not input order.
        for (int i = 0; i < members.size(); i++) {
            if (memberListView.isItemChecked(i))
                checked.add(members.get(i));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_LIST_MEMBERS", checked));
        finish();
    }
}
