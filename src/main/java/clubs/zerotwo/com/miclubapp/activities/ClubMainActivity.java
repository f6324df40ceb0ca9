/*
 * Launcher activity that places ClubContactRegisterFragment in the content view. The fragment is
 * added only on a fresh start, because after recreation the fragment manager restores the one
 * already there.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.fragments.main.ClubContactRegisterFragment;

/** The app's start: shows the contact register screen. */
public class ClubMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, ClubContactRegisterFragment.newInstance()).commit();
        }
    }
}
