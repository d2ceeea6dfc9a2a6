/*
 * Base for the API 19+ scene wrappers: it holds a platform Scene and forwards root lookup, exit
 * and the enter and exit actions straight to it.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.transition.Scene;
import android.view.ViewGroup;

@RequiresApi(19)
@TargetApi(19)
abstract class x extends p {
    /**
     * Must be set before any method here is called, since each one dereferences it without a null
     * check.
     */
    Scene a;

    x() {
    }

    @Override
    public ViewGroup getSceneRoot() {
        return this.a.getSceneRoot();
    }

    @Override
    public void exit() {
        this.a.exit();
    }

    @Override
    public void setEnterAction(Runnable action) {
        this.a.setEnterAction(action);
    }

    @Override
    public void setExitAction(Runnable action) {
        this.a.setExitAction(action);
    }
}
