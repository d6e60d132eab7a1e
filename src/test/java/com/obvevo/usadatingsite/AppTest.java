/*
 * Robolectric tests that drive the activities end to end against the in-memory servers in
 * standin.Servers. Replies arrive on background threads, so tests poll with waitFor, which idles
 * the main looper between checks so that posted callbacks run. Helpers type into or click a view
 * by id and capture the activity that was started, and signIn clears preferences each time. Server
 * state is static and shared by every test, so each test signs in under its own username.
 */
package com.obvevo.usadatingsite;

import android.app.*;
import android.content.*;
import android.database.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.URI;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.Servers;

import static com.obvevo.usadatingsite.R.id.*;
import static com.obvevo.usadatingsite.SimpleConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Holds the frames received by the test's own socket client; it is a Vector because the socket
	 * thread adds to it while the test thread reads.
	 */
	final List<String> received = new Vector<>();

	@Before
	public void startServers() throws Exception {
		// start returns at once after its first call, so the servers and their data persist across
		// tests.
		Servers.start();
	}

	/**
	 * Polls at most 1000 times with a 10 ms pause each round, so the test fails after at least
	 * about 10 seconds. Idling the main looper each round runs the callbacks that
	 * APIHelper.background posts.
	 */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue(i < 1000);
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10000000);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * With a text argument it types into the view, otherwise it clicks the view. Either way it
	 * returns the next activity intent the screen started, or null if there is none.
	 */
	static Intent on(Activity activity, int id, String... text) {
		if (text.length > 0) ((TextView) activity.findViewById(id)).setText(text[0]);
		else activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Summarises a started activity as its short class name plus one extra, for example
	 * ".ConversationActivity eve".
	 */
	static String opens(Activity activity, int id, String extra) {
		Intent intent = on(activity, id);
		return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void reported(String path) {
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains(path)));
	}

	/**
	 * Clearing preferences first forces the sign-in form even when an earlier test stored a token.
	 * For a non-empty name it then waits until a view with id buttonUpdate exists, which happens
	 * only after the profile screen is shown.
	 */
	ActivityController<MainActivity> signIn(String username) {
		preferences.edit().clear().commit();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		on(main.get(), editTextUsername, username);
		on(main.get(), buttonSignIn);
		if (!username.isEmpty()) waitFor(() -> main.get().findViewById(buttonUpdate) != null);
		return main;
	}

	@Test
	public void startAndSignIn() {
		// An empty name is refused before any request, so no wait is needed before reading the
		// toast.
		signIn("");
		assertEquals("Enter a username", ShadowToast.getTextOfLatestToast());
		MainActivity main = signIn("ann").get();
		// The server must map the stored token back to the name that signed in.
		assertEquals("ann", Servers.users.get(preferences.getString("simple_token", "")));
		assertEquals(WSService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void ownProfileShowsAndIsReported() {
		MainActivity main = signIn("bea").get();
		waitFor(() -> text(main, textViewUsername).equals("bea") && ((ImageView) main.findViewById(imageView)).getDrawable() != null);
		reported("/profile_show/me/bea");
	}

	@Test
	public void updatedProfileShowsOnReturn() {
		ActivityController<MainActivity> main = signIn("cal");
		ProfileUpdateActivity update = open(ProfileUpdateActivity.class, on(main.get(), buttonUpdate));
		waitFor(() -> text(update, textViewUsername).equals("cal"));
		on(update, editTextBio, "Bio");
		on(update, editTextDescription, "Text");
		on(update, buttonSave);
		waitFor(update::isFinishing);
		// Pausing and then resuming imitates coming back from the update screen, so the main
		// screen must fetch the profile again on resume to show the new bio and description.
		main.pause().resume();
		waitFor(() -> (text(main.get(), textViewBio) + text(main.get(), textViewDescription)).equals("BioText"));
	}

	@Test
	public void bigPictureShowsThePhoto() {
		Intent intent = on(signIn("dan").get(), buttonBigPicture);
		assertEquals(SIMPLE_IMAGE_PROFILE_URL + "dan.jpg", intent.getStringExtra("image_url"));
		PhotoViewActivity photo = open(PhotoViewActivity.class, intent);
		// The ImageView is the only child of the content frame, and its drawable appears once the
		// image has loaded.
		waitFor(() -> ((ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getDrawable() != null);
	}

	/**
	 * eve signs in first so that her profile exists on the server; then the viewer signs in and
	 * opens eve's profile.
	 */
	ShowProfileActivity profileOfEve(String me) {
		signIn("eve");
		signIn(me);
		return open(ShowProfileActivity.class, new Intent().putExtra("username", "eve"));
	}

	@Test
	public void anotherUsersProfileOpensItsScreens() {
		ShowProfileActivity profile = profileOfEve("fay");
		waitFor(() -> text(profile, textViewUsername).equals("eve"));
		reported("/profile_show/eve");
		// The three summaries are joined with no separator: the photo URL extra, then talking_to
		// and text, both eve.
		assertEquals(".PhotoViewActivity " + SIMPLE_IMAGE_PROFILE_URL + "eve.jpg.ConversationActivity eve.SendFeedbackActivity eve",
				opens(profile, buttonBigPicture, "image_url") + opens(profile, buttonSendMessage, "talking_to") + opens(profile, buttonReportUser, "text"));
	}

	@Test
	public void favoriteAddThenDelete() {
		ShowProfileActivity profile = profileOfEve("gil");
		View add = profile.findViewById(buttonAddToFavorites), delete = profile.findViewById(buttonDeleteFromFavorites);
		// Before any click the server reports that eve is not a favorite, so only the add button
		// is visible.
		waitFor(() -> add.isShown() && !delete.isShown());
		add.performClick();
		waitFor(() -> delete.isShown() && !add.isShown() && Servers.favorites.get("gil").contains("eve"));
		delete.performClick();
		waitFor(() -> add.isShown() && !delete.isShown() && Servers.favorites.get("gil").isEmpty());
	}

	@Test
	public void feedbackIsSentAndEmptyRefused() {
		SendFeedbackActivity feedback = open(SendFeedbackActivity.class, on(signIn("gus").get(), buttonSendFeedback));
		on(feedback, buttonSend);
		assertEquals("Write your feedback", ShadowToast.getTextOfLatestToast());
		on(feedback, editTextFeedback, "Nice app");
		on(feedback, buttonSend);
		waitFor(feedback::isFinishing);
		assertEquals(Set.of("Nice app"), Servers.feedback.get("gus"));
	}

	@Test
	public void melonChatFiresItsIntent() {
		Intent intent = on(signIn("hal").get(), buttonOpenMelonChat);
		assertEquals(Intent.ACTION_VIEW + " .", intent.getAction() + " " + intent.getDataString());
	}

	@Test
	public void logOutClearsAndShowsSignIn() throws Exception {
		MainActivity main = signIn("ian").get();
		// The log-out click must delete this file along with the token.
		File photo = new File(main.getApplicationInfo().dataDir, "profile.jpg");
		assertTrue(photo.createNewFile());
		Intent intent = on(main, button);
		assertFalse(preferences.contains("simple_token") || photo.exists());
		reported("/profile/logout");
		// The intent from the click reopens MainActivity, which must now show the sign-in form.
		assertTrue(open(MainActivity.class, intent).findViewById(signIn).isShown());
	}

	/**
	 * Signs username in and runs WSService by hand, since Robolectric only records startService.
	 * It then connects a plain socket that logs in as other and joins simple_usa.g. The wait
	 * expects three connections attached to the two names: one is this client, so the service must
	 * add two.
	 */
	WebSocketClient chatWith(String username, String other) throws Exception {
		MainActivity main = signIn(username).get();
		Robolectric.buildService(WSService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		WebSocketClient client = new WebSocketClient(URI.create(MELON_WS_URL)) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"login\":\"" + other + "\",\"join\":\"simple_usa.g\"}");
			}

			@Override
			public void onMessage(String message) {
				received.add(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {}

			@Override
			public void onError(Exception e) {}
		};
		client.connectBlocking();
		waitFor(() -> Servers.chat.getConnections().stream().filter(connection -> Arrays.asList(username, other).contains(connection.getAttachment())).count() == 3);
		return client;
	}

	@Test
	public void chatMessagesAreStoredAndListed() throws Exception {
		WebSocketClient kay = chatWith("joe", "kay");
		ConversationActivity conversation = open(ConversationActivity.class, new Intent().putExtra("talking_to", "kay"));
		on(conversation, editTextMessage, "Hi Kay");
		on(conversation, buttonSend);
		// The frame must carry the text and name joe as the sender; the server fills in from using
		// the login on joe's connection.
		waitFor(() -> received.size() == 1 && received.get(0).matches(".*\"Hi Kay\".*\"from\":\"joe\".*"));
		// A reply addressed to joe reaches joe's connections; the direct-chat wrapper stores it,
		// so the list grows to two rows.
		kay.send("{\"to\":\"joe\",\"text\":\"Hi Joe\"}");
		ListView list = (ListView) conversation.findViewById(listView);
		waitFor(() -> list.getCount() == 2);
		Cursor message = (Cursor) list.getItemAtPosition(1);
		// Columns 1 and 2 of the second row are read as the sender and the text.
		assertEquals("kay Hi Joe", message.getString(1) + " " + message.getString(2));
	}

	@Test
	public void roomMessagesGoOutAndComeBack() throws Exception {
		WebSocketClient lou = chatWith("max", "lou");
		// The room wrapper the service created picks up this broadcast and sends it to the room,
		// tagged with max's login.
		app.sendBroadcast(new Intent(CAYIR_MESSAGE_TO_SERVER).putExtra("text", "Hi room"));
		waitFor(() -> received.size() == 1 && received.get(0).matches(".*\"Hi room\".*\"from\":\"max\".*"));
		// A room frame from lou goes to the other room members and must come back to the app as a
		// CAYIR_MESSAGE_TO_CLIENT broadcast.
		lou.send("{\"room\":\"simple_usa.g\",\"text\":\"Hi Max\"}");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		waitFor(() -> sent.stream().anyMatch(intent -> intent.getAction().equals(CAYIR_MESSAGE_TO_CLIENT)
				&& (intent.getStringExtra("from") + intent.getStringExtra("text")).equals("louHi Max")));
	}

	@Test
	public void upgradeDropsAndRecreatesTables() {
		// The upgrade must empty messages and recreate four explicit indexes; "sql not null" skips
		// SQLite's automatic indexes, which have no sql text.
		var db = new SimpleSqliteHelper(app).getWritableDatabase();
		ConversationActivity.storeMessage(db, "a", "b", "text", "1");
		new SimpleSqliteHelper(app).onUpgrade(db, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "messages"));
		assertEquals(4, DatabaseUtils.longForQuery(db, "select count(*) from sqlite_master where type = 'index' and sql not null", null));
	}
}
