package app.callback;

import com.dramebex.app.activity.CompetitionActivity;

public class CommentTourListener implements c.i.a.d_2 {
    public CommentTourListener(CompetitionActivity activity) {
    }

    @Override
    public void a(c.i.a.q.d_2 user_task) {
        c.i.a.q.b_2 tour_task = (c.i.a.q.b_2)user_task;

    }

    @Override
    public void b(c.i.a.q.d_2 user_task) {
        c.i.a.q.b_2 tour_task = (c.i.a.q.b_2)user_task;
    }
}
