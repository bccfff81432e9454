/*
 * Tests that each kind of attachment from the chat's attach dialog reaches a connected remote
 * user. openChat runs before every test: it grants permissions, enables the network location
 * provider with a fixed last-known fix, signs up and opens a chat. Each test picks an attach item,
 * answers any started activity with a result intent, and reads the event the remote user gets: M2
 * for a photo, M5 for video or file, M3 for a contact, M4 for a location. Uploaded files are
 * downloaded with OkHttp from the address that url rebuilds, and compared byte for byte with the
 * file that was picked.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.ContactsActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static by.zenvelia.uaround.ChatTest.attach;
import static by.zenvelia.uaround.ChatTest.event;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending attachments from the chat's attach dialog: photo, video, file, contact, location. */
public class ChatAttachmentsTest extends AppTest {
    private RemoteUser far;
    private ChatActivity chat;

    @Before
    public void openChat() {
        ChatTest.grant();
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // These coordinates are the ones contactAndLocationAreSent expects back in the M4 message,
        // to within 1e-6.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(53.9);
        here.setLongitude(27.56);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        far = RemoteUser.ready("Far Lena", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        chat = ChatTest.chatWith(startMain(), me, far);
    }

    @Test
    public void photoVideoAndFileAreUploadedAndSent() throws Exception {
        File photo = image("photo.jpg", Color.RED);
        // attach takes the attach item and then the sub-choice, here the gallery.
        attach(chat, R.id.mPhoto, R.id.mPhotoFromGallery);
        answer(Uri.fromFile(photo));
        // For a photo, the M2 message field is the download url itself.
        String url = event(far, "M2").optString("message");
        assertArrayEquals(read(photo), download(url));

        // The clip only holds text, so the checks cover just its extension and its bytes.
        File clip = file(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4", "not really a movie");
        attach(chat, R.id.mVideo, R.id.mVideoFromGallery);
        answer(Uri.fromFile(clip));
        // An M5 carries an attach array, and its first entry describes the uploaded file.
        JSONObject video = event(far, "M5").getJSONArray("attach").getJSONObject(0);
        assertEquals("mp4", video.optString("extension"));
        assertArrayEquals(read(clip), download(url(video)));

        // This file is written to external storage and then picked there by its name.
        File pdf = file(Environment.getExternalStorageDirectory(), "notes.pdf", "%PDF-1.4 notes");
        attach(chat, R.id.mFile);
        pickFile(chat, "notes.pdf");
        JSONObject doc = event(far, "M5").getJSONArray("attach").getJSONObject(0);
        assertEquals("pdf", doc.optString("extension"));
        assertArrayEquals(read(pdf), download(url(doc)));
    }

    @Test
    public void contactAndLocationAreSent() throws Exception {
        // The contact item starts the contacts screen for a result, not a system picker.
        attach(chat, R.id.mContact);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ContactsActivity.class.getName(), request.intent.getComponent().getClassName());
        UAContact picked = new UAContact("Olga Phone", null, null);
        picked.setPhones("+15550001111");
        // The picked contact goes back under the "contact" extra.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("contact", picked));
        // The M3 message is itself a JSON string, so it is parsed a second time to read the name
        // and phone.
        JSONObject contact = new JSONObject(event(far, "M3").optString("message"));
        assertEquals("Olga Phone", contact.optString("name"));
        assertEquals("+15550001111", contact.optString("phone"));

        attach(chat, R.id.mLocation);
        // Location starts no picker; it is sent from the last-known fix set up in openChat.
        JSONObject place = new JSONObject(event(far, "M4").optString("message"));
        assertEquals(53.9, Double.parseDouble(place.optString("lat")), 1e-6);
        assertEquals(27.56, Double.parseDouble(place.optString("lon")), 1e-6);
    }

    /** Answers the picker the chat started with this file. */
    private void answer(Uri uri) {
        // This takes the next activity started for a result, so it must follow the attach call
        // that started the picker.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The address of an uploaded file, as the receiving app builds it. */
    static String url(JSONObject attach) throws Exception {
        JSONArray protocols = attach.getJSONArray("allowProtocol");
        return protocols.getString(0) + "://" + attach.getString("host") + attach.getString("dirname")
                + attach.getString("filename") + "." + attach.getString("extension");
    }

    static byte[] download(String url) throws IOException {
        // Each call builds its own client, and try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // On failure, the message shows the url and the HTTP status code.
            assertTrue(url + " " + response.code(), response.isSuccessful());
            return response.body().bytes();
        }
    }

    static byte[] read(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    static File file(File dir, String name, String text) throws IOException {
        // mkdirs creates the directory when it is missing; its result is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The text is written with the platform default charset, which is enough for these
            // ASCII contents.
            out.write(text.getBytes());
        }
        return file;
    }
}
