/*
 * Supplies API 19 scene lookup by wrapping the platform Scene for a layout id in a q instance,
 * whose enter also handles plain-View layouts.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.transition.Scene;
import android.view.ViewGroup;

@RequiresApi(19)
@TargetApi(19)
class w extends v {
    w() {
    }

    @Override
    public p getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        q scene = new q();
        scene.a = Scene.getSceneForLayout(sceneRoot, layoutId, context);
        return scene;
    }
}
