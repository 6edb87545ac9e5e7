/*
 * Starts Koin once the process starts, registering ChatViewModel with the application as its
 * context, and keeps one process-wide Navigator whose selection screens set and tests read.
 */
package com.velrolio.participants

import android.app.Application
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import viewmodel.ChatViewModel

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin { modules(module { viewModel { ChatViewModel(this@App) } }) }
    }

    companion object { val navigator = Navigator() }
}

class Navigator {
    var selectedItem: Int? = null
        private set

    /**
     * The property's setter is private, so all writes go through here; passing null clears the
     * selection.
     */
    fun setSelectedItem(item: Int?) { selectedItem = item }
}
