// Stand-in for play-services-drive's MetadataChangeSet. The local folder keeps only the title
// (the file's name); starred, last-viewed date and MIME type are accepted and not kept.
package com.google.android.gms.drive;

import java.util.Date;

public class MetadataChangeSet {
    final String title;

    MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setStarred(boolean starred) {
            return this;
        }

        public Builder setLastViewedByMeDate(Date date) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
