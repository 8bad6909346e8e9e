package com.elravik.framework;

import android.content.Intent;

/**
 * Activity lifecycle events that PluginWrapper forwards to the plug-ins.
 */
public interface IActivityCallback {
    void onPause();

    void onResume();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
