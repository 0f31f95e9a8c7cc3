package app.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.jalriria.spanishwordsearchgame.R;

public class ThemeOverlayWrapper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        //Obtain the theme overlay
        final TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // A result of 0 means no overlay is set, and the original context is returned unchanged.
        final int themeOverlayId = a.getResourceId(0, 0);
        a.recycle();

        //Check if the context should be wrapped
        final boolean wrap = !(context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId);

        //Apply the theme if it's successfully obtained
        if (themeOverlayId != 0 && wrap) {
            // Reached only when an overlay is set and the context is not already a
            // ContextThemeWrapper of this overlay id, so repeated calls do not stack wrappers.
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeOverlayId);
            //Read the theme specially defined for this view. Applied only on top of the theme overlay
            final TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeId = ta.getResourceId(0, 0);
            int aThemeId = ta.getResourceId(1, 0);
            ta.recycle();
            // android:theme wins; the app theme attribute is used only when it is unset.
            if (themeId == 0) {
                themeId = aThemeId;
            }
            if (themeId != 0) {
                // Forced, so this view's theme overrides matching values from the overlay.
                themedContext.getTheme().applyStyle(themeId, true);
            }
            return themedContext;
        } else {
            return context;
        }
    }
}
