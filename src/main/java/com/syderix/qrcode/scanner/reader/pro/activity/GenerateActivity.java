/*
 * Lets the user fill a form for one kind of code content (text, clipboard text, contact card,
 * link, e-mail, wifi, product barcode, SMS, phone, map position, calendar event or app link) and
 * turns it into an encoded string that BarcodeGenerator draws as a bitmap. The intent's "type"
 * extra selects inputMode in initListeners, which resets and lays out one shared twelve-input form
 * for that mode. The text watchers keep resultState in step with each mode's required fields, and
 * the generate button then builds the payload and passes it to generateBarcode. Side buttons fill
 * the form from contacts, geocoding or the map, wifi networks, installed apps or calendar events,
 * each behind a runtime permission whose answer returns through onRequestPermissionsResult under
 * code 445. A drawn code can be saved, shared or restyled, and each new code goes into the history
 * stores under historyId, which later restyles reuse.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.syderix.qrcode.scanner.reader.pro.utility.CustomMapView;
import com.google.android.gms.maps.model.LatLng;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import calendar.CalendarEvent;
import calendar.CalendarLoader;
import history.HistoryData;
import maps.CameraUpdates;
import maps.MapReadyCallback;
import maps.MapWrapper;
import markers.MarkerOptionsBuilder;
import popup.SnackbarBuilder;
import prefs.AppPrefs;
import app.result.AppInfo;
import app.result.BarcodeGenerator;
import app.result.ResultActions;
import app.search.BarcodeConstants;
import app.ui.ImageListAdapter;
import app.ui.WifiListAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Acts as the TextWatcher for the form inputs and as the MapReadyCallback for the map view;
 * listeners that run at different times share many of the fields below, so the order in which
 * those fields are set matters.
 */
public class GenerateActivity extends AppCompatActivity implements TextWatcher, MapReadyCallback {

	private Toolbar toolbar;

	/**
	 * Twelve general-purpose inputs reused by every mode, whose hints, keyboard types and meaning
	 * change with inputMode; thirdInput, for example, is the e-mail in contact mode, the body in
	 * e-mail mode and the longitude in map mode.
	 */
	private EditText firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput,
			seventhInput, eighthInput, ninthInput, tenthInput, eleventhInput, twelfthInput;

	/**
	 * Rows that hold the inputs; resetFields collapses thirdRow through thirteenthRow to height 0,
	 * and each mode expands only the rows it uses by giving them WRAP_CONTENT again.
	 */
	private RelativeLayout headerRow, secondRow, thirdRow, fourthRow, fifthRow, sixthRow,
			seventhRow, eighthRow, ninthRow, tenthRow, eleventhRow, twelfthRow, thirteenthRow;

	private ImageView barcodeImage, extraIcon, saveIcon, shareIcon;

	private CardView resultCard, locationCard;

	private ImageButton contactPickButton, startDateButton, endDateButton;

	private Spinner wifiSecuritySpinner, formatSpinner;

	private Button generateButton, colorPickerButton;

	/**
	 * Save, share and extra panels appear only after a bitmap exists; geoLayout is visible only in
	 * map mode.
	 */
	private LinearLayout saveLayout, shareLayout, extraLayout, geoLayout;

	// 0 text, 1 contact, 2 url, 3 e-mail, 4 wifi, 5 barcode, 6 sms, 7 phone, 8 geo, 9 event,
	// 10 clipboard, 11 app link
	private static int inputMode;

	ColorPicker colorPickerDialog;

	/**
	 * hintText is the hint for the chosen barcode format, which the side button shows in barcode
	 * mode; selectedFormat is the format name given to BarcodeGenerator, QR by default, and it is
	 * read from formatSpinner only when barcode mode generates.
	 */
	String hintText, selectedFormat;

	/**
	 * The payload most recently built or received, null until then; onWindowFocusChanged relies on
	 * that null to read the clipboard only once.
	 */
	private String content;

	/**
	 * Id of the current history entry, which recordColor and recordSizedBarcode write against;
	 * saveToHistory replaces it after each generated code.
	 */
	String historyId = "1234567890";

	/**
	 * Last drawn bitmap, used by save and share; once it is set, setResultVisible no longer hides
	 * the panels when the inputs become incomplete.
	 */
	private Bitmap qrBitmap;

	/**
	 * The activity itself, used where dialogs, permission requests and focus lookups need an
	 * Activity.
	 */
	Activity activity;

	/**
	 * The application context, used for toasts, preferences, history stores and receiver
	 * registration.
	 */
	Context context;

	// Side button action: 0 pick contact, 1 geocode place, 2 wifi list, 3 app list,
	// 4 calendar events, 5 format hint
	private int actionMode = 0;

	// 1 when the required inputs are filled
	private int resultState = 0;

	/**
	 * Type requested by the launching intent, defaulting to text; it picks the starting mode in
	 * initListeners.
	 */
	int barcodeType;

	/**
	 * Stream opened from a document picker result (request 123) and handed once to saveImage;
	 * saveQrCode sets it back to null afterwards.
	 */
	OutputStream outputStream = null;

	WifiManager wifiManager;

	/**
	 * wifiScanRequested decides whether checkLocationEnabled, once its location checks pass, scans
	 * for wifi networks or locates the user on the map.
	 */
	private boolean locationPermissionGranted = false, wifiScanRequested = false;

	/**
	 * Null until onMapReady runs, so map actions taken before then end in their catch or toast
	 * paths.
	 */
	private MapWrapper map;

	private CustomMapView mapView;

	/**
	 * Payload of the last generated bitmap, with any barcode-mode prefix still on it; save passes
	 * it along with the bitmap.
	 */
	private String qrText;

	/**
	 * The Date values that the event payload writes as DTSTART and DTEND; the fourth and fifth
	 * inputs show only a formatted copy, and the dates themselves are always read from these
	 * fields.
	 */
	private Date startDate, endDate;

	/**
	 * Values returned by the date and time dialogs; -100 means "not picked yet" and is set by the
	 * start and end buttons before each dialog opens.
	 */
	private int pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;

	/**
	 * 0 when the pickers fill the start date, 1 when they fill the end date; being static, it is
	 * shared by every instance of the class.
	 */
	private static int dateTarget;

	/**
	 * The date dialog only stores its values and then opens the time dialog, so nothing is written
	 * until both have been answered.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, month, day) -> {
		pickedYear = year;
		pickedMonth = month;
		pickedDay = day;
		showTimePicker();
	};

	private TimePickerDialog.OnTimeSetListener timeSetListener = (timePicker, hour, minute) -> {
		pickedHour = hour;
		pickedMinute = minute;

		// All five values must have left the -100 marker, so a half-finished pick writes nothing
		// to the fields or inputs.
		if (pickedYear != -100 && pickedMonth != -100 && pickedDay != -100 && pickedHour != -100
				&& pickedMinute != -100) {
			Date date = null;
			String formattedDate;

			// DatePicker months are zero-based, so index 2 becomes 3 for the MM field; day 5,
			// month index 2 and 9:07 give "5.3.<year> 9:7", which the dd.MM.yyyy HH:mm pattern
			// still parses because single digits are accepted.
			pickedMonth = pickedMonth + 1;
			formattedDate =
					pickedDay + "." + pickedMonth + "." + pickedYear + " " + pickedHour + ":" + pickedMinute;

			Log.d("DDATT", formattedDate);

			try {
				// The text is parsed in the device's default time zone, and the display pattern
				// below turns the month into a short name for the input.
				date = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(formattedDate);
				DateFormat sdf = new SimpleDateFormat("dd MMM, yyyy HH:mm");

				// dateTarget picks which Date field and which input receive the result.
				if (dateTarget == 0) {
					startDate = date;
					fourthInput.setText(sdf.format(date));
				} else {
					endDate = date;
					fifthInput.setText(sdf.format(date));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				// Every value starts as "", so a contact without a given detail, or a query that
				// throws, puts empty text into the inputs rather than null.
				String contactName = "", contactNumber = "", contactNumberSecondary = "",
						contactEmail = "", contactOrganization = "", contactStreet = "", city = "",
						state = "", zipcode = "", country = "", contactWebsite = "";

				List<String> numberList = new ArrayList<>();

				try {
					// The picked contact's URI yields one row, and its _ID keys the phone, e-mail,
					// organization, website and postal queries below.
					Uri uri = data.getData();
					Cursor c = activity.getContentResolver().query(uri, null, null, null, null);

					if (c.moveToFirst()) {
						String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
						String has_phone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

						// Only contacts flagged as having a phone run the detail queries; any
						// other contact gives just its display name.
						if (has_phone.equalsIgnoreCase("1")) {

							Cursor phones = activity.getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
											new String[]{id}, null);

							if (phones.moveToFirst()) {
								contactNumber = phones.getString(
										phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							}

							// A second phone row becomes the secondary number unless it repeats
							// the first, so rows A, A leave the secondary empty.
							if (phones.moveToNext()) {
								contactNumberSecondary = phones.getString(
										phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

								if (contactNumber.equals(contactNumberSecondary)) {
									contactNumberSecondary = "";
								}
							}

							// The display name is read here only on the phone path; the else
							// branch below reads it for contacts without a phone.
							contactName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

							Cursor emails = getContentResolver()
									.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
											ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
											new String[]{id}, null);
							if (emails.moveToFirst()) {
								contactEmail =
										emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							}

							// Organization and website rows live in the generic Data table, so
							// they are filtered by both the contact id and the MIME type.
							String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " +
									ContactsContract.Data.MIMETYPE + " = ?";
							String[] orgWhereParams = new String[]{
									id,
									ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
							};
							Cursor orgCursor = activity.getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI, null, orgWhere, orgWhereParams, null);
							if (orgCursor.moveToFirst()) {
								contactOrganization = orgCursor.getString(
										orgCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
							}

							String websiteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " +
									ContactsContract.Data.MIMETYPE + " = ?";
							String[] websiteWhereParams = new String[]{
									id,
									ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
							};

							String[] websiteProjection = new String[]{
									ContactsContract.CommonDataKinds.Website.URL,
									ContactsContract.CommonDataKinds.Website.TYPE
							};
							final Cursor websiteCursor = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI, websiteProjection, websiteWhere,
											websiteWhereParams, null);
							// Website.DATA names the same column as Website.URL in the projection,
							// so the first website row is read.
							if (websiteCursor.moveToFirst()) {
								contactWebsite = websiteCursor.getString(websiteCursor.getColumnIndex(
										ContactsContract.CommonDataKinds.Website.DATA));
							}

							Cursor addressCurs = getContentResolver()
									.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
											ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
											new String[]{id}, null);
							// Only the first postal address row is used; its street, city, region,
							// postcode and country fill separate inputs in contact mode.
							if (addressCurs.moveToFirst()) {
								contactStreet = addressCurs.getString(addressCurs.getColumnIndex(
										ContactsContract.CommonDataKinds.StructuredPostal.STREET));
								state = addressCurs.getString(addressCurs.getColumnIndex(
										ContactsContract.CommonDataKinds.StructuredPostal.REGION));
								zipcode = addressCurs.getString(addressCurs.getColumnIndex(
										ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
								city = addressCurs.getString(addressCurs.getColumnIndex(
										ContactsContract.CommonDataKinds.StructuredPostal.CITY));
								country = addressCurs.getString(addressCurs.getColumnIndex(
										ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
							}

							// All phone rows are collected for the chooser; an empty phone cursor
							// gives none, and the cursors below are still closed.
							if (phones.moveToFirst()) {
								do {
									// Phone.DATA names the same column as Phone.NUMBER used above,
									// so the list holds every number of the contact in cursor
									// order.
									numberList
											.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA)));
								} while (phones.moveToNext());
							}

							phones.close();
							emails.close();
							addressCurs.close();
							orgCursor.close();
							websiteCursor.close();
						} else {
							contactName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						}
					}
					c.close();
				} catch (Exception ignored) {
				}

				// Several numbers open a chooser; the picked number becomes the primary, and the
				// loop leaves the last other number as the secondary, so [A, B, C] with A picked
				// gives secondary C. The remaining contact fields below are filled at once, before
				// a choice is made.
				if (numberList.size() > 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
					builder.setTitle(R.string.choose_number);

					final String[] numbers = numberList.toArray(new String[0]);
					builder.setItems(numbers, (dialog, which) -> {
						String number = numbers[which];
						String numberSecondary = "";

						for (String num : numbers) {
							if (!numbers[which].equals(num)) {
								numberSecondary = num;
							}
						}

						// Contact mode fills phone and mobile, while SMS and phone modes take a
						// single number into the first input.
						if (inputMode == 1) {
							fourthInput.setText(number);
							fifthInput.setText(numberSecondary);
						} else if (inputMode == 6 || inputMode == 7) {
							firstInput.setText(number);
						}
					});

					builder.setNegativeButton(activity.getResources().getString(R.string.generate_cancel), (dialogInterface, i) -> {
						dialogInterface.cancel();
					});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// With zero or one number, the values read straight from the phone cursor are
					// used, and those are empty when the contact had none.
					if (inputMode == 1) {
						fourthInput.setText(contactNumber);
						fifthInput.setText(contactNumberSecondary);
					} else if (inputMode == 6 || inputMode == 7) {
						firstInput.setText(contactNumber);
					}
				}

				// Only contact mode uses the other fields; the fax input is cleared because no fax
				// number is read.
				if (inputMode == 1) {
					firstInput.setText(contactName);
					secondInput.setText(contactOrganization);
					thirdInput.setText(contactEmail);
					sixthInput.setText("");
					seventhInput.setText(contactStreet);
					eighthInput.setText(city);
					ninthInput.setText(state);
					tenthInput.setText(zipcode);
					eleventhInput.setText(country);
					twelfthInput.setText(contactWebsite);
				}
			}
		} else if (requestCode == 123) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The document picker's URI is opened for writing and saved to at once; a
					// failure only prints the stack trace.
					outputStream = getContentResolver().openOutputStream(data.getData());
					saveQrCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 127) {
			// Passing true means that a location setting that is still off only shows a toast
			// instead of prompting again.
			checkLocationEnabled(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initVariables sets context and barcodeType used by the layout, the views
		// must exist before watchers and listeners attach, and handleIntent runs last so shared
		// text overrides the mode that initListeners chose.
		initVariables();
		initializeLayout(savedInstanceState);
		initTextWatchers();
		initListeners();
		handleIntent();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// The map view needs the activity's lifecycle callbacks forwarded to it.
		mapView.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Starts true so that contact or calendar answers, which never set fine, cannot reach the
		// location step below; any location denial clears it.
		locationPermissionGranted = true;
		boolean fine = false;

		// Code 445 is shared by the contact, calendar and location requests, so each returned
		// permission is matched by name.
		if (requestCode == 445) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				int grantResult = grantResults[i];
				if (permission.equals(Manifest.permission.READ_CONTACTS)) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						Intent contactPickerIntent =
								new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactPickerIntent, 1);
						// A grant resumes the action that the request interrupted, and continue
						// skips the toast at the loop's end; a denial of a handled permission
						// falls through to that toast.
						continue;
					}
				} else if (permission.equals(Manifest.permission.READ_CALENDAR)) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						loadCalendarEvents();
						continue;
					}
				} else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						fine = true;
						continue;
					}
					locationPermissionGranted = false;
				} else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						fine = true;
						continue;
					}
					locationPermissionGranted = false;
				} else {
					continue;
				}
				ResultActions.showToast(context, getString(R.string.permission_needed));
			}
		}

		// Both flags hold only when every returned location permission was granted;
		// requestLocationPermission then passes its own check and goes on to checkLocationEnabled.
		if (locationPermissionGranted && fine) {
			requestLocationPermission();
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Each mode's required fields set resultState: e-mail needs address, subject and text; SMS
		// needs number and message; map needs latitude and longitude but not the address; event
		// needs all five; any other mode needs only the first input.
		if (inputMode == 3) {
			setResultVisible((firstInput.getText().toString().length() != 0) &&
					(secondInput.getText().toString().length() != 0) &&
					(thirdInput.getText().toString().length() != 0));
		} else if (inputMode == 6) {
			setResultVisible((firstInput.getText().toString().length() != 0) &&
					(secondInput.getText().toString().length() != 0));
		} else if (inputMode == 8) {
			setResultVisible((secondInput.getText().toString().length() != 0) &&
					(thirdInput.getText().toString().length() != 0));
		} else if (inputMode == 9) {
			setResultVisible((firstInput.getText().toString().length() != 0) &&
					(secondInput.getText().toString().length() != 0) &&
					(thirdInput.getText().toString().length() != 0) &&
					(fourthInput.getText().toString().length() != 0) &&
					(fifthInput.getText().toString().length() != 0));
		} else {
			setResultVisible(firstInput.getText().toString().length() != 0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Reading waits until the window has focus; content being null means the clipboard has not
		// been read yet, so later focus changes do nothing.
		if (hasFocus) {
			if (content == null && inputMode == 10) {
				try {
					ClipboardManager clipboard =
							(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					content = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
					firstInput.setText(content);
					generateBarcode(content);
				} catch (Exception e) {
					ResultActions.showToast(context, getResources().getString(R.string.clipboard_no_text));
				}
			}
		}
	}

	/**
	 * Sets the generator's size, redraws the current content, and stores the size as
	 * "width;height" (512 and 512 give "512;512") through setColor under historyId in all three
	 * history stores.
	 */
	final void recordSizedBarcode(int width, int height) {
		BarcodeGenerator.setSize(width, height);
		renderBarcode(content);

		String size = width + ";" + height;

		new HistoryData(context, HistoryData.HistoryType.SCANNED_HISTORY).setColor(historyId, size);
		new HistoryData(context, HistoryData.HistoryType.CREATED_HISTORY).setColor(historyId, size);
		new HistoryData(context, HistoryData.HistoryType.FAVORITES_HISTORY).setColor(historyId, size);
	}

	/**
	 * Sets the foreground colour, redraws, and stores the colour as its decimal int under
	 * historyId in all three history stores; Color.BLACK, for example, is stored as "-16777216".
	 */
	final void recordColor(int color) {
		BarcodeGenerator.setForegroundColor(color);
		renderBarcode(content);

		String colorStr = Integer.toString(color);

		new HistoryData(context, HistoryData.HistoryType.SCANNED_HISTORY).setColor(historyId, colorStr);
		new HistoryData(context, HistoryData.HistoryType.CREATED_HISTORY).setColor(historyId, colorStr);
		new HistoryData(context, HistoryData.HistoryType.FAVORITES_HISTORY).setColor(historyId,
				colorStr);
	}

	private void applyThemeColors() {
		// The generate button shows the normal-button colour while resultState is 0 and the
		// primary colour once the form is complete.
		if (resultState == 0) {
			generateButton.setBackgroundColor(ResultActions.getThemeColor(this, R.attr.colorButtonNormal));
		} else {
			generateButton.setBackgroundColor(ResultActions.getThemeColor(this, R.attr.colorPrimary));
		}

		boolean darkTheme = ResultActions.isDarkTheme(context);

		// In the light theme, the stored "theme_color" preference (theme_default if unset) tints
		// the status bar, toolbar, icons, location card and the ready button, overriding the
		// primary colour set above.
		if (!darkTheme) {
			int color = AppPrefs.getInstance(context)
					.getInt("theme_color", getResources().getColor(R.color.theme_default));

			getWindow().setStatusBarColor(color);

			if (resultState == 1) {
				generateButton.setBackgroundColor(color);
			}

			toolbar.setBackgroundColor(color);
			extraIcon.setColorFilter(color);
			saveIcon.setColorFilter(color);
			shareIcon.setColorFilter(color);
			locationCard.setCardBackgroundColor(color);
		}
	}

	private void initVariables() {
		activity = this;
		context = getApplicationContext();

		// Without a "type" extra the form opens in text mode.
		barcodeType = getIntent().getIntExtra("type", BarcodeConstants.TYPE_TEXT);

		selectedFormat = BarcodeConstants.QR_CODE_NAME;
	}

	private void initializeLayout(Bundle savedInstanceState) {
		// The dark theme must be set before setContentView for the inflated views to use it.
		if (ResultActions.isDarkTheme(context)) {
			setTheme(R.style.AppTheme_Dark);
		}

		setContentView(R.layout.activity_generate);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.generate_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		firstInput = (EditText) findViewById(R.id.firstInput);
		firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
		firstInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE |
				InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		secondInput = (EditText) findViewById(R.id.secondInput);
		thirdInput = (EditText) findViewById(R.id.thirdInput);
		fourthInput = (EditText) findViewById(R.id.fourthInput);
		fifthInput = (EditText) findViewById(R.id.fifthInput);
		sixthInput = (EditText) findViewById(R.id.sixthInput);
		seventhInput = (EditText) findViewById(R.id.seventhInput);
		eighthInput = (EditText) findViewById(R.id.eighthInput);
		ninthInput = (EditText) findViewById(R.id.ninthInput);
		tenthInput = (EditText) findViewById(R.id.tenthInput);
		eleventhInput = (EditText) findViewById(R.id.eleventhInput);
		twelfthInput = (EditText) findViewById(R.id.twelfthInput);

		headerRow = (RelativeLayout) findViewById(R.id.headerRow);
		secondRow = (RelativeLayout) findViewById(R.id.secondRow);
		thirdRow = (RelativeLayout) findViewById(R.id.thirdRow);
		fourthRow = (RelativeLayout) findViewById(R.id.fourthRow);
		fifthRow = (RelativeLayout) findViewById(R.id.fifthRow);
		sixthRow = (RelativeLayout) findViewById(R.id.sixthRow);
		seventhRow = (RelativeLayout) findViewById(R.id.seventhRow);
		eighthRow = (RelativeLayout) findViewById(R.id.eighthRow);
		ninthRow = (RelativeLayout) findViewById(R.id.ninthRow);
		tenthRow = (RelativeLayout) findViewById(R.id.tenthRow);
		eleventhRow = (RelativeLayout) findViewById(R.id.eleventhRow);
		twelfthRow = (RelativeLayout) findViewById(R.id.twelfthRow);
		thirteenthRow = (RelativeLayout) findViewById(R.id.thirteenthRow);

		barcodeImage = (ImageView) findViewById(R.id.barcodeImage);
		resultCard = (CardView) findViewById(R.id.resultCard);

		contactPickButton = (ImageButton) findViewById(R.id.contactPickButton);
		startDateButton = (ImageButton) findViewById(R.id.startDateButton);
		endDateButton = (ImageButton) findViewById(R.id.endDateButton);

		extraIcon = (ImageView) findViewById(R.id.extraIcon);
		saveIcon = (ImageView) findViewById(R.id.saveIcon);
		shareIcon = (ImageView) findViewById(R.id.shareIcon);

		saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		extraLayout = (LinearLayout) findViewById(R.id.extraLayout);

		generateButton = (Button) findViewById(R.id.generateButton);

		wifiSecuritySpinner = (Spinner) findViewById(R.id.wifiSecuritySpinner);
		formatSpinner = (Spinner) findViewById(R.id.formatSpinner);

		colorPickerDialog = new ColorPicker(activity, 0, 0, 0);
		colorPickerButton = (Button) colorPickerDialog.findViewById(R.id.okColorButton);

		mapView = (CustomMapView) findViewById(R.id.mapView);
		// MapView needs onCreate with the saved state before use; getMapAsync later calls
		// onMapReady, which assigns map.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		locationCard = (CardView) findViewById(R.id.locationCard);
		geoLayout = (LinearLayout) findViewById(R.id.geoLayout);

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		// Result panels start hidden and the side button invisible; a mode may show the side
		// button again in initListeners.
		saveLayout.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);
		extraLayout.setVisibility(View.GONE);
		resultCard.setVisibility(View.GONE);

		contactPickButton.setVisibility(View.INVISIBLE);

		// Runs while resultState is still 0, so the button starts in its disabled colour.
		applyThemeColors();
	}

	private void initTextWatchers() {
		// Only the first five inputs are watched, which covers every field that any mode requires.
		firstInput.addTextChangedListener(this);
		secondInput.addTextChangedListener(this);
		thirdInput.addTextChangedListener(this);
		fourthInput.addTextChangedListener(this);
		fifthInput.addTextChangedListener(this);
	}

	private void initListeners() {

		generateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The payload is built only when the required fields are filled; otherwise the
				// branches below toast the first missing field.
				if (resultState == 1) {
					// Resets the static generator colour, which recordColor may have changed for
					// an earlier code.
					BarcodeGenerator.setForegroundColor(Color.BLACK);
					content = firstInput.getText().toString();

					switch (inputMode) {
						case 0:
						case 10:
							break;
						case 1:
							// Empty optional fields are left out, so the name Shop with only an
							// e-mail gives
							// "BEGIN:VCARD\nVERSION:3.0\nN:Shop\nEMAIL:<mail>\nEND:VCARD". ADR
							// appears when any address part is set, keeping empty parts between
							// semicolons in the order street;city;region;postcode;country.
							content = "BEGIN:VCARD\nVERSION:3.0\n" +
									"N:" +
									firstInput.getText().toString() +
									"\n" +
									(secondInput.getText().toString().length() != 0 ?
											"ORG:" + secondInput.getText().toString() + "\n" : "") +
									(thirdInput.getText().toString().length() != 0 ?
											"EMAIL:" + thirdInput.getText().toString() + "\n" : "") +
									(fourthInput.getText().toString().length() != 0 ?
											"TEL:" + fourthInput.getText().toString() + "\n" : "") +
									(fifthInput.getText().toString().length() != 0 ?
											"TEL;TYPE=CELL:" + fifthInput.getText().toString() + "\n" : "") +
									(sixthInput.getText().toString().length() != 0 ?
											"TEL;TYPE=FAX:" + sixthInput.getText().toString() + "\n" : "") +
									((seventhInput.getText().toString().length() != 0 ||
											eighthInput.getText().toString().length() != 0 ||
											ninthInput.getText().toString().length() != 0 ||
											tenthInput.getText().toString().length() != 0 ||
											eleventhInput.getText().toString().length() != 0) ?
											"ADR:" +
													seventhInput.getText().toString() +
													";" +
													eighthInput.getText().toString() +
													";" +
													ninthInput.getText().toString() +
													";" +
													tenthInput.getText().toString() +
													";" +
													eleventhInput.getText().toString() +
													"\n" : "") +
									(twelfthInput.getText().toString().length() != 0 ?
											"URL:" + twelfthInput.getText().toString() + "\n" : "") +
									"END:VCARD";
							break;
						case 2:
						case 11:
							if (!content.toLowerCase().contains("https://") &&
									!content.toLowerCase().contains("http://")) {
								content = "http://" + content;
							}
							break;
						case 3:
							// Builds the MATMSG form, so address a, subject b and body c give
							// "MATMSG:TO:a;SUB:b;BODY:c;;".
							content = "MATMSG:TO:" + firstInput.getText().toString() +
									";SUB:" +
									secondInput.getText().toString() +
									";BODY:" +
									thirdInput.getText().toString() +
									";;";
							break;
						case 4:
							String security = "";
							// The WIFI: format takes a backslash before \ ; , : and " in the name
							// and password, so "a;b" is written "a\;b".
							String wifiName = firstInput.getText().toString().replaceAll("([\\\\;,:\"])", "\\\\$1");
							String wifiPassword = secondInput.getText().toString().replaceAll("([\\\\;,:\"])", "\\\\$1");

							// Spinner position 0 means WPA and 1 means WEP; any other position
							// leaves the T: part out, so name Home, password pw and position 2
							// give "WIFI:S:Home;P:pw;;".
							if (wifiSecuritySpinner.getSelectedItemPosition() == 0) {
								security = "WPA";
							} else if (wifiSecuritySpinner.getSelectedItemPosition() == 1) {
								security = "WEP";
							}

							if (!security.equals("")) {
								content = "WIFI:S:" +
										wifiName +
										";T:" +
										security +
										";P:" +
										wifiPassword +
										";;";
							} else {
								content = "WIFI:S:" + wifiName + ";P:" +
										wifiPassword +
										";;";
							}
							break;
						case 5:
							// The format is taken from the spinner only here, so every other mode
							// keeps the QR format set in initVariables.
							selectedFormat = formatSpinner.getSelectedItem().toString();

							// Raw formats keep the text as typed. Other formats get a "barcode:"
							// prefix, or "isbn:" when the ISBN format is chosen and the check
							// digit passes. generateBarcode strips both prefixes before encoding,
							// so they reach only qrText and the history.
							if (!selectedFormat.equals(BarcodeConstants.RAW_CONTENT_FORMAT) &&
									!selectedFormat.equals(BarcodeConstants.RAW_CONTENT_FORMAT_SECOND) &&
									!selectedFormat.equals(BarcodeConstants.RAW_CONTENT_FORMAT_THIRD)) {
								if (selectedFormat.equals(BarcodeConstants.ISBN_FORMAT) &&
										ResultActions.isCheckDigitValid(content)) {
									content = "isbn:" + content;
								} else {
									content = "barcode:" + content;
								}
							}
							break;
						case 6:
							String phoneNumber = firstInput.getText().toString();
							String message = secondInput.getText().toString();

							// A number of 123 and the message hi give "SMSTO:123:hi".
							content = "SMSTO:" + phoneNumber + ":" + message;
							break;
						case 7:
							content = "TEL:" + firstInput.getText().toString();
							break;
						case 8:
							// Latitude and longitude joined by a comma, as in "GEO:1.5,2.5"; the
							// address input is not encoded.
							content = "GEO:" + secondInput.getText().toString() + "," +
									thirdInput.getText().toString();
							break;
						case 9:
							String summaryStr = firstInput.getText().toString().length() != 0 ?
									"SUMMARY:" + firstInput.getText().toString() + "\n" : "";
							String locationStr = secondInput.getText().toString().length() != 0 ?
									"LOCATION:" + secondInput.getText().toString() + "\n" : "";
							String descriptionStr = thirdInput.getText().toString().length() != 0 ?
									"DESCRIPTION:" + thirdInput.getText().toString() + "\n" : "";
							String dtStartStr = "";
							String dtEndStr = "";

							// A date line appears only when the input has text and a picked Date
							// exists. It is written in GMT, so a 10:00 start picked in a zone one
							// hour ahead of GMT is written with hour 09 and the trailing Z.
							if (fourthInput.getText().toString().length() != 0 && startDate != null) {
								try {
									DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
									dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
									dtStartStr = "DTSTART:" + dateFormat.format(startDate) + "\n";
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (fifthInput.getText().toString().length() != 0 && endDate != null) {
								try {
									DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
									dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
									dtEndStr = "DTEND:" + dateFormat.format(endDate) + "\n";
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Missing parts are left out, and the VEVENT is always wrapped in a
							// VCALENDAR.
							content = "BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\n" +
									summaryStr +
									locationStr +
									descriptionStr +
									dtStartStr +
									dtEndStr +
									"END:VEVENT\nEND:VCALENDAR";
							break;
						default:
							// Any mode value without a case returns without generating.
							return;
					}

					generateBarcode(content);
				} else if (inputMode == 3) {
					if (firstInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_email));
					} else if (secondInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_subject));
					} else if (thirdInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_text));
					}
				} else if (inputMode == 6) {
					if (firstInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_phone));
					} else if (secondInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_message));
					}
				} else if (inputMode == 9) {
					if (firstInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_event_title));
					} else if (secondInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_event_location));
					} else if (thirdInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_description));
					} else if (fourthInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_start_date));
					} else if (fifthInput.getText().toString().length() == 0) {
						ResultActions.showToast(context, getResources().getString(R.string.field_end_date));
					}
				}
			}
		});

		// The security choice is read only at generate time, so selection changes need no
		// handling.
		wifiSecuritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Sets inputMode, hints and keyboard types for the launching type; each branch begins with
		// resetFields, so only the rows a mode expands here take any space.
		if (barcodeType == BarcodeConstants.TYPE_TEXT) {
			resetFields();
			inputMode = 0;
			firstInput.setHint(R.string.field_text);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE |
					InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		} else if (barcodeType == BarcodeConstants.TYPE_CLIPBOARD) {
			resetFields();
			inputMode = 10;
			firstInput.setHint(R.string.field_text);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE |
					InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		} else if (barcodeType == BarcodeConstants.TYPE_APP) {
			resetFields();
			inputMode = 11;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_pick_from_list);
			actionMode = 3;
			firstInput.setHint(R.string.field_app_link);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE |
					InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		} else if (barcodeType == BarcodeConstants.TYPE_CONTACT) {
			resetFields();
			inputMode = 1;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_pick_contact);
			actionMode = 0;
			firstInput.setHint(R.string.field_name);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
			secondInput.setHint(R.string.field_organisation);
			secondInput.setInputType(InputType.TYPE_CLASS_TEXT);
			thirdInput.setHint(R.string.field_email);
			thirdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			fourthInput.setHint(R.string.field_phone);
			fourthInput.setInputType(InputType.TYPE_CLASS_PHONE);
			fifthInput.setHint(R.string.field_mobile);
			fifthInput.setInputType(InputType.TYPE_CLASS_PHONE);
			sixthInput.setHint(R.string.field_fax);
			sixthInput.setInputType(InputType.TYPE_CLASS_PHONE);
			seventhInput.setHint(R.string.field_street);
			seventhInput.setInputType(InputType.TYPE_CLASS_TEXT);
			eighthInput.setHint(R.string.field_city);
			eighthInput.setInputType(InputType.TYPE_CLASS_TEXT);
			ninthInput.setHint(R.string.field_region);
			ninthInput.setInputType(InputType.TYPE_CLASS_TEXT);
			tenthInput.setHint(R.string.field_postcode);
			tenthInput.setInputType(InputType.TYPE_CLASS_TEXT);
			eleventhInput.setHint(R.string.field_country);
			eleventhInput.setInputType(InputType.TYPE_CLASS_TEXT);
			twelfthInput.setHint(R.string.field_url);
			twelfthInput.setInputType(InputType.TYPE_CLASS_TEXT);

			// Rows three to thirteen get WRAP_CONTENT height again, each placed below the previous
			// one, so the full contact form shows with 30 px side and 10 px vertical margins.
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirdRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.thirdRow);
			layoutParams.setMargins(30, 10, 30, 10);
			fourthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.fourthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			fifthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.fifthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			sixthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.sixthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			seventhRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.seventhRow);
			layoutParams.setMargins(30, 10, 30, 10);
			eighthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.eighthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			ninthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.ninthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			tenthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.tenthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			eleventhRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.eleventhRow);
			layoutParams.setMargins(30, 10, 30, 10);
			twelfthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.twelfthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirteenthRow.setLayoutParams(layoutParams);
		} else if (barcodeType == BarcodeConstants.TYPE_URL) {
			resetFields();
			inputMode = 2;
			firstInput.setHint(R.string.field_url);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (barcodeType == BarcodeConstants.TYPE_EMAIL) {
			resetFields();
			inputMode = 3;
			firstInput.setHint(R.string.field_email);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			secondInput.setHint(R.string.field_subject);
			secondInput.setInputType(InputType.TYPE_CLASS_TEXT);
			thirdInput.setHint(R.string.field_text);
			thirdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE |
					InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
			thirdInput.setMinHeight(secondRow.getHeight() * 3);

			// E-mail mode expands only thirdRow and fourthRow, below the always-visible rows above
			// them.
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirdRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.thirdRow);
			layoutParams.setMargins(30, 10, 30, 10);
			fourthRow.setLayoutParams(layoutParams);
		} else if (barcodeType == BarcodeConstants.TYPE_WIFI) {
			resetFields();
			inputMode = 4;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_pick_from_list);
			actionMode = 2;
			firstInput.setHint(R.string.field_ssid);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
			secondInput.setHint(R.string.field_password);
			secondInput.setInputType(InputType.TYPE_CLASS_TEXT);
			wifiSecuritySpinner.setVisibility(View.VISIBLE);
			// Only thirdRow and sixthRow are expanded; fourthRow and fifthRow stay at height 0
			// with zero vertical margins, so sixthRow sits directly under thirdRow.
			fifthInput.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirdRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.fifthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			sixthRow.setLayoutParams(layoutParams);
		} else if (barcodeType == BarcodeConstants.TYPE_BARCODE) {
			resetFields();
			inputMode = 5;
			actionMode = 5;
			firstInput.setHint(R.string.field_barcode_value);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			// headerRow loses its BELOW rule and gets a 30 px top margin, and secondRow is placed
			// under it.
			layoutParams.setMargins(30, 30, 30, 10);
			headerRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.headerRow);
			layoutParams.setMargins(30, 10, 30, 10);
			secondRow.setLayoutParams(layoutParams);
		} else if (barcodeType == BarcodeConstants.TYPE_SMS) {
			resetFields();
			inputMode = 6;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_pick_from_list);
			actionMode = 0;
			firstInput.setHint(R.string.field_phone);
			firstInput.setInputType(InputType.TYPE_CLASS_PHONE);
			secondInput.setHint(R.string.field_message);
			secondInput.setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
			secondInput.setMinHeight(secondRow.getHeight() * 3);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirdRow.setLayoutParams(layoutParams);
		} else if (barcodeType == BarcodeConstants.TYPE_PHONE) {
			resetFields();
			inputMode = 7;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_pick_from_list);
			actionMode = 0;
			firstInput.setHint(R.string.field_phone);
			firstInput.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (barcodeType == BarcodeConstants.TYPE_GEO) {
			resetFields();
			// Map mode shows geoLayout, and its side button geocodes the typed address into the
			// latitude and longitude inputs.
			geoLayout.setVisibility(View.VISIBLE);
			inputMode = 8;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_find_place);
			actionMode = 1;
			firstInput.setHint(R.string.field_address);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
			secondInput.setHint(R.string.field_latitude);
			// Latitude and longitude accept signed decimals, so southern and western coordinates
			// can be typed.
			secondInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
			thirdInput.setHint(R.string.field_longitude);
			thirdInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirdRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.thirdRow);
			layoutParams.setMargins(30, 10, 30, 10);
			fourthRow.setLayoutParams(layoutParams);
		} else if (barcodeType == BarcodeConstants.TYPE_EVENT) {
			resetFields();
			inputMode = 9;
			contactPickButton.setVisibility(View.VISIBLE);
			contactPickButton.setImageResource(R.drawable.ic_pick_event);
			actionMode = 4;
			firstInput.setHint(R.string.field_event_title);
			firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
			secondInput.setHint(R.string.field_event_location);
			secondInput.setInputType(InputType.TYPE_CLASS_TEXT);
			thirdInput.setHint(R.string.field_description);
			thirdInput.setInputType(InputType.TYPE_CLASS_TEXT);
			fourthInput.setHint(R.string.field_start_date);
			fifthInput.setHint(R.string.field_end_date);
			// The start and end inputs cannot take focus, so their text comes only from the date
			// buttons or a calendar event, both of which also set startDate and endDate.
			fourthInput.setFocusable(false);
			fifthInput.setFocusable(false);

			startDateButton.setVisibility(View.VISIBLE);
			endDateButton.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
			layoutParams.setMargins(30, 10, 30, 10);
			thirdRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.thirdRow);
			layoutParams.setMargins(30, 10, 30, 10);
			fourthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.fourthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			fifthRow.setLayoutParams(layoutParams);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.fifthRow);
			layoutParams.setMargins(30, 10, 30, 10);
			sixthRow.setLayoutParams(layoutParams);
		}

		formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only barcode mode reacts to format changes; the typed value and any shown result
				// are cleared because they may not fit the new format.
				if (inputMode == 5) {
					try {
						InputMethodManager inputMethodManager =
								(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						View focusedView = activity.getCurrentFocus();
						// getCurrentFocus can be null when nothing has focus, and the catch turns
						// that case into a no-op.
						inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
					} catch (Exception e) {
						// pass
					}

					firstInput.setText("");

					// isShown is true only when the panel and all its parents are visible; panels
					// hidden here reopen with the next generated bitmap.
					if (saveLayout.isShown()) {
						saveLayout.setVisibility(View.GONE);
						shareLayout.setVisibility(View.GONE);
						extraLayout.setVisibility(View.GONE);
						resultCard.setVisibility(View.GONE);
					}

					// Positions are mapped to hints and keyboard types by their index in the
					// spinner's list, so reordering that list requires changing these cases too.
					switch (position) {
						case 0:
						case 9:
						case 11:
							hintText = getString(R.string.format_hint_any);
							firstInput.setHint(R.string.format_hint_any);
							firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
							break;
						case 1:
						case 2:
							hintText = getString(R.string.format_hint_upper);
							firstInput.setHint(R.string.format_hint_upper);
							firstInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
							break;
						case 3:
							hintText = getString(R.string.format_hint_codabar);
							firstInput.setHint(R.string.format_hint_codabar);
							firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						case 4:
							hintText = getString(R.string.format_hint_ean13);
							firstInput.setHint(R.string.format_hint_ean13);
							firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						case 5:
						case 7:
							hintText = getString(R.string.format_hint_eight);
							firstInput.setHint(R.string.format_hint_eight);
							firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						case 6:
							hintText = getString(R.string.format_hint_upca);
							firstInput.setHint(R.string.format_hint_upca);
							firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						case 8:
							hintText = getString(R.string.format_hint_itf);
							firstInput.setHint(R.string.format_hint_itf);
							firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						case 10:
							hintText = getString(R.string.field_text);
							firstInput.setHint(R.string.field_text);
							firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
							break;
						default:
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		contactPickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// actionMode, set per mode in the branches above, decides what the side button
				// does.
				if (actionMode == 0) {
					// Without permission, hasContactsPermission requests it, and the picker then
					// opens from onRequestPermissionsResult instead of here.
					if (hasContactsPermission()) {
						Intent contactPickerIntent =
								new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactPickerIntent, 1);
					}
				} else if (actionMode == 1) {
					try {
						// A lookup that finds nothing returns null or throws, and either way the
						// catch leaves the coordinate inputs unchanged.
						LatLng latLng = geocodeAddress(context, firstInput.getText().toString());
						showLocationMarker(latLng);
						secondInput.setText(String.valueOf(latLng.latitude));
						thirdInput.setText(String.valueOf(latLng.longitude));
					} catch (Exception e) {
						// pass
					}
				} else if (actionMode == 2) {
					// From API level Q the scan path runs: location permission, then
					// checkLocationEnabled, then scanWifiNetworks; older versions list the saved
					// networks directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						wifiScanRequested = true;
						requestLocationPermission();
					} else {
						showWifiNetworks(wifiManager.getConfiguredNetworks());
					}
				} else if (actionMode == 3) {
					loadInstalledApps();
				} else if (actionMode == 4) {
					requestCalendarPermission();
				} else if (actionMode == 5) {
					try {
						// Shows the current format's hint for 1.5 seconds, since the auto-dismiss
						// delay is given in milliseconds.
						SnackbarBuilder.make(activity, firstInput)
								.setAutoDismiss(true, 1500L)
								.setBackgroundColor(Color.DKGRAY)
								.setMargin(30)
								.setPosition(SnackbarBuilder.SnackbarPosition.BOTTOM)
								.setText(hintText)
								.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		startDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting to -100 means the time listener writes nothing unless both dialogs
				// supply fresh values.
				dateTarget = 0;
				pickedYear = pickedMonth = pickedDay = pickedHour = pickedMinute = -100;
				showDatePicker();
			}
		});

		endDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateTarget = 1;
				pickedYear = pickedMonth = pickedDay = pickedHour = pickedMinute = -100;
				showDatePicker();
			}
		});

		saveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On this path outputStream is whatever the last document pick left, which is
				// normally null because saveQrCode clears it.
				saveQrCode();
			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the last bitmap; the share panel becomes visible only once a bitmap
				// exists.
				ResultActions.shareImage(activity, qrBitmap);
			}
		});

		locationCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The location card locates the user on the map, so the wifi flag is cleared
				// before entering the shared permission path.
				wifiScanRequested = false;
				requestLocationPermission();
			}
		});

		extraLayout.setOnClickListener(new MenuClickListener(this));
	}

	/**
	 * Handles text shared into the app: text containing a web scheme switches to URL mode,
	 * anything else to text mode, and the code is generated at once in the QR format.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		try {
			if (Intent.ACTION_SEND.equals(action) && type != null &&
					"text/plain".equals(type)) {

				String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (sharedText != null) {
					// Setting content also marks the clipboard as already handled, so
					// onWindowFocusChanged will not overwrite shared text.
					content = sharedText;

					if (sharedText.toLowerCase().contains("https://") ||
							sharedText.toLowerCase().contains("http://")) {
						resetFields();
						inputMode = 2;
						firstInput.setHint(R.string.field_url);
						firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						resetFields();
						inputMode = 0;
						firstInput.setHint(R.string.field_text);
						firstInput.setInputType(InputType.TYPE_CLASS_PHONE);
						firstInput.setInputType(InputType.TYPE_CLASS_TEXT |
								InputType.TYPE_TEXT_FLAG_MULTI_LINE |
								InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
					}

					firstInput.setText(sharedText);
					generateBarcode(sharedText);
				} else {
					ResultActions.showToast(context, getResources().getString(R.string.generic_error));
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Requests a single coarse location fix; the listener clears the map, drops a marker, zooms to
	 * 12 and fills the address, latitude and longitude.
	 */
	private void requestCurrentLocation() {
		Toast.makeText(activity, R.string.fetching_location, Toast.LENGTH_LONG).show();

		// Both location permissions must be granted; otherwise the toast above is the only effect.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(activity,
						Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) {
			try {
				LocationListener mLocationListener = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						map.clear();
						mapView.setVisibility(View.VISIBLE);

						LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

						map.addMarker(
								new MarkerOptionsBuilder().position(latLng).title("Current location"));

						map.moveCamera(CameraUpdates.newLatLngZoom(latLng, 12.0F));
						mapView.refresh();

						firstInput.setText(reverseGeocode(context, latLng.latitude, latLng.longitude));
						secondInput.setText(String.valueOf(latLng.latitude));
						thirdInput.setText(String.valueOf(latLng.longitude));
					}

					@Override
					public void onProviderDisabled(String provider) {
						Toast.makeText(activity, R.string.location_unavailable, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
				};

				Criteria criteria = new Criteria();

				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);
				criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
				criteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);

				LocationManager locationManager =
						(LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
				// With a null looper, callbacks arrive on the calling thread's looper, which is
				// the main thread here, so the listener may touch views.
				locationManager.requestSingleUpdate(criteria, mLocationListener, null);
			} catch (Exception e) {
				Toast.makeText(activity, R.string.location_unavailable, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Lists launchable apps on a background thread, sorted by label; picking one puts the app's
	 * store details link into the first input, where mode 11 keeps it because it already has a
	 * scheme.
	 */
	private void loadInstalledApps() {
		ProgressDialog progressDialog = ResultActions.createProgressDialog(activity);
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<String> labels = new ArrayList<>();
					ArrayList<Drawable> icons = new ArrayList<>();

					PackageManager packageManager = getPackageManager();
					List<AppInfo> apps = new ArrayList<>();

					for (ApplicationInfo packageInfo : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
						// Only packages with a launch intent are listed, so packages without a
						// launcher entry stay out of the list.
						if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
							AppInfo appInfo = new AppInfo();
							appInfo.appName = packageInfo.loadLabel(getPackageManager()).toString();
							appInfo.packageName = packageInfo.packageName;
							appInfo.icon = packageInfo.loadIcon(getPackageManager());

							apps.add(appInfo);
						}
					}

					// Sorting uses String.compareTo, which is case-sensitive, so labels starting
					// in uppercase come before those in lowercase.
					Collections.sort(apps, (p1, p2) -> p1.appName.compareTo(p2.appName));

					for (AppInfo app : apps) {
						labels.add(app.appName);
						icons.add(app.icon);
					}

					ImageListAdapter imageAdapter =
							new ImageListAdapter(activity, labels, icons);
					progressDialog.dismiss();

					AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
					builder.setAdapter(imageAdapter, (dialogInterface, i) -> {

						// Index i fits apps because labels and icons were filled from the sorted
						// list in the same order.
						String link = "https://play.google.com/store/apps/details" + "?id=" + apps.get(i).packageName;

						firstInput.setText(link);
					});

					builder.setNegativeButton(activity.getResources().getString(R.string.generate_cancel), (dialogInterface, i) -> {
						dialogInterface.cancel();
					});

					// Dialogs must be shown on the UI thread, so the finished dialog is posted
					// there.
					activity.runOnUiThread(() -> builder.create().show());
				} catch (Exception e) {
					activity.runOnUiThread(() ->
							Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show());
				}
			}
		});
	}

	/**
	 * Turns on the map's my-location layer without its button and asks for a fix; a missing
	 * permission or a map that is not ready yet both end in the permission toast.
	 */
	private void locateOnMap() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(activity,
						Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) {

			if (map != null) {
				map.setMyLocationEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(false);
				requestCurrentLocation();
				return;
			}
		}

		ResultActions.showToast(context, getString(R.string.permission_needed));
	}

	/**
	 * Validates and draws a payload, then shows the result panels and records history; used both
	 * for button presses and for content arriving from sharing or the clipboard.
	 */
	private void generateBarcode(final String barcode) {
		try {
			InputMethodManager inputMethodManager =
					(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			View focusedView = activity.getCurrentFocus();
			// getCurrentFocus can be null, in which case the catch just skips hiding the keyboard.
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		} catch (Exception e) {
			// pass
		}

		try {
			firstInput.clearFocus();
			secondInput.clearFocus();
			thirdInput.clearFocus();
			fourthInput.clearFocus();
			fifthInput.clearFocus();
			sixthInput.clearFocus();
			seventhInput.clearFocus();
			eighthInput.clearFocus();
			ninthInput.clearFocus();
			tenthInput.clearFocus();
			eleventhInput.clearFocus();
			twelfthInput.clearFocus();
		} catch (Exception e) {
			// pass
		}

		// Always renders in black; recordColor is what changes the colour later.
		BarcodeGenerator.setForegroundColor(Color.BLACK);

		BarcodeGenerator barcodeGenerator = new BarcodeGenerator();

		// Removes the prefixes added in barcode mode so only the value is encoded, so "isbn:123"
		// encodes "123"; replace removes every occurrence, not just a leading one.
		String cleaned = barcode.replace("barcode:", "").replace("isbn:", "");

		// A null from encode means the content does not fit the selected format, so nothing is
		// rendered.
		if (barcodeGenerator.encode(selectedFormat, cleaned) == null) {

			Toast.makeText(activity, getString(R.string.content_invalid_for_format) + " \"" + selectedFormat + "\"",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Drawing is asynchronous: execute starts the work, and onBitmapReady later updates the
		// image, the state and the history.
		barcodeGenerator.setData(cleaned, selectedFormat);
		barcodeGenerator.setListener(new BarcodeGenerator.OnBitmapReadyListener() {
			@Override
			public void onBitmapReady(Bitmap bitmap) {
				qrBitmap = bitmap;
				// qrText keeps the payload with its prefixes and is updated together with
				// qrBitmap, so save always pairs a bitmap with the text it came from.
				qrText = barcode;

				barcodeImage.setImageBitmap(bitmap);

				if (!saveLayout.isShown()) {
					saveLayout.setVisibility(View.VISIBLE);
					shareLayout.setVisibility(View.VISIBLE);
					extraLayout.setVisibility(View.VISIBLE);
					resultCard.setVisibility(View.VISIBLE);
				}

				// History is on by default; the "save_history" preference switches it off.
				if (AppPrefs.getInstance(context)
						.getBoolean("save_history", true)) {
					saveToHistory(barcode);
				}

				ResultActions.showToast(context, getResources().getString(R.string.code_generated));
			}
		});
		barcodeGenerator.execute();
	}

	/**
	 * Redraws the current content with the size and colour currently held in the static generator
	 * settings; it does no validation and touches neither the panels, the history nor qrText.
	 */
	private void renderBarcode(final String barcode) {
		String cleaned = barcode.replace("barcode:", "").replace("isbn:", "");
		BarcodeGenerator barcodeGenerator = new BarcodeGenerator();

		barcodeGenerator.setData(cleaned, selectedFormat);
		barcodeGenerator.setListener(new BarcodeGenerator.OnBitmapReadyListener() {
			@Override
			public void onBitmapReady(Bitmap bitmap) {
				qrBitmap = bitmap;
				barcodeImage.setImageBitmap(bitmap);
			}
		});
		barcodeGenerator.execute();
	}

	/**
	 * Returns the form to a blank state before a mode is applied; clearing the watched inputs
	 * fires onTextChanged, which sets resultState back to 0.
	 */
	private void resetFields() {

		firstInput.setText("");
		secondInput.setText("");
		thirdInput.setText("");
		fourthInput.setText("");
		fifthInput.setText("");
		sixthInput.setText("");
		seventhInput.setText("");
		eighthInput.setText("");
		ninthInput.setText("");
		tenthInput.setText("");
		eleventhInput.setText("");
		twelfthInput.setText("");
		// Event mode makes these inputs unfocusable and wifi mode hides the fifth, so both changes
		// are undone here.
		fourthInput.setFocusable(true);
		fifthInput.setFocusable(true);
		fifthInput.setVisibility(View.VISIBLE);

		saveLayout.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);
		extraLayout.setVisibility(View.GONE);
		contactPickButton.setVisibility(View.INVISIBLE);
		startDateButton.setVisibility(View.INVISIBLE);
		endDateButton.setVisibility(View.INVISIBLE);
		geoLayout.setVisibility(View.GONE);
		wifiSecuritySpinner.setVisibility(View.GONE);
		// The map view is hidden until a marker is placed by a tap, a geocode or a location fix.
		mapView.setVisibility(View.GONE);

		// Collapse every row below the first input
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// Height 0 with zero vertical margins makes a row take no space while it stays in the
		// BELOW chain, so later rows keep their anchors.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.secondRow);
		layoutParams.setMargins(30, 0, 30, 0);
		thirdRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.thirdRow);
		layoutParams.setMargins(30, 0, 30, 0);
		fourthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.fourthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		fifthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.fifthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		sixthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.sixthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		seventhRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.seventhRow);
		layoutParams.setMargins(30, 0, 30, 0);
		eighthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.eighthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		ninthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ninthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		tenthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.tenthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		eleventhRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.eleventhRow);
		layoutParams.setMargins(30, 0, 30, 0);
		twelfthRow.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.twelfthRow);
		layoutParams.setMargins(30, 0, 30, 0);
		thirteenthRow.setLayoutParams(layoutParams);
	}

	/**
	 * Stores the payload in the created-codes history with the current format, a local timestamp
	 * and black colour, then adopts that entry's id as historyId.
	 */
	void saveToHistory(String barcode) {
		String pattern = "dd.MM.yyyy HH:mm";

		// Only a US default locale puts the month first: the 5th of March is written 05.03
		// elsewhere and 03.05 in the US.
		if (Locale.getDefault().equals(Locale.US)) {
			pattern = "MM.dd.yyyy HH:mm";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();

		String createdAt = dateFormat.format(calendar.getTime());
		// colored carries the "store_images" preference as the text "true" or "false", defaulting
		// to true.
		String colored = String.valueOf(
				AppPrefs.getInstance(activity.getApplicationContext())
						.getBoolean("store_images", true));

		// Every save gets a new id, but an entry with the same text keeps its own, so the style
		// changes that follow apply to the id the entry has after the save.
		historyId = ResultActions.generateUuid();

		HistoryData created = new HistoryData(context, HistoryData.HistoryType.CREATED_HISTORY);
		created.addOrUpdate(historyId,
				selectedFormat,
				barcode,
				"empty",
				createdAt,
				Integer.toString(Color.BLACK),
				colored,
				"false",
				"empty");
		historyId = (String) created.getIds().get(created.getResults().indexOf(barcode));
	}

	/**
	 * Clearing outputStream after each save means the next save starts without a document stream
	 * unless a new picker result supplies one.
	 */
	private void saveQrCode() {
		ResultActions.saveImage(activity, qrText, qrBitmap, outputStream);
		outputStream = null;
	}

	/**
	 * Called on every text change; incomplete input hides the panels only while no bitmap exists,
	 * so a generated code stays usable while the user edits.
	 */
	private void setResultVisible(boolean visible) {
		if (visible) {
			resultState = 1;
		} else {
			resultState = 0;

			if (qrBitmap == null) {
				saveLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);
				extraLayout.setVisibility(View.GONE);
			}
		}

		applyThemeColors();
	}

	/**
	 * Opens on today's date; the choice goes to dateSetListener, which then opens the time picker.
	 */
	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
		dialog.show();
	}

	private void showTimePicker() {
		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);

		// Uses the 24-hour clock, matching the HH patterns used when the picked values are parsed.
		TimePickerDialog picker = new TimePickerDialog(this, timeSetListener, hour, minute, true);
		picker.show();
	}

	/**
	 * Takes either scan results or saved configurations; an empty or null list throws on get(0)
	 * and ends in the no-networks toast.
	 */
	private void showWifiNetworks(List<?> dataList) {
		try {
			if (dataList.get(0) instanceof ScanResult) {
				// Strongest signal first
				Collections.sort((List<ScanResult>) dataList, (p1, p2) -> Integer.compare(p2.level, p1.level));
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			WifiListAdapter networkList =
					new WifiListAdapter(this, android.R.layout.select_dialog_item, dataList);

			builder.setTitle(getResources().getString(R.string.select_network));
			builder.setNegativeButton(getString(android.R.string.cancel), (dialogInterface, i) -> {
				dialogInterface.dismiss();
			});
			// A pick fills the first input with the network's SSID.
			builder.setAdapter(networkList, (dialogInterface, i) -> {
				onWifiNetworkChosen(dataList, networkList, dialogInterface, i);
			});

			final AlertDialog alert = builder.create();
			// The negative button exists only after the dialog is shown, so its text colour is set
			// in the show listener.
			alert.setOnShowListener(dialog -> tintNegativeButton(alert, dialog));
			alert.show();

		} catch (Exception e) {
			Toast.makeText(context, R.string.no_networks_found, Toast.LENGTH_SHORT).show();
		}
	}

	private void tintNegativeButton(AlertDialog alert,
	                                DialogInterface dialogInterface) {
		Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		negativeButton.setTextColor(this.getResources().getColor(R.color.dialog_button_text));
	}

	/**
	 * The type of the first element decides how the item is read; saved configurations report
	 * their SSID inside double quotes, which the replace removes, so "\"Home\"" becomes Home.
	 */
	private void onWifiNetworkChosen(List<?> dataList, WifiListAdapter networkList,
	                                 DialogInterface dialog, int i) {
		String ssid;

		if (dataList.get(0) instanceof ScanResult) {
			ScanResult wifi = (ScanResult) networkList.getItem(i);
			ssid = Objects.requireNonNull(wifi).SSID;
		} else if (dataList.get(0) instanceof WifiConfiguration) {
			WifiConfiguration wifi = (WifiConfiguration) networkList.getItem(i);
			ssid = Objects.requireNonNull(wifi).SSID;
		} else {
			ssid = "";
		}

		firstInput.setText(ssid.replace("\"", ""));
	}

	@Override
	public void onMapReady(MapWrapper mapWrapper) {
		map = mapWrapper;

		// A tap replaces any marker and fills the first input by reverse geocoding, plus the
		// tapped latitude and longitude.
		map.setOnMapClickListener(new MapWrapper.MapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				map.clear();
				map.addMarker(new MarkerOptionsBuilder().position(latLng).title("Touch position"));
				mapView.refresh();
				mapView.setVisibility(View.VISIBLE);

				firstInput.setText(reverseGeocode(context, latLng.latitude, latLng.longitude));
				secondInput.setText(String.valueOf(latLng.latitude));
				thirdInput.setText(String.valueOf(latLng.longitude));
			}
		});
	}

	/**
	 * When both location permissions are held, flow continues to checkLocationEnabled(false);
	 * otherwise both are requested under code 445, and onRequestPermissionsResult calls back here
	 * after a full grant.
	 */
	private void requestLocationPermission() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(activity,
						Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) {
			locationPermissionGranted = true;
			checkLocationEnabled(false);
		} else {
			ActivityCompat.requestPermissions(activity,
					new String[]{
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION
					}, 445);
		}
	}

	/**
	 * Asks for up to five matches and uses the first; an IOException gives null and an empty list
	 * throws from get(0), and the side-button caller's catch handles both.
	 */
	private LatLng geocodeAddress(Context context, String strAddress) {
		Geocoder coder = new Geocoder(context);
		LatLng pos = null;

		try {
			List<Address> address = coder.getFromLocationName(strAddress, 5);

			if (address == null) {
				return null;
			}
			Address location = address.get(0);

			pos = new LatLng(location.getLatitude(), location.getLongitude());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return pos;
	}

	/**
	 * Returns the first address line of the first match, "" when any exception occurs, or null
	 * when the geocoder returns no list at all.
	 */
	private static String reverseGeocode(Context context, double latitude, double longitude) {
		Geocoder geocoder = new Geocoder(context);
		String address;

		try {
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);

			if (addresses == null) {
				return null;
			}
			address = addresses.get(0).getAddressLine(0);
		} catch (Exception e) {
			e.printStackTrace();
			address = "";
		}

		return address;
	}

	/**
	 * Centres the map on the point at zoom 12 and shows it; a null map ends in the
	 * location-unavailable toast.
	 */
	private void showLocationMarker(LatLng latLng) {
		try {
			map.clear();
			map.addMarker(new MarkerOptionsBuilder().position(latLng).title("Found location"));

			map.moveCamera(CameraUpdates.newLatLngZoom(latLng, 12.0F));
			mapView.refresh();
			mapView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Toast.makeText(context, R.string.location_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Check whether network location is enabled before scanning wifi or locating on the map
	 */
	public void checkLocationEnabled(boolean retry) {
		try {
			// Only the network provider is checked, so GPS being on by itself does not pass.
			boolean enabled =
					((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(
							LocationManager.NETWORK_PROVIDER);

			if (!enabled) {
				// With retry false the user is prompted to turn location on; with retry true, as
				// after request 127, only a toast appears so the prompt does not repeat.
				if (!retry) {
					ResultActions.promptEnableLocation(activity);
				} else {
					Toast.makeText(context, R.string.location_off, Toast.LENGTH_SHORT).show();
				}
			} else {
				// wifiScanRequested, set by whichever button started the permission path, chooses
				// the follow-up action.
				if (wifiScanRequested) {
					scanWifiNetworks();
				} else {
					locateOnMap();
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scan for visible wifi networks
	 */
	private void scanWifiNetworks() {
		ProgressDialog progress = ResultActions.createProgressDialog(activity);

		// Setup runs off the main thread, but the receiver is called on the main thread because
		// registerReceiver is given no handler.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
						// This flag is true until the first results are shown.
						// The receiver then unregisters itself, so later scans do not open the
						// list again.
						boolean awaitingFirstResults = true;

						// Only the first delivered results open the list
						private void showResults(List<ScanResult> scanResults) {
							if (awaitingFirstResults) {
								showWifiNetworks(scanResults);
								context.unregisterReceiver(this);
							}
							awaitingFirstResults = false;
						}

						@Override
						public void onReceive(Context context, Intent intent) {
							// Any scan broadcast closes the progress dialog, even one reporting
							// that results were not updated.
							progress.dismiss();

							boolean success =
									intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
							// A broadcast whose results were not updated leaves the receiver
							// registered, so a later broadcast can still open the list.
							if (success) {
								try {
									List<ScanResult> scanResults = wifiManager.getScanResults();
									// Posted to the UI thread so that showResults and its dialog
									// run there.
									activity.runOnUiThread(() -> showResults(scanResults));
								} catch (Exception ignored) {
								}
							}
						}
					};

					wifiManager.startScan();
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					// The receiver is registered on the field context, the application context,
					// and unregisters itself from it once the first results are shown.
					context.registerReceiver(wifiScanReceiver, intentFilter);
				} catch (Exception e) {
					progress.dismiss();
					activity.runOnUiThread(() ->
							Toast.makeText(context, R.string.no_networks_found, Toast.LENGTH_SHORT).show());
				}
			}
		});
	}

	/**
	 * Loads events at once when READ_CALENDAR is held; otherwise the request uses code 445, and a
	 * grant calls loadCalendarEvents from onRequestPermissionsResult.
	 */
	private void requestCalendarPermission() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR},
					445);
		} else {
			loadCalendarEvents();
		}
	}

	/**
	 * Populate list of calendar events to choose from
	 */
	private void loadCalendarEvents() {
		try {
			// The raw list is cast element by element, so any element that is not an event throws
			// and ends in the load-failed toast.
			List events = new CalendarLoader(context).load().getEvents();
			List<CalendarEvent> list = new ArrayList<>();

			for (Object event : events) {
				list.add((CalendarEvent) event);
			}

			// An event without an end (a repeating one) ends where it starts.
			for (CalendarEvent event : list) {
				if (event.end == null || event.end == 0) {
					event.end = event.start;
				}
			}

			// Earliest start first, compared as epoch milliseconds.
			Collections.sort(list, (first, second) -> Long.compare(first.start, second.start));
			List<Spanned> items = new ArrayList<>();

			final SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy HH:mm");

			for (CalendarEvent event : list) {
				// Each row shows the title in bold above its start time in the same pattern the
				// inputs use.
				items.add(ResultActions.fromHtml("<b>" + event.title + "</b><br>" +
						format.format(new Date(event.start))));
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.calendar_event);
			// A pick sets startDate and endDate directly for the event payload and shows them
			// formatted in the fourth and fifth inputs; position i matches list because items were
			// built from it in order.
			builder.setItems(items.toArray(new Spanned[0]), (dialogInterface, i) -> {
				CalendarEvent event = list.get(i);
				startDate = new Date(event.start);
				endDate = new Date(event.end);
				firstInput.setText(event.title);
				secondInput.setText(event.location);
				thirdInput.setText(event.description);
				fourthInput.setText(format.format(startDate));
				fifthInput.setText(format.format(endDate));
			});
			builder.setNegativeButton(activity.getResources().getString(R.string.generate_cancel), (dialogInterface, i) -> {
				dialogInterface.cancel();
			});

			builder.create().show();
		} catch (Exception e) {
			Toast.makeText(context, R.string.calendar_load_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when READ_CONTACTS is already granted; otherwise it requests the
	 * permission under 445 and returns false, and the picker opens from onRequestPermissionsResult
	 * after a grant.
	 */
	private boolean hasContactsPermission() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
					445);
			return false;
		}

		return true;
	}

}
