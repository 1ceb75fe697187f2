/*
 * Timer task that makes the service process its competitions on each scheduled tick.
 */
package app.alarm;

import com.dramebex.app.service.GiveAwayAlarmService;

import java.util.TimerTask;

// Cancels itself once the service has stopped running.
public class AlarmSyncTask extends TimerTask {

    public final GiveAwayAlarmService service;

    public AlarmSyncTask(GiveAwayAlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Once the flag reads false, cancel() stops all later ticks, so this task starts no
        // further competition processing.
        if (!service.running) {
            cancel();
            return;
        }
        service.processCompetitions();
    }
}
