/*
 * Runs the app's main screen: a toolbar with a navigation drawer, one container for the quote list
 * or favourites fragment, and a banner ad below the content. onCreate wires everything in order.
 * It looks up the views and builds the drawer toggle before the toolbar becomes the action bar. It
 * then attaches the drawer listener and the navigation handler before the first quote list is
 * shown and its menu item checked. The drawer toggle is the shared piece: it is created in
 * onCreate, receives configuration changes and home-button taps, and is synced in onPostCreate
 * once the restored drawer state is known.
 */
package net.bratetra.hacks.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.bratetra.hacks.R;
import net.bratetra.hacks.fragments.FavoriteListFragment;
import net.bratetra.hacks.fragments.QuoteListFragment;

public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Converts 200 dp to pixels for the current display; on a screen with density 2.0 this gives
     * 400 px. The layout listener compares the height gap between the root view and the content
     * against this value.
     */
    private float getKeyboardHeightThreshold(Context c){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, c.getResources().getDisplayMetrics());
    }

    /**
     * Replaces whatever fragment is in the main container, so only one section is shown at a time.
     * Nothing is added to the back stack, so Back does not return to the section shown before.
     */
    private void showFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container,fragment).commit();
    }
    /**
     * Clears the checked state of every drawer item so the caller can then check only the item
     * just chosen.
     */
    private void uncheckMenuItems(){
        int i = navigationView.getMenu().size();
        for (int j = 0; j < i; j++) {
            navigationView.getMenu().getItem(j).setChecked(false);
        }
    }
    /**
     * Passes the new configuration to the drawer toggle so its indicator stays correct, for
     * example after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ads library is initialised here, before the banner below makes its first request.
        MobileAds.initialize(getApplicationContext(), getString(R.string.pref)+"0000000000000000~"+getString(R.string.ap));
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        navigationView = (NavigationView)findViewById(R.id.nvView);
        // The toggle links the drawer to the toolbar's navigation button. The two string resources
        // are its accessibility descriptions for the open and closed states.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
        // A smart banner sizes itself to the container's width. It is created in code and added to
        // the container from the layout before its first request.
        final AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.pref)+"0000000000000000/"+getString(R.string.ba));
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        // The first child of the window's content frame is the root of the inflated layout. Its
        // height shrinks when the soft keyboard resizes the window.
        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // Hide the banner while the soft keyboard takes up the screen
        ViewTreeObserver.OnGlobalLayoutListener layoutListenerKey = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a root of 1920 px and content of 1100 px give 820 px, which is above
                // the 400 px threshold at density 2.0, so the banner goes.
                int heightDifference = contentView.getRootView().getHeight() - contentView.getHeight();
                if (heightDifference > getKeyboardHeightThreshold(getApplicationContext()))
                { adContainer.setVisibility(View.GONE); }
                else
                {   adContainer.setVisibility(View.VISIBLE); }
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListenerKey);

        drawerLayout.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Only the quotes and favourites entries change the shown section and the
                        // checked item. Settings, rate and share start other activities and leave
                        // the checked item as it was.
                        switch (menuItem.getItemId()){
                            case R.id.action_quotes:
                                showFragment(new QuoteListFragment());toolbar.setTitle(R.string.app_name);uncheckMenuItems();menuItem.setChecked(true);break;
                            case R.id.action_favorites:
                                showFragment(new FavoriteListFragment());toolbar.setTitle(R.string.text_favorites);uncheckMenuItems();menuItem.setChecked(true);break;
                            case R.id.action_settings:
                                // Settings opens its own activity; the section shown stays the
                                // same.
                                Intent i=new Intent(getApplicationContext(), SettingsActivity.class);startActivity(i);break;
                            // Tries the store app's market scheme first. If no activity can handle
                            // it, the catch opens the store's web page for the same package
                            // instead.
                            case R.id.action_rate: Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goTo= new Intent(Intent.ACTION_VIEW,uri);
                                // On Lollipop and later these flags open the store as its own
                                // document task and keep it out of this app's history.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    goTo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                } try
                                {startActivity(goTo);}
                                catch (ActivityNotFoundException e)
                                {startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));}
                                break;
                            case R.id.action_share:
                                Intent intent2= new Intent(Intent.ACTION_SEND);
                                intent2.setType("text/plain");
                                intent2.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share_app_subject));
                                intent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + " http://play.google.com/store/apps/details?id=" + getPackageName());
                                // The chooser lets the user pick which app receives the subject
                                // and the store link as plain text.
                                startActivity(Intent.createChooser(intent2,""));break;
                        }
                        // The drawer closes after every selection, including ones that start
                        // another activity. Returning true marks the item as handled.
                        drawerLayout.closeDrawers();
                        return true;
                    }
                }
        );
        // Starts on the quote list and checks its menu item to match. This runs every time the
        // activity is created, including re-creation.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new QuoteListFragment()).commit();
        navigationView.getMenu().findItem(R.id.action_quotes).setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps to open or close the drawer; any other item falls
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item)||super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the indicator in line with the drawer's open or closed state after restoration
        // has run in onCreate.
        drawerToggle.syncState();
    }
}
