package ru.velralin.browser.ui.mainpage;

import java.util.List;

import ru.velralin.browser.ui.mainpage.data.NewsData;

/**
 * Main page data shared across threads as static volatile fields. Each field is visible on its
 * own, but a group of fields is not updated atomically, so readers may see values from different
 * loads.
 */
public final class MainPageState {
    /* вкладка "Погода" */

    // Код погоды. Хранит данное значение, чтобы получить иконку
    public static volatile int weatherCode;
    // Описание погоды
    public static volatile String weatherSummary;
    // Название города
    public static volatile String cityName;
    // Широта города
    public static volatile String latitude;
    // Долгота города
    public static volatile String longitude;
    // Температура
    public static volatile String temperature;
    // Время последнего обновления инфо о погоде
    public static volatile long weatherUpdatedAt;
    // Данные о погоде загружены
    public static volatile boolean weatherLoaded;


    /* вкладка "Курсы валют" */

    // Курс доллара
    public static volatile String usdRate;
    // Курс евро
    public static volatile String eurRate;
    //Тренды курсов валют
    public static volatile float usdChange;
    /**
     * Only the sign is used: positive shows an up arrow, negative a down arrow, zero hides the
     * arrow.
     */
    public static volatile float eurChange;
    // Время последнего обновления инфо о валюте
    public static volatile long currencyUpdatedAt;
    // Курс валют загружен
    public static volatile boolean currencyLoaded;


    /* вкладка "Новости" */

    // Список новостей
    public static volatile List<NewsData.Cluster> news;
    // Время последнего обновления новостей
    public static volatile long newsUpdatedAt;
    // Новости загружены
    public static volatile boolean newsLoaded;


    /* вкладка "плитки" */

    // Популярные сайты загружены
    public static volatile boolean popularLoaded;
    // Закладки загружены
    public static volatile boolean bookmarksLoaded;
    // Избранное загружено
    public static volatile boolean favoritesLoaded;
}
