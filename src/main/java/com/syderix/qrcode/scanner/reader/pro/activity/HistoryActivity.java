/*
 * Shows the scanned and created code histories in one list with two tabs, and lets the user
 * search, favorite, rename, delete, clear, and import or export the selected history as CSV. Nine
 * parallel lists hold the shown entries newest-first, and an index means the same entry in all of
 * them. The adapter holds five of these lists by reference, so every change clears and refills
 * them in place and then calls updateEmptyState to refresh. currentData points at the store of the
 * selected tab, and all reads and writes go through it. Export and import first open a system
 * picker, then run again from onActivityResult once the chosen stream is set.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ui.SavedNetworkAdapter;
import history.HistoryData;
import prefs.AppPrefs;
import app.result.DialogHelper;
import app.result.ResultActions;
import app.result.ResultLauncher;

public class HistoryActivity extends AppCompatActivity {
    private int scrollPosition = 0;
    /**
     * 0 is the scanned tab and 1 is the created tab; it picks the CSV file name and the wording of
     * the import and export dialogs.
     */
    private int selectedTab = 0;

    private Activity activity;
    private Context context;

    private CardView historyCard;
    private CardView createdCard;
    private TextView historyTab;
    private TextView createdTab;
    SearchView searchView;
    ConstraintLayout searchLayout;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * All nine lists are created once in setupLists and never reassigned, because the adapter
     * keeps references to types, results, titles, dates and favorites.
     */
    private ArrayList ids;
    private ArrayList types;
    private ArrayList results;
    private ArrayList titles;
    private ArrayList dates;
    private ArrayList colors;
    private ArrayList storeImages;
    private ArrayList favorites;
    private ArrayList imageData;
    private TextView emptyText;
    private SavedNetworkAdapter adapter;
    private HistoryData scannedData;
    private HistoryData createdData;
    /**
     * Always the same object as scannedData or createdData; the tab listeners swap it.
     */
    private HistoryData currentData;
    private ImageView clearAllButton;
    private ImageView importButton;
    private ImageView exportButton;

    /**
     * A null stream tells exportCsv or importCsv to launch a picker first; writeCsv and importCsv
     * set it back to null after use, so each save or import asks again.
     */
    private OutputStream outputStream = null;
    private InputStream inputStream = null;

    /**
     * Uses the dark variant only when the "dark" preference is true, so the selected tab card
     * matches the theme.
     */
    private int getSelectedColor() {
        int selectedColor = context.getResources().getColor(R.color.selected_tab);
        if (AppPrefs.getInstance(context).getBoolean("dark", false)) {
            selectedColor = context.getResources().getColor(R.color.selected_tab_dark);
        }
        return selectedColor;
    }

    private int getUnselectedColor() {
        return ContextCompat.getColor(context, R.color.unselected_tab);
    }

    @Override
    protected void onResume() {
        // Running the check here picks up changes made in other screens, such as one opened from
        // onItemClick, while this list was not in front.
        super.onResume();
        checkForChanges();
    }

    // Reloads the lists when the stored history no longer matches what is shown.
    public void checkForChanges() {
        // Returns early while setupLists has not yet created the lists.
        if (results == null) {
            return;
        }
        ArrayList storedResults = currentData.getResults();
        ArrayList storedFavorites = currentData.getFavorites();
        ArrayList storedDates = currentData.getDates();
        ArrayList storedColors = currentData.getColors();
        // The stored lists are oldest-first and the shown lists are newest-first, so favorites,
        // colors and dates are reversed before comparing.
        Collections.reverse(storedFavorites);
        Collections.reverse(storedColors);
        Collections.reverse(storedDates);
        // A shown list that is shorter than the store means new entries or an active search; for
        // example, a search showing 1 of 2 entries reloads and then filters again. A store that
        // shrank is still caught, because lists of different lengths are never equal.
        if (results.size() < storedResults.size() || !favorites.equals(storedFavorites) || !colors.equals(storedColors) || !dates.equals(storedDates)) {
            reloadLists();
            updateEmptyState();
            // reloadLists rebuilds from the full store, so an active query is set again to filter
            // the reloaded lists; the listener runs only on a changed text, hence the clear first.
            String query = searchView.getQuery().toString();
            searchView.setQuery("", false);
            searchView.setQuery(query, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 234 comes back from the save-location picker that exportCsv launches; on success,
        // exportCsv runs a second time, now with a stream, and writes. A cancelled pick leaves the
        // stream null and nothing is written.
        if (requestCode == 234 && resultCode == Activity.RESULT_OK) {
            try {
                outputStream = context.getContentResolver().openOutputStream(intent.getData());
                exportCsv(234);
            } catch (Exception e) {
                e.printStackTrace();
                ResultActions.showToast(context, getString(R.string.something_went_wrong));
            }
        }
        // 345 comes back from the file chooser that importCsv launches; importCsv then runs again
        // and finds the stream set.
        if (requestCode == 345 && resultCode == Activity.RESULT_OK) {
            try {
                inputStream = context.getContentResolver().openInputStream(intent.getData());
                importCsv();
            } catch (Exception e) {
                e.printStackTrace();
                ResultActions.showToast(context, getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: initViews needs context from initData, setupLists needs the views and
        // currentData, and setupListeners needs the adapter made by setupLists.
        super.onCreate(bundle);
        initData();
        initViews();
        setupLists();
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Rebuilds the shown lists from the whole store of the current tab, which drops any search
     * filter. The lists are cleared and refilled rather than replaced, so the adapter's references
     * stay valid. Each one is then reversed so the newest entry comes first.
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
        ids.addAll(currentData.getIds());
        types.addAll(currentData.getTypes());
        results.addAll(currentData.getResults());
        titles.addAll(currentData.getTitles());
        dates.addAll(currentData.getDates());
        colors.addAll(currentData.getColors());
        storeImages.addAll(currentData.getStoreImages());
        favorites.addAll(currentData.getFavorites());
        imageData.addAll(currentData.getImageData());
        Collections.reverse(ids);
        Collections.reverse(types);
        Collections.reverse(results);
        Collections.reverse(titles);
        Collections.reverse(dates);
        Collections.reverse(colors);
        Collections.reverse(storeImages);
        Collections.reverse(favorites);
        Collections.reverse(imageData);
        Log.d("1ARRRR0", String.valueOf(ids.size()));
        Log.d("1ARRRRT", String.valueOf(types.size()));
        Log.d("1ARRRR1", String.valueOf(results.size()));
        Log.d("1ARRRR2", String.valueOf(titles.size()));
        Log.d("1ARRRR3", String.valueOf(dates.size()));
        Log.d("1ARRRR4", String.valueOf(colors.toString()));
        Log.d("1ARRRR5", String.valueOf(storeImages.size()));
        Log.d("1ARRRR6", String.valueOf(favorites.size()));
        Log.d("1ARRRR7", String.valueOf(imageData.size()));
    }

    // A position of -5 removes every entry of the current tab from the favorites.
    private void updateFavorite(int position, boolean favorite) {
        // A new favorites store object is made on each call; the added copy always gets the
        // favorite value "true".
        HistoryData historyData = new HistoryData(context, HistoryData.HistoryType.FAVORITES_HISTORY);
        if (favorite) {
            historyData.add((String) ids.get(position), (String) types.get(position), (String) results.get(position), (String) titles.get(position), (String) dates.get(position), (String) colors.get(position), (String) storeImages.get(position), "true", (String) imageData.get(position));
        } else if (position == -5) {
            // Removes every stored id of the current tab, not only those a search shows, from the
            // favorites store.
            historyData.removeAll(currentData.getIds());
        } else {
            // Removes by id rather than by position, so it works even when the shown list is
            // filtered.
            historyData.removeById((String) ids.get(position));
        }
    }

    /**
     * Position is an index in the shown, possibly filtered, lists. The favorites store and the
     * current store are updated first, because both read ids.get(position) before that entry is
     * removed. Removing the same index from all nine lists keeps them aligned.
     */
    private void deleteItem(int position) {
        updateFavorite(position, false);
        currentData.removeById((String) ids.get(position));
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
     * Empties the store and the shown lists of the current tab only; the other tab's store is not
     * touched.
     */
    private void clearAll() {
        // This must run before the store is cleared, because it removes favorites by the ids
        // still stored.
        removeAllFavorites();
        currentData.clear();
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

    private void removeAllFavorites() {
        updateFavorite(-5, false);
    }

    // 237 shares a cached copy of the file, 234 lets the user pick where to save it.
    private void exportCsv(int mode) {
        // The file name follows the selected tab, so a shared or saved file is named after its
        // history.
        String fileName;
        if (selectedTab == 1) {
            fileName = "created_history.csv";
        } else {
            fileName = "scanned_history.csv";
        }
        if (mode == 237) {
            try {
                // The file is written into an "images" folder in the cache dir and exposed through
                // a FileProvider whose authority is the package name plus ".fileprovider", so the
                // receiving app can read it through a content URI.
                File dir = new File(activity.getCacheDir(), "images");
                dir.mkdirs();
                File file = new File(dir, fileName);
                outputStream = new FileOutputStream(file);
                writeCsv();
                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", file);
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/csv");
                intent.putExtra("android.intent.extra.STREAM", uri);
                activity.startActivity(Intent.createChooser(intent, getString(R.string.share)));
                return;
            } catch (Exception e) {
                ResultActions.showToast(context, getString(R.string.something_went_wrong));
                return;
            }
        }
        // First pass of the save path: with no stream yet, a CREATE_DOCUMENT picker suggests the
        // file name, and onActivityResult calls back with request 234.
        if (outputStream == null) {
            Intent createIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
            createIntent.addCategory("android.intent.category.OPENABLE");
            createIntent.setType("text/csv");
            createIntent.putExtra("android.intent.extra.TITLE", fileName);
            startActivityForResult(createIntent, 234);
            return;
        }
        try {
            // If writeCsv throws, its finally block has already closed the stream and set it to
            // null.
            writeCsv();
            ResultActions.showToast(context, getString(R.string.saved_success));
        } catch (Exception e) {
            ResultActions.showToast(context, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Two passes, like export: with no stream it opens a GET_CONTENT chooser for text files;
     * onActivityResult then opens the picked file and calls this again. The imported rows go into
     * the store of the selected tab.
     */
    private void importCsv() {
        String id;
        if (inputStream == null) {
            Intent intent = new Intent();
            intent.setType("text/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(Intent.createChooser(intent, "Select CSV file"), 345);
            return;
        }
        try {
            // Reads the whole file into one string, ending every line with "\n", including the
            // last.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append("\n");
            }
            // The header is split on plain commas, so column names are expected without quotes;
            // columns may come in any order, and each one is then found by name.
            String header = sb.substring(0, sb.indexOf("\n"));
            List columns = Arrays.asList(header.split(","));
            // All quoted values of all rows, flattened into one array
            String[] values = sb.substring(header.length() + 2, sb.toString().length() - 2).replace("\",\"", "\"\"").replace("\"\n\"", "\"\"").split("\"\"");
            int idIndex = columns.indexOf("id");
            int dateIndex = columns.indexOf("date");
            int titleIndex = columns.indexOf("title");
            int resultIndex = columns.indexOf("result");
            int typeIndex = columns.indexOf("type");
            int colorIndex = columns.indexOf("color");
            // Only the result column is required; a file without it fails into the catch below and
            // shows the error toast.
            if (resultIndex == -1) {
                throw new Exception();
            }
            ArrayList importedIds = new ArrayList();
            ArrayList importedDates = new ArrayList();
            ArrayList importedTitles = new ArrayList();
            ArrayList importedResults = new ArrayList();
            ArrayList importedTypes = new ArrayList();
            ArrayList importedColors = new ArrayList();
            int i = 0;
            // Reads the flat array in steps of one row; for example, 12 values and 6 columns give
            // rows starting at 0 and 6.
            while (i < values.length) {
                String[] row = Arrays.copyOfRange(values, i, columns.size() + i);
                importedResults.add(row[resultIndex]);
                if (idIndex != -1) {
                    id = row[idIndex];
                } else {
                    id = ResultActions.generateUuid();
                }
                importedIds.add(id);
                if (dateIndex != -1) {
                    importedDates.add(row[dateIndex]);
                } else {
                    // A missing date column gets the current time, with the month first only for
                    // the US locale.
                    importedDates.add(new SimpleDateFormat((!Locale.getDefault().equals(Locale.US)) ? "dd.MM.yyyy HH:mm" : "MM.dd.yyyy HH:mm").format(Calendar.getInstance().getTime()));
                }
                importedTitles.add(titleIndex != -1 ? row[titleIndex] : "empty");
                importedTypes.add(typeIndex != -1 ? row[typeIndex] : "QR CODE");
                // Missing title, type and color columns get the fixed defaults "empty", "QR CODE"
                // and the color string shown.
                importedColors.add(colorIndex != -1 ? row[colorIndex] : "-16777216");
                i += columns.size();
            }
            // The stream is closed and set to null on both the success and the failure path, so
            // the next import opens the chooser again.
            inputStream.close();
            inputStream = null;
            saveImported(importedIds, importedDates, importedTitles, importedResults, importedTypes, importedColors);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            ResultActions.showToast(context, getString(R.string.something_went_wrong));
        }
    }

    private void setupLists() {
        ids = new ArrayList();
        types = new ArrayList();
        results = new ArrayList();
        titles = new ArrayList();
        dates = new ArrayList();
        colors = new ArrayList();
        storeImages = new ArrayList();
        favorites = new ArrayList();
        imageData = new ArrayList();
        // The trailing true is passed to the adapter as given; ids, colors, storeImages and
        // imageData are not passed to it and are read only here.
        adapter = new SavedNetworkAdapter(context, activity, types, results, titles, dates, favorites, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        reloadLists();
        updateEmptyState();
    }

    private void setupListeners() {
        adapter.setListener(new SavedNetworkAdapter.ItemListener() {
            @Override
            public void onItemClick(int i) {
                // The index comes from the adapter and refers to the shown lists, so it matches a
                // filtered view as well.
                String id = (String) ids.get(i);
                String result = (String) results.get(i);
                String image = (String) imageData.get(i);
                String storeImage = (String) storeImages.get(i);
                String color = (String) colors.get(i);
                String type = (String) types.get(i);
                ResultLauncher.getInstance().open(activity, id, type, result, image, storeImage, color);
            }

            @Override
            public void onLongClick(int i) {
            }

            @Override
            public void onToggle(int i, boolean favorite) {
                // The argument is the state before the tap; the flipped value is written to the
                // shown list, the current store and the favorites store, as the string "true" or
                // "false".
                boolean newFavorite = !favorite;
                String id = (String) ids.get(i);
                favorites.set(i, String.valueOf(newFavorite));
                currentData.setFavorite(id, String.valueOf(newFavorite));
                updateFavorite(i, newFavorite);
            }

            @Override
            public void onRename(String currentTitle, int i) {
                try {
                    final EditText editText = new EditText(activity);
                    editText.setText(currentTitle);
                    new AlertDialog.Builder(activity).setTitle(R.string.rename).setView(editText).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String newTitle = editText.getText().toString();
                            // An empty title is stored as "empty", the marker for no title.
                            if (newTitle.isEmpty()) {
                                newTitle = "empty";
                            }
                            String id = (String) ids.get(i);
                            titles.set(i, newTitle);
                            currentData.setTitle(id, newTitle);
                            // The favorites store keeps its own copy of the title, so it is
                            // renamed only when the entry is marked as a favorite.
                            if (((String) favorites.get(i)).equals("true")) {
                                new HistoryData(context, HistoryData.HistoryType.FAVORITES_HISTORY).setTitle(id, newTitle);
                            }
                            // Used here only to make the adapter redraw the new title.
                            updateEmptyState();
                        }
                    }).setNegativeButton(R.string.cancel, null).create().show();
                } catch (Exception e) {
                    ResultActions.showToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onDelete(final int i) {
                // The entry is deleted only after the user confirms; there is no undo.
                DialogHelper.showAlert(activity, null, getString(R.string.wanna_delete_this), getString(R.string.yes), getString(R.string.no), true, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        deleteItem(i);
                    }
                });
            }
        });
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on a real switch. currentData is swapped before the query is cleared,
                // so if the clear fires the search listener, that listener already reloads the new
                // tab. The reload after it covers a query that was already empty, when the
                // listener does not run.
                if (selectedTab != 0) {
                    historyCard.setCardBackgroundColor(getSelectedColor());
                    createdCard.setCardBackgroundColor(getUnselectedColor());
                    selectedTab = 0;
                    YoYo.with(Techniques.SlideInRight).duration(100).playOn(historyCard);
                    currentData = scannedData;
                    searchView.clearFocus();
                    searchView.setQuery("", false);
                    reloadLists();
                    Log.d("EEE3_arraylist", String.valueOf(results.size()));
                    Log.d("EEE3_arrayIsStoreImag", String.valueOf(storeImages.size()));
                    Log.d("EEE3_arrayImageDataList", String.valueOf(imageData.size()));
                    updateEmptyState();
                }
            }
        });
        createdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the scanned tab, but for the created store.
                if (selectedTab != 1) {
                    historyCard.setCardBackgroundColor(getUnselectedColor());
                    createdCard.setCardBackgroundColor(getSelectedColor());
                    selectedTab = 1;
                    YoYo.with(Techniques.SlideInLeft).duration(100).playOn(createdCard);
                    currentData = createdData;
                    searchView.clearFocus();
                    searchView.setQuery("", false);
                    reloadLists();
                    Log.d("EEE3_arraylist", String.valueOf(results.size()));
                    Log.d("EEE3_arrayIsStoreImag", String.valueOf(storeImages.size()));
                    Log.d("EEE3_arrayImageDataList", String.valueOf(imageData.size()));
                    updateEmptyState();
                }
            }
        });
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showAlert(activity, null, getString(R.string.confirm_clear_all_history), getString(R.string.yes), getString(R.string.no), true, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        clearAll();
                    }
                });
            }
        });
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message names the target tab, because imported rows go into whichever store
                // is selected.
                DialogHelper.showAlert(activity, null, getString(R.string.read_csv) + " \"" + getString(selectedTab == 0 ? R.string.title_scanned_history : R.string.title_created_history) + "\" " + getString(R.string.csv_import_note), getString(R.string.yes), getString(R.string.no), true, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        importCsv();
                    }
                });
            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getString(R.string.save_csv) + " \"" + getString(selectedTab == 0 ? R.string.title_scanned_history : R.string.title_created_history) + "\"";
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setItems(new String[]{getString(R.string.save), getString(R.string.share)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The first item (save) uses 234, and the second item (share) uses 237.
                        exportCsv(which == 0 ? 234 : 237);
                    }
                });
                builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                String titleText;
                // A blank or whitespace-only query shows the full store again; returning false
                // leaves the event to the default handling.
                if (text == null || text.trim().isEmpty()) {
                    reloadLists();
                    updateEmptyState();
                    return false;
                }
                // Filtering always starts from the full store, so deleting characters from the
                // query widens the results again.
                reloadLists();
                String query = text.toLowerCase();
                ArrayList filteredIds = new ArrayList();
                ArrayList filteredTypes = new ArrayList();
                ArrayList filteredResults = new ArrayList();
                ArrayList filteredTitles = new ArrayList();
                ArrayList filteredDates = new ArrayList();
                ArrayList filteredColors = new ArrayList();
                ArrayList filteredStoreImages = new ArrayList();
                ArrayList filteredFavorites = new ArrayList();
                ArrayList filteredImageData = new ArrayList();
                for (int i = 0; i < results.size(); i++) {
                    String id = (String) ids.get(i);
                    String type = (String) types.get(i);
                    String result = (String) results.get(i);
                    String title = (String) titles.get(i);
                    String date = (String) dates.get(i);
                    String color = (String) colors.get(i);
                    String storeImage = (String) storeImages.get(i);
                    String favorite = (String) favorites.get(i);
                    String image = (String) imageData.get(i);
                    // A title counts only when it is non-empty and not the "empty" marker. With a
                    // title, only the title is matched and the result text stays blank. Without
                    // one, only the parsed display text of the result is matched.
                    boolean hasTitle = !(title == null || title.isEmpty() || title.equals("empty"));
                    String resultText = "";
                    if (hasTitle) {
                        titleText = title.toLowerCase();
                    } else {
                        titleText = resultText;
                    }
                    // Entries without a title are matched by their displayed result
                    if (!hasTitle) {
                        resultText = ResultActions.parseResultForDisplay(result, activity).getText();
                    }
                    // Both texts go through fromHtml and are lowercased, so markup is not matched.
                    // The date is compared as stored, without lowercasing. For example, the query
                    // "sh" matches an entry titled "Shop" but not that entry's result.
                    if (String.valueOf(ResultActions.fromHtml(resultText)).toLowerCase().contains(query) || date.contains(query) || String.valueOf(ResultActions.fromHtml(titleText)).toLowerCase().contains(query)) {
                        filteredIds.add(id);
                        filteredTypes.add(type);
                        filteredResults.add(result);
                        filteredTitles.add(title);
                        filteredDates.add(date);
                        filteredColors.add(color);
                        filteredStoreImages.add(storeImage);
                        filteredFavorites.add(favorite);
                        filteredImageData.add(image);
                    }
                }
                // The lists are refilled in place with the matches, for the same adapter-reference
                // reason as in reloadLists.
                ids.clear();
                types.clear();
                results.clear();
                titles.clear();
                dates.clear();
                colors.clear();
                storeImages.clear();
                favorites.clear();
                imageData.clear();
                ids.addAll(filteredIds);
                types.addAll(filteredTypes);
                results.addAll(filteredResults);
                titles.addAll(filteredTitles);
                dates.addAll(filteredDates);
                colors.addAll(filteredColors);
                storeImages.addAll(filteredStoreImages);
                favorites.addAll(filteredFavorites);
                imageData.addAll(filteredImageData);
                updateEmptyState();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                // Filtering already happens while typing, so a submit is simply consumed.
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    private void initData() {
        this.activity = this;
        // The application context serves resources, preferences and toasts; dialogs and launches
        // use the activity field, because they need an Activity context.
        this.context = getApplicationContext();
        this.scannedData = new HistoryData(this.context, HistoryData.HistoryType.SCANNED_HISTORY);
        this.createdData = new HistoryData(this.context, HistoryData.HistoryType.CREATED_HISTORY);
        this.currentData = this.scannedData;
    }

    private void initViews() {
        // The theme must be set before setContentView, or the inflated views would not use it.
        if (ResultActions.isDarkTheme(this.context)) {
            setTheme(R.style.AppTheme_Dark);
        }
        setContentView(R.layout.activity_history);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.recyclerView = (RecyclerView) findViewById(R.id.list);
        this.emptyText = (TextView) findViewById(R.id.empty_text);
        this.clearAllButton = (ImageView) findViewById(R.id.clear_all);
        this.importButton = (ImageView) findViewById(R.id.import_all);
        this.exportButton = (ImageView) findViewById(R.id.export_all);
        this.historyCard = (CardView) findViewById(R.id.history_tab_card);
        this.createdCard = (CardView) findViewById(R.id.created_tab_card);
        this.historyTab = (TextView) findViewById(R.id.history_tab);
        this.createdTab = (TextView) findViewById(R.id.created_tab);
        this.searchView = (SearchView) findViewById(R.id.searchView);
        this.searchLayout = (ConstraintLayout) findViewById(R.id.searchLayout);
        applyTheme();
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * Also the single place that tells the adapter to redraw after any change to the lists.
     */
    private void updateEmptyState() {
        if (results.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.GONE);
            exportButton.setVisibility(View.GONE);
            // With no matches but a query typed, the search bar stays visible so the query can
            // still be edited; it is hidden only when the history itself is empty.
            if (searchView.getQuery().length() == 0) {
                searchLayout.setVisibility(View.GONE);
            }
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            exportButton.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.VISIBLE);
            scrollPosition = 0;
            searchLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void applyTheme() {
        // Only the light theme takes the "theme_color" preference, which falls back to
        // colorPrimary; the dark theme keeps its own colors.
        if (!ResultActions.isDarkTheme(context)) {
            int color = AppPrefs.getInstance(context).getInt("theme_color", getResources().getColor(R.color.colorPrimary));
            getWindow().setStatusBarColor(color);
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * Every imported entry is stored with storeImage "true", favorite "false" and imageData
     * "empty". Afterwards the list is rebuilt from the whole store, so the new entries appear even
     * if a search was active.
     */
    private void saveImported(ArrayList importedIds, ArrayList importedDates, ArrayList importedTitles, ArrayList importedResults, ArrayList importedTypes, ArrayList importedColors) {
        try {
            for (int i = 0; i < importedIds.size(); i++) {
                // The six lists have equal length, because importCsv adds one value to each per
                // row.
                currentData.add((String) importedIds.get(i), (String) importedTypes.get(i), (String) importedResults.get(i), (String) importedTitles.get(i), (String) importedDates.get(i), (String) importedColors.get(i), "true", "false", "empty");
            }
            ResultActions.showToast(context, getString(R.string.saved_success));
        } catch (Exception e) {
            e.printStackTrace();
            ResultActions.showToast(context, getString(R.string.something_went_wrong));
        }
        reloadLists();
        updateEmptyState();
    }

    /**
     * Exports the shown lists, so an active search limits the file to the matching entries. The
     * copies are reversed, so the file lists entries oldest-first, and importing it adds them back
     * in that same order.
     */
    private void writeCsv() throws IOException {
        StringBuilder sb = new StringBuilder();
        ArrayList idList = new ArrayList(this.ids);
        ArrayList dateList = new ArrayList(this.dates);
        ArrayList titleList = new ArrayList(this.titles);
        ArrayList resultList = new ArrayList(this.results);
        ArrayList typeList = new ArrayList(this.types);
        ArrayList colorList = new ArrayList(this.colors);
        Collections.reverse(idList);
        Collections.reverse(dateList);
        Collections.reverse(titleList);
        Collections.reverse(resultList);
        Collections.reverse(typeList);
        Collections.reverse(colorList);
        for (int i = 0; i < titleList.size(); i++) {
            // Double quotes in titles and results become single quotes, because importCsv splits
            // values on quotes; the other fields are written as stored.
            sb.append("\"" + ((String) idList.get(i)) + "\",\"" + ((String) dateList.get(i)) + "\",\"" + ((String) titleList.get(i)).replaceAll("\"", "'") + "\",\"" + ((String) resultList.get(i)).replaceAll("\"", "'") + "\",\"" + ((String) typeList.get(i)) + "\",\"" + ((String) colorList.get(i)) + "\"\n");
        }
        // The header's column order matches the names that importCsv looks up. trim drops the
        // final newline, and importCsv accepts that because it appends one to every line it reads.
        String csv = "id,date,title,result,type,color\n" + new StringBuilder(sb.toString().trim());
        try {
            outputStream.write(csv.getBytes());
        } finally {
            outputStream.close();
            outputStream = null;
        }
    }
}
