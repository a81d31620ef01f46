/*
 * Robolectric ShadowProvider used only for its reset hook, which calls Parse's non-public static
 * destroy by reflection. It adds no shadows and no packages.
 */
package ru.velralin.installation;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The host's part of a process end for Parse: KMApplication.onCreate initializes Parse once per
 * process, but Robolectric runs onCreate for each test in one class loader. After each test this
 * does what the process end does, so the next test's start initializes Parse again.
 */
public final class ParseReset implements ShadowProvider {

	@Override
	public void reset(ClassTracker classTracker) {
		// If nothing in this run has loaded Parse, there is nothing to tear down, and
		// Class.forName would load Parse just to destroy it.
		if (!classTracker.isClassLoaded("com.parse.Parse")) {
			return;
		}
		try {
			Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
			destroy.setAccessible(true);
			try {
				destroy.invoke(null);
			} catch (InvocationTargetException e) {
				// The host grants no permissions, so Parse's command cache has no network notifier
				// and its onDestroy fails after the queue was let go: the second call ends the reset.
				destroy.invoke(null);
			}
		} catch (ReflectiveOperationException e) {
			// A missing destroy method, or a failure on the second call, becomes an unchecked
			// error that fails the run instead of leaving Parse half torn down.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
