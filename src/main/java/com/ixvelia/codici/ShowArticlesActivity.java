/*
 * Shows every asset file in the folder named by the "path" extra as a list row labeled " Art. "
 * plus the file name, together with the file's full text. The parallel arrays articlesNumber and
 * articlesText share their indexes with the list rows, and the jump, search and long-press
 * handlers rely on this. An optional "jumpToArticleNumber" extra, and the search dialog, select
 * the row whose file name equals the given text. A long press records that file's path and name
 * through the database helper, which is opened in onCreate and closed in onDestroy.
 */
package com.ixvelia.codici;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvelia.codici.db.CodiciDbAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.NoSuchElementException;

public class ShowArticlesActivity extends DashboardActivity
{
	AssetManager am = null;
	private ArrayList<CustomArticleItem> customItemList = new ArrayList<CustomArticleItem>();	
	ArrayAdapter<CustomArticleItem> customItemAdapter;
	/**
	 * Static, so one helper is shared through the class; each onCreate replaces it with a newly
	 * opened one and onDestroy closes the current one.
	 */
	public static CodiciDbAdapter dbHelper;

	/**
	 * File names from am.list and their texts; index k of both arrays refers to the same file and
	 * to list row k.
	 */
	String articlesNumber[];
	String articlesText[];

	/**
	 * Static, set in onCreate from the "path" extra; the long-click handler reads it to build the
	 * stored path.
	 */
	public static String articlesToShowPath;

	public ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_articles_list);

		dbHelper = new CodiciDbAdapter(getBaseContext());
		if (dbHelper == null)
		{
			if (isDebug)
			{
				Log.i("CODICI", "dbHelper NULL!!!");
			}
		}
		dbHelper.open();

		am = this.getAssets(); // Inizializzo l'assetManager.

		Intent intent = getIntent();

		articlesToShowPath = intent.getStringExtra("path"); // Path info from
															// previous activity
		if (isDebug)
		{
			Log.i("CODICI", "ArticlesPath = " + articlesToShowPath);
		}

		// Title from the folder path, e.g. "a_b/c" shows as "a b - c".
		setTitleOnActionBar(articlesToShowPath.replaceAll("_", " ").replaceAll("/",
				" - "));

		try
		{
			articlesNumber = am.list(articlesToShowPath); // prendo i numeri
															// degli articoli
			articlesText = new String[articlesNumber.length]; // list with all
																// text in all
																// articles

			for (int k = 0; k < articlesNumber.length; k++)
				// riempio list con i testi, prendendo come riferimento
				// articlesNumber[] (i numeri)
			{
				// Each file is read whole; an empty file gives "" rather than an exception.
				articlesText[k] = convertStreamToString(am.open(articlesToShowPath
						+ "/" + articlesNumber[k]));
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		for (int i = 0; i < articlesNumber.length; i++)
		{
			// The row label carries a " Art. " prefix, so artNumber holds the label, while
			// articlesNumber keeps the bare file name.
			CustomArticleItem it = new CustomArticleItem(" Art. "
					+ articlesNumber[i], articlesText[i]);
			customItemList.add(it);
		}

		listView = (ListView) findViewById(R.id.listViewArticles);

		customItemAdapter = new CustomItemArticleAdapter(this,
				R.layout.article_list_row_custom1, customItemList);

		listView.setAdapter(customItemAdapter);
		customItemAdapter.notifyDataSetChanged();

		if (intent.hasExtra("jumpToArticleNumber")) // jump to article number if
													// any
		{
			if (isDebug)
			{
				Log.i("CODICI", "Jumping to article = "
						+ intent.getStringExtra("jumpToArticleNumber"));
			}
			// Compared with the bare file name, as SearchableActivity sends it (e.g. "5.txt");
			// names in one folder are distinct, so at most one row is selected.
			for (int z = 0; z < articlesNumber.length; z++)
			{
				if (articlesNumber[z]
						.equals(intent.getStringExtra("jumpToArticleNumber")))
				{
					listView.setSelection(z);
				}
			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> av, View arg1,
					int position, long id)
			{
				// prepariamo la riga per la insertArticle (messaggio che va nel Toast)
				String add = articlesToShowPath + "/"
						+ articlesNumber[position]
								+ " ART.NUM.=" + articlesNumber[position];

				// Aggiungo il pathname di questo articolo ai FAVORITI
				dbHelper.insertArticle(articlesToShowPath + "/"
						+ articlesNumber[position], articlesNumber[position]);

				Toast.makeText(getApplicationContext(), add + " ", Toast.LENGTH_LONG)
						.show();
				return true;
			}
		});
		
		
	} // ON CREATE END

	String convertStreamToString(java.io.InputStream is)
	{
		String str = "";
		java.util.Scanner scanner = new java.util.Scanner(is);
		try
		{
			str = scanner.useDelimiter("\\A").next();
		}
		catch (NoSuchElementException e)
		{

			return "";
		}
		finally
		{
			scanner.close();
		}
		return str;
	}
	
	public class ArticleSorter implements Comparator<CustomArticleItem>
	{
		@Override
		public int compare(CustomArticleItem f1, CustomArticleItem f2)
		{
			return (f2.artNumber.compareToIgnoreCase(f1.artNumber));
		}
	}

	@Override
	public void onDestroy()
	{
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// invalidateViews makes the list redraw its visible rows each time the activity resumes.
		loadList();
	}

	private void loadList()
	{
		listView.invalidateViews();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/*----------------------------------------------------------*/

	public class CustomArticleItem
	{
		public String artText;
		public String artNumber;

		/**
		 * Arguments come number first, then text.
		 */
		public CustomArticleItem(String artNumber, String artText)
		{
			this.artNumber = artNumber;
			this.artText = artText;
		}
	};

	
	/*---------------------------------------------------------------------------
	 * OVERIDING METHODS FOR ACTION BAR		 
	 * -------------------------------------------------------------------------*/
	
	@Override
	public void onClickHome(View view) // ACTION BAR BUTTON
	{
		super.onClickHome(view);
	}

	@Override
	public void onClickAbout(View view)    // ACTION BAR BUTTON
	{
		createDialog(getString(R.string.InfoMessageShowArticle));
	}
	
	@Override
	public void onClickSearch(View view)   // ACTION BAR BUTTON
	{
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.custom_dialog_search_in_article_list);
		d.setTitle(R.string.custom_search_article_dialog_title);
		
		final EditText et = (EditText)d.findViewById(R.id.custom_search_dialog_number_input);
		Button buttonOK = (Button)d.findViewById(R.id.custom_search_dialog_ok_btn);
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only an exact, case-sensitive match with a file name selects a row; otherwise a
				// toast is shown. The dialog is closed in both cases.
				boolean found=false;
				int i;
				
				String userInput = et.getText().toString();
				for(i=0;i < articlesNumber.length;i++)
				{
					if(articlesNumber[i].equals(userInput))
					{
						found=true;
						listView.setSelection(i);
						d.dismiss();
						break; 
					}
				}
				if(!found)
					Toast.makeText(getApplicationContext(), R.string.article_not_found,Toast.LENGTH_SHORT).show();
				
				d.dismiss();
			}
		});
		
		Button buttonAbort = (Button)d.findViewById(R.id.custom_search_dialog_abort_btn);
		buttonAbort.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				d.dismiss();
			}
		});
		
		d.show();
	}
}
