/*
 * Shows saved scans in a list and lets the user clear them. onCreate reads the rows through
 * HistoryManager into mFeedArrayList and hands that list to HistoryRecyclerViewAdapter.
 * clearHistory later empties the same list object and tells the adapter to redraw. onItemClick
 * turns a row position back into a ResultData and opens ResultActivity with that row's fields as
 * extras.
 */
package com.syderix.qrcode.scanner.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "HistoryActivity";

    /**
     * These are the extra keys under which onItemClick passes a row's fields to ResultActivity,
     * and a receiver has to use these same names to read them.
     */
    public static final String RESULT_TYPE = "RESULT_TYPE";
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
    public static final String IMAGE_FILE = "IMAGE_FILE";

    private List<ResultData> mFeedArrayList;
    ListView mListView;
    RecyclerView mRecyclerView;
    private HistoryManager mHistoryManager;

    private HistoryAdapter historyAdapter;
    private HistoryRecyclerViewAdapter mHistoryRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        Log.d(TAG, "onCreate: started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mHistoryManager = new HistoryManager(this);
        // The list starts empty so the click and clear guards always see a non-null list when
        // there is no history; it is replaced by the loaded rows only when some exist.
        mFeedArrayList = new ArrayList<>();
        if(mHistoryManager.hasHistoryItems())
            mFeedArrayList = mHistoryManager.buildHistoryItems();

        this.mRecyclerView = (RecyclerView) findViewById(R.id.history_recycler_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given this list object. clearHistory empties it with clear() rather than
        // assigning a new list, so the field and the list handed over stay the same object.
        this.mHistoryRecyclerViewAdapter = new HistoryRecyclerViewAdapter(mFeedArrayList, this);
        mRecyclerView.setAdapter(this.mHistoryRecyclerViewAdapter);

        Log.d(TAG, "onCreate: ended");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow is enabled only when an action bar exists and acts as the back button;
        // returning true marks the event handled.
        onBackPressed();
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_clear_history) {
            clearHistory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearHistory() {

        // No dialog appears when the list is already empty. Confirming re-checks the stored
        // history, then clears storage first, the in-memory list second, and refreshes the view
        // last.
        if (mFeedArrayList.size() != 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Clear history?")
                    .setMessage(null)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mHistoryManager.hasHistoryItems()) {
                                mHistoryManager.clearHistory();
                                mFeedArrayList.clear();
                                mHistoryRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton("No", null).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The size check keeps an empty list from being indexed. Otherwise position i is used
        // directly as the list index, and each of the four fields goes out under the matching key
        // above.
        if (mFeedArrayList.size() != 0) {
            ResultData m = mFeedArrayList.get(i);
            if (m != null) {
                Intent result = new Intent(this, ResultActivity.class);
                result.putExtra(RESULT_TYPE, m.getType());
                result.putExtra(RESULT_DATA, m.getData());
                result.putExtra(RESULT_DATE_TIME, m.getDateTime());
                result.putExtra(IMAGE_FILE, m.getImageFile());
                startActivity(result);
            }
        }
    }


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
