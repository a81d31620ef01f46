/*
 * Keeps the root view of a weather panel and its city, temperature, icon, description and
 * progress-bar children, each found once by id at construction. It is not a RecyclerView holder,
 * so callers fill in and show these views themselves.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class WeatherViewHolder {

  final View view;
  final TextView city;
  final TextView temperature;
  final ImageView image;
  final TextView description;
  final ProgressBar progressBar;

  WeatherViewHolder(View view) {
    this.view = view;
    this.city = (TextView) view.findViewById(R.id.item_main_page_tablet_weather_city);
    this.temperature = (TextView) view.findViewById(R.id.item_main_page_tablet_weather_temperature);
    this.image = (ImageView) view.findViewById(R.id.item_main_page_tablet_weather_image);
    this.description = (TextView) view.findViewById(R.id.item_main_page_tablet_weather_description);
    this.progressBar = (ProgressBar) view.findViewById(R.id.common_progress_bar);
  }
}
