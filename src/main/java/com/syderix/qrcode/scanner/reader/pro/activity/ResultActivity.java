/*
 * Shows one scan result on screen. The result text, its type, a stored image path, a history id
 * and saved colors are read from the launching Intent, and the raw text is parsed. Up to five
 * action rows are then filled, and their icons, labels and action codes depend on the parsed type.
 * onCreate runs initContext, bindViews, populateResult and setupClickListeners in that order, and
 * a tap on a row hands that row's stored action code to ResultActions.performResultAction. The
 * header shows either a stored image file or a barcode built by BarcodeGenerator, whose colors
 * live in static setters. ResultOptionsListener and its two callbacks recolor the header through
 * applySingleColor or applyColorPair, and these also write the color string to three history
 * stores.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.syderix.qrcode.scanner.reader.pro.utility.ResizingImageView;
import history.HistoryData;
import prefs.AppPrefs;
import app.result.BarcodeGenerator;
import app.result.ParsedResult;
import app.result.ResultActions;
import app.search.BarcodeConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most fields are package-private, so ColorChoiceListener, ColorPickCallback and
 * ResultOptionsListener in the same package can reach activity, appContext, colorPickerDialog and
 * the two color methods directly.
 */
public class ResultActivity extends AppCompatActivity {

    /**
     * Set to this in initContext and passed wherever ResultActions, the dialogs or the color
     * picker need an Activity rather than a Context.
     */
    Activity activity;
    /**
     * Application context set in initContext. It is used for theme checks, preferences, history
     * stores and toasts, none of which need the activity itself.
     */
    Context appContext;
    Toolbar toolbar;
    /**
     * Id from the "currentID_" extra. applyColorPair and applySingleColor write the new color
     * under this id in each history store, and it stays null when the Intent has no extras.
     */
    String historyId;
    /**
     * Path from the "imageFile_" extra. A null value or "empty" means the header shows a generated
     * barcode and the color option stays visible.
     */
    String imagePath;
    /**
     * Type string from the "currentType_" extra. It is given to BarcodeGenerator.setData and also
     * shown unchanged in typeText.
     */
    String resultType;
    /**
     * Raw scanned text from the "resultStr_" extra. It is parsed once in populateResult and
     * searched again by the contact and calendar regexes.
     */
    String rawResult;
    /**
     * Output of ResultActions.parseResult. Its getType picks the row setup in populateResult and
     * is also sent with every row action.
     */
    ParsedResult parsedResult;
    /**
     * Read from the "isStoreImage_" string extra and true when that extra is absent. Any value
     * other than a case-insensitive "true" turns it off, and off only hides storeLayout.
     */
    Boolean storeImage;
    
    // Action performed by each row when clicked
    private int primaryActionType;
    private int secondaryActionType;
    private int thirdActionType;
    private int fourthActionType;
    private int fifthActionType;
    
    /**
     * Titles of the five action rows. They are set for each result type in populateResult, and for
     * product results also in setupRegionRows.
     */
    TextView rowOneLabel;
    TextView rowTwoLabel;
    TextView rowThreeLabel;
    TextView rowFourLabel;
    TextView rowFiveLabel;
    
    /**
     * A tap on this layout opens the single-color or color-pair choice. The layout is hidden when
     * a stored image is shown.
     */
    LinearLayout imageLayout;
    /**
     * A tap here saves resultBitmap through saveResultImage.
     */
    LinearLayout saveImageLayout;
    LinearLayout shareImageLayout;
    LinearLayout copyLayout;
    LinearLayout shareLayout;
    /**
     * Option for storing the scanned image, hidden when storeImage is false.
     */
    private LinearLayout storeLayout;
    /**
     * The five action rows. populateResult hides all of them first and then shows only those the
     * parsed type needs, so a row not set for a type stays gone.
     */
    LinearLayout rowOneLayout;
    LinearLayout rowTwoLayout;
    LinearLayout rowThreeLayout;
    LinearLayout rowFourLayout;
    LinearLayout rowFiveLayout;

    private ImageView headerImage;
    /**
     * Icon beside the type title. Text results do not set it, so it keeps the image from the
     * layout.
     */
    private ImageView typeIcon;
    /**
     * Icons of the fixed option buttons. They are bound only so that applyThemeColor can tint them
     * in light theme.
     */
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView fourthIcon;
    private ImageView fifthIcon;
    
    /**
     * Icons of the five action rows. They are set per type, and tinted with the theme color in
     * light theme.
     */
    private ImageView rowOneIcon;
    private ImageView rowTwoIcon;
    private ImageView rowThreeIcon;
    private ImageView rowFourIcon;
    private ImageView rowFiveIcon;
    
    // Header image: a stored image or the generated barcode
    ResizingImageView resultImageView;
    
    // Bitmap currently shown in the header
    private Bitmap resultBitmap;
    
    /**
     * Shows the parsed text rendered from HTML. Copy, share and every row action read their text
     * from this view, not from rawResult.
     */
    private TextView resultText;
    /**
     * Shows resultType unchanged.
     */
    private TextView typeText;
    /**
     * Shows the localized title chosen from the parsed type.
     */
    private TextView titleText;

    int unusedCounterA = 0;
    int unusedCounterB = 0;
    
    // MATERIAL COLOR PICKER
    com.pes.androidmaterialcolorpickerdialog.ColorPicker colorPickerDialog;
    
    /**
     * Stream opened in onActivityResult from the returned Uri. saveResultImage passes it to
     * ResultActions.saveImage and then clears it, so each stream is handed over once.
     */
    OutputStream pendingOutputStream = null;
    
    /**
     * Adds shop rows for product results, chosen by the country of the app's configured locale.
     * For example, "US" fills rows three to five, "IN" fills rows three and four, and an unlisted
     * country adds nothing. This method only ever turns rows on; it relies on populateResult
     * having hidden all five rows beforehand.
     */
    private void setupRegionRows() {
        // An empty or unlisted country code reaches the default case and leaves rows three to five
        // hidden.
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        
        // Shop rows offered depend on the device country
        switch (country) {
            // These fourteen countries get only the SHOP_PRIMARY row three and the SHOP_SECONDARY
            // row four, so row five stays hidden.
            case "AE":
            case "BG":
            case "ES":
            case "FR":
            case "GR":
            case "ID":
            case "IT":
            case "KR":
            case "MX":
            case "NL":
            case "PL":
            case "PT":
            case "SG":
            case "TR":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                break;

            // From here on, most cases also add a regional shop in row five, each with its own
            // action code, such as SHOP_AU.
            case "AU":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_AU;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_woolworths);
                rowFiveLabel.setText(R.string.shop_woolworths);
                break;

            case "BR":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_BR;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_mercadolivre);
                rowFiveLabel.setText(R.string.shop_mercadolivre);
                break;

            case "CA":
            case "US":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_US;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_walmart);
                rowFiveLabel.setText(R.string.shop_walmart);
                break;

            case "CN":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_CN;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_taobao);
                rowFiveLabel.setText(R.string.shop_taobao);
                break;

            case "DE":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_DE;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_otto);
                rowFiveLabel.setText(R.string.shop_otto);
                break;

            case "GB":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_GB;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_tesco);
                rowFiveLabel.setText(R.string.shop_tesco);
                break;

            // For India, row four carries the regional SHOP_IN code instead of SHOP_SECONDARY, and
            // row five stays hidden.
            case "IN":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_IN;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_flipkart);
                rowFourLabel.setText(R.string.shop_flipkart);
                break;

            case "JP":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFourLayout.setVisibility(View.VISIBLE);
                fourthActionType = BarcodeConstants.SHOP_SECONDARY;
                rowFourIcon.setVisibility(View.VISIBLE);
                rowFourIcon.setImageResource(R.drawable.ic_shop_ebay);
                rowFourLabel.setText(R.string.shop_ebay);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_JP;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_rakuten);
                rowFiveLabel.setText(R.string.shop_rakuten);
                break;

            // For Russia, row four stays hidden and the regional SHOP_RU row is placed in row
            // five.
            case "RU":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                
                rowFiveLayout.setVisibility(View.VISIBLE);
                fifthActionType = BarcodeConstants.SHOP_RU;
                rowFiveIcon.setVisibility(View.VISIBLE);
                rowFiveIcon.setImageResource(R.drawable.ic_shop_ozon);
                rowFiveLabel.setText(R.string.shop_ozon);
                break;

            // Only the SHOP_PRIMARY row is added here.
            case "UA":
                rowThreeLayout.setVisibility(View.VISIBLE);
                thirdActionType = BarcodeConstants.SHOP_PRIMARY;
                rowThreeIcon.setVisibility(View.VISIBLE);
                rowThreeIcon.setImageResource(R.drawable.ic_shop_amazon);
                rowThreeLabel.setText(R.string.shop_amazon);
                break;

            default:
                break;
        }
    }
    
    /**
     * A null path or the literal "empty" means no stored image, so the barcode is regenerated from
     * contents and resultType instead.
     */
    private void loadImage(final String contents, String storedImagePath) {
        // Any other path is read from disk as the header image.
        if (storedImagePath != null && !storedImagePath.equals("empty")) {
            // Show the stored image in the header
            Bitmap img = decodeBitmap(storedImagePath);
            // resultBitmap changes only when decoding succeeds. On a null bitmap the else branch
            // calls this method again with "empty", which goes straight to the generator branch,
            // so the recursion is at most one level deep.
            if (img != null) {
                resultImageView.setImageBitmap(img);
                resultBitmap = img;
            }
            else {
                // Failed to open image, load dynamic header instead
                loadImage(contents, "empty");
            }
        }
        // Generate the barcode bitmap for the header
        else {
            // A new generator is created on each call and reads the colors set through the static
            // setters. Callers therefore set the colors before calling loadImage, as
            // populateResult, applyColorPair and applySingleColor all do.
            BarcodeGenerator barcodeGenerator = new BarcodeGenerator();
            barcodeGenerator.setData(contents, resultType);
            // The header and resultBitmap change only when the generator reports a bitmap. Save
            // and share therefore use the last bitmap delivered here.
            barcodeGenerator.setListener(new BarcodeGenerator.OnBitmapReadyListener() {
                @Override
                public void onBitmapReady(Bitmap result) {
                    resultBitmap = result;
                    resultImageView.setImageBitmap(result);
                }
            });
            barcodeGenerator.execute();
        }
    }

    /**
     * Reads the Intent extras and sets the generator colors. It then parses rawResult, picks the
     * title, type icon and action rows for the parsed type, and finally loads the header and shows
     * the text. It must run after bindViews, because every view it touches is bound there, and
     * before the first row tap, because it sets parsedResult.
     */
    private void populateResult() {
        // Toolbar title and home button
        getSupportActionBar().setTitle(getString(R.string.result_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Fetch the Intent extras
        Bundle extras = getIntent().getExtras();
        // With no extras, rawResult stays null and is still passed to parseResult below.
        if (extras != null) {
            // Both stay 0 unless a value with ";" is parsed. Only the halves that parse are kept:
            // "5;x" gives startColor 5 and endColor 0, and "5;" also leaves endColor 0, because
            // split drops the empty trailing part and the second index then throws. In both cases
            // the pair is skipped below.
            int startColor = 0;
            int endColor = 0;
            
            // Opaque black unless a single color is stored
            int singleColor = Color.BLACK;
            // Each extra is read as a String, and a missing key leaves its field null.
            historyId = extras.getString("currentID_");
            resultType = extras.getString("currentType_");
            rawResult = extras.getString("resultStr_");
            imagePath = extras.getString("imageFile_");
            // Default to TRUE
            this.storeImage = true;
            String store = extras.getString("isStoreImage_");
            if (store != null) {
                storeImage = Boolean.parseBoolean(store);
            }
            String color = extras.getString("currentColor_");
            if (color != null) {
                // A value with ";" holds a color pair, e.g. "-16777216;-1" gives startColor
                // -16777216 and endColor -1; a malformed value leaves the pair at 0 and is ignored.
                if (color.contains(";")) {
                    try {
                        String[] colorPairs = color.split(";");
                        startColor = Integer.parseInt(colorPairs[0]);
                        endColor = Integer.parseInt(colorPairs[1]);
                    }
                    catch (Exception e) {
                    } 
                }
                else {
                    try {
                        // A value that is not a number leaves singleColor at Color.BLACK.
                        singleColor = Integer.parseInt(color);
                    } catch (Exception e) {
                    } 
                }
            }
            
            // The generator's colors are static state. The single color is set each time this
            // screen opens, and it is black when only a pair is stored. A pair, when present, is
            // set after it.
            BarcodeGenerator.setForegroundColor(singleColor);
            // Apply the stored color pair, if any
            if (startColor != 0 && endColor != 0) {
                // A pair with 0 on either side, such as "0;-1", is not applied, because 0 marks
                // "no pair" in this method.
                BarcodeGenerator.setGradientColors(startColor, endColor);
            }
            
            // If image storing is off
            if (!storeImage) {
                // Hide Option
                storeLayout.setVisibility(View.GONE);
            }
        }
        // If a stored image is shown, hide the color option
        if (imagePath != null && !imagePath.equals("empty")) {
            // This check runs outside the extras block, while imagePath is set only inside it.
            // Without extras the path stays null, so the color option stays visible.
            imageLayout.setVisibility(View.GONE);
        }
        
        String details;

        // The parsed type decides which branch below runs and is sent with each row tap. getText
        // supplies the HTML that ends up in resultText.
        parsedResult = ResultActions.parseResult(rawResult, activity);
        details = parsedResult.getText();
        
        // RESET "ROW" LAYOUTS TO ZERO & SET DEFAULT
        rowOneLayout.setVisibility(View.GONE);
        rowTwoLayout.setVisibility(View.GONE);
        rowThreeLayout.setVisibility(View.GONE);
        rowFourLayout.setVisibility(View.GONE);
        rowFiveLayout.setVisibility(View.GONE);
        
        // LOAD UP THE CUSTOM VIEW FOR RESULT SCAN
        if (parsedResult.getType() == BarcodeConstants.TYPE_TEXT) {
            // Text results offer only a web search in row one.
            titleText.setText(R.string.type_text);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_WEB_SEARCH;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_web_search);
            rowOneLabel.setText(R.string.action_web_search);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_URL) {
            titleText.setText(R.string.type_url);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            typeIcon.setImageResource(R.drawable.ic_result_link);
            // URL and WiFi results both use ACTION_OPEN on row one.
            primaryActionType = BarcodeConstants.ACTION_OPEN;

            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_link);
            rowOneLabel.setText(R.string.action_open_link);
            
        } else if (parsedResult.getType() == BarcodeConstants.TYPE_WIFI) {
            titleText.setText(R.string.type_wifi);
            typeIcon.setImageResource(R.drawable.ic_result_wifi);
            // The row setup matches the URL case. performResultAction also receives the parsed
            // type, so ACTION_OPEN reaches it together with TYPE_WIFI.
            primaryActionType = BarcodeConstants.ACTION_OPEN;

            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_link);
            rowOneLabel.setText(R.string.action_open_link);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_TEL) {
            titleText.setText(R.string.type_phone);
            typeIcon.setImageResource(R.drawable.ic_result_call);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_CALL;
            // Phone results fill three rows: call, SMS and add contact.
            secondaryActionType = BarcodeConstants.ACTION_SMS;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowTwoLayout.setVisibility(View.VISIBLE);
            
            rowOneIcon.setImageResource(R.drawable.ic_result_call);
            rowOneLabel.setText(R.string.action_call);
            
            rowTwoIcon.setImageResource(R.drawable.ic_result_send_sms);
            rowTwoLabel.setText(R.string.action_send_sms);
            
            thirdActionType = BarcodeConstants.ACTION_ADD_CONTACT;
            rowThreeLayout.setVisibility(View.VISIBLE);
            rowThreeIcon.setImageResource(R.drawable.ic_result_sms);
            rowThreeLabel.setText(R.string.action_add_contact);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_EMAIL) {
            titleText.setText(R.string.type_email);
            typeIcon.setImageResource(R.drawable.ic_result_email);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_EMAIL;
            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_email);
            rowOneLabel.setText(R.string.send_email);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_PRODUCT) {
            titleText.setText(R.string.type_product);
            
            typeIcon.setImageResource(R.drawable.ic_result_barcode);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_WEB_SEARCH;
            // Product results add a shopping search in row two, and setupRegionRows then fills
            // rows three to five by country.
            secondaryActionType = BarcodeConstants.ACTION_PRODUCT_SEARCH;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_web_search);
            rowOneLabel.setText(R.string.action_web_search);
            
            rowTwoLayout.setVisibility(View.VISIBLE);
            rowTwoIcon.setImageResource(R.drawable.ic_result_shopping);
            rowTwoLabel.setText(R.string.action_shopping_search);

            // Country specific shop rows
            setupRegionRows();
            
        } else if (parsedResult.getType() == BarcodeConstants.TYPE_ISBN) {
            titleText.setText(R.string.type_isbn);
            typeIcon.setImageResource(R.drawable.ic_result_barcode);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_WEB_SEARCH;
            // ISBN results add a book search in row two.
            secondaryActionType = BarcodeConstants.ACTION_BOOK_SEARCH;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_web_search);
            rowOneLabel.setText(R.string.action_web_search);
            rowTwoLayout.setVisibility(View.VISIBLE);
            rowTwoIcon.setImageResource(R.drawable.ic_result_book);
            rowTwoLabel.setText(R.string.action_book_search);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_VIN) {
            titleText.setText(R.string.type_vin);
            typeIcon.setImageResource(R.drawable.ic_result_vin);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_VIN_LOOKUP;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_vin);
            rowOneLabel.setText(R.string.action_vin_lookup);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_SMS) {
            titleText.setText(R.string.type_sms);
            typeIcon.setImageResource(R.drawable.ic_result_sms);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS  
            primaryActionType = BarcodeConstants.ACTION_SMS;
            // SMS results offer sending an SMS and adding a contact.
            secondaryActionType = BarcodeConstants.ACTION_ADD_CONTACT;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowTwoLayout.setVisibility(View.VISIBLE);
            
            rowOneIcon.setImageResource(R.drawable.ic_result_send_sms);
            rowOneLabel.setText(R.string.action_send_sms);
            
            rowTwoIcon.setImageResource(R.drawable.ic_result_sms);
            rowTwoLabel.setText(R.string.action_add_contact);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_CONTACT) {
            // Contact rows come from regexes over rawResult, not from parsedResult. Rows one and
            // two are for a phone number, three for a URL, four for an email and five for an
            // address. Each row appears only when its field is found, and the vCard and MECARD
            // branches differ in how a value is cut.
            titleText.setText(R.string.type_contact);
            typeIcon.setImageResource(R.drawable.ic_result_contact);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS   
            String composedPhone = "";
            
            // If user has results from a VCard
            if (rawResult.contains("BEGIN:VCARD") || rawResult.contains("begin:vcard")) {
                // TELEPHONE
                Pattern phonePattern = Pattern.compile("TEL.*:(.*)", Pattern.CASE_INSENSITIVE);
                // Without DOTALL, '.' stops at line ends, so each vCard line is matched on its
                // own. The greedy "TEL.*:" runs to the last colon on the line, so
                // "TEL;TYPE=CELL:+123" gives "+123".
                Matcher matchPhone = phonePattern.matcher(rawResult);
                while (matchPhone.find()) {
                    // Since there could be multiple phone numbers, compose a
                    // fresh string with \n delimiter
                    String numberFound = matchPhone.group(1);
                    // composedPhone collects each number with a newline in front of it. After the
                    // first TEL match it is no longer empty, so one TEL line is enough to show the
                    // call and SMS rows.
                    composedPhone += "\n" + numberFound;
                    
                    // If composedPhone has a length, show the call/sms options
                    if (!composedPhone.equals("")) {
                        // SHOW THE DIFFERENT OVERVIEW OPTIONS
                        primaryActionType = BarcodeConstants.ACTION_CALL;
                        secondaryActionType = BarcodeConstants.ACTION_SMS;
                        
                        rowOneLayout.setVisibility(View.VISIBLE);
                        rowTwoLayout.setVisibility(View.VISIBLE);
                        
                        rowOneIcon.setImageResource(R.drawable.ic_result_call);
                        rowOneLabel.setText(R.string.action_call);
                        
                        rowTwoIcon.setImageResource(R.drawable.ic_result_send_sms);
                        rowTwoLabel.setText(R.string.action_send_sms);
                    }

                }
                
                Log.d("TEEEE", composedPhone);
                
                // EMAIL
                Pattern emailPattern = Pattern.compile("EMAIL.*:(.*)", Pattern.CASE_INSENSITIVE); 
                // Row four shows when any EMAIL line has a non-empty value after its last colon.
                Matcher matchEmail = emailPattern.matcher(rawResult);
                while (matchEmail.find()) {
                    // Since there can be multiple emails, this just shows that
                    // an email exists in BarcodeResult
                    if (!matchEmail.group(1).equals(""))
                    {
                        fourthActionType = BarcodeConstants.ACTION_EMAIL;
                        rowFourLayout.setVisibility(View.VISIBLE);
                        rowFourIcon.setImageResource(R.drawable.ic_result_email);
                        rowFourLabel.setText(R.string.send_email);
                    }
                }
                
                // ADDRESS
                Pattern addressPattern = Pattern.compile("ADR.*:(.*)", Pattern.CASE_INSENSITIVE); 
                // Each match adds the value plus a newline, so any ADR line, even one with an
                // empty value, makes foundAddresses non-empty and shows row five.
                Matcher matchAddress = addressPattern.matcher(rawResult);
                
                String foundAddresses = "";
                while (matchAddress.find()) {
                    // Collect every address, one per line
                    foundAddresses += matchAddress.group(1)+"\n";
                }
                
                if (!foundAddresses.equals(""))
                {
                    fifthActionType = BarcodeConstants.ACTION_SHOW_MAP;
                    rowFiveLayout.setVisibility(View.VISIBLE);
                    rowFiveIcon.setImageResource(R.drawable.ic_result_map);
                    rowFiveLabel.setText(R.string.action_show_map);
                }
                
            }
            // Else user is using MECard or just regular contact details
            else {
                // TELEPHONE
                Pattern phonePattern = Pattern.compile("TEL:(.*)", Pattern.CASE_INSENSITIVE);
                // A MECARD keeps all its fields on one line, so the greedy group runs to the end
                // of the line and only the first "TEL:" on that line is found. Cutting at the
                // first ';' keeps just the number: "TEL:555;EMAIL:a@b;;" gives "555". A value with
                // no ';' is kept whole.
                Matcher matchPhone = phonePattern.matcher(rawResult); 
                while (matchPhone.find()) {
                    // For MECARD, read everything up to ; as phone#
                    String foundPhone = matchPhone.group(1);
                    // The last field may have no ";" after it, and then the whole value is kept.
                    String croppedPhone = foundPhone.split(";", -1)[0];
                    
                    // If croppedPhone has a length, show the call/sms options
                    if (!croppedPhone.equals("")) {
                        // SHOW THE DIFFERENT OVERVIEW OPTIONS
                        primaryActionType = BarcodeConstants.ACTION_CALL;
                        secondaryActionType = BarcodeConstants.ACTION_SMS;
                        
                        rowOneLayout.setVisibility(View.VISIBLE);
                        rowTwoLayout.setVisibility(View.VISIBLE);
                        
                        rowOneIcon.setImageResource(R.drawable.ic_result_call);
                        rowOneLabel.setText(R.string.action_call);
                        
                        rowTwoIcon.setImageResource(R.drawable.ic_result_send_sms);
                        rowTwoLabel.setText(R.string.action_send_sms);
                    }

                }
                
                // EMAIL
                Pattern emailPattern = Pattern.compile("EMAIL:(.*)", Pattern.CASE_INSENSITIVE); 
                // The email is cut the same way, so "EMAIL:a@b;;" gives "a@b". An empty cut value
                // leaves row four hidden.
                Matcher matchEmail = emailPattern.matcher(rawResult);
                while (matchEmail.find()) {
                    // Since there can be multiple emails, this just shows that
                    // an email exists in BarcodeResult
                    String foundEmail = matchEmail.group(1);
                    String croppedEmail = foundEmail.split(";", -1)[0];
                    
                    if (!croppedEmail.equals(""))
                    {
                        // SHOW THE DIFFERENT OVERVIEW OPTIONS
                        fourthActionType = BarcodeConstants.ACTION_EMAIL;
                        
                        rowFourLayout.setVisibility(View.VISIBLE);
                        rowFourIcon.setImageResource(R.drawable.ic_result_email);
                        rowFourLabel.setText(R.string.send_email);
                    }
                }
                
                // ADDRESS
                Pattern addressPattern = Pattern.compile("ADR:(.*)", Pattern.CASE_INSENSITIVE); 
                // Only the last address found is kept, cut at its first ';'. If that last value is
                // empty, row five stays hidden even when an earlier ADR held text.
                Matcher matchAddress = addressPattern.matcher(rawResult);
                String foundAddresses = "";
                while (matchAddress.find()) {
                    // Keep the last address, read up to the first ;
                    String foundAddress = matchAddress.group(1);
                    foundAddresses = foundAddress.split(";", -1)[0];

                }
                
                if (!foundAddresses.equals(""))
                {
                    fifthActionType = BarcodeConstants.ACTION_SHOW_MAP;
                    rowFiveLayout.setVisibility(View.VISIBLE);
                    rowFiveIcon.setImageResource(R.drawable.ic_result_map);
                    rowFiveLabel.setText(R.string.action_show_map);
                }
            }
            
            // URL
            Pattern urlPattern = Pattern.compile("URL:(.*)", Pattern.CASE_INSENSITIVE); 
            // This runs for both vCard and MECARD input, and it matches only "URL:" followed
            // directly by the value. The value is cut at ';' only when rawResult contains "MECARD"
            // or "mecard" (a case-sensitive check), so a URL in other input keeps its ';'
            // characters.
            Matcher matchURL = urlPattern.matcher(rawResult);
            while (matchURL.find()) {
                String foundURL = matchURL.group(1);
                // For MECARD, read everything up to ;
                if (rawResult.contains("MECARD") || rawResult.contains("mecard")) {
                    foundURL = foundURL.split(";", -1)[0];
                }

                if (!foundURL.equals(""))
                {
                    // SHOW THE DIFFERENT OVERVIEW OPTIONS
                    thirdActionType = BarcodeConstants.ACTION_OPEN;
                    
                    rowThreeLayout.setVisibility(View.VISIBLE);
                    rowThreeIcon.setImageResource(R.drawable.ic_result_link);
                    rowThreeLabel.setText(R.string.action_open_link);
                }
            }


        } else if (parsedResult.getType() == BarcodeConstants.TYPE_GEO) {
            // Geo results offer a map in row one and directions in row two.
            titleText.setText(R.string.type_geo);
            typeIcon.setImageResource(R.drawable.ic_result_map);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            primaryActionType = BarcodeConstants.ACTION_SHOW_MAP;
            
            rowOneLayout.setVisibility(View.VISIBLE);
            rowOneIcon.setImageResource(R.drawable.ic_result_map);
            rowOneLabel.setText(R.string.action_show_map);

            secondaryActionType = BarcodeConstants.ACTION_NAVIGATE;
            rowTwoLayout.setVisibility(View.VISIBLE);
            rowTwoIcon.setImageResource(R.drawable.ic_result_directions);
            rowTwoLabel.setText(R.string.action_directions);

        } else if (parsedResult.getType() == BarcodeConstants.TYPE_CALENDAR) {
            titleText.setText(R.string.calendar_event);
            typeIcon.setImageResource(R.drawable.ic_result_event);
            
            // SHOW THE DIFFERENT OVERVIEW OPTIONS
            Pattern summaryPattern = Pattern.compile("SUMMARY.*:(.*)", Pattern.CASE_INSENSITIVE); 
            // Row one appears when any SUMMARY line has something after its last colon. Only
            // whether that text is empty is checked.
            Matcher matchSummary = summaryPattern.matcher(rawResult);
            while (matchSummary.find()) {
                if (!matchSummary.group(1).equals(""))
                {
                    primaryActionType = BarcodeConstants.ACTION_WEB_SEARCH;
                    
                    rowOneLayout.setVisibility(View.VISIBLE);
                    rowOneIcon.setImageResource(R.drawable.ic_result_web_search);
                    rowOneLabel.setText(R.string.action_web_search);
                }
            }
            
            Pattern locationPattern = Pattern.compile("LOCATION.*:(.*)", Pattern.CASE_INSENSITIVE); 
            // A non-empty LOCATION adds both a map row (two) and a directions row (three).
            Matcher matchLocation = locationPattern.matcher(rawResult);
            while (matchLocation.find()) {
                if (!matchLocation.group(1).equals(""))
                {
                    secondaryActionType = BarcodeConstants.ACTION_SHOW_MAP;
                    
                    rowTwoLayout.setVisibility(View.VISIBLE);
                    rowTwoIcon.setImageResource(R.drawable.ic_result_map);
                    rowTwoLabel.setText(R.string.action_show_map);
                    
                    thirdActionType = BarcodeConstants.ACTION_NAVIGATE;
                    
                    rowThreeLayout.setVisibility(View.VISIBLE);
                    rowThreeIcon.setImageResource(R.drawable.ic_result_directions);
                    rowThreeLabel.setText(R.string.action_directions);
                }
            }
            
            // The add-event row is shown for each calendar result, whichever fields were found.
            fourthActionType = BarcodeConstants.ACTION_ADD_EVENT;
            
            rowFourLayout.setVisibility(View.VISIBLE);
            rowFourIcon.setImageResource(R.drawable.ic_result_add_event);
            rowFourLabel.setText(R.string.calendar_event);

        }
        
        // This runs after the generator colors were set above, so the generated header uses them.
        // It is called with the unmodified rawResult and the extra's imagePath.
        loadImage(rawResult, imagePath);
        

        typeText.setText(resultType);

        // ResultText details
        resultText.setText(ResultActions.fromHtml(details));
        // LinkMovementMethod makes links in the rendered HTML respond to taps.
        resultText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Wires up every tap target. Each listener reads the fields when it is tapped, so rows use the
     * action codes populateResult stored, and the image buttons use whatever resultBitmap is
     * current at that moment.
     */
    private void setupClickListeners() {
        // save the image
        saveImageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveResultImage();
            }
        });

        // share the image through installed apps
        shareImageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes resultBitmap as it stands at tap time, which is null until a header
                // bitmap has been set.
                ResultActions.shareImage(activity, resultBitmap);
            }
        });

        // change color option
        imageLayout.setOnClickListener(new ResultOptionsListener(this));

        // copy the result text to clipboard
        copyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Copies the text shown in resultText, not rawResult.
                ResultActions.copyToClipboard(appContext, resultText.getText().toString());
            }
        });

        // share the result text through installed apps
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultActions.shareText(activity, resultText.getText().toString());
            }
        });
        
        // ROW LISTENERS
        rowOneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each row sends the displayed text, the raw text, the parsed type and its own
                // action code. A hidden row cannot be tapped, so a code that was never set, which
                // defaults to 0, is not sent.
                ResultActions.performResultAction(activity, resultText.getText().toString(), rawResult, parsedResult.getType(), primaryActionType);
            }
        });
        
        rowTwoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultActions.performResultAction(activity, resultText.getText().toString(), rawResult, parsedResult.getType(), secondaryActionType);
            }
        });
        
        rowThreeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultActions.performResultAction(activity, resultText.getText().toString(), rawResult, parsedResult.getType(), thirdActionType);
            }
        });
        
        rowFourLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultActions.performResultAction(activity, resultText.getText().toString(), rawResult, parsedResult.getType(), fourthActionType);
            }
        });
        
        rowFiveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultActions.performResultAction(activity, resultText.getText().toString(), rawResult, parsedResult.getType(), fifthActionType);
            }
        });
    }

    /**
     * Must run first in onCreate. bindViews reads appContext for the theme check and passes
     * activity to the color picker constructor.
     */
    private void initContext() {
        activity = this;
        appContext = getApplicationContext();
    }
    
    /**
     * setTheme is called before setContentView, because a theme affects only views inflated after
     * it is set. The color picker is created once here and reused for each single-color choice.
     */
    private void bindViews(Bundle savedInstanceState) {
        // If user data is set to dark theme, set theme
        if (ResultActions.isDarkTheme(appContext)) {
            setTheme(R.style.AppTheme_Dark);
        }

        setContentView(R.layout.activity_result);

        toolbar = (Toolbar) findViewById(R.id.result_toolbar);
        // Makes the toolbar the action bar, which populateResult then sets up through
        // getSupportActionBar.
        setSupportActionBar(toolbar);

        resultText = (TextView) findViewById(R.id.result_value_text);
        typeText = (TextView) findViewById(R.id.result_type_value);
        titleText = (TextView) findViewById(R.id.result_type_title);
        headerImage = (ImageView) findViewById(R.id.result_image);
        typeIcon = (ImageView) findViewById(R.id.result_icon);

        // These icon views are used only by applyThemeColor, which needs them bound before it runs
        // at the end of this method.
        firstIcon = (ImageView) findViewById(R.id.share_result_icon);
        secondIcon = (ImageView) findViewById(R.id.copy_icon);
        thirdIcon = (ImageView) findViewById(R.id.share_image_icon);
        fourthIcon = (ImageView) findViewById(R.id.favorite_icon);
        fifthIcon = (ImageView) findViewById(R.id.edit_label_icon);
        
        rowOneIcon = (ImageView) findViewById(R.id.row_one_icon);
        rowTwoIcon = (ImageView) findViewById(R.id.row_two_icon);
        rowThreeIcon = (ImageView) findViewById(R.id.row_three_icon);
        rowFourIcon = (ImageView) findViewById(R.id.row_four_icon);
        rowFiveIcon = (ImageView) findViewById(R.id.row_five_icon);
        
        rowOneLabel = (TextView) findViewById(R.id.first_row_title);
        rowTwoLabel = (TextView) findViewById(R.id.second_row_title);
        rowThreeLabel = (TextView) findViewById(R.id.third_row_title);
        rowFourLabel = (TextView) findViewById(R.id.fourth_row_title);
        rowFiveLabel = (TextView) findViewById(R.id.fifth_row_title);

        imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        saveImageLayout = (LinearLayout) findViewById(R.id.save_image_layout);
        shareImageLayout = (LinearLayout) findViewById(R.id.share_image_layout);
        copyLayout = (LinearLayout) findViewById(R.id.copy_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        
        rowOneLayout = (LinearLayout) findViewById(R.id.first_row_layout);
        rowTwoLayout = (LinearLayout) findViewById(R.id.second_row_layout);
        rowThreeLayout = (LinearLayout) findViewById(R.id.third_row_layout);
        rowFourLayout = (LinearLayout) findViewById(R.id.fourth_row_layout);
        rowFiveLayout = (LinearLayout) findViewById(R.id.fifth_row_layout);

        // Header view that loadImage fills with either the stored image or the generated bitmap.
        resultImageView = (ResizingImageView) findViewById(R.id.result_image_view);

        // Option for storing the scanned image
        storeLayout = (LinearLayout) findViewById(R.id.store_image_layout);

        // Material color picker dialog
        colorPickerDialog = new com.pes.androidmaterialcolorpickerdialog.ColorPicker(this.activity, 0, 0, 0);
        
        // Apply theme color, only when using default light theme
        applyThemeColor();
    }

    /**
     * Both the save button and onActivityResult call this method. The field is cleared after each
     * call, so a tap on the button passes null unless onActivityResult has just set a stream.
     */
    private void saveResultImage() {
        ResultActions.saveImage(activity, rawResult, resultBitmap, pendingOutputStream);
        pendingOutputStream = null;
    }

    /**
     * Called from ColorPickCallback; regenerates the header with two colors and writes
     * "startColor;endColor" to all three histories so populateResult can read it back, e.g. 5 and
     * 7 store "5;7".
     */
    final void applyColorPair(int startColor, int endColor) {
        // Strip the prefixes before regenerating the barcode
        String data = rawResult.replace("barcode:", "");
        // replace removes every occurrence of the prefix, not only a leading one, so "isbn:978"
        // becomes "978".
        data = data.replace("isbn:", "");
        
        // Update generator colors and force image rebuild
        BarcodeGenerator.setGradientColors(startColor, endColor);
        // Passing "empty" forces the generator branch of loadImage, whatever imagePath holds.
        loadImage(data, "empty");

        // Update history cache
        String appendedColors = startColor+";"+endColor;
        // A separate HistoryData is created for each history type, and each receives the same id
        // and color string.
        new HistoryData(appContext, HistoryData.HistoryType.SCANNED_HISTORY).setColor(historyId, appendedColors);
        new HistoryData(appContext, HistoryData.HistoryType.CREATED_HISTORY).setColor(historyId, appendedColors);
        new HistoryData(appContext, HistoryData.HistoryType.FAVORITES_HISTORY).setColor(historyId, appendedColors);

    }
    
    /**
     * In light theme, tints the status bar, the toolbar and all option and row icons with the
     * "theme_color" preference, falling back to R.color.theme_default. In dark theme it changes
     * nothing, so the theme's own colors stay.
     */
    private void applyThemeColor() {
        if (!ResultActions.isDarkTheme(appContext)) {
            int PRIMARY_COLOR = AppPrefs.getInstance(appContext).getInt("theme_color", getResources().getColor(R.color.theme_default));

            // set user theme color as status bar color
            getWindow().setStatusBarColor(PRIMARY_COLOR);
    
            // set user theme color as the toolbar color
            toolbar.setBackgroundColor(PRIMARY_COLOR);
            
            // OVERVIEW ROW ICONS
            firstIcon.setColorFilter(PRIMARY_COLOR);
            secondIcon.setColorFilter(PRIMARY_COLOR);
            thirdIcon.setColorFilter(PRIMARY_COLOR);
            fourthIcon.setColorFilter(PRIMARY_COLOR);
            fifthIcon.setColorFilter(PRIMARY_COLOR);
            fifthIcon.setColorFilter(PRIMARY_COLOR);

            // SECTION ONE - LAYOUTS
            rowOneIcon.setColorFilter(PRIMARY_COLOR);
            rowTwoIcon.setColorFilter(PRIMARY_COLOR);
            rowThreeIcon.setColorFilter(PRIMARY_COLOR);
            rowFourIcon.setColorFilter(PRIMARY_COLOR);
            rowFiveIcon.setColorFilter(PRIMARY_COLOR);
        }
    }
    
    /**
     * Called from ColorChoiceListener. It regenerates the header in one color and saves that
     * color's decimal string to all three histories. For example, Color.BLACK is stored as
     * "-16777216", and populateResult later reads that back as a single color because it has no
     * ';'.
     */
    final void applySingleColor(int singleColor) {
        String data = rawResult.replace("barcode:", "");
        data = data.replace("isbn:", "");

        // The color is set before loadImage, so the new generator uses it.
        BarcodeGenerator.setForegroundColor(singleColor);
        loadImage(data, "empty");
        String color = Integer.toString(singleColor);

        new HistoryData(appContext, HistoryData.HistoryType.SCANNED_HISTORY).setColor(
                historyId, color);
        new HistoryData(appContext, HistoryData.HistoryType.CREATED_HISTORY).setColor(
                historyId, color);
        new HistoryData(appContext, HistoryData.HistoryType.FAVORITES_HISTORY).
                setColor(historyId, color);
    }

    /**
     * Returns null if the file is missing or cannot be decoded.
     */
    public Bitmap decodeBitmap(String path){
        Bitmap bitmap = null;
        File file = new File(path);
        // try-with-resources closes the stream on every path. A missing file throws
        // FileNotFoundException, which is an IOException, so it lands in the catch and bitmap
        // stays null.
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Handles only request code 123 with RESULT_OK. It opens an output stream on the returned Uri
     * and saves the header bitmap into it. Any exception in that path, including a null
     * resultData, shows the save-error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            try {
                // The stream goes into the field because saveResultImage reads it from there and
                // clears it after use.
                pendingOutputStream =
                        getContentResolver().openOutputStream(resultData.getData());
                saveResultImage();
            }
            catch (Exception e){
                e.printStackTrace();
                ResultActions.showToast(appContext, getString(R.string.error_saving_file));
            }
        }
    }

    /**
     * The four steps depend on this order. initContext sets the contexts that bindViews needs,
     * bindViews binds the views that populateResult fills, and the listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        bindViews(savedInstanceState);
        populateResult();
        setupClickListeners();
    }

    /**
     * The home button enabled in populateResult closes the screen. Any other item is passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
