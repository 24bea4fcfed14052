/*
 * Stores a catalogue of news sites in an SQLite table named newspapers and serves it as a
 * ContentProvider. Each row has a key, name, URLs, type, a usage counter, a favorite flag, a
 * soft-delete flag and a manual position in newspaper_order. The framework builds the provider
 * through the no-argument constructor and onCreate. Each provider call then fetches the database
 * again and stores it in the shared database field, which helpers such as moveNewspaper and
 * isUserAdded read. Code that uses the class directly builds it with a Context and must call
 * openDatabase before any query or update method, because all of them read that field.
 * applyUpdates reads rows directly but writes through the ContentResolver to newspapersDbUri,
 * whose insert and update paths shift orders and notify observers. The nested helper creates and
 * seeds the table, and on upgrade rebuilds the seeded rows while keeping each key's counter,
 * order, deleted and favorite values.
 */
package com.fenvonex.brazilnewspapers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

@SuppressLint("ParserError")
public class NewspapersDbAdapter extends ContentProvider{
	
	public static final Uri contentUri= Uri.parse("content://com.fenvonex.brazilnewspapers.NewspaperProvider");
	/**
	 * The URI that applyUpdates writes to and that changeOrder notifies. query attaches the
	 * caller's URI to its cursors, so observers refresh only when a write notifies that same URI.
	 */
	public static final Uri newspapersDbUri=Uri.withAppendedPath(contentUri, "newspapersdata.db");
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Only the one-argument constructor sets this, and openDatabase hands it to the helper. An
	 * instance built with the no-argument constructor keeps it null.
	 */
	private Context context;
    private NewspaperDbHelper dbHelper;
    /**
     * Null until openDatabase or a provider method assigns it. Every query helper below
     * dereferences it, so calling one first throws NullPointerException.
     */
    private SQLiteDatabase database;
    
    static {
    	uriMatcher.addURI("com.fenvonex.brazilnewspapers.NewspaperProvider", "newspapersdata.db",1);
    	uriMatcher.addURI("com.fenvonex.brazilnewspapers.NewspaperProvider", "newspapersdata.db",2);
    	uriMatcher.addURI("com.fenvonex.brazilnewspapers.NewspaperProvider", "newspapersdata.db",3);
	}

    /**
     * Projection for every cursor returned by the query helpers and fetchNewspapersByType. It
     * leaves out newspaper_addedby and newspaper_is_deleted, so readers of those cursors cannot
     * see either column.
     */
    public static final String[] columns = {
	    "_id",
	    "newspaper_key",
	    "newspaper_name",
	    "newspaper_url",
	    "newspaper_web_url",
	    "newspaper_type",
	    "counter",
	    "newspaper_is_favorite",
	    "newspaper_order"
	};


    public NewspapersDbAdapter(Context context) {
		
		this.context=context;
	}
    
    
    /**
     * The framework instantiates providers through a public no-argument constructor. All state for
     * that path is set up in onCreate.
     */
    public NewspapersDbAdapter() {
		
	}
    
    /**
     * Reads the highest order over every row, including soft-deleted ones. The result is narrowed
     * through toIntExact, so a maximum beyond int range throws instead of wrapping.
     */
    private int getMaxOrder() {
	    SQLiteStatement stmt = database.compileStatement(
	        "SELECT max(newspaper_order) FROM newspapers"
	    );
	    long max = stmt.simpleQueryForLong();
	    stmt.close();
	    return toIntExact(max);
	}
    
    
    /**
     * Casting and comparing back detects overflow. For example, 5L comes back as 5, but
     * 2147483648L casts to -2147483648, which differs from the long, so IllegalArgumentException
     * is thrown.
     */
    public static int toIntExact(long value) {
	    int result = (int) value;
	    if (result != value) {
	        throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
	    }
	    return result;
    }
    
    
    /**
     * Swaps the keyed row with its neighbor in two statements. Direction 1 swaps with the row
     * above and direction 2 with the row below. Any other direction, or a from already at the edge
     * (1 going up, maxOrder going down), changes nothing.
     */
    public void moveNewspaper(String key, int from, int direction) {
        int maxOrder = getMaxOrder();
        key = escapeQuotes(key);

        if (direction == 1 && from > 1) {
            // The neighbor is moved first, so that the second statement can select the moved row
            // by key. For example, with the key at 3 going up, the row at 2 becomes 3 and then the
            // keyed row becomes 2. In the reverse order, the keyed row would reach 2 first and the
            // order-based update would then move both rows to 3.
            database.execSQL("UPDATE newspapers SET newspaper_order=" + from + " WHERE newspaper_order=" + (from - 1) + " ");
            database.execSQL("UPDATE newspapers SET newspaper_order=" + (from - 1) + " WHERE newspaper_key=? ", new Object[]{key});
        } else if (direction == 2 && from < maxOrder) {
            database.execSQL("UPDATE newspapers SET newspaper_order=" + from + " WHERE newspaper_order=" + (from + 1) + " ");
            database.execSQL("UPDATE newspapers SET newspaper_order=" + (from + 1) + " WHERE newspaper_key=? ", new Object[]{key});
        }
    }
    
    
    // Moves the row at order from to order to and shifts the rows between by one. A step that
    // changes no rows returns false at once, except the last step of a move up, which has no rows
    // to change when from is the highest order. Steps already run stay applied, since no
    // transaction wraps them. A null context only skips the notification.
    public boolean changeOrder(Context context, int from, int to) {
        // Read before any update, so the move-down branch compares to with the maximum as it was
        // before shifting.
        int maxOrder = getMaxOrder();

        if (from > to) { 
            // Moving UP
            if (database.compileStatement("UPDATE newspapers SET newspaper_order=(newspaper_order+1) WHERE newspaper_order>=" + to).executeUpdateDelete() < 1) 
                return false;
            // After the first shift the moving row sits at from+1. For example, with orders 1–5,
            // from=4 and to=2, the orders become 1,3,4,5,6, and the row now at 5 is set to 2.
            if (database.compileStatement("UPDATE newspapers SET newspaper_order=" + to + " WHERE newspaper_order=" + (from + 1) + " ").executeUpdateDelete() < 1)
                return false;
            // Closes the gap left at from+1. Continuing the example, 1,2,3,4,6 becomes 1,2,3,4,5.
            database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>=" + (from + 1)).executeUpdateDelete();
        } 
        else { 
            // Moving DOWN
            if (maxOrder == to) {
                // Special case: moving to the end
                if (database.compileStatement("UPDATE newspapers SET newspaper_order=" + (to + 1) + " WHERE newspaper_order=" + from).executeUpdateDelete() < 1) 
                    return false;
                // This branch exists because when to is the maximum, no row has an order above to,
                // so the general case's first update would change nothing and return false. For
                // example, orders 1–5 with from=2 and to=5: the row goes to 6, then orders of 2
                // and above drop by one, giving 1,2,3,4 for the others and 5 for the moved row.
                if (database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>=" + from + " ").executeUpdateDelete() < 1)
                    return false;
            } 
            else {
                // General case: moving to the middle
                if (database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order+1 WHERE newspaper_order>" + to).executeUpdateDelete() < 1) 
                    return false;
                // For example, orders 1–5 with from=2 and to=4: the first update moves 5 to 6,
                // this line moves 2 to 5, and the next decrement turns 5,3,4,6 into 4,2,3,5.
                if (database.compileStatement("UPDATE newspapers SET newspaper_order=" + (to + 1) + " WHERE newspaper_order=" + from + " ").executeUpdateDelete() < 1) 
                    return false;
                if (database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>=" + from).executeUpdateDelete() < 1) 
                    return false;
            }
        }

        // Notify if context is not null
        if (context != null) {
            // Notifies newspapersDbUri rather than a caller-supplied URI, so only cursors
            // registered on that URI refresh.
            context.getContentResolver().notifyChange(newspapersDbUri, null);
        }

        return true;
    }

    
    
    public int getTotalCounter() {
        // Sums over every row, deleted ones included. It casts directly instead of using
        // toIntExact, so a sum beyond int range wraps.
        return (int) database.compileStatement("select sum(counter) from newspapers").simpleQueryForLong();
    }

    
    /**
     * User-added rows are removed and seeded rows are only flagged. An unknown key makes
     * isUserAdded throw, because its cursor has no row to read.
     */
    public void deleteNewspaper(String newspaperKey) {
	    newspaperKey = escapeQuotes(newspaperKey);

	    if (isUserAdded(newspaperKey)) {
	        // Newspaper was added by the user, so just delete it for good
	        closeOrderGap(newspaperKey);
	        // closeOrderGap runs first because it looks up this row's order, which the delete
	        // would remove.
	        database.delete("newspapers", "newspaper_key=? ", new String[]{newspaperKey});
	    } else {
	        // Newspaper is native, just mark as deleted
	        database.execSQL("UPDATE newspapers SET newspaper_is_deleted=1 WHERE newspaper_key=? ", new Object[]{newspaperKey});
	        // The flagged row keeps its old order while later rows shift down onto it. After this,
	        // the flagged row shares its order value with the next row.
	        closeOrderGap(newspaperKey);            
	    }
    }    
	
	
    /**
     * Filters to favorites that are not flagged deleted. A row whose newspaper_is_deleted is NULL
     * fails the != test in SQL, so it is left out as well.
     */
    public Cursor queryFavoritesByName() {
        return database.query(
	        "newspapers", 
	        columns, 
	        "newspaper_is_favorite=? AND newspaper_is_deleted!=?", 
	        new String[]{"1", "1"}, 
	        null, null, 
	        "newspaper_name COLLATE NOCASE"
	    );
    }

    /**
     * Ties in the counter are broken by the column's default binary collation, so uppercase names
     * sort before lowercase ones, unlike the NOCASE name sorts.
     */
    public Cursor queryFavoritesByUsage() {
        return database.query(
	        "newspapers", 
	        columns, 
	        "newspaper_is_favorite=? AND newspaper_is_deleted!=?", 
	        new String[]{"1", "1"}, 
	        null, null, 
	        "counter DESC, newspaper_name"
	    );
    }

    public Cursor queryFavoritesByOrder() {
        return database.query(
	        "newspapers", columns, 
	        "newspaper_is_favorite=? AND newspaper_is_deleted!=?", 
	        new String[]{"1", "1"}, 
	        null, null, 
	        "newspaper_order COLLATE NOCASE"
	    );
    }

    /**
     * The same filter as the favorite queries without the favorite condition. Soft-deleted rows
     * are hidden from every list.
     */
    public Cursor queryAllByName() {
        return database.query(
	        "newspapers", columns, 
	        "newspaper_is_deleted!=?", 
	        new String[]{"1"}, 
	        null, null, 
	        "newspaper_name COLLATE NOCASE"
	    );
    }

    public Cursor queryAllByUsage() {
        return database.query(
	        "newspapers", columns, 
	        "newspaper_is_deleted!=?", 
	        new String[]{"1"}, 
	        null, null, 
	        "counter DESC, newspaper_name"
	    );
    }

    public Cursor queryAllByOrder() {
        return database.query(
	        "newspapers", columns, 
	        "newspaper_is_deleted!=?", 
	        new String[]{"1"}, 
	        null, null, 
	        "newspaper_order COLLATE NOCASE"
	    );
    }
 

    /**
     * Chooses the cursor from the type argument and the static Newspaper.sortMode string. "az"
     * sorts by name, "usage" by counter, and any other value by manual order. A null type throws
     * at equals.
     */
    public Cursor fetchNewspapersByType(String newspaperType) {
	    Log.d("GAZETELER_DEBUG", "fetchAllNewspapersWithType: " + newspaperType);

	    if (newspaperType.equals("all")) {
	        if (Newspaper.sortMode.equals("az")) return queryAllByName();
	        if (Newspaper.sortMode.equals("usage")) return queryAllByUsage();
	        return queryAllByOrder();
	    }

	    if (newspaperType.equals("favorites")) {
	        if (Newspaper.sortMode.equals("az")) return queryFavoritesByName();
	        if (Newspaper.sortMode.equals("usage")) return queryFavoritesByUsage();
	        return queryFavoritesByOrder();
	    }

	    // Filter by specific type (news, tech, etc.) and optional sort mode
	    String sortClause;

	    if (Newspaper.sortMode.equals("az")) {
	        sortClause = "newspaper_name COLLATE NOCASE";
	    } else if (Newspaper.sortMode.equals("usage")) {
	        // Unlike queryAllByUsage, this breaks counter ties case-insensitively.
	        sortClause = "counter DESC, newspaper_name COLLATE NOCASE";
	    } else {
	        // Adds a name tiebreak that the "all" and "favorites" order queries do not have, so
	        // rows sharing an order value come out in a fixed sequence.
	        sortClause = "newspaper_order, newspaper_name COLLATE NOCASE";
	    }

	    return database.query(
	        "newspapers", columns,
	        "newspaper_is_deleted!=? AND newspaper_type=?",
	        new String[]{"1", newspaperType},
	        null, null, sortClause
	    );
	}
 
    
    public final void incrementCounter(String newspaperKey) { 
        newspaperKey = escapeQuotes(newspaperKey);
        // Matches by key, so an unknown key updates no rows and no error is raised.
        database.execSQL("UPDATE newspapers SET counter=counter+1 WHERE newspaper_key=? ", new Object[]{newspaperKey});
    }
    
    
    /**
     * Returns true only when the first row for the key has newspaper_addedby equal to "user".
     * Seeded rows carry "app". A missing key throws, because getString is called on a cursor
     * positioned on no row.
     */
    public boolean isUserAdded(String newspaperKey) {
	    Cursor newspaper = database.query(
	        "newspapers",
	        new String[]{"newspaper_key", "newspaper_addedby"},
	        "newspaper_key=?",
	        new String[]{newspaperKey},
	        null, null, null
	    );

	    newspaper.moveToFirst();

	    int isUserAddedIndex = newspaper.getColumnIndex("newspaper_addedby");
	    boolean isUserAdded = newspaper.getString(isUserAddedIndex).equals("user");

	    newspaper.close();

	    return isUserAdded;
	}

    
    /**
     * Counts favorites without checking the deleted flag, so a flagged favorite still makes this
     * return true, although the favorite queries hide it.
     */
    public boolean hasFavorites() {
	    Cursor newspapers = database.query(
	        "newspapers",
	        new String[]{"newspaper_key"},
	        "newspaper_is_favorite = 1",
	        null, null, null, null
	    );

	    int count = newspapers.getCount();
	    newspapers.close();

	    return count >= 1;
	}
    
    
    public boolean isNewspaperDeleted(String newspaperKey) {
	    Cursor newspaper = database.query(
	        "newspapers",
	        new String[]{"newspaper_key", "newspaper_name"},
	        "newspaper_key=? AND newspaper_is_deleted=?",
	        new String[]{newspaperKey, "1"},
	        null, null, null
	    );

	    int count = newspaper.getCount();
	    newspaper.close();

	    return count > 0;
	}

    
    /**
     * Matches deleted rows too. applyUpdates combines this with isNewspaperDeleted to tell absent,
     * flagged and live rows apart.
     */
    public boolean hasNewspaper(String newspaperKey) {
	    Cursor newspaper = database.query(
	        "newspapers",
	        new String[]{"newspaper_key", "newspaper_name"},
	        "newspaper_key=?",
	        new String[]{newspaperKey},
	        null, null, null
	    );

	    int count = newspaper.getCount();
	    newspaper.close();

	    return count > 0;
	}


	/**
	 * Builds a new helper on each call. The first getWritableDatabase on a file runs the helper's
	 * onCreate or onUpgrade before returning. Returns this so the call can be chained.
	 */
	public NewspapersDbAdapter openDatabase() {             	
        dbHelper=new NewspaperDbHelper(context);
        database=dbHelper.getWritableDatabase();
        
        return this;
    }
   
    
    /**
     * A null key throws NullPointerException. The replacement literal "\'" is a single quote in
     * Java, so the characters of key come back unchanged.
     */
    public String escapeQuotes(String key) {
        return key.replace("'","\'");
    }
   
    
    /**
     * The flag is written as 1 or 0 into the SQL text, and the key is bound as an argument.
     */
    public final void setFavorite(String newspaperKey, boolean favorite) {
        newspaperKey = escapeQuotes(newspaperKey);
        database.execSQL(
	        "UPDATE newspapers SET newspaper_is_favorite=" + 
	        (favorite ? 1 : 0) + 
	        " WHERE newspaper_key=? ",
	        new Object[]{newspaperKey}
	    );
    }
    
     
    /**
     * For example, with orders 1–5 and the key at 2, the rows at 3, 4 and 5 become 2, 3 and 4,
     * while the keyed row stays at 2. A key at the maximum shifts nothing. A missing key makes
     * simpleQueryForLong throw SQLiteDoneException.
     */
    public void closeOrderGap(String key) {
        int maxOrder = getMaxOrder();

        String query = "SELECT newspaper_order FROM newspapers WHERE newspaper_key=?";
        SQLiteStatement stmt = database.compileStatement(query);
        stmt.bindString(1, key);
        long orderVal = stmt.simpleQueryForLong();
        stmt.close();

        if (orderVal < maxOrder) { 
            database.execSQL("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>" + orderVal + " ");
        }
    }

   
    
    /**
     * Each element is a string of comma-separated column=value pairs. Per element it updates a
     * live row in place, inserts an absent key as a new favorite at the top, or restores a flagged
     * row to the top. Returns the names of inserted and restored rows joined by ", ".
     */
    public final String applyUpdates(Activity activity, ArrayList updateVector) {        
        String newspapers="";

        String whereKey="";
        String[] whereArgs = null;

        for (int u=0; u < updateVector.size(); u++) {
            ContentValues cv = new ContentValues();
            // Elements are cast to String, so any other element type throws ClassCastException.
            String updString = (String) updateVector.get(u);

            /* create a tokenizer, and split the string to column=value pairs */
            StringTokenizer st = new StringTokenizer(updString,",");

            String key = "";
            String value = "";

            String updateSQL = "UPDATE newspapers SET ";
            String insertCols = "";
            String insertVals = "";

            boolean exists = false;
            boolean deleted = false;

            while (st.hasMoreTokens()) {
                // The limit 2 keeps later '=' signs in the value: "a=b=c" gives key "a" and value
                // "b=c". A token with no '=' yields a one-element array, and reading line[1] then
                // throws ArrayIndexOutOfBoundsException. Values cannot contain commas, because the
                // tokenizer splits them first.
                String[] line = st.nextToken().split("=",2); 

                key = line[0];
                value = line[1];

                // Every pair goes into cv whichever branch runs, so the column names written are
                // exactly those the string supplies.
                cv.put(key, value);

                // exists and deleted change only when the newspaper_key token is read. Pairs
                // before it take the insert branch below, including adding newspaper_name to the
                // returned list. whereKey and whereArgs live outside the loop, so they keep the
                // previous element's key when an element has none.
                if (key.equals("newspaper_key")) {
                    exists = hasNewspaper(value);
                    deleted = isNewspaperDeleted(value);
                    whereKey = key + "=?";
                    whereArgs = new String[]{value};
                }

                // The non-short-circuit & evaluates both flags, but the result is the same as &&.
                if (!deleted & exists) {
                    updateSQL += key + "=" + "'" + value+"'" + ",";
                } else {
                    insertCols += key + ",";
                    insertVals += "'" + value+"'" + ",";
                    if (key.equals("newspaper_name")) newspapers += value + ", "; 
                }
            }

            // Three outcomes: the row is live (exists and not deleted), absent (not exists), or
            // flagged (exists and deleted).
            if (!deleted & exists) {
                cv.put("newspaper_is_deleted", 0);
                cv.put("action", 3);
            } else if (!(exists & deleted)) {
                insertCols += "newspaper_addedby,newspaper_is_favorite,newspaper_is_deleted";
                insertVals += "'app'" + ",1,0";

                cv.put("newspaper_addedby", "app");
                cv.put("counter", 0);
                cv.put("newspaper_is_favorite", 1);
                cv.put("newspaper_is_deleted", 0);
                // Order 1 is free at insert time, because the provider's insert first shifts every
                // positive order up by one.
                cv.put("newspaper_order", 1);

                activity.getContentResolver().insert(newspapersDbUri, cv);
                // The insert path notifies on its own, so skipping the update below avoids a
                // second write for this element.
                continue;
            } else {
                // Action 4 makes the provider shift every row down before applying these values,
                // so order 1 puts the restored row first.
                cv.put("newspaper_is_deleted", 0);
                cv.put("newspaper_order", 1);
                cv.put("action", 4);
            }

            activity.getContentResolver().update(newspapersDbUri, cv, whereKey, whereArgs);
        }

        String retStr = newspapers.trim();
        // Strips the separator left after the last name. For example, "A, B, " trims to "A, B,"
        // and then loses the comma, giving "A, B".
        if (retStr.length() > 0) { 
            String lastOneIs = retStr.substring(retStr.length() - 1, retStr.length()); 
            if (lastOneIs.equals(",")) {
                retStr = retStr.substring(0, retStr.length() - 1);
            }
        }

        return retStr;
    }
				

	// The where argument carries a newspaper_key value, not an SQL clause; selectionArgs is not read.
	// The order gap is closed before the row is removed or flagged, because that lookup needs the
	// row. Always returns 1.
	@Override
	public int delete(Uri uri, String newspaperKey, String[] selectionArgs) {
		// Stored into the shared field because isUserAdded reads that field rather than the local
		// db.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		database=db;
		
		newspaperKey = escapeQuotes(newspaperKey);
		String whereKey = "newspaper_key=?";
		
		
        // Looks the key up through getOrderByKey, which throws SQLiteDoneException for an unknown
        // key before anything is changed.
        dbHelper.decrementOrderAfterKey(db,newspaperKey);
        

        if (isUserAdded(newspaperKey))
          db.delete("newspapers", whereKey, new String[]{newspaperKey});
        else {
            db.execSQL("UPDATE newspapers SET newspaper_is_deleted=1 WHERE " + whereKey, new Object[]{newspaperKey});
        }
        
        // Notifies the URI the caller passed in.
        getContext().getContentResolver().notifyChange(uri, null);
        
		return 1;
	}

	
	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI is not matched, so every insert goes to the same table whatever URI is used.
		database=dbHelper.getWritableDatabase();
		
		//make room at the top of the ordering
		dbHelper.shiftOrderFrom(database, 0);
		
		// SQLiteDatabase.insert returns -1 on failure, and that case is reported by throwing
		// SQLException. The caller receives the URI it passed, not a per-row URI.
		long id = database.insert("newspapers", null, values);
        if (id > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        else throw new SQLException("Failed to insert row into "+uri);
        
		return uri;
	}

	
	@Override
	public boolean onCreate() {
		// Only builds the helper. The database is opened lazily by each provider call, and
		// returning true tells the framework the provider loaded.
		dbHelper=new NewspaperDbHelper(getContext());
		return true;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {		
		database=dbHelper.getReadableDatabase();
		// Projection, selection and sort order go straight to the table. The URI only decides
		// which notifications refresh this cursor.
		Cursor c = database.query("newspapers", projection, selection, selectionArgs,null,null,sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		// Every call must carry an Integer "action". A missing entry throws NullPointerException
		// on unboxing, and a value stored as another type throws ClassCastException.
		int action=(Integer) values.get("action");
		database=dbHelper.getWritableDatabase();
		
		if(action==1){//swap up        	
			int from=(Integer) values.get("newspaper_order");							
			// The "_id" entry is passed as the key, which moveNewspaper matches against
			// newspaper_key. newspaper_order must be stored as an Integer.
			moveNewspaper((String)values.get("_id"), from, 1);
		}
		else if(action==2){//swap down            	
			int from=(Integer) values.get("newspaper_order");				
			moveNewspaper((String)values.get("_id"), from, 2);
		}
		else if(action==3){//update in place            	
			database=dbHelper.getReadableDatabase();
			// Removed because it is a control value and not a table column; keeping it would make
			// the update fail.
			values.remove("action");
			database.update("newspapers", values, where, selectionArgs);
		}
		else if(action==4){//update and bubble up the updated
			database=dbHelper.getReadableDatabase();
			values.remove("action");
			// Moves every row down before the values, which include newspaper_order 1 from
			// applyUpdates, put the updated row first.
			dbHelper.shiftOrderFrom(database, 0);
			database.update("newspapers", values, where, selectionArgs);
		}
		// Runs for every action value. Values other than 1 to 4 change nothing but still notify
		// and return 1.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return 1;
	}
	
	
	
	
	/**
	 * Owns the database file and schema. It seeds rows from newspaperData and provides the
	 * order-shifting and renumbering routines that the outer class calls with an explicit
	 * database.
	 */
	private static class NewspaperDbHelper extends SQLiteOpenHelper{
               

        public static String escapeSql(String str) {
            return str.replace("'", "'");
        }
        
        /**
         * Each row holds the key, display name, URL, web URL and type, in the index positions 0–4
         * that insertDefaultNewspapers reads. The array order has no effect on position, because
         * onCreate renumbers rows by name afterwards.
         */
        public final String[][] newspaperData = {
	        {"atarde",             "A Tarde",               "https://atarde.com.br",                               "https://atarde.com.br",                               "news"},
	        {"atribuna",           "A Tribuna",             "https://www.atribuna.com.br",                         "https://www.atribuna.com.br",                         "news"},
	        {"afpmobile",          "AFP BR",                "https://www.afp.com/pt",                              "https://www.afp.com/pt",                              "news"},
	        {"agorasãopaulo",      "Agora São Paulo",       "https://www.agora.uol.com.br",                        "https://www.agora.uol.com.br",                        "news"},
	        {"bbcbr",              "BBC Brasil",            "https://www.bbc.com/portuguese",                      "https://www.bbc.com/portuguese",                      "news"},
	        {"bol",                "BOL",                   "https://www.bol.uol.com.br",                          "https://www.bol.uol.com.br",                          "news"},
	        {"bandab",             "Banda B",               "https://www.bandab.com.br",                           "https://www.bandab.com.br",                           "news"},
	        {"blogdacidadania",    "Blog da Cidadania",     "https://blogdacidadania.com.br",                      "https://blogdacidadania.com.br",                      "news"},
	        {"brasil247",          "Brasil 247",            "https://www.brasil247.com",                           "https://www.brasil247.com",                           "news"},
	        {"brasildefato",       "Brasil de Fato",        "https://www.brasildefato.com.br",                     "https://www.brasildefato.com.br",                     "news"},
	        {"brasilemfolhas",     "Brasil em Folhas",      "https://brasilemfolhas.com.br",                       "https://brasilemfolhas.com.br",                       "news"},
	        {"campograndenews",    "Campo Grande News",     "https://www.campograndenews.com.br",                  "https://www.campograndenews.com.br",                  "news"},
	        {"cartacapital",       "Carta Capital",         "https://www.cartacapital.com.br",                     "https://www.cartacapital.com.br",                     "news"},
	        {"climatempo",         "Climatempo",            "https://www.climatempo.com.br",                       "https://www.climatempo.com.br",                       "news"},
	        {"conversaafiada",     "Conversaafiada",        "https://www.conversaafiada.com.br",                   "https://www.conversaafiada.com.br",                   "news"},
	        {"correiobraziliense", "Correio Braziliense",   "https://www.correiobraziliense.com.br",               "https://www.correiobraziliense.com.br",                "news"},
	        {"correiopopular",     "Correio Popular",       "https://correio.rac.com.br",                          "https://correio.rac.com.br",                          "news"},
	        {"correiodoestado",    "Correio do Estado",     "https://www.correiodoestado.com.br",                  "https://www.correiodoestado.com.br",                  "news"},
	        {"correiodopovo",      "Correio do Povo",       "https://www.correiodopovo.com.br",                    "https://www.correiodopovo.com.br",                    "news"},
	        {"catarinensers",      "Diário Catarinense",    "https://www.nsctotal.com.br/dc",                      "https://www.nsctotal.com.br/dc",                      "news"},
	        {"diarionline",        "Diário Corumbaense",    "https://diarionline.com.br",                          "https://diarionline.com.br",                          "news"},
	        {"diariogaucho",       "Diário Gaúcho",         "https://diariogaucho.clicrbs.com.br",                 "https://diariogaucho.clicrbs.com.br",                 "news"},
	        {"diáriodepernambuco", "Diário de Pernambuco",  "https://www.diariodepernambuco.com.br",               "https://www.diariodepernambuco.com.br",               "news"},
	        {"d24am",              "Diário do Amazonas",    "https://d24am.com",                                   "https://d24am.com",                                   "news"},
	        {"diariodocentrodomundo", "Diário do Centro do Mundo", "https://www.diariodocentrodomundo.com.br",       "https://www.diariodocentrodomundo.com.br",            "news"},
	        {"dgabc",              "Diário do Grande ABC",  "https://www.dgabc.com.br",                            "https://www.dgabc.com.br",                            "news"},
	        {"diariodonordeste",   "Diário do Nordeste",    "https://diariodonordeste.verdesmares.com.br",         "https://diariodonordeste.verdesmares.com.br",         "news"},
	        {"diariodopara",       "Diário do Pará",        "https://www.diarionline.com.br",                      "https://www.diarioonline.com.br",                     "news"},
	        {"espnbr",             "ESPN",                  "https://www.espn.com.br",                             "https://www.espn.com.br",                             "sport"},
	 
	        {"epoca",              "Epoca",                "https://epoca.globo.com",                             "https://epoca.globo.com",                             "news"},
	        {"emcombr",            "Estado de Minas",       "https://www.em.com.br",                               "https://www.em.com.br",                               "news"},
	        {"estadao",            "Estadão",               "https://www.estadao.com.br",                          "https://www.estadao.com.br",                          "news"},
	        {"exame",              "Exame",                "https://exame.com",                                   "https://exame.com",                                   "news"},
	        {"extra",              "Extra",                "https://extra.globo.com",                             "https://extra.globo.com",                             "news"},
	        {"folha",              "Folha de S. Paulo",     "https://www.folha.uol.com.br",                        "https://www.folha.uol.com.br",                        "news"},
	        {"g1",                 "G1",                   "https://g1.globo.com",                                "https://g1.globo.com",                                "news"},
	       
	         	        
	        {"goalbr",             "GOAL Br",               "https://www.goal.com/br/",                            "https://www.goal.com/br/",                           "sport"},
	        {"gameforgebr",        "Gameforge",             "https://gameforge.com/pt_BR/",                        "https://gameforge.com/pt_BR/",                        "tech"},
	        {"gazetaonline",       "Gazeta Online",         "https://www.gazetaonline.com.br",                     "https://www.gazetaonline.com.br",                     "news"},
	        {"gazetadealagoas",    "Gazeta de Alagoas",     "https://www.gazetadealagoas.com.br",                  "https://www.gazetadealagoas.com.br",                  "news"},
	        {"gazetadelimeira",    "Gazeta de Limeira",     "https://www.gazetadelimeira.com.br",                  "https://www.gazetadelimeira.com.br",                  "news"},
	        {"gazetadocerrado",    "Gazeta do Cerrado",     "https://gazetadocerrado.com.br",                      "https://gazetadocerrado.com.br",                      "news"},
	        {"gazetadopovo",       "Gazeta do Povo",        "https://www.gazetadopovo.com.br",                     "https://www.gazetadopovo.com.br",                     "news"},
	        {"globo",              "Globo",                "https://www.globo.com",                               "https://www.globo.com",                               "news"},
	        {"globoesporte",       "Globo Esporte",         "https://globoesporte.globo.com",                      "https://globoesporte.globo.com",                     "sport"},
	        {"googlebr",           "Google Notícias",       "https://news.google.com.br",                          "https://news.google.com.br",                          "news"},
	        {"hojeemdia",          "Hoje em Dia",           "https://www.hojeemdia.com.br",                        "https://www.hojeemdia.com.br",                        "news"},
	        {"info",               "Info Exame",            "https://exame.com/tecnologia/",                       "https://exame.com/tecnologia/",                       "tech"},
	        {"infomoney",          "InfoMoney",             "https://www.infomoney.com.br",                        "https://www.infomoney.com.br",                        "news"},
	        {"istoe",              "Istoe",                "https://istoe.com.br",                                "https://istoe.com.br",                                "news"},
	         	        
	        {"jornalpequeno",      "Jornal Pequeno",        "https://jornalpequeno.com.br",                        "https://jornalpequeno.com.br",                        "news"},
	        {"jornaldacidade",     "Jornal da Cidade",      "https://www.jornaldacidadeonline.com.br",             "https://www.jornaldacidadeonline.com.br",             "news"},
	        {"jb",                 "Jornal do Brasil",      "https://www.jb.com.br",                               "https://www.jb.com.br",                               "news"},
	        {"jovemnerd",          "Jovem Nerd",            "https://jovemnerd.com.br",                            "https://jovemnerd.com.br",                            "tech"},
	        {"lance",              "Lance!",                "https://www.lance.com.br",                            "https://www.lance.com.br",                           "sport"},
	        {"meionorte",          "Meio Norte",            "https://www.meionorte.com",                           "https://www.meionorte.com",                          "news"},
	        {"metrópoles",         "Metrópoles",            "https://www.metropoles.com",                          "https://www.metropoles.com",                          "news"},
	        {"ne10",               "NE10",                 "https://ne10.uol.com.br",                             "https://ne10.uol.com.br",                             "news"},
	        {"netflu",             "Netflu",               "https://www.netflu.com.br",                           "https://www.netflu.com.br",                          "sport"},
	        {"newsnowbr",          "NewsNow Brazil",        "https://www.newsnow.co.uk/h/World+News/Latin+America/South+America/Brazil",                                                                            "https://www.newsnow.co.uk/h/World+News/Latin+America/South+America/Brazil",                         "news"},
	        {"notíciasdodia",      "Notícias do Dia",       "https://ndmais.com.br",                               "https://ndmais.com.br",                               "news"},
	        {"oantagonista",       "O Antagonista",         "https://www.oantagonista.com",                        "https://www.oantagonista.com",                        "news"},
	        {"odia",               "O Dia",               "https://odia.ig.com.br",                              "https://odia.ig.com.br",                              "news"},
	        {"oglobo",             "O Globo",              "https://oglobo.globo.com",                            "https://oglobo.globo.com/",                            "news"},
	        {"opopular",           "O Popular",             "https://www.opopular.com.br",                         "https://www.opopular.com.br",                         "news"},
	        {"opovo",              "O Povo",                "https://www.opovo.com.br",                            "https://www.opovo.com.br",                            "news"},
	        {"otempo",             "O Tempo",               "https://www.otempo.com.br",                           "https://www.otempo.com.br",                           "news"},
	        {"ovale",              "O Vale",                "https://www.ovale.com.br",                            "https://www.ovale.com.br",                            "news"},
	        {"olhardigital",       "Olhar Digital",         "https://olhardigital.com.br",                         "https://olhardigital.com.br",                         "tech"},
	        {"omelete",            "Omelete",               "https://www.omelete.com.br",                          "https://www.omelete.com.br",                          "news"},
	        {"parana",             "Paraná",                "https://www.tribunapr.com.br",                        "https://www.tribunapr.com.br",                        "news"},
	        {"poder360",           "Poder360",              "https://www.poder360.com.br",                         "https://www.poder360.com.br",                         "news"},
	        {"r7",                 "R7",                   "https://www.r7.com",                                  "https://www.r7.com",                                  "news"},
	        {"reuters",            "Reuters",               "https://br.reuters.com",                              "https://br.reuters.com",                              "news"},
	        {"riotimes",           "Rio Times",             "https://riotimesonline.com",                          "https://riotimesonline.com",                          "news"},
	        
	        {"superesportesdf",    "Super Esportes Distrito Federal","https://www.df.superesportes.com.br",        "https://www.df.superesportes.com.br",                "sport"},
	        {"superesportesna",    "Super Esportes Nacional",       "https://www.superesportes.com.br",            "https://www.superesportes.com.br",                   "sport"},
	        {"superesportespe",    "Super Esportes Pernambuco",     "https://www.pe.superesportes.com.br",         "https://www.pe.superesportes.com.br",                "sport"},
	        	        
	        {"supernoticia",       "Super Notícia",         "https://www.otempo.com.br/super-noticia/",            "https://www.otempo.com.br/super-noticia/",            "news"},
	        {"tecmundo",           "TecMundo",              "https://www.tecmundo.com.br",                         "https://www.tecmundo.com.br",                         "tech"},
	        {"techtudo",           "TechTudo",              "https://www.techtudo.com.br",                        "https://www.techtudo.com.br",                         "tech"},
	        {"terra",              "Terra BR",             "https://www.terra.com.br",                            "https://www.terra.com.br",                            "news"},
	        {"tribunadonorte",     "Tribuna do Norte",      "https://www.tribunadonorte.com.br",                   "https://www.tribunadonorte.com.br",                   "news"},
	        
	        {"uai",                "UAI",                  "https://www.uai.com.br",                              "https://www.uai.com.br",                              "news"},
	        {"uol",                "UOL",                  "https://www.uol.com.br",                              "https://www.uol.com.br",                              "news"},
	        {"Valor",              "Valor Econômico",       "https://valor.globo.com",                             "https://valor.globo.com",                             "news"},
	        {"veja",               "Veja",                 "https://veja.abril.com.br",                           "https://veja.abril.com.br",                           "news"},
	        {"yahoobr",            "Yahoo News",            "https://news.yahoo.com/tagged/brazil/","https://br.noticias.yahoo.com",                               "news"},
	        {"zerohora",           "Zero Hora",             "https://gauchazh.clicrbs.com.br",                     "https://gauchazh.clicrbs.com.br",                     "news"},
	       
	         
	        
	        {"clicrbs",  			"clicRBS",    			 "https://www.clicrbs.com.br",                     		 "https://www.clicrbs.com.br",                     		 "news"},
	        {"últimahora",  		"Última Hora",  		 "https://www.ultimahora.com",                     		 "https://www.ultimahora.com",                     		 "news"},
        };


        /**
         * Writes one row with every column explicit and returns the new row id, or -1 if
         * SQLiteDatabase.insert fails.
         */
        public static long insertNewspaper(SQLiteDatabase db,
                String newspaperKey,
                String newspaperName,
                String newspaperUrl,
                String newspaperWebUrl,
                String newspaperType,
                String newspaperAddedBy,
                int counter,
                int order,
                int favorite,
                int deleted) {

            newspaperKey = escapeSql(newspaperKey);

            ContentValues newspaper = new ContentValues();

            newspaper.put("newspaper_key", newspaperKey);
            newspaper.put("newspaper_name", newspaperName);
            newspaper.put("newspaper_url", newspaperUrl);
            newspaper.put("newspaper_web_url", newspaperWebUrl);
            newspaper.put("newspaper_type", newspaperType);
            newspaper.put("newspaper_addedby", newspaperAddedBy);
            newspaper.put("counter", counter);
            newspaper.put("newspaper_order", order);
            newspaper.put("newspaper_is_favorite", favorite);
            newspaper.put("newspaper_is_deleted", deleted);

            return db.insert("newspapers", null, newspaper);
        }

        
        /**
         * Throws SQLiteDoneException when no row has the key, and throws IllegalArgumentException
         * through toIntExact when the order is beyond int range.
         */
        private int getOrderByKey(SQLiteDatabase db, String key) {
            String query = "SELECT newspaper_order FROM newspapers WHERE newspaper_key = ?";

            SQLiteStatement stmt = db.compileStatement(query);
            stmt.bindString(1, key);
            long pos = stmt.simpleQueryForLong();
            stmt.close();
            
            return toIntExact(pos);
        }

        
        /**
         * Inserts every row of newspaperData marked as added by "app". Keys with saved values take
         * them from the four maps; all others start with counter 0, not favorite, not deleted, and
         * order 9999.
         */
        public void insertDefaultNewspapers(SQLiteDatabase db, 
                Map counterMap, 
                Map orderMap, 
                Map deletedMap, 
                Map favoriteMap) {

            try {
                for (int i = 0; i < newspaperData.length; i++) {
                    String newspaperKey = newspaperData[i][0];
                    String newspaperName = newspaperData[i][1];
                    String newspaperUrl = newspaperData[i][2];
                    String newspaperWebUrl = newspaperData[i][3];
                    String newspaperType = newspaperData[i][4];
                    int counter = 0;
                    // With normalizeOrderByOrder, these rows sort after every carried-over row
                    // with a lower order, and ties among them fall back to name.
                    int order = 9999;
                    int favorite = 0;
                    int deleted = 0;

                    // Only counterMap is checked for the key. The other three maps are unboxed
                    // directly, so a key present in counterMap but missing from any of them throws
                    // NullPointerException.
                    if (counterMap != null && counterMap.get(newspaperKey) != null) {
                        counter = (Integer) counterMap.get(newspaperKey);
                        order = (Integer) orderMap.get(newspaperKey);
                        favorite = (Integer) favoriteMap.get(newspaperKey);
                        deleted = (Integer) deletedMap.get(newspaperKey);
                    }

                    Log.d("NewspapersDbAdapter", "bulkInsert: " + newspaperKey
                            + "|" + newspaperName
                            + "|" + newspaperUrl
                            + "|" + newspaperWebUrl
                            + "|" + newspaperType
                            + "|" + "app" + "|" + counter + "|" + favorite + "|" + deleted);

                    if (Build.VERSION.RELEASE.equals("4.2.1") && newspaperKey.equals("sondakika")) {
                        // this entry is skipped on Android 4.2.1
                    } else {
                        insertNewspaper(db,
                                newspaperKey,
                                newspaperName,
                                newspaperUrl,
                                newspaperWebUrl,
                                newspaperType,
                                "app",
                                counter, order, favorite, deleted);
                    }
                }
            } catch (Exception e) {
                // The catch wraps the whole loop, so one failing row stops all rows after it from
                // being inserted, and the caller continues without knowing.
                e.printStackTrace();
            }
        }

        
        /**
         * Renumbers every row, deleted ones included, to 1..n in case-insensitive name order. For
         * example, names "b", "A" and "c" get 2, 1 and 3. Updates go by key, so rows sharing a key
         * all end up with the last number given.
         */
        public void normalizeOrderByName(SQLiteDatabase db) {
            Cursor cursor = db.query(
                    "newspapers",
                    new String[]{"_id", "newspaper_key", "newspaper_order"},
                    null,
                    null,
                    null,
                    null,
                    "newspaper_name COLLATE NOCASE"
                    );

            if (cursor.moveToFirst()) {
                int orderCounter = 1;
                do {
                    String key = cursor.getString(1); // newspaper_key
                    db.execSQL(
                            "UPDATE newspapers SET newspaper_order=" + orderCounter +
                            " WHERE newspaper_key=? ",
                            new Object[]{key}
                            );
                    orderCounter++;
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        
        
        /**
         * Keeps the existing relative order but closes gaps and breaks ties by name. For example,
         * orders 3, 7, 9999 ("Alpha") and 9999 ("beta") become 1, 2, 3 and 4.
         */
        public void normalizeOrderByOrder(SQLiteDatabase db) {
            Cursor cursor = db.query(
                    "newspapers",
                    new String[]{"_id", "newspaper_key", "newspaper_order"},
                    null,
                    null,
                    null,
                    null,
                    "newspaper_order, newspaper_name COLLATE NOCASE"
                    );

            if (cursor.moveToFirst()) {
                int orderCounter = 1;
                do {
                    String key = cursor.getString(1); // newspaper_key
                    db.execSQL(
                            "UPDATE newspapers SET newspaper_order=" + orderCounter +
                            " WHERE newspaper_key=? ",
                            new Object[]{key}
                            );
                    orderCounter++;
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        
        
        /**
         * With from=0, every row with a positive order moves down one place, which frees order 1.
         */
        public void shiftOrderFrom(SQLiteDatabase db, int from) {
            db.execSQL("UPDATE newspapers SET newspaper_order=newspaper_order+1 WHERE newspaper_order>" + from);
        }
           
        
        public void decrementOrderAfterKey(SQLiteDatabase db, String afterKey) {
            int order = getOrderByKey(db, afterKey);
            // The same shift as closeOrderGap, but unconditional. It runs against the database
            // passed in rather than the outer field.
            db.execSQL("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>" + order);
        }

    	        
		NewspaperDbHelper(Context context){
			// The file name and the schema version. SQLiteOpenHelper runs onCreate for a new file
			// and onUpgrade when the stored version is lower than this one.
			super(context,"newspapersdata.db",null, 70);
		}
		
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_TABLE = "create table newspapers (_id integer primary key autoincrement, newspaper_key text not null, newspaper_name text not null, newspaper_url text not null, newspaper_web_url text not null, newspaper_type text not null, newspaper_is_favorite integer, newspaper_is_deleted integer, newspaper_order integer, newspaper_addedby text not null, counter INTEGER);";
			Log.d("NewspapersDbAdapter","onCreate: " + CREATE_TABLE +", version:" +db.getVersion());
			db.execSQL(CREATE_TABLE);
			// Null maps give every seeded row the defaults, so all start at order 9999 until the
			// next line renumbers them by name.
			insertDefaultNewspapers(db, null, null, null, null);           
            normalizeOrderByName(db);
		}
		
		
		
		@Override
		public void onOpen(SQLiteDatabase db){
			// No extra work is done when the database is opened.
			super.onOpen(db);
			
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// Replaces only rows added by "app"; rows added by "user" are kept. The schema steps
			// below are cumulative, so a database at version 7 runs all three.
			Log.d("NewspapersDbAdapter", "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
					
            if (oldVersion <= 7) {
                db.execSQL("ALTER TABLE newspapers ADD newspaper_is_favorite integer");
                db.execSQL("ALTER TABLE newspapers ADD newspaper_web_url text");
                db.execSQL("ALTER TABLE newspapers ADD newspaper_is_deleted integer");
                // Backfills the new web URL column from the existing URL, and makes the old user
                // rows live favorites.
                db.execSQL("UPDATE newspapers SET newspaper_web_url = newspaper_url");
                db.execSQL("UPDATE newspapers SET newspaper_is_favorite=1, newspaper_is_deleted=0 WHERE newspaper_addedby='user'");
            }
           
            // Add order
            if (oldVersion <= 8) {
                db.execSQL("ALTER TABLE newspapers ADD newspaper_order integer");
            }
         
            
            if (oldVersion <= 9) {
    			// Replaces apostrophes in keys and names with backticks.
    			db.execSQL("UPDATE newspapers SET newspaper_key = REPLACE(newspaper_key,\"\'\",'`')");
    			db.execSQL("UPDATE newspapers SET newspaper_name = REPLACE(newspaper_name,\"\'\",'`')");				
    		}
            

            Map<String, Integer> counterMap = new HashMap<String, Integer>();
            Map<String, Integer> orderMap = new HashMap<String, Integer>();
            Map<String, Integer> deletedMap = new HashMap<String, Integer>();
            Map<String, Integer> favoriteMap = new HashMap<String, Integer>();
     
            // The getInt and getString indexes below follow this projection: 1 is key, 5 favorite,
            // 7 counter, 8 deleted and 9 order. Reordering the list breaks them.
            Cursor cursor = db.query(
    	        "newspapers",
    	        new String[]{
    	            "_id", "newspaper_key", "newspaper_name",
    	            "newspaper_url", "newspaper_type",
    	            "newspaper_is_favorite", "newspaper_addedby",
    	            "counter", "newspaper_is_deleted", "newspaper_order"
    	        },
    	        "newspaper_addedby='app'",
    	        null, null, null, null
        	);


            if (cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(1); //key
                    int counter = cursor.getInt(7); //counter
                    int order = cursor.getInt(9); //order    
                    int deleted = cursor.getInt(8); //deleted     
                    int favorite = cursor.getInt(5); //favorite   
                    
                    if(oldVersion<=19){
                    	// Databases at version 19 or older lose every seeded favorite, while
                    	// counters and orders carry over.
                    	favorite=0; //reset favorites when upgrading from version 19 or older
                    }
                    
                    // Keyed by newspaper_key, so if two seeded rows share a key, the later cursor
                    // row's values win.
                    counterMap.put(key, counter);
                    orderMap.put(key, order);
                    deletedMap.put(key, deleted);
                    favoriteMap.put(key, favorite);
                } while (cursor.moveToNext());
            }
 
            cursor.close();

            // Seeded rows whose key is no longer in newspaperData disappear for good, because only
            // array keys are reinserted.
            db.execSQL("DELETE FROM newspapers WHERE newspaper_addedby='app'");
            insertDefaultNewspapers(db, counterMap, orderMap, deletedMap, favoriteMap);
            // Renumbers seeded and user rows together, so the reinserted rows keep their saved
            // positions relative to each other and to user rows.
            normalizeOrderByOrder(db);
		}
	}
       
}
