/*
 * On any broadcast, enqueues GiveAwayAlarmService with job id 5000 so that the alarm service, with
 * its timers and receivers, starts again.
 */
package com.dramebex.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class ServiceRestartReceiver extends BroadcastReceiver
{
    public static final String TAG=ServiceRestartReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG,"Service Stopped...restarting again");
        JobIntentService.enqueueWork(context, GiveAwayAlarmService.class, 5000, new Intent(context, GiveAwayAlarmService.class));
    }
}
