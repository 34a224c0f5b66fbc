/*
 * Reads the two stored switches into MyIntentService's static flags, starts MyIntentService only
 * when ServiceIsRun is on, then stops itself at once.
 */
package com.ixvonia.edamnovels;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Runs MyIntentService's checks as the two notification switches of sitting say. */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DB_sqlite db = new DB_sqlite(this);
        // A stored value of 1 means on and any other value leaves the flag false; ChatIsRun is set
        // even when MyIntentService is not started.
        MyIntentService.ChatIsRun = db.get_surec() == 1;
        MyIntentService.ServiceIsRun = db.get_sure() == 1;
        if (MyIntentService.ServiceIsRun) {
            startService(new Intent(this, MyIntentService.class));
        }
        stopSelf();
        // START_NOT_STICKY means the system does not restart this service after killing it; the
        // next start from Main3Activity runs the checks again.
        return START_NOT_STICKY;
    }
}
