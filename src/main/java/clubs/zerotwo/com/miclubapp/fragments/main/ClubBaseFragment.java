/*
 * Shared base for the app's screens. It holds the application and the club color that init and
 * setupClubInfo fill in. It shows progress, alerts, toasts and date or time pickers, and formats
 * dates and hours the way the server takes them. init must run before mContext is used. The dialog
 * helpers check getActivity, so a detached fragment shows nothing instead of failing.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Toast;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.UiThreadExecutor;

/**
 * The framework's Fragment: the screens' request codes exceed 16 bits, which the support
 * library's fragments refuse.
 */
public class ClubBaseFragment extends Fragment {

    protected ClubApplication mContext;
    protected int colorClub;
    /**
     * parentClubLayout and mProgressView stay null until a subclass sets them, and
     * showProgressDialog does nothing while mProgressView is null.
     */
    protected View parentClubLayout;
    protected View mProgressView;

    protected void init() {
        // Needs the fragment attached, and the application must be a ClubApplication for the cast.
        mContext = (ClubApplication) getActivity().getApplication();
    }

    protected void setupClubInfo() {
        colorClub = getResources().getColor(R.color.colorClub);
    }

    @UiThread
    public void showProgressDialog(boolean visible) {
        if (mProgressView != null)
            mProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @UiThread
    protected void showDialogResponse(String message) {
        if (getActivity() != null)
            new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.dialog_ok, null).show();
    }

    @UiThread
    protected void showToastMesagge(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /** May be called from a background thread: the dialog opens on the UI thread. */
    protected void showMessageOneButton(String message, int buttonText, AlertMessageDialogFragmentListener listener) {
        // Posted with no delay, so a background caller returns at once; setCancelable(false)
        // leaves the button as the only way to close the dialog.
        UiThreadExecutor.runTask("", () -> {
            if (getActivity() != null)
                new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false)
                        .setPositiveButton(buttonText, (dialog, which) -> listener.doButtonPositive()).show();
        }, 0L);
    }

    protected void showDatePickerDialog(DateDialogFragmentListener listener) {
        Calendar now = Calendar.getInstance();
        // Opens at today's date; the listener gets the picker's month, counting from 0.
        new DatePickerDialog(getActivity(), (view, year, month, day) -> listener.onDateSelected(year, month, day),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    protected void showHourPickerDialog(TimeDialogFragmentListener listener) {
        Calendar now = Calendar.getInstance();
        // The last argument selects 24-hour mode, so the hour runs from 0 to 23.
        new TimePickerDialog(getActivity(), (view, hour, minute) -> listener.onHourSelected(hour, minute),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /** The server's date, yyyy-MM-dd; month counts from 0, as in the date picker. */
    protected String getStringDateFormat(int year, int month, int day) {
        // Locale.US keeps ASCII digits on any device; month 0 is written as 01 and day 5 as 05.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /** The server's hour, HH:mm. */
    protected String getStringHourFormat(int hour, int minute) {
        // Hour 9 and minute 5 give "09:05".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** Now, as "<date> <hour>". */
    protected String getServerDateHourFormat() {
        // Uses the same patterns as the two methods above joined by a space, so it matches a date
        // and hour the user picks.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
