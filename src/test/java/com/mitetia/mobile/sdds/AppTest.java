/*
 * Runs the app under Robolectric against the local server on port 8089. The consoles post from
 * real threads, handler collects each reply on the main looper, and tests poll with waitFor
 * because that looper only runs when idled. The server's maps last across tests, so each test uses
 * its own phone numbers and lb_dm codes.
 */
package com.mitetia.mobile.sdds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.mitetia.mobile.sdds.http.util.AbstractHttpConsole.*;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.mitetia.mobile.sdds.constants.*;
import com.mitetia.mobile.sdds.home.HomeActivity;
import com.mitetia.mobile.sdds.http.*;
import com.mitetia.mobile.sdds.vo.UserDetails;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** The app under Robolectric, with the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static HttpServer server;
	List<Message> messages = new ArrayList<>();
	/**
	 * Message.obtain(m) keeps a copy, because the looper recycles a message once it has been
	 * dispatched.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));
	NfHttpConsole nf;
	YyptHttpConsole yypt;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(8089);
	}

	@Before
	public void setUp() {
		UserDetails.userId = null;
		// With this flag true, opening HomeActivity starts no update check; the update tests clear
		// it themselves.
		Constant.hasCheckedApkUpdate = true;
		Activity activity = Robolectric.setupActivity(Activity.class);
		nf = new NfHttpConsole(activity, handler);
		yypt = new YyptHttpConsole(activity, handler);
	}

	/** Idles the main looper until done, 3 s at most. */
	static void waitFor(BooleanSupplier done) throws Exception {
		// Sleeping gives worker threads time to reply, and idling runs what they posted. On
		// timeout the method returns quietly, and the next assertion fails.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
	}

	/**
	 * Takes the oldest reply and requires SUCCESS and a JSON body. If no reply arrives within 3 s,
	 * get(0) throws.
	 */
	JSONObject answer() throws Exception {
		waitFor(() -> !messages.isEmpty());
		assertEquals(SUCCESS, messages.get(0).what);
		return new JSONObject((String) messages.remove(0).obj);
	}

	void register(String sjhm, String password) throws Exception {
		yypt.yanzhengma(sjhm);
		answer();
		// The code comes from StubServer.codes, where the yanzhengma request left it; registering
		// removes it.
		yypt.zhuChe(sjhm, password, StubServer.codes.get(sjhm));
		assertTrue(answer().getBoolean("success"));
	}

	static Activity open(Intent intent) throws Exception {
		// Only explicit intents work, because the class is taken from the intent's component.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static HomeActivity home() {
		return Robolectric.setupActivity(HomeActivity.class);
	}

	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static List<Integer> transition(Activity a) {
		return List.of(shadowOf(a).getPendingTransitionEnterAnimationResourceId(), shadowOf(a).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Logged out, the top icon uses button01, and initMenu has coloured bottom_home.
		assertEquals(R.drawable.home_activity_top01_button01, bg(home.findViewById(R.id.imagelogin)));
		assertTrue(((Gallery) home.findViewById(R.id.gallery)).getChildCount() > 0);
		assertEquals(0xff2e7d32, ((ColorDrawable) home.findViewById(R.id.bottom_home).getBackground()).getColor());
	}

	@Test
	public void bannerMovesEveryFiveSecondsWithItsIndicator() throws Exception {
		var controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ViewGroup slides = home.findViewById(R.id.slides);
		// Indicator 0 is selected first. After 4.5 s plus up to 3 s of polling, the five-second
		// step has moved both the indicator and the gallery to item 1.
		waitFor(() -> bg(slides.getChildAt(0)) == R.drawable.home_gallery_slide_adv_selected);
		assertEquals(R.drawable.home_gallery_slide_adv_normal, bg(slides.getChildAt(1)));
		Thread.sleep(4500);
		waitFor(() -> bg(slides.getChildAt(1)) == R.drawable.home_gallery_slide_adv_selected);
		assertEquals(1, ((Gallery) home.findViewById(R.id.gallery)).getSelectedItemPosition());
		assertEquals(R.drawable.home_gallery_slide_adv_normal, bg(slides.getChildAt(0)));
		controller.destroy();
		// Six seconds after destroy, the gallery is still on item 1, so destroying the page stops
		// the timer.
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((Gallery) home.findViewById(R.id.gallery)).getSelectedItemPosition());
	}

	@Test
	public void logoutIconAsksThenExits() {
		UserDetails.userId = "1";
		HomeActivity home = home();
		View icon = home.findViewById(R.id.imagelogin);
		assertEquals(R.drawable.home_activity_top01_button02, bg(icon));
		// The first click is cancelled and must leave the page open; the second is confirmed and
		// finishes the page.
		icon.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing() || home.isFinishing());
		icon.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void noNetworkSkipsUpdateCheck() {
		Constant.hasCheckedApkUpdate = false;
		// With no active network, HomeActivity shows the warning toast and leaves the flag false,
		// so a later page can still check.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home();
		assertEquals("无可用网络,请更改网络设置!", ShadowToast.getTextOfLatestToast());
		assertFalse(Constant.hasCheckedApkUpdate);
	}

	@Test
	public void updateCheckOncePerProcessOffersNewerVersion() throws Exception {
		Constant.hasCheckedApkUpdate = false;
		StubServer.apkVersion = "1.0";
		home();
		home();
		// Waits the full 3 s so any update reply has time to arrive. Two pages showing only one
		// toast means the second page made no check.
		waitFor(() -> false);
		assertEquals("当前网络状态正常!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Constant.hasCheckedApkUpdate = false;
		StubServer.apkVersion = "9.1";
		HomeActivity home = home();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("9.1"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:8089/nf/apk/sdds-9.1.apk", view.getAction() + " " + view.getData());
	}

	@Test
	public void startAnimationSetsEachTypesPair() {
		Activity a = Robolectric.setupActivity(Activity.class);
		List<Integer> none = transition(a);
		// An unknown type must leave the pending transition unchanged.
		Animation.startAnimation(a, "UNKNOWN");
		assertEquals(none, transition(a));
		Animation.startAnimation(a, Animation.ZOOM);
		assertEquals(List.of(R.anim.alphain, R.anim.zoomout), transition(a));
		Animation.startAnimation(a, Animation.ALPHA);
		assertEquals(List.of(R.anim.alphain, R.anim.alphaout), transition(a));
	}

	@Test
	public void loginFromHome() throws Exception {
		register("13900000002", "secret");
		HomeActivity home = home();
		home.findViewById(R.id.imagelogin).performClick();
		assertEquals(List.of(R.anim.infromright, R.anim.outtoleft), transition(home));
		assertTrue(home.isFinishing());
		Activity login = open(shadowOf(home).getNextStartedActivity());
		EditText password = login.findViewById(R.id.password);
		((EditText) login.findViewById(R.id.sjhm)).setText("13900000002");
		login.findViewById(R.id.login).performClick();
		// The password is still empty, so only the local prompt appears and no request is sent.
		assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
		password.setText("wrong");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		// The server's msg for a refused login is shown as it is.
		assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
		password.setText("secret");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		assertEquals(List.of(R.anim.infromleft, R.anim.outtoright), transition(login));
		assertEquals(R.drawable.home_activity_top01_button02, bg(open(shadowOf(login).getNextStartedActivity()).findViewById(R.id.imagelogin)));
	}

	@Test
	public void initClearsSelectionAndUser() {
		UserDetails.userId = "1";
		Constant.ZL_fileid = "id";
		Constant.ZL_list_DaLeiID = List.of("01");
		Constant.init();
		assertNull(UserDetails.userId);
		// Constant.init clears the user and ZL_fileid but leaves ZL_list_DaLeiID as it was.
		assertEquals("", Constant.ZL_fileid);
		assertEquals(List.of("01"), Constant.ZL_list_DaLeiID);
	}

	@Test
	public void accountAndTokenLogin() throws Exception {
		register("13800000001", "pw");
		yypt.denglu("13800000001", "pw");
		// The token from the yypt login is accepted by the nf login, which answers with the same
		// user id.
		nf.login(answer().getString("token"));
		assertEquals("13800000001", answer().getString("userId"));
		yypt.mmzh("13800000001");
		assertTrue(answer().getBoolean("success"));
	}

	@Test
	public void materials() throws Exception {
		Map<String, Object> param = new HashMap<>(Map.of("lb_dm", "0701", "zl_mc", "A"));
		nf.addFlzl(param);
		// Posting the same parameters twice creates two materials, because the server numbers each
		// request anew.
		String first = answer().getString("zl_dm");
		nf.addFlzl(param);
		answer();
		nf.listFlzl("0701");
		assertEquals(2, answer().getJSONArray("list").length());
		nf.getFlzl(first);
		assertEquals("A", answer().getJSONObject("flzl").getString("zl_mc"));
		nf.listFlzlLb("07");
		// The category list under 07 holds 0701 only once, even though two materials use it.
		assertEquals("[\"0701\"]", answer().getJSONArray("list").toString());
		nf.deleteFlzl(first);
		answer();
		nf.listFlzl("0701");
		assertEquals(1, answer().getJSONArray("list").length());
	}

	@Test
	public void uploads() throws Exception {
		yypt.uploadTouXiang("src/main/res/drawable/banner01.png");
		assertTrue(answer().getInt("size") > 0);
		yypt.attachmentUpload("src/main/res/drawable/banner02.png", "{}");
		assertEquals(101, answer().getInt("size"));
		yypt.attachmentUpload(new HashMap<>(Map.of("content", "YWJj", "params", "{}")));
		// Four Base64 characters give 3 bytes.
		assertEquals(3, answer().getInt("size"));
		yypt.attachmentUpload("missing.png", "{}");
		waitFor(() -> !messages.isEmpty());
		// A file that does not exist ends as FAILURE rather than a reply.
		assertEquals(FAILURE, messages.get(0).what);
	}

	@Test
	public void loadingDialogAndServerDown() throws Exception {
		nf.listFlzl("0702");
		// The loading dialog is showing as soon as the request starts and has been closed by the
		// time the reply is handled.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		answer();
		assertFalse(dialog.isShowing());
		server.stop(0);
		try {
			yypt.denglu("13800000001", "pw");
			waitFor(() -> !messages.isEmpty());
			assertEquals(FAILURE, messages.get(0).what);
		} finally {
			// The server is restarted in finally so that later tests still find one on 8089.
			server = StubServer.start(8089);
		}
	}
}
