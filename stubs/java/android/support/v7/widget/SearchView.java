// Stand-in for the support library's SearchView: a query field (the EditText the layout puts in it) that reports changes and submits.
package android.support.v7.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SearchView extends FrameLayout {
	private EditText queryText;
	private SearchableInfo searchable;
	private OnQueryTextListener listener;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnQueryTextListener {
		boolean onQueryTextChange(String newText);

		boolean onQueryTextSubmit(String query);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		queryText = findEditText(this);
		if (queryText == null) {
			queryText = new EditText(getContext());
			queryText.setSingleLine(true);
			addView(queryText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		queryText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (listener != null) {
					listener.onQueryTextChange(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Any editor action submits, even an empty query; the support library submits only
				// a query with non-blank text.
				submit(view.getText().toString());
				return true;
			}
		});
	}

	private static EditText findEditText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				return (EditText) child;
			}
			if (child instanceof ViewGroup) {
				EditText found = findEditText((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A query the listener does not handle goes to the searchable activity, as ACTION_SEARCH. */
	private void submit(String query) {
		if ((listener == null || !listener.onQueryTextSubmit(query)) && searchable != null) {
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setComponent(searchable.getSearchActivity());
			intent.putExtra(SearchManager.QUERY, query);
			getContext().startActivity(intent);
		}
	}

	public void setSearchableInfo(SearchableInfo searchable) {
		this.searchable = searchable;
	}

	public void setIconified(boolean iconify) {
		// Iconified hides the field and leaves no icon to tap, where the support library collapses
		// to a search icon that expands it again.
		queryText.setVisibility(iconify ? GONE : VISIBLE);
		if (!iconify) {
			queryText.requestFocus();
		}
	}

	public void setOnQueryTextListener(OnQueryTextListener listener) {
		this.listener = listener;
	}
}
