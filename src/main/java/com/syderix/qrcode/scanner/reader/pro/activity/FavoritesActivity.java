/*
 * Shows the saved favorites from a HistoryData store of the favorites type, using nine parallel
 * lists (ids, types, results, titles, dates, colors, store images, favorite flags, image data) in
 * which one index means one record. onCreate runs initContext, initViews, setupAdapter and
 * setupListeners in that order. The context and store must exist before the views are themed, and
 * the adapter must exist before its listener is attached. The lists are filled, reversed and
 * trimmed in step, and updateEmptyState calls notifyDataSetChanged after each change. Removing one
 * favorite or all of them deletes the records from the favorites store and also sets their
 * favorite flag to "false" in both the scanned and created histories.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.qrcode.scanner.reader.pro.R;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.SavedNetworkAdapter;
import history.HistoryData;
import prefs.AppPrefs;
import app.result.DialogHelper;
import app.result.ResultActions;
import app.result.ResultLauncher;

public class FavoritesActivity extends AppCompatActivity {

    private HistoryData historyStore;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private ImageView clearButton;
    private TextView emptyText;
    private ImageView secondaryIcon;
    private ImageView emptyImage;

    private Context context;
    private Activity activity;

    private SavedNetworkAdapter adapter;
    private ArrayList colors;
    private ArrayList storeImages;

    private ArrayList titles;
    private ArrayList imageData;

    private ArrayList dates;

    private ArrayList results;

    private ArrayList types;
    private ArrayList ids;

    private ArrayList favorites;


    private int scrollPosition = 0;
    private int counter = 0;

    public FavoritesActivity() {
    }

    /**
     * Clears every list before adding, so a repeated call does not duplicate entries. Each list is
     * filled from its store getter and then reversed the same way, so positions stay aligned as
     * long as the store's getters return lists of the same length and order.
     */
    private void reloadLists() {

        ids.clear();
        types.clear();
        results.clear();
        titles.clear();
        dates.clear();
        colors.clear();
        storeImages.clear();
        favorites.clear();
        imageData.clear();

        ids.addAll(this.historyStore.getIds());
        types.addAll(this.historyStore.getTypes());
        results.addAll(this.historyStore.getResults());
        titles.addAll(this.historyStore.getTitles());
        dates.addAll(this.historyStore.getDates());
        colors.addAll(this.historyStore.getColors());
        storeImages.addAll(this.historyStore.getStoreImages());
        favorites.addAll(this.historyStore.getFavorites());
        imageData.addAll(this.historyStore.getImageData());

        // Show the most recent entries first
        Collections.reverse(this.ids);
        Collections.reverse(this.types);
        Collections.reverse(this.results);
        Collections.reverse(this.titles);
        Collections.reverse(this.dates);
        Collections.reverse(this.colors);
        Collections.reverse(this.storeImages);
        Collections.reverse(this.favorites);
        Collections.reverse(this.imageData);

        // Logs each list's size under its own tag, which makes it easy to check that the parallel
        // lists still have equal lengths.
        Log.d("1ARRRR0f", String.valueOf(ids.size()));
        Log.d("1ARRRRTf", String.valueOf(types.size()));
        Log.d("1ARRRR1f", String.valueOf(results.size()));
        Log.d("1ARRRR2f", String.valueOf(titles.size()));
        Log.d("1ARRRR3f", String.valueOf(dates.size()));
        Log.d("1ARRRR4f", String.valueOf(colors.size()));
        Log.d("1ARRRR5f", String.valueOf(storeImages.size()));
        Log.d("1ARRRR6f", String.valueOf(favorites.size()));
        Log.d("1ARRRR7f", String.valueOf(imageData.size()));
    }

    /**
     * Reads the id before any list is changed, because the id entry is removed further down. After
     * the three stores are updated, the same index is removed from all nine lists to keep them
     * aligned. For example, removing position 2 from five records leaves four in each list, and
     * the records that were at 3 and 4 move to 2 and 3.
     */
    private void removeItem(int position) {
        String item = (String) ids.get(position);
        historyStore.removeById(item);
        HistoryData scannedData = new HistoryData(context, HistoryData.HistoryType.SCANNED_HISTORY);
        scannedData.setFavorite(item, "false");
        HistoryData createdData = new HistoryData(context, HistoryData.HistoryType.CREATED_HISTORY);
        createdData.setFavorite(item, "false");
        ids.remove(position);
        types.remove(position);
        results.remove(position);
        titles.remove(position);
        dates.remove(position);
        colors.remove(position);
        storeImages.remove(position);
        favorites.remove(position);
        imageData.remove(position);
        updateEmptyState();
    }

    /**
     * Unlike removeItem, this works on the whole id list at once: one clear on the favorites
     * store, and one setFavoriteForAll call per history type.
     */
    private void clearAll() {
        HistoryData scannedData = new HistoryData(context, HistoryData.HistoryType.SCANNED_HISTORY);
        HistoryData createdData = new HistoryData(context, HistoryData.HistoryType.CREATED_HISTORY);
        historyStore.clear();
        // Uses ids before it is cleared; reversing these steps would pass an empty list and
        // leave the flags set.
        scannedData.setFavoriteForAll(ids, "false");
        createdData.setFavoriteForAll(ids, "false");
        ids.clear();
        types.clear();
        results.clear();
        titles.clear();
        dates.clear();
        colors.clear();
        storeImages.clear();
        favorites.clear();
        imageData.clear();
        updateEmptyState();
    }

    /**
     * The lists must be created before the adapter, because it is built from five of them. They
     * are filled only after the adapter is attached, and updateEmptyState then notifies it and
     * picks the visible view.
     */
    private void setupAdapter() {
        ids = new ArrayList<String>();
        types = new ArrayList<String>();
        results = new ArrayList<String>();
        titles = new ArrayList<String>();
        dates = new ArrayList<String>();
        colors = new ArrayList<String>();
        storeImages = new ArrayList<String>();
        favorites = new ArrayList<String>();
        imageData = new ArrayList<String>();

        adapter = new SavedNetworkAdapter(context, activity, types, results, titles, dates, favorites, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);


        reloadLists();

        updateEmptyState();
    }

    private void setupListeners() {
        adapter.setListener(new SavedNetworkAdapter.ItemListener() {
            @Override
            public void onLongClick(int position) {

            }

            @Override
            public void onDelete(final int position) {

            }

            @Override
            public void onRename(String currentName, int position) {

            }

            // The record at this index is sent to the ResultLauncher singleton, which opens the
            // result screen for it.
            @Override
            public void onItemClick(int position) {

                // Collects the record at this position from the parallel lists.
                String id = (String) ids.get(position);
                String result = (String) results.get(position);
                String image = (String) imageData.get(position);
                String storeImage = (String) storeImages.get(position);
                String color = (String) colors.get(position);
                String type = (String) types.get(position);

                ResultLauncher.getInstance().open(activity, id, type, result, image, storeImage, color);
            }

            // Any toggle, whatever isChecked is, shows a confirmation dialog first. The item is
            // removed only in onConfirm, so a cancelled dialog leaves the store and all lists
            // unchanged.
            @Override
            public void onToggle(int position, boolean isChecked) {

                DialogHelper.showAlert(activity, null,
                        getString(R.string.fav_dialog_title), getString(R.string.fav_dialog_message),
                        getString(R.string.fav_remove_from),
                        true, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                removeItem(position);
                            }
                        });
            }
        });

        // Clearing everything needs the same kind of confirmation. Only onConfirm calls clearAll.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogHelper.showAlert(activity, null,
                        getString(R.string.fav_dialog_clear), getString(R.string.fav_dialog_message),
                        getString(R.string.fav_remove_from),
                        true, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                clearAll();
                            }
                        });
            }
        });

        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
    }

    /**
     * Must run first, because initViews and applyThemeColor read context, and setupAdapter passes
     * both context and activity to the adapter.
     */
    private void initContext() {
        activity = this;
        context = getApplicationContext();
        historyStore = new HistoryData(context, HistoryData.HistoryType.FAVORITES_HISTORY);
    }

    private void initViews() {
        // setTheme is called before setContentView so the dark style applies to the views that the
        // layout inflates.
        if (ResultActions.isDarkTheme(context)) {
            setTheme(R.style.AppThemeDark_AppBarOverlay);
        }

        setContentView(R.layout.activity_saved_networks);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        emptyText = findViewById(R.id.empty_text);
        clearButton = findViewById(R.id.delete_button);
        secondaryIcon = findViewById(R.id.more_image_button);
        emptyImage = findViewById(R.id.empty_image);

        // The secondary button is hidden here, and updateEmptyState keeps it hidden in both
        // branches, so this screen never shows it.
        secondaryIcon.setVisibility(View.GONE);

        applyThemeColor();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * Picks the list view or the empty-state view from results; this works because all lists
     * have the same length. Also refreshes the adapter after every change.
     */
    private void updateEmptyState() {
        if (results.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Hiding the clear button on an empty list means clear-all can only be offered when
            // there are records.
            clearButton.setVisibility(View.GONE);
            secondaryIcon.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            secondaryIcon.setVisibility(View.GONE);
            scrollPosition = 0;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only in the light theme, the status bar and toolbar take the stored "theme_color" int, with
     * colorPrimary as the default when none is saved. The dark theme keeps its style's colors.
     */
    private void applyThemeColor() {

        if (!ResultActions.isDarkTheme(context)) {

            int color = AppPrefs.getInstance(context).getInt("theme_color", getResources().getColor(R.color.colorPrimary));

            getWindow().setStatusBarColor(color);

            toolbar.setBackgroundColor(color);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        initViews();
        setupAdapter();
        setupListeners();
    }

    /**
     * The home menu item finishes the activity, the same way toolbar navigation does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
