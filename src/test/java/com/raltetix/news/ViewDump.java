package com.raltetix.news;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers for tests and the StartApp runner: visible texts, a view by its text or id name, a PNG of windows. */
public final class ViewDump {
    private ViewDump() {
    }

    /** The texts of the TextViews under root that are on the screen, in drawing order. */
    public static List<String> visibleTexts(View root) {
        drawOnce(root);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Draws the window once (into a recording, no pixels), as the screen's next frame would: scrollers and pagers
     * move on while they are drawn, so what is on the screen is known only after a frame.
     */
    public static void drawOnce(View root) {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        android.graphics.Picture p = new android.graphics.Picture();
        root.draw(p.beginRecording(root.getWidth(), root.getHeight()));
        p.endRecording();
    }

    /** Shown and at least partly on the screen (not a page of a pager turned away, not scrolled off). */
    public static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collect(View v, List<String> out) {
        if (!onScreen(v)) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The first view on the screen under root whose text is text (trimmed), else whose id name is text. */
    public static View find(View root, String text) {
        drawOnce(root);
        View v = find(root, text, false);
        return v != null ? v : find(root, text, true);
    }

    private static View find(View v, String text, boolean byId) {
        if (!onScreen(v)) return null;
        if (byId ? text.equals(idName(v))
                : v instanceof TextView && ((TextView) v).getText() != null
                && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text, byId);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Software-draws the windows (first = bottom) into one bitmap and writes a PNG (needs @GraphicsMode(NATIVE)). */
    public static File savePng(List<View> windows, File file) throws IOException {
        View base = windows.get(0);
        int w = base.getWidth(), h = base.getHeight();
        if (w <= 0 || h <= 0) throw new IllegalStateException("view not laid out: " + w + "x" + h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        base.draw(canvas);
        for (View top : windows.subList(1, windows.size())) {
            if (top.getWidth() <= 0 || top.getHeight() <= 0) continue;
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));          // the dim behind a dialog
            int save = canvas.save();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return file;
    }
}
