/*
 * Looks up a poster by the "myposterId" extra, which is -1 when absent, and closes the database
 * right after that single read. It then shows the image decoded from getSampleiImage and the text
 * from getImagepath.
 */
package com.drabelix.invitationmaker.weddingcard.poster;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.database.PosterDatabase;
import com.drabelix.invitationmaker.weddingcard.model.Poster;

/**
 * Saved-image screen: shows the sample image of the poster "myposterId" and the path of the
 * saved file.
 */
public class ImageSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_image_save);
        ImageView image = findViewById(R.id.savedImage);
        TextView path = findViewById(R.id.savedPath);
        int id = getIntent().getIntExtra("myposterId", -1);
        PosterDatabase db = new PosterDatabase(this);
        Poster poster = db.getPoster(id);
        db.close();
        // BitmapFactory.decodeFile returns null for a file it cannot read, which leaves the image
        // view empty.
        image.setImageBitmap(BitmapFactory.decodeFile(poster.getSampleiImage()));
        path.setText(poster.getImagepath());
    }
}
