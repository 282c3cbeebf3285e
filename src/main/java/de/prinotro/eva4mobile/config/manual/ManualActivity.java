/*
 * Shows a PDF manual from the app assets in a language chosen at creation, and restores the open
 * page after recreation. onCreate builds the asset path and onPostCreate, which runs after it,
 * loads the PDF from that path. currentPage is kept up to date by page changes, saved in
 * onSaveInstanceState and read back in onCreate. D-pad left and right keys scroll the document,
 * and key presses and focus gains reset an inactivity timer.
 */
package de.prinotro.eva4mobile.config.manual;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import de.prinotro.eva4mobile.common.PrinotroApp;

import unnamed.ColorIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.DeviceLocale;
import unnamed.DrawableIds;
import unnamed.IdRes;
import unnamed.InactivityTimer;
import unnamed.Language;
import unnamed.LayoutIds;
import unnamed.EventCategory;
import unnamed.Logger2;
import unnamed.StringRes;
import unnamed.AppPreferences;

public final class ManualActivity
extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the asset folder prefix until onCreate appends the file name; onPostCreate then loads
     * from the full path.
     */
    public String manualPath = "manuals/";
    public int currentPage;
    /**
     * Created in onPostCreate, so the focus and key handlers check it for null before resetting
     * it.
     */
    public InactivityTimer inactivityTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.activity_manual);
        // A fresh start opens page 0; after recreation the page saved under "current_page" is
        // used.
        this.currentPage = bundle != null ? bundle.getInt("current_page", 0) : 0;
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.status_bar));
        this.setSupportActionBar(this.findViewById(IdRes.manual_toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        Language language = null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
            actionBar.setHomeAsUpIndicator(DrawableIds.home_indicator);
        }
        AppPreferences settings = PrinotroApp.Companion.getInstance().getSurveySettings();
        // The value returned by getCachePath is the one looked up as a language; without settings,
        // the lookup is skipped.
        String code = settings != null ? settings.getCachePath() : null;
        if (code != null) {
            language = Language.LOOKUP.invoke(code);
        }
        // fall back to the device language, then to English
        if (language == null || !language.isSupported()) {
            language = Language.LOOKUP.invoke(DeviceLocale.languageCode(this));
        }
        if (language == null || !language.isSupported()) {
            language = Language.EN;
        }
        Logger2.LogChannel.log("Load manual for language " + language.name());
        // The language is appended in its string form, so a PDF named for each supported language
        // must exist under manuals/ in the assets.
        this.manualPath = this.manualPath + "EVA4mobile Bedienungsanleitung_" + language + ".pdf";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Home closes the screen, but the item is still passed to the superclass, whose result is
        // returned.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.inactivityTimer = new InactivityTimer(this);
        PDFView pdfView = this.findViewById(IdRes.manual_pdf_view);
        // The timer is passed as the scroll handle, loading opens at the saved page, and every
        // page change is written back to currentPage so it can be saved.
        pdfView.fromAsset(this.manualPath).defaultPage(this.currentPage).scrollHandle(this.inactivityTimer).enableAnnotationRendering(true).onError(throwable -> ManualActivity.onLoadError(this, throwable)).onPageChange((page, pageCount) -> ManualActivity.onPageChanged(this, page, pageCount)).pageFitPolicy(FitPolicy.WIDTH).spacing(4).load();
        View view = this.findViewById(IdRes.manual_content);
        view.setOnKeyListener((v, keyCode, keyEvent) -> ManualActivity.onKey(pdfView, this, v, keyCode, keyEvent));
        view.setOnFocusChangeListener((v, hasFocus) -> ManualActivity.onFocusChanged(this, v, hasFocus));
    }

    /**
     * A failure to load is logged, reported to the app, and shown as a long toast unless the
     * activity is already finishing.
     */
    public static final void onLoadError(ManualActivity manualActivity, Throwable throwable) {
        Intrinsics.checkNotNullParameter(manualActivity, "this$0");
        Logger2.LogChannel.tag(EventCategory.SYSTEM.getLabel() + "manual").log("onError: " + throwable.getMessage());
        PrinotroApp.Companion.getInstance().reportException(throwable);
        if (!manualActivity.isFinishing()) {
            Toast.makeText(manualActivity, manualActivity.getString(StringRes.manual_load_error), Toast.LENGTH_LONG).show();
        }
    }

    public static final void onPageChanged(ManualActivity manualActivity, int page, int pageCount) {
        Intrinsics.checkNotNullParameter(manualActivity, "this$0");
        manualActivity.currentPage = page;
    }

    /**
     * Left scrolls the view by +5 and right by -5 along the vertical axis, multiplied by the key's
     * repeat count with a floor of 1. A first press therefore moves 5, and a held key at repeat
     * count 4 moves 20.
     */
    public static final boolean onKey(PDFView pdfView, ManualActivity activity, View view, int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only key-down events act; a held key sends repeated down events with a growing repeat
        // count.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (pdfView != null) {
                        pdfView.moveRelativeTo(0.0f, -5.0f * (float)Math.max(keyEvent.getRepeatCount(), 1));
                    }
                    activity.onPdfInteraction(pdfView);
                }
            } else {
                if (pdfView != null) {
                    pdfView.moveRelativeTo(0.0f, 5.0f * (float)Math.max(keyEvent.getRepeatCount(), 1));
                }
                activity.onPdfInteraction(pdfView);
            }
        }
        // Returning false leaves the key event unconsumed, so the default handling still runs.
        return false;
    }

    public static final void onFocusChanged(ManualActivity manualActivity, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(manualActivity, "this$0");
        if (hasFocus) {
            InactivityTimer timer = manualActivity.inactivityTimer;
            if (timer != null) {
                timer.reset();
            }
        }
    }

    /**
     * Loads pages for the new offset and resets the inactivity timer; the returned true is not
     * used by onKey.
     */
    public final boolean onPdfInteraction(PDFView pdfView) {
        if (pdfView != null) {
            pdfView.loadPages();
        }
        InactivityTimer timer = this.inactivityTimer;
        if (timer != null) {
            timer.reset();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Stored before the superclass call under the same key that onCreate reads.
        bundle.putInt("current_page", this.currentPage);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Empty holder; its second constructor only forwards to the first.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
