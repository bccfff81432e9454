/*
 * Shows one coordinate from a chat message on a terrain map. startActivity puts the message's
 * BodyCoordinate in the intent under "coord". onResume asks the map fragment for its map while
 * none is held. When the map arrives, the latitude and longitude are parsed, a marker is added,
 * and the camera animates to the point at zoom 15.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyCoordinate;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dagger.android.AndroidInjection;

public class GoogleMapActivity extends BaseActivity{

	// Google Map
	private GoogleMap googleMap;
	/**
	 * Set in the map-ready callback and read by the camera Runnable posted from it.
	 */
	private LatLng destinationPoint;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate.
		AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layout);
    }

	/**
	 * Called from onResume until the map has been obtained, so the marker is added once per map.
	 */
	private void initilizeMap() {
		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap = map;
				// check if map is created successfully or not
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.map_not_available), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Read from the extra that startActivity writes.
					BodyCoordinate coord = (BodyCoordinate) getIntent().getSerializableExtra("coord");

					// Each value is parsed separately, and any failure, including a missing extra,
					// leaves it at 0. For example, lat "53.9" and lon "abc" give the point (53.9,
					// 0).
					float lat = 0, lng = 0;
					try {
						lat = Float.parseFloat(coord.getLat());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						lng = Float.parseFloat(coord.getLon());
					} catch (Exception e) {
						e.printStackTrace();
					}

					destinationPoint = new LatLng(lat, lng);

					googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_location)).
							position(destinationPoint).title(getString(R.string.map_coordinates)));
					// The camera move is posted to the UI thread after the marker is added.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CameraPosition cameraPosition = new CameraPosition.Builder()
									.target(destinationPoint).zoom(15f).build();
							googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
						}
					});
				}
			}
		});
	}

    @Override
	protected void onResume() {
		super.onResume();
		if (googleMap == null) {
			initilizeMap();
		}
	}

	/**
	 * The message body's getDeStatedClone result must be a BodyCoordinate for the cast to succeed.
	 */
	public static void startActivity(Context context, MessageUAround message) {
        Intent intent = new Intent(context, GoogleMapActivity.class);
        intent.putExtra("coord",
                (BodyCoordinate) message.getMessageBody().getDeStatedClone(message));
        context.startActivity(intent);
    }
}
