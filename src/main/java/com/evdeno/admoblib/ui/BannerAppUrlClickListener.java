/*
 * Opens the stored URL on click by parsing it into a Uri and starting an ACTION_VIEW intent from
 * the stored context.
 */
package com.evdeno.admoblib.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class BannerAppUrlClickListener implements View.OnClickListener {

    public final String appUrl;
    public final Context context;

    public BannerAppUrlClickListener(String appUrl, Context context) {
        this.appUrl = appUrl;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Nothing about the clicked view is used; the URL fixed at construction decides the
        // target.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        context.startActivity(browserIntent);
    }
}
