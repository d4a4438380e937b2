package history;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import prefs.AppPrefs;

/**
 * Keeps one history as nine parallel lists stored under separate preference keys. Index i of each
 * list describes the same item, so every change must add, remove or set the same index in all nine
 * before saveAll.
 */
public class HistoryData {
    private final Context context;

    private ArrayList idsList = new ArrayList();
    private ArrayList typeList = new ArrayList();
    private ArrayList resultList = new ArrayList();
    private ArrayList titleList = new ArrayList();
    private ArrayList dateList = new ArrayList();
    private ArrayList colorList = new ArrayList();
    private ArrayList storeImageList = new ArrayList();
    private ArrayList favoriteList = new ArrayList();
    private ArrayList imageDataList = new ArrayList();

    private String idsKey;
    private String typeKey;
    private String resultKey;
    private String titleKey;
    private String dateKey;
    private String colorKey;
    private String storeImagesKey;
    private String favoriteKey;
    private String imageDataKey;

    /**
     * The type of history:
     * SCANNED_HISTORY to ids_list_of_scanned, type_of_code_scanned,
     * result_list_of_scanned, title_list_of_scanned, date_list_of_scanned,
     * color_list_of_scanned, store_images_list_of_scanned, is_favorite_of_scanned
     * image_data_of_scanned lists.
     *
     * CREATED_HISTORY to ids_list_of_created, type_of_code_created,
     * result_list_of_created, title_list_of_created, date_list_of_created,
     * color_list_of_created, store_images_list_of_created, is_favorite_of_created,
     * image_data_of_created lists.
     *
     * FAVORITES_HISTORY to ids_list_of_favorites, type_of_code_favorites,
     * result_list_of_favorites, title_list_of_favorites, date_list_of_favorites,
     * color_list_of_favorites, store_images_list_of_favorites, is_favorite_of_favorites
     * image_data_of_favorites lists.
     */
    public enum HistoryType {
        SCANNED_HISTORY,
        CREATED_HISTORY,
        FAVORITES_HISTORY
    }

    /**
     * Initialize the history data for correct type of history
     * and load data of history
     */
    public HistoryData(Context context, HistoryType historyType) {
        this.context = context;
        initKeys(historyType);
        // Loads from storage right away, so the fields always hold saved data and are never the
        // empty lists they start with.
        reloadAll();
    }

    /**
     * Load list from shared preferences
     */
    private ArrayList loadList(String key) {
        return AppPrefs.getInstance(context).loadList(key);
    }

    /**
     * Save list to shared preferences
     */
    private void saveList(String key, ArrayList list) {
        AppPrefs.getInstance(context).saveList(key, list);
    }

    /**
     * Save all history lists
     */
    private void saveAll() {
        saveList(idsKey, idsList);
        saveList(typeKey, typeList);
        saveList(resultKey, resultList);
        saveList(titleKey, titleList);
        saveList(dateKey, dateList);
        saveList(colorKey, colorList);
        saveList(storeImagesKey, storeImageList);
        saveList(favoriteKey, favoriteList);
        saveList(imageDataKey, imageDataList);
    }

    /**
     * Initializes keys, to access appropriate
     * data from shared preferences
     *
     * @param historyType see {@link HistoryType}
     */
    private void initKeys(HistoryType historyType) {
        if (historyType == HistoryType.SCANNED_HISTORY) {
            idsKey = "ids_list_of_scanned";
            typeKey = "type_of_code_scanned";
            resultKey = "result_list_of_scanned";
            titleKey = "title_list_of_scanned";
            dateKey = "date_list_of_scanned";
            colorKey = "color_list_of_scanned";
            storeImagesKey = "store_images_list_of_scanned";
            favoriteKey = "is_favorite_of_scanned";
            imageDataKey = "image_data_of_scanned";
        } else if (historyType == HistoryType.CREATED_HISTORY) {
            idsKey = "ids_list_of_created";
            typeKey = "type_of_code_created";
            resultKey = "result_list_of_created";
            titleKey = "title_list_of_created";
            dateKey = "date_list_of_created";
            colorKey = "color_list_of_created";
            storeImagesKey = "store_images_list_of_created";
            favoriteKey = "is_favorite_of_created";
            imageDataKey = "image_data_of_created";
        } else {
            idsKey = "ids_list_of_favorites";
            typeKey = "type_of_code_favorites";
            resultKey = "result_list_of_favorites";
            titleKey = "title_list_of_favorites";
            dateKey = "date_list_of_favorites";
            colorKey = "color_list_of_favorites";
            storeImagesKey = "store_images_list_of_favorites";
            favoriteKey = "is_favorite_of_favorites";
            imageDataKey = "image_data_of_favorites";
        }
    }

    /**
     * Gets the list with color values.
     *
     * @return the color list
     */
    public ArrayList getColors() {
        // Each getter reads storage again and returns a new list rather than the cached field.
        return loadList(colorKey);
    }

    /**
     * Gets the list with dates.
     *
     * @return the date list
     */
    public ArrayList getDates() {
        return loadList(dateKey);
    }

    /**
     * Gets the list with id`s.
     *
     * @return the id list
     */
    public ArrayList getIds() {
        return loadList(idsKey);
    }

    /**
     * Gets the list with image data.
     *
     * @return the image data list
     */
    public ArrayList getImageData() {
        return loadList(imageDataKey);
    }

    /**
     * Gets the list with favorites.
     *
     * @return the favorite list
     */
    public ArrayList getFavorites() {
        return loadList(favoriteKey);
    }

    /**
     * Gets the list of store images.
     *
     * @return the store images list
     */
    public ArrayList getStoreImages() {
        return loadList(storeImagesKey);
    }

    /**
     * Gets the list with result texts.
     *
     * @return the result list
     */
    public ArrayList getResults() {
        return loadList(resultKey);
    }

    /**
     * Gets the list with titles.
     *
     * @return the title list
     */
    public ArrayList getTitles() {
        return loadList(titleKey);
    }

    /**
     * Gets the list with code types.
     *
     * @return the type list
     */
    public ArrayList getTypes() {
        return loadList(typeKey);
    }

    /**
     * Cleanup store for all lists
     * of this history type
     */
    public void clear() {
        idsList = null;
        typeList = null;
        resultList = null;
        titleList = null;
        dateList = null;
        colorList = null;
        storeImageList = null;
        favoriteList = null;
        imageDataList = null;

        saveAll();
    }

    /**
     * Removes the history item by id
     *
     * @param id the id
     */
    public void removeById(String id) {
        // Reloads first so the removal works on the latest stored data and not on stale fields.
        reloadAll();
        try {
            // Removes only the first index holding this id. If the lists have fallen out of step,
            // a remove may throw. That case is caught and logged with every list, and nothing is
            // saved.
            if (idsList.contains(id)) {
                int index = idsList.indexOf(id);

                idsList.remove(index);
                typeList.remove(index);
                resultList.remove(index);
                titleList.remove(index);
                dateList.remove(index);
                colorList.remove(index);
                storeImageList.remove(index);
                favoriteList.remove(index);
                imageDataList.remove(index);

                saveAll();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("removeDataById error, id: " + id +
                    "\n list data: " +
                    "\n idsList: '" + idsList + "'" +
                    "\n\n typeList: '" + typeList + "'" +
                    "\n\n resultList: '" + resultList + "'" +
                    "\n\n titleList: '" + titleList + "'" +
                    "\n\n dateList: '" + dateList + "'" +
                    "\n\n colorList: '" + colorList + "'" +
                    "\n\n isStoreImageList: '" + storeImageList + "'" +
                    "\n\n isStarCheckedList: '" + favoriteList + "'" +
                    "\n\n imageDataList: '" + imageDataList + "'" +
                    "\n\n\n error text: " +
                    "\n" + e.getMessage());
        }
    }

    /**
     * Removes the history items by ids
     *
     * @param ids the list of ids
     */
    public void removeAll(ArrayList<String> ids) {
        reloadAll();

        // Each index is looked up after the previous removal, so indexes stay correct while the
        // lists shrink. Ids that are not found are skipped. Nothing here catches errors, unlike
        // removeById.
        for (String id : ids) {
            if (idsList.contains(id)) {
                int index = idsList.indexOf(id);

                idsList.remove(index);
                typeList.remove(index);
                resultList.remove(index);
                titleList.remove(index);
                dateList.remove(index);
                colorList.remove(index);
                storeImageList.remove(index);
                favoriteList.remove(index);
                imageDataList.remove(index);
            }
        }

        saveAll();
    }

    /**
     * Add a new history item
     *
     * @param id         the id
     * @param codeType   the code type
     * @param resultText the result text
     * @param title      the title
     * @param date       the date
     * @param colorStr   the color string
     * @param isStore    the is store states with string (true or false)
     * @param isStar     the is star checked
     * @param imageData  the image data
     */
    public void add(String id,
                    String codeType,
                    String resultText,
                    String title,
                    String date,
                    String colorStr,
                    String isStore,
                    String isStar,
                    String imageData) {
        // Appends to all nine lists at the same index, then saves. No duplicate check is done on
        // the id or the result.
        reloadAll();

        idsList.add(id);
        typeList.add(codeType);
        resultList.add(resultText);
        titleList.add(title);
        dateList.add(date);
        colorList.add(colorStr);
        storeImageList.add(isStore);
        favoriteList.add(isStar);
        imageDataList.add(imageData);

        saveAll();
    }

    /**
     * Add a new item to history, or in case when
     * an item with same result text already exist
     * need to update the item with id same as id
     * in current history type
     *
     * @param id         the id
     * @param codeType   the code type
     * @param resultText the result text
     * @param title      the title
     * @param date       the date
     * @param colorStr   the color string
     * @param isStore    the is store states with string (true or false)
     * @param isStar     the is star checked
     * @param imageData  the image data
     */
    public void addOrUpdate(String id,
                            String codeType,
                            String resultText,
                            String title,
                            String date,
                            String colorStr,
                            String isStore,
                            String isStar,
                            String imageData) {
        // Does nothing when the id is already present in scanned or created history. Otherwise it
        // matches on result text, not on id.
        reloadAll();

        ArrayList scannedIds = new HistoryData(context, HistoryType.SCANNED_HISTORY).getIds();
        ArrayList createdIds = new HistoryData(context, HistoryType.CREATED_HISTORY).getIds();

        // If the id exists neither in scanned history nor in created history
        if (!(scannedIds.contains(id) || createdIds.contains(id))) {
            int indexOfResultList = resultList.indexOf(resultText);
            if (indexOfResultList != -1) {
                // An existing item keeps its old id and favorite flag. The passed-in id and isStar
                // are ignored here.
                String idOfItem = (String) idsList.get(indexOfResultList);
                String favoriteOfItem = (String) favoriteList.get(indexOfResultList);

                // If this item is marked as star (i.e. is favorite)
                if (favoriteOfItem.equals("true")) {
                    // Updates this item with new scanned data
                    // and still favorite
                    HistoryData favoritesData = new HistoryData(context, HistoryType.FAVORITES_HISTORY);

                    favoritesData.removeById(idOfItem);
                    favoritesData.add(idOfItem, codeType, resultText, title, date, colorStr, isStore, favoriteOfItem, imageData);
                }
                // Remove this item from this history list
                // and add it again with new data
                removeById(idOfItem);
                add(idOfItem, codeType, resultText, title, date, colorStr, isStore, favoriteOfItem, imageData);
            } else {
                // If this item, with a such result text, does not exist
                // it means that we scan new code (with new result text)
                // then need to add this item to history
                idsList.add(id);
                typeList.add(codeType);
                resultList.add(resultText);
                titleList.add(title);
                dateList.add(date);
                colorList.add(colorStr);
                storeImageList.add(isStore);
                favoriteList.add(isStar);
                imageDataList.add(imageData);

                saveAll();
            }
        }
    }

    public void setColor(String id, String color) {
        // Reloads only the two lists it needs and saves only the color list. The other fields may
        // stay stale until the next reloadAll.
        idsList = getIds();
        colorList = getColors();

        if (idsList.contains(id)) {
            colorList.set(idsList.indexOf(id), color);
            saveList(colorKey, colorList);
        }
    }

    public void setFavorite(String id, String isFavorite) {
        idsList = getIds();
        favoriteList = getFavorites();

        if (idsList.contains(id)) {
            favoriteList.set(idsList.indexOf(id), isFavorite);
            saveList(favoriteKey, favoriteList);
        }
    }

    /**
     * Ids that are not found are skipped. The list is saved even when nothing changed.
     */
    public void setFavoriteForAll(ArrayList<String> ids, String isFavorite) {
        idsList = getIds();
        favoriteList = getFavorites();

        for (String id : ids) {
            if (idsList.contains(id)) {
                int index = idsList.indexOf(id);
                favoriteList.set(index, isFavorite);
            }
        }
        saveList(favoriteKey, favoriteList);
    }

    public void setTitle(String id, String title) {
        idsList = getIds();
        titleList = getTitles();

        if (idsList.contains(id)) {
            titleList.set(idsList.indexOf(id), title);
            saveList(titleKey, titleList);
        }
    }

    /**
     * Reload all data
     */
    public void reloadAll() {
        // Replaces all nine cached lists with what is in storage. Every method that changes
        // several lists calls this first.
        idsList = getIds();
        typeList = getTypes();
        resultList = getResults();
        titleList = getTitles();
        dateList = getDates();
        colorList = getColors();
        storeImageList = getStoreImages();
        favoriteList = getFavorites();
        imageDataList = getImageData();
    }
}
