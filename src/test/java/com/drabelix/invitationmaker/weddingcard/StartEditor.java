package com.drabelix.invitationmaker.weddingcard;

import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric stands for Android, the host that starts the editor. It saves the sample
 * poster, opens the editor on it and writes the screen to target/screens/editor-start.png.
 * Run: mvn -q test -Dtest=StartEditor (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEditor {
    @Test
    public void start() throws Exception {
        int id = EditorHarness.savePoster();
        MyPosterEditorActivity editor = EditorHarness.open(id).get();
        EditorHarness.saveScreen(editor.getWindow().getDecorView(), "editor-start");
        System.out.println("Editor open on poster " + id + "; screen written to target/screens/editor-start.png");
    }
}
