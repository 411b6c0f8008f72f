package com.solbevia.fespli.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Boot is only logged here; no reminders or polling are set up again.
        app.log.logDebug("BootCompletedReceiver received BOOT_COMPLETED")
    }
}
