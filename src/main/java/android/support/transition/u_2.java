/*
 * Supplies API 14 scene lookup by wrapping the result of s.getSceneForLayout in an o instance, so
 * callers still get a p.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

@RequiresApi(14)
@TargetApi(14)
class u_2 extends v {
    u_2() {
    }

    @Override
    public p getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        o scene = new o();
        scene.a = s.getSceneForLayout(sceneRoot, layoutId, context);
        return scene;
    }
}
