/*
 * List of city suggestions shown inside the city selection screen. It loads a default list through
 * CityDataLoader, using the file name in query. Typed searches go through SuggestHandler, which
 * debounces them and sends a request through the RoboSpice manager bound to
 * CitySuggestRetrofitService. Both paths end in showCities, which fills the CityAdapter; the
 * default path also puts an auto-detect row and the current city first and turns on the selection
 * mark. A search issued before onStart is held as one pending query and run when the fragment
 * starts.
 */
package ru.velralin.browser.ui.city;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.ui.BaseFragment;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.ui.city.data.CityData;
import ru.velralin.browser.ui.city.request.CityDataLoader;
import ru.velralin.sibnet_browser.R;

/**
 * Фрагмент с автокомплитом региона
 * Имеет listview с результатом и адаптер
 */
public class CitySuggestFragment extends BaseFragment {
    /**
     * хэндлер для запроса мест
     */
    private SuggestHandler suggestHandler;

    /**
     * Менеджер запросов к сервису подсказок
     */
    SpiceManager spiceManager;

    /**
     * Имя xml с городами по умолчанию
     */
    String query;

    /**
     * Текст по которому искали в последний раз
     */
    String lastQuery;

    /**
     * Only the latest query made before onStart is kept; earlier ones are overwritten.
     */
    private String pendingQuery;
    private boolean isStarted;
    private boolean hasPendingQuery;

    /**
     * Адаптер для листа
     */
    CityAdapter adapter;

    /**
     * Визуальный список
     */
    ListView listView;

    /**
     * Слушатель кликов по списку
     */
    AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStarted = false;
        suggestHandler = new SuggestHandler(this);
        spiceManager = new SpiceManager(CitySuggestRetrofitService.class);
        adapter = new CityAdapter(getActivity(), new ArrayList<CityData.Item>());
        loadDefaultCities();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        listView = (ListView) inflater.inflate(R.layout.ui_city_suggest_fragment, container, false);
        listView.setAdapter(adapter);
        // itemClickListener may still be null here; the parent also sets it on listView directly
        // once the view exists.
        listView.setOnItemClickListener(itemClickListener);

        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        spiceManager.start(getActivity());
        if (hasPendingQuery) {
            hasPendingQuery = false;
            searchCities(pendingQuery);
        }
    }

    @Override
    public void onStop() {
        // shouldStop is called only when the manager is running, which pairs it with the start in
        // onStart.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The adapter registered itself with CitySettings when it was made.
        CitySettings.getInstance().listeners.remove(adapter);
        super.onDestroy();
    }

    /**
     * Before onStart this only records the query. Once started, a non-empty query is scheduled 100
     * ms later and replaces any request still waiting, so fast typing sends one request for the
     * latest text. Example: three keys pressed less than 100 ms apart produce a single request
     * holding all three characters.
     */
    public void searchCities(String query) {
        if (!isStarted) {
            hasPendingQuery = true;
            pendingQuery = query;
        }
        else {
            // Dropping the result cached under "city_suggest", the key SuggestHandler uses, keeps
            // an earlier search's suggestions from being returned for this one.
            spiceManager.removeDataFromCache(CityData.class, "city_suggest");

            if (query != null && !query.isEmpty()) {
                this.lastQuery = query;
                Message msg = suggestHandler.obtainMessage();
                msg.what = 0;
                suggestHandler.removeMessages(0);
                // Если еще не набрали текст, нужно немного подождать
                suggestHandler.sendMessageDelayed(msg, 100);
            } else {
                // поиск по пустому тексту не ищем, скрываем фрагмент
                hideThis();
                if (adapter != null) {
                    adapter.clear();
                }
            }

        }


    }

    public void loadDefaultCities() {
        CityDataLoader defaultCityLoader = new CityDataLoader(getActivity(), query);
        // A failed load is ignored and leaves the list as it was.
        spiceManager.execute(defaultCityLoader, new RequestListener<CityData>() {
            @Override
            public void onRequestSuccess(final CityData result) {
                CityData cityData = (CityData) result;
                showCities(cityData, true);
            }

            @Override
            public void onRequestFailure(SpiceException e) {
            }

        });
    }

    /**
     * Отображает переданный список городов в listView
     * @param data          данные
     * @param showSelected  показывать ли выделение текущего выбранного
     */
    public void showCities(final CityData data, boolean showSelected) {
        List<CityData.Item> cityItems = data.getItems();
        // An empty or missing result only hides the fragment; the adapter keeps its previous
        // items.
        if (cityItems != null && !cityItems.isEmpty()) {
            adapter.clear();
            adapter.addAll(cityItems);
            // При первоначальной загрузке дефолтных городов показываем выделение,
            // а при поиске нет
            adapter.showSelection = showSelected;
            if(showSelected) {
                // Rows are inserted into the adapter's own list after addAll, so the auto-detect
                // row ends up at index 0.
                final CityData.Item autoDetectCity = new CityData.Item();
                autoDetectCity.setCity(LocaleStrings.getInstance().getString(R.string.auto_determine));
                adapter.cities.add(0, autoDetectCity);
                // Текущий выбранный город добавляется вторым, если его нет в списке
                CityData.Item selectedCity = CitySettings.getInstance().getSelectedCity();
                boolean found = false;
                // The check runs after the auto-detect row is added, so when auto-detect is the
                // stored choice it matches row 0 and nothing more is inserted.
                for (CityData.Item item : adapter.cities) {
                    if (item.getCity().equals(selectedCity.getCity())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Example: defaults A, B, C with stored city D give auto-detect, D, A, B, C,
                    // and updateSelectedPosition then marks row 1.
                    adapter.cities.add(1, selectedCity);
                }
                adapter.updateSelectedPosition();
            }
            // Direct edits to the adapter's list do not notify it, so this call is needed to
            // redraw the rows.
            adapter.notifyDataSetChanged();
            showThis();
        } else {
            hideThis();
        }
    }
}
