package com.ixnenix.fotoz.loaders;

import android.content.Context;

import com.ixnenix.fotoz.base.ResultLoader;
import com.ixnenix.fotoz.model.AppEntry;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.misc.widgets.AvatarDrawableBuilder;
import com.ixnenix.fotoz.misc.widgets.ColorPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader that builds an entry with a letter avatar for each stored tag.
 */
public class StorageLoader extends ResultLoader<List<AppEntry>> {


  private List<AppEntry> storages;
  private boolean skipFirst;

  public StorageLoader(Context context, boolean skipFirst) {
    super(context);
    this.skipFirst = skipFirst;
    storages = new ArrayList<>();
  }

  @Override
  public List<AppEntry> loadInBackground() {
    // When skipFirst is set, the tag at index 0 gets no entry.
    int startIndex = skipFirst ? 1 : 0;
    // A new list on each load, so a repeated load does not list each tag again.
    storages = new ArrayList<>();
    // The tag list is re-read on every pass, and entries follow its stored order.
    for (int i = startIndex; i < SettingsStore.getUserTags().size(); i++) {
      String tagName = SettingsStore.getUserTags().get(i);
      // A color is picked separately for each entry.
      int avatarColor = ColorPalette.DEFAULT.pickColor();
      AvatarDrawableBuilder avatarDrawable =
          AvatarDrawableBuilder.builder().build(AppUtils.upperCaseFirstTwo(tagName), avatarColor);
      AppEntry entry = new AppEntry();
      entry.setLabel(tagName);
      entry.setIcon(avatarDrawable);
      storages.add(entry);
    }
    return storages;
  }
}
