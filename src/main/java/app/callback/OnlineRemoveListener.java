/*
 * Marks the current user offline in a competition once a Firestore query completes. If the query
 * succeeded and returned at least one document, the first document gets competition_id, user_id
 * and status=false. The write goes through the Firestore client's internal update path, and its
 * outcome is only logged. A failed query is logged, and an empty result writes nothing.
 */
package app.callback;

import android.util.Log;

import app.giveaway.client.AppConfig;

import com.dramebex.app.activity.CompetitionActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.UserData.ParsedUpdateData;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.mutation.Precondition;
import com.google.firebase.firestore.util.Executors;
import com.google.firebase.firestore.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineRemoveListener implements OnCompleteListener<QuerySnapshot> {

    public final CompetitionActivity activity;

    public OnlineRemoveListener(final CompetitionActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task)
    {
        if(task.isSuccessful())
        {
            QuerySnapshot onlineStats = task.getResult();
            List<DocumentSnapshot> onlineUsers = onlineStats.getDocuments();
            Log.d(CompetitionActivity.TAG, "online_stats count: " + String.valueOf(onlineUsers.size()));

            // Only the first returned document is updated, even if the query matched several.
            if(onlineUsers.size() > 0)
            {
                Map<String, Object> updatedUser = new HashMap<String, Object>();

                // The fields are written as values, so status false overwrites whatever status the
                // document held.
                updatedUser.put("competition_id", activity.competition.id);
                updatedUser.put("user_id", AppConfig.user.id);
                updatedUser.put("status", false);

                Log.d(CompetitionActivity.TAG, "Updating user");

                DocumentSnapshot userToRemove = onlineUsers.get(0);
                // The document key and Firestore instance are read straight from the snapshot's
                // fields rather than through a DocumentReference.
                DocumentKey key = userToRemove.key;
                FirebaseFirestore firestore = userToRemove.firestore;
                // A null key throws out of onComplete, and nothing is written.
                if (key == null) {
                    throw new NullPointerException();
                }

                // Parse the update data and write it to the document of the first online entry
                ParsedUpdateData parsedUpdate = firestore.f.parseUpdateData(updatedUser);
                // Precondition.exists(true) makes the write fail, rather than create the document,
                // if the document is gone. voidErrorTransformer turns the result into a Void task,
                // so errors reach the listener below.
                firestore.client.write(parsedUpdate.toMutationList(key, Precondition.exists(true))).continueWith(Executors.DIRECT_EXECUTOR, Util.voidErrorTransformer()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d(CompetitionActivity.TAG, "onComplete");

                        if (task.isSuccessful()) {
                            Log.d(CompetitionActivity.TAG, "successful");
                        } else {
                            // Write failures are only logged, and the local state is left
                            // unchanged.
                            Log.e(CompetitionActivity.TAG, "Error: " + task.getException().getMessage());
                        }
                    }
                });
            }
        }
        else
        {
            Log.e(CompetitionActivity.TAG, "get failed with ", task.getException());
        }
    }
}
