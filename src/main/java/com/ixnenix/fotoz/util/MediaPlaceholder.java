/*
 * Declares an empty package-private class with no members.
 */
package com.ixnenix.fotoz.util;

class MediaPlaceholder {
}
