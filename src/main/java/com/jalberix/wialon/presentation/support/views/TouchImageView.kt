package com.jalberix.wialon.presentation.support.views

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * A page image of PdfView, fitted into the page.
 */
class TouchImageView(context: Context) : AppCompatImageView(context)
