/*
 * Spotlight tour listener for a CompetitionActivity: its start and end callbacks only cast the
 * target to SimpleTarget and take no further action, and the constructor ignores its argument.
 */
package app.callback;

import com.dramebex.app.activity.CompetitionActivity;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.target.SimpleTarget;
import com.takusemba.spotlight.target.Target;

public class CommentTourListener implements OnTargetStateChangedListener {
    public CommentTourListener(CompetitionActivity activity) {
    }

    @Override
    public void onStarted(Target user_task) {
        SimpleTarget tour_task = (SimpleTarget)user_task;

    }

    @Override
    public void onEnded(Target user_task) {
        SimpleTarget tour_task = (SimpleTarget)user_task;
    }
}
