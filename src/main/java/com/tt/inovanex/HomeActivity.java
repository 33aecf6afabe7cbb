/*
 * Shows the media controls notification as soon as the activity is created.
 */
package com.tt.inovanex;

import android.app.Activity;
import android.os.Bundle;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyBroadcast.showNotification(this);
    }
}
