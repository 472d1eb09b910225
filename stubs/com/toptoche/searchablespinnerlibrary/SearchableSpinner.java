// Stand-in for the searchable spinner library (com.toptoche.searchablespinnerlibrary), written from the
// app's calls in fragments/InformationFragment.java and its layout; the library is not served by any
// registry here.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that, when tapped, opens a dialog listing its adapter's items with a search field
 * filtering them. Choosing an item selects it in the spinner.
 */
public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    private String title;
    private String positiveButtonText;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    /** Title of the search dialog. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Text of the button closing the search dialog without a choice. */
    public void setPositiveButton(String text) {
        positiveButtonText = text;
    }

    /**
     * Opens the search dialog when the touch ends, if there is an adapter.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) {
            final List<String> items = new ArrayList<>();
            for (int i = 0; i < getAdapter().getCount(); i++) {
                items.add(String.valueOf(getAdapter().getItem(i)));
            }
            final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
            EditText search = new EditText(getContext());
            search.setHint(android.R.string.search_go);
            ListView list = new ListView(getContext());
            list.setAdapter(listAdapter);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(search);
            layout.addView(list);

            final AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setView(layout)
                    .setPositiveButton(positiveButtonText, null)
                    .create();
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    listAdapter.getFilter().filter(s);
                }
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                setSelection(items.indexOf(listAdapter.getItem(position)));
                dialog.dismiss();
            });
            dialog.show();
        }
        return true;
    }
}
