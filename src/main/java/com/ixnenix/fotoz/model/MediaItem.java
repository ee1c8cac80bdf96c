/*
 * Mutable holder for one media entry or album, with ids, names, file details, text annotations,
 * flags and an optional list of child items. It implements Parcelable: writeToParcel and the
 * Parcel constructor move 25 values plus three flags in one fixed order, and MediaItemCreator
 * calls that constructor. Equality and hashing use the title when id is 0 and the guid otherwise,
 * both ignoring case, so keep id, title and guid unchanged while an item sits in a hash set or
 * serves as a map key. selected, hidden, thumbnailPath, note, altitude and children are not
 * parceled and come back at their defaults.
 */
package com.ixnenix.fotoz.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaItem implements Parcelable {

    /**
     * Android unmarshals a Parcelable through a public static field named CREATOR, so this name
     * and modifiers must stay as they are.
     */
    public static final Creator<MediaItem> CREATOR = new MediaItemCreator();
    /**
     * These three are the only booleans written to the parcel, each as one byte.
     */
    private boolean starred, locked;
    private boolean archived;
    private String mimeType;
    private String folder;
    private long size;
    private String guid;
    private String album;
    private int id, count;
    private String extension;
    private long modified;
    private long dateAdded;
    /**
     * Not written to the parcel, so an item rebuilt from a Parcel starts unselected.
     */
    private boolean selected;
    private String thumbnailPath;
    private int index;
    private String name;
    private int height;
    private String comment;
    private boolean hidden;
    private String exifData;
    private int rotation;
    private String displayName;
    private String resolution;
    private String bucket;
    private String caption;
    private String tag;
    private String description;
    private String location;
    private String subtitle;
    private String title;
    private String note;
    private String altitude;
    /**
     * Starts as an empty list so getChildren returns a list until setChildren replaces it; not
     * parceled, so a rebuilt item has no children.
     */
    private List<MediaItem> children = new ArrayList<>();

    /**
     * With id 0, equals and hashCode key this item on its title.
     */
    public MediaItem(int id, String title, int index) {
        this.id = id;
        this.title = title;
        this.index = index;
    }

    /**
     * Leaves id at 0, so equality uses the title, which stays null until a parcel or constructor
     * sets it.
     */
    public MediaItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering or adding a field on one
     * side only shifts every later value.
     */
    protected MediaItem(Parcel in) {
        id = in.readInt();
        size = in.readLong();
        name = in.readString();
        dateAdded = in.readLong();
        guid = in.readString();
        count = in.readInt();
        folder = in.readString();
        modified = in.readLong();
        album = in.readString();
        mimeType = in.readString();
        displayName = in.readString();
        extension = in.readString();
        resolution = in.readString();
        bucket = in.readString();
        caption = in.readString();
        tag = in.readString();
        description = in.readString();
        location = in.readString();
        subtitle = in.readString();
        title = in.readString();
        rotation = in.readInt();
        height = in.readInt();
        exifData = in.readString();
        index = in.readInt();
        comment = in.readString();
        // A non-zero byte means true, matching the 1 or 0 written by writeToParcel.
        starred = in.readByte() != 0;
        locked = in.readByte() != 0;
        archived = in.readByte() != 0;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isStarred() {
        return starred;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the stored list itself, so changes made through it change this item.
     */
    public List<MediaItem> getChildren() {
        return children;
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setDateAdded(long added) {
        this.dateAdded = added;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Stores the given reference without copying; passing null makes getChildren return null.
     */
    public void setChildren(List<MediaItem> mediaItems) {
        children = mediaItems;
    }

    public void setStarred(boolean b) {
        starred = b;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setModified(long l) {
        modified = l;
    }

    /**
     * Sets the comment field; the separate tag field is set only by setTag.
     */
    public void setComment(String tag) {
        comment = tag;
    }

    public void setHidden(boolean b) {
        hidden = b;
    }

    public String getComment() {
        return comment;
    }

    public void setHeight(int h) {
        height = h;
    }

    public void setSize(long length) {
        size = length;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExifData(String s) {
        exifData = s;
    }

    public void setArchived(boolean b) {
        this.archived = b;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String s) {
        location = s;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    /**
     * When this item's id is 0, the key is the title, ignoring case. Otherwise the key is the
     * guid, ignoring case. Only this item's id picks which key is used. An empty or null title on
     * the other item, or a null key on this one, gives false. Example: two id-0 items titled
     * "Trip" and "TRIP" are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof MediaItem))
            return false;

        MediaItem obj1 = (MediaItem) obj;
        String first;
        String second;
        if (getId() == 0) {
            if (TextUtils.isEmpty(obj1.getTitle()))
                return false;
            first = getTitle();
            second = obj1.getTitle();
        } else {
            first = getGuid();
            second = obj1.getGuid();
        }
        // equalsIgnoreCase returns false for a null argument, so a missing key on the other item
        // fails without an exception.
        return first != null && first.equalsIgnoreCase(second);
    }

    /**
     * The primitive is autoboxed, so the returned Long is never null; 0 means it was never set.
     */
    public Long getDateAdded() {
        return dateAdded;
    }

    public void setCaption(String s) {
        caption = s;
    }

    /**
     * Autoboxed like getDateAdded, so it is never null and defaults to 0.
     */
    public Long getModified() {
        return modified;
    }

    public void setResolution(String s) {
        resolution = s;
    }

    public String getExifData() {
        return exifData;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Hashes the key that equals picks, lower-cased as equals ignores case: the title when id is
     * 0, otherwise the guid; 0 when that key is null. Keep this in step with equals.
     */
    @Override
    public int hashCode() {
        String s;
        if (getId() == 0)
            s = getTitle();
        else
            s = getGuid();

        // Locale.ROOT keeps the lower-casing the same whatever the device's default locale is.
        return s == null ? 0 : s.toLowerCase(Locale.ROOT).hashCode();
    }

    public String getLocation() {
        return location;
    }

    public void setDescription(String s) {
        description = s;
    }

    public String getCaption() {
        return caption;
    }

    public void setAlbum(String s) {
        album = s;
    }

    public String getResolution() {
        return resolution;
    }

    public void setExtension(String ext) {
        extension = ext;
    }

    public String getTitle() {
        return title;
    }

    public void setNote(String s) {
        note = s;
    }

    public String getAlbum() {
        return album;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setFolder(String founderId) {
        this.folder = founderId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getExtension() {
        return extension;
    }

    public void setSubtitle(String s) {
        subtitle = s;
    }

    public String getNote() {
        return note;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getRotation() {
        return rotation;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String s) {
        thumbnailPath = s;
    }

    public void setAltitude(String s) {
        altitude = s;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Writes 28 values in a fixed order that the Parcel constructor reads back one for one; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeLong(dateAdded);
        dest.writeString(guid);
        dest.writeInt(count);
        dest.writeString(folder);
        dest.writeLong(modified);
        dest.writeString(album);
        dest.writeString(mimeType);
        dest.writeString(displayName);
        dest.writeString(extension);
        dest.writeString(resolution);
        dest.writeString(bucket);
        dest.writeString(caption);
        dest.writeString(tag);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeInt(rotation);
        dest.writeInt(height);
        dest.writeString(exifData);
        dest.writeInt(index);
        dest.writeString(comment);
        // Each flag becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (starred ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (archived ? 1 : 0));
    }

    public String getGuid() {
        return guid;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getId() {
        return id;
    }

}
