package com.ixvelia.codici;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Book list rows: the item title on top and its subtitle below, both taken from index-file lines.
 */
public class CustomItemAdapter extends ArrayAdapter<BookListActivity.CustomItem>{

    private ArrayList<BookListActivity.CustomItem> items;

    public CustomItemAdapter(Context context, int textViewResourceId,
                                         ArrayList<BookListActivity.CustomItem> items) {
        super(context, textViewResourceId, items);
        // Keeps the same list BookListActivity clears and refills, so that activity's changes
        // appear here when the list is redrawn.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated only when no recycled view is given; recycled views just get their
            // text replaced below.
            v = inflater.inflate(R.layout.book_list_row_custom, null);
        }

        /*
         * Recall that the variable position is sent in as an argument to this method.
         * The variable simply refers to the position of the current object in the list. (The ArrayAdapter
         * iterates through the list we sent it)
         *
         * Therefore, i refers to the current Item object.
         */
        BookListActivity.CustomItem i = items.get(position);

        if (i != null) {

            // This is how you obtain a reference to the TextViews.
            // These TextViews are created in the XML files we defined.

            TextView title = (TextView) v.findViewById(R.id.frase_title);
            TextView subtitle = (TextView) v.findViewById(R.id.frase_subtitle);

            // check to see if each individual textview is null.
            // if not, assign some text!
            if (title != null) {
                title.setText(i.title);
            }
            if (subtitle != null) {
                // Lines from the index file without " - " carry an empty subtitle, so that row's
                // second line is blank.
                subtitle.setText(i.subtitle);
            }
        }

        // the view must be returned to our activity
        return v;

    }
}
