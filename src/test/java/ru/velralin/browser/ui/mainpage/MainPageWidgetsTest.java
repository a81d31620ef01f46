/*
 * Tests the phone start page's weather, currency and news widgets against the server of the
 * StubServerRule. widgets launches with an empty address and waits until the news text shows. ask
 * fetches a path from the same server, so expected values come from its answers rather than from
 * fixed numbers, and find pulls one regex group out of them. refresh performs a pull-down and
 * returns the widget requests it caused, which lets a test show each widget asks again only once
 * its timestamp in MainPageState is pushed back past a minute. Offline tests stop the server and
 * check the cached answers and the error toast.
 */
package ru.velralin.browser.ui.mainpage;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather, currency and news widgets of the phone start page, their refresh and failures. */
@RunWith(RobolectricTestRunner.class)
public class MainPageWidgetsTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();
	private MainActivity activity;

	/** Starts the app and waits for its widgets. */
	private void widgets() throws Exception {
		activity = (MainActivity) Host.launch("").get();
		// Polls until the news headline is shown, taken as the sign that all widgets have loaded.
		StartPage.waitFor(() -> text(R.id.item_main_page_widgets_news_text).length() > 0);
	}

	private int spinner() {
		View spinner = activity.findViewById(R.id.common_progress_bar);
		// A missing spinner counts as VISIBLE, so waiting for GONE needs the view to exist and be
		// hidden.
		return spinner == null ? View.VISIBLE : spinner.getVisibility();
	}

	private String text(int id) {
		TextView view = activity.findViewById(id);
		// A missing or hidden view reads as an empty string, so hidden widgets compare as "".
		return view == null || !view.isShown() ? "" : view.getText().toString();
	}

	/** What the service answers for the path, to compare the screen with. */
	private String ask(String path) throws Exception {
		// try-with-resources closes the stream, and readAllBytes reads the whole answer as UTF-8
		// text.
		try (InputStream in = new URL(stub.server.url() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// The pattern is the failure message, so a missing match names the regex; group 1 is the
		// first capture.
		assertTrue(regex, m.find());
		return m.group(1);
	}

	@Test
	public void weatherOfTheLastLocationShowsIconTemperatureConditionCityAndOpensTheWeatherPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions and a last location are set before launch, so the weather widget can ask
		// with these coordinates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(55.1);
		here.setLongitude(82.8);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		widgets();

		String answer = ask("/blk_widget_weather?extf_latitude=55.1&extf_longitude=82.8");
		assertEquals("Novosibirsk", text(R.id.item_main_page_widgets_city));
		// An optional minus and digits plus a degree sign: value="-12" in the answer must show as
		// -12°.
		assertEquals(find("value=\"(-?\\d+)\"", answer) + "°", text(R.id.item_main_page_widgets_weather_temperature));
		assertEquals(find(">([^<]+)</condition>", answer), text(R.id.item_main_page_widgets_weather_description));
		ImageView icon = activity.findViewById(R.id.item_main_page_widgets_weather_image);
		// night codes (101-111) share the day's drawables but for clear and cloudy
		assertEquals(WeatherIcons.getWeatherIcon(Integer.parseInt(find("condition id=\"(\\d+)\"", answer))),
				shadowOf(icon.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.item_main_page_widgets_weather_layout).performClick();
		assertEquals("http://weather.portal.example", activity.engine.getCurrentTab().url);
	}

	@Test
	public void currencyShowsUsdAndEurWithTheirChangeAndOpensTheFinancePage() throws Exception {
		widgets();

		String answer = ask("/currency_exchange?extf_currency=usd,eur");
		assertEquals("$ " + find("<usd><price>([^<]+)<", answer), text(R.id.item_main_page_widgets_first_course_value));
		assertEquals("€ " + find("<eur><price>([^<]+)<", answer), text(R.id.item_main_page_widgets_second_course_value));
		// The lazy .*? takes the first change after the currency tag; without DOTALL both must be
		// on one line of the answer.
		assertArrow(find("<usd>.*?<change>([^<]+)<", answer), R.id.item_main_page_widgets_first_course_arrow);
		assertArrow(find("<eur>.*?<change>([^<]+)<", answer), R.id.item_main_page_widgets_second_course_arrow);

		activity.findViewById(R.id.item_main_page_widgets_courses_layout).performClick();
		assertEquals("http://currency.portal.example", activity.engine.getCurrentTab().url);
	}

	private void assertArrow(String change, int id) {
		ImageView arrow = activity.findViewById(id);
		float value = Float.parseFloat(change);
		// The change is parsed as a float: 0 hides the arrow, 0.25 shows the up arrow and -0.1 the
		// down one.
		assertEquals(value != 0, arrow.getVisibility() == View.VISIBLE);
		if (value != 0) {
			assertEquals(value > 0 ? R.drawable.img_currency_arrow_up : R.drawable.img_currency_arrow_down,
					shadowOf(arrow.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void newsShowsTheHeadlineOfTheCategoryAndOpensTheNewsPage() throws Exception {
		widgets();

		// The stub records request paths, so the news query must have been sent exactly like this.
		assertTrue(stub.server.requests.contains("/blk_list_news?category=sibirsky-fo&limit=1&orderby=weight"));
		assertEquals("Novosibirsk opens a new metro station", text(R.id.item_main_page_widgets_news_text));

		activity.findViewById(R.id.item_main_page_widgets_news_layout).performClick();
		assertEquals("http://news.search.example/sibirsky-fo?mode=1&utm_source=browser&utm_medium=app_portal&utm_campaign=android",
				activity.engine.getCurrentTab().url);
	}

	@Test
	public void aRefreshAsksAgainOnlyForTheWidgetsOlderThanAMinute() throws Exception {
		widgets();
		MainPageFragment page = MainPageFragment.findFragment(activity.getSupportFragmentManager());
		// the first start's hint over the page is closed
		activity.findViewById(R.id.ui_tooltip_floating_menu_continue).performClick();

		// Right after start every widget is fresh, so a refresh asks for nothing.
		assertEquals(new ArrayList<String>(), refresh(page));
		// Moving a timestamp back 61 s, one second past the minute, makes only that widget ask
		// again.
		MainPageState.weatherUpdatedAt -= 61000;
		assertEquals(List.of("/blk_widget_weather"), refresh(page));
		MainPageState.newsUpdatedAt -= 61000;
		assertEquals(List.of("/blk_list_news?category=sibirsky-fo&limit=1&orderby=weight"), refresh(page));
		MainPageState.currencyUpdatedAt -= 61000;
		// Currency is asked again only when its cached answer files are aged as well as its
		// timestamp.
		ageCachedAnswers();
		assertEquals(List.of("/currency_exchange?extf_currency=usd,eur"), refresh(page));
	}

	/** A minute passes for the answers kept in the app's cache folder too. */
	private void ageCachedAnswers() {
		File[] files = new File(activity.getCacheDir() + "kmdata").listFiles();
		for (File file : files) {
			// Each file's modification time is moved back the same 61 s as the timestamps.
			file.setLastModified(file.lastModified() - 61000);
		}
	}

	/** Pulls the page down with a finger and gives the widget requests that the refresh made; its spinner has stopped. */
	private List<String> refresh(MainPageFragment page) throws Exception {
		// Cleared so only this refresh's requests are returned.
		stub.server.requests.clear();
		int[] at = new int[2];
		page.swipeRefresh.getLocationInWindow(at);
		float x = at[0] + page.swipeRefresh.getWidth() / 2f;
		// The finger starts a quarter of the way down and moves 20 px every 20 ms, 200 px down in
		// all, lifting at t + 220.
		float y = at[1] + page.swipeRefresh.getHeight() / 4f;
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 20 * i, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 200, 0));
		// The gesture alone must already have set the layout refreshing.
		assertTrue(page.swipeRefresh.isRefreshing());
		// the spinner slides to its place; the end of the slide, which starts the refresh, comes
		// with a drawn frame, and Robolectric draws none: the spinner is told of it here
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The spinner is whichever child of the layout is not the page's recycler view.
		View spinner = page.swipeRefresh.getChildAt(page.swipeRefresh.getChildAt(0) == page.recyclerView ? 1 : 0);
		ReflectionHelpers.callInstanceMethod(View.class, spinner, "onAnimationEnd");
		StartPage.settle();
		// The spinner must have stopped once the refresh's requests are settled.
		assertFalse(page.swipeRefresh.isRefreshing());
		List<String> asked = new ArrayList<>();
		for (String request : stub.server.requests) {
			// Paths beginning with "/?" are left out, so only widget requests are compared.
			if (!request.startsWith("/?")) {
				asked.add(request);
			}
		}
		return asked;
	}

	@Test
	public void offlineTheWidgetsShowTheirLastAnswersAndTellTheError() throws Exception {
		widgets();
		List<String> shown = List.of(text(R.id.item_main_page_widgets_city), text(R.id.item_main_page_widgets_news_text),
				text(R.id.item_main_page_widgets_first_course_value));
		stub.server.stop();
		// the process ends and the app starts again, offline
		new StartPageReset().reset(name -> true);
		activity = (MainActivity) Host.launch("").get();
		StartPage.waitFor(() -> text(R.id.item_main_page_widgets_news_text).length() > 0);

		assertEquals(shown, List.of(text(R.id.item_main_page_widgets_city), text(R.id.item_main_page_widgets_news_text),
				text(R.id.item_main_page_widgets_first_course_value)));
		// The old answers stay on screen, and the failure is told in a toast.
		assertEquals(activity.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAnyAnswerTheSpinnerStopsAndTheErrorIsTold() throws Exception {
		stub.server.stop();
		activity = (MainActivity) Host.launch("").get();
		// Waits until the toast shows the error and the spinner is gone.
		StartPage.waitFor(() -> activity.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()) && spinner() == View.GONE);

		assertEquals(View.GONE, spinner());
		// With no answer ever received, there is no city to show.
		assertEquals("", text(R.id.item_main_page_widgets_city));
	}
}
