/*
 * Turns file-operation broadcasts into UI feedback for the fragment that registered it. A
 * "file_op_result" action that carries a "remove_data" status rescans the listed paths, shows a
 * toast chosen from the status, stops the background service and refreshes the fragment. A
 * "file_vault" action only toggles the progress dialog, refreshes the fragment and stops the
 * service.
 */
package com.ixnenix.fotoz.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.state.ProgressDialogHolder;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaLoader;

class FileOpReceiver extends BroadcastReceiver{

    final BaseFragment fragment;

    FileOpReceiver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getContext is null once the fragment is detached; the pages that replaced it take the
        // result.
        if (fragment.getContext() == null) return;
        String type = intent.getAction();
        String toastType = "";

        // Actions are compared ignoring case; a null action matches neither branch, so nothing
        // happens.
        if (type!=null && type.equalsIgnoreCase("file_op_result")) {
            ProgressDialogHolder.toggleProgress(fragment.getContext(), null,null);
            String[] scanList = intent.getStringArrayExtra("scanList");
            // A missing status reads as -1, and then nothing happens beyond the progress toggle.
            int status = intent.getIntExtra("remove_data", -1);
            int opType = intent.getIntExtra("mode",-1);
            int resultCode = 0;
            boolean isMove = intent.getBooleanExtra("isMove",false);
            if (status != -1) {
                MediaLoader.scanFiles(context, scanList);
                MediaActions.refreshPaths(context, scanList);
                // The status picks a message and a result code for showToast: 0 for success (1 and
                // 2), 1 for failure (3, 4 and 5), and -1 with an empty message for any other
                // value. For status 1, mode 0 reports a move and any other mode a delete.
                switch (status) {
                    case 5://operation error
                        toastType = !isMove ? context.getString(R.string.copy_failed) :context.getString(R.string.move_failed) ;
                        resultCode = 1;
                        break;
                    case 1://succes
                        toastType = opType==0 ? context.getString(R.string.move_success) : context.getString(R.string.delete_success);
                        break;
                    case 2:
                        toastType = context.getString(R.string.copy_success);
                        break;
                    case 4:
                        toastType = context.getString(R.string.media_not_exists);
                        resultCode = 1;
                        break;
                    case 3:
                        toastType = context.getString(R.string.delete_failed);
                        resultCode = 1;
                        break;
                    default:
                        resultCode = -1;
                        break;
                }

                AppUtils.showToast(context,resultCode,toastType);
                if (fragment.getContext()!=null)
                    AppUtils.stopBackgroundService(fragment.getContext());
                fragment.refreshContent(true);
            }
        } else if ((type!=null && type.equalsIgnoreCase("file_vault"))){
            ProgressDialogHolder.toggleProgress(fragment.getContext(), null, null);
            fragment.refreshContent(true);
            if (fragment.getContext()!=null)
                AppUtils.stopBackgroundService(fragment.getContext());
        }
    }

}
