/*
 * Calls the contest server's PHP endpoints under one base URL and returns each response body
 * parsed as a JSONObject. Read calls build a GET query string, while write calls put named string
 * fields into a Hashtable and send it with HttpHelper.post. In query strings, user ids go through
 * HttpHelper.encode, competition ids through IdEncoder.encode, and page numbers are added as plain
 * decimals. Nothing is caught: errors from HttpHelper, and the JSONException for a body that is
 * not a JSON object, reach the caller, and each URL and body is written to the debug log.
 */
package app.giveaway.client;

import android.util.Log;

import app.giveaway.model.UserProfile;
import app.giveaway.security.HttpHelper;
import app.giveaway.security.IdEncoder;

import java.util.Hashtable;

import org.json.JSONObject;

public class GiveawayApi {
	private static final String TAG = GiveawayApi.class.getName();
	/**
	 * Every endpoint is formed as this value, a slash, and the script name, so this must not end
	 * in a slash.
	 */
	private static final String BASE_URL = "https://contest-server.example/contests/app_000000000/v2/secure/api_000000000";
	
	public static JSONObject getJoinedCompetitions(int userId) throws Exception {
		// The log label matches getMyCompetitions, so log lines from these two calls look alike.
		Log.d(TAG, "getMyCompetitions");
		String urlStr = String.format("%s/get_joined_competitions.php?user_id=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject getWinners(int userId, int competitionId) throws Exception {
		Log.d(TAG, "getWinners");
		String urlStr = String.format("%s/get_winners.php?user_id=%s&competition_id=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)), IdEncoder.encode(String.valueOf(competitionId)));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject getComments(int userId, int competitionId, int page) throws Exception {
		Log.d(TAG, "getComments");
		String urlStr = String.format("%s/get_comments.php?user_id=%s&competition_id=%s&page=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)), IdEncoder.encode(String.valueOf(competitionId)), String.valueOf(page));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject getEarnings(int userId, int page) throws Exception {
		Log.d(TAG, "getEarnings");
		String urlStr = String.format("%s/get_earnings.php?user_id=%s&page=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)), String.valueOf(page));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject getMyCompetitions(int userId, int page) throws Exception {
		Log.d(TAG, "getMyCompetitions");
		String urlStr = String.format("%s/get_my_competitions.php?user_id=%s&page=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)), String.valueOf(page));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject getPayouts(int userId, int page) throws Exception {
		Log.d(TAG, "getPayouts");
		String urlStr = String.format("%s/get_payouts.php?user_id=%s&page=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)), String.valueOf(page));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject getHomeFeed(int userId, int page) throws Exception {
		// The log label says getCompetitions though the endpoint is get_home_feed, so search the
		// logs for that label.
		Log.d(TAG, "getCompetitions");
		String urlStr = String.format("%s/get_home_feed.php?user_id=%s&page=%s", 
				BASE_URL, HttpHelper.encode(String.valueOf(userId)), String.valueOf(page));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
		
	public static JSONObject getAlarms(int userId) throws Exception {
		Log.d(TAG, "getAlarms");
		String urlStr = String.format("%s/get_alarms.php?user_id=%s", BASE_URL, HttpHelper.encode(String.valueOf(userId)));
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}			

	public static JSONObject getBackConfig() throws Exception {
		Log.d(TAG, "getBackConfig");
		// The only call here with no user context, so it can run before signup.
		String urlStr = String.format("%s/get_back_config.php", BASE_URL);
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject signup(UserProfile user) throws Exception {
		Log.d(TAG, "signup");
		String urlStr = String.format("%s/login.php", BASE_URL);
		Log.d(TAG, urlStr);
		// Hashtable rejects null values with a NullPointerException, so a profile missing any of
		// these five fields throws here before any request is made.
		Hashtable hp = new Hashtable<String,String>();
		hp.put("name", user.name);
		hp.put("email", user.email);
		hp.put("phone", user.phone);
		hp.put("profile_pic_url", user.profilePicUrl);
		hp.put("signup_type", user.signupType);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject addWithdraw(String userId, String payType, String mobile, String payoutAmount, String vpa) throws Exception {
		Log.d(TAG, "addWithdraw");
		String urlStr = String.format("%s/add_withdraw.php", BASE_URL);
		Log.d(TAG, urlStr);
		// Every field, vpa included, must be non-null for the same Hashtable reason, and amounts
		// go over as strings, exactly as the caller formats them.
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("pay_type", payType);
		hp.put("mobile", mobile);	
		hp.put("payout_amount", payoutAmount);
		hp.put("vpa", vpa);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject addComment(String userId, String competitionId, String commentText) throws Exception {
		Log.d(TAG, "addComment");
		String urlStr = String.format("%s/add_comment.php", BASE_URL);
		Log.d(TAG, urlStr);
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("competition_id", competitionId);
		hp.put("comment_text", commentText);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}

	public static JSONObject earnComment(String userId, String purchaseToken) throws Exception {
		// Logged as "earnCmt", the same label as earnInAppComment, so log lines alone do not tell
		// the two apart.
		Log.d(TAG, "earnCmt");
		String urlStr = String.format("%s/earn_cmt.php", BASE_URL);
		Log.d(TAG, urlStr);
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("purchase_token", purchaseToken);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	

	public static JSONObject joinCompetition(String userId, String competitionId) throws Exception {
		Log.d(TAG, "joinCompetition");
		String urlStr = String.format("%s/join_competition.php", BASE_URL);
		Log.d(TAG, urlStr);
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("competition_id", competitionId);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}

	public static JSONObject usePromoCode(String code, String userId) throws Exception {
		Log.d(TAG, "usePromoCode");
		// The user id goes both in the query string (encoded) and in the posted body (raw), so the
		// server may read either copy.
		String urlStr = String.format("%s/use_promocode.php?user_id=%s", BASE_URL, HttpHelper.encode(userId));
		Log.d(TAG, urlStr);
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("code", code);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
	
	public static JSONObject saveToken(String userId, String token) throws Exception {
		Log.d(TAG, "saveToken");
		String urlStr = String.format("%s/save_token.php", BASE_URL);
		Log.d(TAG, urlStr);
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("token", token);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}

	public static JSONObject earnInAppComment(String userId, String purchaseToken, String packageId) throws Exception {
		Log.d(TAG, "earnCmt");
		// Differs from earnComment only in the endpoint and the added package_id field.
		String urlStr = String.format("%s/earn_inapp_cmt.php", BASE_URL);
		Log.d(TAG, urlStr);
		Hashtable hp = new Hashtable<String,String>();
		hp.put("user_id", userId);
		hp.put("purchase_token", purchaseToken);
		hp.put("package_id", packageId);
		String response = HttpHelper.post(urlStr, hp);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}

	/**
	 * The URL is used exactly as given, without BASE_URL or encoding, so the caller must pass a
	 * complete, already-encoded address.
	 */
	public static JSONObject getFromUrl(String urlStr) throws Exception {
		// The log label is "usePromoCode" though this is a general fetch, so these log lines look
		// like promo-code calls.
		Log.d(TAG, "usePromoCode");
		Log.d(TAG, urlStr);
		String response = HttpHelper.get(urlStr);
		Log.d(TAG, "body: " + response);
		JSONObject json = new JSONObject(response);
		return json;
	}
}
