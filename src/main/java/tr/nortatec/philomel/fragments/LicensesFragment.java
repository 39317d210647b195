/*
 * Shows a licenses dialog when the fragment is created, listing the notices from a raw resource
 * with full license texts, styled by the saved theme style with the saved theme color as divider.
 */
package tr.nortatec.philomel.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.utils.ThemeManager;

public class LicensesFragment extends PreferenceFragment  {
	
	@Override public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
			new de.psdev.licensesdialog.LicensesDialog.Builder(getActivity())
			 .setNotices(R.raw.notices)
			 .setShowFullLicenseText(true)
			 .setThemeResourceId(ThemeManager.getThemeStyle(getActivity()))
			 .setDividerColorId(ThemeManager.getSavedTheme(getActivity()))
			 .build()
			 .show();
	}
}
