// Stands in for the support library's DialogFragment: the framework DialogFragment, shown through the
// support FragmentManager.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager fm, String tag) {
        show(fm.manager, tag);
    }
}
