/*
 * Serves two SQLite databases to the booking screens. Reference lists such as flight, hotel, taxi
 * and train cities, ticket-delivery provinces, cities and cantons, and aircraft types come from a
 * bundled file. openDatabase copies that file from a raw resource whenever its stored version
 * differs from DB_VERSION. Each reference reader opens the file into the shared database field,
 * queries it and closes it before returning. Per-user history lives in a separate userData
 * database managed by the inner SQLiteHelper: each insert deletes any matching row and re-adds it
 * so it gets the newest id, and each history reader returns at most the ten newest rows.
 */
package com.solrorix.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.solrorix.android.R;
import com.solrorix.android.business.account.MyListItem;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.hotel.model.HotelCityModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBHelper
{

	public static final String PACKAGE_NAME = "com.solrorix.android";
	/**
	 * Environment.getDataDirectory() is normally "/data", which gives
	 * "/data/data/com.solrorix.android".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String DB_NAME = "solberio.db";
	/**
	 * Version stamped into the copied file's SQLite user_version; any file carrying a different
	 * number is overwritten from the raw resource on the next open.
	 */
	public static final int DB_VERSION = 6;
	/**
	 * Handle to the bundled reference database, set by openDatabase() and released by
	 * closeDatabase(). Because it is one shared field, two reference reads overlapping on the same
	 * instance would replace and close each other's handle.
	 */
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Owns the separate userData history database; every history method gets a handle from it and
	 * calls close() on it when done.
	 */
	private SQLiteHelper mSQLiteHelper;

	public DBHelper(Context context)
	{
		this.context = context;
		// Building the SQLiteOpenHelper does not open any file; userData is created or upgraded on
		// the first getReadableDatabase or getWritableDatabase call.
		mSQLiteHelper = new SQLiteHelper(context);
	}

	/**
	 * Overwrites the shared field. Each reader must call closeDatabase on this same handle before
	 * another openDatabase replaces it. The file is DB_NAME in the app's databases folder (under
	 * DB_PATH on a device).
	 */
	private void openDatabase()
	{
		// If the open or copy fails, the helper below returns null and this field becomes null.
		this.database = this.openDatabase(context.getDatabasePath(DB_NAME).getPath());
	}

	/**
	 * Opens the file at dbfile and returns it when its version matches DB_VERSION. Otherwise it
	 * overwrites the file with the raw resource, reopens it and stamps the version. It returns
	 * null only after logging a FileNotFoundException or IOException.
	 */
	private SQLiteDatabase openDatabase(String dbfile)
	{
		try
		{
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
					null);

			int vsersion = db.getVersion();


			if (vsersion == DB_VERSION)
			{
				return db;
			}

			// 数据库升级替换
			db.close();
			InputStream is = this.context.getResources().openRawResource(
					R.raw.solberio);
			// FileOutputStream truncates the existing file, so no bytes from the old database
			// remain past the copied length.
			FileOutputStream fos = new FileOutputStream(dbfile);
			int BUFFER_SIZE = 400000;
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			// read returns -1 at end of stream, which ends the loop; each chunk of up to
			// BUFFER_SIZE bytes is written with its actual count, so a short final read is written
			// correctly.
			while ((count = is.read(buffer)) > 0)
			{
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			// Stamping the version after reopening is what lets the next open return early at the
			// equality check instead of copying again.
			db.setVersion(DB_VERSION);
			return db;
		}
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得机票城市列表
	 */
	public ArrayList<FlightCityModel> getFlightCities()
	{
		// Loads the bundled file into the shared field; closeDatabase at the end must run on this
		// same handle.
		openDatabase();

		ArrayList<FlightCityModel> list = new ArrayList<FlightCityModel>();

		Cursor cursor = this.database.rawQuery(
				"SELECT * FROM FlightCities order by cityEnName", null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned. The same holds for every loop in this class.
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			FlightCityModel model = new FlightCityModel();
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.enName = cursor.getString(cursor
					.getColumnIndex("cityEnName"));
			model.code = cursor.getString(cursor.getColumnIndex("cityCode"));
			// Any nonzero isHot counts as hot here, whereas the hotel and train readers accept
			// only the value 1.
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) != 0;
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}

	/**
	 * 得到机票出发城市历史记录
	 */
	public ArrayList<FlightCityModel> getFlightDepartCityHistory()
	{
		// History comes from userData, not the bundled file, so it survives replacement of the
		// reference database.
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();

		String sql = "select * from " + SQLiteHelper.FLIGHT_CITY_HISTORY
				+ " where isReturn = 0 order by id desc LIMIT 10";
		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<FlightCityModel> list = new ArrayList<FlightCityModel>();

		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{

			FlightCityModel model = new FlightCityModel();
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			// The cityId column supplies code, so a history model uses the same code field as a
			// model from getFlightCities.
			model.code = cursor.getString(cursor.getColumnIndex("cityId"));
			model.enName = cursor.getString(cursor.getColumnIndex("enName"));
			model.isHistory = true;
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		// Closing the helper drops its cached handle; the next history call reopens the database.
		mSQLiteHelper.close();
		return list;
	}

	/**
	 * 得到机票目的城市历史记录
	 */
	public ArrayList<FlightCityModel> getFlightBackCityHistory()
	{
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();

		String sql = "select * from " + SQLiteHelper.FLIGHT_CITY_HISTORY
				+ " where isReturn = 1 order by id desc LIMIT 10";
		Cursor cursor = database.rawQuery(sql, null);

		ArrayList<FlightCityModel> list = new ArrayList<FlightCityModel>();

		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{

			FlightCityModel model = new FlightCityModel();
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.code = cursor.getString(cursor.getColumnIndex("cityId"));
			model.enName = cursor.getString(cursor.getColumnIndex("enName"));
			model.isHistory = true;
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		mSQLiteHelper.close();
		return list;
	}

	/**
	 * 机票插入出发城市和目的城市历史记录
	 */
	public void insertFlightCityHistory(FlightCityModel departCity, FlightCityModel arriveCity)
	{
		// Both cities are required; if either is null, nothing is written, not even the other
		// city.
		if (departCity != null && arriveCity != null)
		{
			insertFlightCityHistory(departCity, 0);
			insertFlightCityHistory(arriveCity, 1);
		}
	}

	/**
	 * 机票插入单个城市历史记录，code 为 0 表示出发城市，1 表示目的城市
	 */
	private void insertFlightCityHistory(FlightCityModel city, int code)
	{
		if (city != null)
		{
			SQLiteDatabase database = mSQLiteHelper.getWritableDatabase();
			String sql = "select * from " + SQLiteHelper.FLIGHT_CITY_HISTORY
					+ " where isReturn = " + code + " and cityId=?";
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(city.code) });
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				sql = "DELETE FROM " + SQLiteHelper.FLIGHT_CITY_HISTORY
						+ " where isReturn =" + code + " and cityId=?";
				// Only rows with the same isReturn value are removed, so one city can sit in both
				// the departure and the arrival lists.
				database.execSQL(sql, new Object[] { String.valueOf(city.code) });
			}
			cursor.close();
			sql = "insert into " + SQLiteHelper.FLIGHT_CITY_HISTORY
					+ "(cityId,cityName,enName,isReturn)" + "values(?,?,?,"
					+ code + ")";
			// String.valueOf turns a null field into the text "null", so a null name or enName is
			// stored as that word rather than as SQL NULL.
			database.execSQL(sql, new Object[] { String.valueOf(city.code),
					String.valueOf(city.name), String.valueOf(city.enName) });
			mSQLiteHelper.close();
		}
	}

	/**
	 * 获得酒店城市列表
	 */
	public ArrayList<HotelCityModel> getHotelCites()
	{
		this.openDatabase();
		// Cities come back sorted by the spelling column; firstLetter is taken from the prefix
		// column.
		String sql = "select * from HotelCities order by spelling";
		Cursor cursor = this.database.rawQuery(sql, null);
		ArrayList<HotelCityModel> list = new ArrayList<HotelCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			HotelCityModel model = new HotelCityModel();
			model.id = cursor.getInt(cursor.getColumnIndex("id"));
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.spelling = cursor.getString(cursor
					.getColumnIndex("spelling"));
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
			model.firstLetter = cursor.getString(cursor.getColumnIndex("prefix"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}

	/**
	 * 获得打车城市列表
	 */
	public ArrayList<TaxiCityModel> getTaxiCityData()
	{
		this.openDatabase();
		// No ORDER BY, so rows arrive in whatever order SQLite returns them.
		String sql = "select * from TaxiCityTable";
		Cursor cursor = this.database.rawQuery(sql, null);
		ArrayList<TaxiCityModel> models = new ArrayList<TaxiCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			TaxiCityModel model = new TaxiCityModel();
			model.cityId = cursor.getInt(cursor.getColumnIndex("cityId"));
			model.name = (cursor.getString(cursor.getColumnIndex("name")));
			model.enName = (cursor.getString(cursor.getColumnIndex("enName")));
			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return models;
	}


	/**
	 * 模糊查询城市列表
	 */
	public ArrayList<HotelCityModel> getHotelCityCodeByName(String cityName)
	{
		this.openDatabase();
		// Matches names that start with cityName: for example "Bei" becomes the pattern "Bei%". A
		// null argument becomes "null%" through string concatenation.
		String sql = "select * from HotelCities where cityName like ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { cityName + "%" });
		ArrayList<HotelCityModel> list = new ArrayList<HotelCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			HotelCityModel model = new HotelCityModel();
			model.id = cursor.getInt(cursor.getColumnIndex("id"));
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.spelling = cursor.getString(cursor
					.getColumnIndex("spelling"));
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
			model.firstLetter = cursor.getString(cursor.getColumnIndex("prefix"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}

	/**
	 * 得到酒店城市历史
	 */

	public ArrayList<HotelCityModel> getHotelCityHistory()
	{
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
		String sql = "select * from " + SQLiteHelper.HOTEL_CITY_HISTORY
				+ " order by id desc limit 10";
		Cursor cursor = database.rawQuery(sql, null);
		ArrayList<HotelCityModel> list = new ArrayList<HotelCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			HotelCityModel model = new HotelCityModel();
			// History rows keep the city id in cityId and map it back onto model.id. isHot and
			// firstLetter are not stored, so they keep the model's defaults.
			model.id = cursor.getInt(cursor.getColumnIndex("cityId"));
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.spelling = cursor.getString(cursor
					.getColumnIndex("spelling"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		mSQLiteHelper.close();

		return list;
	}

	/**
	 * 插入到酒店城市历史
	 */
	public void insertHotelCityHistory(HotelCityModel city)
	{
		// Same move-to-top scheme as flight history: a matching cityId is deleted, then the city
		// is re-added with the newest id.
		if (city != null)
		{
			SQLiteDatabase database = mSQLiteHelper.getWritableDatabase();
			String sql = "select * from " + SQLiteHelper.HOTEL_CITY_HISTORY
					+ " where cityId=" + city.id;
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				sql = "DELETE FROM " + SQLiteHelper.HOTEL_CITY_HISTORY
						+ " where cityId=" + city.id;
				database.execSQL(sql);
			}
			sql = "insert into " + SQLiteHelper.HOTEL_CITY_HISTORY
					+ "(cityId,cityName,spelling)" + "values(" + city.id
					+ ",?,?)";
			database.execSQL(sql, new Object[] { String.valueOf(city.name),
					String.valueOf(city.spelling) });
			// The cursor stays open across the delete and insert and is closed only afterwards.
			cursor.close();
			mSQLiteHelper.close();
		}
	}

	/**
	 * 获得送票省份列表
	 */
	public List<MyListItem> getProvinces()
	{
		this.openDatabase();
		String sql = "select * from AirDeliveryProvinces";
		Cursor cursor = this.database.rawQuery(sql, null);
		List<MyListItem> list = new ArrayList<MyListItem>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			MyListItem model = new MyListItem();
			model.name = cursor.getString(cursor
					.getColumnIndex("provinceName"));
			model.code = cursor.getString(cursor
					.getColumnIndex("provinceId"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}

	/**
	 * 获得城市列表
	 */
	public List<MyListItem> getDeliveryCities(String code)
	{
		this.openDatabase();
		// Returns the delivery cities whose cityProvinceId equals code, as supplied by
		// getProvinces; a null code is bound as "null".
		String sql = "select * from AirDeliveryCities where cityProvinceId = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(code) });
		List<MyListItem> list = new ArrayList<MyListItem>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			MyListItem model = new MyListItem();
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.code = cursor.getString(cursor.getColumnIndex("cityId"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}

	/**
	 * 获得区列表
	 */
	public List<MyListItem> getDeliveryCantons(String code)
	{
		this.openDatabase();
		// Returns the cantons of one delivery city, keyed by the cityId values that
		// getDeliveryCities returns.
		String sql = "select * from AirDeliveryCantons where cantonCityId = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(code) });
		List<MyListItem> list = new ArrayList<MyListItem>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			MyListItem model = new MyListItem();
			model.name = cursor.getString(cursor
					.getColumnIndex("cantonName"));
			model.code = cursor.getString(cursor.getColumnIndex("cantonId"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}

	/**
	 * 获得飞机类型
	 */
	public String getAirCraftType(String code)
	{
		this.openDatabase();
		String sql = "select * from AirCraftType where ID = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(code) });
		// If several rows match, the loop keeps the last row's values.
		String type = "";
		String name = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{

			type = cursor.getString(cursor.getColumnIndex("Scale"));
			name = cursor.getString(cursor.getColumnIndex("Name"));
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		// Result is Scale and Name joined by a comma: a row with Scale "S" and Name "N" gives
		// "S,N", and no match gives just ",".
		return type + "," + name;
	}

	/**
	 * 获得送票城市名通过代码
	 */
	public String getDeliveryCityByCode(String code)
	{
		this.openDatabase();
		String sql = "select * from AirDeliveryCities where cityId = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(code) });
		String name = "";
		String provinceCode = "";
		cursor.moveToFirst();
		// If several rows match, the last row's name and province id are kept.
		while (!cursor.isAfterLast())
		{
			name = cursor.getString(cursor.getColumnIndex("cityName"));
			provinceCode = cursor.getString(cursor
					.getColumnIndex("cityProvinceId"));
			cursor.moveToNext();
		}
		cursor.close();
		// The shared handle must be closed before getDeliveryProvinceByCode runs, because that
		// call opens the file again into the same field.
		this.closeDatabase();
		String provinceName = getDeliveryProvinceByCode(provinceCode);
		// Province name comes first with no separator: province "P" and city "C" give "PC".
		return provinceName + name;
	}

	/**
	 * 获得送票区域通过代码
	 */
	public String getDeliveryCantonsByCode(String code)
	{
		this.openDatabase();
		String sql = "select * from AirDeliveryCantons where cantonId = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(code) });
		String name = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			name = cursor.getString(cursor.getColumnIndex("cantonName"));
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		// Returns the canton name from the last matching row, or the initial value if none match.
		return name;
	}

	/**
	 * 获得送票省份通过代码
	 */
	public String getDeliveryProvinceByCode(String code)
	{
		this.openDatabase();
		String sql = "select * from AirDeliveryProvinces where provinceId = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(code) });
		String name = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			name = cursor.getString(cursor.getColumnIndex("provinceName"));
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return name;
	}

	/**
	 * 获得车站列表
	 */
	public List<TrainCityModel> getAllTrainStations()
	{
		this.openDatabase();
		// Loads every station in table order; isHot is true only when the stored value is exactly
		// 1.
		String sql = "select * from TrainSites";
		Cursor cursor = this.database.rawQuery(sql, null);
		List<TrainCityModel> list = new ArrayList<TrainCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			TrainCityModel model = new TrainCityModel();
			model.shortName = cursor
					.getString(cursor.getColumnIndex("shortName"));
			model.siteName = cursor.getString(cursor
					.getColumnIndex("siteName"));
			model.siteSpell = cursor.getString(cursor
					.getColumnIndex("siteSpell"));
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
			model.firstChar = cursor.getString(cursor
					.getColumnIndex("firstChar"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}


	/**
	 * 得到火车城市历史
	 * 
	 * @param isFrom
	 */
	public List<TrainCityModel> getTrainCityHistory(boolean isFrom)
	{
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
		String sql = null;
		// Here fromOrTo 1 means departure station and 0 means arrival, the reverse of the flight
		// table's isReturn convention.
		if (isFrom)
		{
			sql = "select * from " + SQLiteHelper.TRAIN_CITY_HISTORY
					+ " where fromOrTo = 1 order by id desc LIMIT 10";
		}
		else
		{
			sql = "select * from " + SQLiteHelper.TRAIN_CITY_HISTORY
					+ " where fromOrTo = 0 order by id desc LIMIT 10";
		}
		Cursor cursor = database.rawQuery(sql, null);
		List<TrainCityModel> list = new ArrayList<TrainCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			TrainCityModel model = new TrainCityModel();
			// Only name and spelling are stored, so shortName, isHot and firstChar keep the
			// model's defaults in history results.
			model.siteName = cursor.getString(cursor
					.getColumnIndex("siteName"));
			model.siteSpell = cursor.getString(cursor
					.getColumnIndex("siteSpell"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		mSQLiteHelper.close();
		return list;
	}

	/**
	 * 插入火车城市历史
	 * 
	 * @param fromCity
	 * @param toCity
	 */
	public void insertTrainHistory(TrainCityModel fromCity, TrainCityModel toCity)
	{
		// Both stations are required; the departure station is saved with fromOrTo 1 and the
		// arrival with 0, matching getTaxiSiteHistory's convention too.
		if (fromCity != null && toCity != null)
		{
			insertTrainCityHistory(fromCity, 1);
			insertTrainCityHistory(toCity, 0);
		}
	}

	/**
	 * A station is identified by siteSpell within its direction. A matching row is deleted and a
	 * fresh one inserted, so it moves to the newest position.
	 */
	private void insertTrainCityHistory(TrainCityModel model, int code)
	{
		if (model != null)
		{
			SQLiteDatabase database = mSQLiteHelper.getWritableDatabase();
			String sql = "select * from " + SQLiteHelper.TRAIN_CITY_HISTORY
					+ " where fromOrTo = " + code + " and siteSpell=?";
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(model.siteSpell) });
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				sql = "DELETE FROM " + SQLiteHelper.TRAIN_CITY_HISTORY
						+ " where fromOrTo =" + code + " and siteSpell=?";
				database.execSQL(sql,
						new Object[] { String.valueOf(model.siteSpell) });
			}
			cursor.close();
			sql = "insert into " + SQLiteHelper.TRAIN_CITY_HISTORY
					+ "(siteSpell,siteName,fromOrTo)" + "values(?,?," + code
					+ ")";
			database.execSQL(sql, new Object[] {
					String.valueOf(model.siteSpell),
					String.valueOf(model.siteName) });
			mSQLiteHelper.close();
		}
	}

	/**
	 * 得到打车地点历史
	 * 
	 * @param isFrom
	 */
	public ArrayList<PoiItem> getTaxiSiteHistory(boolean isFrom)
	{
		// fromOrTo 1 is the pick-up list and 0 the drop-off list; insertTaxiSiteHistory maps
		// isFrom the same way.
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
		String sql = null;
		if (isFrom)
		{
			sql = "select * from " + SQLiteHelper.Taxi_SITE_HISTORY
					+ " where fromOrTo = 1 order by id desc LIMIT 10";
		}
		else
		{
			sql = "select * from " + SQLiteHelper.Taxi_SITE_HISTORY
					+ " where fromOrTo = 0 order by id desc LIMIT 10";
		}

		Cursor cursor = database.rawQuery(sql, null);
		ArrayList<PoiItem> list = new ArrayList<PoiItem>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{

			String name = cursor.getString(cursor.getColumnIndex("name"));
			// Columns are read by name, so the table's order of longitude before latitude does not
			// matter here.
			Double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));

			Double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));
			String city = cursor.getString(cursor.getColumnIndex("cityName"));

			// The stored name is passed for all three text arguments of PoiItem, and the stored
			// coordinates become its point.
			PoiItem poiItem = new PoiItem(name, new LatLonPoint(lat, lon), name, name);
			poiItem.setAdCode("cityName");
			poiItem.setCityName(city);
			list.add(poiItem);

			cursor.moveToNext();
		}
		cursor.close();
		mSQLiteHelper.close();
		return list;
	}

	/**
	 * 插入到打车历史
	 */
	public void insertTaxiSiteHistory(String name, double latitude, double longitude, String cityName, boolean isFrom)
	{
		// A null name skips the insert entirely; coordinates and cityName are not checked.
		if (name != null)
		{
			if (isFrom)
			{
				insertTaxiSiteHistory(name, latitude, longitude, cityName, 1);
			}
			else
			{
				insertTaxiSiteHistory(name, latitude, longitude, cityName, 0);
			}
		}
	}

	/**
	 * 插入到打车历史
	 */
	private void insertTaxiSiteHistory(String name, double latitude, double longitude, String cityName, int code)
	{
		if (name != null)
		{
			SQLiteDatabase database = mSQLiteHelper.getWritableDatabase();
			String sql = "select * from " + SQLiteHelper.Taxi_SITE_HISTORY
					+ " where fromOrTo = " + code + " and name=?";
			Cursor cursor = database.rawQuery(sql, new String[] { name });
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				sql = "DELETE FROM " + SQLiteHelper.Taxi_SITE_HISTORY
						+ " where fromOrTo =" + code + " and name=?";
				database.execSQL(sql, new Object[] { name });
			}
			cursor.close();
			sql = "insert into " + SQLiteHelper.Taxi_SITE_HISTORY + "(" +
					"name," +
					"latitude," +
					"longitude," +
					"cityName," +
					"fromOrTo)" +
					"values(?,?,?,?,?)";
			// Coordinates are bound as Double objects and fromOrTo as an Integer, so they land in
			// the numeric columns without text conversion.
			database.execSQL(sql, new Object[] { name, latitude, longitude,
					String.valueOf(cityName), code });
			mSQLiteHelper.close();
		}
	}

	/**
	 * 得到航班号历史
	 */
	public ArrayList<FlightDynamicModel> getFlightNumHistory()
	{
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
		String sql = "select * from " + SQLiteHelper.FLIGHT_NUMBER_HISTORY
				+ " order by id desc LIMIT 10";
		Cursor cursor = database.rawQuery(sql, null);
		ArrayList<FlightDynamicModel> list = new ArrayList<FlightDynamicModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			FlightDynamicModel flight = new FlightDynamicModel();
			flight.flightNo = cursor.getString(cursor.getColumnIndex("flightNum"));
			flight.flightDepAirport = cursor.getString(cursor.getColumnIndex("flightDepAirport"));
			// flightHTerminal is read from the departure terminal column and flightTerminal from
			// the arrival terminal column; insertFlightNumHistory writes them the same way round.
			flight.flightHTerminal = cursor.getString(cursor.getColumnIndex("flightDepTerminal"));
			flight.flightArrAirport = cursor.getString(cursor.getColumnIndex("flightArrAirport"));
			flight.flightTerminal = cursor.getString(cursor.getColumnIndex("flightArrTerminal"));

			list.add(flight);
			cursor.moveToNext();
		}
		cursor.close();
		mSQLiteHelper.close();
		return list;
	}

	/**
	 * 插入到航班号历史记录
	 */
	public void insertFlightNumHistory(FlightDynamicModel flight)
	{
		// Deduplicates on flight number alone, so searching the same number again replaces its
		// airports and terminals with the new ones.
		if (flight != null)
		{
			SQLiteDatabase database = mSQLiteHelper.getWritableDatabase();

			String sql = "select * from " + SQLiteHelper.FLIGHT_NUMBER_HISTORY
					+ " where flightNum = ?";
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(flight.flightNo) });
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				sql = "DELETE FROM " + SQLiteHelper.FLIGHT_NUMBER_HISTORY
						+ " where flightNum = ?";
				database.execSQL(sql,
						new Object[] { String.valueOf(flight.flightNo) });
			}
			cursor.close();

			sql = "insert into " + SQLiteHelper.FLIGHT_NUMBER_HISTORY + " (" +
					"flightNum," +
					"flightDepAirport," +
					"flightDepTerminal," +
					"flightArrAirport," +
					"flightArrTerminal" + ") values (?,?,?,?,?)";
			// Null fields are stored as the text "null" through String.valueOf, and they come back
			// from getFlightNumHistory as that string.
			database.execSQL(sql, new Object[] {
					String.valueOf(flight.flightNo),
					String.valueOf(flight.flightDepAirport),
					String.valueOf(flight.flightHTerminal),
					String.valueOf(flight.flightArrAirport),
					String.valueOf(flight.flightTerminal) });
			mSQLiteHelper.close();
		}
	}

	/**
	 * 添加滴滴打车可选地址
	 * @param taxiCityModels
	 */
	public void insertTaxiCityList(ArrayList<TaxiCityModel> taxiCityModels)
	{
		if (taxiCityModels != null)
		{
			SQLiteDatabase database = mSQLiteHelper.getWritableDatabase();

			String sql;
			for (TaxiCityModel model : taxiCityModels)
			{
				sql = "insert into " + SQLiteHelper.TAXI_DIDI_CITY + " (" +
						"name," +
						"cityId," +
						"enNameDiDi) values (?,?,?)";
				database.execSQL(sql, new Object[] {
						String.valueOf(model.name), model.cityId,
						String.valueOf(model.enNameDiDi) });
			}
			mSQLiteHelper.close();
		}
	}

	/**
	 * Returns every stored city row in table order, filling only name, cityId and enNameDiDi.
	 */
	public ArrayList<TaxiCityModel> getTaxiCityDiDiList()
	{
		SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();

		String sql = "select * from " + SQLiteHelper.TAXI_DIDI_CITY;

		Cursor cursor = database.rawQuery(sql, null);
		ArrayList<TaxiCityModel> taxiCityModels = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			TaxiCityModel flight = new TaxiCityModel();
			flight.name = (cursor.getString(cursor.getColumnIndex("name")));
			flight.cityId = (cursor.getInt(cursor.getColumnIndex("cityId")));
			flight.enNameDiDi = (cursor.getString(cursor.getColumnIndex("enNameDiDi")));
			taxiCityModels.add(flight);
			cursor.moveToNext();
		}
		cursor.close();
		mSQLiteHelper.close();

		return taxiCityModels;
	}

	/**
	 * Closes the handle from the most recent openDatabase; each reference reader calls this after
	 * closing its cursor.
	 */
	public void closeDatabase()
	{
		this.database.close();
	}

	/**
	 * 历史记录数据库
	 *
	 */
	private class SQLiteHelper extends SQLiteOpenHelper
	{
		private static final String DB_NAME = "userData";
		/**
		 * Raising this number runs onUpgrade on existing installs, which clears all stored
		 * history.
		 */
		private static final int DB_VERSION = 4;
		public static final String FLIGHT_CITY_HISTORY = "FlightCityHistory";
		public static final String HOTEL_CITY_HISTORY = "HotelCityHistory";
		public static final String TRAIN_CITY_HISTORY = "TrainCityHistory";
		public static final String Taxi_SITE_HISTORY = "TaxiSITEHISTORY";
		public static final String FLIGHT_NUMBER_HISTORY = "FlightNumberHistory";
		public static final String TAXI_DIDI_CITY = "TaxiCityList";

		public SQLiteHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs only when the userData file does not exist yet. Every table gets an autoincrement
		 * id, which the history readers order by to find the newest rows.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			String sql = "Create table "
					+ FLIGHT_CITY_HISTORY
					+ "(id integer primary key autoincrement,cityId integer,cityName text,enName text,isReturn integer);";
			db.execSQL(sql);
			sql = "Create table "
					+ HOTEL_CITY_HISTORY
					+ "(id integer primary key autoincrement,cityId integer,cityName text,spelling text);";
			db.execSQL(sql);
			sql = "Create table "
					+ TRAIN_CITY_HISTORY
					+ "(id integer primary key autoincrement,siteName text,siteSpell text,fromOrTo integer);";
			db.execSQL(sql);
			sql = "Create table "
					+ Taxi_SITE_HISTORY
					+ "(id integer primary key autoincrement,name text,longitude double,latitude double,cityName text,fromOrTo integer);";
			db.execSQL(sql);
			sql = "Create table "
					+ FLIGHT_NUMBER_HISTORY
					+ "(id integer primary key autoincrement,flightNum text,flightDepAirport text,flightDepTerminal text,flightArrAirport text,flightArrTerminal text);";
			db.execSQL(sql);
			sql = "Create table "
					+ TAXI_DIDI_CITY
					+ "(id integer primary key autoincrement,name text,cityId integer,enNameDiDi text);";
			db.execSQL(sql);
		}

		/**
		 * Drops every table and calls onCreate to rebuild them, so any version change wipes all
		 * user history and stored taxi cities instead of migrating them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

			String sql = "DROP TABLE IF EXISTS " + FLIGHT_CITY_HISTORY;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + HOTEL_CITY_HISTORY;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TRAIN_CITY_HISTORY;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + Taxi_SITE_HISTORY;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + FLIGHT_NUMBER_HISTORY;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TAXI_DIDI_CITY;
			db.execSQL(sql);
			onCreate(db);
		}
	}
}
