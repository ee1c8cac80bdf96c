/*
 * Handles two broadcast actions for MediaActivity, matched ignoring case; a missing or other
 * action returns at once. A file operation result starts a media scan and a path refresh, drops or
 * redraws the current page, and shows a toast chosen by the result code. A vault broadcast always
 * drops the page. Both handled actions end by stopping the background service.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaActions;

/**
 * Receives file operation results and vault broadcasts for {@link MediaActivity}.
 */
class FileOpResultReceiver extends BroadcastReceiver {

    final MediaActivity activity;

    FileOpResultReceiver(final MediaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();

        if (action == null) return;
        if (action.equalsIgnoreCase("file_op_result")) {
            final String[] scanList = intent.getStringArrayExtra("scanList");
            final int removeData = intent.getIntExtra("remove_data", -1);
            final int mode = intent.getIntExtra("mode", -1);
            final boolean isMove = intent.getBooleanExtra("isMove", false);
            // A missing remove_data extra reads as -1 and ends handling here, before any scan,
            // page change, toast or service stop.
            if (removeData == -1) return;

            // The scan runs asynchronously, and its callback only logs each path as it finishes.
            MediaScannerConnection.scanFile(activity, scanList, null, (path, uri) -> {
                Log.v(MediaActivity.TAG, "scanned --> " + path);
            });
            MediaActions.refreshPaths(activity, scanList);

            String msg = "";
            int msgType = 1;
            // The page is dropped only for code 1. Every other result code redraws it.
            activity.photoDeleted = removeData == 1;
            activity.removePhoto(activity.photoDeleted);

            // msgType is 0 for the success codes 1 and 2 and stays 1 for the failure codes 3 to 5;
            // an unknown code such as 7 gets -1 with an empty message.
            switch (removeData) {
                case 1:
                    // A nonzero mode picks the delete message, and that includes the -1 given when
                    // the extra is absent; only mode 0 picks the move message.
                    if (mode != 0)
                        msg = context.getString(R.string.delete_success);
                    else
                        msg = activity.getString(R.string.move_success);
                    msgType = 0;
                    break;
                case 2:
                    msg = activity.getString(R.string.copy_success);
                    msgType = 0;
                    break;
                case 3:
                    msg = activity.getString(R.string.delete_failed);
                    break;
                case 4:
                    msg = activity.getString(R.string.media_not_exists);
                    break;
                case 5:
                    if (!isMove)
                        msg = activity.getString(R.string.copy_failed);
                    else
                        msg = activity.getString(R.string.move_failed);
                    break;
                default:
                    msgType = -1;
            }

            AppUtils.showToast(activity, msgType, msg);
        } else if (action.equalsIgnoreCase("file_vault")) {
            activity.photoDeleted = true;
            activity.removePhoto(true);
        } else {
            return;
        }
        AppUtils.stopBackgroundService(activity);
    }

}
