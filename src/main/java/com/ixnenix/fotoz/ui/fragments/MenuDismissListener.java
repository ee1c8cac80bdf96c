package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.DismissListener;

class MenuDismissListener implements DismissListener  {

    final FolderItemClickListener holder;

    MenuDismissListener  (FolderItemClickListener holder){
        this.holder = holder;
    }
    @Override
    public void onDismiss() {
        // On dismiss, the fragment restores a saved selection or reloads its content.
        holder.fragment.onResumeData();
    }
}
