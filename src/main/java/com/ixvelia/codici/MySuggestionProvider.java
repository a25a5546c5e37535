package com.ixvelia.codici;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that SearchableActivity saves, for the search dialog to suggest.
 */
public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

	public MySuggestionProvider() {
		// The authority must match the provider's authority in the manifest and the one used to
		// save and read the queries. DATABASE_MODE_QUERIES keeps only the query line.
		setupSuggestions("com.ixvelia.codici.MySuggestionProvider", DATABASE_MODE_QUERIES);
	}
}
