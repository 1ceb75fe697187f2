/*
 * Timer task that drives the service's periodic data refresh on each scheduled tick.
 */
package app.alarm;

import com.dramebex.app.service.GiveAwayAlarmService;

import java.util.TimerTask;

// Cancels itself once the service has stopped running.
public class AlarmPollTask extends TimerTask {

    public final GiveAwayAlarmService service;

    public AlarmPollTask(GiveAwayAlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Checked first on every tick, so no refresh runs once the flag reads false.
        if (!service.running) {
            cancel();
            return;
        }
        service.refreshData();
    }
}
