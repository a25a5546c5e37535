package com.ixvelia.codici;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows favourite articles, one row per item with the article path as title and the date as
 * subtitle.
 */
public class CustomFavoriteArticleAdapter extends ArrayAdapter<FavouritesListActivity.CustomItem>{

    private Context context;
    private ArrayList<FavouritesListActivity.CustomItem> items;

    public CustomFavoriteArticleAdapter(Context context, int textViewResourceId,
                                         ArrayList<FavouritesListActivity.CustomItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Refreshed on every call from the adapter's own context; not used elsewhere in this
        // class.
        context = this.getContext();
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with a null parent, so layout parameters from the row root are not applied.
            v = inflater.inflate(R.layout.favorite_list_row2, null);
        }

        /*
         * Recall that the variable position is sent in as an argument to this method.
         * The variable simply refers to the position of the current object in the list. (The ArrayAdapter
         * iterates through the list we sent it)
         *
         * Therefore, i refers to the current Item object.
         */
        FavouritesListActivity.CustomItem i = items.get(position);

        if (i != null) {

            // This is how you obtain a reference to the TextViews.
            // These TextViews are created in the XML files we defined.

            TextView title = (TextView) v.findViewById(R.id.frase_title);
            TextView number = (TextView) v.findViewById(R.id.frase_subtitle);

            // check to see if each individual textview is null.
            // if not, assign some text!
            if (title != null) {
                // The stored artPath is shown as it is, with no formatting.
                title.setText(i.artPath);
            }
            if (number != null) {
                number.setText(i.artNumber);
            }
        }

        // the view must be returned to our activity
        return v;

    }
}
