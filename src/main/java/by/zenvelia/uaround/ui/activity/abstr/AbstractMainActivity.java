/*
 * Builds the app's main screen: a side drawer listing the menu items a subclass supplies, a
 * content area for fragments, and a toolbar with a drawer toggle. On create it asks for location
 * access, may prompt about notifications or automatic time, may open the password screen, and then
 * reopens the last saved menu position. While the activity is between onResume and onStop it
 * subscribes to message and balance streams, which redraw the drawer, and event-bus messages are
 * handed to open chat fragments. Tapping a drawer row goes through openTab to the adapter, which
 * closes the drawer and marks and clicks that row.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;
import by.zenvelia.uaround.entity.manager.VersionManager;
import by.zenvelia.uaround.entity.menu.ButtonMenuType;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.MessageWrapper;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.ui.activity.CryptoPasswordActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.adapter.NavigationBarAdapter;
import by.zenvelia.uaround.ui.fragment.ChatFragment;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.view.toolbars.MyDefaultToolbar;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

public abstract class AbstractMainActivity extends BaseActivity {

    protected RecyclerView mDrawerList;
    protected DrawerLayout mDrawer;
    protected ActionBarDrawerToggle drawerToggle;

    @Inject
    protected ProfileHelper profileHelper;

    private CompositeDisposable subscriptions;
    protected NavigationBarAdapter navigationBarAdapter;

    /**
     * Subclasses give the drawer's entries here; their order sets the positions that drawer clicks
     * and the saved last category index into.
     */
    protected abstract List<ButtonMenuType> getMenuData();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Injection comes before super.onCreate so profileHelper is already set when the location
        // callback and the drawer adapter below use it.
        AndroidInjection.inject( this );
        super.onCreate( savedInstanceState );

        // At most one dialog is shown: the automatic-time check runs only when notifications are
        // enabled, and any exception from either check is printed without stopping onCreate.
        try {
            boolean isEnabled = NotificationManagerCompat.from( this ).areNotificationsEnabled();
            if ( !isEnabled ) {
                showNotifyDialog();
            } else {
                // The AUTO_TIME setting reads "0" when automatic network time is off, which is the
                // case that brings up the time dialog.
                String check_time = Settings.System.getString( getContentResolver( ), Settings.Global.AUTO_TIME );
                if ( check_time.equals( "0" ) ) {
                    showTimeDialog();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace( );
        }

        // Location tracking starts with profileHelper only once coarse location is granted; a
        // denial is ignored here and the screen still builds.
        requestPermissionIfNeeded( Constants.ACCESS_COARSE_LOCATION, Constants.PERMISSION_ACCESS_COARSE_LOCATION, new IOnPermission( ) {
            @Override
            public void onAccess() {
                LocationTracker.getInstance( ).start( profileHelper );
            }

            @Override
            public void onDenied() {
            }
        } );

        setContentView( R.layout.activity_main );

        // The extra defaults to true when absent, so a plain startActivity launch checks for a
        // password, while startActivityIgnorePasswordCheck sets it to false and skips
        // CryptoPasswordActivity.
        if ( getIntent().getBooleanExtra( "PASSWORD", true ) ) {
            if ( Utils.isPasswordActive( getContext() ) ) {
                CryptoPasswordActivity.startActivity( getContext(), "PASSWORD" );
            }
        }
        mDrawer = ( DrawerLayout ) findViewById( R.id.drawer_layout );
        mDrawer.setDrawerShadow( R.drawable.gradient_app_main, Gravity.END );

        mDrawerList = ( RecyclerView ) findViewById( R.id.left_drawer );
        mDrawerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The click listener maps the tapped row view back to its adapter position, so row N opens
        // the Nth entry of getMenuData.
        navigationBarAdapter = new NavigationBarAdapter(this,profileHelper, getMenuData(),new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = mDrawerList.getChildPosition(view);
                openTab(position);
            }
        });
        mDrawerList.setAdapter(navigationBarAdapter);

        // The toggle ties the drawer to the toolbar's navigation icon; it must exist before
        // onPostCreate and onOptionsItemSelected, which both use it.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawer,
                (Toolbar) findViewById(R.id.my_toolbar), R.string.drawer_open, R.string.drawer_close );
        drawerToggle.getDrawerArrowDrawable( ).setColor( getResources( ).getColor( R.color.white ) );
        mDrawer.addDrawerListener( drawerToggle );

        // Reopens the saved menu position at startup; openTab ignores a negative value, so nothing
        // is opened in that case.
        int lastNumClick = SharedPreference.getInstance().getLastCategory();
        openTab(lastNumClick);
    }

    @Override
    protected void onDestroy() {
        // Stops the location tracking started by the permission callback in onCreate.
        LocationTracker.getInstance( ).stop( );
        UaroundApplication.LOG( Enums.LOG_TYPE.DEFAULT, "webrtc", "main activity destroyed" );
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNavigationDrawer();
        //checking app version
        VersionManager.getInstance( getContext( ) ).getVersionChecker( ).check( this );
        // subscriptions is set to null in onStop, so each resume after a stop builds a fresh
        // container and subscribes again.
        if ( subscriptions == null ) {
            subscriptions = new CompositeDisposable( );
        }
        // Both streams are observed on the main thread because updateNavigationDrawer touches the
        // adapter and views.
        subscriptions.add( Observers.Companion.getObserverMessages( ).observeOn( AndroidSchedulers.mainThread( ) ).subscribe( new Consumer<MessageWrapper>( ) {
            @Override
            public void accept( @NonNull MessageWrapper messagesWrapper ) throws Exception {
                if ( navigationBarAdapter != null ) {
                    updateNavigationDrawer( );
                }
            }
        }) );
        subscriptions.add(Observers.Companion.getObserverBalance().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer balance) throws Exception {
                if ( navigationBarAdapter != null ) {
                    updateNavigationDrawer( );
                }
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing ends both subscriptions so no drawer update reaches a stopped activity;
        // nulling lets onResume create a new container.
        if ( subscriptions != null ) {
            subscriptions.dispose( );
            subscriptions = null;
        }
    }

    public void updateNavigationDrawer() {
        navigationBarAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // A tap on the drawer toggle icon is consumed here and opens or closes the drawer; other
        // items go to the superclass.
        if ( drawerToggle.onOptionsItemSelected( item ) ) {
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // Passed on so the toggle's icon follows the new configuration.
        drawerToggle.onConfigurationChanged( newConfig );
    }

    @Override
    public void onMessageEvent( final MessageEventBusAction eventBusEntity) {
        // The event may come in on any thread, so the drawer update and the fragment calls are
        // moved to the UI thread.
        AbstractMainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( navigationBarAdapter != null ) {
                    updateNavigationDrawer( );
                }
                switch ( eventBusEntity.status ) {
                    case MESSAGE_RECEIVED:
                        // Only MESSAGE_RECEIVED is forwarded, and it goes to each ChatFragment the
                        // fragment manager currently holds.
                        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if ( fragment != null && fragment instanceof ChatFragment ) {
                                ( ( ChatFragment ) fragment ).messageReceived( eventBusEntity );
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Negative positions are ignored; otherwise the drawer closes and the adapter marks and clicks
     * that row.
     */
    private void openTab(int position) {
        if (position < 0) {
            return;
        }
        mDrawer.closeDrawers();
        navigationBarAdapter.setCheckedAndClick(position);
    }

    public void showFragment(Fragment fregment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in flContent; commit is scheduled, so the new
        // fragment appears after this call returns.
        fragmentTransaction.replace(R.id.flContent, fregment);
        fragmentTransaction.commit();

        mDrawer.closeDrawers();
    }

    public void showFragment(Class classFragment) {
        try {
            // Needs a Fragment class with an accessible no-argument constructor; any failure,
            // including a non-Fragment class, is printed and the content is left unchanged.
            Fragment fregment = ( Fragment ) classFragment.newInstance();
            showFragment(fregment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToolbarText( int stringResId ) {
        // The toolbar is looked up on each call; when it is not in the layout the text is left
        // unchanged.
        MyDefaultToolbar toolbar = (MyDefaultToolbar )findViewById( R.id.my_toolbar );
        if ( toolbar != null ) {
            toolbar.setToolbarText( stringResId );
        }
    }

    public void setToolbarText( String text ) {
        MyDefaultToolbar toolbar = (MyDefaultToolbar )findViewById( R.id.my_toolbar );
        if ( toolbar != null ) {
            toolbar.setToolbarText( text );
        }
    }

    /**
     * Does nothing for a null context; the flags clear the current task, so MainActivity becomes
     * its only activity.
     */
    public static void startActivity( Context context ) {
        if ( context != null ) {
            Intent intent = new Intent( context, MainActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            context.startActivity( intent );
        }
    }

    /**
     * Same launch as startActivity but with the password extra set to false, so onCreate skips the
     * password screen.
     */
    public static void startActivityIgnorePasswordCheck( Context context ) {
        Intent intent = new Intent( context, MainActivity.class );
        intent.putExtra("PASSWORD", false);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity( intent );
    }
}
