/*
 * Keeps each saved poster as one posters row plus child rows in images, stickers and texts that
 * point back through poster_id. That id must therefore be known before children are inserted. The
 * frame and sticker inserts first encode the item's bitmap to a PNG file with writeBitmap and
 * store the path. Their getters decode those files again with readBitmap. Every read finds columns
 * by name through getColumnIndexOrThrow, so the column names in onCreate, the insert methods and
 * the getters must stay in step. Each row of any table is deleted on its own by id.
 */
package com.drabelix.invitationmaker.weddingcard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drabelix.invitationmaker.weddingcard.model.ImageItem;
import com.drabelix.invitationmaker.weddingcard.model.Poster;
import com.drabelix.invitationmaker.weddingcard.model.StickerItem;
import com.drabelix.invitationmaker.weddingcard.model.TextItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved posters: one table for posters and one each for their photo frames (images), image
 * stickers and text layers, keyed by the poster's row id. Bitmaps are written as PNG files under
 * the app's files folder ("stickers") and only their paths are kept in the rows. Ids are never
 * reused (AUTOINCREMENT), so a rewritten poster always gets a new id.
 */
public class PosterDatabase extends SQLiteOpenHelper {
    /**
     * The file lives in the app's database folder and is opened lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private static final String DATABASE_NAME = "posters.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which drops every table.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_POSTERS = "posters";
    private static final String TABLE_IMAGES = "images";
    private static final String TABLE_STICKERS = "stickers";
    private static final String TABLE_TEXTS = "texts";

    /**
     * The application context is kept rather than the caller's, so the helper holds no Activity.
     * writeBitmap uses it for getFilesDir.
     */
    private final Context context;

    public PosterDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Flags such as is_overlay, bold and
        // is_lock are INTEGER columns because SQLite has no boolean type. Child tables link to
        // posters only through the plain poster_id column, which has no REFERENCES clause.
        db.execSQL("CREATE TABLE " + TABLE_POSTERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " poster_key TEXT, bg_image TEXT, frame_image TEXT, sample_image TEXT, image_path TEXT,"
                + " width INTEGER, height INTEGER, save_width INTEGER, save_height INTEGER,"
                + " is_overlay INTEGER, overlay_no TEXT, overlay_opacity INTEGER, sort_order INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " poster_id INTEGER, width INTEGER, height INTEGER, image_x INTEGER, image_y INTEGER,"
                + " main_width INTEGER, main_height INTEGER, angle REAL, alpha INTEGER, matrix TEXT,"
                + " filepath TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STICKERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " poster_id INTEGER, width INTEGER, height INTEGER, alpha INTEGER, is_lock INTEGER,"
                + " matrix TEXT, filepath TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TEXTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " poster_id INTEGER, width INTEGER, height INTEGER, alpha INTEGER, font TEXT,"
                + " text_size INTEGER, text TEXT, color INTEGER, alignment INTEGER,"
                + " letter_spacing REAL, line_spacing REAL, underline INTEGER, bold INTEGER,"
                + " italic INTEGER, is_lock INTEGER, matrix TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every saved row is erased before onCreate rebuilds empty tables. PNG files under the
        // stickers folder are not touched here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSTERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEXTS);
        onCreate(db);
    }

    // Posters

    public long insertPoster(Poster poster) {
        // The id column is not set, so SQLite assigns the next AUTOINCREMENT value. Each key must
        // match a column name in onCreate.
        ContentValues values = new ContentValues();
        values.put("poster_key", poster.getPosterId());
        values.put("bg_image", poster.getBgImage());
        values.put("frame_image", poster.getFrameImage());
        values.put("sample_image", poster.getSampleiImage());
        values.put("image_path", poster.getImagepath());
        values.put("width", poster.getWidth());
        values.put("height", poster.getHeight());
        values.put("save_width", poster.getSavewidth());
        values.put("save_height", poster.getSaveheight());
        values.put("is_overlay", poster.getIsOverlay());
        values.put("overlay_no", poster.getOverlayNo());
        values.put("overlay_opacity", poster.getOverlayopacity());
        values.put("sort_order", poster.getOrder());
        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written.
        return getWritableDatabase().insert(TABLE_POSTERS, null, values);
    }

    /** Returns the poster with this row id, or null when there is none. */
    public Poster getPoster(int id) {
        // The id is passed as a bound argument, so id 7 becomes the string "7" and nothing is
        // spliced into the SQL.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_POSTERS + " WHERE id = ?",
                new String[]{String.valueOf(id)});
        try {
            // With no matching row the method returns null; the finally block still closes the
            // cursor.
            if (!c.moveToFirst()) {
                return null;
            }
            Poster poster = new Poster();
            poster.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            poster.setPosterId(c.getString(c.getColumnIndexOrThrow("poster_key")));
            poster.setBgImage(c.getString(c.getColumnIndexOrThrow("bg_image")));
            poster.setFrameImage(c.getString(c.getColumnIndexOrThrow("frame_image")));
            poster.setSampleiImage(c.getString(c.getColumnIndexOrThrow("sample_image")));
            poster.setImagepath(c.getString(c.getColumnIndexOrThrow("image_path")));
            poster.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
            poster.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
            poster.setSavewidth(c.getInt(c.getColumnIndexOrThrow("save_width")));
            poster.setSaveheight(c.getInt(c.getColumnIndexOrThrow("save_height")));
            poster.setIsOverlay(c.getInt(c.getColumnIndexOrThrow("is_overlay")));
            poster.setOverlayNo(c.getString(c.getColumnIndexOrThrow("overlay_no")));
            poster.setOverlayopacity(c.getInt(c.getColumnIndexOrThrow("overlay_opacity")));
            poster.setOrder(c.getInt(c.getColumnIndexOrThrow("sort_order")));
            return poster;
        } finally {
            c.close();
        }
    }

    /**
     * Only the posters row goes. Rows in the other three tables with this poster_id are removed by
     * their own delete methods, by their own ids.
     */
    public void deletePoster(int id) {
        deleteRow(TABLE_POSTERS, id);
    }

    // Photo frames

    /**
     * Writes the item's bitmap to a new PNG file and stores that path; an item without a bitmap
     * keeps the filepath it was given. Returns the new row id, or -1 when the file or row could
     * not be written.
     */
    public long insertImage(ImageItem item) {
        // Defaults to the item's existing path, which is stored unchanged (possibly null) when the
        // item carries no bitmap.
        String path = item.getFilepath();
        if (item.getSticker() != null) {
            path = writeBitmap(item.getSticker());
            // When the PNG cannot be written, no row is inserted.
            if (path == null) {
                return -1;
            }
        }
        ContentValues values = new ContentValues();
        values.put("poster_id", item.getPosterId());
        values.put("width", item.getWidth());
        values.put("height", item.getHeight());
        values.put("image_x", item.getImageX());
        values.put("image_y", item.getImageY());
        values.put("main_width", item.getMainwidth());
        values.put("main_height", item.getMainheight());
        values.put("angle", item.getAngle());
        values.put("alpha", item.getAlpha());
        values.put("matrix", item.getMatrix());
        values.put("filepath", path);
        return getWritableDatabase().insert(TABLE_IMAGES, null, values);
    }

    /** The poster's photo frames in the order they were inserted, each with its bitmap decoded. */
    public ArrayList<ImageItem> getImages(int posterId) {
        ArrayList<ImageItem> items = new ArrayList<>();
        Cursor c = queryChildren(TABLE_IMAGES, posterId);
        try {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                item.setPosterId(c.getInt(c.getColumnIndexOrThrow("poster_id")));
                item.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                item.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                item.setImageX(c.getInt(c.getColumnIndexOrThrow("image_x")));
                item.setImageY(c.getInt(c.getColumnIndexOrThrow("image_y")));
                item.setMainwidth(c.getInt(c.getColumnIndexOrThrow("main_width")));
                item.setMainheight(c.getInt(c.getColumnIndexOrThrow("main_height")));
                item.setAngle(c.getFloat(c.getColumnIndexOrThrow("angle")));
                item.setAlpha(c.getInt(c.getColumnIndexOrThrow("alpha")));
                item.setMatrix(c.getString(c.getColumnIndexOrThrow("matrix")));
                item.setFilepath(c.getString(c.getColumnIndexOrThrow("filepath")));
                // readBitmap returns null for a null path, a missing file or an undecodable file.
                // The item then keeps its path but has no bitmap.
                item.setSticker(readBitmap(item.getFilepath()));
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void deleteImage(int id) {
        deleteRow(TABLE_IMAGES, id);
    }

    // Image stickers

    /**
     * Writes the item's bitmap to a new PNG file and stores that path. Returns the new row id, or
     * -1 when the file or row could not be written.
     */
    public long insertSticker(StickerItem item) {
        String path = item.getFilepath();
        if (item.getSticker() != null) {
            // Each insert writes a new file even for a bitmap saved before, because writeBitmap
            // always creates a fresh uniquely named file.
            path = writeBitmap(item.getSticker());
            if (path == null) {
                return -1;
            }
        }
        ContentValues values = new ContentValues();
        values.put("poster_id", item.getPosterId());
        values.put("width", item.getWidth());
        values.put("height", item.getHeight());
        values.put("alpha", item.getAlpha());
        values.put("is_lock", item.getIsLock());
        values.put("matrix", item.getMatrix());
        values.put("filepath", path);
        return getWritableDatabase().insert(TABLE_STICKERS, null, values);
    }

    /** The poster's image stickers in the order they were inserted, each with its bitmap decoded. */
    public ArrayList<StickerItem> getStickers(int posterId) {
        ArrayList<StickerItem> items = new ArrayList<>();
        Cursor c = queryChildren(TABLE_STICKERS, posterId);
        try {
            while (c.moveToNext()) {
                StickerItem item = new StickerItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                item.setPosterId(c.getInt(c.getColumnIndexOrThrow("poster_id")));
                item.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                item.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                item.setAlpha(c.getInt(c.getColumnIndexOrThrow("alpha")));
                item.setIsLock(c.getInt(c.getColumnIndexOrThrow("is_lock")));
                item.setMatrix(c.getString(c.getColumnIndexOrThrow("matrix")));
                item.setFilepath(c.getString(c.getColumnIndexOrThrow("filepath")));
                item.setSticker(readBitmap(item.getFilepath()));
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void deleteSticker(int id) {
        deleteRow(TABLE_STICKERS, id);
    }

    // Text layers

    public long insertText(TextItem item) {
        // Text layers carry no bitmap, so no file is written and only the database insert can
        // fail, giving -1.
        ContentValues values = new ContentValues();
        values.put("poster_id", item.getKEY_POSTER_ID());
        values.put("width", item.getWidth());
        values.put("height", item.getHeight());
        values.put("alpha", item.getAlpha());
        values.put("font", item.getFont());
        values.put("text_size", item.getTextsize());
        values.put("text", item.getText());
        values.put("color", item.getColor());
        values.put("alignment", item.getAligment());
        values.put("letter_spacing", item.getLetterspacing());
        values.put("line_spacing", item.getLinespacing());
        values.put("underline", item.getUnderline());
        values.put("bold", item.getBold());
        values.put("italic", item.getItalic());
        values.put("is_lock", item.getIsLock());
        values.put("matrix", item.getMatrix());
        return getWritableDatabase().insert(TABLE_TEXTS, null, values);
    }

    /** The poster's text layers in the order they were inserted. */
    public ArrayList<TextItem> getTexts(int posterId) {
        ArrayList<TextItem> items = new ArrayList<>();
        Cursor c = queryChildren(TABLE_TEXTS, posterId);
        try {
            while (c.moveToNext()) {
                TextItem item = new TextItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                item.setKEY_POSTER_ID(c.getInt(c.getColumnIndexOrThrow("poster_id")));
                item.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                item.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                item.setAlpha(c.getInt(c.getColumnIndexOrThrow("alpha")));
                item.setFont(c.getString(c.getColumnIndexOrThrow("font")));
                item.setTextsize(c.getInt(c.getColumnIndexOrThrow("text_size")));
                item.setText(c.getString(c.getColumnIndexOrThrow("text")));
                item.setColor(c.getInt(c.getColumnIndexOrThrow("color")));
                item.setAligment(c.getInt(c.getColumnIndexOrThrow("alignment")));
                item.setLetterspacing(c.getFloat(c.getColumnIndexOrThrow("letter_spacing")));
                item.setLinespacing(c.getFloat(c.getColumnIndexOrThrow("line_spacing")));
                item.setUnderline(c.getInt(c.getColumnIndexOrThrow("underline")));
                item.setBold(c.getInt(c.getColumnIndexOrThrow("bold")));
                item.setItalic(c.getInt(c.getColumnIndexOrThrow("italic")));
                item.setIsLock(c.getInt(c.getColumnIndexOrThrow("is_lock")));
                item.setMatrix(c.getString(c.getColumnIndexOrThrow("matrix")));
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void deleteText(int id) {
        deleteRow(TABLE_TEXTS, id);
    }

    // Helpers

    private Cursor queryChildren(String table, int posterId) {
        // Only the table name is concatenated, and it is always one of this class's constants. The
        // poster id is bound. ORDER BY id returns rows oldest first, because AUTOINCREMENT ids
        // only grow.
        return getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE poster_id = ? ORDER BY id",
                new String[]{String.valueOf(posterId)});
    }

    /**
     * id is the primary key, so this deletes at most one row. An unknown id deletes nothing and
     * raises no error.
     */
    private void deleteRow(String table, int id) {
        getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Writes the bitmap as a PNG file with a unique name; returns its path, or null on failure. */
    private String writeBitmap(Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), "stickers");
        // The folder is created on first use. If it cannot be created, null is returned and the
        // calling insert writes no row.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = null;
        try {
            // createTempFile puts random digits between "sticker_" and ".png", so two saves never
            // pick the same name. The file is an ordinary file and is not removed automatically.
            file = File.createTempFile("sticker_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress returns false instead of throwing. The false is turned into an
                // IOException so the catch below deletes the partly written file. PNG is lossless,
                // so the quality value 100 has no effect.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG encoding failed");
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // file is still null when createTempFile itself failed, so there is nothing to delete.
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    private Bitmap readBitmap(String path) {
        // Checking existence first returns null quietly for a path whose file is gone.
        // BitmapFactory.decodeFile also returns null for a file it cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
