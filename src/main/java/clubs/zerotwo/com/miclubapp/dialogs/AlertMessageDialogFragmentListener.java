/*
 * Callbacks for a dialog's buttons; showMessageOneButton uses only doButtonPositive.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

public interface AlertMessageDialogFragmentListener {
    void doButtonPositive();

    void doButtonNegative();
}
