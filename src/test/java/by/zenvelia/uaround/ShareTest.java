/*
 * Checks that content shared from other apps reaches a contact. Each share intent is resolved
 * through the package manager to the share screen, the first contact in its list is picked and
 * accepted, and the recipient, a RemoteUser with an open socket, must receive an event of the
 * expected type. A second test shares a file from the app's own storage and expects the sharing
 * error toast. A third maps file names to types by extension alone.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import by.zenvelia.uaround.ui.activity.ShareActivity;
import by.zenvelia.uaround.utils.materialfilepicker.utils.FileTypeUtils;
import by.zenvelia.uaround.utils.materialfilepicker.utils.FileTypeUtils.FileType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Text, images and files shared from other apps go to the chosen contacts. */
public class ShareTest extends AppTest {

    @Test
    public void sharedTextImagesAndFilesReachTheChosenContact() throws Exception {
        // Anna connects before anything is shared, so her socket queue holds every event.
        // PhoneBook.fill lists her phone in the device contacts as Anna.
        RemoteUser anna = RemoteUser.ready("Anna Share", false, 53.9, 27.56).connect();
        PhoneBook.fill("Anna", anna.phone);
        signUp("+1" + newPhone());
        startMain();
        Context app = RuntimeEnvironment.getApplication();

        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"));
        assertTrue(message(anna, "M1").toString().contains("Look at this"));

        // Shared files sit in the external files directory, outside the app's private files that
        // the second test shows are refused.
        File outside = app.getExternalFilesDir(null);
        File photo = copy(image("shared.jpg", Color.RED), new File(outside, "shared.jpg"));
        share(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        assertTrue(message(anna, "M2").toString().contains("service-example"));

        // several at once: each goes by its own file type (an upper-case .JPG is a photo, a .pdf a document)
        File second = copy(image("second.jpg", Color.GREEN), new File(outside, "SECOND.JPG"));
        File pdf = new File(outside, "notes.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 notes".getBytes());
        ArrayList<Uri> both = new ArrayList<>(List.of(Uri.fromFile(second), Uri.fromFile(pdf)));
        share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, both));
        // Each check waits up to 20 s and consumes events of other types from Anna's queue while
        // skipping them.
        assertNotNull(message(anna, "M2"));
        assertTrue(message(anna, "M5").toString().contains("notes"));
        anna.close();
    }

    @Test
    public void filesOfTheAppItselfAreRefused() throws Exception {
        PhoneBook.fill();
        signUp("+1" + newPhone());
        startMain();
        File secret = new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret.txt");
        Files.write(secret.toPath(), "private".getBytes());
        Activity share = picker(new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(secret)));
        share.findViewById(R.id.accept).performClick();
        // A file in the app's own files directory makes accept end in the sharing error toast
        // instead of a send.
        assertEquals(share.getString(R.string.sharing_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileTypeIsTakenFromTheExtension() {
        assertEquals(FileType.IMAGE, FileTypeUtils.getFileType(new File("/x/Photo.JPEG")));
        assertEquals(FileType.VIDEO, FileTypeUtils.getFileType(new File("/x/clip.mov")));
        assertEquals(FileType.AUDIO, FileTypeUtils.getFileType(new File("/x/voice.amr")));
        // Only the last extension counts, so photos.jpg.zip is a document, as is a name with no
        // extension. Case does not matter, as Photo.JPEG shows.
        assertEquals(FileType.DOCUMENT, FileTypeUtils.getFileType(new File("/x/photos.jpg.zip")));
        assertEquals(FileType.DOCUMENT, FileTypeUtils.getFileType(new File("/x/README")));
    }

    /** Another app's share: resolved through the manifest, the first contact chosen, sent. */
    private static void share(Intent send) {
        Activity share = picker(send);
        RecyclerView list = share.findViewById(R.id.recycler);
        // Selects the first laid-out row, then accepts; the activity finishing marks the send as
        // done.
        list.getChildAt(0).findViewById(R.id.ll_block).performClick();
        share.findViewById(R.id.accept).performClick();
        assertTrue("share did not finish", waitUntil(share::isFinishing, 20000));
    }

    private static Activity picker(Intent send) {
        Context app = RuntimeEnvironment.getApplication();
        // Resolution goes through the manifest's intent filters, so this also checks that the
        // share screen is the first match for this action and type.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(ShareActivity.class.getName(), found.get(0).activityInfo.name);
        Activity share = start(send.setClassName(app, found.get(0).activityInfo.name));
        // Waits up to 10 s for the progress view to be GONE. Nothing asserts here, so a slow load
        // shows up later as a missing row.
        waitUntil(() -> share.findViewById(R.id.progress).getVisibility() == View.GONE, 10000);
        return share;
    }

    private static JSONObject message(RemoteUser to, String type) {
        JSONObject m = to.event(type, 20000);
        assertNotNull("no " + type + " message", m);
        return m;
    }

    private static File copy(File from, File to) throws Exception {
        // Creates missing parents and overwrites an existing target, so repeated runs can reuse
        // the same names.
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to;
    }
}
