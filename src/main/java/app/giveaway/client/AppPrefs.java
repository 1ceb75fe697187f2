/*
 * Stores the app's local settings in the default SharedPreferences for the given context: the
 * current user's Reward as Gson JSON, the joined-competition and alarm strings, and ints under
 * caller-chosen keys. Every write opens its own editor and commits it before returning, so a read
 * that follows sees the new value.
 */
package app.giveaway.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.giveaway.model.Reward;

import com.google.gson.Gson;

public class AppPrefs {
	private static final String TAG = AppPrefs.class.getName();

	public SharedPreferences prefs;
	
	public AppPrefs(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Log.d(TAG, "Got prefs");		
	}
	
	public int getTourShownCount(String name) {
		// The stored key is "tour_shown_" plus the name, so "intro" reads "tour_shown_intro";
		// setPrefInt with that same composed key updates it, and 0 comes back until then.
		String key = "tour_shown_" + name;
		return prefs.getInt(key, 0);	
	}
	
	public void saveJoinedCompetitions(String joinedCompetitions) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("joined_competitions", joinedCompetitions);
		// commit() writes synchronously on the calling thread and replaces any earlier string
		// under this key.
		editor.commit();
	}
	
	public void saveGiveawayAlarms(String giveawayAlarms) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("giveaway_alarms", giveawayAlarms);
		editor.commit();
	}
	
	public void saveCurrentUser(Reward reward) {
		Gson converter = new Gson();
		// The Reward is stored as a string made by Gson. getCurrentUser must read it back with the
		// same converter.
		String reward_json = converter.toJson(reward);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("current_user", reward_json);
		editor.commit();
	}
	
	
	public Reward getCurrentUser() {
		String reward_json = prefs.getString("current_user", null);
		// A null result means no user was ever saved, so callers must handle it.
		if (reward_json == null) return null;
		Gson converter = new Gson();
		Reward reward = converter.fromJson(reward_json, Reward.class);
		return reward;
	}	

	
	
	public final int getPrefInt(String name, int defaultValue) {
		return prefs.getInt(name, defaultValue);
	}
	public final void setPrefInt(String name, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	
	
	
}
