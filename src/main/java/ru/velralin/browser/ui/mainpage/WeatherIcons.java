/*
 * Maps weather icon numbers to drawable resources through a static SparseIntArray filled once at
 * class load; getWeatherIcon looks a number up and falls back to img_weather_2 when it is absent.
 */
package ru.velralin.browser.ui.mainpage;

import android.util.SparseIntArray;

import ru.velralin.sibnet_browser.R;

/**
 * Соответствие номера иконки погоды и drawable.
 */
public final class WeatherIcons {
    public static SparseIntArray weatherIcons;

    static {
        weatherIcons = new SparseIntArray();
        // Keys 3 to 5 share drawables with 7 to 9, and keys 101 to 111 repeat the 1 to 11 mapping
        // except that 101 and 102 have their own drawables.
        weatherIcons.put(1, R.drawable.img_weather_1);
        weatherIcons.put(2, R.drawable.img_weather_2);
        weatherIcons.put(3, R.drawable.img_weather_7);
        weatherIcons.put(4, R.drawable.img_weather_8);
        weatherIcons.put(5, R.drawable.img_weather_9);
        weatherIcons.put(6, R.drawable.img_weather_6);
        weatherIcons.put(7, R.drawable.img_weather_7);
        weatherIcons.put(8, R.drawable.img_weather_8);
        weatherIcons.put(9, R.drawable.img_weather_9);
        weatherIcons.put(10, R.drawable.img_weather_10);
        weatherIcons.put(11, R.drawable.img_weather_11);
        weatherIcons.put(101, R.drawable.img_weather_101);
        weatherIcons.put(102, R.drawable.img_weather_102);
        weatherIcons.put(103, R.drawable.img_weather_7);
        weatherIcons.put(104, R.drawable.img_weather_8);
        weatherIcons.put(105, R.drawable.img_weather_9);
        weatherIcons.put(106, R.drawable.img_weather_6);
        weatherIcons.put(107, R.drawable.img_weather_7);
        weatherIcons.put(108, R.drawable.img_weather_8);
        weatherIcons.put(109, R.drawable.img_weather_9);
        weatherIcons.put(110, R.drawable.img_weather_10);
        weatherIcons.put(111, R.drawable.img_weather_11);
    }

    public static int getWeatherIcon(int key) {
        // indexOfKey is checked first because SparseIntArray.get returns 0 for a missing key, not
        // a usable resource; e.g. key 12 gives img_weather_2.
        return weatherIcons.indexOfKey(key) >= 0 ? weatherIcons.get(key) : R.drawable.img_weather_2;
    }
}
