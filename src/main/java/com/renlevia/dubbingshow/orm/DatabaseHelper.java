package com.renlevia.dubbingshow.orm;

public class DatabaseHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

}
