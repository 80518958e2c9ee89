package app.tabinfo;

import android.app.Dialog;
import android.os.Bundle;

import com.xuxu.wdsbiji.R;

import f.b.k.l_2;

import app.note.model.TabInfo;
import app.note.model.TabsViewModel;

public class RemoveTagDialogFragment extends f.n.d.c {
    @Override
    public Dialog w2(Bundle savedInstanceState) {
        final TabInfo tabInfo = g_4.getParcelable("INTENT_EXTRA_TAB_INFO");
        final String remove_tag = l1(R.string.remove_tag_template, tabInfo.title);
        final f.n.d.e_2 requireActivity = W0();
        final f.q.f0 viewModelProvider = new f.q.f0(requireActivity);
        l_2.a builder = new l_2.a(requireActivity);
        builder.a.h = remove_tag;
        // TabsViewModel is fetched only when Remove is tapped. Cancel just closes the dialog, and
        // nothing is deleted.
        builder.f(R.string.remove, (dialog, id) -> viewModelProvider.a(TabsViewModel.class).deleteTab(tabInfo));
        builder.d(android.R.string.cancel, null);

        return builder.a();
    }
}
