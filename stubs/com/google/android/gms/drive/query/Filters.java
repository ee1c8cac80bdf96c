// Stand-in for play-services-drive's query.Filters.
package com.google.android.gms.drive.query;

public class Filters {

    private Filters() {
    }

    /** TITLE is the only searchable field the app uses. */
    public static Filter eq(SearchableField field, String value) {
        return new Filter(value);
    }
}
