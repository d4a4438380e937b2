package app.search;

/**
 * Fixed numeric indexes, ids and format names. The fields are public and not final, so any code
 * can reassign them.
 */
public abstract class BarcodeConstants {
    /**
     * Twelve through twenty-three follow the same pattern as the indexes further below.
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
     * The format names are uppercase with spaces, and callers may match these strings exactly.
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
    /**
     * A relative folder path kept as a plain string.
     */
    public static String FOLDER_PATH = "Download/QRandBarcodeScannerPRO";
    /**
     * Ids one through fourteen share values with several indexes, so the two sets must not be used
     * as one key space.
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
}
