/*
 * Lets the user pick one file from external storage and returns its path to the caller. onCreate
 * reads the filter and hidden-file flag from the intent, builds a plain ListView, and opens the
 * storage root. open rebuilds the entries list and the adapter together. Taps are resolved through
 * entries by position, and back navigation climbs one folder at a time until it reaches the root.
 */
package by.zenvelia.uaround.utils.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import by.zenvelia.uaround.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Browses the external storage, folders first, then the files that match the filter. A tap on a
 * folder opens it, ".." goes back up, and a tap on a file returns its path in RESULT_FILE_PATH.
 */
public class FilePickerActivity extends Activity {

    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private Pattern filter;
    private boolean showHidden;
    private File root;
    private File current;
    /**
     * Kept in step with adapter: row i shows entries.get(i), so every add in open must touch both,
     * or taps pick the wrong file.
     */
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, and a null filter lists every file.
        filter = (Pattern) getIntent().getSerializableExtra(ARG_FILTER);
        showHidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        root = Environment.getExternalStorageDirectory();

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        setContentView(list);

        open(root);
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            open(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getPath()));
            finish();
        }
    }

    private void open(File dir) {
        current = dir;
        setTitle(dir.getPath());
        entries.clear();
        adapter.clear();
        // The ".." row appears only below root, so browsing never climbs above external storage.
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add(getString(R.string.file_picker_up));
        }
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder; it is shown as empty, with only the ".."
        // row where that applies.
        if (files == null) files = new File[0];
        // Folders come first, then names ignoring case: folder "zz" comes before file "a.jpg", and
        // "A.jpg" before "b.png".
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        for (File f : files) {
            if (!showHidden && f.isHidden()) continue;
            // matches() needs the whole name to match: ".*\\.pdf" keeps "x.pdf", but "pdf" alone
            // would drop it.
            if (!f.isDirectory() && filter != null && !filter.matcher(f.getName()).matches()) continue;
            entries.add(f);
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // Below root, back goes up one level; at root the picker closes with no result set, so the
        // caller sees RESULT_CANCELED.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
