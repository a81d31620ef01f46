/*
 * Gives the start and the tests a host that the Robolectric runtime otherwise lacks. launch
 * resolves the launcher activity from the manifest, binds every declared service first, then
 * builds the activity and runs the main looper until it is idle. The stub-server helpers publish
 * StubServer's URL through the process-wide services.url system property, so every start must be
 * paired with a stop or later tests inherit the property. StubServerRule ties that pair to JUnit's
 * before and after.
 */
package ru.velralin.browser;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;

import ru.velralin.stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out, for the start and the tests: the launcher intent
 * resolved from the manifest, the services bound as the system would bind them, and the stand-in
 * server for the outside services.
 */
public final class Host {

	private Host() {
	}

	/** Builds and shows the manifest's launcher activity; a URL goes in as a VIEW intent's data. */
	public static ActivityController<? extends Activity> launch(String url) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The manifest must declare a MAIN/LAUNCHER activity in this package. Resolution runs
		// against Robolectric's parsed manifest.
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		// A null or empty URL keeps the launcher intent. The intent only becomes the activity's
		// getIntent(), and the class built is always the launcher's, whatever the action.
		Intent intent = url == null || url.isEmpty() ? main
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest names a class that is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// Bindings are registered before setup so that bindService calls made while the activity
		// is created find a binder.
		bindServices();
		// setup runs create, start, postCreate, resume and makes the window visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Runs what startup posted to the main looper, so the returned activity has already
		// handled it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Binds each service that the manifest declares, as the system does on bindService. */
	public static void bindServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With GET_SERVICES, services is null when the manifest declares none, hence the
		// empty-array fallback below.
		ServiceInfo[] services = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
			Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
			Intent intent = new Intent(app, type);
			// create() runs onCreate before onBind, so each binder comes from an initialised
			// service, one fresh instance per declared service.
			Service service = Robolectric.buildService(type, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, type), service.onBind(intent));
		}
	}

	/** Starts the stand-in server on a free port and points the app's services.url setting at it. */
	public static StubServer startStubServer() throws Exception {
		// Port 0 lets the server take any free port. The data directory is resolved against the
		// working directory.
		StubServer server = new StubServer(0, Paths.get("stubs/data"));
		server.start();
		// Set only after start, so url() carries the port actually bound.
		System.setProperty("services.url", server.url());
		return server;
	}

	/** Stops the stand-in server and lets the app's services go back to their own URLs. */
	public static void stopStubServer(StubServer server) {
		if (server != null) {
			server.stop();
		}
		// Cleared even for a null server, so a start that failed still leaves no property behind.
		System.clearProperty("services.url");
	}

	/** The stand-in server started before each test of the class that holds it and stopped after. */
	public static final class StubServerRule extends ExternalResource {
		/**
		 * Public so a test can reach the running server. It is null until before() has run.
		 */
		public StubServer server;

		@Override
		protected void before() throws Exception {
			server = startStubServer();
		}

		@Override
		protected void after() {
			stopStubServer(server);
		}
	}
}
