package app.tabinfo;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.os.Bundle;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.app.AlertDialog;

import app.note.model.TabInfo;
import app.note.model.TabsViewModel;

public class RemoveTagDialogFragment extends DialogFragment {
    @Override
    public Dialog w2(Bundle savedInstanceState) {
        final TabInfo tabInfo = g_4.getParcelable("INTENT_EXTRA_TAB_INFO");
        final String remove_tag = l1(R.string.remove_tag_template, tabInfo.title);
        final FragmentActivity requireActivity = W0();
        final ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity);
        builder.a.h = remove_tag;
        // TabsViewModel is fetched only when Remove is tapped. Cancel just closes the dialog, and
        // nothing is deleted.
        builder.f(R.string.remove, (dialog, id) -> viewModelProvider.a(TabsViewModel.class).deleteTab(tabInfo));
        builder.d(android.R.string.cancel, null);

        return builder.a();
    }
}
