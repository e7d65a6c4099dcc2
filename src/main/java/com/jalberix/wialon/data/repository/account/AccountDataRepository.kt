package com.jalberix.wialon.data.repository.account

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Accounts of the server users on Android's AccountManager: each keeps its token and the server
 * URL it signs in to. The active account is remembered in preferences.
 *
 * Signing in is done by the screen that answers ACTION_SIGN_IN: it gets the user name (may be
 * null) in KEY_ACCOUNT_NAME and returns, through the ResultReceiver in EXTRA_RESULT_RECEIVER,
 * Activity.RESULT_OK with KEY_ACCOUNT_NAME, KEY_AUTHTOKEN and optionally KEY_BASE_URL, or
 * Activity.RESULT_CANCELED.
 */
class AccountDataRepository(private val activity: Activity) : AccountRepository {

    private val accountManager = AccountManager.get(activity)

    private val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override val appAccounts: List<AppAccount>
        get() = accountManager.getAccountsByType(ACCOUNT_TYPE).map { it.toDomain() }

    override val activeAccount: AppAccount
        get() = AppAccount(preferences.getString(KEY_ACTIVE_ACCOUNT, null) ?: throw IllegalStateException("No active account"))

    override suspend fun addAccount(user: String?): AppAccount? {
        val result = signIn(user)
        val account = Account(result.getString(AccountManager.KEY_ACCOUNT_NAME), ACCOUNT_TYPE)
        accountManager.addAccountExplicitly(account, null, null)
        accountManager.setUserData(account, KEY_BASE_URL, result.getString(KEY_BASE_URL))
        accountManager.setAuthToken(account, TOKEN_TYPE, result.getString(AccountManager.KEY_AUTHTOKEN))
        setActiveAccount(account.toDomain())
        return account.toDomain()
    }

    private suspend fun signIn(user: String?): Bundle = suspendCoroutine { continuation ->
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                if (resultCode == Activity.RESULT_OK && resultData?.getString(AccountManager.KEY_ACCOUNT_NAME) != null) {
                    continuation.resume(resultData)
                } else {
                    continuation.resumeWithException(IllegalStateException("Sign-in cancelled"))
                }
            }
        }
        val intent = Intent(ACTION_SIGN_IN)
            .setPackage(activity.packageName)
            .putExtra(AccountManager.KEY_ACCOUNT_NAME, user)
            .putExtra(EXTRA_RESULT_RECEIVER, receiver)
        activity.runOnUiThread { activity.startActivity(intent) }
    }

    /**
     * Forgets the token of the account; it has to sign in again.
     */
    override fun logout(account: AppAccount) {
        accountManager.peekAuthToken(account.toData(), TOKEN_TYPE)?.let {
            accountManager.invalidateAuthToken(ACCOUNT_TYPE, it)
        }
    }

    override suspend fun setActiveAccount(account: AppAccount) {
        preferences.edit().putString(KEY_ACTIVE_ACCOUNT, account.name).apply()
    }

    override suspend fun removeAccount(account: AppAccount) {
        accountManager.removeAccountExplicitly(account.toData())
        if (preferences.getString(KEY_ACTIVE_ACCOUNT, null) == account.name) removeActiveAccount()
    }

    override suspend fun removeActiveAccount() {
        preferences.edit().remove(KEY_ACTIVE_ACCOUNT).apply()
    }

    /**
     * Points the server URLs at the account's server and returns its token; an account without a
     * token throws.
     */
    override suspend fun getAccountTokenAndSetUrls(accountName: String): String? {
        val account = Account(accountName, ACCOUNT_TYPE)
        val token = accountManager.peekAuthToken(account, TOKEN_TYPE) ?: throw IllegalStateException("No token")
        UrlSource.mainApiUrl = accountManager.getUserData(account, KEY_BASE_URL)?.takeIf { it.isNotEmpty() } ?: BuildConfig.SDK_URL
        return token
    }

    companion object {
        const val ACCOUNT_TYPE = BuildConfig.APPLICATION_ID
        const val TOKEN_TYPE = "token"
        const val KEY_BASE_URL = "base_url"
        const val ACTION_SIGN_IN = BuildConfig.APPLICATION_ID + ".SIGN_IN"
        const val EXTRA_RESULT_RECEIVER = "result_receiver"
        private const val PREFERENCES = "accounts"
        private const val KEY_ACTIVE_ACCOUNT = "active_account"
    }
}
