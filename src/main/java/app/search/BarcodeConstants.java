/*
 * Holds the app's shared constants: barcode format display names, result type ids, generator row
 * types, action ids and shop ids. Every field is static and the class is abstract, so callers read
 * the values from the class rather than from an instance. The ID and INDEX numbers are the base
 * values. The named groups further down are built from them, and aliases copy another field's
 * value, so two names can compare equal. Java runs these initializers once, top to bottom, when
 * the class loads, and each alias takes the value its source holds at that moment.
 */
package app.search;

public abstract class BarcodeConstants {
    /**
     * Indexes 12 to 23 come first, and every field that reads them sits further down, as Java
     * requires: a static initializer may name by simple name only the fields declared above it.
     */
    public static int INDEX_12 = 12;
    public static int INDEX_13 = 13;
    public static int INDEX_14 = 14;
    public static int INDEX_15 = 15;
    public static int INDEX_16 = 16;
    public static int INDEX_17 = 17;
    public static int INDEX_18 = 18;
    public static int INDEX_19 = 19;
    public static int INDEX_20 = 20;
    public static int INDEX_21 = 21;
    public static int INDEX_22 = 22;
    public static int INDEX_23 = 23;
    /**
     * The ISBN and raw content fields at the end reuse these strings, so editing one of these
     * names changes those comparisons too.
     */
    public static String QR_CODE_NAME = "QR CODE";
    public static String CODE_128_NAME = "CODE 128";
    public static String CODE_93_NAME = "CODE 93";
    public static String CODE_39_NAME = "CODE 39";
    public static String CODABAR_NAME = "CODABAR";
    public static String EAN_13_NAME = "EAN 13";
    public static String EAN_8_NAME = "EAN 8";
    public static String UPC_A_NAME = "UPC A";
    public static String UPC_E_NAME = "UPC E";
    public static String ITF_NAME = "ITF";
    public static String DATA_MATRIX_NAME = "DATA MATRIX";
    public static String PDF_417_NAME = "PDF 417";
    public static String AZTEC_NAME = "AZTEC";
    public static String FOLDER_PATH = "Download/QRandBarcodeScannerPRO";
    /**
     * Base ids 1 to 14; TYPE_TEXT through TYPE_APP map onto them in the same order.
     */
    public static int ID_1 = 1;
    public static int ID_2 = 2;
    public static int ID_3 = 3;
    public static int ID_4 = 4;
    public static int ID_5 = 5;
    public static int ID_6 = 6;
    public static int ID_7 = 7;
    public static int ID_8 = 8;
    public static int ID_9 = 9;
    public static int ID_10 = 10;
    public static int ID_11 = 11;
    public static int ID_12 = 12;
    public static int ID_13 = 13;
    public static int ID_14 = 14;
    public static int INDEX_1 = 1;
    public static int INDEX_2 = 2;
    public static int INDEX_3 = 3;
    public static int INDEX_4 = 4;
    public static int INDEX_5 = 5;
    public static int INDEX_6 = 6;
    public static int INDEX_7 = 7;
    public static int INDEX_8 = 8;
    public static int INDEX_9 = 9;
    public static int INDEX_10 = 10;
    public static int INDEX_11 = 11;

    /**
     * Result types, as ParsedResult and the generator use them. Names that one screen sets and
     * another tests share one value.
     */
    public static int TYPE_TEXT = ID_1;
    public static int TYPE_URL = ID_2;
    public static int TYPE_YOUTUBE = ID_3;
    public static int TYPE_CONTACT = ID_4;
    public static int TYPE_PHONE = ID_5;
    public static int TYPE_EMAIL = ID_6;
    public static int TYPE_PRODUCT = ID_7;
    public static int TYPE_ISBN = ID_8;
    public static int TYPE_WIFI = ID_9;
    public static int TYPE_SMS = ID_10;
    public static int TYPE_GEO = ID_11;
    public static int TYPE_EVENT = ID_12;
    public static int TYPE_CLIPBOARD = ID_13;
    public static int TYPE_APP = ID_14;
    /**
     * Aliases reuse an existing id, so TYPE_TEL and TYPE_PHONE both hold 5, and any equality check
     * for one also matches the other.
     */
    public static int TYPE_TEL = TYPE_PHONE;
    public static int TYPE_CALENDAR = TYPE_EVENT;
    public static int TYPE_WIFI_CONNECT = TYPE_WIFI;
    public static int TYPE_LOCATION = TYPE_GEO;
    public static int TYPE_BARCODE = TYPE_PRODUCT;
    /**
     * These three types use the literals 15 to 17, just past ID_14, so they never equal an
     * id-based type above.
     */
    public static int TYPE_VIN = 15;
    public static int TYPE_LINK = 16;
    public static int TYPE_PAYMENT = 17;
    /**
     * The generator's type list, row by row.
     */
    public static int OPTION1_TYPE = TYPE_TEXT;
    public static int OPTION2_TYPE = TYPE_CONTACT;
    public static int OPTION3_TYPE = TYPE_URL;
    public static int OPTION4_TYPE = TYPE_EMAIL;
    public static int OPTION5_TYPE = TYPE_WIFI;
    /**
     * TYPE_BARCODE is itself TYPE_PRODUCT, so this row holds 7, the same value a product result
     * carries.
     */
    public static int OPTION6_TYPE = TYPE_BARCODE;
    public static int OPTION7_TYPE = TYPE_SMS;
    public static int OPTION8_TYPE = TYPE_PHONE;
    public static int OPTION9_TYPE = TYPE_GEO;
    public static int OPTION10_TYPE = TYPE_EVENT;
    public static int OPTION11_TYPE = TYPE_CLIPBOARD;
    public static int OPTION12_TYPE = TYPE_APP;
    /**
     * Result actions; shopping searches and shops take the indexes from twelve on.
     */
    public static int ACTION_SEARCH = INDEX_1;
    public static int ACTION_SEARCH_BOOKS = INDEX_2;
    public static int ACTION_CALL = INDEX_3;
    public static int ACTION_SEND_SMS = INDEX_4;
    public static int ACTION_SEND_EMAIL = INDEX_5;
    public static int ACTION_ADD_CONTACT = INDEX_6;
    public static int ACTION_OPEN_URL = INDEX_7;
    public static int ACTION_SHOW_ON_MAP = INDEX_8;
    public static int ACTION_DIRECTIONS = INDEX_9;
    public static int ACTION_ADD_EVENT = INDEX_10;
    public static int ACTION_VIN_LOOKUP = INDEX_11;
    public static int ACTION_SEARCH_SHOPPING = INDEX_12;
    /**
     * These short names equal their sources: ACTION_WEB_SEARCH holds 1 and ACTION_PRODUCT_SEARCH
     * holds 12.
     */
    public static int ACTION_WEB_SEARCH = ACTION_SEARCH;
    public static int ACTION_BOOK_SEARCH = ACTION_SEARCH_BOOKS;
    public static int ACTION_SMS = ACTION_SEND_SMS;
    public static int ACTION_EMAIL = ACTION_SEND_EMAIL;
    public static int ACTION_OPEN = ACTION_OPEN_URL;
    public static int ACTION_SHOW_MAP = ACTION_SHOW_ON_MAP;
    public static int ACTION_NAVIGATE = ACTION_DIRECTIONS;
    public static int ACTION_PRODUCT_SEARCH = ACTION_SEARCH_SHOPPING;
    /**
     * Shop ids run from 13 to 23, after ACTION_SEARCH_SHOPPING at 12, so no shop id equals an
     * action id.
     */
    public static int SHOP_AMAZON = INDEX_13;
    public static int SHOP_EBAY = INDEX_14;
    public static int SHOP_FLIPKART = INDEX_15;
    public static int SHOP_OTTO = INDEX_16;
    public static int SHOP_OZON = INDEX_17;
    public static int SHOP_RAKUTEN = INDEX_18;
    public static int SHOP_TESCO = INDEX_19;
    public static int SHOP_TAOBAO = INDEX_20;
    public static int SHOP_WOOLWORTHS = INDEX_21;
    public static int SHOP_WALMART = INDEX_22;
    public static int SHOP_MERCADOLIVRE = INDEX_23;
    /**
     * Region and rank aliases for the shops; SHOP_US, for example, resolves to INDEX_22, so it
     * holds 22.
     */
    public static int SHOP_PRIMARY = SHOP_AMAZON;
    public static int SHOP_SECONDARY = SHOP_EBAY;
    public static int SHOP_IN = SHOP_FLIPKART;
    public static int SHOP_DE = SHOP_OTTO;
    public static int SHOP_RU = SHOP_OZON;
    public static int SHOP_JP = SHOP_RAKUTEN;
    public static int SHOP_GB = SHOP_TESCO;
    public static int SHOP_CN = SHOP_TAOBAO;
    public static int SHOP_AU = SHOP_WOOLWORTHS;
    public static int SHOP_US = SHOP_WALMART;
    public static int SHOP_BR = SHOP_MERCADOLIVRE;
    /**
     * Format names: ISBNs are EAN 13 codes; the 2D formats keep their raw content.
     */
    public static String ISBN_NAME = EAN_13_NAME;
    /**
     * Both ISBN fields hold the EAN 13 name, so a format check against ISBN_FORMAT also matches
     * any EAN 13 code, not only ISBNs.
     */
    public static String ISBN_FORMAT = EAN_13_NAME;
    public static String RAW_CONTENT_FORMAT = DATA_MATRIX_NAME;
    public static String RAW_CONTENT_FORMAT_SECOND = PDF_417_NAME;
    public static String RAW_CONTENT_FORMAT_THIRD = AZTEC_NAME;
}
