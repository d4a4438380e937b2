/*
 * Turns scanned barcode text into a typed, labelled result and carries out the action the user
 * picks for it, alongside helpers for sharing, saving, feedback, rating and back-press handling.
 * parseResult tests raw text against a fixed order of formats (YouTube, web URL, contact card,
 * phone, email, product, ISBN, Wi-Fi, SMS, geo, calendar, then plain text) and returns HTML with
 * bold-italic labels. parseResultForDisplay follows the same order to build a one-line summary.
 * performResultAction re-reads the raw text for a result type and action id and builds the
 * matching intent, sending web addresses through openInBrowser. The only mutable shared state is
 * the static time of the last back press.
 */
package app.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;

import prefs.AppPrefs;
import app.search.BarcodeConstants;
import app.search.SearchEngine;
import app.text.TextCodec;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.syderix.qrcode.scanner.reader.pro.activity.InAppBrowserActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ResultActions {

    /**
     * Wall-clock milliseconds of the previous back press, read and rewritten by handleBackPress.
     * It starts at 0, so the first press in a process shows the toast. Being static, it is shared
     * by every activity that calls handleBackPress.
     */
    private static long lastBackPressTime;

    /**
     * Opens the store listing for this app's own package with a plain VIEW intent. If nothing can
     * handle it, the exception is only printed and the user sees nothing.
     */
    public static void openPlayStore(Activity activity) {
        try {
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())
            );
            activity.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a problem-report mail to the support address. The subject carries the current time as
     * dd_MM_yyyy_hh_mm; hh is the 12-hour field, so 14:05 appears as 02_05. The body opens with
     * blank lines so the user types above a separator that is followed by version and device
     * details. If no chooser target can be started, a dialog shows the address instead.
     */
    public static void sendFeedbackEmail(Activity activity) {
        Context context = activity.getApplicationContext();
        String timestamp = DateFormat.format("dd_MM_yyyy_hh_mm", new Date()).toString();
        String supportEmail = context.getString(R.string.support_email);

        // These placeholders stay in the report when the package lookup throws.
        String versionName = "N/A";
        int versionCode = 0;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String bodyText = "\n\n\n\n\n\n--------------"
                + "\nVersion name: " + versionName
                + "\nVersion code: " + versionCode
                + "\nModel: " + Build.MODEL
                + "\nManufacturer: " + Build.MANUFACTURER
                + "\nBrand: " + Build.BRAND
                + "\nAndroid version: " + Build.VERSION.SDK_INT + "\n";

        try {
            Intent emailIntent = new Intent("android.intent.action.SENDTO");
            // A bare "mailto:" URI limits SENDTO to mail apps; the recipient travels in
            // EXTRA_EMAIL.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{supportEmail});
            emailIntent.putExtra("android.intent.extra.SUBJECT", "Report a problem (" + timestamp + ")");
            emailIntent.putExtra("android.intent.extra.TEXT", bodyText);
            activity.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.menu_feedback)));
        } catch (Exception e) {
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.menu_feedback)
                    .setMessage(context.getString(R.string.no_email_message) + ":\n\n" + supportEmail)
                    .setNegativeButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Works in two stages keyed on outputStream. With null, it only asks the system document
     * picker to create a PNG named filename, and the pick comes back to the activity's
     * onActivityResult with request code 123. With a stream, it hands the bitmap, name and stream
     * to BitmapSaveTask and reports the outcome through its listener.
     */
    public static void saveImage(Activity activity, String filename, Bitmap bitmap, OutputStream outputStream) {
        final Context context = activity.getApplicationContext();


        try {
            if (outputStream == null) {
                Intent createIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                createIntent.addCategory(Intent.CATEGORY_OPENABLE);
                createIntent.setType("image/png");
                createIntent.putExtra(Intent.EXTRA_TITLE, filename);
                activity.startActivityForResult(createIntent, 123);
            } else {
                // With an output stream supplied, the bitmap is written in the background. The
                // toast appears once the save reports back, saying whether it succeeded.
                BitmapSaveTask task = new BitmapSaveTask(filename, bitmap, outputStream);
                task.setListener(new BitmapSaveTask.ResultListener() {
                    @Override
                    public void onSaved(String path) {

                        // A non-null path means success. The captured application context is used
                        // because the toast can appear after the call has returned.
                        ResultActions.showToast(context, activity.getString(path != null ? R.string.share_img_saved : R.string.error_saving_file));
                    }
                });
                task.execute();
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_saving_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the URL-encoded query straight after "vid=isbn", so a query "978-0" yields
     * "...vid=isbn978-0" (URLEncoder leaves '-' alone). The query is also handed on as the
     * web-search fallback text.
     */
    private static void openGoogleBooks(Activity activity, String query) {
        try {
            openInBrowser(activity,
                    "https://books.google.co.in/books?vid=isbn" + URLEncoder.encode(query, "UTF-8"),
                    query);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.error_unable_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the chosen engine's name from preferences, takes its search URL, removes any
     * brace-delimited placeholder, and appends the encoded query. The greedy "\{.*\}" spans from
     * the first '{' to the last '}', so a template ending in "q={q}" becomes "...q=". URLEncoder
     * turns spaces into '+', so "red shoes" becomes "red+shoes".
     */
    private static void searchWeb(Activity activity, String query) {
        try {
            openInBrowser(activity,
                    SearchEngine.fromName(AppPrefs.getInstance(activity.getApplicationContext())
                            .getString("search_engine"))
                            .getSearchUrl(activity.getApplicationContext())
                            .replaceAll("\\{.*\\}", "") +
                            URLEncoder.encode(query, "UTF-8"),
                    query);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.error_unable_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chooser for a mailto SENDTO intent with recipient, subject and body filled in. Any
     * exception, such as having no mail app, becomes the no_email toast, so callers' own catch
     * blocks do not see it.
     */
    private static void sendEmail(Activity activity, String to, String subject, String body) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_email, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends plain text with ACTION_SEND and no chooser, so the system's default handling applies.
     * A failure is only printed.
     */
    public static void shareText(Activity activity, String text) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the share title, a message and the store link for this app's package, then reuses
     * shareText.
     */
    public static void shareApp(Activity activity) {
        String shareTitle = activity.getResources().getString(R.string.share_title);
        String shareText = shareTitle + " " + activity.getResources().getString(R.string.share_light_message)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareText(activity, shareText);
    }

    /**
     * Writes the bitmap to cache/images/shared_image.png, overwriting any earlier share, and
     * shares it as a content URI. The FileProvider authority is the package name plus
     * ".fileprovider", which must match the provider declared for the app. PNG is lossless, so the
     * quality value 90 has no effect on the output.
     */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        Context context = activity.getApplicationContext();
        try {
            File imageDir = new File(activity.getCacheDir(), "images");
            // The result of mkdirs is ignored; an existing directory is fine, and a missing one
            // makes the stream constructor below throw into the catch.
            imageDir.mkdirs();

            File shareFile = new File(imageDir, "shared_image.png");
            FileOutputStream fos = new FileOutputStream(shareFile);

            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();

            // The content URI lets the receiving app read the file without direct access to the
            // private cache directory.
            Uri shareUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", shareFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            // Installs an empty StrictMode VM policy for the whole process, so no VM policy
            // checks, file URI exposure among them, apply from here on.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());


            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            // Any failure while writing the file or building the intent ends here with one toast.
            Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_SEARCH_SHOPPING builds a shopping search on the Google host from SearchUrls. Every other
     * action fills the '%s'-style format that SearchUrls returns for that action id with the
     * encoded query.
     */
    private static void openShopSearch(Activity activity, String query, int actionId) {
        // Both branches below return early on failure, so url is set by the time openInBrowser is
        // reached.
        String url = null;
        if (actionId == BarcodeConstants.ACTION_SEARCH_SHOPPING) {
            try {
                // The host comes from SearchUrls and "tbm=shop" selects the shopping results; for
                // a query "usb cable" the tail reads "/search?q=usb+cable&tbm=shop".
                url = "https://" + SearchUrls.getGoogleHost(activity.getApplicationContext())
                        + "/search?q=" + URLEncoder.encode(query, "UTF-8") + "&tbm=shop";
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), R.string.error_unable_open_link, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // This lookup sits outside any try, so anything it throws reaches the caller instead
            // of the toast.
            String urlFormat = SearchUrls.getSearchUrl(activity, actionId);
            try {
                // The returned format is filled with the encoded query; with a format ending
                // "?q=%s" and query "a b", the result ends "?q=a+b".
                url = String.format(urlFormat, URLEncoder.encode(query, "UTF-8"));
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), R.string.error_unable_open_link, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        try {
            openInBrowser(activity, url, query);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.error_unable_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable dialog with a custom layout on a transparent window. show() runs
     * before setContentView because the dialog installs its own layout when first shown, and only
     * a later setContentView replaces it. Errors are swallowed and the dialog is returned either
     * way; dismissing it is the caller's job.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        try {
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        } catch (Exception e) {
        }
        return progressDialog;
    }

    /**
     * Builds a three-button rating dialog. The Never button stores rate_dialog_value = 1 and
     * finishes the activity; the Exit button only finishes it. The positive button gets a no-op
     * listener in the builder and its real handler after show().
     */
    public static void showRatingDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.rate_dialog_title));
        builder.setMessage(activity.getResources().getString(R.string.rate_dialog_message));
        View dialogView = activity.getLayoutInflater().inflate(R.layout.rating_dialog, null);
        builder.setView(dialogView);
        // The bar is found before show() so the submit handler can read the user's rating later.
        RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rating_bar);

        // The builder needs a listener to create the button; the real handler is set after show().
        builder.setPositiveButton(activity.getResources().getString(R.string.dialog_positive_ok), (dialogInterface, which) -> noOp(dialogInterface, which));

        builder.setNegativeButton(activity.getResources().getString(R.string.never), (dialogInterface, which) -> onRateLaterClick(activity, dialogInterface, which));

        builder.setNeutralButton(activity.getResources().getString(R.string.exit), (dialogInterface, which) -> onExitClick(activity, dialogInterface, which));

        AlertDialog ratingDialog = builder.create();
        // Buttons exist only once the dialog is shown, so their colouring runs in the show
        // listener.
        ratingDialog.setOnShowListener(dialogInterface -> styleDialogButtons(ratingDialog, activity, dialogInterface));

        ratingDialog.show();
        // Replacing the click listener after show() stops the button from dismissing the dialog by
        // itself, which lets onRateSubmit keep it open when no stars are chosen. getButton returns
        // null before show(), so this line must stay after it.
        ratingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> onRateSubmit(activity, ratingBar, ratingDialog, view));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exits only when two presses fall within 2500 ms. Example: a press at 10000 ms shows the
     * toast; one at 12000 ms finishes the activity because 12500 > 12000. One at 13000 ms would
     * show the toast again. The time is stored on every call, so each press restarts the window.
     */
    public static void handleBackPress(Activity activity) {
        if (lastBackPressTime + 2500 > System.currentTimeMillis()) {
            activity.finish();
        } else {
            showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.back_press_alert));
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Reads start and end as yyyyMMdd'T'HHmmss, choosing the form by trimmed length: 16 characters
     * means a trailing 'Z', 15 means none, and both are read as GMT. It then opens the calendar's
     * new-event editor pre-filled with title, description, location and the two times. A value
     * that fits neither form leaves its Date null, and the second try then ends in the error toast
     * instead of opening the editor.
     */
    private static void addCalendarEvent(Activity activity, String title, String description, String location, String startDate, String endDate) {
        Date start = null;
        Date end = null;

        try {
            // Parse failures are swallowed here; the second block decides what the user sees.
            java.text.DateFormat formatter;
            if (startDate.contains("T") && startDate.contains("Z") && startDate.trim().length() == 16) {
                formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                start = formatter.parse(startDate);
            } else if (startDate.contains("T") && startDate.trim().length() == 15) {
                formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                start = formatter.parse(startDate);
            }
            if (endDate.contains("T") && endDate.contains("Z") && endDate.trim().length() == 16) {
                formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                end = formatter.parse(endDate);
            } else if (endDate.contains("T") && endDate.trim().length() == 15) {
                formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                end = formatter.parse(endDate);
            }
        } catch (Exception e) {
        }
        try {
            // ACTION_EDIT with the event item type opens the calendar's event form rather than
            // saving silently; times go in as epoch milliseconds and the event is marked not
            // all-day.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);

            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.error_saving_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a dialog that back cannot dismiss, so only its two buttons close it. OK opens the
     * system location settings with request code 127, so the result arrives at the activity's
     * onActivityResult. Never shows a toast and cancels the dialog.
     */
    public static void promptEnableLocation(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.result_prompt_enable_location))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.dialog_positive_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        try {
                            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 127);
                        } catch (Exception e) {
                            Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.never), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        Toast.makeText(activity.getApplicationContext(), R.string.location_not_enabled, Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Places the text on the clipboard under the fixed label "label" and confirms with a toast.
     * Only a NullPointerException, such as a missing clipboard service, is caught; any other
     * exception reaches the caller.
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
            showToast(context, context.getResources().getString(R.string.copied_to_clipboard));
        } catch (NullPointerException e) {
            Toast.makeText(context, R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on resultId, then on actionId. data is the text already prepared for the result,
     * while qrData is the raw scan; URL, phone, text, product and ISBN branches use data, and the
     * SMS, email, geo, Wi-Fi, contact and event branches re-parse qrData. An action id a type does
     * not handle does nothing. Contact inserts use request code 100.
     */
    public static void performResultAction(Activity activity, String data, String qrData, int resultId, int actionId) {
        String number, message;
        String secondaryNumber;
        String wifiPassword, wifiEncryption;
        // Web and video links take the same path through the browser preference.
        if (resultId == BarcodeConstants.TYPE_URL || resultId == BarcodeConstants.TYPE_YOUTUBE) {
            openUrl(activity, data);
        } else if (resultId == BarcodeConstants.TYPE_PHONE) {
            // ACTION_DIAL only opens the dialer, so it needs no call permission. Uri.fromParts
            // encodes the number, so characters such as '#' stay part of it.
            if (actionId == BarcodeConstants.ACTION_CALL) {
                // ACTION_DIAL only opens the dialer, so it needs no call permission
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data, null));
                    activity.startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_ADD_CONTACT) {
                try {
                    Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    // An empty name leaves the name field blank in the contact editor while the
                    // phone is filled in.
                    contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, "");
                    contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, data);
                    activity.startActivityForResult(contactIntent, 100);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_SEND_SMS) {
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + data));
                    // Add the message at the sms_body extra field
                    smsIntent.putExtra("sms_body", "");
                    activity.startActivity(smsIntent);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultId == BarcodeConstants.TYPE_SMS) {
            if (actionId == BarcodeConstants.ACTION_ADD_CONTACT) {
                try {
                    // Only the exact prefixes "SMSTO:" and "smsto:" are removed; the text up to
                    // the first remaining ':' is the number, so "SMSTO:12345:Hi" gives "12345".
                    number = qrData.replace("SMSTO:", "");
                    number = number.replace("smsto:", "");
                    if (number.contains(":")) {
                        String[] numberContentList = number.split(":");
                        number = numberContentList[0];
                    }
                    Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, "");
                    contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                    activity.startActivityForResult(contactIntent, 100);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_SEND_SMS) {
                try {
                    number = qrData.replace("SMSTO:", "");
                    number = number.replace("smsto:", "");
                    // Stays empty when the text has no ':' after the prefix, so the SMS app opens
                    // with an empty body.
                    message = "";

                    if (number.contains(":")) {
                        String[] numberContentList = number.split(":");
                        number = numberContentList[0];
                        if (numberContentList.length > 1) {
                            // Rejoins the parts after the number with ':' so colons inside the
                            // message survive. "123:a:b" gives "a:b". String.split drops trailing
                            // empties, so "123:a:" gives "a", and an empty first part is skipped,
                            // so "123::b" gives "b".
                            for (int index = 1; index < numberContentList.length; index++) {
                                if (message.equals("")) {
                                    message = numberContentList[index];
                                } else {
                                    message = message + ":" + numberContentList[index];
                                }
                            }

                        }
                    }

                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
                    // Add the message at the sms_body extra field
                    smsIntent.putExtra("sms_body", message);
                    activity.startActivity(smsIntent);

                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultId == BarcodeConstants.TYPE_EMAIL) {
            if (actionId == BarcodeConstants.ACTION_SEND_EMAIL) {
                try {
                    // For mailto the text after the removed prefix is used as the recipient
                    // exactly as it stands.
                    if (qrData.contains("mailto:") || qrData.contains("MAILTO:")) {
                        qrData = qrData.replace("mailto:", "");
                        qrData = qrData.replace("MAILTO:", "");
                        sendEmail(activity, qrData, "", "");
                    } else if (qrData.contains("matmsg:") || qrData.contains("MATMSG:")) {
                        // Each pattern captures to the end of the line and the value is then cut
                        // at the first ';'. "MATMSG:TO:x;SUB:y;BODY:z;;" gives recipient "x",
                        // subject "y" and body "z". Matching ignores case, and the last match
                        // wins. A value with no ';' makes substring throw, which ends in the error
                        // toast.
                        Matcher m = Pattern.compile("to:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                        String emailId = "";
                        String emailSubject = "";
                        String emailBody = "";
                        while (m.find()) {
                            emailId = m.group(1);
                            emailId = emailId.substring(0, emailId.indexOf(";"));
                            Log.d("EMAIL", emailId);
                        }
                        Matcher m1 = Pattern.compile("sub:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                        while (m1.find()) {
                            emailSubject = m1.group(1);
                            emailSubject = emailSubject.substring(0, emailSubject.indexOf(";"));
                        }
                        // Newlines become spaces before the body is matched, so a body spread over
                        // several lines is read as one line.
                        qrData = qrData.replace("\n", " ");
                        Matcher m2 = Pattern.compile("body:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                        while (m2.find()) {
                            emailBody = m2.group(1);
                            emailBody = emailBody.substring(0, emailBody.indexOf(";"));
                        }
                        sendEmail(activity, emailId, emailSubject, emailBody);
                    } else {
                        // Any other email result is treated as a bare address.
                        sendEmail(activity, qrData, "", "");
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.no_email, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultId == BarcodeConstants.TYPE_TEXT) {
            // Plain text is searched with the engine chosen in preferences.
            searchWeb(activity, data);
        } else if (resultId == BarcodeConstants.TYPE_PRODUCT) {
            // ACTION_SEARCH runs a general web search; every other action id goes to
            // openShopSearch, which builds the URL for that id.
            if (actionId == BarcodeConstants.ACTION_SEARCH) {
                searchWeb(activity, data);
            } else {
                openShopSearch(activity, data, actionId);
            }
        } else if (resultId == BarcodeConstants.TYPE_ISBN) {
            // An ISBN result offers only a general search or a Google Books lookup; other action
            // ids do nothing.
            if (actionId == BarcodeConstants.ACTION_SEARCH) {
                searchWeb(activity, data);
            } else if (actionId == BarcodeConstants.ACTION_SEARCH_BOOKS) {
                openGoogleBooks(activity, data);
            }
        } else if (resultId == BarcodeConstants.TYPE_GEO) {
            if (actionId == BarcodeConstants.ACTION_SHOW_ON_MAP) {
                try {
                    // The whole text is lowercased, "geo:" is removed and the first two
                    // comma-separated parts are parsed as latitude and longitude, so
                    // "geo:10.5,20.25" gives 10.5 and 20.25. Extra text after the longitude, such
                    // as "?q=...", makes parseFloat throw and the toast appears. A float keeps
                    // about seven significant digits, so longer coordinates are rounded in the
                    // built URI.
                    String url = qrData.toLowerCase();
                    if (qrData.toLowerCase().contains("geo:")) {
                        url = qrData.toLowerCase().replace("geo:", "");
                    }
                    float latitude = Float.parseFloat(url.split(",")[0]);
                    float longitude = Float.parseFloat(url.split(",")[1]);
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));

                    // Pinning the maps activity class means startActivity throws if that app is
                    // missing, which ends in the toast rather than a chooser.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_unable_handle, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_DIRECTIONS) {
                try {
                    String url = qrData.toLowerCase();
                    if (qrData.toLowerCase().contains("geo:")) {
                        url = qrData.toLowerCase().replace("geo:", "");
                    }
                    float latitude = Float.parseFloat(url.split(",")[0]);
                    float longitude = Float.parseFloat(url.split(",")[1]);
                    // daddr sets the destination, so the maps app opens with directions to that
                    // point.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_unable_handle, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultId == BarcodeConstants.TYPE_WIFI_CONNECT) {
            try {
                // Matching ignores case and takes the rest of the line after "S:", and wifiValue
                // cuts it at the first unescaped ';'. "WIFI:S:net;T:WPA;P:pw;;" gives SSID "net",
                // type "WPA" and password "pw". The type is cut at a plain ';' with no escape
                // handling, and a missing ';' makes substring throw, ending in the error toast.
                Matcher m = Pattern.compile("s:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                String wifiSSID = "";
                while (m.find()) {
                    wifiSSID = m.group(1);
                    wifiSSID = wifiValue(wifiSSID);
                }
                Matcher m2 = Pattern.compile("t:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                String wifiType = "";
                while (m2.find()) {
                    wifiType = m2.group(1);
                    wifiType = wifiType.substring(0, wifiType.indexOf(";"));
                }
                Matcher m3 = Pattern.compile("p:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                wifiPassword = "";
                while (m3.find()) {
                    wifiPassword = m3.group(1);
                    wifiPassword = wifiValue(wifiPassword);
                }
                // An empty type counts as an open network.
                wifiEncryption = wifiType;
                if (wifiEncryption.equals("")) {
                    wifiEncryption = "nopass";
                }
                WifiConfiguration wc = new WifiConfiguration();
                // WifiConfiguration expects SSIDs and text keys inside double quotes; unquoted
                // values are read as hex.
                wc.SSID = "\"" + wifiSSID + "\"";
                // Type checks are exact and case-sensitive, so only "WEP", "WPA" and "nopass" are
                // accepted; "WPA2" or "NOPASS" reach the unsupported-type toast.
                if (wifiEncryption.equals("WEP")) {
                    wc.wepKeys[0] = "\"" + wifiPassword + "\"";
                    wc.wepTxKeyIndex = 0;
                    // WEP uses no key management protocol, the quoted key in slot 0 and the 40-bit
                    // WEP group cipher.
                    wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                } else if (wifiEncryption.equals("WPA")) {
                    wc.preSharedKey = "\"" + wifiPassword + "\"";
                } else if (wifiEncryption.equals("nopass")) {
                    wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_wifi_encryption_type_unsupported, Toast.LENGTH_SHORT).show();
                    return;
                }

                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                // Adds the network and turns Wi-Fi on, then looks the network up by its quoted
                // SSID in the configured list, because the id needed by enableNetwork comes from
                // that list. enableNetwork with true disables the other saved networks so the
                // device joins this one. The success toast appears only when a matching entry is
                // found.
                wifiManager.addNetwork(wc);
                wifiManager.setWifiEnabled(true);

                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration config : list) {
                    if (config.SSID != null && config.SSID.equals("\"" + wifiSSID + "\"")) {
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(config.networkId, true);
                        wifiManager.reconnect();
                        Toast.makeText(activity.getApplicationContext(), R.string.connected_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
            }
        } else if (resultId == BarcodeConstants.TYPE_CONTACT) {
            // VCard fills every field with at least "", so the string calls below need no null
            // checks. For a vCard, phone holds each number followed by "\n"; for a MECARD it holds
            // one number.
            VCard vcard = new VCard(qrData);
            String name = vcard.name;
            String org = vcard.organization;
            String title = vcard.title;
            String phones = vcard.phone;
            String cellNumbers = vcard.cellPhone;
            String url = vcard.url;
            String email = vcard.email;
            String adr = vcard.address;
            String note = vcard.note;

            // "111\n222\n" splits into "111" and "222", which become number and secondaryNumber. A
            // single vCard number "111\n" splits into just "111", because split drops the trailing
            // empty part.
            if (phones.contains("\n")) {
                String[] numbers = phones.split("\n");
                number = numbers[0];
                if (numbers.length > 1) {
                    secondaryNumber = numbers[1];
                } else {
                    secondaryNumber = "";
                }
            } else {
                number = phones;
                secondaryNumber = "";
            }
            if (actionId == BarcodeConstants.ACTION_CALL) {
                try {
                    // A picker appears when there is more than one number to choose from; the
                    // lone-number case dials directly.
                    if (!secondaryNumber.isEmpty() || !cellNumbers.isEmpty()) {
                        String[] availableNumbers = contactNumbers(number, secondaryNumber, cellNumbers);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                        builder.setItems(availableNumbers,
                                (dialog, which) -> dialNumberAt(activity, availableNumbers, dialog, which))
                                .create()
                                .show();
                    } else {
                        // No secondary phone number, just dial it straight away.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
                    }
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_SEND_SMS) {
                try {
                    // The same numbers as the Call row: a picker when there are several
                    String[] availableNumbers = contactNumbers(number, secondaryNumber, cellNumbers);
                    // The list holds more than one entry exactly when a secondary or cell number
                    // exists, the same test the Call row uses.
                    if (availableNumbers.length > 1) {
                        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                                .setItems(availableNumbers, (dialog, which) -> textNumber(activity, availableNumbers[which]))
                                .create()
                                .show();
                    } else {
                        textNumber(activity, number);
                    }
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_ADD_CONTACT) {
                try {
                    // Opens the contact editor pre-filled with every parsed field; the user still
                    // confirms the save there.
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                    intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, secondaryNumber);
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, cellNumbers);
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title);
                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, org);
                    intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, adr);
                    activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_OPEN_URL) {
                try {
                    if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
                        url = "https://" + url;
                    }
                    openUrl(activity, url);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_SEND_EMAIL) {
                try {
                    // A vCard email carries the "\n" that VCard appends, and it is passed on as it
                    // stands.
                    sendEmail(activity, email, "", "");
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                }
            } else if (actionId == BarcodeConstants.ACTION_SHOW_ON_MAP) {
                try {
                    // Semicolons become commas before normalizing, and newlines become spaces;
                    // Uri.encode leaves spaces and commas unescaped and escapes the rest.
                    adr = TextCodec.normalize(adr.replace(";", ","));
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(adr.replace("\n", " "), " ,") + ""));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Toast.makeText(activity.getApplicationContext(), R.string.result_unable_handle, Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(activity.getApplicationContext(), R.string.result_error_saving_file, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (resultId == BarcodeConstants.TYPE_EVENT) {
            // Each value below is whatever follows the last ':' on its line, because the greedy
            // ".*" before the colon swallows earlier ones. "SUMMARY;LANGUAGE=en:Meet" gives
            // "Meet", while "DESCRIPTION:Time: 10" gives " 10". Values from several matching lines
            // are concatenated.
            String title = "", location = "", description = "", start = "", end = "";

            try {
                Matcher m = Pattern.compile("SUMMARY.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                while (m.find()) {
                    title += m.group(1);
                }
            } catch (Exception e) {
            }
            try {
                Matcher m = Pattern.compile("LOCATION.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                while (m.find()) {
                    location += m.group(1);
                }
            } catch (Exception e) {
            }
            try {
                Matcher m = Pattern.compile("DESCRIPTION.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                while (m.find()) {
                    description += m.group(1);
                }
            } catch (Exception e) {
            }
            try {
                // DTSTART and DTEND share one try, so a failure on the start leaves the end empty
                // too.
                Matcher m = Pattern.compile("DTSTART.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                while (m.find()) {
                    start += m.group(1);
                }
                m = Pattern.compile("DTEND.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                while (m.find()) {
                    end += m.group(1);
                }
            } catch (Exception e) {
            }
            try {
                // A search runs only when a title was found, and the map and directions actions
                // return without feedback when no location was found.
                if (actionId == BarcodeConstants.ACTION_SEARCH) {
                    if (!title.equals("")) {
                        searchWeb(activity, title);
                    }
                } else if (actionId == BarcodeConstants.ACTION_SHOW_ON_MAP) {
                    if (location.equals("")) {
                        return;
                    }
                    try {
                        // '#', '&', '?' and the like are escaped; spaces and commas stay as typed.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(location.replace("\n", " "), " ,") + ""));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity.getApplicationContext(), R.string.result_unable_handle, Toast.LENGTH_SHORT).show();
                    }
                } else if (actionId == BarcodeConstants.ACTION_DIRECTIONS) {
                    if (location.equals("")) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(location.replace("\n", " "), " ,")));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity.getApplicationContext(), R.string.result_unable_handle, Toast.LENGTH_SHORT).show();
                    }
                } else if (actionId == BarcodeConstants.ACTION_ADD_EVENT) {
                    // The raw start and end strings are passed on; addCalendarEvent parses them.
                    addCalendarEvent(activity, title, description, location, start, end);
                }
            } catch (Exception e) {
                // Catches anything the action branches above let through and shows one generic
                // toast.
                Toast.makeText(activity.getApplicationContext(), R.string.error_saving_file, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns a new random (version 4) UUID in its usual 36-character text form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Cuts a WIFI: value at the first ';' that no backslash escapes and drops the escapes, so
     * "a\;b;T:WPA" reads "a;b". With no such ';' it throws, like the other fields' cuts.
     */
    private static String wifiValue(String value) {
        // The group takes pairs made of a backslash and any character, or single characters other
        // than a backslash or ';', up to the first bare ';'. lookingAt anchors the match at the
        // start of the value.
        Matcher m = Pattern.compile("((?:\\\\.|[^\\\\;])*);").matcher(value);
        m.lookingAt();
        // group(1) throws when lookingAt failed, which is how a value without a bare ';' throws.
        // Each escape pair is then replaced by its second character, so a doubled backslash
        // becomes one.
        return m.group(1).replaceAll("\\\\(.)", "$1");
    }

    /**
     * Requests up to 5 matches but uses only the first address line. Returns "" when the
     * geocoder gives no list or the lookup throws.
     */
    private static String reverseGeocode(Context context, String latitude, String longitude) {
        Geocoder geoCoder = new Geocoder(context);
        List<Address> matches = null;
        String reverseAddress = "";
        try {
            // The lookup blocks the calling thread. An empty list makes get(0) throw, which the
            // catch turns into "", just like a coordinate string that does not parse.
            matches = geoCoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 5);
            if (matches == null) {
                return "";
            }
            Address bestMatch = matches.get(0);
            String addressText = bestMatch.getAddressLine(0);
            reverseAddress = addressText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reverseAddress;
    }

    /**
     * Resolves a theme attribute, following references, and returns the raw data word, which is
     * the colour value when the attribute holds a colour. If the attribute cannot be resolved,
     * data keeps the TypedValue default of 0.
     */
    public static int getThemeColor(Context context, int attributeId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attributeId, typedValue, true);

        int color = typedValue.data;
        return color;
    }

    /**
     * The first matching branch wins, so order matters. A YouTube link is claimed before the
     * generic URL test, and text with "barcode:" or "isbn:" is kept out of the phone branch even
     * when it looks like a number. Each branch returns its type with HTML text, and most fall back
     * to the raw text if their parsing throws. qrData must be non-null: null skips every branch
     * and reaches the final replace.
     */
    public static ParsedResult parseResult(String qrData, Activity activity) {
        if (qrData != null && (qrData.toLowerCase().contains("https://youtu.be") || qrData.toLowerCase().contains("https://www.youtube.com"))) {
            return new ParsedResult(BarcodeConstants.TYPE_YOUTUBE, qrData);
        } else if (qrData != null && Patterns.WEB_URL.matcher(qrData).matches()) {
            if (!qrData.toLowerCase().contains("https://") && !qrData.toLowerCase().contains("http://")) {
                qrData = "http://" + qrData;
            }
            return new ParsedResult(BarcodeConstants.TYPE_URL, qrData);
        } else if (qrData != null
                && (qrData.contains("BEGIN:VCARD") || qrData.contains("begin:vcard") || qrData.contains("MECARD") || qrData.contains("mecard"))) {
            try {
                VCard vcard = new VCard(qrData);
                String name = vcard.name;
                String org = vcard.organization;
                String title = vcard.title;
                String phones = vcard.phone;
                String cellNumbers = vcard.cellPhone;
                String fax = vcard.fax;
                String url = vcard.url;
                String email = vcard.email;
                String bday = vcard.birthday;
                String adr = vcard.address;
                String note = vcard.note;

                // Each non-empty field gets its localized label in bold italics; empty fields stay
                // "" and are dropped when lines are joined below.
                if (!name.equals("")) {
                    name = "<i><b>" + activity.getText(R.string.result_contact_name) + " </i></b> " + name;
                }
                if (!org.equals("")) {
                    org = "<i><b>" + activity.getText(R.string.result_contact_org) + " </i></b> " + org;
                }
                if (!title.equals("")) {
                    title = "<i><b>" + activity.getText(R.string.result_contact_title) + " </i></b> " + title;
                }
                if (!phones.equals("")) {
                    phones = "<i><b>" + activity.getText(R.string.result_contact_phone) + " </i></b> " + phones;
                }
                if (!cellNumbers.equals("")) {
                    cellNumbers = "<i><b>" + activity.getText(R.string.result_contact_cell) + " </i></b> " + cellNumbers;
                }
                if (!fax.equals("")) {
                    fax = "<i><b>" + activity.getText(R.string.result_contact_fax) + " </i></b> " + fax;
                }
                if (!url.equals("")) {
                    url = "<i><b>" + activity.getText(R.string.result_contact_url) + " </i></b> " + url;
                }
                if (!email.equals("")) {
                    email = "<i><b>" + activity.getText(R.string.result_contact_email) + " </i></b> " + email;
                }
                if (!bday.equals("")) {
                    bday = "<i><b>" + activity.getText(R.string.result_contact_birthday) + " </i></b> " + bday;
                }
                if (!adr.equals("")) {
                    adr = "<i><b>" + activity.getText(R.string.result_contact_address) + " </i></b> " + adr;
                }
                if (!note.equals("")) {
                    note = "<i><b>" + activity.getText(R.string.result_contact_note) + " </i></b> " + note;
                }
                // Fields are joined with "\n", split again, and the non-empty pieces are rejoined
                // with "<br>". vCard values that hold several numbers each end up on their own
                // line. Example: name "A", no org and phones "1\n2\n" give "<label> A<br><label>
                // 1<br>2".
                String result = "";
                result = name + "\n" + org + "\n" + title + "\n" + phones + "\n" + cellNumbers + "\n" + fax + "\n" + url + "\n" + email + "\n" + adr + "\n"
                        + bday + "\n" + note;
                String[] splitResult = result.split("\n");
                String displayResult = "";
                for (String string : splitResult) {
                    if (displayResult.equals("")) {
                        if (!string.equals("")) {
                            displayResult = string;
                        }
                    } else {
                        if (!string.equals("")) {
                            displayResult = displayResult + "<br>" + string;
                        }
                    }
                }
                return new ParsedResult(BarcodeConstants.TYPE_CONTACT, displayResult);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_CONTACT, qrData);
            }
        } else if (qrData != null
                && (Patterns.PHONE.matcher(qrData).matches() || qrData.contains("tel:") || Patterns.PHONE.matcher(qrData).matches() || qrData
                .contains("TEL:")) && !qrData.contains("barcode:") && !qrData.contains("isbn:")) {
            try {
                // Only these two exact cases of the prefix are removed.
                qrData = qrData.replace("tel:", "");
                qrData = qrData.replace("TEL:", "");
                return new ParsedResult(BarcodeConstants.TYPE_PHONE, qrData);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_PHONE, qrData);
            }
        } else if (qrData != null
                && (Patterns.EMAIL_ADDRESS.matcher(qrData).matches() || qrData.contains("mailto:") || qrData.contains("MAILTO:") || qrData.contains("matmsg:") || qrData
                .contains("MATMSG:"))) {
            try {
                String emailId = "", emailSubject = "", emailBody = "";

                // For mailto, the recipient is the text with the prefix removed; for plain
                // addresses it is the text itself.
                if (qrData.contains("mailto:") || qrData.contains("MAILTO:")) {
                    qrData = qrData.replace("mailto:", "");
                    qrData = qrData.replace("MAILTO:", "");
                    emailId = qrData;
                } else if (qrData.contains("matmsg:") || qrData.contains("MATMSG:")) {
                    // The same cut-at-';' parsing as the action handler. A value with no ';'
                    // throws, and the catch then returns the raw text.
                    Matcher m = Pattern.compile("to:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        emailId = m.group(1);
                        emailId = emailId.substring(0, emailId.indexOf(";"));
                        Log.d("EMAIL", emailId);
                    }
                    Matcher m1 = Pattern.compile("sub:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m1.find()) {
                        emailSubject = m1.group(1);
                        emailSubject = emailSubject.substring(0, emailSubject.indexOf(";"));
                    }
                    qrData = qrData.replace("\n", " ");
                    Matcher m2 = Pattern.compile("body:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m2.find()) {
                        emailBody = m2.group(1);
                        emailBody = emailBody.substring(0, emailBody.indexOf(";"));
                    }
                    emailBody = emailBody.replace("\n", "<br>");
                    // Recipient, subject and body are each labelled and placed on their own line.
                    emailId = "<i><b>" + activity.getText(R.string.result_contact_email) + " </i></b> " + emailId;
                    emailSubject = "<i><b>" + activity.getText(R.string.result_contact_email_subject) + " </i></b> " + emailSubject;
                    emailBody = "<i><b>" + activity.getText(R.string.result_message_body) + " </i></b> " + emailBody;
                    emailId = emailId + "<br>" + emailSubject + "<br>" + emailBody;
                } else {
                    emailId = qrData;
                }
                return new ParsedResult(BarcodeConstants.TYPE_EMAIL, emailId);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_EMAIL, qrData);
            }
        } else if (qrData != null && qrData.contains("barcode:")) {
            // The marker is removed wherever it appears and the rest is taken as the product code.
            qrData = qrData.replace("barcode:", "");
            return new ParsedResult(BarcodeConstants.TYPE_PRODUCT, qrData);
        } else if (qrData != null && qrData.contains("isbn:")) {
            qrData = qrData.replace("isbn:", "");
            return new ParsedResult(BarcodeConstants.TYPE_ISBN, qrData);
        } else if (qrData != null && (qrData.contains("WIFI:") || qrData.contains("wifi:"))) {
            try {
                // Uses the same parsing as the Wi-Fi connect action. Unlike the one-line summary,
                // this text includes the password.
                Matcher m = Pattern.compile("s:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                String wifiSSID = "";
                while (m.find()) {
                    wifiSSID = m.group(1);
                    wifiSSID = wifiValue(wifiSSID);
                }
                Matcher m2 = Pattern.compile("t:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                String wifiType = "";
                while (m2.find()) {
                    wifiType = m2.group(1);
                    wifiType = wifiType.substring(0, wifiType.indexOf(";"));
                }
                Matcher m3 = Pattern.compile("p:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                String password = "";
                while (m3.find()) {
                    password = m3.group(1);
                    password = wifiValue(password);
                }
                String wifiEncryption = wifiType;
                if (wifiEncryption.equals("")) {
                    wifiEncryption = "nopass";
                }
                wifiSSID = "<i><b>" + activity.getText(R.string.result_wifi_ssid_label) + " </i></b> " + wifiSSID;
                wifiEncryption = "<i><b>" + activity.getText(R.string.result_wifi_security_label) + " </i></b> " + wifiEncryption;
                password = "<i><b>" + activity.getText(R.string.result_wifi_password_label) + " </i></b> " + password;
                String result = "";
                result = wifiSSID + "<br>" + wifiEncryption + "<br>" + password;
                return new ParsedResult(BarcodeConstants.TYPE_WIFI, result);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_WIFI, qrData);
            }
        } else if (qrData != null && (qrData.contains("SMSTO:") || qrData.contains("smsto:"))) {
            // Without a ':' after the prefix, the bare number is returned unlabelled: "SMSTO:123"
            // gives "123". With a message, the result is a labelled number line and a labelled
            // message line.
            String number = qrData;
            try {
                number = qrData.replace("SMSTO:", "");
                number = number.replace("smsto:", "");
                String message = "";
                if (number.contains(":")) {
                    String[] numberContentList = number.split(":");
                    number = numberContentList[0];
                    if (numberContentList.length > 1) {
                        for (int index = 1; index < numberContentList.length; index++) {
                            if (message.equals("")) {
                                message = numberContentList[index];
                            } else {
                                message = message + ":" + numberContentList[index];
                            }
                        }
                    }
                    // Message newlines become "<br>" so a multi-line message keeps its breaks when
                    // shown as HTML.
                    message = message.replace("\n", "<br>");
                    number = "<i><b>" + activity.getText(R.string.result_contact_phone) + " </i></b> " + number;
                    message = "<i><b>" + activity.getText(R.string.result_message_body) + " </i></b> " + message;
                    number = number + "<br>" + message;
                }
                return new ParsedResult(BarcodeConstants.TYPE_SMS, number);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_SMS, qrData);
            }
        } else if (qrData != null && (qrData.contains("GEO:") || qrData.contains("geo:"))) {
            try {
                // qrData is reassigned before anything can throw, so the catch returns the
                // coordinates without the prefix. Fewer than two comma-separated parts makes the
                // index throw and leads there.
                qrData = qrData.replace("GEO:", "");
                qrData = qrData.replace("geo:", "");
                String latitude = "<i><b>" + activity.getText(R.string.result_location_latitude) + " </i></b> " + qrData.split(",")[0];
                String longitude = "<i><b>" + activity.getText(R.string.result_location_longitude) + " </i></b> " + qrData.split(",")[1];
                // Reverse geocoding runs synchronously on the calling thread and adds an address
                // line only when one is found.
                String address = reverseGeocode(activity.getApplicationContext(), qrData.split(",")[0], qrData.split(",")[1]);
                if (!address.equals("")) {
                    address = "<i><b>" + activity.getText(R.string.result_contact_address) + " </i></b> " + address + "<br>";
                }
                qrData = address + latitude + "<br>" + longitude;
                return new ParsedResult(BarcodeConstants.TYPE_GEO, qrData);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_GEO, qrData);
            }
        } else if (qrData != null && (qrData.toUpperCase().contains("VCALENDAR") || qrData.toUpperCase().contains("VEVENT"))) {
            // The values are read with the same last-colon rule as the calendar action. Dates in
            // the two recognized forms are converted from GMT to the device's zone as "dd MMM,
            // yyyy HH:mm". A date that fails to parse, or fits neither form, is shown as it was
            // scanned.
            try {
                String title = "", location = "", description = "", start = "", end = "";
                try {
                    Matcher m = Pattern.compile("SUMMARY.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        title += m.group(1);
                    }
                } catch (Exception e) {
                }
                try {
                    Matcher m = Pattern.compile("LOCATION.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        location += m.group(1);
                    }
                } catch (Exception e) {
                }
                try {
                    Matcher m = Pattern.compile("DESCRIPTION.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        description += m.group(1);
                    }
                } catch (Exception e) {
                }
                try {
                    Matcher m = Pattern.compile("DTSTART.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        start += m.group(1);
                    }
                    m = Pattern.compile("DTEND.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        end += m.group(1);
                    }
                } catch (Exception e) {
                }
                // Each part ends with "<br>" itself, so the parts can be concatenated directly,
                // with the end date last and not followed by a break.
                if (!title.equals("")) {
                    title = "<i><b>" + activity.getText(R.string.result_event_summary) + " </i></b> " + title + "<br>";
                }
                if (!location.equals("")) {
                    location = "<i><b>" + activity.getText(R.string.result_event_location) + " </i></b> " + location + "<br>";
                }
                if (!description.equals("")) {
                    description = "<i><b>" + activity.getText(R.string.result_event_description) + " </i></b> " + description + "<br>";
                }
                if (!start.equals("")) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy HH:mm");
                        formatter.setTimeZone(TimeZone.getDefault());
                        java.text.DateFormat readFormat;
                        if (start.contains("T") && start.contains("Z") && start.trim().length() == 16) {
                            readFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                            readFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            start = formatter.format(readFormat.parse(start));
                        } else if (start.contains("T") && start.trim().length() == 15) {
                            readFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                            readFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            start = formatter.format(readFormat.parse(start));
                        }
                    } catch (Exception e) {
                    }
                    start = "<i><b>" + activity.getText(R.string.result_event_start) + " </i></b> " + start + "<br>";
                }
                if (!end.equals("")) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy HH:mm");
                        formatter.setTimeZone(TimeZone.getDefault());
                        java.text.DateFormat readFormat;
                        if (end.contains("T") && end.contains("Z") && end.trim().length() == 16) {
                            readFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                            readFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            end = formatter.format(readFormat.parse(end));
                        } else if (end.contains("T") && end.trim().length() == 15) {
                            readFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                            readFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            end = formatter.format(readFormat.parse(end));
                        }
                    } catch (Exception e) {
                    }
                    end = "<i><b>" + activity.getText(R.string.result_event_end) + " </i></b> " + end;
                }
                title = title + location + description + start + end;
                // Removes raw newlines left in the values, since the breaks that matter are the
                // "<br>" tags.
                title = title.replaceAll("\n", "");
                return new ParsedResult(BarcodeConstants.TYPE_EVENT, title);
            } catch (Exception e) {
                return new ParsedResult(BarcodeConstants.TYPE_EVENT, qrData);
            }
        }
        // Plain text keeps its line breaks as "<br>" for HTML display.
        qrData = qrData.replace("\n", "<br>");
        return new ParsedResult(BarcodeConstants.TYPE_TEXT, qrData);
    }

    /**
     * Builds a one-line summary for lists by following parseResult's order, though each branch
     * reads less: contacts only name, organization and title, matmsg mail no body, Wi-Fi no
     * password, events only summary and description. The HTML is turned back into lines and only
     * the first is kept. Null input gives the text type with "".
     */
    public static ParsedResult parseResultForDisplay(String qrData, Activity activity) {
        String displayResult = qrData;
        int resultId = BarcodeConstants.TYPE_TEXT;
        if (qrData == null) {
            return new ParsedResult(resultId, "");
        }
        try {
            // Shown instead of the parsed text when parsing fails part way through
            String fallback = qrData;
            try {
                if (qrData.toLowerCase().contains("https://youtu.be") || qrData.toLowerCase().contains("https://www.youtube.com")) {
                    resultId = BarcodeConstants.TYPE_YOUTUBE;
                } else if (Patterns.WEB_URL.matcher(qrData).matches()) {
                    resultId = BarcodeConstants.TYPE_URL;
                    if (!qrData.toLowerCase().contains("https://") && !qrData.toLowerCase().contains("http://")) {
                        displayResult = "http://" + qrData;
                    }
                } else if (qrData.toLowerCase().contains("begin:vcard") || qrData.toLowerCase().contains("mecard")) {
                    resultId = BarcodeConstants.TYPE_CONTACT;
                    displayResult = "";
                    String name = "", org = "", title = "";
                    // A vCard "N:" value at a line start in the form "Last;First" is shown as
                    // "First Last". Other forms have their semicolons replaced by spaces, and
                    // split's dropping of trailing empties makes "Last;First;;;" also count as two
                    // parts.
                    Matcher m = Pattern.compile("(?m)^N:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        name = m.group(1);
                        if (name != null && name.contains(";")) {
                            String[] nameParts = name.split(";");
                            if (nameParts.length == 2) {
                                name = nameParts[1] + " " + nameParts[0];
                            } else {
                                name = name.replace(";", " ");
                            }
                        }
                    }
                    // A full-name line overrides the structured name when both exist.
                    m = Pattern.compile("(?m)^FN:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        name = m.group(1);
                    }
                    if (qrData.toLowerCase().contains("mecard")) {
                        // A MECARD name may appear anywhere in the text and is cut at the first
                        // ';'. A value with no ';' makes substring throw, and the fallback is used
                        // instead.
                        m = Pattern.compile("N:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                        while (m.find()) {
                            name = m.group(1);
                            if (name != null) {
                                name = name.substring(0, name.indexOf(";"));
                            } else {
                                name = "";
                            }
                        }
                    }
                    m = Pattern.compile("ORG:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        org = m.group(1);
                        if (qrData.toLowerCase().contains("mecard")) {
                            org = org.substring(0, org.indexOf(";"));
                        }
                    }
                    m = Pattern.compile("TITLE:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        title = m.group(1);
                        if (qrData.toLowerCase().contains("mecard")) {
                            title = title.substring(0, title.indexOf(";"));
                        }
                    }
                    if (name == null) {
                        name = "";
                    }
                    if (org == null) {
                        org = "";
                    }
                    if (title == null) {
                        title = "";
                    }
                    // When none of the three fields is found, the first line of the full contact
                    // text is used instead.
                    if (name.equals("") && org.equals("") && title.equals("")) {
                        displayResult = parseResult(qrData, activity).getText();
                    } else {
                        if (!name.equals("")) {
                            name = "<i><b>" + activity.getText(R.string.result_contact_name) + " </i></b> " + name;
                        }
                        if (!org.equals("")) {
                            org = "<i><b>" + activity.getText(R.string.result_contact_org) + " </i></b> " + org;
                        }
                        if (!title.equals("")) {
                            title = "<i><b>" + activity.getText(R.string.result_contact_title) + " </i></b> " + title;
                        }
                        String result = name + "\n" + org + "\n" + title + "\n";
                        String[] splitResult = result.split("\n");
                        for (String string : splitResult) {
                            if (displayResult.equals("")) {
                                if (!string.equals("")) {
                                    displayResult = string;
                                }
                            } else {
                                if (!string.equals("")) {
                                    displayResult = displayResult + "<br>" + string;
                                }
                            }
                        }
                    }
                } else if ((Patterns.PHONE.matcher(qrData).matches() || qrData.toLowerCase().contains("tel:"))
                        && !qrData.contains("barcode:") && !qrData.contains("isbn:")) {
                    resultId = BarcodeConstants.TYPE_PHONE;
                    qrData = qrData.replace("tel:", "");
                    displayResult = qrData.replace("TEL:", "");
                } else if (Patterns.EMAIL_ADDRESS.matcher(qrData).matches() || qrData.toLowerCase().contains("mailto:") || qrData.toLowerCase().contains("matmsg:")) {
                    resultId = BarcodeConstants.TYPE_EMAIL;
                    // Any case is detected, but only "mailto:" and "MAILTO:" are removed.
                    if (qrData.toLowerCase().contains("mailto:")) {
                        qrData = qrData.replace("mailto:", "");
                        displayResult = qrData.replace("MAILTO:", "");
                    } else if (qrData.toLowerCase().contains("matmsg:")) {
                        Matcher m = Pattern.compile("to:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                        String emailId = "";
                        String emailSubject = "";
                        while (m.find()) {
                            emailId = m.group(1);
                            emailId = emailId.substring(0, emailId.indexOf(";"));
                            Log.d("EMAIL", emailId);
                        }
                        Matcher m1 = Pattern.compile("sub:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                        while (m1.find()) {
                            emailSubject = m1.group(1);
                            emailSubject = emailSubject.substring(0, emailSubject.indexOf(";"));
                        }
                        fallback = qrData.replace("\n", " ");
                        emailId = "<i><b>" + activity.getText(R.string.result_contact_email) + " </i></b> " + emailId;
                        emailSubject = "<i><b>" + activity.getText(R.string.result_contact_email_subject) + " </i></b> " + emailSubject;
                        // The trailing "<br>" does not matter: only the first line, the recipient,
                        // survives the split below.
                        displayResult = emailId + "<br>" + emailSubject + "<br>";
                    }
                } else if (qrData.contains("barcode:")) {
                    resultId = BarcodeConstants.TYPE_PRODUCT;
                    displayResult = qrData.replace("barcode:", "");
                } else if (qrData.contains("isbn:")) {
                    resultId = BarcodeConstants.TYPE_ISBN;
                    displayResult = qrData.replace("isbn:", "");
                } else if (qrData.toLowerCase().contains("wifi:")) {
                    resultId = BarcodeConstants.TYPE_WIFI;
                    Matcher m = Pattern.compile("s:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    String wifiSSID = "";
                    while (m.find()) {
                        wifiSSID = m.group(1);
                        wifiSSID = wifiValue(wifiSSID);
                    }
                    Matcher m2 = Pattern.compile("t:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    String wifiType = "";
                    while (m2.find()) {
                        wifiType = m2.group(1);
                        wifiType = wifiType.substring(0, wifiType.indexOf(";"));
                    }
                    String wifiEncryption = wifiType;
                    if (wifiEncryption.equals("")) {
                        wifiEncryption = "nopass";
                    }
                    wifiSSID = "<i><b>" + activity.getText(R.string.result_wifi_ssid_label) + " </i></b> " + wifiSSID;
                    wifiEncryption = "<i><b>" + activity.getText(R.string.result_wifi_security_label) + " </i></b> " + wifiEncryption;
                    // The summary lists only SSID and security; no password is read in this
                    // branch.
                    displayResult = wifiSSID + "<br>" + wifiEncryption;
                } else if (qrData.toLowerCase().contains("smsto:")) {
                    resultId = BarcodeConstants.TYPE_SMS;
                    String number = qrData.replace("SMSTO:", "");
                    number = number.replace("smsto:", "");
                    displayResult = number;
                    // Keeping the prefix-free number as fallback means a later failure still shows
                    // no "SMSTO:" text.
                    fallback = number;
                    String message = "";
                    if (number.contains(":")) {
                        String[] numberContentList = number.split(":");
                        number = numberContentList[0];
                        if (numberContentList.length > 1) {
                            for (int index = 1; index < numberContentList.length; index++) {
                                if (message.equals("")) {
                                    message = numberContentList[index];
                                } else {
                                    message = message + ":" + numberContentList[index];
                                }
                            }
                        }
                        number = "<i><b>" + activity.getText(R.string.result_contact_phone) + " </i></b> " + number;
                        message = "<i><b>" + activity.getText(R.string.result_message_body) + " </i></b> " + message;
                        displayResult = number + "<br>" + message;
                    }
                } else if (qrData.contains("GEO:") || qrData.contains("geo:")) {
                    resultId = BarcodeConstants.TYPE_GEO;
                    qrData = qrData.replace("GEO:", "");
                    qrData = qrData.replace("geo:", "");
                    fallback = qrData;
                    String latitude = "<i><b>" + activity.getText(R.string.result_location_latitude) + " </i></b> " + qrData.split(",")[0];
                    String longitude = "<i><b>" + activity.getText(R.string.result_location_longitude) + " </i></b> " + qrData.split(",")[1];
                    String address = reverseGeocode(activity.getApplicationContext(), qrData.split(",")[0], qrData.split(",")[1]);
                    if (!address.equals("")) {
                        address = "<i><b>" + activity.getText(R.string.result_contact_address) + " </i></b> " + address + "<br>";
                    }
                    displayResult = address + latitude + "<br>" + longitude;
                } else if (qrData.toUpperCase().contains("VCALENDAR") || qrData.toUpperCase().contains("VEVENT")) {
                    resultId = BarcodeConstants.TYPE_EVENT;
                    String title = "", description = "";
                    Matcher m = Pattern.compile("SUMMARY.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        title += m.group(1);
                    }
                    m = Pattern.compile("DESCRIPTION.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(qrData);
                    while (m.find()) {
                        description += m.group(1);
                    }
                    if (!title.equals("")) {
                        title = "<i><b>" + activity.getText(R.string.result_event_summary) + " </i></b> " + title + "<br>";
                    }
                    if (!description.equals("")) {
                        description = "<i><b>" + activity.getText(R.string.result_event_description) + " </i></b> " + description + "<br>";
                    }
                    // The summary comes first when present, so it is the line that survives;
                    // without it, the description is shown.
                    displayResult = title + description;
                    displayResult = displayResult.replaceAll("\n", "");
                }
            } catch (Exception e) {
                displayResult = fallback;
            }
            // Turns the HTML breaks into newlines and keeps only the first line; a contact text
            // "<label> A<br><label> B" becomes "<label> A".
            displayResult = displayResult.replaceAll("<br>", "\n");
            displayResult = displayResult.split("\n")[0];
        } catch (Exception e) {
        }
        return new ParsedResult(resultId, displayResult);
    }

    public static Spanned fromHtml(String text) {
        // '&' is escaped first, so entity-like text in scanned content is shown literally. For
        // example, "&lt;" is displayed as "&lt;" rather than "<".
        return Html.fromHtml(text.replace("&" , "&amp;"));
    }

    public static boolean isDarkTheme(Context context) {
        // Reads the "dark" preference, defaulting to false when it was never set.
        return AppPrefs.getInstance(context).getBoolean("dark", false);
    }

    /**
     * Checks a mod-10 check digit with weights 1, 3, 1, 3 and so on, starting from the rightmost
     * digit. "17" gives 7*1 + 1*3 = 10, so it is valid; "18" gives 11, so it is not. Text that is
     * not an integer, or does not fit a long, throws and gives false. Leading zeros are lost when
     * parsing but do not change the sum, and "0" counts as valid.
     */
    public static boolean isCheckDigitValid(String string) {
        boolean valid = false;
        try {
            long number = Long.parseLong(string);
            int sum = 0, index = 0;
            while (true) {
                int weight = index % 2 == 0 ? 1 : 3;
                sum += weight * (number % 10);
                index++;
                number = number / 10;
                if (number <= 0) {
                    if (sum % 10 == 0) {
                        valid = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return valid;
    }

    public static void openUrl(Activity activity, String url) {
        // An empty query means a failed launch shows the no-browser toast instead of a web-search
        // fallback.
        openInBrowser(activity, url, "");
    }

    /** The numbers the contact's Call and SMS rows offer, in the order shown. */
    private static String[] contactNumbers(String number, String secondaryNumber, String cellNumbers) {
        // The first number is always listed, even when it is empty; the other two are added only
        // when present.
        List<String> numbers = new ArrayList<>();
        numbers.add(number);
        if (!secondaryNumber.isEmpty()) {
            numbers.add(secondaryNumber);
        }
        if (!cellNumbers.isEmpty()) {
            numbers.add(cellNumbers);
        }
        return numbers.toArray(new String[0]);
    }

    /**
     * Opens the messaging app for the number with an empty body; a missing handler throws to the
     * caller, whose catch shows the toast.
     */
    private static void textNumber(Activity activity, String number) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
        smsIntent.putExtra("sms_body", "");
        activity.startActivity(smsIntent);
    }

    /**
     * which is the index picked in the number dialog. It lines up with the array shown there.
     */
    private static void dialNumberAt(Activity activity, String[] numbers, DialogInterface dialog, int which) {
        // A list dialog closes itself after an item is picked, so no dismiss call is needed here.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numbers[which], null)));
    }

    /**
     * When the in-app browser preference is on, the URL opens in a Custom Tab whose toolbar uses
     * the primary colour in dark mode and otherwise the stored theme colour. If no app can host
     * the tab, InAppBrowserActivity is started with the URL under "currentURL_". When the
     * preference is off, a plain VIEW intent is used. If that fails, a web search for query is
     * tried when query is non-empty. Other exceptions in the Custom Tab path reach the caller.
     */
    private static void openInBrowser(Activity activity, String url, String query) {
        final Context context = activity.getApplicationContext();

        if (AppPrefs.getInstance(context).getBoolean("in_app_browser", false)) {
            try {
                int color = activity.getResources().getColor(R.color.colorPrimary);
                if (!isDarkTheme(context)) {
                    color = AppPrefs.getInstance(context)
                            .getInt("theme_color", activity.getResources().getColor(R.color.colorDefaultPrimary));
                }
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(color);

                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(activity, Uri.parse(url));
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(activity, InAppBrowserActivity.class);
                Bundle b = new Bundle();
                b.putString("currentURL_", url);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                if (!query.isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, query);
                        activity.startActivity(intent);
                    } catch (Exception e1) {
                        Toast.makeText(activity.getApplicationContext(), R.string.error_no_browser, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.error_no_browser, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Stands in as the positive button's listener so the builder creates the button; the real
     * handler is attached after show().
     */
    private static void noOp(DialogInterface dialogInterface, int which) {
    }

    private static void onRateLaterClick(Activity activity, DialogInterface dialogInterface, int which) {
        // Stores rate_dialog_value = 1 before finishing the activity.
        AppPrefs.getInstance(activity.getApplicationContext()).putInt("rate_dialog_value", 1);
        activity.finish();
    }

    private static void onExitClick(Activity activity, DialogInterface dialogInterface, int which) {
        activity.finish();
    }

    /**
     * Called from the show listener, when all three buttons exist, so getButton does not return
     * null here.
     */
    private static void styleDialogButtons(AlertDialog ratingDialog, Activity activity, DialogInterface dialogInterface) {
        ratingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.grey600));
        ratingDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.grey600));
        ratingDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(activity.getResources().getColor(R.color.grey600));
    }

    /**
     * rate_dialog_value is set to 1 on every press, even one that leaves the dialog open. A rating
     * above 3 (for example 4) thanks the user and opens the store listing. A rating of 0 pulses
     * the bar for 250 ms, repeated once, and leaves the dialog up. Ratings from 1 up to 3 thank
     * the user and open the feedback mail.
     */
    private static void onRateSubmit(Activity activity, RatingBar ratingBar, AlertDialog ratingDialog, View view) {
        AppPrefs.getInstance(activity.getApplicationContext()).putInt("rate_dialog_value", 1);
        if (ratingBar.getRating() > 3) {
            ratingDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.thank_you_message, Toast.LENGTH_SHORT).show();
            openPlayStore(activity);
        } else if (ratingBar.getRating() == 0) {
            YoYo.with(Techniques.Pulse).duration(250).repeat(1).playOn(ratingBar);
        } else {
            ratingDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.thank_you_message, Toast.LENGTH_SHORT).show();
            sendFeedbackEmail(activity);
        }
    }

    /**
     * Extracts contact fields from either a vCard (BEGIN:VCARD, one key per line) or a MECARD
     * (';'-separated keys). Every field starts as "" so callers can test with equals(""). In
     * MECARD mode, values are cut at the next ';', if any.
     */
    private static class VCard {

        /**
         * For a vCard, phone, cellPhone and fax gather every matching number, each followed by
         * "\n"; other fields keep the last match.
         */
        String name = "";
        String organization = "";
        String title = "";
        String phone = "";
        String cellPhone = "";
        String fax = "";
        String url = "";
        String email = "";
        String address = "";
        String birthday = "";
        String note = "";

        /**
         * The raw card text, fixed at construction; parse reads only this.
         */
        private final String text;

        /**
         * parse runs in the constructor, so every field is filled as soon as the object exists.
         */
        public VCard(String text) {
            this.text = text;
            parse();
        }

        void parse() {
            // The structured name at a line start, "Last;First", becomes "First Last"; any other
            // form has its semicolons replaced by spaces.
            Matcher m = Pattern.compile("(?m)^N:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                name = m.group(1);
                if (name != null && name.contains(";")) {
                    String[] nameParts = name.split(";");
                    if (nameParts.length == 2) {
                        name = nameParts[1] + " " + nameParts[0];
                    } else {
                        name = name.replace(";", " ");
                    }
                }
            }

            // The full-name line, when present, overrides the structured name.
            m = Pattern.compile("(?m)^FN:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                name = m.group(1);
            }

            if (text.toLowerCase().contains("mecard")) {
                // In MECARD mode "N:" is matched anywhere and the value is cut at the first ';'.
                // split with limit -1 returns the whole value when there is no ';', unlike the
                // substring cut in parseResultForDisplay, which throws. "MECARD:N:x;TEL:1;;" gives
                // "x".
                m = Pattern.compile("N:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    name = m.group(1);
                    if (name != null) {
                        name = name.split(";", -1)[0];
                    } else {
                        name = "";
                    }
                }
            }

            // Matching ignores case and takes the rest of the line; only MECARD values are cut at
            // ';'.
            m = Pattern.compile("ORG:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                organization = m.group(1);
                if (text.contains("MECARD") || text.contains("mecard")) {
                    if (organization != null) {
                        organization = organization.split(";", -1)[0];
                    } else {
                        organization = "";
                    }
                }
            }
            m = Pattern.compile("TITLE:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                title = m.group(1);
                if (text.contains("MECARD") || text.contains("mecard")) {
                    if (title != null) {
                        title = title.split(";", -1)[0];
                    } else {
                        title = "";
                    }
                }
            }
            m = Pattern.compile("URL:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                url = m.group(1);
                if (text.contains("MECARD") || text.contains("mecard")) {
                    if (url != null) {
                        url = url.split(";", -1)[0];
                    } else {
                        url = "";
                    }
                }
            }
            // vCard mode requires one of these two exact spellings; any other text, MECARD
            // included, takes the else branch.
            if (text.contains("BEGIN:VCARD") || text.contains("begin:vcard")) {
                // A TEL line followed by ':' or ';' is sorted by its type text.
                // "TEL;TYPE=CELL:333" adds "333\n" to cellPhone, and "TEL:111" has no ':' in its
                // captured part, so the whole value "111" goes to phone. A line that mentions both
                // cell and fax goes into both lists.
                m = Pattern.compile("TEL[:;](.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    String number = m.group(1);
                    if (number != null) {
                        if (!number.toLowerCase().contains("fax") && !number.toLowerCase().contains("cell")) {
                            phone = phone + number.substring(number.indexOf(":") + 1) + "\n";
                        }
                        if (number.toLowerCase().contains("cell")) {
                            cellPhone = cellPhone + number.substring(number.indexOf(":") + 1) + "\n";
                        }
                        if (number.toLowerCase().contains("fax")) {
                            fax = fax + number.substring(number.indexOf(":") + 1) + "\n";
                        }
                    }
                }
                // The value is the text after the last ':' on the line, and only the last EMAIL
                // line is kept, with "\n" appended.
                m = Pattern.compile("EMAIL.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    email = m.group(1);
                    if (email != null) {
                        email = email + "\n";
                    } else {
                        email = "";
                    }
                }
                // The address is the text after the last ':' of the last ADR line. Its semicolons
                // become commas, so ";;S;T;;" turns into ",,S,T,,".
                m = Pattern.compile("ADR.*:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    address = m.group(1);
                    if (address == null) {
                        address = "";
                    }
                }
                address = address.replace(";", ",");
            } else {
                // A one-line MECARD gives a single match that starts at the first TEL, so
                // "TEL:1;TEL:2;;" yields only "1".
                m = Pattern.compile("TEL:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    phone = m.group(1);
                    if (phone != null) {
                        phone = phone.split(";", -1)[0];
                    } else {
                        phone = "";
                    }
                }
                m = Pattern.compile("EMAIL:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    email = m.group(1);
                    if (email != null) {
                        email = email.split(";", -1)[0];
                    } else {
                        email = "";
                    }
                }
                m = Pattern.compile("ADR:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
                while (m.find()) {
                    address = m.group(1);
                    if (address != null) {
                        address = address.split(";", -1)[0];
                    } else {
                        address = "";
                    }
                }
            }
            // Birthday and note follow the same rule: the rest of the line, cut at ';' only for
            // MECARD.
            m = Pattern.compile("BDAY:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                birthday = m.group(1);
                if (text.contains("MECARD") || text.contains("mecard")) {
                    if (birthday != null) {
                        birthday = birthday.split(";", -1)[0];
                    } else {
                        birthday = "";
                    }
                }
            }
            m = Pattern.compile("NOTE:(.*)", Pattern.CASE_INSENSITIVE).matcher(text);
            while (m.find()) {
                note = m.group(1);
                if (text.contains("MECARD") || text.contains("mecard")) {
                    if (note != null) {
                        note = note.split(";", -1)[0];
                    } else {
                        note = "";
                    }
                }
            }
            if (address != null) {
                // Runs of two or more commas, each optionally followed by a space, collapse into
                // one comma, and each comma then gets a space after it. ",,S,T,," becomes ",S,T,"
                // and then ", S, T, " before TextCodec processes it.
                address = TextCodec.normalize(address.replaceAll("(,\\s?){2,}", ",").replace(",", ", "));
                address = TextCodec.trimSeparators(address, ",");
            }
        }
    }
}
