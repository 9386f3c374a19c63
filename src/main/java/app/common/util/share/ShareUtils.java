/*
 * Small static wrappers shared by the screens: string joins, an intent with a type and one extra,
 * dialog sizing, an empty ad request and layout inflation. None of them keeps state.
 */
package app.common.util.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

/**
 * Text, intent, dialog and inflation helpers shared by the screens.
 */
public class ShareUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static Intent buildIntent(String action, String type, String key, String value) {
        return new Intent(action).setType(type).putExtra(key, value);
    }

    /**
     * Sizes the dialog's window and returns its view with the given id.
     */
    public static View findDialogView(Dialog dialog, int width, int height, int id) {
        // Resizes the window first, then finds the view through the dialog's own view tree.
        dialog.getWindow().setLayout(width, height);
        return dialog.findViewById(id);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // Takes the inflater from the parent's context, so the view picks up that context's theme.
        // A root passed with attach false gives the view the root's layout parameters without
        // adding it.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
