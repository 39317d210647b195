/*
 * Pages supply a title and a floating action menu that callers check for null.
 */
package tr.nortatec.philomel.fragments;

import com.github.clans.fab.FloatingActionMenu;

public abstract class PageFragment extends android.support.v4.app.Fragment {
	
	public abstract String getPageTitle(); 
	public abstract FloatingActionMenu getActionMenu();
	
}
