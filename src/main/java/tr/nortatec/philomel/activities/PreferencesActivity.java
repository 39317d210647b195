/*
 * Shows the preferences screen, with the saved theme applied first, by placing PreferencesFragment
 * over the activity's content area. Preference entries that name a fragment open through
 * startWithFragment. Because isValidFragment accepts only LicensesFragment, that is the only
 * fragment they can open.
 */
package tr.nortatec.philomel.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.fragments.LicensesFragment;
import tr.nortatec.philomel.utils.ThemeManager;

public class PreferencesActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.applyTheme(this);
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragment()).commit();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity refuses any other fragment name passed to this activity.
        return LicensesFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // This screen has no headers, so no pane to switch in: the fragment opens by name.
        startWithFragment(pref.getFragment(), pref.getExtras(), null, 0);
        return true;
    }

    @SuppressWarnings("unused")
    public static class PreferencesFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.fragment_preference);
        }
    }
}
