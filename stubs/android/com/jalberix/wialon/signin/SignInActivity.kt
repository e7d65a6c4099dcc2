// STAND-IN for the server's sign-in service (the step that turns a user name and password into a
// token): asks for both, POSTs them to the tracking-server stand-in's /oauth/token at the server
// URL the app uses, and returns name, token and base URL to AccountDataRepository through its
// ResultReceiver. A wrong password shows the server's error and stays.
package com.jalberix.wialon.signin

import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.account.AccountDataRepository
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class SignInActivity : Activity() {

    lateinit var userName: EditText
    lateinit var password: EditText
    lateinit var signInButton: Button
    lateinit var error: TextView
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userName = EditText(this).apply { hint = "User name"; setText(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)) }
        password = EditText(this).apply { hint = "Password" }
        error = TextView(this)
        signInButton = Button(this).apply { text = "Sign in"; setOnClickListener { signIn() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(userName); addView(password); addView(signInButton); addView(error)
        })
    }

    private fun signIn() {
        val user = userName.text.toString()
        val pass = password.text.toString()
        signInButton.isEnabled = false
        Thread {
            val server = UrlSource.getAuthUrl()
            val result = try {
                val connection = URL("$server/oauth/token?user=${URLEncoder.encode(user, "UTF-8")}&password=${URLEncoder.encode(pass, "UTF-8")}")
                    .openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                val ok = connection.responseCode == 200
                val body = (if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
                Pair(ok, JSONObject(body))
            } catch (e: Exception) {
                Pair(false, JSONObject().put("reason", e.toString()))
            }
            runOnUiThread {
                signInButton.isEnabled = true
                if (result.first) {
                    answer(RESULT_OK, Bundle().apply {
                        putString(AccountManager.KEY_ACCOUNT_NAME, result.second.optString("user", user))
                        putString(AccountManager.KEY_AUTHTOKEN, result.second.getString("token"))
                        putString(AccountDataRepository.KEY_BASE_URL, server)
                    })
                    finish()
                } else {
                    error.text = result.second.optString("reason", "Sign-in failed")
                }
            }
        }.start()
    }

    private fun answer(code: Int, data: Bundle?) {
        if (answered) return
        answered = true
        intent.getParcelableExtra<ResultReceiver>(AccountDataRepository.EXTRA_RESULT_RECEIVER)?.send(code, data)
    }

    override fun onDestroy() {
        if (isFinishing) answer(RESULT_CANCELED, null)
        super.onDestroy()
    }
}
