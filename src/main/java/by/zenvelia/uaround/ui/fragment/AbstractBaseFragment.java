/*
 * Gives fragments a do-nothing IFileIncoming implementation and links each one to its host
 * activity. On attach the fragment registers itself with the host as the receiver for incoming
 * files, and on detach it unregisters again. Activity results that reach the fragment are passed
 * on to the host. Subclasses override only the handle callbacks they need.
 */
package by.zenvelia.uaround.ui.fragment;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.interfaces.IFileIncoming;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;

public abstract class AbstractBaseFragment extends Fragment implements IFileIncoming {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseActivity; any other host type throws
        // ClassCastException when the fragment attaches.
        if ((getActivity()) != null) {
            ((BaseActivity) getActivity()).setFileIncomingInterface(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if ((getActivity()) != null) {
            ((BaseActivity) getActivity()).removeFileIncomingInterface(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the host lets the activity's own result handling run for requests
        // that were started from this fragment.
        if ((getActivity()) != null) {
            ((BaseActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every handler below is empty, so an event a subclass does not override is silently dropped.
     */
    @Override
    public void handlePhoto(String fileName) {
    }

    @Override
    public void handleVideo(String fileName) {
    }

    @Override
    public void handleWallpaper(String fileName) {
    }

    @Override
    public void handleFile(String fileName) {
    }

    @Override
    public void handleGetContactCode(UAContact uaContact) {
    }

    @Override
    public void handleGroupEditCode(GroupEntity groupEntity) {
    }

    @Override
    public void handleGroupBackgroundUpload(String fName) {
    }

    @Override
    public void handleGroupGalleryPhoto(String fileName) {
    }

    @Override
    public void handleGroupGalleryItemChange(GalleryItemEntity deletedItem) {
    }

    @Override
    public void handleSticker(Sticker sticker) {
    }
}
