/*
 * Static helpers used across the app: network checks, saving JPEG images to shared storage and
 * registering them with MediaStore, building JSON message payloads, number and text formatting,
 * input checks, keyboard and intent helpers, and account teardown. Incoming images flow from
 * saveImage, which checks the auto-load settings and the current connection, to a WebSaver
 * download, and then into createDirectoryAndSaveFileFreeBitmapRes, which writes into
 * UAround/Pictures under external storage. logout and noAuth both go through destroyAccData, which
 * clears the profile, closes the socket connection, empties shared preferences and deletes the
 * crypter file. Several methods take their Context from UaroundApplication.getInstance(), so the
 * application must already be created when they run.
 */
package by.zenvelia.uaround.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyCoordinate;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {

    /**
     * check 3G connection
     */
    public static boolean is3GAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no mobile network of this type, and the
        // method then returns false.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (info != null && info.isConnected());
    }

    /**
     * check WiFi connection
     */
    public static boolean isWifiAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system service lookup can return null, and that case is reported as no WiFi.
        if (cm == null) return false;
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (info != null && info.isConnected());
    }

    /**
     * save bitmap to sdCard
     * method is synchronized so threads cannot affect saved file
     */
    public static synchronized void createDirectoryAndSaveFileFreeBitmapRes(final Context ctx, Bitmap image,
                                                                            String fileName, boolean showMsg, boolean freeBitmapRes) {
        if (image == null)
            return;
        // The same directory is built by getAlbumDir and by WebSaver's existence check, so all
        // three paths must stay in step.
        final String DIR_PATH = Environment.getExternalStorageDirectory() + "/UAround/Pictures/";
        File direct = new File(DIR_PATH);

        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below throws and the error branch runs.
        if (!direct.exists())
            direct.mkdirs();

        File file = new File(direct, fileName);
        // An existing file counts as already saved: it is not overwritten, and the success message
        // is still shown. This lets repeated saves under one name, such as WebSaver's, do nothing.
        if (file.exists()) {
            if (showMsg) notifyUserOnUIThread(ctx, ctx.getString(R.string.file_copied));
            return;
        }

        // The stream is closed by try-with-resources on every path.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Recycling must come after compress, because compress reads the bitmap's pixels. The
            // flush after the recycle only pushes bytes that are already written.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (freeBitmapRes) {
                image.recycle();
            }
            fos.flush();
        } catch (Exception e) {
            // On failure the method returns before the MediaStore insert, so no gallery row is
            // added for this file.
            if (showMsg) notifyUserOnUIThread(ctx, ctx.getString(R.string.file_copy_error));
            e.printStackTrace();
            return;
        }

        // This registers the written file with MediaStore so it shows in the gallery. DATA holds
        // the absolute path and DATE_TAKEN holds the current time in milliseconds.
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

        ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (showMsg) notifyUserOnUIThread(ctx, ctx.getString(R.string.file_copied));
    }

    /**
     * show toast message on UI thread
     *
     * @param ctx Context
     * @param msg message
     */
    private static void notifyUserOnUIThread(final Context ctx, final String msg) {
        // Posting to a Handler on the main looper lets callers on background threads, such as the
        // WebSaver download thread, show a Toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * is string JSON
     *
     * @param json_string String
     * @return boolean
     */
    public static boolean isJSON(String json_string) {
        // The check only looks at the first and last characters and never parses. Because && binds
        // tighter than ||, each bracket pair is tested together. For example, "null" and "[1,2]"
        // give true, "{abc" gives false, and null gives false.
        return json_string != null && (json_string.equals("null") || json_string.startsWith("[") && json_string.endsWith("]") || (json_string.startsWith("{") && json_string.endsWith("}")));
    }

    /**
     * @param msg     MessageUAround
     * @param status  ID
     * @param session ProfileHelper
     * @return {"time":"1","dst":"1","attr":{"checksum":"true"},"data":{"type":"2","message":"1","name":"user","time":"1","src":"1"}}
     */
    static public JSONObject generateStatusMessage(MessageUAround msg, int status, ProfileHelper session) {
        // Any exception is only printed, so a partly filled object can be returned.
        JSONObject response = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The inner data names the current profile as the sender (src and name) and echoes the
            // original message's time. The outer envelope is addressed to msg.getObjectID().
            data.put("type", MessageUAround.CONTENT.STATUS_MESSAGE.getId());
            // The status number is sent as a string, for example 2 becomes "2".
            data.put("message", String.valueOf(status));
            data.put("name", session.getCurrentProfileName());
            data.put("time", msg.getCreatedAt());
            data.put("src", session.getCurrentProfileId());

            response.put("time", msg.getCreatedAt());
            response.put("dst", msg.getObjectID());
            response.put("attr", new JSONObject().put("checksum", "true"));
            response.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param s String
     * @return {"d":"Privet!","t":"1"}
     */
    public static JSONObject createTextMessageJSON(String s) {
        JSONObject comment = new JSONObject();

        try {
            // The type code is put as the int 1. The contact and coordinate builders below use 3
            // and 4.
            comment.put("d", s);
            comment.put("t", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comment;
    }

    /**
     * @param name   String
     * @param phone  String
     * @param phone2 String
     * @param photo  String
     * @return {"comment":{"d":{"phone":"+444","name":"userCont","phone2":"+555","photo":""},"t":"3"}}
     */
    public static JSONObject createContactMessageJSON(String name, String phone, String phone2, String photo) {
        // The result is wrapped one level deeper than the plain text payload, with the contact
        // fields under comment.d and type 3.
        JSONObject data = new JSONObject();

        try {
            JSONObject comment = new JSONObject();
            JSONObject cont = new JSONObject();
            cont.put("name", name);
            cont.put("phone", phone);
            cont.put("phone2", phone2);
            cont.put("photo", photo);
            comment.put("d", cont);
            comment.put("t", 3);
            data.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * @param loc Location
     * @return {"lon":"","lat":""}
     */
    public static JSONObject webRtcCoordinateMessageJSON(Location loc) {
        // Coordinates are turned into decimal strings, for example 53.9 becomes "53.9".
        String lat = String.valueOf(loc.getLatitude());
        String lon = String.valueOf(loc.getLongitude());

        BodyCoordinate bodyCoordinate = new BodyCoordinate(lat, lon);
        try {
            // The text of bodyCoordinate.toJSON() is parsed again into a new JSONObject. If
            // parsing fails, the method returns null.
            return new JSONObject(bodyCoordinate.toJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param loc Location
     * @return {"comment":{"d":{"lon":"","lat":""},"t":"4"}}
     */
    public static JSONObject createCoordinateMessageJSON(Location loc) {
        JSONObject data = new JSONObject();

        try {
            JSONObject comment = new JSONObject();
            // If webRtcCoordinateMessageJSON returns null, org.json's put with a null value leaves
            // no "d" key in comment.
            comment.put("d", webRtcCoordinateMessageJSON(loc));
            comment.put("t", 4);
            data.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * round value to 3 decimal places
     *
     * @param value double
     * @return double
     */
    public static double overrideValue(double value) {
        // Math.round returns a long, which is cast to double before the division so the result
        // keeps three decimals. For example, 1.23456 becomes 1234.56, which rounds to 1235 and
        // gives 1.235.
        return (double) Math.round(value * 1000) / 1000;
    }

    /**
     * convert DP in PX
     *
     * @param context Context
     * @param dp      length
     * @return length
     */
    public static int dpToPx(Context context, int dp) {
        // applyDimension returns a float, and the cast truncates it. For example, 3 dp at density
        // 1.5 gives 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * get device screen size
     *
     * @param activity Activity
     * @return Point
     */
    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills x with the width and y with the height of the default display.
        display.getSize(size);
        return size;
    }

    /**
     * make user aware that the media has been shared
     *
     * @param path
     */
    public static void addMediaToGallery(Context context, String path, boolean scan) {
        if (path == null)
            return;

        // When no URI can be built for the path, nothing is inserted or broadcast.
        Uri contentUri = MyUriUtils.getUriFromFile(context, path);
        if (contentUri == null) return;

        // When scan is true, a MediaStore row is also inserted. The scanner broadcast is sent in
        // both cases.
        if (scan) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, path);

            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * get Unix UTC timecode
     *
     * @return Unix UTC
     */
    public static String getUnixUTC() {
        // The value is milliseconds since the epoch, written as a decimal string.
        return String.valueOf(new Date().getTime());
    }

    /**
     * generate file for picture
     *
     * @param context Context
     * @return File(image)
     */
    public static File generatePicturePath(Context context) {
        File image;
        try {
            File storageDir = getAlbumDir(context);
            // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
            // createTempFile adds extra characters between the prefix and ".jpg", so names created
            // in the same second do not collide.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "IMG_" + timeStamp + "_";
            // getAlbumDir can return null, and createTempFile then uses the default temporary
            // directory.
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return image;
    }

    /**
     * create dir in albom
     *
     * @param context Context
     * @return File
     */
    private static File getAlbumDir(Context context) {
        File storageDir = null;
        // When external storage is not mounted, null is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/UAround/Pictures/");
            // mkdirs also returns false when the folder already exists, so exists() tells real
            // failure apart from an existing folder.
            if (!storageDir.mkdirs()) {
                if (!storageDir.exists()) {
                    return null;
                }
            }
        }
        return storageDir;
    }

    /**
     * hide keyboard from user
     *
     * @param activityContext Activity
     */
    public static void hideKeyboard(Activity activityContext) {
        // Check if no view has focus:
        View view = activityContext.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) return;
        // The view takes focus first so the shown keyboard types into it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * check non https link
     *
     * @param in String
     * @return String
     */
    public static String checkHTTPS(String in) {
        if (!in.contains("https://") && !in.contains("http://")) {
            return "https://" + in;
        }
        return in;
    }

    /**
     * convert drawable to bitmap
     *
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // An existing bitmap is returned as is, so it is shared with the drawable rather than
            // newly drawn.
            if (bitmapDrawable.getBitmap() != null) return bitmapDrawable.getBitmap();
        }

        // The size comes from the drawable's current bounds. A drawable with zero-width or
        // zero-height bounds makes createBitmap throw.
        bitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The origin is reset to 0,0 so the whole drawable lands inside the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * get screen display width
     *
     * @param activity Activity
     * @return integer
     */
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * set view pram
     *
     * @param view View
     * @param size integer
     */
    public static void setViewSize(View view, int size) {
        // This needs the view to already have layout params. It sets width and height to the same
        // value, making the view square, and requestLayout applies the change.
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
        view.requestLayout();
    }

    /**
     * calculate age from date of birth
     *
     * @param dob Calendar
     * @return int
     */
    public static int calculateAge(Calendar dob) {
        Calendar cal2 = Calendar.getInstance();
        // dob is copied into a fresh Calendar and only read, never changed.
        cal2.setTime(dob.getTime());
        Calendar today = Calendar.getInstance();
        // The year difference is reduced by one when this year's birthday has not yet come. For
        // example, a birthday on day 20 of the current month checked on day 10 subtracts one.
        int age = today.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < cal2.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < cal2.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }


    /**
     * value is in kilometres. The whole part becomes km and the fraction times 1000, truncated,
     * becomes metres. For example, 2.3456 gives "2 <km> 345 <m>", and 0.5 gives "500" followed by
     * the plural form chosen for 500.
     */
    public static String getFormattedDistance(double value) {
        int km = (int) value;
        int m = (int) ((value - km) * 1000);
        String distanceTxt;
        // The application context is used so callers don't have to pass one.
        Context context = UaroundApplication.getInstance();
        if (km > 0) {
            distanceTxt = String.format("%s %s %s %s", km, context.getString(R.string.km), m, context.getString(R.string.m));
        } else {
            String meterMsh = Utils.russianNumberPostfixText(m, R.string.meters1, R.string.meters2, R.string.meters3);
            distanceTxt = String.format("%s %s", m, meterMsh);
        }
        return distanceTxt;
    }


    /**
     * method do change meter to meters for Russian language
     *
     * @param value  number for replace
     * @param string1 for many
     * @param string2 for one
     * @param string3 for several
     * @return string with replace
     */
    public static String russianNumberPostfixText(int value, int string1, int string2, int string3) {
        Context context = UaroundApplication.getInstance();
        int num1 = 9, num2 = 20;
        // When the last two digits are from 9 to 20, string1 is always used. Otherwise the last digit picks the form: 1 ->
        // string2, 2 to 4 -> string3, anything else -> string1. For example, 21 -> string2, 23 ->
        // string3 and 15 -> string1.
        if (num1 <= value % 100 && value % 100 <= num2)
            return context.getString(string1);
        // This is the last decimal digit for non-negative values, for example 23 - 20 = 3. For
        // negative values the result is negative and falls to string1.
        int s = value - value / 10 * 10; // remainder by 10
        switch (s) {
            case 1:
                return context.getString(string2);
            case 2:
            case 3:
            case 4:
                return context.getString(string3);
            default:
                break;
        }
        return context.getString(string1);
    }

    public static void makePhoneCall(Context context, String phone) {
        // ACTION_CALL places the call directly and needs CALL_PHONE. Without that permission the
        // method returns silently, and any failure to start the activity is only printed.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Location getLastKnownLocation(Context context) {
        // Providers are tried in order: GPS, then network, then passive. The first non-null fix is
        // returned. A missing location permission surfaces as SecurityException and is treated as
        // no fix, so the result can be null.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location l = null;
        try {
            l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
       } catch (SecurityException ignored) { }

        if (l != null) return l;

        try {
            l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ignored) {}

        if (l != null) return l;

        try {
            l = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException ignored) {}

        return l;
    }

    public static boolean isFloat(String value) {
        // The whole string must consist of digits and dots. So "", "1.2.3" and "12" all give true,
        // while "-1" and "1e5" give false.
        return value.matches("[0-9.]*");
    }

    private static void destroyAccData(ProfileHelper profileHelper){
        // This clears local account state in four steps: the stored user, the socket connection,
        // shared preferences and the crypter file.
        profileHelper.clearUser(true);
        WssManager.getInstance().closeConnection("DESTROY ACC");
        SharedPreference.getInstance().clearSharedPreference();
        MyLittleCrypter.getInstance().deleteFile();
    }

    /**
     * log out on the server, clear account data and return to the splash screen
     */
    public static void logout(final Activity activity, final ProfileHelper profileHelper) {
        // The spinner stays up until the server callback arrives.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(R.string.wait));
        progressDialog.show();
        profileHelper.logoutUser(new Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                Log.d("kkk", "logout proceed " + result);
                try {
                    // dismiss can throw if the activity's window is already gone. It is caught so
                    // the teardown below still runs.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "PRESSED LOGOUT");
                // Local data is cleared only after the server confirms. On error only the dialog
                // is closed and the user stays signed in.
                destroyAccData(profileHelper);
                hideKeyboard(activity);
                // The splash screen is started before finish so there is a screen to land on.
                SplashActivity.startActivity(activity);
                activity.finish();
            }

            @Override
            public void onError(ExceptionWrapper result) {
                Log.d("kkk", "logout error " + result.toString());
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * clear account data and, if the app is running, show the splash screen
     */
    public static void noAuth(ProfileHelper profileHelper) {
        UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "No auth--> you were disconnected, LOGOUT");
        // Account data is cleared whether or not the app is running. The Toast and splash screen
        // only appear while UaroundApplication.isRunning is set.
        destroyAccData(profileHelper);
        if (UaroundApplication.isRunning) {
            Context context = UaroundApplication.getInstance();
            Toast.makeText(context, context.getString(R.string.no_auth), Toast.LENGTH_LONG).show();
            SplashActivity.startActivity(context);

        }
    }

    /**
     * start download of an incoming message image, depending on auto-load settings
     *
     * @param message MessageUAround
     */
    public static void saveImage(Context context, MessageUAround message) {
        // Only incoming image messages are downloaded.
        if (message.getContent() != MessageUAround.CONTENT.IMAGE) {
            return;
        }

        if (message.getType() != MessageUAround.TYPE.TO_ME) {
            return;
        }

        // WiFi is checked first and returns early, so at most one WebSaver is made per call. The
        // mobile setting is only used when the WiFi branch is not taken.
        if (SharedPreference.getInstance().isAutoLoadWifi() && Utils.isWifiAvailable(context)) {
            // The WebSaver constructor starts the download itself, so the object does not need to
            // be kept.
            new WebSaver(context, message);
            return;
        }

        if (SharedPreference.getInstance().isAutoLoadMobile() && Utils.is3GAvailable(context)) {
            new WebSaver(context, message);
        }
    }

    public static void wakeUpDevice(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken.
        PowerManager.WakeLock wake_lock = pm.newWakeLock(
                (PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP),
          "TAG");
        // The timed acquire releases the lock by itself after 15000 ms, so there is no release
        // call.
        wake_lock.acquire(15000);
    }

    public static boolean isNumbersOnly(Editable s) {
        // The method looks for any character that is not a digit. An input with no such character,
        // including an empty one, gives true.
        Pattern mPattern = Pattern.compile("[^0-9]");
        Matcher matcher = mPattern.matcher(s);
        return !matcher.find();
    }

    public static boolean isEmptySpaces(Editable s) {
        // Gives true when nothing is left after every match of Constants.NON_CHAR is replaced with
        // Constants.EMPTY.
        return s.toString().replaceAll(Constants.NON_CHAR, Constants.EMPTY).isEmpty();
    }

    public static boolean isDateValid(String date, String month, String year) {
        SimpleDateFormat s = new SimpleDateFormat("dd.MM.yyyy");
        // Non-lenient parsing rejects out-of-range parts. For example, date "30", month "2" gives
        // false instead of rolling over into March.
        s.setLenient(false);
        try {
            String dateResult = date + "." + month + "." + year;
            s.parse(dateResult);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public static boolean isPasswordActive(Context context) {
        // Only checks whether a password is stored; its value is not examined.
        return SharedPreference.getInstance().getPassword() != null;
    }

    public static void openBrowser(Context context, String url){
        if (context == null) return;
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // When no installed app can open the URL, ActivityNotFoundException is caught and the
            // user is asked to install a browser.
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.please_install_browser) , Toast.LENGTH_LONG).show();
        }
    }
}
