// Stand-in for play-services-drive's query.Filter: a title equality, the one filter the app uses.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Filter {
    private final String title;

    Filter(String title) {
        this.title = title;
    }

    boolean matches(Metadata metadata) {
        return title.equals(metadata.getTitle());
    }
}
