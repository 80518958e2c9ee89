package app.lock.setup;

import androidx.annotation.NonNull;

import com.andrognito.patternlockview.PatternLockView;

import g.a.a.h.a;

import java.util.List;

public class PatternInputListener implements a {

    public final @NonNull PatternPasswordDialog fragment;

    public PatternInputListener(@NonNull PatternPasswordDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c() {}

    @Override
    public void b(@NonNull List<PatternLockView.c> pattern) {}

    @Override
    public void a(@NonNull List<PatternLockView.c> pattern) {
        String patternString = PatternPasswordDialog.patternToString(pattern);
        if (patternString.equals(fragment.password.getDisplayText())) {
            fragment.patternLockView.setViewMode(0);
            PatternPasswordDialog.finishSuccess(fragment);
        } else {
            fragment.patternLockView.setViewMode(2);
        }
    }

    @Override
    public void d() {}
}
