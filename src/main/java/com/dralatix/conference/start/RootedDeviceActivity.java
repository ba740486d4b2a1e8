package com.dralatix.conference.start;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.topbanana16.R;

import java.io.File;

/**
 * Returns RESULT_OK at once on a device that is not rooted. On a rooted one it shows a message
 * and never returns, so the app can't be used past it.
 */
public class RootedDeviceActivity extends Activity {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isDeviceRooted()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        TextView message = new TextView(this);
        message.setText(R.string.rootedDeviceMessage);
        setContentView(message);
    }

    @Override
    public void onBackPressed() {
        //Back navigation is disabled on a rooted device
    }

    private static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
