/*
 * Holds shared UI helpers for anchored popup menus, toasts and alert dialogs. Each menu helper
 * inflates a menu next to the given view, tints and enables items through setIsDisableMenuItem,
 * forces icons to show, attaches the listener, then shows the popup. The toast and dialog helpers
 * do nothing when the context or message is null. The OK-style dialogs turn links in the message
 * into tappable links, which only works after the dialog is shown.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.jalberix.wialon.R

/**
 * Share location is disabled when showLocator is false, and send command is disabled when
 * showCommands is false. Enabled items get the primary color on their icon.
 */
fun showUnitGroupActions(v: View,
                         showCommands: Boolean,
                         showLocator: Boolean,
                         listener: PopupMenu.OnMenuItemClickListener) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_group_actions, popup.menu)

    val defaultColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)

    popup.menu.run {
                // findItem is called without a safe call, but the extension takes a nullable
                // receiver. A missing item or a null drawable just leaves that item as it is.
                findItem(R.id.itemShareLocation).setIsDisableMenuItem(v.context.getDrawable(R.drawable.ic_popup_share_location), !showLocator, defaultColor)
                findItem(R.id.itemSendCommand).setIsDisableMenuItem(v.context.getDrawable(R.drawable.ic_popup_send_command), !showCommands, defaultColor)
            }

    forceIconToShow(popup)

    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

fun showUnitInfoActions(v: View,
                         showCommands: Boolean,
                         hasPosition: Boolean,
                         showLocator: Boolean,
                         listener: PopupMenu.OnMenuItemClickListener) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_info_menu, popup.menu)

    val defaultColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    popup.menu.run {
        // Share location needs both a position and the locator. For example, hasPosition=true with
        // showLocator=false still disables it. Navigation apps and copy coordinates only depend on
        // hasPosition.
        findItem(R.id.itemSendCommand)?.setIsDisableMenuItem(v.context.getDrawable(R.drawable.ic_popup_send_command), !showCommands, defaultColor)
        findItem(R.id.itemNavigationApps)?.setIsDisableMenuItem(v.context.getDrawable(R.drawable.ic_popup_navigation_apps), !hasPosition, defaultColor)
        findItem(R.id.itemShareLocation)?.setIsDisableMenuItem(v.context.getDrawable(R.drawable.ic_popup_share_location), !hasPosition || !showLocator, defaultColor)
        findItem(R.id.copyCoordinates)?.setIsDisableMenuItem(v.context.getDrawable(R.drawable.ic_popup_copy_coordinates), !hasPosition, defaultColor)
    }

    forceIconToShow(popup)

    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * This reads PopupMenu's private mPopup field through reflection and calls setForceShowIcon(true)
 * on it. If any step fails, the stack trace is printed and the popup shows without icons.
 */
fun forceIconToShow(popup: PopupMenu) {
    // PopupMenu hides item icons by default; enable them on its internal helper
    try {
        val field = PopupMenu::class.java.getDeclaredField("mPopup")
        field.isAccessible = true
        val menuHelper = field.get(popup)
        menuHelper::class.java.getDeclaredMethod("setForceShowIcon", Boolean::class.java).invoke(menuHelper, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * This does nothing when the item or the icon is null. Otherwise it sets enabled to the opposite
 * of isDisable and colors the icon and the whole title to match: gray for disabled, enabledColor
 * for the icon and black for the text when enabled.
 */
fun MenuItem?.setIsDisableMenuItem(icon: Drawable?, isDisable: Boolean, enabledColor: Int) {
    if (this == null || icon == null) return

    this.isEnabled = !isDisable

    val menuSpannable = SpannableString(title)
    if (isDisable) {
        // mutate() gives this drawable its own state, so the color filter does not change other
        // users of the same resource drawable.
        icon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)

        // set the item's text color
        menuSpannable.setSpan(ForegroundColorSpan(Color.GRAY), 0, menuSpannable.length, 0)
    } else {

        icon.mutate().setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN)

        // set the item's text color
        menuSpannable.setSpan(ForegroundColorSpan(Color.BLACK), 0, menuSpannable.length, 0)
    }

    // The tinted icon and the styled title replace the item's current ones. The span covers the
    // title from index 0 to its full length.
    this.icon = icon
    this.title = menuSpannable
}

/**
 * This menu gets no icon tinting and no forced icons, unlike the other two.
 */
fun showReportsIntervalsActions(v: View, listener: PopupMenu.OnMenuItemClickListener) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.interval, popup.menu)

    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Null arguments are ignored without an error.
 */
fun showToast(context: Context?, message: String?) {
    if (context != null && message != null) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * A null or empty title becomes an empty string. Both callbacks default to doing nothing, and each
 * one runs only when the click id matches its own button.
 */
fun showYesNoDialog(context: Context?,
                    message: String?,
                    title: String?,
                    onPositiveButton: () -> Unit = {},
                    onNegativeButton: () -> Unit = {}) {
    if (context != null && message != null) {
        AlertDialog.Builder(context).apply {
            setTitle(if (title.isNullOrEmpty()) "" else title)
            setMessage(message)
            setPositiveButton(android.R.string.yes) { _, id ->
                if (id == DialogInterface.BUTTON_POSITIVE) {
                    onPositiveButton()
                }
            }
            setNegativeButton(android.R.string.no) { _, id ->
                if (id == DialogInterface.BUTTON_NEGATIVE) {
                    onNegativeButton()
                }
            }
        }.create().show()

    }
}

/**
 * The dialog cannot be cancelled, so it closes only through OK. Linkify marks web URLs, phone
 * numbers, email addresses and map addresses in the message.
 */
fun showOkDialog(context: Context?,
                 message: String?,
                 title: String?,
                 onPositiveButton: () -> Unit = {}) {
    if (context != null && message != null) {
        SpannableString(message).run {
            Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES)
            AlertDialog.Builder(context).apply {
                setTitle(if (title.isNullOrEmpty()) "" else title)
                setMessage(this@run)
                setCancelable(false)
                setPositiveButton(android.R.string.ok) { _, id ->
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        onPositiveButton()
                    }
                }
            }.create().apply {
                // The message TextView is looked up after show(). LinkMovementMethod is then set
                // on it so the linkified spans respond to taps.
                this?.show()
                this?.let { dialog ->
                    val text = dialog.findViewById<TextView>(android.R.id.message)
                    text?.let { textView ->
                        textView.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }
    }
}

/**
 * Works like showOkDialog, but adds a neutral "show all" button. Each button runs only its own
 * callback.
 */
fun showMultipleMessagesDialog(context: Context?,
                 message: String?,
                 title: String?,
                 onOkButton: () -> Unit = {},
                 onShowAllButton: () -> Unit = {}) {
    if (context != null && message != null) {
        SpannableString(message).run {
            Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES)
            AlertDialog.Builder(context).apply {
                setTitle(if (title.isNullOrEmpty()) "" else title)
                setMessage(this@run)
                setCancelable(false)
                setPositiveButton(android.R.string.ok) { _, id ->
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        onOkButton()
                    }
                }
                setNeutralButton(context.getString(R.string.show_all)) { _, id ->
                    if (id == DialogInterface.BUTTON_NEUTRAL) {
                        onShowAllButton()
                    }
                }
            }.create().apply {
                this?.show()
                this?.let { dialog ->
                    val text = dialog.findViewById<TextView>(android.R.id.message)
                    text?.let { textView ->
                        textView.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }
    }
}

/**
 * Resolves the string resource and hands the text to the nullable-safe overload. This version
 * needs a non-null context.
 */
fun showToast(context: Context, resId: Int) = showToast(context, context.getString(resId))

/**
 * Always shows the same fixed text as a short toast.
 */
fun showNotImplemented(context: Context) = showToast(context, "Not implemented")
