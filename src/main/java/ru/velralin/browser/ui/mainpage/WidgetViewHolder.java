/*
 * Holds the views of the main page widgets row (weather, city, currency rates and news), looked up
 * once from the inflated item view. The constructor also binds the four click listeners passed in:
 * currencyListener to the rates layout, cityListener to the city text, and weatherListener and
 * newsListener to their layouts, which are not kept as fields. The base holder receives the same
 * view before any lookup.
 */
package ru.velralin.browser.ui.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class WidgetViewHolder extends PhoneItemViewHolder {
    public ProgressBar progressBar;
    public ImageView weatherImage;
    public TextView temperatureText;
    public TextView descriptionText;
    public TextView newsText;
    public TextView allNewsText;
    public TextView cityText;
    public View coursesLayout;
    public TextView firstCourseValue;
    public TextView secondCourseValue;
    public ImageView firstCourseArrow;
    public ImageView secondCourseArrow;

    WidgetViewHolder(View view,
                     View.OnClickListener weatherListener,
                     View.OnClickListener newsListener,
                     View.OnClickListener cityListener,
                     View.OnClickListener currencyListener) {
        super(view);
        // Every lookup assumes the id exists in the inflated layout; a missing courses layout,
        // city text, weather layout or news layout makes its setOnClickListener call throw
        // NullPointerException.
        progressBar = (ProgressBar) view.findViewById(R.id.common_progress_bar);
        firstCourseArrow = (ImageView) view.findViewById(R.id.item_main_page_widgets_first_course_arrow);
        secondCourseArrow = (ImageView) view.findViewById(R.id.item_main_page_widgets_second_course_arrow);
        weatherImage = (ImageView) view.findViewById(R.id.item_main_page_widgets_weather_image);

        coursesLayout = view.findViewById(R.id.item_main_page_widgets_courses_layout);
        coursesLayout.setOnClickListener(currencyListener);

        cityText = (TextView) view.findViewById(R.id.item_main_page_widgets_city);
        firstCourseValue = (TextView) view.findViewById(R.id.item_main_page_widgets_first_course_value);
        secondCourseValue = (TextView) view.findViewById(R.id.item_main_page_widgets_second_course_value);
        temperatureText = (TextView) view.findViewById(R.id.item_main_page_widgets_weather_temperature);
        descriptionText = (TextView) view.findViewById(R.id.item_main_page_widgets_weather_description);
        allNewsText = (TextView) view.findViewById(R.id.item_main_page_widgets_all_news);
        newsText = (TextView) view.findViewById(R.id.item_main_page_widgets_news_text);

        cityText.setOnClickListener(cityListener);
        view.findViewById(R.id.item_main_page_widgets_weather_layout).setOnClickListener(weatherListener);
        view.findViewById(R.id.item_main_page_widgets_news_layout).setOnClickListener(newsListener);
    }
}
