/*
 * Overrides removeTarget for API 23, forwarding the id to the wrapped a and returning itself for
 * chaining.
 */
package android.support.transition;

import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;

@RequiresApi(23)
@TargetApi(23)
class z extends ae {
    z() {
    }

    @Override
    public ab removeTarget(int targetId) {
        this.a.removeTarget(targetId);
        return this;
    }
}
