package clubs.zerotwo.com.miclubapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.activities.ClubMainActivity;
import clubs.zerotwo.com.miclubapp.stubs.ClubServerStub;
import clubs.zerotwo.com.miclubapp.stubs.ClubSignInStub;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README), where the tests begin too: the launcher activity under Robolectric
 * with the stand-ins, a member signed in; start() prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubAppStart {

    protected final ClubServerStub server = new ClubServerStub();
    protected Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        ClubSignInStub.signIn(RuntimeEnvironment.getApplication(), "1001", "Ana Gomez");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void start() {
        open();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }

    /** Opens the app and waits for the label config from the server. */
    protected void open() {
        activity = Robolectric.setupActivity(ClubMainActivity.class);
        await(() -> text(R.id.textLabel).equals(ClubServerStub.REGISTER_LABEL));
    }

    protected TextView field(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return field(id).getText().toString();
    }

    /** Runs what the UI thread has been handed, after a moment for background work. */
    protected static void settle() {
        LockSupport.parkNanos(100_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            settle();
        assertTrue(done.getAsBoolean());
    }
}
