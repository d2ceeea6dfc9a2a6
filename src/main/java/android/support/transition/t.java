/*
 * Supplies API 21 scene lookup: it asks the platform Scene for the scene tied to a layout id and
 * wraps it in an n instance.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.transition.Scene;
import android.view.ViewGroup;

@RequiresApi(21)
@TargetApi(21)
class t extends v {
    t() {
    }

    @Override
    public p getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        n scene = new n();
        scene.a = Scene.getSceneForLayout(sceneRoot, layoutId, context);
        return scene;
    }
}
