package com.obsano.hdwallpapers.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import unnamed.RateHelper;

/**
 * One listener serves both rate-dialog buttons. The id picks the action, and receiver$0 must be a
 * MainActivity.
 */
public final class RateDialogListener implements DialogInterface.OnClickListener {
    public final int $id;
    public final Object receiver$0;

    public RateDialogListener(int i, Object obj) {
        this.$id = i;
        this.receiver$0 = obj;
    }

    // Action 0 opens the store and remembers the rating; action 1 closes the activity
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.$id;
        if (action == 0) {
            dialogInterface.dismiss();
            MainActivity mainActivity = (MainActivity) this.receiver$0;
            RateHelper.openStore(mainActivity);
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("app_saf_demo", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…o\", Context.MODE_PRIVATE)");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");
            Intrinsics.checkNotNullParameter("key_rate_app", "key");
            // The rating is recorded as soon as the store is opened, whether or not the user
            // rates. apply writes in the background.
            editor.putBoolean("key_rate_app", true);
            editor.apply();
        } else if (action == 1) {
            dialogInterface.dismiss();
            ((MainActivity) this.receiver$0).finish();
        } else {
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
