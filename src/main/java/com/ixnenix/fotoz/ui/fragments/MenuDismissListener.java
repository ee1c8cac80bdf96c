package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.RenameListener;

class MenuDismissListener implements RenameListener  {

    final FolderItemClickListener holder;

    MenuDismissListener  (FolderItemClickListener holder){
        this.holder = holder;
    }
    @Override
    public void onRenamed() {
        // After a rename, the fragment restores a saved selection or reloads its content.
        holder.fragment.onResumeData();
    }
}
