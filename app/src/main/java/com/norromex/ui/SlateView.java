/*
 * Shows a panel for errors and messages: a title, an optional detail line, an optional technical
 * line and an optional retry button. showMessage is the single place that fills the texts, decides
 * which lines are visible and shows the panel; showError and show lead into it, while hide and its
 * aliases only make the panel GONE. Focus can be moved to retry with requestRetryFocus, which can
 * succeed only after a showMessage call that passed a retry callback.
 */
package com.norromex.ui;

import androidx.viewbinding.ViewBindings;

import app.rows.ErrorCopy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import app.settings.RowClickListener;

public final class SlateView extends FrameLayout {
    public final SlateBinding binding;

    public SlateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so the slate content is a child of this
        // frame.
        final View content = inflater.inflate(R.layout.view_slate, this, false);
        this.addView(content);
        // id follows the lookup in progress, so the exception names the first missing view among
        // title, detail, technical and retry.
        int id = R.id.slate_title;
        final View titleChild;
        if ((titleChild = ViewBindings.findChildViewById(content, R.id.slate_title)) != null) {
            final TextView titleView = (TextView)titleChild;
            id = R.id.slate_detail;
            final View detailChild;
            if ((detailChild = ViewBindings.findChildViewById(content, R.id.slate_detail)) != null) {
                final TextView detailView = (TextView)detailChild;
                id = R.id.slate_technical;
                final View technicalChild;
                if ((technicalChild = ViewBindings.findChildViewById(content, R.id.slate_technical)) != null) {
                    final TextView technicalView = (TextView)technicalChild;
                    id = R.id.slate_retry;
                    final View retryChild;
                    if ((retryChild = ViewBindings.findChildViewById(content, R.id.slate_retry)) != null) {
                        final LinearLayout contentLayout = (LinearLayout)content;
                        this.binding = new SlateBinding(titleView, detailView, technicalView, (TextView)retryChild, 6);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));
    }

    /**
     * Focus is requested only while retry is VISIBLE; otherwise this returns false without trying.
     */
    public final boolean requestRetryFocus() {
        final SlateBinding binding = this.binding;
        final View retry = binding.retry;
        // Even when retry is VISIBLE, requestFocus returns false if the view cannot take focus.
        return retry.getVisibility() == View.VISIBLE && binding.retry.requestFocus();
    }

    public final void hide() {
        // Texts and the retry listener stay as they were; the next showMessage overwrites all of
        // them.
        this.setVisibility(View.GONE);
    }

    public final void showError(final Exception ex, final String fallback, final Function0<kotlin.Unit> onRetry) {
        final Context context = this.getContext();
        final ErrorCopy copy;
        // The error is turned into title, detail and technical text with fallback, then shown like
        // any message.
        this.showMessage((copy = app.util.AppHelpers.errorCopy(context, ex, fallback)).title, copy.detail, copy.technical, onRetry);
    }

    public final void showMessage(final String title, final String detail, final String technical, final Function0<kotlin.Unit> onRetry) {
        final SlateBinding binding = this.binding;
        // The title is set and never hidden, even when it is null or empty.
        binding.title.setText(title);
        final TextView detailView = binding.detail;
        detailView.setText(detail);
        boolean hideDetail = true;
        // A null or empty detail is hidden with GONE.
        if (detail != null) {
            if (detail.length() == 0) {
                hideDetail = true;
            }
            else {
                hideDetail = false;
            }
        }
        detailView.setVisibility(hideDetail ? View.GONE : View.VISIBLE);
        final TextView technicalView = binding.technical;
        technicalView.setText(technical);
        boolean hideTechnical;
        // Same rule as detail: technical is shown only when it is non-null and non-empty, so ""
        // hides it and "E42" shows it.
        if (technical != null && technical.length() != 0) {
            hideTechnical = false;
        }
        else {
            hideTechnical = true;
        }
        technicalView.setVisibility(hideTechnical ? View.GONE : View.VISIBLE);
        final TextView retryView = binding.retry;
        // Retry is shown only with a callback; the listener is replaced on every call, even with a
        // null onRetry, so no earlier callback stays attached.
        retryView.setVisibility((onRetry != null) ? View.VISIBLE : View.GONE);
        retryView.setOnClickListener(new RowClickListener(onRetry, 1));
        // The panel is made visible last, after every child has its text and visibility.
        this.setVisibility(View.VISIBLE);
    }

    /** The callers' other names: show = showMessage; showLoading, showContent and reset hide the panel. */
    public final void show(final String title, final String detail, final String technical, final Function0<kotlin.Unit> onRetry) {
        this.showMessage(title, detail, technical, onRetry);
    }

    /**
     * Unlike the Exception overload, the strings go straight to showMessage with no error mapping.
     */
    public final void showError(final String title, final String detail, final String technical, final Function0<kotlin.Unit> onRetry) {
        this.showMessage(title, detail, technical, onRetry);
    }

    public final void showLoading() {
        this.hide();
    }

    public final void showContent() {
        this.hide();
    }

    public final void reset() {
        this.hide();
    }
}
