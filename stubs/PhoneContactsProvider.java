/*
 * Stands in for: the phone's contacts provider (ContactsContract.AUTHORITY, "com.android.contacts"),
 * which Robolectric does not have. Kept in memory (an in-memory SQLite database), one contact per
 * raw contact:
 *  - query Contacts.CONTENT_URI (_id, lookup, display_name, has_phone_number), RawContacts.CONTENT_URI,
 *    Data.CONTENT_URI and Phone.CONTENT_URI (data rows with contact_id, display_name, lookup);
 *  - open Contacts.CONTENT_VCARD_URI/<lookup key>: that contact's vCard 3.0 (FN, N, TEL lines);
 *  - insert RawContacts.CONTENT_URI and Data.CONTENT_URI (what applyBatch of a new contact does:
 *    a raw contact, then its StructuredName and Phone rows by back-reference).
 * Tests add contacts with add(name, numbers...) and read them with contacts(), after Phone.install.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneContactsProvider extends ContentProvider {

  /** A stored contact as the phone's contacts app would list it. */
  public static final class Contact {
    public final String lookupKey;
    public final String name;
    public final List<String> numbers;

    Contact(String lookupKey, String name, List<String> numbers) {
      this.lookupKey = lookupKey;
      this.name = name;
      this.numbers = Collections.unmodifiableList(numbers);
    }

    @Override
    public String toString() {
      return name + " " + numbers;
    }
  }

  private static final int CONTACTS = 1;
  private static final int CONTACT_ID = 2;
  private static final int VCARD = 3;
  private static final int RAW_CONTACTS = 4;
  private static final int RAW_CONTACT_ID = 5;
  private static final int DATA = 6;
  private static final int DATA_ID = 7;
  private static final int PHONES = 8;

  private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    String a = ContactsContract.AUTHORITY;
    MATCHER.addURI(a, "contacts", CONTACTS);
    MATCHER.addURI(a, "contacts/as_vcard/*", VCARD);
    MATCHER.addURI(a, "contacts/#", CONTACT_ID);
    MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
    MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACT_ID);
    MATCHER.addURI(a, "data", DATA);
    MATCHER.addURI(a, "data/phones", PHONES);
    MATCHER.addURI(a, "data/#", DATA_ID);
  }

  private static final Set<String> DATA_COLUMNS =
      new HashSet<>(
          Arrays.asList(
              "raw_contact_id", "mimetype", "data1", "data2", "data3", "is_primary",
              "is_super_primary"));
  private static final Set<String> RAW_CONTACT_COLUMNS =
      new HashSet<>(Arrays.asList("account_type", "account_name", "account_type_and_data_set"));

  private static volatile PhoneContactsProvider current;
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL(
        "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
            + " account_name TEXT, account_type_and_data_set TEXT, display_name TEXT, lookup TEXT)");
    db.execSQL(
        "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
            + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data3 TEXT,"
            + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0)");
    // Each raw contact is its own contact here, and contact_id equals raw_contact_id. The phone's
    // provider aggregates raw contacts instead, so one contact can join several raw contacts and
    // have an id of its own.
    db.execSQL(
        "CREATE VIEW contacts AS SELECT _id, lookup, display_name, display_name AS"
            + " display_name_alt, (SELECT COUNT(*) > 0 FROM data d WHERE d.raw_contact_id ="
            + " raw_contacts._id AND d.mimetype = '"
            + Phone.CONTENT_ITEM_TYPE
            + "') AS has_phone_number FROM raw_contacts");
    db.execSQL(
        "CREATE VIEW data_view AS SELECT data._id AS _id, raw_contact_id, raw_contact_id AS"
            + " contact_id, mimetype, data1, data2, data3, is_primary, is_super_primary,"
            + " rc.display_name AS display_name, rc.lookup AS lookup FROM data JOIN raw_contacts rc"
            + " ON rc._id = data.raw_contact_id");
    PhoneContactsProvider before = current;
    current = this;
    if (before != null) before.closeDb(); // the one of an earlier Phone.install
    return true;
  }

  // ---- test calls ----

  /** Adds a contact to the installed provider; returns its lookup key. */
  public static String add(String name, String... numbers) {
    PhoneContactsProvider p = installed();
    Uri raw = p.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
    long id = ContentUris.parseId(raw);
    ContentValues n = new ContentValues();
    n.put("raw_contact_id", id);
    n.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
    n.put("data1", name);
    p.insert(ContactsContract.Data.CONTENT_URI, n);
    for (String number : numbers) {
      ContentValues t = new ContentValues();
      t.put("raw_contact_id", id);
      t.put("mimetype", Phone.CONTENT_ITEM_TYPE);
      t.put("data1", number);
      t.put("data2", Phone.TYPE_MOBILE);
      p.insert(ContactsContract.Data.CONTENT_URI, t);
    }
    return p.lookupOf(id);
  }

  /** Every stored contact, in the order they were added. */
  public static List<Contact> contacts() {
    PhoneContactsProvider p = installed();
    List<Contact> out = new ArrayList<>();
    synchronized (p) {
      try (Cursor c = p.db.rawQuery("SELECT _id, lookup, display_name FROM raw_contacts ORDER BY _id", null)) {
        while (c.moveToNext()) {
          out.add(new Contact(c.getString(1), c.getString(2), p.numbersOf(c.getLong(0))));
        }
      }
    }
    return out;
  }

  static PhoneContactsProvider installed() {
    PhoneContactsProvider p = current;
    if (p == null) throw new IllegalStateException("call stubs.Phone.install first");
    return p;
  }

  // ---- ContentProvider ----

  @Override
  public synchronized Cursor query(
      Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    switch (MATCHER.match(uri)) {
      case CONTACTS:
        return db.query("contacts", projection, selection, args, null, null, sortOrder);
      case CONTACT_ID:
        return db.query("contacts", projection, and("_id=" + ContentUris.parseId(uri), selection),
            args, null, null, sortOrder);
      case RAW_CONTACTS:
        return db.query("raw_contacts", projection, selection, args, null, null, sortOrder);
      case RAW_CONTACT_ID:
        return db.query("raw_contacts", projection,
            and("_id=" + ContentUris.parseId(uri), selection), args, null, null, sortOrder);
      case DATA:
        return db.query("data_view", projection, selection, args, null, null, sortOrder);
      case DATA_ID:
        return db.query("data_view", projection,
            and("_id=" + ContentUris.parseId(uri), selection), args, null, null, sortOrder);
      case PHONES:
        return db.query("data_view", projection,
            and("mimetype='" + Phone.CONTENT_ITEM_TYPE + "'", selection), args, null, null,
            sortOrder);
      default:
        throw new IllegalArgumentException("Unknown URL " + uri);
    }
  }

  @Override
  public synchronized Uri insert(Uri uri, ContentValues values) {
    ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
    switch (MATCHER.match(uri)) {
      case RAW_CONTACTS:
        {
          // Only the three account columns may be given for a raw contact here, and any other,
          // such as starred, throws. The phone's provider accepts such columns.
          check(v, RAW_CONTACT_COLUMNS);
          long id = db.insertOrThrow("raw_contacts", "account_type", v);
          ContentValues k = new ContentValues();
          k.put("lookup", "0r" + id);
          db.update("raw_contacts", k, "_id=" + id, null);
          return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
        }
      case DATA:
        {
          check(v, DATA_COLUMNS);
          Long raw = v.getAsLong("raw_contact_id");
          if (raw == null || v.getAsString("mimetype") == null) {
            throw new IllegalArgumentException("raw_contact_id and mimetype are required");
          }
          if (lookupOf(raw) == null) {
            throw new IllegalArgumentException("No raw contact " + raw);
          }
          long id = db.insertOrThrow("data", null, v);
          if (StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype"))) {
            ContentValues name = new ContentValues();
            name.put("display_name", v.getAsString("data1"));
            db.update("raw_contacts", name, "_id=" + raw, null);
          }
          return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
        }
      default:
        throw new UnsupportedOperationException("Cannot insert into " + uri);
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    if (MATCHER.match(uri) != VCARD) throw new FileNotFoundException("No file at " + uri);
    if (!"r".equals(mode)) throw new FileNotFoundException("vCards are read-only: " + uri);
    String vcard = vcardOf(uri.getLastPathSegment());
    if (vcard == null) throw new FileNotFoundException("No contact " + uri);
    try {
      File tmp = File.createTempFile("vcard", ".vcf", getContext().getCacheDir());
      Files.write(tmp.toPath(), vcard.getBytes(StandardCharsets.UTF_8));
      ParcelFileDescriptor pfd = ParcelFileDescriptor.open(tmp, ParcelFileDescriptor.MODE_READ_ONLY);
      tmp.delete();
      return pfd;
    } catch (IOException e) {
      throw new FileNotFoundException(e.toString());
    }
  }

  @Override
  public String getType(Uri uri) {
    switch (MATCHER.match(uri)) {
      case VCARD:
        return ContactsContract.Contacts.CONTENT_VCARD_TYPE;
      case CONTACTS:
        return ContactsContract.Contacts.CONTENT_TYPE;
      case CONTACT_ID:
        return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
      default:
        // Other URIs give null in this stub. The phone's provider also names types for raw
        // contact, data and phone URIs.
        return null;
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    // Delete always throws in this stub, while the phone's provider deletes the matching rows and
    // returns how many it removed.
    throw new UnsupportedOperationException("Not kept by the stand-in: delete " + uri);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    // Update always throws in this stub, while the phone's provider updates the matching rows and
    // returns their count.
    throw new UnsupportedOperationException("Not kept by the stand-in: update " + uri);
  }

  // ---- helpers ----

  private synchronized void closeDb() {
    db.close();
  }

  private synchronized String vcardOf(String lookupKey) {
    long id;
    String name;
    try (Cursor c = db.rawQuery(
        "SELECT _id, display_name FROM raw_contacts WHERE lookup=?", new String[] {lookupKey})) {
      if (!c.moveToFirst()) return null;
      id = c.getLong(0);
      name = c.getString(1) == null ? "" : c.getString(1);
    }
    StringBuilder v = new StringBuilder();
    v.append("BEGIN:VCARD\r\n").append("VERSION:3.0\r\n");
    v.append("N:;").append(escape(name)).append(";;;\r\n");
    v.append("FN:").append(escape(name)).append("\r\n");
    try (Cursor c = db.rawQuery(
        "SELECT data1, data2 FROM data WHERE raw_contact_id=? AND mimetype=? ORDER BY _id",
        new String[] {String.valueOf(id), Phone.CONTENT_ITEM_TYPE})) {
      while (c.moveToNext()) {
        v.append("TEL;TYPE=").append(telType(c.isNull(1) ? 0 : c.getInt(1))).append(':')
            .append(c.getString(0)).append("\r\n");
      }
    }
    v.append("END:VCARD\r\n");
    return v.toString();
  }

  private static String telType(int type) {
    switch (type) {
      case Phone.TYPE_HOME:
        return "HOME";
      case Phone.TYPE_MOBILE:
        return "CELL";
      case Phone.TYPE_WORK:
        return "WORK";
      default:
        return "VOICE";
    }
  }

  /** vCard 3.0 text escaping. */
  private static String escape(String s) {
    return s.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
  }

  private synchronized List<String> numbersOf(long rawId) {
    List<String> out = new ArrayList<>();
    try (Cursor c = db.rawQuery(
        "SELECT data1 FROM data WHERE raw_contact_id=? AND mimetype=? ORDER BY _id",
        new String[] {String.valueOf(rawId), Phone.CONTENT_ITEM_TYPE})) {
      while (c.moveToNext()) out.add(c.getString(0));
    }
    return out;
  }

  private synchronized String lookupOf(long rawId) {
    try (Cursor c = db.rawQuery(
        "SELECT lookup FROM raw_contacts WHERE _id=?", new String[] {String.valueOf(rawId)})) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  private static void check(ContentValues v, Set<String> allowed) {
    for (String key : v.keySet()) {
      if (!allowed.contains(key)) throw new IllegalArgumentException("Unknown column " + key);
    }
  }

  private static String and(String a, String b) {
    return b == null || b.isEmpty() ? a : "(" + a + ") AND (" + b + ")";
  }
}
