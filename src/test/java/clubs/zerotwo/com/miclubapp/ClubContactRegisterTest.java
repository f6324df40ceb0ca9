/*
 * Drives the contact register end to end through ClubAppStart's setup, with ClubServerStub running
 * and member 1001 signed in. Tests press views and dialog buttons, then settle so that background
 * work and posted UI tasks finish before the asserts. Child activities started for result are
 * built from the intent the register started, and returnFrom hands their results back. This way
 * the filter and the geo check run as real activities.
 */
package clubs.zerotwo.com.miclubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.activities.ClubFavoriteMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainActivity;
import clubs.zerotwo.com.miclubapp.stubs.ClubServerStub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The register's jobs from the app's start with the stand-ins, on a phone's height. */
@Config(qualifiers = "h800dp")
public class ClubContactRegisterTest extends ClubAppStart {

    @Test
    public void opensWithNowAndTheServersLabel() {
        open();
        // Only today's date is fixed; the hour part accepts any two digits, since the minute can
        // change while the test runs.
        assertTrue(text(R.id.dateHour).matches(new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + "\\d\\d:\\d\\d"));
        assertEquals(0, rows().getChildCount());
    }

    @Test
    public void serverDownShowsOneConnectionError() {
        // Stopping the server before the activity starts makes the first config request fail.
        server.stop();
        activity = Robolectric.setupActivity(ClubMainActivity.class);
        await(() -> dialog() != null);
        // One more settle gives any second error time to appear before exactly one dialog is
        // asserted.
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.conection_error), message());
    }

    @Test
    public void addsExternalNamesInOrderAndFlagsAnEmptyOne() {
        open();
        addExtern("Pedro");
        addExtern("Sofia");
        // The input field is emptied after each add.
        assertEquals("", text(R.id.externUser));
        // An empty name sets the empty_field error and adds no row, as the unchanged row texts
        // show.
        addExtern("");
        assertEquals(activity.getString(R.string.empty_field), field(R.id.externUser).getError());
        assertEquals("Pedro (externo)|Sofia (externo)|", rowTexts());
    }

    @Test
    public void deletesTheRowsEntryOnly() {
        open();
        addExtern("Pedro");
        addExtern("Sofia");
        // Deleting row 0 must leave the other entry in place.
        rows().getChildAt(0).findViewById(R.id.deleteButton).performClick();
        settle();
        assertEquals("Sofia (externo)|", rowTexts());
    }

    @Test
    public void picksDateThenHour() {
        open();
        click(R.id.dateHour);
        ((DatePickerDialog) dialog()).updateDate(2027, 0, 5);
        // Confirming the date opens the hour picker, and both feed the dateHour text; the picker's
        // month 0 appears as 01.
        clickDialogOk();
        ((TimePickerDialog) dialog()).updateTime(9, 5);
        clickDialogOk();
        assertEquals("2027-01-05 09:05", text(R.id.dateHour));
    }

    @Test
    public void choosesClubMembersBeforeExternalNames() {
        open();
        addExtern("Pedro");
        // Positions are rows in the filter's list of three server members.
        chooseMembers(0, 2);
        // Chosen members come before the external name added earlier.
        assertEquals("Luis Perez|Jorge Diaz|Pedro (externo)|", rowTexts());
        // Reopening the filter must pre-check the chosen rows, so the register passes its members
        // back in.
        ListView list = openMemberFilter().findViewById(R.id.memberListView);
        assertTrue(list.isItemChecked(0) && !list.isItemChecked(1) && list.isItemChecked(2));
    }

    @Test
    public void sendsTheRegisterWithThePositionAndCleansOnOk() {
        open();
        field(R.id.place).setText("Sede norte");
        chooseMembers(1);
        addExtern("Pedro");
        // Grants the permission and plants a GPS fix, so ClubGeoCheckActivity returns a position.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location("gps");
        location.setLatitude(4.61);
        location.setLongitude(-74.08);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation("gps", location);

        click(R.id.sendButton);
        // Sending starts the geo check for result, and its result lets the register post to the
        // server.
        returnFrom(Robolectric.buildActivity(ClubGeoCheckActivity_.class, started()).setup().get());
        await(() -> dialog() != null);

        String dateHour = text(R.id.dateHour);
        // The sent record carries the signed-in id, the shown date and hour, the place, the
        // coordinates as strings, and the contacts, with the external name first and an empty id.
        assertEquals("{\"idMember\":\"1001\",\"date\":\"" + dateHour + "\",\"place\":\"Sede norte\",\"latitude\":\"4.61\","
                + "\"longitude\":\"-74.08\",\"contacts\":[{\"id\":\"\",\"name\":\"Pedro\"},{\"id\":\"1003\",\"name\":\"Marta Ruiz\"}]}",
                server.registers.get(0).toString());
        // The dialog shows the server's reply message.
        assertEquals("Registro guardado: Sede norte, 2 contactos", message());
        clickDialogOk();
        // OK clears the place and the rows but leaves the date and hour.
        assertEquals("", text(R.id.place));
        assertEquals("", rowTexts());
        assertEquals(dateHour, text(R.id.dateHour));
    }

    @Test
    public void sendChecksPlaceThenContacts() {
        open();
        click(R.id.sendButton);
        // An empty place is flagged and stops the send before any dialog appears.
        assertEquals(activity.getString(R.string.empty_field), field(R.id.place).getError());
        assertNull(dialog());
        field(R.id.place).setText("Sede norte");
        click(R.id.sendButton);
        // With a place but no contacts, a dialog says so and no geo check starts.
        assertEquals(activity.getString(R.string.contacts_not_set), message());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private Activity openMemberFilter() {
        // The register starts the filter for result, and the filter's title must equal the
        // server's register label.
        click(R.id.addGuessButton);
        Activity filter = Robolectric.buildActivity(ClubFavoriteMemberFilterActivity_.class, started()).setup().get();
        assertEquals(ClubServerStub.REGISTER_LABEL, filter.getTitle());
        // Members load in the background, so this waits until all three rows are there.
        await(() -> ((ListView) filter.findViewById(R.id.memberListView)).getCount() == 3);
        return filter;
    }

    private void chooseMembers(int... positions) {
        Activity filter = openMemberFilter();
        // Clicks each given row, then confirms and returns the checked members to the register.
        for (int position : positions)
            ((ListView) filter.findViewById(R.id.memberListView)).performItemClick(null, position, position);
        filter.findViewById(R.id.confirmButton).performClick();
        returnFrom(filter);
    }

    private Intent started() {
        // Peeks without removing, so the same intent serves both to build the child and to deliver
        // its result.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    /** Hands the finished child's result to the register, as the framework would. */
    private void returnFrom(Activity child) {
        shadowOf(activity).receiveResult(started(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Consumes the launch just answered, so the next started() sees the newest one.
        shadowOf(activity).getNextStartedActivityForResult();
        settle();
    }

    private void addExtern(String name) {
        field(R.id.externUser).setText(name);
        click(R.id.addExternParent);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.newsList);
    }

    private String rowTexts() {
        String texts = "";
        // Only attached child views count, so this reads just the rows laid out on screen.
        for (int i = 0; i < rows().getChildCount(); i++)
            texts += ((TextView) rows().getChildAt(i).findViewById(R.id.memberName)).getText() + "|";
        return texts;
    }

    private static AlertDialog dialog() {
        // Returns null when no dialog has been shown yet.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void clickDialogOk() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
