package com.ixnenix.fotoz.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {

    /** Titles that differ in case are one key in a set; an item without a guid compares and hashes. */
    @Test
    public void equalsAndHashCodeKeepInStep() {
        MediaItem trip = new MediaItem(0, "Trip", 1);
        MediaItem upper = new MediaItem(0, "TRIP", 2);
        assertEquals(trip, upper);
        assertEquals(1, new HashSet<>(Arrays.asList(trip, upper)).size());

        MediaItem noGuid = new MediaItem(1, "Trip", 3);
        assertFalse(noGuid.equals(trip));
        assertTrue(new HashSet<>(Arrays.asList(noGuid)).contains(noGuid));
    }
}
