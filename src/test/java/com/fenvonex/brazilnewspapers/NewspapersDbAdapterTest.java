/*
 * Tests NewspapersDbAdapter in two ways: through its content provider, reached via
 * ContentResolver, and through its direct methods. Each test runs against the default list of 91
 * rows. The tests cover upgrades from older schema versions, keeping newspaper_order a gapless run
 * from 1 when rows are inserted, deleted, moved or restored, sorting by the shared
 * Newspaper.sortMode, and change notifications on newspapersDbUri. The orderOf and firstKeyOrName
 * helpers read rows back through the provider, so each direct-API change is checked through the
 * same database file the provider uses.
 */
package com.fenvonex.brazilnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The provider is the one that the manifest registers, reached through ContentResolver; the direct
// API is opened as the app's screens open it. Both share the database file newspapersdata.db.
@RunWith(RobolectricTestRunner.class)
public class NewspapersDbAdapterTest {
	
	private static final Uri uri = NewspapersDbAdapter.newspapersDbUri;
	private Context context;
	private ContentResolver resolver;
	
	@Before
	public void setUp() {
		// Robolectric builds a new application for each test, so every test starts from a newly
		// created default database.
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
	}
	
	@Test
	public void createsTheDefaultNewspapersNumberedByName() {
		Cursor all = open().queryAllByName();
		assertEquals(91, all.getCount());
		while (all.moveToNext()) {
			// Column 8 must equal position + 1, so in name order the orders run 1 to 91 with no
			// gap or repeat.
			assertEquals(all.getPosition() + 1, all.getInt(8));
		}
		all.close();
	}
	
	@Test
	public void upgradeFromBeforeVersion8RebuildsAppRowsAndKeepsUserRows() {
		// Makes a version-7 database before the adapter opens it. The table lacks the favorite,
		// deleted and order columns, so opening it takes the upgrade path.
		SQLiteDatabase old = context.openOrCreateDatabase("newspapersdata.db", Context.MODE_PRIVATE, null);
		old.execSQL("create table newspapers (_id integer primary key autoincrement, newspaper_key text not null, newspaper_name text not null, newspaper_url text not null, newspaper_type text not null, newspaper_addedby text not null, counter INTEGER)");
		old.execSQL("insert into newspapers (newspaper_key, newspaper_name, newspaper_url, newspaper_type, newspaper_addedby, counter) values ('folha', 'Folha', 'https://f', 'news', 'app', 7), ('gone', 'Gone', 'https://g', 'news', 'app', 3), ('o''blog', 'O Blog', 'https://b', 'news', 'user', 2)");
		old.setVersion(7);
		old.close();
		
		NewspapersDbAdapter adapter = open();
		// The 91 default rows plus the one user row make 92. The app row "gone" is not in the
		// defaults and is dropped, so the total is folha's 7 plus the user row's 2, which is 9.
		assertEquals(92, adapter.queryAllByName().getCount());
		assertFalse(adapter.hasNewspaper("gone"));
		assertEquals(9, adapter.getTotalCounter());
		// The user row's NULL order sorts first, then folha's saved order, then the new rows.
		assertEquals(1, orderOf("o`blog"));
		assertEquals(2, orderOf("folha"));
		assertTrue(adapter.isUserAdded("o`blog"));
		assertEquals("O Blog", firstKeyOrName(adapter.fetchNewspapersByType("favorites"), 2));
	}
	
	@Test
	public void upgradeFromVersion69KeepsFavoritesOrderAndDeletedFlag() {
		// upgradeFrom sets folha to favorite, counter 4 and order 0, and sets lance to deleted.
		// All of these must survive this upgrade.
		NewspapersDbAdapter adapter = upgradeFrom(69);
		assertTrue(adapter.isNewspaperDeleted("lance"));
		assertEquals(4, adapter.getTotalCounter());
		assertEquals(1, orderOf("folha"));
		assertTrue(adapter.hasFavorites());
	}
	
	@Test
	public void upgradeFromVersion19ResetsFavorites() {
		// Starting from version 19, the upgrade does not carry folha's favorite flag forward.
		assertFalse(upgradeFrom(19).hasFavorites());
	}
	
	@Test
	public void providerQueryRegistersTheCursorForChanges() {
		Cursor c = resolver.query(uri, new String[]{"newspaper_name"}, "newspaper_key=?", new String[]{"folha"}, null);
		assertTrue(c.moveToFirst());
		assertEquals("Folha de S. Paulo", c.getString(0));
		// The cursor must watch the provider URI so that later notifications on it reach the list.
		assertEquals(uri, c.getNotificationUri());
		c.close();
	}
	
	@Test
	public void providerInsertPutsTheNewRowFirst() {
		resolver.insert(uri, newspaper("meublog"));
		// The inserted row takes order 1, and atarde, which was first, moves down to 2.
		assertEquals(1, orderOf("meublog"));
		assertEquals(2, orderOf("atarde"));
		assertTrue(notified());
	}
	
	@Test
	public void providerUpdateSwapsOnAFreshProvider() {
		ContentValues swap = new ContentValues();
		swap.put("action", 1);
		swap.put("newspaper_order", 2);
		swap.put("_id", "atribuna");
		// Action 1 with order 2 moves the row named in _id from 2 up to 1. Action 2 below, with
		// order 1, moves it back down.
		resolver.update(uri, swap, null, null);
		assertEquals(1, orderOf("atribuna"));
		assertEquals(2, orderOf("atarde"));
		
		swap.put("action", 2);
		swap.put("newspaper_order", 1);
		resolver.update(uri, swap, null, null);
		assertEquals(2, orderOf("atribuna"));
		assertEquals(1, orderOf("atarde"));
	}
	
	@Test
	public void providerUpdateEditsInPlaceAndRestoresToTheTop() {
		ContentValues edit = new ContentValues();
		edit.put("action", 3);
		edit.put("newspaper_name", "Folha");
		resolver.update(uri, edit, "newspaper_key=?", new String[]{"folha"});
		// Action 3 changes only the given column and leaves the row's place unchanged.
		assertEquals("Folha", firstKeyOrName(resolver.query(uri, NewspapersDbAdapter.columns, "newspaper_key='folha'", null, null), 2));
		
		// The provider's delete takes the key itself as its selection argument.
		resolver.delete(uri, "lance", null);
		ContentValues restore = new ContentValues();
		restore.put("action", 4);
		restore.put("newspaper_is_deleted", 0);
		restore.put("newspaper_order", 1);
		// Action 4 clears the deleted flag and puts the row back at order 1, pushing atarde to 2.
		resolver.update(uri, restore, "newspaper_key=?", new String[]{"lance"});
		assertFalse(open().isNewspaperDeleted("lance"));
		assertEquals(1, orderOf("lance"));
		assertEquals(2, orderOf("atarde"));
	}
	
	@Test
	public void providerDeleteFlagsAppRowsAndRemovesUserRowsOnAFreshProvider() {
		// Deleting the first app row flags it rather than removing it, and the rows after it close
		// the gap.
		resolver.delete(uri, "atarde", null);
		NewspapersDbAdapter adapter = open();
		assertTrue(adapter.isNewspaperDeleted("atarde"));
		assertEquals(1, orderOf("atribuna"));
		
		resolver.insert(uri, newspaper("meublog"));
		// A user row deleted through the provider is removed outright, and the orders stay closed.
		resolver.delete(uri, "meublog", null);
		assertFalse(adapter.hasNewspaper("meublog"));
		assertEquals(1, orderOf("atribuna"));
	}
	
	@Test
	public void listsEachTypeInTheSortMode() {
		NewspapersDbAdapter adapter = open();
		adapter.incrementCounter("lance");
		adapter.incrementCounter("lance");
		adapter.setFavorite("folha", true);
		adapter.setFavorite("zerohora", true);
		adapter.setFavorite("lance", true);
		// A null context is accepted. After these two moves the own order starts goalbr, zerohora,
		// atarde, and so on.
		adapter.changeOrder(null, orderOf("zerohora"), 1);
		adapter.changeOrder(null, orderOf("goalbr"), 1);
		
		// Each row: sort mode, then the first key of "all", "favorites" and "sport".
		String[][] expected = {
			{"usage", "lance", "lance", "lance"},
			{"own", "goalbr", "zerohora", "goalbr"},
			{"az", "atarde", "folha", "espnbr"}
		};
		// Only lance has counts, so "usage" puts it first everywhere. goalbr is not a favorite, so
		// the own order of favorites starts with zerohora. In "az", folha comes before lance and
		// zerohora among the favorites. Ending on "az" leaves sortMode at its initial value.
		for (String[] row : expected) {
			Newspaper.sortMode = row[0];
			assertEquals(row[0], row[1], firstKeyOrName(adapter.fetchNewspapersByType("all"), 1));
			assertEquals(row[0], row[2], firstKeyOrName(adapter.fetchNewspapersByType("favorites"), 1));
			assertEquals(row[0], row[3], firstKeyOrName(adapter.fetchNewspapersByType("sport"), 1));
		}
	}
	
	@Test
	public void setsAndClearsFavorites() {
		NewspapersDbAdapter adapter = open();
		assertFalse(adapter.hasFavorites());
		adapter.setFavorite("folha", true);
		assertTrue(adapter.hasFavorites());
		adapter.setFavorite("folha", false);
		assertFalse(adapter.hasFavorites());
	}
	
	@Test
	public void countsUsage() {
		NewspapersDbAdapter adapter = open();
		adapter.incrementCounter("folha");
		adapter.incrementCounter("folha");
		adapter.incrementCounter("globo");
		// An unknown key changes nothing, so the total is 2 + 1 = 3.
		adapter.incrementCounter("nosuchkey");
		assertEquals(3, adapter.getTotalCounter());
	}
	
	@Test
	public void deleteNewspaperFlagsAppRowsRemovesUserRowsAndClosesTheGap() {
		NewspapersDbAdapter adapter = open();
		// The direct delete behaves like the provider's: app rows are flagged, user rows are
		// removed, and atribuna moves up to 1 both times.
		adapter.deleteNewspaper("atarde");
		assertTrue(adapter.isNewspaperDeleted("atarde"));
		assertEquals(1, orderOf("atribuna"));
		
		resolver.insert(uri, newspaper("meublog"));
		adapter.deleteNewspaper("meublog");
		assertFalse(adapter.hasNewspaper("meublog"));
		assertEquals(1, orderOf("atribuna"));
	}
	
	@Test
	public void movesAndChangesOrder() {
		NewspapersDbAdapter adapter = open();
		// The arguments are the key, the current order and the new order. Moving from 2 to 1 swaps
		// atribuna with atarde.
		adapter.moveNewspaper("atribuna", 2, 1);
		assertEquals(1, orderOf("atribuna"));
		adapter.moveNewspaper("atribuna", 1, 2);
		assertEquals(2, orderOf("atribuna"));
		
		// Down to the middle, then down to the end.
		assertTrue(adapter.changeOrder(context, 1, 3));
		assertEquals(3, orderOf("atarde"));
		assertEquals(1, orderOf("atribuna"));
		assertTrue(adapter.changeOrder(context, 3, 91));
		assertEquals(91, orderOf("atarde"));
		assertEquals(90, orderOf("últimahora"));
		assertTrue(notified());
	}
	
	@Test
	public void changeOrderMovesTheLastRowToTheTopAndNotifies() {
		NewspapersDbAdapter adapter = open();
		// Moving 91 to 1 shifts every other row down one, so atarde becomes 2 and the former 90th
		// row, zerohora, becomes 91.
		assertTrue(adapter.changeOrder(context, 91, 1));
		assertEquals(1, orderOf("últimahora"));
		assertEquals(2, orderOf("atarde"));
		assertEquals(91, orderOf("zerohora"));
		assertTrue(notified());
	}
	
	@Test
	public void appliesUpdatesThroughTheProvider() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		NewspapersDbAdapter adapter = open();
		adapter.deleteNewspaper("lance");
		ArrayList<String> updates = new ArrayList<String>();
		// Each update is a comma-separated list of column=value pairs keyed by newspaper_key. The
		// first adds a row, the second edits folha, and the third restores the deleted lance.
		updates.add("newspaper_key=meublog,newspaper_name=Meu Blog,newspaper_url=https://b,newspaper_web_url=https://b,newspaper_type=news");
		updates.add("newspaper_key=folha,newspaper_url=https://f");
		updates.add("newspaper_key=lance,newspaper_name=Lance");
		
		// Only added or restored rows are named in the result, in list order. Each goes to the
		// top, so lance, handled last, ends at 1 above meublog.
		assertEquals("Meu Blog, Lance", adapter.applyUpdates(activity, updates));
		assertEquals(1, orderOf("lance"));
		assertEquals(2, orderOf("meublog"));
		assertFalse(adapter.isNewspaperDeleted("lance"));
		// Column 3 of columns[] holds the URL that the folha update changed.
		assertEquals("https://f", firstKeyOrName(resolver.query(uri, NewspapersDbAdapter.columns, "newspaper_key='folha'", null, null), 3));
	}
	
	@Test
	public void looksNewspapersUp() {
		NewspapersDbAdapter adapter = open();
		assertTrue(adapter.hasNewspaper("folha"));
		assertFalse(adapter.hasNewspaper("nosuchkey"));
		assertFalse(adapter.isNewspaperDeleted("folha"));
		assertFalse(adapter.isUserAdded("folha"));
		resolver.insert(uri, newspaper("meublog"));
		assertTrue(adapter.isUserAdded("meublog"));
	}
	
	@Test
	public void toIntExactNarrowsOrThrows() {
		// Integer.MIN_VALUE narrows unchanged, while one past Integer.MAX_VALUE is refused.
		assertEquals(-2147483648, NewspapersDbAdapter.toIntExact(-2147483648L));
		assertThrows(IllegalArgumentException.class, () -> NewspapersDbAdapter.toIntExact(2147483648L));
	}
	
	@Test
	public void refusesOrIgnoresWhatTheRulesLeaveOut() {
		NewspapersDbAdapter adapter = open();
		// A move whose old and new order are equal leaves both rows where they were.
		adapter.moveNewspaper("atarde", 1, 1);
		assertEquals(1, orderOf("atarde"));
		assertEquals(2, orderOf("atribuna"));
		assertEquals(0, adapter.fetchNewspapersByType("nosuchtype").getCount());
		// An empty update list gives an empty result.
		assertEquals("", adapter.applyUpdates(Robolectric.buildActivity(Activity.class).get(), new ArrayList()));
		
		ContentValues nameless = newspaper("meublog");
		nameless.remove("newspaper_name");
		// An insert without newspaper_name fails and leaves no row behind.
		assertThrows(SQLException.class, () -> resolver.insert(uri, nameless));
		assertFalse(adapter.hasNewspaper("meublog"));
	}
	
	
	private NewspapersDbAdapter open() {
		return new NewspapersDbAdapter(context).openDatabase();
	}
	
	// Gives a database that the adapter made a saved state and an older version, then opens it
	// again so that onUpgrade runs.
	private NewspapersDbAdapter upgradeFrom(int version) {
		open();
		SQLiteDatabase old = context.openOrCreateDatabase("newspapersdata.db", Context.MODE_PRIVATE, null);
		// An order of 0 puts folha ahead of every row numbered from 1.
		old.execSQL("UPDATE newspapers SET newspaper_is_favorite=1, counter=4, newspaper_order=0 WHERE newspaper_key='folha'");
		old.execSQL("UPDATE newspapers SET newspaper_is_deleted=1 WHERE newspaper_key='lance'");
		// Lowering the stored version makes the next open run onUpgrade from this version.
		old.setVersion(version);
		old.close();
		return open();
	}
	
	private ContentValues newspaper(String key) {
		ContentValues values = new ContentValues();
		values.put("newspaper_key", key);
		values.put("newspaper_name", "Meu Blog");
		values.put("newspaper_url", "https://b");
		values.put("newspaper_web_url", "https://b");
		values.put("newspaper_type", "news");
		values.put("newspaper_addedby", "user");
		values.put("counter", 0);
		values.put("newspaper_is_favorite", 0);
		values.put("newspaper_is_deleted", 0);
		values.put("newspaper_order", 1);
		return values;
	}
	
	private int orderOf(String key) {
		Cursor c = resolver.query(uri, new String[]{"newspaper_order"}, "newspaper_key=?", new String[]{key}, null);
		// The key must exist. The move is not checked, so for an absent key getInt reads from a
		// cursor with no row.
		c.moveToFirst();
		int order = c.getInt(0);
		c.close();
		return order;
	}
	
	// Reads the given column of columns[] from the first row: 1 is the key, 2 the name.
	private static String firstKeyOrName(Cursor c, int column) {
		c.moveToFirst();
		String value = c.getString(column);
		c.close();
		return value;
	}
	
	private boolean notified() {
		// Looks at every notification made during the test, so it shows only that some call
		// notified the URI, not which one.
		return shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(uri));
	}
}
