// Stand-in for play-services-drive's query.SearchableField.
package com.google.android.gms.drive.query;

public class SearchableField {
    /**
     * Only TITLE exists here, unlike Drive's many searchable fields.
     */
    public static final SearchableField TITLE = new SearchableField();

    private SearchableField() {
    }
}
