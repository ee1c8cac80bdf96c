package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.DismissListener;

class SelectionActionListener implements DismissListener  {

    final FolderItemClickListener holder;

    SelectionActionListener  (FolderItemClickListener holder){
        this.holder = holder;
    }
    @Override
    public void onDismiss() {
        // On dismiss, the fragment restores a saved selection or reloads its content.
        holder.fragment.onResumeData();
    }
}
