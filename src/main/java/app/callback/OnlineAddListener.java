/*
 * Handles the result of a lookup in the online_stats collection and marks the current user as
 * online in the activity's competition. When the lookup returned documents, the first one is
 * updated in place with competition_id, user_id and status true. Otherwise a new document with
 * those fields is added. Write results are only logged, and a failed lookup writes nothing.
 */
package app.callback;

import android.util.Log;

import app.giveaway.client.AppConfig;

import com.dramebex.app.activity.CompetitionActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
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

public class OnlineAddListener implements OnCompleteListener<QuerySnapshot> {
    public final CompetitionActivity activity;

    public OnlineAddListener(CompetitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            List<DocumentSnapshot> list = task.getResult().getDocuments();
            Log.d(CompetitionActivity.TAG, "online_stats count: " + String.valueOf(list.size()));
            // The same three fields are written on both paths, so an existing document ends up
            // with status true even if it held false before.
            Map<String, Object> statsData = new HashMap<>();
            statsData.put("competition_id", this.activity.competition.id);
            statsData.put("user_id", AppConfig.user.id);
            statsData.put("status", true);
            // Only the first match is used; any further documents returned by the same query are
            // left as they are.
            if (list.size() > 0) {
                Log.d(CompetitionActivity.TAG, "Updating user");
                DocumentSnapshot doc_snapshot = list.get(0);
                // Update the user's existing online_stats document
                DocumentKey documentKey = doc_snapshot.key;
                FirebaseFirestore firestore = doc_snapshot.firestore;
                // A snapshot without a key stops here with NullPointerException, before any write
                // is made.
                if (documentKey == null) {
                    throw new NullPointerException();
                }
                // The map is parsed into update data and written as mutations under
                // Precondition.exists(true). If the document was deleted since the lookup, the
                // write fails instead of creating it again.
                ParsedUpdateData parsedUpdate = firestore.f.parseUpdateData(statsData);
                firestore.client.write(parsedUpdate.toMutationList(documentKey, Precondition.exists(true)))
                        .continueWith(Executors.DIRECT_EXECUTOR, Util.voidErrorTransformer())
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d(CompetitionActivity.TAG, "onComplete");
                        if (task.isSuccessful()) {
                            Log.d(CompetitionActivity.TAG, "successful");
                        } else {
                            Log.e(CompetitionActivity.TAG, "Error: " + task.getException().getMessage());
                        }
                    }
                });
            } else {
                Log.d(CompetitionActivity.TAG, "Adding user");
                // Firestore assigns the new document's id; the completion listener only logs the
                // outcome.
                this.activity.firestore.collection("online_stats")
                        .add(statsData)
                        .addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                            @Override
                            public void onComplete(Task<DocumentReference> task) {
                                Log.d(CompetitionActivity.TAG, "onComplete");
                                if(task.isSuccessful()) {
                                    Log.d(CompetitionActivity.TAG, "successful");
                                } else
                                    Log.e(CompetitionActivity.TAG, "Error: " + task.getException().getMessage());
                            }
                        });
            }
        } else {
            // On failure nothing is written, and the user is not marked online for this call.
            Log.e(CompetitionActivity.TAG, "get failed with ", task.getException());
        }
    }
}
