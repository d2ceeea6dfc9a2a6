/*
 * Wraps a platform Scene for API 19 and also accepts a layout that is a plain View rather than a
 * ViewGroup. init either builds the Scene from the layout or builds an empty Scene and keeps the
 * view in d. enter then either delegates to the platform or, for a kept view, swaps the root's
 * children itself, runs the enter action and records the scene as current through reflection. The
 * reflected field and method are cached in static fields shared by all instances.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.transition.Scene;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(19)
@TargetApi(19)
class q extends x {
    private static Field b;
    private static Method c;
    /**
     * Set only when init got a non-ViewGroup layout; a non-null value sends enter down the manual
     * path.
     */
    private View d;

    q() {
    }

    @Override
    public void init(ViewGroup sceneRoot) {
        this.a = new Scene(sceneRoot);
    }

    @Override
    public void init(ViewGroup sceneRoot, View layout) {
        // The two-argument Scene constructor used here takes a ViewGroup, so any other View is
        // kept aside and attached later by enter.
        if (layout instanceof ViewGroup) {
            this.a = new Scene(sceneRoot, (ViewGroup) layout);
            return;
        }
        this.a = new Scene(sceneRoot);
        this.d = layout;
    }

    @Override
    public void enter() {
        ViewGroup sceneRoot;
        if (this.d != null) {
            sceneRoot = getSceneRoot();
            sceneRoot.removeAllViews();
            sceneRoot.addView(this.d);
            // Order matters: the enter action runs only once the new view is in the root, and only
            // then is the scene recorded as current for that root.
            a();
            a(sceneRoot);
            return;
        }
        this.a.enter();
    }

    // Runs the scene's hidden enter action through reflection.
    private void a() {
        if (b == null) {
            try {
                b = Scene.class.getDeclaredField("mEnterAction");
                b.setAccessible(true);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            Runnable action = (Runnable) b.get(this.a);
            if (action != null) {
                action.run();
            }
        } catch (IllegalAccessException e2) {
            throw new RuntimeException(e2);
        }
    }

    // Marks this scene as current for the given root through the hidden static setter.
    private void a(View view) {
        if (c == null) {
            try {
                c = Scene.class.getDeclaredMethod("setCurrentScene", new Class[]{View.class, Scene.class});
                c.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            c.invoke(null, new Object[]{view, this.a});
        } catch (IllegalAccessException | InvocationTargetException e2) {
            throw new RuntimeException(e2);
        }
    }
}
