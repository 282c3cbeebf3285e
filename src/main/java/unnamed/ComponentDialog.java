/*
 * A Dialog that acts as its own lifecycle owner and back-press dispatcher owner for the views it
 * hosts. Each setContentView and addContentView variant first calls updateViewTreeOwners, which
 * tags the window's decor view with this dialog, so views inside can find both owners from the
 * view tree. The lifecycle registry is created lazily and driven from onCreate, onStart and
 * onStop. onStop discards the registry, so a later start works on a fresh one. Back presses go
 * through the dispatcher, whose fallback is the plain Dialog back handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements LifecycleProvider, BackPressedDispatcherOwner {
    /**
     * Built in the constructor. Its fallback runs Dialog.onBackPressed when no enabled callback is
     * registered.
     */
    public final OnBackPressedDispatcher backPressedDispatcher;
    /**
     * Null until first requested and again after onStop. Read it through getLifecycleRegistry, not
     * directly.
     */
    public LifecycleRegistry lifecycleRegistry;

    public ComponentDialog(Context context, int theme) {
        super(context, theme);
        NullChecks.checkNotNullParameter(context, "context");
        // The fallback must call super.onBackPressed. The override below forwards to this
        // dispatcher, so calling it here would loop.
        this.backPressedDispatcher = new OnBackPressedDispatcher(() -> {
            super.onBackPressed();
        });
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        NullChecks.checkNotNullParameter(view, "view");
        // Owners are set on the decor view before the view is added, so child views can look them
        // up once attached.
        this.updateViewTreeOwners();
        super.addContentView(view, params);
    }

    /**
     * Creates the registry on first use and after onStop has cleared it. A new registry starts at
     * INITIALIZED.
     */
    public final LifecycleRegistry getLifecycleRegistry() {
        LifecycleRegistry lifecycleRegistry1 = this.lifecycleRegistry;
        if (lifecycleRegistry1 == null) {
            lifecycleRegistry1 = new LifecycleRegistry(this);
            this.lifecycleRegistry = lifecycleRegistry1;
        }

        return lifecycleRegistry1;
    }

    /**
     * Needs a window; the null checks fail if there is none. It registers this dialog on the decor
     * view as both the lifecycle owner and the back-press dispatcher owner.
     */
    public final void updateViewTreeOwners() {
        Window window = this.getWindow();
        NullChecks.checkNotNull(window);
        LifecycleViewTree.set(window.getDecorView(), this);
        window = this.getWindow();
        NullChecks.checkNotNull(window);
        View decorView = window.getDecorView();
        NullChecks.checkNotNullExpressionValue(decorView, "window!!.decorView");
        ViewBackPressedDispatcherKt.setBackPressedDispatcherOwner(decorView, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OnBackInvokedDispatcher exists only from API 33. On those versions the dispatcher is
        // connected to the platform back dispatch.
        if (Build.VERSION.SDK_INT >= 33) {
            this.backPressedDispatcher.setOnBackInvokedDispatcher(this.getOnBackInvokedDispatcher());
        }
        this.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Going straight to ON_RESUME from CREATED makes the registry pass through STARTED, so
        // observers receive ON_START and then ON_RESUME.
        this.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        // After ON_DESTROY the registry is dropped. Reopening the dialog therefore runs a new
        // lifecycle from INITIALIZED.
        this.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        this.updateViewTreeOwners();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        NullChecks.checkNotNullParameter(view, "view");
        this.updateViewTreeOwners();
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        NullChecks.checkNotNullParameter(view, "view");
        this.updateViewTreeOwners();
        super.setContentView(view, params);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.getLifecycleRegistry();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        // Enabled callbacks on the dispatcher get the press first. Otherwise the fallback from the
        // constructor runs.
        this.backPressedDispatcher.onBackPressed();
    }
}
