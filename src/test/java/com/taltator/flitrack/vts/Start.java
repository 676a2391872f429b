/*
 * Starts a stub server, runs the launcher screen under Robolectric against it, prints every
 * visible text and saves a PNG of the screen. main passes its choices to the test through system
 * properties: the server address in start.baseUrl and the graphics mode in
 * robolectric.graphicsMode. Both must be set before JUnitCore runs firstScreen in the same JVM.
 * firstScreen stores the address in the app's preferences and builds the activity. It then walks
 * the decor view through printTexts and, when graphics are not native, a second time through
 * drawViews, which paints each view onto an AWT image in tree order.
 */
package com.taltator.flitrack.vts;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.main.Activation;
import com.taltator.radar.vts.R;

import app.network.api.data.model.ApiClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The start command (README): starts the backend stand-in, points the app at it and launches the
 * launcher activity under Robolectric, prints the texts of the first screen and saves a screenshot.
 * Where Robolectric has native graphics (x86-64) the screen draws itself; elsewhere the picture is
 * drawn from its views (backgrounds, texts, image outlines).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws IOException {
        // Set before any image is made, so the AWT drawing in the legacy path needs no display.
        System.setProperty("java.awt.headless", "true");
        // Port 0 lets the system pick a free port; the chosen address is read back through
        // baseUrl.
        StubServer server = StubServer.start(0);
        String arch = System.getProperty("os.arch");
        // Only these two names for x86-64 turn on native graphics; on aarch64, for example, the
        // default is LEGACY, and a start.graphics property overrides either choice.
        boolean nativeGraphics = "amd64".equals(arch) || "x86_64".equals(arch);
        System.setProperty("robolectric.graphicsMode", System.getProperty("start.graphics", nativeGraphics ? "NATIVE" : "LEGACY"));
        System.setProperty("start.baseUrl", server.baseUrl());
        System.out.println("Backend stand-in: " + server.baseUrl());
        // Runs the test class in this JVM, so the properties set above are visible to it.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // Exit code 0 when every test passed, 1 otherwise; the server is stopped first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void firstScreen() throws IOException {
        // commit writes synchronously, so the address is stored before the activity starts and
        // makes its first request.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiClient.BASE_URL_KEY, System.getProperty("start.baseUrl")).commit();
        // setup drives the activity through create, start and resume and makes it visible, so the
        // decor view has been laid out and has a size.
        Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
        View screen = activation.getWindow().getDecorView();
        System.out.println("First screen: " + activation.getClass().getName());
        printTexts(screen);
        // Made absolute so that getParentFile is not null for a bare file name such as start.png.
        File png = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        // Follows the mode actually set in main, which may have come from start.graphics.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            BufferedImage image = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // Filled white first so areas without a background don't stay transparent.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            drawViews(g, screen);
            g.dispose();
            ImageIO.write(image, "png", png);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Walks the tree depth first and prints one indented line per TextView, including subclasses
     * such as buttons: its text, or its hint in brackets when the text is empty, and nothing when
     * both are missing. A hidden view (INVISIBLE or GONE) skips its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Paints the view, then its children over it, at window coordinates from getLocationInWindow,
     * so nesting needs no offset arithmetic. Each view is painted as background fill, then
     * outline, then text.
     */
    private static void drawViews(Graphics2D g, View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Drawable background = view.getBackground();
        // Only plain colours are read: a ColorDrawable's colour or a GradientDrawable's solid
        // colour; any other background leaves fill null here.
        Integer fill = background instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) background).getColor())
                : background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null
                ? Integer.valueOf(((GradientDrawable) background).getColor().getDefaultColor()) : null;
        if (fill == null && background != null) {
            // bars are drawn in the theme's primary colour, other backgrounds (buttons) light grey
            TypedArray primary = view.getContext().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
            // The first colour value is the fallback for a theme without colorPrimary.
            fill = view.getClass().getName().contains("ActionBar") ? primary.getColor(0, 0xff424242) : 0xffdddddd;
            primary.recycle();
        }
        if (fill != null) {
            // The true flag keeps the alpha byte, so translucent backgrounds blend over what was
            // painted before.
            g.setColor(new Color(fill, true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof ImageView || view.getClass().getSimpleName().contains("Button") || view instanceof android.widget.EditText) {
            g.setColor(Color.GRAY);
            // Width and height are reduced by one because drawRect covers one pixel more than its
            // size, which keeps the outline inside the view.
            g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hint = text.getText().length() == 0;
            // An empty TextView shows its hint in the hint colour; with no hint an empty string is
            // drawn.
            String shown = hint ? String.valueOf(text.getHint() == null ? "" : text.getHint()) : text.getText().toString();
            g.setColor(new Color(hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor(), true));
            g.setFont(g.getFont().deriveFont(text.getTextSize()));
            // The baseline sits a third of the text size below the vertical middle: a view 48 px
            // high at y 100 with 30 px text draws at 100 + 24 + 10 = 134.
            g.drawString(shown, at[0] + text.getPaddingLeft(), at[1] + view.getHeight() / 2 + (int) text.getTextSize() / 3);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) drawViews(g, ((ViewGroup) view).getChildAt(i));
        }
    }
}
