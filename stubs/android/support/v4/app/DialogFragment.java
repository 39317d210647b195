// Stand-in for the support library's DialogFragment: shows its view in a framework Dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    private Dialog dialog;
    private boolean viewDestroyed;

    /** The dialog; it exists from just before the view is built until the view is destroyed. */
    public Dialog getDialog() {
        return dialog;
    }

    /** Shows the dialog: adds this fragment under the tag and commits. */
    public void show(FragmentManager manager, String tag) {
        manager.fm.beginTransaction().add(this, tag).commit();
    }

    /** Makes the dialog just before the view is built; the view is inflated with its inflater. */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A plain Dialog is always made here. The support library gets the dialog from
        // onCreateDialog, which subclasses may override, and makes none when showsDialog is false.
        dialog = new Dialog(getActivity());
        dialog.setOwnerActivity(getActivity());
        dialog.setOnDismissListener(this);
        viewDestroyed = false;
        return dialog.getLayoutInflater();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getView() != null) {
            dialog.setContentView(getView());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    /** The dialog was dismissed: removes this fragment, unless its view is already gone. */
    @Override
    public void onDismiss(DialogInterface d) {
        if (!viewDestroyed && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
