// Stand-in for the exocr engine's dictionary loader exocr.exocrengine.a (native, not served by Maven Central): the QR-based stand-in needs no dictionary.
package exocr.exocrengine;

import android.content.Context;

public final class a {

    private a() {
    }

    public static void InitDict(Context context) {
    }

    public static void FinishDict() {
    }
}
