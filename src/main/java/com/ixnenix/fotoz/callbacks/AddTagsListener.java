package com.ixnenix.fotoz.callbacks;

/**
 * Asked to tag the media put in MediaItemCache. It can be implemented with a lambda.
 */
public interface AddTagsListener {

    void onAddTags();
}
