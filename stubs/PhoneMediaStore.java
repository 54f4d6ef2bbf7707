/*
 * Stands in for: the phone's MediaStore provider (authority "media"), Downloads collection only,
 * which Robolectric does not have. Its rows are the files under the phone's external storage
 * Download/ folder (Environment.getExternalStorageDirectory()/Download), indexed in an in-memory
 * SQLite table that is re-synced with the disk before each read:
 *  - insert into MediaStore.Downloads.EXTERNAL_CONTENT_URI with _display_name and relative_path
 *    (Download/...) creates that file, named "name (1).ext" when the name is taken, as MediaStore does;
 *  - openOutputStream / openInputStream of the returned uri opens that file (openFile, any mode);
 *  - delete (selection such as "_display_name=?", or by id) removes the files and their rows;
 *  - query lists _id, _display_name, relative_path, mime_type, _data, _size.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves the Downloads collection of the media provider from the files under the external storage
 * Download folder. It keeps them in an in-memory SQLite table that sync() rebuilds from the disk
 * before insert, query, delete and openFile read it. Each onCreate makes a new table and closes
 * the table of the provider created before it.
 */
public class PhoneMediaStore extends ContentProvider {
  private static final String DOWNLOAD = Environment.DIRECTORY_DOWNLOADS; // "Download"

  private static PhoneMediaStore current;
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL(
        "CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
            + " relative_path TEXT, mime_type TEXT, _data TEXT UNIQUE, _size INTEGER,"
            + " date_modified INTEGER)");
    PhoneMediaStore before;
    synchronized (PhoneMediaStore.class) {
      before = current;
      current = this;
    }
    if (before != null) before.closeDb(); // the one of an earlier Phone.install
    return true;
  }

  @Override
  public synchronized Uri insert(Uri uri, ContentValues values) {
    if (id(uri) != -1 || !isDownloads(uri)) {
      throw new UnsupportedOperationException("Cannot insert into " + uri);
    }
    String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
    if (name == null || name.isEmpty() || name.contains("/")) {
      throw new IllegalArgumentException("Invalid _display_name " + name);
    }
    String rel = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
    if (rel == null || rel.isEmpty()) rel = DOWNLOAD + "/";
    if (!rel.endsWith("/")) rel += "/";
    if (!rel.equals(DOWNLOAD + "/") && !rel.startsWith(DOWNLOAD + "/")) {
      throw new IllegalArgumentException(
          "Primary directory " + rel.split("/")[0] + " not allowed for " + uri
              + "; allowed directories are [" + DOWNLOAD + "]");
    }
    File dir = new File(Environment.getExternalStorageDirectory(), rel);
    File file = unique(dir, name);
    try {
      if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
      if (!file.createNewFile()) throw new IOException("cannot create " + file);
    } catch (IOException e) {
      throw new IllegalStateException("Failed to create " + file, e);
    }
    sync();
    try (Cursor c = db.rawQuery(
        "SELECT _id FROM downloads WHERE _data=?", new String[] {file.getAbsolutePath()})) {
      c.moveToFirst();
      long id = c.getLong(0);
      String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
      if (mime != null) {
        ContentValues m = new ContentValues();
        m.put("mime_type", mime);
        db.update("downloads", m, "_id=" + id, null);
      }
      return ContentUris.withAppendedId(uri, id);
    }
  }

  @Override
  public synchronized Cursor query(
      Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    if (!isDownloads(uri)) throw new IllegalArgumentException("Unknown URL " + uri);
    sync();
    // The table has only seven columns, so a projection or selection that names another MediaStore
    // column, such as is_pending or owner_package_name, fails in SQLite, where the real provider
    // would answer it.
    return db.query("downloads", projection, where(uri, selection), args, null, null, sortOrder);
  }

  @Override
  public synchronized int delete(Uri uri, String selection, String[] args) {
    if (!isDownloads(uri)) throw new IllegalArgumentException("Unknown URL " + uri);
    sync();
    List<Long> ids = new ArrayList<>();
    try (Cursor c = db.query("downloads", new String[] {"_id", "_data"}, where(uri, selection),
        args, null, null, null)) {
      while (c.moveToNext()) {
        File f = new File(c.getString(1));
        if (!f.exists() || f.delete()) ids.add(c.getLong(0));
      }
    }
    for (long id : ids) db.delete("downloads", "_id=" + id, null);
    return ids.size();
  }

  @Override
  public synchronized ParcelFileDescriptor openFile(Uri uri, String mode)
      throws FileNotFoundException {
    long id = id(uri);
    if (id == -1 || !isDownloads(uri)) throw new FileNotFoundException("No file at " + uri);
    sync();
    try (Cursor c = db.rawQuery(
        "SELECT _data FROM downloads WHERE _id=?", new String[] {String.valueOf(id)})) {
      if (!c.moveToFirst()) throw new FileNotFoundException("No item at " + uri);
      return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
    }
  }

  @Override
  public String getType(Uri uri) {
    long id = id(uri);
    if (id == -1) return null;
    try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    // The real MediaStore accepts updates such as a rename or clearing is_pending, but this one
    // throws for every uri and every set of values.
    throw new UnsupportedOperationException("Not kept by the stand-in: update " + uri);
  }

  // ---- helpers ----

  private synchronized void closeDb() {
    db.close();
  }

  /** content://media/<volume>/downloads[/<id>] with volume external or external_primary. */
  private static boolean isDownloads(Uri uri) {
    List<String> seg = uri.getPathSegments();
    return seg.size() >= 2
        && (seg.get(0).equals(MediaStore.VOLUME_EXTERNAL)
            || seg.get(0).equals(MediaStore.VOLUME_EXTERNAL_PRIMARY))
        && seg.get(1).equals("downloads")
        && seg.size() <= 3;
  }

  private static long id(Uri uri) {
    List<String> seg = uri.getPathSegments();
    if (seg.size() != 3) return -1;
    try {
      return Long.parseLong(seg.get(2));
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  private static String where(Uri uri, String selection) {
    long id = id(uri);
    if (id == -1) return selection;
    return selection == null || selection.isEmpty()
        ? "_id=" + id
        : "(_id=" + id + ") AND (" + selection + ")";
  }

  private static File unique(File dir, String name) {
    File f = new File(dir, name);
    int dot = name.lastIndexOf('.');
    String base = dot > 0 ? name.substring(0, dot) : name;
    String ext = dot > 0 ? name.substring(dot) : "";
    for (int n = 1; f.exists(); n++) f = new File(dir, base + " (" + n + ")" + ext);
    return f;
  }

  /** Brings the table in line with the files under Download/ (a media scan). */
  private void sync() {
    File root = new File(Environment.getExternalStorageDirectory(), DOWNLOAD);
    Set<String> onDisk = new HashSet<>();
    List<File> files = new ArrayList<>();
    walk(root, files);
    String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
    for (File f : files) {
      String path = f.getAbsolutePath();
      onDisk.add(path);
      ContentValues v = new ContentValues();
      v.put("_size", f.length());
      v.put("date_modified", f.lastModified() / 1000);
      if (db.update("downloads", v, "_data=?", new String[] {path}) == 0) {
        v.put("_data", path);
        v.put("_display_name", f.getName());
        String parent = f.getParentFile().getAbsolutePath();
        v.put("relative_path", parent.substring(storage.length() + 1) + "/");
        db.insert("downloads", null, v);
      }
    }
    List<Long> gone = new ArrayList<>();
    try (Cursor c = db.rawQuery("SELECT _id, _data FROM downloads", null)) {
      while (c.moveToNext()) {
        if (!onDisk.contains(c.getString(1))) gone.add(c.getLong(0));
      }
    }
    for (long id : gone) db.delete("downloads", "_id=" + id, null);
  }

  private static void walk(File dir, List<File> out) {
    File[] kids = dir.listFiles();
    if (kids == null) return;
    for (File k : kids) {
      if (k.isDirectory()) walk(k, out);
      else out.add(k);
    }
  }
}
