/*
 * Returns the device's last known GPS position to the activity that started it. onCreate goes
 * straight to finishWithPosition when fine location is already granted, and otherwise asks for it.
 * onRequestPermissionsResult then finishes with the position on a grant, and with no result on a
 * denial.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.androidannotations.annotations.EActivity;

/**
 * Finishes with RESULT_OK and the device's position as PARAM_LATITUDE and PARAM_LONGITUDE; with
 * no position, or no permission to read it, it finishes without them.
 */
@EActivity
public class ClubGeoCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            finishWithPosition();
        else
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            finishWithPosition();
        else
            finish();
    }

    private void finishWithPosition() {
        // Only the GPS provider's cached fix is read and no new fix is requested, so this can be
        // null.
        Location location = getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            setResult(RESULT_OK, new Intent().putExtra("PARAM_LATITUDE", location.getLatitude())
                    .putExtra("PARAM_LONGITUDE", location.getLongitude()));
        }
        // With no position, no result is set, so the caller receives the default RESULT_CANCELED.
        finish();
    }
}
