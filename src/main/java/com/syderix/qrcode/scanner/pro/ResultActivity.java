/*
 * Shows the details of one scanned code, all passed in as intent extras: its time, type, content
 * and an image given either as bytes or as a file path. onCreate reads the extras once into
 * fields. It then matches the type string to choose a label and the handler for the action button.
 * The handlers run later on clicks and read codeContent or the text shown in the content view.
 * Sharing, long-press copying and the text-based actions all end in a system chooser, the
 * clipboard or an intent, and the image falls back to a placeholder drawable.
 */
package com.syderix.qrcode.scanner.pro;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ResultActivity extends AppCompatActivity {

    private static final String TAG = "ResultActivity";

    /**
     * Extra keys a caller uses to start this activity. Each extra is optional: a missing date or
     * content leaves the layout's text, and a missing image falls back to the placeholder.
     */
    public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
    public static final String RESULT_TYPE = "RESULT_TYPE";
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_IMAGE = "RESULT_IMAGE";
    public static final String IMAGE_FILE = "IMAGE_FILE";

    private String codeDateTime;
    private String codeContentType;
    private String codeContent;
    private byte[] codeImage;
    private String imageFile;

    private ImageView codeImageView;
    private TextView dateTimeTextView, codeTypeTextView, codeContentTextView;
    private Button shareButton, actionButton;

    /**
     * Set only when the image comes from a file path, not when it comes from bytes.
     */
    private Bitmap mBitmap ;

    /**
     * Shared by openWebLink, sendMail and openCallDialer, each of which replaces it with a new
     * intent before use.
     */
    private Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        //back button on action bar
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //get views
        codeImageView = (ImageView) findViewById(R.id.code_detected_image);
        dateTimeTextView = (TextView) findViewById(R.id.dateTime_textView);
        codeTypeTextView = (TextView) findViewById(R.id.code_type);
        codeContentTextView = (TextView) findViewById(R.id.code_data);
        shareButton = (Button) findViewById(R.id.share_button);
        actionButton = (Button) findViewById(R.id.code_action_button);

        // The drawable is looked up by name at run time, so getIdentifier returns 0 if it does not
        // exist, and setBackgroundResource(0) then clears the background instead of failing.
        int ripId = getResources().getIdentifier("history_item_background", "drawable", getPackageName());
        codeContentTextView.setBackgroundResource(ripId);

        Intent intent = getIntent();
        codeDateTime = intent.getStringExtra(RESULT_DATE_TIME);
        codeContentType = intent.getStringExtra(RESULT_TYPE);
        codeContent = intent.getStringExtra(RESULT_DATA);
        codeImage = intent.getByteArrayExtra(RESULT_IMAGE);
        imageFile = intent.getStringExtra(IMAGE_FILE);

        if (codeDateTime != null) {
            dateTimeTextView.setText(codeDateTime);
        }

        // The branches test substrings in order and the first match wins. For example, a type
        // containing both "TEXT" and "SMS" gets the Text label and copy action. A null type skips
        // every branch, so the action button gets no click listener.
        if (codeContentType != null) {
            if (codeContentType.contains(("URI")) || codeContentType.contains("WEB-LINK")) {
                codeTypeTextView.setText("Weblink:");
                actionButton.setText("Browse");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebLink();
                    }
                });
            } else if (codeContentType.contains(("TEXT"))) {
                codeTypeTextView.setText("Text:");
                actionButton.setText("Copy text");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyTextToClipboard();
                    }
                });
            } else if (codeContentType.contains(("EMAIL_ADDRESS")) || codeContentType.contains("EMAIL")) {
                codeTypeTextView.setText("Email:");
                actionButton.setText("Send email");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMail();
                    }
                });
            } else if (codeContentType.contains(("GEO")) || codeContentType.contains("GEO-LOCATION")) {
                codeTypeTextView.setText("Geo-Location:");
                actionButton.setText("Get location");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMaps();
                    }
                });
            } else if (codeContentType.contains(("TEL")) || codeContentType.contains("PHONE")) {
                codeTypeTextView.setText("Phone:");
                actionButton.setText("Call this number");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCallDialer();
                    }
                });
            } else if (codeContentType.contains("ADDRESSBOOK") || codeContentType.contains("V-CARD")) {
                codeTypeTextView.setText("V-Card:");
                actionButton.setText("Save contact");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveContact();
                    }
                });
            } else if (codeContentType.contains("CALENDAR")) {
                codeTypeTextView.setText("Calendar:");
                actionButton.setText("Add Calendar Event");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCalendarEvent();
                    }
                });
            } else if (codeContentType.contains("WIFI")) {
                codeTypeTextView.setText("WiFi:");
                actionButton.setText("Connect WIFI");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        connectWiFi();
                    }
                });
            } else if (codeContentType.contains("SMS")) {
                codeTypeTextView.setText("SMS:");
                actionButton.setText("Send SMS");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSms();
                    }
                });
            } else {
                codeTypeTextView.setText("Text:");
                actionButton.setText("Copy text");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyTextToClipboard();
                    }
                });
            }
        }

        // The long press copies the view's text, which here is codeContent. When content is null,
        // no long-press listener is set.
        if (codeContent != null) {
            codeContentTextView.setText(codeContent);

            //long click and copy text
            codeContentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //copy
                    copyTextToClipboard();
                    return true;
                }
            });
        }

        // Bytes take priority over the file path. A failed byte decode leaves the view's layout
        // image unchanged, while a failed file decode shows the placeholder.
        if (codeImage != null) {
            Bitmap bitmap = byteArrayToBitmap(codeImage);
            Log.d(TAG, "onCreate: Bitmap = " + bitmap);
            if (bitmap != null)
                codeImageView.setImageBitmap(bitmap);
        } else if(imageFile != null) {
            mBitmap = getImageFile(imageFile);
            if (mBitmap != null)
                codeImageView.setImageBitmap(mBitmap);
            else
                codeImageView.setImageResource(R.drawable.qr_placehoder);
        }
        else {
            codeImageView.setImageResource(R.drawable.qr_placehoder);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenShare();
            }
        });

        Log.d(TAG, "onCreate: ended");
    }

    /**
     * Makes the action-bar up arrow act like the back button; returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns null when the file cannot be opened, because the IOException is caught and printed,
     * and also when its contents are not a decodable image. try-with-resources closes the stream
     * either way.
     */
    public Bitmap getImageFile(String imageFile) {
        Bitmap bitmap = null;

        File f = new File(imageFile);
        try (FileInputStream in = new FileInputStream(f)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * BitmapFactory returns null when the bytes are not a supported image format.
     */
    public Bitmap byteArrayToBitmap(byte[] bytes) {
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
    }

    /**
     * The content is parsed as a URI exactly as scanned, and the chooser lets the user pick the
     * app that views it.
     */
    private void openWebLink() {
        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(codeContent));
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    /**
     * The content becomes the only recipient. The "mailto:" data with ACTION_SENDTO limits the
     * targets to email apps, and if none resolves, the click does nothing.
     */
    private void sendMail() {
        String[] emailAddress = {codeContent};

        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SENDTO);
        mIntent.setData(Uri.parse("mailto:"));
        mIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress);

        if (mIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void openMaps() {
        //TODO: Open in Maps activity
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
     * example, content "555" becomes "tel:555".
     */
    private void openCallDialer() {
        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_DIAL);
        mIntent.setData(Uri.parse("tel:" + codeContent));

        if (mIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void saveContact() {
        //TODO: save contact to contact book
    }

    private void addCalendarEvent() {
        //TODO: add calendar event
    }

    private void connectWiFi() {
        //TODO: connect to wifi
    }

    private void sendSms() {
        // Expects the number on the first line and the message on the following lines. Example:
        // "123\nhi\nthere" gives number "123" and body "hi\nthere", the lines joined by newlines.
        // Content with no newline gives an empty body.
        String arr[] = codeContent.split("\n");
        String number = arr[0];
        StringBuilder body = new StringBuilder();

        for (int i = 1; i < arr.length; ++i)
            body.append(i > 1 ? "\n" : "").append(arr[i]);

        Log.d(TAG, "sendSms: number = " + number);
        Log.d(TAG, "sendSms: message = " + body.toString());

        // Messaging apps that handle this MIME type read the "address" and "sms_body" extras. If
        // no activity resolves, nothing is launched.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", number);
        intent.putExtra("sms_body", body.toString());

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Complete action using"));
        }
    }

    /**
     * Copies the text currently shown in the content view rather than the codeContent field. If
     * the clipboard service is unavailable, nothing is copied and no toast appears.
     */
    private void copyTextToClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text",codeContentTextView.getText());

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls shareData directly.
     */
    private void showAdThenShare() {
        shareData();
    }

    /**
     * Shares the displayed text as plain text. If no content extra was given, this is the layout's
     * default text.
     */
    private void shareData() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, codeContentTextView.getText().toString());
        intent.setType("text/plain");

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    /**
     * The lifecycle overrides below only call super and add no behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
