/*
 * Robolectric tests of CompetitionActivity, the contest room, run against the local contest server
 * and the Firestore instance of the test's FirebaseApp. Each test seeds a contest with contest()
 * and opens the room through controller(), which passes a Competition extra. The tests check
 * comment paging and the online counter, sending and its error dialogs, live Firestore comments,
 * the end-of-contest result and the winners list, the hurry-up sound, the downloaded help image
 * and the first-visit tour. Every room opened is recorded in rooms and torn down after the test.
 */
package com.dramebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.giveaway.model.Competition;
import app.giveaway.security.SecurityHeaders;

import com.dramebex.app.activity.CompetitionActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirestoreMultiDbComponent;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.SpotlightView;
import com.takusemba.spotlight.target.SimpleTarget;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The contest room: CompetitionActivity against the contest server and Firestore stand-ins. */
public class ContestRoomTest extends AppTestBase {
    /**
     * Each controller built here is recorded so that closeRooms can tear down rooms a test left
     * open.
     */
    private final List<ActivityController<CompetitionActivity>> rooms = new ArrayList<>();

    @Before
    public void signIn() {
        // firestore() fetches its instance from this FirebaseApp, so the app must be initialised
        // first.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        AppConfig.user = user(1, "Asha Rao", 12, 150);
        AppConfig.user.note = "";
        // The help image URLs are blanked so rooms show their bundled drawables;
        // helpImageIsReplacedByDownloadedBackConfigImage sets one to test the download.
        AppConfig.commentWinnerImgUrl = "";
        AppConfig.commentNeverGiveUpImgUrl = "";
    }

    @After
    public void closeRooms() {
        for (ActivityController<CompetitionActivity> room : rooms) {
            // Rooms a test has already destroyed are skipped.
            if (!room.get().isDestroyed()) room.pause().stop().destroy();
        }
    }

    @Test
    public void openLoadsPagesNewestLastAndCountsOnlineUsers() throws Exception {
        // Contest 101 gets 55 comments that alternate between users 1 and 2, with user 2 writing
        // the last one.
        contest(101, 3600, 55, 2);
        // Two other members are recorded, one online; together with the room's own user this gives
        // 2 of 3 online.
        write("online_stats", "competition_id", 101, "user_id", 2, "status", true);
        write("online_stats", "competition_id", 101, "user_id", 3, "status", false);
        ActivityController<CompetitionActivity> controller = controller(101, 3600, "ongoing");
        CompetitionActivity room = controller.get();
        // The first page holds at least 50 comments, and its newest, comment 54, becomes the
        // adapter's last row.
        waitFor("page 1", () -> room.commentAdapter.getCount() >= 50);
        assertRow(room, room.commentAdapter.getCount() - 1, "Ravi Kumar", "comment 54");
        assertEquals("Room 101", text(room, R.id.txtcompetitionname));
        assertEquals("12 CMT left", text(room, R.id.txtcommentsleft));
        waitFor("online counter", () -> "2 / 3".equals(text(room, R.id.txtonlinestats)));

        // The second page brings the older rest, and the loop checks that all 55 are ordered
        // oldest first.
        waitFor("page 2", () -> room.commentAdapter.getCount() == 55);
        for (int i = 0; i < 55; i++) assertEquals("comment " + i, room.comments.get(i).text);
        // The room goes on to request page 3, which the server answers with no comments.
        waitFor("the empty page 3", () -> room.pageNumber == 3);

        // Leaving the room sets user 1 offline by updating its single online_stats document rather
        // than adding a second one.
        controller.pause().stop().destroy();
        waitFor("offline", () -> Boolean.FALSE.equals(docs("online_stats", 101, 1).get(0).get("status")));
        assertEquals(1, docs("online_stats", 101, 1).size());
    }

    @Test
    public void sendShowsCommentAtOnceAndWritesItToFirestore() throws Exception {
        // Contest 102's three comments end with user 2's, so the help image starts as
        // never_give_up.
        contest(102, 3600, 3, 2);
        CompetitionActivity room = open(102, 3600, "ongoing");
        waitFor("page 1", () -> room.commentAdapter.getCount() == 3);
        assertEquals(R.drawable.never_give_up, helpImageRes(room));

        room.commentInput.setText("Hello room");
        room.findViewById(R.id.btnsendcomment).performClick();
        // The input stays disabled while the send is in flight.
        assertFalse(room.commentInput.isEnabled());
        waitFor("sent", () -> room.commentAdapter.getCount() == 4 && room.commentInput.isEnabled());
        assertRow(room, 3, "Asha Rao", "Hello room");
        assertEquals("", room.commentInput.getText().toString());
        // Once the room's own comment is last, the count left drops from 12 to 11 and the help
        // image turns to winner_cup.
        assertEquals("11 CMT left", text(room, R.id.txtcommentsleft));
        assertEquals(R.drawable.winner_cup, helpImageRes(room));

        // The comment is read back from the server so its id can be compared with the Firestore
        // document's server_comment_id.
        int serverId = GiveawayApi.getComments(1, 102, 1).getJSONArray("comments").getJSONObject(3).getInt("id");
        waitFor("firestore comment", () -> docs("comments", 102, 1).size() == 1);
        Map<String, Object> doc = docs("comments", 102, 1).get(0);
        assertEquals("Hello room", doc.get("comment_text"));
        assertEquals(serverId, doc.get("server_comment_id"));
        assertEquals("Asha Rao", doc.get("user_name"));
    }

    @Test
    public void sendErrorPaths() throws Exception {
        contest(103, 3600, 3, 2);
        // User 3 starts with 0 comments and 20 in the wallet, and the first send gets the
        // not-enough-coins dialog.
        AppConfig.user = user(3, "Meena Shah", 0, 20);
        AppConfig.user.note = "";
        CompetitionActivity room = open(103, 3600, "ongoing");
        waitFor("page 1", () -> room.commentAdapter.getCount() == 3);

        room.commentInput.setText("Hi");
        room.findViewById(R.id.btnsendcomment).performClick();
        waitForDialogText(R.id.txtmsg, "You don't have enough coins to play further, please earn coins.");
        // The dialog's button leads on to the earn dialog, which has a watch-video button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndialog).performClick();
        waitFor("earn dialog", () -> dialogView(R.id.btnwatchvideo) != null);

        // Setting only the app's count to 1 lets the later sends get past the room, so the
        // server's own refusal can be checked further down.
        AppConfig.user.count = 1; // the app's count is behind the server's 0
        // Text that is only spaces is refused on the device with a toast, and the input stays
        // enabled.
        room.commentInput.setText("   ");
        room.findViewById(R.id.btnsendcomment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        assertTrue(room.commentInput.isEnabled());

        // Binding a socket and then closing it gives a port with nothing listening, so the next
        // send fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("giveaway.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        room.commentInput.setText("Hi");
        room.findViewById(R.id.btnsendcomment).performClick();
        waitForDialogText(R.id.txtmsg, "Please check your internet connection.");
        waitFor("input enabled again", () -> room.commentInput.isEnabled());
        // A failed send adds no row.
        assertEquals(3, room.commentAdapter.getCount());

        // Back on the test's server the send is refused as out of comments, and the room clears
        // isSubmitting so the send can be tried again.
        System.setProperty("giveaway.server", server.url());
        room.findViewById(R.id.btnsendcomment).performClick();
        waitForDialogText(R.id.txtmsg, "You have no comments left. Earn comments to continue.");
        assertEquals(3, room.commentAdapter.getCount());
        waitFor("a refused send can be retried", () -> room.commentInput.isEnabled() && !room.isSubmitting);

        // A second room, for user 1, covers the blocked account: the server blocks the user, the
        // dialog shows, and login_blocked is stored as 1.
        AppConfig.user = user(1, "Asha Rao", 12, 150);
        CompetitionActivity other = open(103, 3600, "ongoing");
        waitFor("page 1", () -> other.commentAdapter.getCount() == 3);
        server.blockUser("asha@example.com");
        other.commentInput.setText("Hi");
        other.findViewById(R.id.btnsendcomment).performClick();
        waitForDialogText(R.id.txtmsg, "Your account is blocked, please contact support team");
        assertEquals(1, new AppPrefs(other).getPrefInt("login_blocked", 0));
    }

    @Test
    public void liveCommentOfAnotherUserAppearsOnce() throws Exception {
        contest(104, 3600, 3, 1);
        // This Firestore comment is written before the room opens and, despite its high server id,
        // must never be added, as the final count of 4 shows.
        liveComment(104, 2, "Early", 100000);
        CompetitionActivity room = open(104, 3600, "ongoing");
        waitFor("listening", () -> room.commentAdapter.getCount() == 3 && !room.isInitialLoad);
        assertEquals(R.drawable.winner_cup, helpImageRes(room));
        // lastCommentId is the newest server id the room has loaded, and live comments are
        // measured against it.
        int last = room.lastCommentId;

        // Of these three, only another user's comment with an id above lastCommentId is shown: the
        // room's own user's comment is skipped, and an id equal to lastCommentId counts as already
        // seen.
        liveComment(104, 1, "Mine", last + 2);
        liveComment(104, 2, "Older", last);
        liveComment(104, 2, "Live hello", last + 1);
        waitFor("live comment", () -> room.commentAdapter.getCount() == 4);
        // A further idle makes sure no late duplicate arrives after the count reached 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, room.commentAdapter.getCount());
        assertRow(room, 3, "Ravi Kumar", "Live hello");
        // Another user's comment is now last, so the help image goes back to never_give_up.
        assertEquals(R.drawable.never_give_up, helpImageRes(room));
    }

    @Test
    public void countdownEndSendsLastCommentAndShowsWinners() throws Exception {
        // The server ends contest 105 in 1 s while the room counts down from 3; when the room's
        // countdown ends, user 1, who wrote the last comment, wins first place and 300.
        contest(105, 1, 3, 1);
        CompetitionActivity room = open(105, 3, "ongoing");
        waitForDialogText(R.id.txtmessage, "Congratulations! You won Rs300 at position 1 in Room 105");
        assertEquals(View.VISIBLE, dialogView(R.id.imggift).getVisibility());
        assertEquals("COMPLETED", text(room, R.id.txtremainingtime));
        assertFalse(room.commentInput.isEnabled());
        assertEquals(View.GONE, room.commentInput.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.competitionendcontainer).getVisibility());
        // The win is added to AppConfig.user.amount.
        assertEquals(150 + 100 + 300, AppConfig.user.amount, 0.001); // seed contest 4 paid Asha 100

        room.findViewById(R.id.btnshowwinners).performClick();
        // Two winner rows are expected, one for each member_price_json tier, 300 and 200.
        waitFor("winners dialog", () -> dialogView(R.id.competitionscontainer) != null
                && ((ViewGroup) dialogView(R.id.competitionscontainer)).getChildCount() == 2);
        ViewGroup list = (ViewGroup) dialogView(R.id.competitionscontainer);
        int[] row = {R.id.txtwinnername, R.id.txtposition, R.id.txtprice};
        assertEquals(List.of("Asha Rao", "1st Position", "Price Rs300"), texts(list.getChildAt(0), row));
        assertEquals(List.of("Ravi Kumar", "2nd Position", "Price Rs200"), texts(list.getChildAt(1), row));
    }

    @Test
    public void endCallJustBeforeTheServersEndWaitsForTheResult() throws Exception {
        contest(107, 3600, 3, 1);
        CompetitionActivity room = open(107, 3600, "ongoing");
        // The room's next tick, within a second, ends its countdown 1-2 s before the server's end.
        room.competition.endTime = 1;
        // With the server still 2 s from its end, the result is not ready when the room asks, yet
        // the winner dialog must still appear.
        server.setRemaining(107, 2);
        waitForDialogText(R.id.txtmessage, "Congratulations! You won Rs300 at position 1 in Room 107");
    }

    @Test
    public void endedRoomAndLosingEnd() throws Exception {
        // Seed contest 4 has already ended with five comments, so the room shows it as COMPLETED.
        CompetitionActivity ended = open(4, 0, "ended");
        waitFor("page 1", () -> ended.commentAdapter.getCount() == 5
                && "COMPLETED".equals(text(ended, R.id.txtremainingtime)));
        // Half a second of idling gives any delayed help panel or dialog time to appear, so their
        // absence below means something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, ended.findViewById(R.id.helptextcontainer).getVisibility());
        assertFalse(ended.commentInput.isEnabled());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.btnshowwinners).getVisibility());
        // An ended room does not attach a live-comment listener.
        assertNull(ended.commentsListener);
        assertNull(ShadowDialog.getLatestDialog());

        // User 3 opens contest 4 with 1 s left on the device although the server has already ended
        // it, and gets the losing message without the gift image.
        AppConfig.user = user(3, "Meena Shah", 0, 20);
        open(4, 1, "ongoing");
        waitForDialogText(R.id.txtmessage, "The competition is over. Never give up, better luck next time!");
        assertEquals(View.GONE, dialogView(R.id.imggift).getVisibility());
    }

    @Test
    public void hurryUpSoundPlaysOnceFromTwentySeconds() {
        DataSource sound = DataSource.toDataSource("android.resource://com.dramebex.app/" + R.raw.hurryup);
        // Registers the hurry-up sound so the shadow player can prepare it, with 500 ms length and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<CompetitionActivity> controller = Robolectric.buildActivity(CompetitionActivity.class, intent(3, 22, "ongoing"));
        rooms.add(controller);
        CompetitionActivity room = controller.get();
        List<Long> playedAt = new ArrayList<>();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the room's remaining seconds each time a MediaPlayer is created; exactly one
        // creation, at 20 s, is allowed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            playedAt.add(room.competition.endTime);
            players.add(shadow);
        });
        // setup runs only after the listener is installed, so players created during start-up are
        // recorded as well.
        controller.setup();
        // Waiting until 18 s are left shows that the ticks after 20 created no second player.
        waitFor("18 s left", () -> room.competition.endTime <= 18);
        assertEquals(List.of(20L), playedAt);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void helpImageIsReplacedByDownloadedBackConfigImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        CountDownLatch hold = new CountDownLatch(1);
        // The image server holds its answer, so the bundled winner_cup can be seen before the
        // download completes.
        HttpServer images = heldServer(hold, uri -> png.toByteArray());
        try {
            AppConfig.commentWinnerImgUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/winner.png";
            contest(106, 3600, 3, 1);
            CompetitionActivity room = open(106, 3600, "ongoing");
            waitFor("winner cup", () -> room.commentAdapter.getCount() == 3
                    && room.findViewById(R.id.helptextcontainer).getVisibility() == View.VISIBLE);
            assertEquals(R.drawable.winner_cup, helpImageRes(room));
            hold.countDown();
            // After the release, the download is stored in AppConfig.winnerBitmap, and the room
            // shows that same bitmap object.
            waitFor("downloaded image", () -> AppConfig.winnerBitmap != null
                    && helpImage(room).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) helpImage(room).getDrawable()).getBitmap() == AppConfig.winnerBitmap);
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void firstVisitTourPointsAtInputAndEarnButtonLaterVisitStartsAd() throws Exception {
        // Two text_config entries supply the titles and texts of the tour's two steps.
        AppConfig.textConfig = new JSONArray("[{name:'tour_comp_comment',title:'Comment here',text:'Send comments'},"
                + "{name:'tour_comp_earncmt',title:'Earn comments',text:'Earn more here'}]");
        // On a device the screen is laid out long before page 1 arrives: hold the server's answers until then.
        CountDownLatch hold = new CountDownLatch(1);
        // The held server forwards each request, with SecurityHeaders, to the contest server and
        // answers only after hold is released.
        HttpServer slow = heldServer(hold, uri -> {
            HttpURLConnection forward = (HttpURLConnection) new URL(server.url() + uri).openConnection();
            SecurityHeaders.addSecurityHeaders(forward);
            return forward.getInputStream().readAllBytes();
        });
        System.setProperty("giveaway.server", "http://127.0.0.1:" + slow.getAddress().getPort());
        ActivityController<CompetitionActivity> first = controller(1, 3600, "ongoing");
        CompetitionActivity room = first.get();
        // The release comes after the room has been laid out, so page 1 arrives late, as it would
        // on a device.
        hold.countDown();
        waitFor("tour overlay", () -> Spotlight.getSpotlightView() != null);
        // Later requests go straight to the contest server again, and the proxy is stopped.
        System.setProperty("giveaway.server", server.url());
        slow.stop(0);
        // Idling for just over a second lets the overlay settle before its target is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTourStep(room.commentInput, "Comment here", "Send comments");
        // The first visit stores tour_shown_competition as 1, so the tour is not shown again.
        assertEquals(1, new AppPrefs(room).getPrefInt("tour_shown_competition", 0));
        Spotlight.getSpotlightView().performClick();
        assertTourStep(room.findViewById(R.id.btncompearncomment), "Earn comments", "Earn more here");
        Spotlight.getSpotlightView().performClick();
        assertNull(Spotlight.getSpotlightView());
        // No rewarded ad starts on the visit that shows the tour; on the second visit the tour is
        // skipped and the ad does start.
        assertFalse(adStarted());

        first.pause().stop().destroy();
        CompetitionActivity again = open(1, 3600, "ongoing");
        waitFor("page 1", () -> again.commentAdapter.getCount() == 3);
        waitFor("rewarded ad", this::adStarted);
        assertNull(Spotlight.getSpotlightView());
    }

    /** Restarts the server with the seed plus contest id: count comments by users 1 and 2 in turn, the last by lastAuthor. */
    private void contest(int id, long endsIn, int count, int lastAuthor) throws Exception {
        reseed(seed -> {
            StringBuilder comments = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // Authors alternate counting back from the last comment; e.g. count 3 with
                // lastAuthor 2 gives comments 0, 1 and 2 to users 2, 1 and 2.
                int author = (count - 1 - i) % 2 == 0 ? lastAuthor : 3 - lastAuthor;
                comments.append(i == 0 ? "" : ",").append("{user_id:" + author + ",comment_text:'comment " + i + "'}");
            }
            // Users 1, 2 and 3 are members, member_price_json pays 300 to the first place and 200
            // to the second, and ends_in sets the seconds the server has left.
            seed.getAsJsonArray("competitions").add(JsonParser.parseString("{id:" + id + ",name:'Room " + id
                    + "',description:'',price:'500',is_premium:0,premium_credits:0,ends_in:" + endsIn + ",members:[1,2,3],"
                    + "member_price_json:[{member_count:'1',price_amount:'300'},{member_count:'1',price_amount:'200'}],"
                    + "comments:[" + comments + "]}"));
        });
    }

    /** Opens the room as HomeActivity does: the contest as the feed filled it, in the "competition" extra. */
    private ActivityController<CompetitionActivity> controller(int id, long endTime, String status) {
        ActivityController<CompetitionActivity> controller = Robolectric.buildActivity(CompetitionActivity.class, intent(id, endTime, status)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the first layout pass, as on a device
        rooms.add(controller);
        return controller;
    }

    private static Intent intent(int id, long endTime, String status) {
        Competition competition = new Competition();
        competition.id = id;
        competition.title = "Room " + id;
        competition.description = "500";
        // endTime is the room's own countdown in seconds and is separate from the server's
        // ends_in, which lets tests make the two disagree.
        competition.endTime = endTime;
        competition.status = status;
        return new Intent(RuntimeEnvironment.getApplication(), CompetitionActivity.class).putExtra("competition", competition);
    }

    private CompetitionActivity open(int id, long endTime, String status) {
        return controller(id, endTime, status).get();
    }

    private interface Answer {
        byte[] to(URI uri) throws IOException;
    }

    /** A loopback HTTP server whose answers wait until hold is released. */
    private static HttpServer heldServer(CountDownLatch hold, Answer answer) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            try {
                // The wait lasts at most 10 s and the server then answers anyway, so a test that
                // never releases cannot hold the server thread indefinitely.
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the request is still answered.
                Thread.currentThread().interrupt();
            }
            byte[] body = answer.to(ex.getRequestURI());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        return http;
    }

    private static FirebaseFirestore firestore() {
        // Gets the default database of the FirebaseApp that signIn initialised.
        return FirebaseApp.getInstance().get(FirestoreMultiDbComponent.class).get("(default)");
    }

    private static void write(String collection, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        // fields alternate names and values, so their count must be even.
        for (int i = 0; i < fields.length; i += 2) data.put((String) fields[i], fields[i + 1]);
        // add gives the document a generated id and does not wait for the write to finish.
        firestore().collection(collection).add(data);
    }

    /** A comment another device wrote, as CommentSenderThread writes it. */
    private static void liveComment(int competitionId, int userId, String text, int serverCommentId) {
        write("comments", "competition_id", competitionId, "user_id", userId, "comment_text", text,
                "user_name", userId == 1 ? "Asha Rao" : "Ravi Kumar", "profile_pic_url", "", "server_comment_id", serverCommentId);
    }

    private static List<Map<String, Object>> docs(String collection, int competitionId, int userId) {
        // Filters on both the contest and the user; the task completes asynchronously, so waitFor
        // idles until it is done.
        Task<QuerySnapshot> task = firestore().collection(collection).whereEqualTo("competition_id", competitionId).whereEqualTo("user_id", userId).get();
        waitFor("query", task::isComplete);
        List<Map<String, Object>> out = new ArrayList<>();
        for (DocumentSnapshot doc : task.getResult().getDocuments()) out.add(doc.getData());
        return out;
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives null, as in dialogText.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    private static void assertRow(CompetitionActivity room, int position, String name, String comment) {
        // A fresh row is bound through the adapter with no view to reuse, so the binding itself is
        // checked, not what the list happens to show.
        View row = room.commentAdapter.getView(position, null, room.commentsListView);
        assertEquals(List.of(name, comment), texts(row, R.id.txtcommentuser, R.id.txtcommenttext));
    }

    private static List<String> texts(View view, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(((TextView) view.findViewById(id)).getText().toString());
        return out;
    }

    private static ImageView helpImage(CompetitionActivity room) {
        return (ImageView) room.findViewById(R.id.imghelptext);
    }

    private static int helpImageRes(CompetitionActivity room) {
        // The shadow reports the resource id the drawable was created from.
        return shadowOf(helpImage(room).getDrawable()).getCreatedFromResId();
    }

    /** The overlay's current target is centred on the view and shows the title and text. */
    private static void assertTourStep(View view, String title, String text) throws Exception {
        // SpotlightView keeps its current target in a private field, which is read by reflection.
        Field field = SpotlightView.class.getDeclaredField("target");
        field.setAccessible(true);
        SimpleTarget target = (SimpleTarget) field.get(Spotlight.getSpotlightView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The target point must be the view's centre in window coordinates, within half a pixel.
        assertEquals(at[0] + view.getWidth() / 2f, target.point.x, 0.5f);
        assertEquals(at[1] + view.getHeight() / 2f, target.point.y, 0.5f);
        assertEquals(title, target.title);
        assertEquals(text, target.description);
    }

    private boolean adStarted() {
        // A rewarded ad counts as started once the room has logged onRewardedVideoStarted under
        // its TAG.
        return ShadowLog.getLogsForTag(CompetitionActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("admob: onRewardedVideoStarted"));
    }
}
