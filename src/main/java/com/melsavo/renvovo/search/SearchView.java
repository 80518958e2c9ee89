/*
 * A search field with a clear button, used as a standalone bar or as a collapsible action view.
 * Each text change is trimmed and dispatched to the query listeners held by its QueryTextWatcher.
 * The clear button is shown or hidden depending on whether the trimmed text is empty. Pressing
 * clear empties the field, which first dispatches an empty query, and then notifies
 * clearNotifier's listeners with a null argument.
 */
package com.melsavo.renvovo.search;

import androidx.appcompat.view.CollapsibleActionView;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.xuxu.wdsbiji.R;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.options.AppUtils;
import app.options.DateUtils;
import app.options.ListenerList;

public class SearchView extends LinearLayoutCompat implements CollapsibleActionView
{
    public final        EditText    searchEditText;
    public final        ImageView   closeButton;
    public final        QueryTextWatcher textWatcher = new QueryTextWatcher();

    // Notifies listeners without passing any argument.
    public static class ClearNotifier<S, A> extends ListenerList<S, A>
    {
        @Override
        public void dispatch(S sender, A arg)
        {
            // Whatever argument the caller passes is replaced by null, so listeners typed with
            // Void get null.
            super.dispatch(sender, null);
        }
    }

    public final ClearNotifier<SearchView, Void> clearNotifier = new ClearNotifier<>();

    public SearchView(Context context)
    {
        // Delegating with null attrs lets construction from code and from XML share one setup
        // path.
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs, android.R.attr.searchViewStyle);

        String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterService);
        inflater.inflate(R.layout.search_view, this, true);

        searchEditText = findViewById(R.id.search_src_text);
        closeButton = findViewById(R.id.search_close_btn);
        // The button is hidden at start because the field is empty. afterTextChanged shows it once
        // non-blank text appears.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(clearClickListener);

        searchEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onActionViewExpanded()
    {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
        this.requestLayout();

        showKeyboard();
    }

    @Override
    public void onActionViewCollapsed()
    {
        // Setting null text fires afterTextChanged, so listeners receive an empty query and the
        // close button is hidden.
        searchEditText.setText(null);
        AppUtils.hideKeyboard(searchEditText);
    }

    public String getSearchedKeyword()
    {
        return searchEditText.getText().toString();
    }

    public void setOnQueryTextListener(DateUtils<SearchView, String> listener)
    {
        // A listener already in the list is skipped, so registering the same one again does not
        // make it receive each query twice.
        if (!textWatcher.listeners.contains(listener))
            textWatcher.listeners.add(listener);
    }

    public void showKeyboard()
    {
        AppUtils.showKeyboard(searchEditText.getContext(), searchEditText);
    }

    public final View.OnClickListener clearClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // This runs the text watcher first, so query listeners see "" before the clear
            // listeners run.
            searchEditText.setText("");
            clearNotifier.dispatch(SearchView.this, null);
        }
    };

    public class QueryTextWatcher extends ListenerList<SearchView, String> implements TextWatcher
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

            // For example, "  " trims to empty and hides the button, while " a" trims to "a" and
            // shows it.
            if (query.isEmpty())
                closeButton.setVisibility(View.GONE);
            else
                closeButton.setVisibility(View.VISIBLE);

            // Dispatches through the inherited ListenerList to the listeners added with
            // setOnQueryTextListener.
            dispatch(SearchView.this, query);
        }
    }
}
