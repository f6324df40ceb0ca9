package clubs.zerotwo.com.miclubapp.dialogs;

public interface DateDialogFragmentListener {
    /** The month counts from 0, as in the date picker. */
    void onDateSelected(int year, int month, int day);
}
