/*
 * Forwards each progress value reported through ShareViewModel.Callback to the held ShareActivity,
 * which shows it in its progress dialog.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.wm.ShareViewModel;

public final class ShareProgressCallback implements ShareViewModel.Callback {
    public final ShareActivity activity;

    public ShareProgressCallback(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onProgress(int progress) {
        this.activity.showProgressDialog(Integer.valueOf(progress));
    }
}
