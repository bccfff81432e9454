/*
 * Shows a grid of wallpapers, four per row, once storage permission is granted. The list from
 * Wallpapers.listWallpapers is extended with the current profile's entries from DBHelper. Each
 * entry whose file equals the preferred wallpaper from SharedPreference is flagged, and the list
 * goes to a WallpapersAdapter. Any exception during this setup calls relogin().
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.WallpapersAdapter;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Wallpapers;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public class WallpapersLibraryActivity extends BaseActivity {

    @Inject
    ProfileHelper profileHelper;

    /**
     * Sets both the grid span and the cell width passed to the adapter.
     */
    private int columns = 4;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mManager;
    private WallpapersAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WallpapersLibraryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_wallpapers_library);

        mRecyclerView = findViewById(R.id.recycler);
        requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
            @Override
            public void onAccess() {
                try {
                    mManager = new GridLayoutManager(getContext(), columns);
                    mRecyclerView.setHasFixedSize(false);
                    mRecyclerView.setLayoutManager(mManager);

                    List<Wallpapers.Wallpaper> wallpapers = Wallpapers.listWallpapers(getContext());
                    // Appends to the list returned by listWallpapers, so that list must be
                    // modifiable; otherwise the exception leads to relogin().
                    wallpapers.addAll(DBHelper.getInstance(profileHelper.getCurrentProfileId()).getAllWallpapers(getContext()));
                    final String preferredWallpaper = SharedPreference.getInstance().getPreferredWallpaper();
                    for (Wallpapers.Wallpaper wallpaper : wallpapers) {
                        // Each matching entry is flagged, duplicates included; a null preferred
                        // value matches none, and a wallpaper with a null file throws into the
                        // catch.
                        if (wallpaper.getFile().equals(preferredWallpaper)) {
                            wallpaper.setIsPreferred(true);
                        }
                    }

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Cell width is the screen width divided by the column count, e.g. 1080 pixels
                    // / 4 = 270 pixels per cell.
                    mAdapter = new WallpapersAdapter(getContext(), wallpapers, displayMetrics.widthPixels / columns);
                    mRecyclerView.setAdapter(mAdapter);

                } catch (Exception e) {
                    // Any failure here, such as the profile or database lookup throwing, sends the
                    // user to log in again instead of leaving a half-built grid.
                    relogin();
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }
}
