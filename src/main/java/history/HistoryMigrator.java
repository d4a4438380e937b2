package history;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import app.result.ResultActions;
import app.search.BarcodeConstants;
import prefs.AppPrefs;

public abstract class HistoryMigrator {

    /**
     * Add data for new lists from functional of old list
     *
     * @param context the context
     */
    public static void migrateLists(Context context) {
        /*
         * Check scanned and created history data
         */

        ArrayList<String> scannedResultsList = AppPrefs.getInstance(context).loadList("result_list_of_scanned");
        ArrayList<String> createdResultsList = AppPrefs.getInstance(context).loadList("result_list_of_created");

        // Migrate image_data_of_scanned list
        ArrayList<String> imageDataOfScanned = AppPrefs.getInstance(context).loadList("image_data_of_scanned");
        // Copies the results only to get the same length, then overwrites every entry. For 3
        // scanned results the saved list is ["empty","empty","empty"].
        if (imageDataOfScanned.isEmpty() && !scannedResultsList.isEmpty()) {
            imageDataOfScanned.addAll(scannedResultsList);
            Collections.fill(imageDataOfScanned, "empty");
            AppPrefs.getInstance(context).saveList("image_data_of_scanned", imageDataOfScanned);
        }

        // Migrate image_data_of_created list
        ArrayList<String> imageDataOfCreated = AppPrefs.getInstance(context).loadList("image_data_of_created");
        if (imageDataOfCreated.isEmpty() && !createdResultsList.isEmpty()) {
            imageDataOfCreated.addAll(createdResultsList);
            Collections.fill(imageDataOfCreated, "empty");
            AppPrefs.getInstance(context).saveList("image_data_of_created", imageDataOfCreated);
        }

        // Migrate store_images_list_of_scanned list
        ArrayList<String> storeImagesOfScanned = AppPrefs.getInstance(context).loadList("store_images_list_of_scanned");
        if (storeImagesOfScanned.isEmpty() && !scannedResultsList.isEmpty()) {
            storeImagesOfScanned.addAll(scannedResultsList);
            Collections.fill(storeImagesOfScanned, "true");
            AppPrefs.getInstance(context).saveList("store_images_list_of_scanned", storeImagesOfScanned);
        }

        // Migrate store_images_list_of_created list
        ArrayList<String> storeImagesOfCreated = AppPrefs.getInstance(context).loadList("store_images_list_of_created");
        if (storeImagesOfCreated.isEmpty() && !createdResultsList.isEmpty()) {
            storeImagesOfCreated.addAll(createdResultsList);
            Collections.fill(storeImagesOfCreated, "true");
            AppPrefs.getInstance(context).saveList("store_images_list_of_created", storeImagesOfCreated);
        }

        // Migrate title_list_of_scanned list
        ArrayList<String> titleListOfScanned = AppPrefs.getInstance(context).loadList("title_list_of_scanned");
        if (titleListOfScanned.isEmpty() && !scannedResultsList.isEmpty()) {
            titleListOfScanned.addAll(scannedResultsList);
            Collections.fill(titleListOfScanned, "empty");
            AppPrefs.getInstance(context).saveList("title_list_of_scanned", titleListOfScanned);
        }

        // Migrate title_list_of_created list
        ArrayList<String> titleListOfCreated = AppPrefs.getInstance(context).loadList("title_list_of_created");
        if (titleListOfCreated.isEmpty() && !createdResultsList.isEmpty()) {
            titleListOfCreated.addAll(createdResultsList);
            Collections.fill(titleListOfCreated, "empty");
            AppPrefs.getInstance(context).saveList("title_list_of_created", titleListOfCreated);
        }

        // Migrate is_favorite_of_scanned list
        ArrayList<String> isFavoriteOfScanned = AppPrefs.getInstance(context).loadList("is_favorite_of_scanned");
        // The favorite flags are also rebuilt when their length differs from the results. Any
        // flags already set are then lost and all reset to "false".
        if ((isFavoriteOfScanned.isEmpty() ||
                isFavoriteOfScanned.size() != scannedResultsList.size()) &&
                !scannedResultsList.isEmpty()) {
            isFavoriteOfScanned.clear();
            isFavoriteOfScanned.addAll(scannedResultsList);
            Collections.fill(isFavoriteOfScanned, "false");
            AppPrefs.getInstance(context).saveList("is_favorite_of_scanned", isFavoriteOfScanned);
        }

        // Migrate is_favorite_of_created list
        ArrayList<String> isFavoriteOfCreated = AppPrefs.getInstance(context).loadList("is_favorite_of_created");
        if ((isFavoriteOfCreated.isEmpty() ||
                isFavoriteOfCreated.size() != createdResultsList.size()) &&
                !createdResultsList.isEmpty()) {
            isFavoriteOfCreated.clear();
            isFavoriteOfCreated.addAll(createdResultsList);
            Collections.fill(isFavoriteOfCreated, "false");
            AppPrefs.getInstance(context).saveList("is_favorite_of_created", isFavoriteOfCreated);
        }


        // Migrate type_of_code_scanned list
        ArrayList<String> typeOfCodeOfScanned = AppPrefs.getInstance(context).loadList("type_of_code_scanned");
        // Derives a code type from the result text. "barcode:" is checked before "isbn:", so text
        // holding both counts as CODE_128. Text holding neither counts as QR.
        if (typeOfCodeOfScanned.isEmpty() && !scannedResultsList.isEmpty()) {
            for (String result : scannedResultsList) {
                if (result.contains("barcode:")) {
                    typeOfCodeOfScanned.add(BarcodeConstants.CODE_128_NAME);
                } else if (result.contains("isbn:")) {
                    typeOfCodeOfScanned.add(BarcodeConstants.ISBN_NAME);
                } else {
                    typeOfCodeOfScanned.add(BarcodeConstants.QR_CODE_NAME);
                }
            }
            AppPrefs.getInstance(context).saveList("type_of_code_scanned", typeOfCodeOfScanned);
        }

        // Migrate type_of_code_created list
        ArrayList<String> typeOfCodeOfCreated = AppPrefs.getInstance(context).loadList("type_of_code_created");
        if (typeOfCodeOfCreated.isEmpty() && !createdResultsList.isEmpty()) {
            for (String result : createdResultsList) {
                if (result.contains("barcode:")) {
                    typeOfCodeOfCreated.add(BarcodeConstants.CODE_128_NAME);
                } else if (result.contains("isbn:")) {
                    typeOfCodeOfCreated.add(BarcodeConstants.ISBN_NAME);
                } else {
                    typeOfCodeOfCreated.add(BarcodeConstants.QR_CODE_NAME);
                }
            }
            AppPrefs.getInstance(context).saveList("type_of_code_created", typeOfCodeOfCreated);
        }

        /*
         * Check favorites history data
         */

        ArrayList<String> resultListOfFavorites = AppPrefs.getInstance(context).loadList("result_list_of_favorites");
        ArrayList<String> typeListOfFavorites = AppPrefs.getInstance(context).loadList("type_of_code_favorites");
        // Migrate type_of_code_favorites list
        if (typeListOfFavorites.isEmpty() && !resultListOfFavorites.isEmpty()) {
            for (String result : resultListOfFavorites) {
                if (result.contains("barcode:")) {
                    typeListOfFavorites.add(BarcodeConstants.CODE_128_NAME);
                } else if (result.contains("isbn:")) {
                    typeListOfFavorites.add(BarcodeConstants.ISBN_NAME);
                } else {
                    typeListOfFavorites.add(BarcodeConstants.QR_CODE_NAME);
                }
            }
            AppPrefs.getInstance(context).saveList("type_of_code_favorites", typeListOfFavorites);
        }

        // Runs last, after the migrations above, so the lists it reads are already saved.
        generateMissingIds(context);
    }

    /**
     * In case if some items from history not have id,
     * which is used to identify the item,
     * this method generates unique id for them
     *
     * @param context The context
     */
    private static void generateMissingIds(Context context) {

        ArrayList<String> resultListOfScanned = AppPrefs.getInstance(context).loadList("result_list_of_scanned");
        ArrayList<String> resultListOfCreated = AppPrefs.getInstance(context).loadList("result_list_of_created");
        ArrayList<String> resultListOfFavorites = AppPrefs.getInstance(context).loadList("result_list_of_favorites");

        ArrayList<String> idsListOfScanned = AppPrefs.getInstance(context).loadList("ids_list_of_scanned");
        ArrayList<String> idsListOfCreated = AppPrefs.getInstance(context).loadList("ids_list_of_created");
        ArrayList<String> idsListOfFavorites = AppPrefs.getInstance(context).loadList("ids_list_of_favorites");

        // In case when scanned history data is not empty
        // and ids_list_of_scanned is empty, need to generate for the scanned history data ids
        if (!resultListOfScanned.isEmpty() && idsListOfScanned.isEmpty()) {
            // Generate ids for scanned data
            for (int i = 0; i < resultListOfScanned.size(); i++) {
                idsListOfScanned.add(ResultActions.generateUuid());
            }
            AppPrefs.getInstance(context).saveList("ids_list_of_scanned", idsListOfScanned);
        }

        if (!resultListOfCreated.isEmpty() && idsListOfCreated.isEmpty()) {
            // Generate ids for created data
            for (int i = 0; i < resultListOfCreated.size(); i++) {
                idsListOfCreated.add(ResultActions.generateUuid());
            }
            AppPrefs.getInstance(context).saveList("ids_list_of_created", idsListOfCreated);
        }

        // After we generated ids for scanned and created histories
        if (!resultListOfFavorites.isEmpty() && idsListOfFavorites.isEmpty()) {
            // Load dates for scanned, created and favorites to find
            // which history contains the same favorite item,
            // and take id for this item from scanned/created lists
            ArrayList<String> dateListOfScanned = AppPrefs.getInstance(context).loadList("date_list_of_scanned");
            ArrayList<String> dateListOfCreated = AppPrefs.getInstance(context).loadList("date_list_of_created");
            ArrayList<String> dateListOfFavorites = AppPrefs.getInstance(context).loadList("date_list_of_favorites");


            // Fill the ids list with new unique ids, one per favorite; a match below takes the
            // id of its scanned or created item instead
            for (int i = 0; i < resultListOfFavorites.size(); i++) {
                idsListOfFavorites.add(ResultActions.generateUuid());
            }

            // A favorite matches only when both its result text and its date equal the other
            // entry's. Created matches are checked after scanned ones and overwrite them.
            for (int i = 0; i < resultListOfFavorites.size(); i++) {
                // If item of favorites exists in scanned history list
                for (int j = 0; j < resultListOfScanned.size(); j++) {
                    if (resultListOfFavorites.get(i).equals(resultListOfScanned.get(j))) {
                        // Assumes the date lists are at least as long as their result lists. If
                        // one is shorter, get throws.
                        if (dateListOfFavorites.get(i).equals(dateListOfScanned.get(j))) {
                            // Set id to favorites with id from scanned
                            idsListOfFavorites.set(i, idsListOfScanned.get(j));
                        }
                    }
                }

                // If item of favorites exists in created history list
                for (int k = 0; k < resultListOfCreated.size(); k++) {
                    if (resultListOfFavorites.get(i).equals(resultListOfCreated.get(k))) {
                        if (dateListOfFavorites.get(i).equals(dateListOfCreated.get(k))) {
                            // Set id to favorites with id from created
                            idsListOfFavorites.set(i, idsListOfCreated.get(k));
                        }
                    }
                }
            }
            AppPrefs.getInstance(context).saveList("ids_list_of_favorites", idsListOfFavorites);
        }
    }
}
