package net.mellefen.app.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import net.mellefen.app.databinding.ActivityNotificationBinding
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

/**
 * Shows the web page of a city notification or a push link: INTENT_URL is loaded in the WebView
 * and INTENT_PAGE_TITLE is shown as the title.
 */
class NotificationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.NOTIFICATION_SCREEN)

        binding.back.setOnClickListener { onBackPressed() }

        val url = intent.getStringExtra(MellefenConst.INTENT_URL)
        binding.titleTextView.text = intent.getStringExtra(MellefenConst.INTENT_PAGE_TITLE) ?: ""
        Log.d(TAG, "url: $url")

        binding.notificationWebView.settings.javaScriptEnabled = true
        binding.notificationWebView.webViewClient = object : WebViewClient() {
            // Links open inside this screen rather than in an outside browser.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { view!!.loadUrl(it) }
                return true
            }
        }
        if (!url.isNullOrEmpty()) {
            binding.notificationWebView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (binding.notificationWebView.canGoBack()) {
            binding.notificationWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        private const val TAG = "NotificationActivity"
    }
}
