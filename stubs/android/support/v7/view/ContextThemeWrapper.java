// Stand-in for appcompat-v7's ContextThemeWrapper, which the app does not use. Glide 4.9's
// DrawableDecoderCompat names it in loadDrawableV7, and the JVM's verifier (unlike Android's) loads
// it when Glide's class is linked, so every resource placeholder failed with NoClassDefFoundError.
// With this class the check passes; AppCompatResources is still absent, so Glide catches that
// error and decodes with the support-v4 path, as it does on a phone without appcompat.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
