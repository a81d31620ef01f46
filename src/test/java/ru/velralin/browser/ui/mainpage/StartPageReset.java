/*
 * Robolectric reset hook that puts the start page's process-wide statics back to their defaults
 * after each test. Each class is first checked with the tracker, so a class that no test touched
 * is not loaded and its static initializer never runs. Then each named singleton loses its
 * instance field, every static field of the state class is cleared, and the two fragments lose
 * their pending flag.
 */
package ru.velralin.browser.ui.mainpage;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The host's part of a process end for the start page: its widgets' state, the city choice and
 * the tile, history and location singletons live in statics for the life of the process, but
 * Robolectric runs each test's start in one class loader. After each test this clears them as the
 * process end does, so the next test's start reads its own application's data.
 */
public final class StartPageReset implements ShadowProvider {

	private static final String[] SINGLETONS = {
			"ru.velralin.browser.ui.city.CitySettings",
			"ru.velralin.browser.ui.mainpage.TileManager",
			"ru.velralin.browser.ui.mainpage.tablet.TopSitesLoader",
			"ru.velralin.browser.ui.mainpage.tablet.FavoritesLoader",
			"ru.velralin.browser.util.LocationHelper",
	};

	@Override
	public void reset(ClassTracker classTracker) {
		try {
			for (String name : SINGLETONS) {
				if (classTracker.isClassLoaded(name)) {
					clear(Class.forName(name).getDeclaredField("instance"));
				}
			}
			if (classTracker.isClassLoaded("ru.velralin.browser.ui.mainpage.MainPageState")) {
				for (Field field : Class.forName("ru.velralin.browser.ui.mainpage.MainPageState").getDeclaredFields()) {
					clear(field);
				}
			}
			for (String name : new String[]{"ru.velralin.browser.ui.mainpage.MainPageFragment", "ru.velralin.browser.ui.mainpage.tablet.TabletMainPageFragment"}) {
				if (classTracker.isClassLoaded(name)) {
					clear(Class.forName(name).getDeclaredField("hasPendingInstance"));
				}
			}
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field makes getDeclaredField fail, and that stops the run here
			// instead of letting state pass to the next test.
			throw new IllegalStateException(e);
		}
	}

	/** Sets a static field back to its type's default, as a new process starts it. */
	private static void clear(Field field) throws IllegalAccessException {
		// Only non-final statics are reset; static finals cannot be set through reflection, and
		// instance fields belong to objects that are not tracked here.
		if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
			return;
		}
		field.setAccessible(true);
		Class<?> type = field.getType();
		if (type == boolean.class) {
			field.setBoolean(null, false);
		} else if (type == int.class) {
			field.setInt(null, 0);
		} else if (type == long.class) {
			field.setLong(null, 0);
		} else if (type == float.class) {
			field.setFloat(null, 0);
		} else if (!type.isPrimitive()) {
			field.set(null, null);
		}
	}

	@Override
	public String[] getProvidedPackageNames() {
		// No packages or shadows are given, because the class exists only for its reset.
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
