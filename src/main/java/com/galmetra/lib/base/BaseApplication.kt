/*
 * Keeps the application as a process-wide Context, set in onCreate; reading it before that throws.
 */
package com.galmetra.lib.base

import android.app.Application
import android.content.Context

/**
 * 基础 Application，保存全局 Context
 */
open class BaseApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
