/*
 * Screen for choosing the user's city. A text field drives a child CitySuggestFragment, which
 * shows the default cities when the field is empty and server suggestions otherwise. Tapping a row
 * saves the city to the CitySettings preferences, notifies every registered CityChangeListener,
 * reloads the default list and clears the field while text changes are ignored. onCreateView sets
 * the child's click listener, so the child must already have been found or created in onCreate. On
 * phones the screen closes after a choice; on other screen types only the keyboard is hidden.
 */
package ru.velralin.browser.ui.city;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.city.data.CityData;
import ru.velralin.sibnet_browser.R;

/**
 * Фрагмент с автокомплитом выбора регена
 */
public class CitySelectFragment extends BaseSearchFragment {

    /**
     * Имя для транзакций
     */
    public static final String TAG = CitySelectFragment.class.getSimpleName();

    /**
     * Поле для ввода текста
     */
    EditText searchEditText;

    /**
     * Кнопка очистки текста
     */
    private View clearButton;

    /**
     * Корневая вью
     */
    private View rootView;

    /**
     * результаты ввода
     */
    CitySuggestFragment suggestFragment;

    /**
     * В методе автокомплита при нажатии на итим выставляем этот флаг
     * и сбрасываем поле поиска, чтобы игнорировать текст, появившийся после сброса
     */
    boolean ignoreTextChanges;

    /**
     * Добавляет фрагмент в FragmentManager или возвращает созданный ранее
     */
    public static CitySelectFragment getOrAddFragment(FragmentManager fm) {
        // Looking the fragment up by TAG first means an existing instance is returned rather than
        // replaced by a new one.
        CitySelectFragment fragment = (CitySelectFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new CitySelectFragment();
            // commit runs later, so a newly created fragment may not be attached yet when the
            // caller receives it.
            fm.beginTransaction().replace(R.id.fragment_container, fragment, TAG).commit();
        }

        return fragment;
    }

    private CityChangeListener cityChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Redraws the child's adapter so the selection icon follows the stored city. The null
        // check covers a child whose onCreate has not built the adapter yet.
        cityChangeListener = new CityChangeListener() {
            @Override public void onCityChanged() {
                if (suggestFragment.adapter != null) {
                    suggestFragment.adapter.notifyDataSetChanged();
                }
            }
        };
        // Each instance registers its own listener and takes it off again in onDestroy.
        CitySettings.getInstance().addListener(cityChangeListener);
        ignoreTextChanges = false;
        // The child is looked up in the child FragmentManager first, so a restored child is reused
        // instead of a second one being added.
        suggestFragment = (CitySuggestFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_city_select_bottom_layout);
        if (suggestFragment == null) {
            suggestFragment = new CitySuggestFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_city_select_bottom_layout, suggestFragment)
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.ui_city_select_fragment, container, false);

        // Передаем в фрагмент результатов ссылку на xml с дефолтными регионами
        suggestFragment.query = "defcities.xml";

        // Reads the chosen item from the tag that CityAdapter put on the name view; rows without
        // an Item tag are ignored.
        suggestFragment.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View cityName = view.findViewById(R.id.city_suggest_item_name);

                Object tag = cityName.getTag();
                if (tag != null && tag instanceof CityData.Item) {
                    CityData.Item city = (CityData.Item) tag;
                    CitySettings settings = CitySettings.getInstance();
                    SharedPreferences.Editor editor = settings.prefs.edit();
                    String cityToSave = city.getCity();
                    // Автоопределение сохраняется не локализованной строкой, а отдельным значением
                    editor.putString("city_name", cityToSave.equals(LocaleStrings.getInstance().getString(R.string.auto_determine)) ? "auto_determine" : cityToSave);
                    editor.putString("city_country", city.getArea());
                    editor.putString("city_country", city.getCountry());
                    editor.putString("latitude", city.getLatitude());
                    editor.putString("longitude", city.getLongitude());
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new values, so the listeners called next read the new city.
                    editor.apply();
                    // The loop walks the shared list, which holds this fragment's own listener and
                    // also the child's adapter, since the adapter registered itself when it was
                    // made.
                    for (CityChangeListener listener : settings.listeners) {
                        listener.onCityChanged();
                    }
                    // Reloading the defaults adds the auto-detect row back, and the stored city if
                    // needed, with the selection mark shown.
                    suggestFragment.loadDefaultCities();

                    // setText triggers the watcher at once, so the flag keeps it from starting a
                    // second default load for the cleared text.
                    ignoreTextChanges = true;
                    searchEditText.setText("");
                    ignoreTextChanges = false;
                    if (KMApplication.getScreenType() == AppMode.PHONE) {
                        getAppHost().getFragments().handleBackPress();
                    } else {
                        getInputHelper().hideKeyboard(searchEditText);
                    }
                }
            }
        };

        // If the child's list view already exists, its listener is set now; otherwise the child
        // applies itemClickListener in its own onCreateView.
        if (suggestFragment.listView != null) {
            suggestFragment.listView.setOnItemClickListener(suggestFragment.itemClickListener);
        }

        searchEditText = (EditText) rootView.findViewById(R.id.fragment_city_select_search_edittext);

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                boolean consumed = false;
                // Only the release of Enter is consumed; the key-down event returns false and is
                // passed on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    getInputHelper().hideKeyboard(searchEditText);
                    consumed = true;
                }

                return consumed;

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the default cities. Any other text, including only spaces,
                // is passed on as a search.
                if (!ignoreTextChanges) {
                    if (s.length() == 0) {
                        suggestFragment.loadDefaultCities();
                    } else {
                        String query = s.toString();
                        suggestFragment.searchCities(query);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) {
                    getInputHelper().hideKeyboard(searchEditText);
                }
            }
        });


        clearButton = rootView.findViewById(R.id.fragment_city_select_clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing goes through the text watcher, which reloads the default cities because
                // ignoreTextChanges is false here.
                searchEditText.setText("");
                getInputHelper().showKeyboard(searchEditText);
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the keyboard closed when the screen becomes visible.
        getInputHelper().hideKeyboard(searchEditText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        CitySettings.getInstance().listeners.remove(cityChangeListener);
        super.onDestroy();
    }

    /**
     * Casts the hosting activity, so it throws ClassCastException if that activity is not a
     * BrowserHost.
     */
    @Override
    public final BrowserHost getAppHost() {
        return (BrowserHost)getActivity();
    }

}
