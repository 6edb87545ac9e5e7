/*
 * Shows a screen whose two buttons each record a navigation choice on the shared App.navigator and
 * then finish the activity. Skipping records null as the choice, while the profile button records
 * the profile navigation item id. The choice is always set before finish() is called, so it is
 * stored by the time this screen closes.
 */
package com.velrolio.participants.ui.ask_phone

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.velrolio.participants.App
import com.velrolio.participants.R
import databinding.ActivityAskPhoneBinding

class AskPhoneActivity : AppCompatActivity() {
    private lateinit var activityAskPhoneBinding: ActivityAskPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAskPhoneBinding = ActivityAskPhoneBinding.inflate(layoutInflater)
        setContentView(activityAskPhoneBinding.root)
        supportActionBar?.hide()

        activityAskPhoneBinding.skipButton.setOnClickListener {
            App.navigator.setSelectedItem(null)
            Log.d("bye", "bye")
            finish()
        }


        activityAskPhoneBinding.profileButton.setOnClickListener {
            App.navigator.setSelectedItem(R.id.navigation_profile)
            finish()
        }
    }
}
