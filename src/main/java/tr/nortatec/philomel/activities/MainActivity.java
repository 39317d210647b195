/*
 * Hosts the app's main screen. On creation it applies the saved theme and shows the intro once, on
 * first start. It then checks the storage and phone-state permissions: the views are built only
 * when all three are already granted; otherwise a request is made, and a fully granted result
 * restarts the activity. The options menu opens a color dialog handled by ColorListener, the
 * intro, or the preferences screen. The sliding player panel is wired to PanelListener, which
 * reads musicPlayerFragment, and Back collapses that panel before leaving the screen.
 */
package tr.nortatec.philomel.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.utils.ThemeManager;
import tr.nortatec.philomelbuttons.textviews.ColoredTextView;

public class MainActivity extends AppCompatActivity {

    /**
     * Ties the permission request to its result. It is also used as a case label, so it must stay
     * a compile-time constant.
     */
    private final int permissionRequestCode = 124;
    /**
     * Set by ColorListener before it saves the color and restarts the activity; it stays -1 until
     * a color is confirmed in this instance.
     */
    int selectedColor = -1;
    /**
     * Assigned this in onCreate. ColorListener passes it to ThemeManager.restartWithTheme, and the
     * permission result uses it to finish and relaunch the activity.
     */
    AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views this activity creates pick
        // it up.
        ThemeManager.applyTheme(this);
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE);
        // The flag defaults to true when it was never written, so the intro appears on the first
        // launch only. The intro starts on top while this activity goes on creating itself.
        if (preferences.getBoolean("IS_FIRST_START", true)) { // first run of application
            // Show intro activity
            startActivity(new Intent(this, IntroductionActivity.class));
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("IS_FIRST_START", false);
            edit.apply();
        }
        activity = this;
        List<String> requestPermissions = new ArrayList<>();
        List<String> backendMessage = new ArrayList<>();
        if (!checkPermission(requestPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            backendMessage.add("Read Storage");
        }
        if (!checkPermission(requestPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            backendMessage.add("Write Storage");
        }
        if (!checkPermission(requestPermissions, Manifest.permission.READ_PHONE_STATE)) {
            backendMessage.add("Phone State");
        }

        // If even one permission is missing, initViews is skipped here. The views are then built
        // only by the relaunch that follows a fully granted result.
        if (requestPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, requestPermissions.toArray(new String[requestPermissions.size()]), permissionRequestCode);
        } else {
            //Permissions already allowed by user init views
            initViews();
        }

    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * not granted and no rationale is due. A granted permission, or a missing one with a
     * rationale, returns true.
     */
    private boolean checkPermission(List<String> requestPermissions, String permission) {
        // if permission is not granted add to list
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                // No rationale to show for this permission
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                //Get map of permissions granted by user
                Map<String, Integer> perms = new HashMap<>();
                // Permissions absent from the result default to granted, so only a permission that
                // was actually requested and refused can fail the check below.
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // All permissions granted, restart the activity
                    activity.finish();
                    activity.startActivity(new Intent(activity, activity.getClass()));
                } else {
                    // On any refusal only a toast is shown. The views stay uninitialized and
                    // slidingPanel stays null.
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT) .show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // The Options Menu displayed by 3dot button
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //Upon each item click, defines actions to be made
        int id = item.getItemId();
        boolean flag = true;
        if (id == R.id.action_color) {
            // With dismiss-on-select off, picking a swatch leaves the dialog open, and
            // ColorListener receives the outcome once the dialog's buttons close it.
            new com.thebluealliance.spectrum.SpectrumDialog.Builder(getApplicationContext())
                    .setColors(R.array.color_scheme)
                    .setSelectedColorRes(ThemeManager.getSavedTheme(getApplicationContext()))
                    .setDismissOnColorSelected(false)
                    .setOnColorSelectedListener(new ColorListener(MainActivity.this))
                    .build()
                    .show(getSupportFragmentManager(), "color_dialog");

        } else if (id == R.id.action_intro) {
            startActivity(new Intent(this, IntroductionActivity.class));
        } else if (id == R.id.action_about) {
            Intent intent = new Intent();
            // The activity is named by a string, so renaming or moving PreferencesActivity breaks
            // this without any compile error.
            intent.setClassName(this, "tr.nortatec.philomel.activities.PreferencesActivity");
            startActivity(intent);
        } else {
            // Ids not handled here go to the superclass, and its result is returned.
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    /**
     * Initializes the content view, toolbar and sliding panel.
     */
    private void initViews() { // Initializes activity

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only if none exists yet. The lines after this assume
        // an action bar is present.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setLogo(R.drawable.philomel_logo);

        // The visible title is this ColoredTextView inside the toolbar, exposed through
        // getToolbarTitle. It is null until initViews runs.
        toolbarTitle = (ColoredTextView) toolbar.findViewById(R.id.toolbar_title);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The panel starts hidden. PanelListener forwards slide offsets to the player fragment
        // that is looked up on the next line.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingPanel.setPanelSlideListener(new PanelListener(this));
        musicPlayerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_music_player);
    }

    private ColoredTextView toolbarTitle;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Set in initViews. PanelListener casts it to MusicPlayerFragment.
     */
    Fragment musicPlayerFragment;

    public ColoredTextView getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    public void onBackPressed() {
        // The null check covers the case where permissions were refused and initViews never ran.
        if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

}
