/*
 * Provides a text field that, on a television UI mode, keeps the soft keyboard closed until
 * showKeyboard is called, then closes it again on dismissKeyboard or Back. The keyboardWanted flag
 * drives onCheckIsTextEditor, and restartInput or a focus cycle makes the input method re-read
 * that flag. On other devices the show and dismiss calls only show or hide the keyboard.
 */
package com.norromex.search

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

class SearchField : AppCompatEditText {
    // On TV the soft keyboard only appears once it has been asked for explicitly.
    private val tvMode: Boolean
    /**
     * Changes only in TV mode; when false, onCheckIsTextEditor reports no text editor.
     */
    var keyboardWanted = false
        private set
    /**
     * Marks a Back press consumed on down, so its matching up is consumed too.
     */
    private var backKeyHeld = false

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        tvMode = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        if (tvMode) {
            showSoftInputOnFocus = false
        }
    }

    private fun getImm(): InputMethodManager {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    fun dismissKeyboard() {
        getImm().hideSoftInputFromWindow(windowToken, 0)
        if (tvMode && keyboardWanted) {
            keyboardWanted = false
            // Blocking root descendants keeps clearFocus from handing focus to another view;
            // refocusing then rebuilds input with the flag now false.
            if (isFocused) {
                val rootView = rootView
                // Stays null when the root is not a ViewGroup, and then nothing is restored.
                var descendantFocusability: Int? = null
                (rootView as? ViewGroup)?.let {
                    descendantFocusability = it.descendantFocusability
                    it.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                }
                clearFocus()
                (rootView as? ViewGroup)?.let {
                    val focus = descendantFocusability
                    if (focus != null) {
                        it.descendantFocusability = focus
                    }
                }
                requestFocus()
            } else {
                getImm().restartInput(this)
            }
        }
    }

    fun showKeyboard() {
        if (tvMode && !keyboardWanted) {
            keyboardWanted = true
            // Lets the input method see onCheckIsTextEditor return true before showSoftInput.
            getImm().restartInput(this)
        }
        getImm().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onCheckIsTextEditor(): Boolean {
        return !tvMode || keyboardWanted
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (tvMode && keyCode == KeyEvent.KEYCODE_BACK) {
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    if (keyboardWanted) {
                        backKeyHeld = true
                        dismissKeyboard()
                        return true
                    }
                }
                KeyEvent.ACTION_UP -> {
                    if (backKeyHeld) {
                        backKeyHeld = false
                        return true
                    }
                }
            }
        }
        // Back while no keyboard is wanted, other keys and non-TV devices take the default path.
        return super.onKeyPreIme(keyCode, event)
    }
}
