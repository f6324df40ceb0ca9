/*
 * Receives the time picked in showHourPickerDialog, with the hour in 24-hour form.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

public interface TimeDialogFragmentListener {
    void onHourSelected(int hour, int minute);
}
