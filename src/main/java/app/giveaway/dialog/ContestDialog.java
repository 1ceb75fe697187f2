/*
 * Dialog listing competitions: subclasses fill the view returned by getCompetitionsContainer and
 * handle the open-contest button by overriding onOpenContestClick.
 */
package app.giveaway.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dramebex.app.R;

public class ContestDialog extends BaseDialog {

    public ContestDialog(Activity activity, int contentViewId) {
        super(activity, contentViewId);

        // The layout must contain btnopencontest; otherwise findViewById returns null and the
        // constructor fails.
        Button openCompBtn = (Button)this.contentView.findViewById(R.id.btnopencontest);
        openCompBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenContestClick(view);
            }
        });
    }

    public ViewGroup getCompetitionsContainer() {
        // Looks the view up on each call and returns null if the layout has no
        // competitionscontainer.
        return (ViewGroup)this.contentView.findViewById(R.id.competitionscontainer);
    }

    // Must be overridden by subclasses.
    public void onOpenContestClick(View view) {
        throw null;
    }
}
