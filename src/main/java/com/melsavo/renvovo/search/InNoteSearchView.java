/*
 * A search bar for finding text inside a note, used as a collapsible toolbar action view. It
 * inflates its own layout, resolves two theme colors, and passes focus, text, previous/next and
 * open/close events to the single SearchCallback set through setSearchInfo. Text edits are trimmed
 * before they are reported, and an empty query disables both navigation buttons. Collapsing
 * reports onClosed and then drops the callback, so a new one must be set before the next expansion
 * can be reported.
 */
package com.melsavo.renvovo.search;

import androidx.appcompat.view.CollapsibleActionView;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.options.AppUtils;

public class InNoteSearchView extends LinearLayoutCompat implements CollapsibleActionView
{
    public final EditText searchText;
    public final TextView resultCountView;
    public final ImageButton prevButton;
    public final ImageButton nextButton;
    public int secondaryTextColor;
    public int alertTextColor;

    public final FocusListener focusListener = new FocusListener();
    public final SearchTextWatcher textWatcher = new SearchTextWatcher();
    /**
     * The one receiver of all events. While it is null, every event is silently dropped.
     */
    public SearchCallback callback;

    public InNoteSearchView(Context context)
    {
        // Passing the platform searchViewStyle attribute as the default style gives this layout
        // the theme's search view styling.
        super(context, null, android.R.attr.searchViewStyle);

        {
            Context c = getContext();
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = c.getTheme();
            // With resolveRefs true, references are followed, so typedValue.data holds the final
            // color. The same TypedValue is reused for the second lookup and overwritten.
            theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true);
            secondaryTextColor = typedValue.data;
            theme.resolveAttribute(R.attr.alertTextViewColor, typedValue, true);
            alertTextColor = typedValue.data;
        }

        String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterService);
        // Attaching to this (true) makes the inflated views children of this layout, which is what
        // lets the findViewById calls below find them.
        inflater.inflate(R.layout.in_note_search_view, this, true);

        searchText = findViewById(R.id.search_src_text);
        resultCountView = findViewById(R.id.text_view);

        prevButton = findViewById(R.id.search_prev_btn);
        nextButton = findViewById(R.id.search_next_btn);

        AppUtils.applyTypeface(resultCountView, AppUtils.FontHolder.robotoRegular);

        // Both buttons start disabled because there is no query yet. The text watcher below only
        // disables them and never enables them again.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);

        searchText.setOnFocusChangeListener(focusListener);
        searchText.addTextChangedListener(textWatcher);

        prevButton.setOnClickListener(view -> {
            if (callback != null)
                callback.onPrevious();
        });

        nextButton.setOnClickListener(view -> {
            if (callback != null)
                callback.next();
        });
    }

    @Override
    public void onActionViewExpanded()
    {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Forcing MATCH_PARENT makes the expanded bar take the full width of its parent.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
        this.requestLayout();

        AppUtils.showKeyboard(searchText.getContext(), searchText);
        if (callback != null)
            callback.onOpened();
    }

    @Override
    public void onActionViewCollapsed()
    {
        if (callback != null)
            callback.onClosed();

        // The callback is cleared before setText(null). The text change that call triggers then
        // reaches afterTextChanged with no callback, so no empty query is reported after onClosed.
        callback = null;

        searchText.setText(null);
        AppUtils.hideKeyboard(searchText);
    }

    public String getSearchedKeyword()
    {
        return searchText.getText().toString();
    }

    public void setSearchInfo(SearchCallback callback)
    {
        this.callback = callback;
    }

    public final class FocusListener implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            // Only gaining focus is reported; losing focus is ignored.
            if (hasFocus) {
                if (callback != null)
                    callback.onFocusGained();
            }
        }
    }

    public class SearchTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            String query = editable.toString().trim();

            // Only the empty case is handled here, so a non-empty query leaves the buttons as they
            // were.
            if (query.isEmpty()) {
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
            }

            // The trimmed query is sent. For example, "  cat " arrives as "cat", and
            // whitespace-only input arrives as an empty string.
            if (callback != null)
                callback.onQueryChanged(query);
        }
    }

    public interface SearchCallback
    {
        void onFocusGained();

        void onOpened();

        void onClosed();

        void onQueryChanged(String queryText);

        void onPrevious();

        void next();
    }
}
