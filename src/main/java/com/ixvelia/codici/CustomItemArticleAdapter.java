/*
 * Turns each article item into a list row with its number on the first line and its text on the
 * second. A recycled row is reused when the list passes one. The text line's size, colour and
 * background are read from the static settings fields each time a row is drawn, so rows drawn
 * after those fields change show the new values.
 */
package com.ixvelia.codici;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Article rows: the article number on top and its text below, drawn with the size and colours
 * chosen in SettingsActivity.
 */
public class CustomItemArticleAdapter extends ArrayAdapter<ShowArticlesActivity.CustomArticleItem> {

    /**
     * The same list handed to the superclass; rows are read from it by position.
     */
    private ArrayList<ShowArticlesActivity.CustomArticleItem> articles;

    public CustomItemArticleAdapter(Context context, int textViewResourceId,
                                    ArrayList<ShowArticlesActivity.CustomArticleItem> articles) {
        super(context, textViewResourceId, articles);
        this.articles = articles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.article_list_row_custom1, null);
        }

        ShowArticlesActivity.CustomArticleItem i = articles.get(position);
        TextView number = (TextView) v.findViewById(R.id.frase_title);
        TextView text = (TextView) v.findViewById(R.id.frase_subtitle);
        number.setText(i.artNumber);
        text.setText(i.artText);
        // The value is taken in sp, so the drawn pixel size is the setting times the display's
        // scaled density.
        text.setTextSize(SettingsActivity.FONT_SIZE_SETTING);
        text.setTextColor(SettingsActivity.FONT_COLOR_SETTING);
        text.setBackgroundColor(SettingsActivity.FONT_BACKCOLOR_SETTING);
        return v;
    }
}
