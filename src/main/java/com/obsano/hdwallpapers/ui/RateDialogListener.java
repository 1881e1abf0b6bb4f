package com.obsano.hdwallpapers.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import unnamed.RateHelper;

/**
 * One listener serves both rate-dialog buttons. The action picks what a click does in the
 * activity.
 */
public final class RateDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public RateDialogListener(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    // Action 0 opens the store and remembers the rating; action 1 closes the activity
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (action == 0) {
            dialogInterface.dismiss();
            RateHelper.openStore(activity);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("app_saf_demo", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…o\", Context.MODE_PRIVATE)");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");
            // The rating is recorded as soon as the store is opened, whether or not the user
            // rates. apply writes in the background.
            editor.putBoolean("key_rate_app", true);
            editor.apply();
        } else if (action == 1) {
            dialogInterface.dismiss();
            activity.finish();
        } else {
            // Any action other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
