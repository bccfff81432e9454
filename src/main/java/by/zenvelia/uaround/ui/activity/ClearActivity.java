/*
 * Wipes the current task by starting an activity that finishes as soon as it is created.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;

import dagger.android.AndroidInjection;

public class ClearActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        finish();

    }

    public static void startActivity(Context context) {

        Intent intent = new Intent(context, ClearActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the task before this activity becomes its root,
        // so finish() in onCreate leaves the task empty.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);

    }

}
