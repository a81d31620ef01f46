package ru.velralin.browser.ui.mainpage;

import android.graphics.Bitmap;

/**
 * Элемент главной страницы.
 */
public final class Tile {
    /**
     * Values are read from TILE_ID on load; neither field is unique by itself.
     */
    public int tileId;
    public int position;
    /**
     * Цвет
     */
    public int bgColor;
    /**
     * Заголовок
     */
    public String title;
    /**
     * Иконка
     */
    public Bitmap icon;
    /**
     * url адрес
     */
    public String url;
    /**
     * Идентификатор в БД
     */
    public long databaseId = -1;
    /**
     * Тип элемента
     */
    public TileType type;

    @Override
    public String toString() {
        return "Tile type:" + type + " tileId:" + tileId + " databaseId:" + databaseId;
    }
}
