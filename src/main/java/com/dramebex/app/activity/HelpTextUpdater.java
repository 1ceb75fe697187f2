/*
 * Shows or hides the help-image panel according to whether the contest is running and who wrote
 * the newest comment. Under a running contest, if another user wrote the last comment in the list
 * it shows the never-give-up image; otherwise it shows the winner image. Each image comes from a
 * static bitmap in AppConfig when cached. If not, a bundled drawable is shown and a
 * BackgroundImageLoader downloads the bitmap. It touches views, so the activity always posts it
 * with runOnUiThread.
 */
package com.dramebex.app.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.giveaway.client.AppConfig;

import com.dramebex.app.R;

public class HelpTextUpdater implements Runnable {

    public final CompetitionActivity activity;

    public HelpTextUpdater(CompetitionActivity activity)
    {
        this.activity   =   activity;
    }

    @Override
    public void run() {
        View helptextContainer = activity.findViewById(R.id.helptextcontainer);

        ImageView imageView = (ImageView) helptextContainer.findViewById(R.id.imghelptext);
        // Ended contests hide the panel without looking at comments.
        if( activity.competition.status.compareTo("ended")==0 || activity.competition.endTime <=0 )
        {
            helptextContainer.setVisibility(View.GONE);
        }
        else {
            if( activity.comments.size()>0 ) {
                // The last element is the newest, because older pages are inserted at the front
                // and new comments appended.
                int uid     =   activity.comments.get(activity.comments.size() - 1).userId;
                Log.d(CompetitionActivity.TAG,"uid: "+String.valueOf(uid)+","+String.valueOf(AppConfig.user.id));
                // A uid of 0 counts as the current user, so e.g. uid 57 with AppConfig.user.id 9
                // gives the never-give-up image, while uid 9 or 0 gives the winner image.
                if( uid !=0 && uid != AppConfig.user.id )
                {
                    if( AppConfig.backgroundBitmap==null ) {
                        imageView.setImageResource(R.drawable.never_give_up);
                        activity.new BackgroundImageLoader( "giveup",imageView,activity).start();
                    }
                    else {
                        imageView.setImageBitmap(AppConfig.backgroundBitmap);
                    }
                }
                else {
                    Log.d(CompetitionActivity.TAG,"same user");
                    if( AppConfig.winnerBitmap ==null ) {
                        Log.d(CompetitionActivity.TAG,"commentWinnerBmp==null");
                        imageView.setImageResource(R.drawable.winner_cup);
                        Log.d(CompetitionActivity.TAG,"set helper");
                        activity.new BackgroundImageLoader("winner",imageView,activity).start();
                        Log.d(CompetitionActivity.TAG,"lbm background task started");
                    }
                    else {
                        Log.d(CompetitionActivity.TAG,"setImageBitmap commentWinnerBmp");
                        imageView.setImageBitmap(AppConfig.winnerBitmap);
                        Log.d(CompetitionActivity.TAG,"after setImageBitmap commentWInnerBmp");
                    }
                }
            }
            else {
                // With no comments yet the bundled never-give-up image is shown and no download
                // starts.
                imageView.setImageResource(R.drawable.never_give_up);
            }
            helptextContainer.setVisibility(View.VISIBLE);
        }
    }
}
