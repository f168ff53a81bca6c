package com.drabelix.invitationmaker.weddingcard;

import android.graphics.Bitmap;

import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric stands for Android, the host that starts the editor. It saves the sample
 * poster, opens the editor on it and writes the screen to target/editor-start.png.
 * Run: mvn -q test -Dtest=StartEditor (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEditor {
    @Test
    public void start() throws Exception {
        int id = EditorHarness.savePoster();
        MyPosterEditorActivity editor = EditorHarness.open(id).get();
        Bitmap screen = EditorHarness.screenshot(editor.getWindow().getDecorView());
        File out = new File("target/editor-start.png");
        try (FileOutputStream s = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        System.out.println("Editor open on poster " + id + "; screen written to " + out.getAbsolutePath());
    }
}
