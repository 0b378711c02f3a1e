package com.lanrerel.android.mentalmath;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "mentalmath.db";
	private static final int DATABASE_VERSION = 1;
	private final Context context;
	private SQLiteDatabase db;

	public DatabaseHelper(Context context)  
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	@Override
	public void close()
	{
		db.close();
	}
	
	public void update_details(int user_id, int level, int right, int total, int time, String date)
	{
		String select = "";
		try
		{
			Cursor cur = db.query("details", new String[] {"right"}, "user_id = '"+user_id+"' AND level = '"+level+"'",null,null,null,null);
			if (cur.moveToFirst()) 
			{
				select = Integer.toString(cur.getInt(0));
			}
			if (!cur.isClosed()) 
			{
				cur.close();
			}
			if(select.length()>0)
			{
				//update
				String sql = "update details set right=right+"+right+", total=total+"+total+", time=time+"+ time+", date=? where user_id='"+user_id+"' AND level='"+level+"'";
				db.execSQL(sql, new Object[] {date});
			}
			else
			{
				//insert
				String sql = "insert into details values("+user_id+", "+level+", "+right+", "+total+", "+time+", ?)";
				db.execSQL(sql, new Object[] {date});
			}
		}
		catch(Exception e)
		{
			//Do nothing
		}
	}

	public int[] get_userdetails(String user_name)
	{
		int[] details = new int[4];
		try
		{		
			Cursor mCursor = db.query("users", new String[] {"user_id", "level", "right", "total"}, "user_name = ?", new String[] {user_name},null,null,null);
			if (mCursor.moveToFirst()) 
			{
				details[0] = mCursor.getInt(0);
				details[1] = mCursor.getInt(1);
				details[2] = mCursor.getInt(2);
				details[3] = mCursor.getInt(3);
			}	
			if (!mCursor.isClosed()) 
			{
				mCursor.close();
			}
		}
		catch(Exception e)
		{
			//Do nothing
		}
		return details;
	}

	public void update_userdetails(int user_id, int level, int right, int total)
	{
		try
		{			
			String update = "update users set level='"+level+"', right='"+right+"', total='"+total+"' where user_id='"+user_id+"'";	
			db.execSQL(update);
		}
		catch(Exception e)
		{
			//Do nothing
		}
	}

	public String[][] get_userhistory(int user_id)
	{
		int rows = 0;
		try
		{
			String sql = "select * from details where user_id="+user_id;
			Cursor cursor = db.rawQuery(sql, null);
			rows = cursor.getCount();
			if (!cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			//Do nothing
		}
		String[][] history = new String[rows][5];
		try
		{
			Cursor mCursor = db.query("details", new String[] {"level", "total", "right", "time", "date"}, "user_id = '"+user_id+"'",null,null,null,null);
			if (mCursor.moveToFirst()) 
			{
				int i = 0;
				do
				{
					history[i][0] = Integer.toString(mCursor.getInt(0));
					history[i][1] = Integer.toString(mCursor.getInt(1));
					history[i][2] = Integer.toString(mCursor.getInt(2));
					history[i][3] = Integer.toString(mCursor.getInt(3));
					history[i][4] = mCursor.getString(4);
					i++;
				}while (mCursor.moveToNext());
			}	
			if (!mCursor.isClosed()) 
			{
				mCursor.close();
			}
		}
		catch(Exception e)
		{
			//Do nothing
		}
		return history;
	}

	public int getCount(int user_id)
	{
		int rows = 0;
		try
		{
			String sql = "select * from details where user_id="+user_id;
			Cursor cursor = db.rawQuery(sql, null);
			rows = cursor.getCount();
			if (!cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.d("MyTag", "Error: " + e);
		}
		return rows;
	}
	
	public void createDataBase() 
	{
		boolean dbExist = checkDataBase();
		if(dbExist)
		{
			//do nothing - database already exist
		}
		else
		{
			//By calling this method and empty database will be created into the default system path
			//of the application so we are going to be able to overwrite that database with our database.
			getReadableDatabase().close();  
			try 
			{
				copyDataBase();				
			}
			catch (IOException e)
			{
				throw new Error("Error copying database");
			}   	
		}	
	}
	
	// Check if the database already exist to avoid re-copying the file each time you open the application
	private boolean checkDataBase()
	{
		File dbFile = new File(context.getDatabasePath(DATABASE_NAME).getPath());
		return dbFile.exists();
	}
	
	// Copy mentalmath database from the local assets-folder to the just created empty database in the system folder
	private void copyDataBase() throws IOException
	{
		// Open your local database as the input stream
		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		
		// Open the empty database as the output stream
		OutputStream myOutput = new FileOutputStream(context.getDatabasePath(DATABASE_NAME).getPath());
		
		byte[] buffer = new byte[1024];
		int length = 0;
		while ((length = myInput.read(buffer))>0)
		{
			myOutput.write(buffer, 0 , length);
		}
		
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	// Open the mentalmath database
	public void openDataBase() throws SQLException 
	{
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE); 
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.w("History", "Upgrading database, this will drop tables and recreate.");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Do nothing
	}

}
