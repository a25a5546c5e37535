/*
 * Runs a case-insensitive literal text search over bundled asset files and shows each matching
 * file as an expandable group whose single child holds the file's full text. onCreate reads the
 * intent: either a search-bar query, which is also saved as a recent suggestion, or one of two
 * advanced-search extras. Each of these names a folder whose "subfiles" asset lists the files to
 * scan. Every search appends matching asset paths to the shared results list, and
 * SetStandardGroups reads that list only after the searches finish. A long press on a group opens
 * ShowArticlesActivity at that file's folder, scrolled to that file.
 */
package com.ixvelia.codici;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.ixvelia.codici.explist.ExpandListAdapter;
import com.ixvelia.codici.explist.ExpandListChild;
import com.ixvelia.codici.explist.ExpandListGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchableActivity extends DashboardActivity
{
	
	/**
	 * Set in onCreate before SetStandardGroups runs; SetStandardGroups skips building children
	 * while it is still null.
	 */
	AssetManager am = null;
	/**
	 * Asset paths of matching files, in the order found; filled by the doMySearch overloads and
	 * read by SetStandardGroups and the long-click handler, whose group index points into it.
	 */
	private ArrayList<String> results = new ArrayList<String>();
	
	private ExpandListAdapter ExpAdapter;
	private ArrayList<ExpandListGroup> ExpListItems;
	private ExpandableListView ExpandList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		setTitleOnActionBar(getString(R.string.Results));
		
		am=this.getAssets();

		Intent intent = getIntent();

		// Los que vienen del search bar 
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{

			String query = intent.getStringExtra(SearchManager.QUERY);
			Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);

			SearchRecentSuggestions suggestions=new SearchRecentSuggestions(this,"com.ixvelia.codici.MySuggestionProvider",MySuggestionProvider.DATABASE_MODE_QUERIES);
			suggestions.saveRecentQuery(query, null);
			// The search runs only when APP_DATA carries a folder under the key "WHERE"; otherwise
			// the query is still saved as a suggestion but the list stays empty.
			if (appData != null)
			{
				doMySearch(query,appData.getString("WHERE"));
			}

		}

		//   Los que vienen desde el advanced search	   
		if (intent.hasExtra("FromAdvancedSearch"))
		{
			if (isDebug)
			{
			Log.i("CODICI","SearchableActivity from Advanced Search");
			}
			// Phrase search: the whole extra text is treated as one literal term.
			doMySearch(intent.getStringExtra("FromAdvancedSearch"),intent.getStringExtra("path"));
		}
		
		if (intent.hasExtra("FromAdvancedSearchForAllWords"))
		{
			if (isDebug)
			{
			Log.i("CODICI","SearchableActivity from Advanced Search");  
			}
			  // All-words search: the text is split on single spaces and a file must contain every
			  // part; two spaces in a row give an empty part, which matches any file.
			  doMySearch(intent.getStringExtra("FromAdvancedSearchForAllWords").split(" "),intent.getStringExtra("path"));
		}
		
		
		ExpandList = (ExpandableListView) findViewById(R.id.expandableListView1);
		// Must come after the searches above, because the groups are built from results at this
		// point and later additions to results would not appear.
		ExpListItems = SetStandardGroups();
		ExpAdapter = new ExpandListAdapter(SearchableActivity.this, ExpListItems);
		ExpandList.setAdapter(ExpAdapter);
		
		// Long click sulla lista
		ExpandList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1,
					int pos, long id)
			{
					// The id is read as a packed position, and its group index picks the result
					// path, e.g. "codici/lavoro/1/5.txt", which is split below into folder
					// "codici/lavoro/1" and file name "5.txt".
					String path=results.get(ExpandableListView.getPackedPositionGroup(id));   // path/numero_articolo
					if(isDebug)
					{
					Log.i("CODICI",path+" PARTIALPATH="+deleteArticleNumberFromPath(path)+" NUM="+takeArticleNumberFromPath(path));
					}
					Intent showArticlesIntent = new Intent(getBaseContext(),
							ShowArticlesActivity.class);
					// The starting context is the base context rather than this activity, so the
					// new-task flag is needed to launch an activity from it.
					showArticlesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showArticlesIntent.putExtra("path",
							deleteArticleNumberFromPath(path));   // goes ShowArticlesActivity
					showArticlesIntent.putExtra("jumpToArticleNumber",
							takeArticleNumberFromPath(path));   // goes ShowArticlesActivity
					getBaseContext().startActivity(showArticlesIntent);
					return true;
			}
			
		});
	}
	
	@Override
	public void onClickHome(View view)
	{
		super.onClickHome(view);
	}
	
	@Override
	public void onClickAbout(View view)
	{
		createDialog(getString(R.string.InfoMessageSearchable));
	}

	/**
	 * Reads path/subfiles one line at a time; each line is an asset path that is opened, read
	 * whole and scanned for the query as a literal, case-insensitive substring. Matching lines are
	 * appended to results. An I/O error ends the scan but keeps matches already added.
	 */
	private void doMySearch(String query,String path)
	{
		AssetManager am=this.getAssets();
		
		try
		{
			InputStreamReader input = new InputStreamReader( am.open(path+"/subfiles"));
			BufferedReader bufRead=new BufferedReader(input);
		    String line="";
			while((line=bufRead.readLine()) != null)
			{
				
				// Pattern.quote makes characters such as '.' or '*' in the user's text match
				// themselves rather than act as regex syntax.
				Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
				java.util.Scanner scanner = new java.util.Scanner(am.open(line));
				Matcher matcher = pattern.matcher(scanner.useDelimiter("\\A").next());
				scanner.close();
				
				if (matcher.find())
				{
					results.add(line);	
				}
			}
		}
		catch (PatternSyntaxException e)
		{
			 e.printStackTrace();
		}
		catch (IOException e)
		{
			 e.printStackTrace();
		}
	}

	
	/*--------------------Overloading di doMySearch---------------------------------*/
	
	// Per le advances search!!!  - And Search Case
	private void doMySearch(String[] querys,String path)
	{
		AssetManager am=this.getAssets();
		
		try
		{
			InputStreamReader input = new InputStreamReader( am.open(path+"/subfiles"));
			BufferedReader bufRead=new BufferedReader(input);
		    String line="";
			
		    while((line=bufRead.readLine()) != null)
			{
		    	int k=0;
		    	
		    	for(int c=0;c<querys.length;c++)
		    	{
		    		Pattern pattern = Pattern.compile(Pattern.quote(querys[c]), Pattern.CASE_INSENSITIVE);
		    		java.util.Scanner scanner = new java.util.Scanner(am.open(line));
		    		Matcher matcher = pattern.matcher(scanner.useDelimiter("\\A").next());
		    		scanner.close();
		    		
		    		if(matcher.find())
		    		{
		    			k++;
		    		}
		    	}
		    	
		    	if(k==(querys.length))
		    	{
		    		results.add(line);	
		    	}
			}
		}
		catch (PatternSyntaxException e)
		{
			 e.printStackTrace();
		}
		catch (IOException e)
		{
			 e.printStackTrace();
		}
	}
	
	/*---------------------------------------------------------------------*/
	
	private void doMyRecursiveSearch(String query,String folder) // folder == category like codici/lavoro/1
	{
		AssetManager am=this.getAssets();
		
		if (isDebug)
		{
		Log.i("CODICI","Searching in folder : "+folder+"\n");
		}
		
		Pattern fileNamePattern=Pattern.compile("^\\d+.*");  // REGEX =   1.txt - 25.txt - 230.txt
		Matcher fileNameMatcher=null;  // file matches the compiled pattern
		Matcher containsMatcher=null;  // for content matching
		
		try
		{
			String children[] = am.list(folder); // figli della cartella corrente (path=folder)
			String item=null; // figlio corrente
			
			for (int i=0;i < children.length;i++)  // Scanning data inside this folder
			{
				item=children[i];  // varia  ( figli della cartella corrente)
			
				fileNameMatcher = fileNamePattern.matcher(item);
				if(fileNameMatcher.matches()) // è un file
				{
					if (isDebug)
					{
					Log.i("CODICI","TROVATO FILE : "+item+"\n");
					}
					// Open here the Scanner for the FILE called "item"
					containsMatcher=Pattern.compile(Pattern.quote(query),Pattern.CASE_INSENSITIVE).matcher(new java.util.Scanner(am.open(folder+"/"+item)).useDelimiter("\\A").next());
					if(containsMatcher.find())
					{
						if (isDebug)
						{
						Log.i("CODICI","TROVATO IN "+folder+"/"+item+"\n");
						}
					}
				}
				
				else if (item.equals("index"))
				{
					continue;
				}
				else // è una cartella
				{
					if (isDebug)
					{
					Log.i("CODICI","subfolder = "+item);
					}
					doMySearch(query,folder+"/"+item);
				}
				
			}	
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchElementException e)
		{
			e.printStackTrace();
		}	
		return;
	}
	
	/**
	 * Builds one group per result, in result order. The title drops "codici/" and turns '_' into
	 * spaces and '/' into " - ", e.g. "codici/diritto_civile/3.txt" becomes "diritto civile -
	 * 3.txt". The single child holds the file's whole text, and keeps its default name if the file
	 * cannot be opened.
	 */
	public ArrayList<ExpandListGroup> SetStandardGroups()
	{
	    ArrayList<ExpandListGroup> list = new ArrayList<ExpandListGroup>();
	    ArrayList<ExpandListChild> children = new ArrayList<ExpandListChild>();
	    
	    for (int i=0;i<results.size();i++)
	    {
		    	ExpandListGroup group = new ExpandListGroup();
		    	group.setName(results.get(i).replace("codici/","").replaceAll("_", " ").replaceAll("/"," - "));   // path like 'rock/00k50' instead of 'codici/rock/00k50'
		    	if(am!=null)
		    	{
			    	ExpandListChild child = new ExpandListChild();
			    	try
					{
						child.setName(convertStreamToString(am.open(results.get(i))));
						
						if (isDebug)
						{
							Log.i("CODICI",convertStreamToString(am.open(results.get(i))));
						}
					}
					catch (IOException e){e.printStackTrace();}
			    	child.setTag(null);
			    	
			    	children.add(child);
		    	}
		    	group.setItems(children);
		    	list.add(group);
		    	// A fresh list for each group, so no two groups share one children list.
		    	children=new ArrayList<ExpandListChild>();
		    	
	    }
	    
	    return list;  // == GroupList
	  }

	public ArrayList<ExpandListGroup> SetStandardGroups2()
	{
	    ArrayList<ExpandListGroup> list = new ArrayList<ExpandListGroup>();
	    ArrayList<ExpandListChild> list2 = new ArrayList<ExpandListChild>();
	    ExpandListGroup gru1 = new ExpandListGroup();
	    gru1.setName("Comedy");
	    ExpandListChild ch1_1 = new ExpandListChild();
	    ch1_1.setName("A movie");
	    ch1_1.setTag(null);
	    list2.add(ch1_1);
	    ExpandListChild ch1_2 = new ExpandListChild();
	    ch1_2.setName("An other movie");
	    ch1_2.setTag(null);
	    list2.add(ch1_2);
	    ExpandListChild ch1_3 = new ExpandListChild();
	    ch1_3.setName("And an other movie");
	    ch1_3.setTag(null);
	    list2.add(ch1_3);
	    gru1.setItems(list2);
	    list.add(gru1);

	    list2 = new ArrayList<ExpandListChild>();
	    ExpandListGroup gru2 = new ExpandListGroup();
	    gru2.setName("Action");
	    ExpandListChild ch2_1 = new ExpandListChild();
	    ch2_1.setName("A movie");
	    ch2_1.setTag(null);
	    list2.add(ch2_1);
	    ExpandListChild ch2_2 = new ExpandListChild();
	    ch2_2.setName("An other movie");
	    ch2_2.setTag(null);
	    list2.add(ch2_2);
	    ExpandListChild ch2_3 = new ExpandListChild();
	    ch2_3.setName("And an other movie");
	    ch2_3.setTag(null);
	    list2.add(ch2_3);
	    gru2.setItems(list2);
	    list.add(gru2);
	    
	    return list;
	  }
	
	/**
	 * Example: "a/b/5.txt" gives "a/b". The path must contain a '/', since lastIndexOf returns -1
	 * otherwise and substring then throws.
	 */
	private String deleteArticleNumberFromPath(String path)
	{
		return path.substring(0,path.lastIndexOf("/"));  // cancella tutta la parte dopo l'ultimo '/' includendo '/'
	}
	
	/**
	 * Returns the part after the last '/'; with no '/' the start index becomes 0 and the whole
	 * string is returned.
	 */
	private String takeArticleNumberFromPath(String path)
	{
		return path.substring(path.lastIndexOf("/")+1,path.length());  // ex:'5.txt'
	}
	
	String convertStreamToString(java.io.InputStream is)
    {
	  String str = "";
	  java.util.Scanner scanner = new java.util.Scanner(is);
	  try
	  {
		// Returns the whole stream as one string, or "" for an empty stream, and closes it.
		str = scanner.useDelimiter("\\A").next();
	  }
	  catch(NoSuchElementException e)
	  {
		  return "";
	  }
	  finally
	  {
		  scanner.close();
	  }
	  return str;
    }
}
