package by.zenvelia.uaround.utils.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import by.zenvelia.uaround.utils.materialfilepicker.ui.FilePickerActivity;

import java.util.regex.Pattern;

/**
 * Opens FilePickerActivity for a result. The picked file's path comes back in the extra
 * FilePickerActivity.RESULT_FILE_PATH ("result_file_path").
 */
public class MaterialFilePicker {

    private Activity activity;
    private Pattern filter;
    private boolean showHidden;
    private int requestCode;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Only files whose names match are listed; folders are always listed.
     */
    public MaterialFilePicker withFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        this.showHidden = show;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.ARG_FILTER, filter);
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, showHidden);
        activity.startActivityForResult(intent, requestCode);
    }
}
