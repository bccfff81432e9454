/*
 * Sets search filters for a RelationshipRecyclerView and reloads its results. Each control writes
 * request params onto the list: sex buttons, an age slider pair, and a near/all location choice
 * that needs coarse-location permission. makeSearchRequest then clears the list, drops the offset
 * and paginates again. Params build up on the list view, so each request carries every filter set
 * so far. The toolbar ok item shows or hides the filter panel.
 */
package by.zenvelia.uaround.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.view.RelationshipRecyclerView;
import by.zenvelia.uaround.view.mitsekbar.AgeSeekBar;
import by.zenvelia.uaround.view.mitsekbar.ISeekBarGestureListener;
import by.zenvelia.uaround.view.mitsekbar.UaroundDraggable;

import com.google.android.gms.maps.model.LatLng;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class SearchSetupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds both the request params and the results; every filter change goes through it.
     */
    RelationshipRecyclerView relationshipRecyclerView;

    /**
     * These are constants initialized with literals, so they can serve as case labels in the
     * slider listener's switch.
     */
    private final String LEFT_TAG = "left";
    private final String RIGHT_TAG = "right";

    @Inject
    ProfileHelper profileHelper;

    private View searchParams;
    private Button mBoySearch;
    private Button mGirlSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_setup);

        // A tap on the root falls to onClick's default branch, which hides the keyboard.
        findViewById(uaround.german.R.id.root).setOnClickListener(this);

        relationshipRecyclerView = findViewById(R.id.relations_list);
        relationshipRecyclerView.setProfileHelper(profileHelper);

        // The limit is set once. makeSearchRequest removes only the offset, so every request keeps
        // "40".
        relationshipRecyclerView.addParam("limit", "40");

        RadioGroup settingsList = findViewById(R.id.city_output);

        RadioButton allButton = findViewById(R.id.location_all);

        settingsList.setOnCheckedChangeListener((radioGroup, i) -> {

            if (i == R.id.location_near) {

                // Choosing "near" requires coarse-location permission; the coordinates are sent
                // only from onAccess.
                requestPermissionIfNeeded(Constants.ACCESS_COARSE_LOCATION, Constants.PERMISSION_ACCESS_COARSE_LOCATION,
                        new IOnPermission() {

                            @Override
                            public void onAccess() {

                                // Uses the live location from LocationTracker first and falls back
                                // to the profile's last stored location.
                                Location currentLocation = LocationTracker.getInstance().getLocation();

                                LatLng latLng = profileHelper.getLastLocation();

                                if (currentLocation == null && latLng == null) {
                                    // With no location at all, checking "all" fires this listener
                                    // again through its else branch, which drops the coordinates
                                    // and searches again.
                                    allButton.setChecked(true);
                                } else {

                                    double lat;
                                    double lon;

                                    if (currentLocation != null) {
                                        lat = currentLocation.getLatitude();
                                        lon = currentLocation.getLongitude();
                                    } else {
                                        lat = latLng.latitude;
                                        lon = latLng.longitude;
                                    }

                                    // Both coordinates pass through Utils.overrideValue before
                                    // being sent as strings.
                                    lat = Utils.overrideValue(lat);
                                    lon = Utils.overrideValue(lon);

                                    relationshipRecyclerView.addParam("city_latitude", String.valueOf(lat));
                                    relationshipRecyclerView.addParam("city_longitude", String.valueOf(lon));

                                    Utils.hideKeyboard(SearchSetupActivity.this);

                                    makeSearchRequest();
                                }
                            }

                            @Override
                            public void onDenied() {
                                // A denial takes the same path back to "all", removing the
                                // coordinates and searching again.
                                allButton.setChecked(true);
                            }
                        });
            } else {

                // "All" or any other choice removes both coordinates so the search is not limited
                // by location.
                relationshipRecyclerView.removeParam("city_latitude");
                relationshipRecyclerView.removeParam("city_longitude");

                makeSearchRequest();
            }
        });

        AgeSeekBar seekBar = findViewById(R.id.range_picker);

        // The left slider starts at 0.0 and the right one at 1.0; the tags tell them apart in
        // callbacks.
        seekBar.addSlider(new UaroundDraggable(LEFT_TAG, 0.0f));
        seekBar.addSlider(new UaroundDraggable(RIGHT_TAG, 1.0f));

        seekBar.setISeekBarGestureListener(new ISeekBarGestureListener() {
            @Override
            public void onSeekbarItemFocused(String tag, float val) {
            }

            @Override
            public void onSeekbarItemMoved(String tag, float val) {
            }

            // On release both bounds are written, so the request always holds a pair even if only
            // one slider moved. A released value of 0.25f is sent as "0.25".
            @Override
            public void onSeekbarItemReleased(String tag, float val) {
                switch (tag) {
                    case LEFT_TAG:
                        relationshipRecyclerView.addParam("age_from", String.valueOf(val));
                        relationshipRecyclerView.addParam("age_to", String.valueOf(seekBar.getSliderValue(RIGHT_TAG)));
                        break;
                    case RIGHT_TAG:
                        relationshipRecyclerView.addParam("age_to", String.valueOf(val));
                        relationshipRecyclerView.addParam("age_from", String.valueOf(seekBar.getSliderValue(LEFT_TAG)));
                        break;
                }

                makeSearchRequest();
            }
        });

        searchParams = findViewById(R.id.search_params);

        mBoySearch = findViewById(R.id.search_boy);
        mGirlSearch = findViewById(R.id.search_girl);

        mBoySearch.setOnClickListener(this);
        mGirlSearch.setOnClickListener(this);

        // The first search runs with only the limit param set.
        makeSearchRequest();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Boy sends sex "1" and girl sends "0". Each tap overwrites the previous value and
            // reloads.
            case R.id.search_boy:
                swapBackgrounds(mBoySearch, mGirlSearch);
                relationshipRecyclerView.addParam("sex", String.valueOf(1));

                makeSearchRequest();
                break;
            case R.id.search_girl:
                swapBackgrounds(mGirlSearch, mBoySearch);
                relationshipRecyclerView.addParam("sex", String.valueOf(0));

                makeSearchRequest();
                break;
            default:
                Utils.hideKeyboard(SearchSetupActivity.this);
                break;
        }
    }

    /**
     * The list is cleared and the offset removed before paginate, so results start again from the
     * first page instead of being added to the old ones.
     */
    final void makeSearchRequest() {
        relationshipRecyclerView.clear();
        relationshipRecyclerView.removeParam("offset");
        relationshipRecyclerView.paginate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_search_setup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The icon shows the next action: ok while the panel is open, fill_19 while it is hidden.
        if (item.getItemId() == R.id.ok) {
            if (searchParams.getVisibility() == View.VISIBLE) {
                Utils.hideKeyboard(SearchSetupActivity.this);
                searchParams.setVisibility(View.GONE);
                item.setIcon(R.drawable.fill_19);
            } else {
                searchParams.setVisibility(View.VISIBLE);
                item.setIcon(R.drawable.ok);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Highlights the selected button and resets the other one
     *
     * @param p - button to highlight
     * @param l - button to reset
     */
    private void swapBackgrounds(final Button p, final Button l) {
        l.setBackgroundResource(R.drawable.rounded_buttons_white);

        p.setBackgroundResource(R.drawable.rounded_gradient_app_main_90);

        p.setTextColor(getResources().getColor(R.color.white));

        l.setTextColor(getResources().getColor(R.color.edit_profile_header_color));
    }
}
