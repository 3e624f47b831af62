/*
 * Stand-in for the Umeng share service (its share platforms are not available here): opening a
 * share starts Android's own ACTION_SEND chooser with the title, the text and the link.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMSocialService {
    /**
     * Told once the share chooser is up.
     */
    public interface ShareListener {
        void onShareOpened(Intent chooser);
    }

    public void openShare(Context context, String title, String content, String url, ShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        if (listener != null) {
            listener.onShareOpened(chooser);
        }
    }
}
