/*
 * Defines the app's single SQLite database file and keeps its schema current through Android's
 * SQLiteOpenHelper lifecycle. A new file gets its tables, indexes and triggers from
 * createAllTables through onCreate. An older file goes through onUpgrade, which reruns
 * createAllTables first and then applies version-gated column additions and data moves. Nearly
 * every statement can be repeated without error, through IF NOT EXISTS or a columnExists check,
 * because the same tables are reached from createAllTables, from the per-table create methods and
 * from several upgrade blocks. The static helpers work on the database handle passed in by the
 * lifecycle callbacks and never open one themselves.
 */
package com.quasavik.mylibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quasavik.mylibrary.MyLibraryApp;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.bean.NoteBean;
import app.data2.AppDataUtils;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import app.localdata.LocalDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * SQLiteOpenHelper opens the file on first access and compares the file's stored schema version
 * with the version given in the constructor to choose onCreate or onUpgrade. Both callbacks
 * receive the open database and run inside the transaction the helper opens for them, so every
 * statement issued from them commits or rolls back together with the version change.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every instance opens the same file, mydatabase.db, with the default cursor factory. The
     * context goes through a static method because it is evaluated inside the super(...) call,
     * where instance members cannot be used yet.
     */
    public AppDatabaseHelper(Context context) {
        // Schema version 66 is passed here. A file with no stored version gets onCreate. A file
        // with a lower stored version gets onUpgrade with that stored value as oldVersion. A
        // higher stored version reaches SQLiteOpenHelper's default onDowngrade, which throws
        // because this class does not override it. Raising this number is what makes a new upgrade
        // block run.
        super(
                resolveApplicationContext(context),
                "mydatabase.db",
                null,
                66
        );
    }

    /**
     * Returns the application context rather than the context passed in, so the helper keeps no
     * reference to a shorter-lived Activity or Service. With a null argument it falls back to
     * MyLibraryApp.getInstance(). When that is also null it throws IllegalStateException, so
     * construction stops before the superclass receives a null context.
     */
    private static Context resolveApplicationContext(Context context) {
        if (context != null) {
            // The application context lives as long as the process, so a helper held in a
            // long-lived field does not keep a screen alive.
            return context.getApplicationContext();
        }
        Context app = MyLibraryApp.getInstance();
        if (app != null) {
            return app;
        }
        throw new IllegalStateException("MyDatabaseHelper created with null context and no Application instance available");
    }


    /**
     * The composite primary key allows one row per name and category pair. The same tag name can
     * therefore exist under several categories, but a second insert of an existing pair hits the
     * key constraint. onUpgrade calls this for databases below version 30, and createAllTables
     * issues the same CREATE.
     */
    public static void createBloggerTagTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS blogger_tag (name TEXT,category TEXT,is_archived INTEGER DEFAULT 0,PRIMARY KEY(name, category))");

    }

    /**
     * Same definition as the data_views statement in createAllTables. onUpgrade calls this for
     * databases older than version 20. Because onUpgrade has already run createAllTables by then,
     * IF NOT EXISTS normally makes this a no-op.
     */
    public static void createDataViewsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS data_views (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,type TEXT,data TEXT,config TEXT,thumbnail TEXT,position TEXT,status TEXT,version_name TEXT,category_id INTEGER,created_at TEXT,updated_at TEXT)");
    }

    /**
     * Creates the disposal log for goods_v2 rows, then its extra column and indexes, and can be
     * called repeatedly. createAllTables calls it right after creating goods_v2, and
     * addGoodsStatusColumn calls it again in the version-36 upgrade. The foreign key removes a
     * goods item's disposal rows along with the goods row when SQLite foreign-key enforcement is
     * on for the connection.
     */
    public static void createGoodsDisposalRecordsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS goods_disposal_records (id INTEGER PRIMARY KEY AUTOINCREMENT,goods_id TEXT NOT NULL,disposed_type TEXT NOT NULL,disposed_at DATETIME NOT NULL,selling_price REAL,selling_platform TEXT,acquired_at TEXT,usage_count INTEGER,usage_duration TEXT,recipient TEXT,note TEXT,FOREIGN KEY (goods_id) REFERENCES goods_v2(id) ON DELETE CASCADE)");
        // disposal_id is not part of the CREATE statement, so even a table created a moment
        // earlier lacks it. The first call adds the column. After that, the columnExists check
        // makes every later call skip the ALTER, which SQLite would reject as a duplicate column.
        if (!LocalDataUtils.columnExists(db, "goods_disposal_records", "disposal_id")) {
            db.execSQL("ALTER TABLE goods_disposal_records ADD COLUMN disposal_id TEXT;");
        }
        // These indexes serve lookups by goods, by disposal type and by disposal time. IF NOT
        // EXISTS lets repeated calls pass.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_disposal_goods_id ON goods_disposal_records(goods_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_disposal_type ON goods_disposal_records(disposed_type);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_disposal_at ON goods_disposal_records(disposed_at);");
    }

    /**
     * Calendars are keyed by a text id supplied by the inserting code. has_second_level and
     * is_active are integer columns that default to 0 and 1. onUpgrade calls this for databases
     * below version 37, together with the icons and records tables.
     */
    public static void createIconCalendarCalendarsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS icon_calendar_calendars (id TEXT PRIMARY KEY,name TEXT NOT NULL,description TEXT,theme_color TEXT,has_second_level INTEGER DEFAULT 0,is_active INTEGER DEFAULT 1)");
    }

    /**
     * Each icon requires icon_calendar_id and first_level_name; second_level_name and cover may be
     * null.
     */
    public static void createIconCalendarIconsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS icon_calendar_icons (id TEXT PRIMARY KEY,icon_calendar_id TEXT NOT NULL,first_level_name TEXT NOT NULL,second_level_name TEXT,cover TEXT)");
    }

    /**
     * Each record names both its calendar and its icon, and both ids are required, as is
     * record_date. notes is the only optional column.
     */
    public static void createIconCalendarRecordsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS icon_calendar_records (id TEXT PRIMARY KEY,icon_calendar_id TEXT NOT NULL,icon_calendar_icons_id TEXT NOT NULL,record_date DATE NOT NULL,notes TEXT)");

    }

    /**
     * Creates only life_rule_category; createGalraRiaTables creates it together with the rule,
     * template and log tables. onUpgrade calls this for databases below version 53, just before
     * adding category_id to life_rule_rules.
     */
    public static void createGalraRiaCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS life_rule_category (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,color TEXT)");

    }

    /**
     * Categories are keyed by name, so each name is stored once with its color. onUpgrade calls
     * this for databases below version 22.
     */
    public static void createMovieCategoryTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS movie_category (name TEXT PRIMARY KEY,color TEXT)");
    }

    /**
     * Same shape as movie_category, keyed by name. onUpgrade calls it for databases below version
     * 29, before giving movie_v2 its media_type column.
     */
    public static void createMovieMediaTypeTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS movie_media_type (name TEXT PRIMARY KEY,color TEXT)");
    }

    /**
     * Outfit categories with text ids. The version-34 and version-36 upgrade blocks both call
     * this.
     */
    public static void createOutfitCategoriesTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS outfit_categories (id TEXT PRIMARY KEY,name TEXT,icon TEXT)");
    }

    /**
     * Creates outfit_formulas, then makes sure usage_count exists. The CREATE lacks that column,
     * so the ALTER runs on the first call for any table, new or old, and is skipped on every call
     * after that. createAllTables calls this right after its own CREATE of the same table for that
     * reason.
     */
    public static void createOutfitFormulasTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS outfit_formulas (id TEXT PRIMARY KEY,name TEXT,category_id TEXT,parent_id TEXT,combo_string TEXT,cover_image TEXT,description TEXT,is_archived INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)");
        // The formula screens insert usage_count (OutfitFormulaAddActivity, OutfitFormulaDetailActivity).
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "outfit_formulas", "usage_count")) {
            sqLiteDatabase.execSQL("ALTER TABLE outfit_formulas ADD COLUMN usage_count INTEGER DEFAULT 0;");
        }
    }

    /**
     * Outfit items, with is_archived defaulting to 0. The version-34 and version-36 upgrade blocks
     * call this.
     */
    public static void createOutfitItemsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS outfit_items (id TEXT PRIMARY KEY,name TEXT,image_url TEXT,remark TEXT,tag_ids TEXT,is_archived INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)");
    }

    /**
     * Builds the full current schema; onCreate runs it, and so does every onUpgrade before its
     * version blocks. Each CREATE uses IF NOT EXISTS, so a second run leaves existing tables, rows
     * and columns as they are. A column added to a CREATE here therefore reaches only tables
     * created from now on. That is why later steps here and in onUpgrade add columns with ALTER
     * TABLE behind a columnExists check.
     */
    public static void createAllTables(SQLiteDatabase sqLiteDatabase) {

        // 任务管理相关表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS todo (id TEXT PRIMARY KEY,title TEXT,description TEXT,status INTEGER,progress TEXT,priority INTEGER,target_date TEXT,label TEXT,create_time TEXT,update_time TEXT,link TEXT,project_name TEXT)",
                "CREATE TABLE IF NOT EXISTS card_note (content TEXT,author TEXT,source TEXT,page TEXT,tags TEXT,is_article TEXT,link TEXT,id TEXT PRIMARY KEY,is_pc TEXT,update_time TEXT)",
                "CREATE TABLE IF NOT EXISTS card_note_book (content TEXT,author TEXT,source TEXT,page TEXT,tags TEXT,is_article TEXT,link TEXT,id TEXT PRIMARY KEY,path TEXT)",
                "CREATE TABLE IF NOT EXISTS calc (id TEXT PRIMARY KEY,name TEXT,text TEXT,value REAL)"
        );

        // tag declares no primary key, so identical rows can be stored more than once. quick_start
        // is keyed by name, and read_later and habit_small by text id.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS tag (function TEXT,name TEXT,attr TEXT)",
                "CREATE TABLE IF NOT EXISTS quick_start (name TEXT PRIMARY KEY,logo TEXT,link TEXT,describe TEXT,category TEXT,tags TEXT,type TEXT,filter TEXT)",
                "CREATE TABLE IF NOT EXISTS read_later (id TEXT PRIMARY KEY,title TEXT,url TEXT,content TEXT,create_time TEXT,update_time TEXT,progress TEXT)",
                "CREATE TABLE IF NOT EXISTS habit_small (id TEXT PRIMARY KEY,title TEXT,description TEXT,date TEXT,parent_id TEXT,target_count TEXT,week TEXT,bad TEXT)"
        );

        // 角色和周相关表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS calendar_role (name TEXT,color TEXT,autonomous_behavior TEXT)",
                "CREATE TABLE IF NOT EXISTS calendar_week (name TEXT,role TEXT,description TEXT,hour TEXT,finish TEXT,date TEXT,position TEXT)",
                "CREATE TABLE IF NOT EXISTS emotion_v2 (id TEXT,content TEXT,date TEXT,happiness_value TEXT,image TEXT,evaluate_id TEXT,type TEXT,tags TEXT,bill_id TEXT,is_favorite INTEGER DEFAULT 0)",
                "CREATE TABLE IF NOT EXISTS emotion_tag (name TEXT PRIMARY KEY,description TEXT)"
        );

        // In this CREATE, bill_pay's refund_price defaults to 0 and original_price has no default.
        // The version-33 ALTER adds original_price to older tables with DEFAULT 0. So an insert
        // that omits original_price stores NULL in a newly created table and 0 in an upgraded one.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS memo (id TEXT PRIMARY KEY,content TEXT,status INTEGER,create_time TEXT,update_time TEXT)",
                "CREATE TABLE IF NOT EXISTS calendar_analysis (role TEXT,task TEXT,hour TEXT)",
                "CREATE TABLE IF NOT EXISTS bill_pay (id TEXT PRIMARY KEY,date TEXT,class TEXT,subclass TEXT,price REAL,account TEXT,remark TEXT,type TEXT,book TEXT,not_calculate INTEGER,actual_time TEXT,bill_pay TEXT,image TEXT,original_price REAL,refund_price REAL DEFAULT 0)",
                "CREATE TABLE IF NOT EXISTS bill_favorite (id TEXT PRIMARY KEY,bill_id TEXT)"
        );

        // 账单相关表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS bill_class (class TEXT,subclass TEXT,type TEXT)",
                "CREATE TABLE IF NOT EXISTS bill_wallet (name TEXT,amount REAL,logo TEXT,type INTEGER,color TEXT)",
                "CREATE TABLE IF NOT EXISTS bill_finance_record (id TEXT PRIMARY KEY,wallet_id TEXT,product_code TEXT,product_name TEXT,purchase_platform TEXT,initial_amount REAL,final_amount REAL,start_time TEXT,end_time TEXT,record_time TEXT,update_time TEXT,annual_rate REAL,income_amount REAL,remark TEXT,is_auto_renew INTEGER DEFAULT 0,duration_days INTEGER DEFAULT 0)",
                "CREATE TABLE IF NOT EXISTS bill_finance_auto_renew_value (id TEXT PRIMARY KEY,finance_record_id TEXT,record_date TEXT,amount REAL,remark TEXT,create_time TEXT,update_time TEXT)"
        );

        //投资类目
        CommonHelper.execSqlAll(sqLiteDatabase,
                // bill_invest_items
                "CREATE TABLE IF NOT EXISTS bill_invest_items (id INTEGER PRIMARY KEY AUTOINCREMENT,wallet_id TEXT NOT NULL,name TEXT NOT NULL,type TEXT NOT NULL,cost REAL NOT NULL,status INTEGER DEFAULT 1,created_at TEXT DEFAULT CURRENT_TIMESTAMP,updated_at TEXT,archived_at TEXT)",
                "CREATE INDEX IF NOT EXISTS idx_bill_invest_items_wallet_status ON bill_invest_items(wallet_id, status);",
                // bill_invest_records
                "CREATE TABLE IF NOT EXISTS bill_invest_records (id INTEGER PRIMARY KEY AUTOINCREMENT,item_id INTEGER NOT NULL,record_date TEXT NOT NULL,value REAL NOT NULL,note TEXT,created_at TEXT DEFAULT CURRENT_TIMESTAMP,updated_at TEXT)",
                "CREATE UNIQUE INDEX IF NOT EXISTS idx_bill_invest_records_item_date ON bill_invest_records(item_id, record_date);"
        );
        // The previous group's unique index on bill_invest_records(item_id, record_date) allows at
        // most one value per item per date, and a duplicate insert fails. This item_id index is
        // also issued by the version-27 upgrade. bill_track_security indexes ref_code and
        // is_archived, and its search_name defaults to an empty string.
        CommonHelper.execSqlAll(sqLiteDatabase,

                "CREATE INDEX IF NOT EXISTS idx_bill_invest_records_item ON bill_invest_records(item_id);",
                //持仓追踪
                "CREATE TABLE IF NOT EXISTS bill_track_security (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,search_name TEXT DEFAULT '',ref_code TEXT NOT NULL,ref_name TEXT NOT NULL,is_hold INTEGER DEFAULT 0,is_archived INTEGER DEFAULT 0,create_time DATETIME DEFAULT CURRENT_TIMESTAMP,update_time DATETIME DEFAULT CURRENT_TIMESTAMP)",
                "CREATE INDEX IF NOT EXISTS idx_track_security_ref_code ON bill_track_security(ref_code);",
                "CREATE INDEX IF NOT EXISTS idx_track_security_is_archived ON bill_track_security(is_archived);"
        );

        // The trigger sets update_time to CURRENT_TIMESTAMP after an UPDATE only when that UPDATE
        // left update_time unchanged, so a caller that writes its own update_time keeps it. The
        // trigger's own UPDATE changes update_time, so its WHEN test is false if it fires again.
        // bill_track_daily's unique index on (ref_code, trade_date) allows one price per code per
        // trading date.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TRIGGER IF NOT EXISTS update_track_security_time AFTER UPDATE ON bill_track_security FOR EACH ROW WHEN NEW.update_time = OLD.update_time BEGIN UPDATE bill_track_security SET update_time = CURRENT_TIMESTAMP WHERE id = NEW.id; END;",
                "CREATE TABLE IF NOT EXISTS bill_track_daily (id INTEGER PRIMARY KEY AUTOINCREMENT,ref_code TEXT NOT NULL,trade_date TEXT NOT NULL,close_price REAL NOT NULL,data_type INTEGER DEFAULT 1,remark TEXT,is_favorite INTEGER DEFAULT 0,create_time DATETIME DEFAULT CURRENT_TIMESTAMP,update_time DATETIME DEFAULT CURRENT_TIMESTAMP)",
                "CREATE UNIQUE INDEX IF NOT EXISTS idx_track_daily_ref_code_date ON bill_track_daily(ref_code, trade_date);",
                "CREATE INDEX IF NOT EXISTS idx_track_daily_trade_date ON bill_track_daily(trade_date);"
        );

        // bill_track_daily gets the same update_time trigger. bill_track_scenario rows point at
        // bill_track_stage through stage_id. ON DELETE CASCADE removes a stage's scenarios when
        // that stage is deleted and foreign keys are enforced.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE INDEX IF NOT EXISTS idx_track_daily_data_type ON bill_track_daily(data_type);",
                "CREATE TRIGGER IF NOT EXISTS update_track_daily_time AFTER UPDATE ON bill_track_daily FOR EACH ROW WHEN NEW.update_time = OLD.update_time BEGIN UPDATE bill_track_daily SET update_time = CURRENT_TIMESTAMP WHERE id = NEW.id; END;",
                // 持仓追踪-阶段表
                "CREATE TABLE IF NOT EXISTS bill_track_stage (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,remark TEXT,start_date TEXT NOT NULL,end_date TEXT,enabled INTEGER DEFAULT 1,created_at TEXT DEFAULT CURRENT_TIMESTAMP)",
                // 持仓追踪-投资场景表
                "CREATE TABLE IF NOT EXISTS bill_track_scenario (id INTEGER PRIMARY KEY AUTOINCREMENT,stage_id INTEGER NOT NULL,name TEXT NOT NULL,description TEXT,action TEXT,data TEXT,created_at TEXT DEFAULT CURRENT_TIMESTAMP,FOREIGN KEY (stage_id) REFERENCES bill_track_stage(id) ON DELETE CASCADE)"
        );
        // This stage_id index backs lookups of a stage's scenarios and the cascade delete.
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_bill_track_scenario_stage_id ON bill_track_scenario(stage_id)");


        // 物品购物相关表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS goods_category (class TEXT,subclass TEXT)");
        // status defaults to 'active' here. Tables created before status existed get the column,
        // and have blank values set to 'active', in addGoodsStatusColumn.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS goods_v2 (id TEXT PRIMARY KEY,name TEXT,class TEXT,subclass TEXT,price REAL,count REAL,remark TEXT,cover TEXT,expiration_time INTEGER,unit_value INTEGER,code TEXT,instructions TEXT,status TEXT DEFAULT 'active')");
        // Disposal records reference goods_v2(id), the table created just above. This call also
        // adds disposal_id and the three disposal indexes.
        createGoodsDisposalRecordsTable(sqLiteDatabase);
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS goods_count (id TEXT PRIMARY KEY,parent_id TEXT,count REAL,create_time TEXT,expiration_time TEXT,remark TEXT)",
                "CREATE TABLE IF NOT EXISTS food (id TEXT PRIMARY KEY,name TEXT,grams INTEGER,carbon_water INTEGER,protein INTEGER,fat INTEGER,type TEXT,cover TEXT)",
                "CREATE TABLE IF NOT EXISTS food_eat (id TEXT PRIMARY KEY,food_id TEXT,grams INTEGER,create_time TEXT)",
                "CREATE TABLE IF NOT EXISTS water_temp (id TEXT PRIMARY KEY,name TEXT,value TEXT,type INTEGER)"
        );
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS snacks (id TEXT PRIMARY KEY,name TEXT,unit_grams INTEGER,calories INTEGER,cover TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS snacks_eat (id TEXT PRIMARY KEY,snacks_id TEXT,grams INTEGER,create_time TEXT)");
        // food_class and project declare no primary key, so the database accepts two project rows
        // with the same id.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS water (id TEXT PRIMARY KEY,name TEXT,value INTEGER,create_time TEXT,type INTEGER)",
                "CREATE TABLE IF NOT EXISTS water_goods (id TEXT PRIMARY KEY,goods_id TEXT,goods_name TEXT,value INTEGER,type INTEGER)",
                "CREATE TABLE IF NOT EXISTS food_class (class TEXT,type TEXT)",
                "CREATE TABLE IF NOT EXISTS project (id TEXT,name TEXT,description TEXT,status TEXT,start_date TEXT,end_date TEXT,star TEXT,is_hide TEXT)"
        );

        // project_task, like project, declares no primary key, so duplicate ids are not rejected
        // at the database level.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS project_task (id TEXT,title TEXT,description TEXT,status TEXT,priority TEXT,progress TEXT,target_date TEXT,label TEXT,create_time TEXT,update_time TEXT,milestone TEXT,link TEXT,subtask TEXT,project_id TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS goods_count_update (id TEXT PRIMARY KEY,goods_id TEXT,count REAL,bill_id TEXT,create_time TEXT)");
        // Project50Activity's days: one row per date, content holds its seven '0'/'1' marks.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS project_50 (date TEXT PRIMARY KEY,content TEXT)");

        // 健康和其他功能表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS weight (id TEXT PRIMARY KEY,value REAL,create_time TEXT)");
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS todo_day (id TEXT PRIMARY KEY,name TEXT,status INTEGER,priority INTEGER,label INTEGER,create_time TEXT,position INTEGER,tags TEXT,finish_time TEXT,start_time TEXT,end_time TEXT)",
                "CREATE TABLE IF NOT EXISTS todo_day_tag (name TEXT PRIMARY KEY,color TEXT)",
                "CREATE TABLE IF NOT EXISTS todo_day_finish (date TEXT PRIMARY KEY,finish INTEGER)",
                "CREATE TABLE IF NOT EXISTS todo_day_temp (id TEXT PRIMARY KEY,name TEXT,description TEXT,color TEXT,type INTEGER,value TEXT)"
        );

        // 链接管理
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS link_manager_v2 (id TEXT PRIMARY KEY,name TEXT,link TEXT,describe TEXT,category TEXT,tags TEXT)",
                "CREATE TABLE IF NOT EXISTS link_manager_class (class TEXT,subclass TEXT)",
                "CREATE TABLE IF NOT EXISTS countdown_day (id TEXT,name TEXT,date TEXT,position INTEGER)",
                "CREATE TABLE IF NOT EXISTS goods_value (goods_id TEXT PRIMARY KEY,create_time TEXT,end_time TEXT,price REAL,remark TEXT)"
        );
        // goods_favorite and goods_early_warning_v2 are keyed by goods_id alone, so each goods
        // item appears at most once in each table; a second insert hits the key constraint.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS calendar_temp (id TEXT PRIMARY KEY,name TEXT,content TEXT,enabled INTEGER)",
                "CREATE TABLE IF NOT EXISTS bill_save_money (id TEXT PRIMARY KEY,name TEXT,target REAL,current REAL,color TEXT,goods_id TEXT)",
                "CREATE TABLE IF NOT EXISTS goods_favorite (goods_id TEXT PRIMARY KEY)",
                "CREATE TABLE IF NOT EXISTS goods_early_warning_v2 (goods_id TEXT PRIMARY KEY)"
        );


        // goods_accessory is also keyed by goods_id, so a goods item has at most one parent_id
        // there. The two bill_ tables in this group declare no key and accept duplicate rows.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS goods_accessory (goods_id TEXT PRIMARY KEY,parent_id TEXT,attr TEXT)",
                "CREATE TABLE IF NOT EXISTS goods_status (id TEXT PRIMARY KEY,name TEXT,count REAL,status INTEGER,goods_id TEXT)",
                "CREATE TABLE IF NOT EXISTS bill_account_screen_recognition (name TEXT,account TEXT)",
                "CREATE TABLE IF NOT EXISTS bill_remark_match (name TEXT,save INTEGER,type TEXT,account TEXT,class TEXT,subclass TEXT,remark TEXT,attr TEXT)"
        );


        //生理期，联系人
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS menstrual (date TEXT  PRIMARY KEY,flow INTEGER,pain INTEGER,color INTEGER,symptom TEXT,mood TEXT,remark TEXT)",
                "CREATE TABLE IF NOT EXISTS contact (id TEXT PRIMARY KEY,name TEXT,nickname TEXT,birthday TEXT,address TEXT,phone TEXT,email TEXT,photo TEXT,description TEXT,emotion_trigger TEXT,last_contact_time TEXT,relationship TEXT,importance INTEGER DEFAULT 0,intimacy INTEGER DEFAULT 0,favorability INTEGER DEFAULT 0,is_archived INTEGER DEFAULT 0,user_id TEXT,cloud_id TEXT)",
                "CREATE TABLE IF NOT EXISTS contact_relationship (id TEXT PRIMARY KEY,contact_id TEXT NOT NULL,relative_id TEXT NOT NULL,relationship TEXT NOT NULL,description TEXT)",
                "CREATE TABLE IF NOT EXISTS contact_social (id TEXT PRIMARY KEY,contact_id TEXT NOT NULL,platform TEXT NOT NULL,account TEXT NOT NULL,url TEXT,notes TEXT)"
        );

        // The previous group keys menstrual by date, so a day has at most one entry. contact_note
        // and contact_kv both require contact_id. accessibility_record is keyed by its data text,
        // and evaluate by id.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS contact_note (id TEXT PRIMARY KEY,contact_id TEXT NOT NULL,content TEXT NOT NULL,create_time TEXT,remind_time TEXT,is_pinned INTEGER DEFAULT 0,is_important INTEGER DEFAULT 0,status INTEGER DEFAULT 1)",
                "CREATE TABLE IF NOT EXISTS contact_kv (id TEXT PRIMARY KEY,contact_id TEXT NOT NULL,key_name TEXT,key_value TEXT,remark TEXT,color TEXT)",
                "CREATE TABLE IF NOT EXISTS accessibility_record (data TEXT PRIMARY KEY,time TEXT,used TEXT)",
                "CREATE TABLE IF NOT EXISTS evaluate (id TEXT PRIMARY KEY,category TEXT,name TEXT,description TEXT,cover TEXT,class TEXT,subclass TEXT,score INTEGER,price TEXT)"
        );

        // 评估和决策相关表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS evaluate_class (category TEXT,class TEXT,subclass TEXT)",
                "CREATE TABLE IF NOT EXISTS evaluate_category (name TEXT)",
                "CREATE TABLE IF NOT EXISTS app_usage_type (package_name TEXT,type INTEGER)",
                "CREATE TABLE IF NOT EXISTS decision_making (id TEXT PRIMARY KEY,content TEXT,type INTEGER,description TEXT,category TEXT,date TEXT)"
        );

        // decision_making_category and mood_tag are keyed by name, so each name is stored once.
        // self_cognition and pin are keyed by text id.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS decision_making_category (name TEXT PRIMARY KEY,description TEXT)",
                "CREATE TABLE IF NOT EXISTS self_cognition (id TEXT PRIMARY KEY,type INTEGER,content TEXT,score INTEGER,attr TEXT,attr_2 TEXT)",
                "CREATE TABLE IF NOT EXISTS pin (id TEXT PRIMARY KEY,date TEXT,color String,content TEXT,type INTEGER)",
                "CREATE TABLE IF NOT EXISTS mood_tag (name TEXT PRIMARY KEY,description TEXT)"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS mood (id TEXT PRIMARY KEY,content TEXT,date TEXT,type INTEGER,tag TEXT,score INTEGER)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS mood_improve (id TEXT PRIMARY KEY,content TEXT,date TEXT,tag TEXT)");

        // Creates the life_rule_ tables and their indexes here. The category_id check near the end
        // of this method relies on life_rule_rules already existing.
        createGalraRiaTables(sqLiteDatabase);

        // 旅行计划相关表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS travel_plan (id TEXT PRIMARY KEY,name TEXT,start_date TEXT,end_date TEXT,remark TEXT,count INTEGER,contact_id TEXT,personal_note_ids TEXT DEFAULT '',multi_place_enabled INTEGER DEFAULT 0,place_names TEXT DEFAULT '')");

        // The unique index on travel_plan_day_place(parent_id, day) allows one place list per plan
        // day; a second insert for the same pair fails.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS travel_plan_info (id TEXT PRIMARY KEY,parent_id TEXT,name TEXT,type INTEGER,reservation INTEGER,app_package_name TEXT,image TEXT,place_name TEXT,link TEXT,remark TEXT)",
                "CREATE TABLE IF NOT EXISTS travel_plan_event (id TEXT PRIMARY KEY,info_id TEXT,parent_id TEXT,name TEXT,day INTEGER,hour TEXT,reservation_status INTEGER,reservation_date TEXT,image TEXT,remark TEXT,pending INTEGER,type INTEGER,completed INTEGER DEFAULT 0,attr TEXT DEFAULT '')",
                "CREATE TABLE IF NOT EXISTS travel_plan_day_place (id TEXT PRIMARY KEY,parent_id TEXT,day INTEGER,place_names TEXT)",
                "CREATE UNIQUE INDEX IF NOT EXISTS idx_travel_plan_day_place_parent_day ON travel_plan_day_place(parent_id, day);"
        );

        // 消息和应用管理
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS message (type TEXT,value TEXT,message TEXT,date TEXT)",
                "CREATE TABLE IF NOT EXISTS app_manager (name TEXT,package_name TEXT,description TEXT,icon TEXT,tip TEXT,open_description TEXT,open_minute INTEGER)",
                "CREATE TABLE IF NOT EXISTS app_scene_category (id TEXT PRIMARY KEY,name TEXT,start_time TEXT,end_time TEXT,remark TEXT,style INTEGER)",
                "CREATE TABLE IF NOT EXISTS app_scene (category_id TEXT,package_name TEXT,description TEXT)"
        );

        // 问答和格式
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS quiz_question (id TEXT PRIMARY KEY,name TEXT,data TEXT,attr TEXT,create_time TEXT)",
                "CREATE TABLE IF NOT EXISTS ai_format (id TEXT PRIMARY KEY,type TEXT,name TEXT,description TEXT,data TEXT,attr_1 TEXT,attr_2 TEXT,attr_3 TEXT,create_time TEXT,update_time TEXT)",
                "CREATE TABLE IF NOT EXISTS ai_message (id TEXT PRIMARY KEY,type TEXT,text TEXT,all_text TEXT,result_text TEXT,result_id TEXT,result_uri TEXT,finish INTEGER,attr_1 TEXT,attr_2 TEXT,favorite INTEGER DEFAULT 0,edited INTEGER DEFAULT 0,edit_uri TEXT,create_time TEXT,finish_time TEXT)",
                "CREATE TABLE IF NOT EXISTS goods_location (id TEXT PRIMARY KEY,name TEXT,cover TEXT,description TEXT,child_names TEXT)"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS goods_location_binding (id TEXT PRIMARY KEY,goods_id TEXT,goods_location_id TEXT,goods_location_name TEXT,goods_location_child_name TEXT,attr TEXT)");
        // android_config is keyed by name, so each setting name holds one value.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS android_config (name TEXT PRIMARY KEY,value TEXT,description TEXT,device TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search_app_history (id TEXT PRIMARY KEY,type TEXT,value TEXT,create_time TEXT,attr_1 TEXT,attr_2 TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_recurring (id TEXT PRIMARY KEY,name TEXT,remark TEXT,amount REAL,account TEXT,interval_days INTEGER,next_date TEXT,is_active TEXT,target_amount REAL,current_amount REAL,bill_id TEXT)");


        // habit_month declares no key. The version-24 upgrade adds is_archive to habit_v2 tables
        // created before that column was in this statement.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS app_open_notice (id TEXT PRIMARY KEY,name TEXT,package_name TEXT,remark TEXT,minute INTEGER,create_time TEXT)",
                "CREATE TABLE IF NOT EXISTS habit_v2 (id TEXT PRIMARY KEY,title TEXT,description TEXT,multiple INTEGER,show_type INTEGER,temp_type INTEGER,temp_value TEXT,position INTEGER,enable INTEGER,is_archive INTEGER DEFAULT 0,color TEXT)",
                "CREATE TABLE IF NOT EXISTS habit_month (habit_id TEXT,year INTEGER,month INTEGER,date TEXT)",
                "CREATE TABLE IF NOT EXISTS goods_remark_temp (class_name TEXT,subclass_name TEXT,remark TEXT,attr TEXT)"
        );

        // None of these four tables declares a primary key, so ids in personal_information,
        // cook_book and movie_v2 are not unique at the database level.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS personal_information (id TEXT,data TEXT,version TEXT,create_time TEXT)",
                "CREATE TABLE IF NOT EXISTS cook_book (id TEXT,name TEXT,link TEXT,cover TEXT,step TEXT,food_ingredients TEXT,remark TEXT,create_time TEXT)",
                "CREATE TABLE IF NOT EXISTS movie_v2 (id TEXT,original_title TEXT,overview TEXT,poster_path TEXT,backdrop_path TEXT,release_date TEXT,status TEXT,title TEXT,tag TEXT,create_time TEXT,last_time TEXT,progress TEXT,attr TEXT,media_type TEXT,rating TEXT,review TEXT)",
                "CREATE TABLE IF NOT EXISTS bill_book (name TEXT)"
        );
        // android_folder nests through parent_id, which references android_folder itself, and
        // android_file references its folder. With foreign-key enforcement on, both cascades mean
        // deleting a folder also removes its subfolders and its files.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS android_folder (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,parent_id INTEGER DEFAULT 0,created_time TEXT,modified_time TEXT,favorite INTEGER DEFAULT 0,color TEXT,FOREIGN KEY (parent_id) REFERENCES android_folder(id) ON DELETE CASCADE)",
                "CREATE TABLE IF NOT EXISTS android_file (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,folder_id INTEGER,path_name TEXT,description TEXT,tags TEXT,favorite INTEGER DEFAULT 0,created_time TEXT,modified_time TEXT,actual_time TEXT,FOREIGN KEY (folder_id) REFERENCES android_folder(id) ON DELETE CASCADE)",
                "CREATE INDEX IF NOT EXISTS idx_folder_parent_id ON android_folder(parent_id)",
                "CREATE INDEX IF NOT EXISTS idx_folder_name ON android_folder(name)"
        );
        // These indexes serve file lookups by folder, name and favorite. mood_type is a separate
        // table with autoincrement ids.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE INDEX IF NOT EXISTS idx_file_folder_id ON android_file(folder_id)",
                "CREATE INDEX IF NOT EXISTS idx_file_name ON android_file(name)",
                "CREATE INDEX IF NOT EXISTS idx_file_favorite ON android_file(favorite)",
                // 心情类型表
                "CREATE TABLE IF NOT EXISTS mood_type (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,color TEXT)"
        );

        // emotion_comment rows belong to an emotion through the required emotion_id. parent_id and
        // reply_to_comment_id default to 0. The three indexes serve lookups by emotion, by parent
        // comment and by creation time.
        CommonHelper.execSqlAll(sqLiteDatabase,
                // 情绪评论表
                "CREATE TABLE IF NOT EXISTS emotion_comment (id INTEGER PRIMARY KEY AUTOINCREMENT,emotion_id TEXT NOT NULL,parent_id INTEGER DEFAULT 0,reply_to_comment_id INTEGER DEFAULT 0,content TEXT NOT NULL,image_url TEXT,created_at TEXT,updated_at TEXT,FOREIGN KEY (emotion_id) REFERENCES emotion_v2(id) ON DELETE CASCADE)",
                "CREATE INDEX IF NOT EXISTS idx_emotion_comment_emotion_id ON emotion_comment(emotion_id)",
                "CREATE INDEX IF NOT EXISTS idx_emotion_comment_parent_id ON emotion_comment(parent_id)",
                "CREATE INDEX IF NOT EXISTS idx_emotion_comment_created_at ON emotion_comment(created_at)"
        );

        // The progress_visualization timestamps default to datetime('now'), which SQLite evaluates
        // in UTC. progress_visualization_task rows are deleted with their progress row when
        // foreign keys are enforced. Each task's weight defaults to 1.0, and current_value and
        // progress_percent default to 0.
        CommonHelper.execSqlAll(sqLiteDatabase,
                // 扫码记录表
                "CREATE TABLE IF NOT EXISTS scan_record (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,scan_content TEXT NOT NULL,scan_time TEXT,scan_type TEXT)",

                // 进度可视化主表
                "CREATE TABLE IF NOT EXISTS progress_visualization (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,image_path TEXT,start_date TEXT,end_date TEXT,status INTEGER DEFAULT 0,priority INTEGER DEFAULT 0,create_time TEXT DEFAULT (datetime('now')),update_time TEXT DEFAULT (datetime('now')),color TEXT)",

                // 进度可视化任务表（独立数据）
                "CREATE TABLE IF NOT EXISTS progress_visualization_task (id INTEGER PRIMARY KEY AUTOINCREMENT,progress_id INTEGER NOT NULL,name TEXT NOT NULL,description TEXT,related_value TEXT,type INTEGER NOT NULL,current_value REAL DEFAULT 0,total_value REAL,value_type TEXT,value_unit TEXT,start_date TEXT,end_date TEXT,date_mode INTEGER DEFAULT 0,date_value TEXT,progress_percent REAL DEFAULT 0,weight REAL DEFAULT 1.0,sort_order INTEGER DEFAULT 0,is_completed INTEGER DEFAULT 0,completed_date TEXT,create_time TEXT DEFAULT (datetime('now')),update_time TEXT DEFAULT (datetime('now')),color TEXT,FOREIGN KEY (progress_id) REFERENCES progress_visualization(id) ON DELETE CASCADE)",
                // 账单实时转移临时表
                "CREATE TABLE IF NOT EXISTS bill_wallet_recharge_temp (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "transfer_in_wallet  TEXT," +
                        "transfer_out_wallet TEXT," +
                        "transfer_in_class  TEXT," +
                        "transfer_in_subclass TEXT," +
                        "transfer_in_remark TEXT," +
                        "transfer_out_class  TEXT," +
                        "transfer_out_subclass TEXT," +
                        "transfer_out_remark TEXT," +
                        "amount REAL)"
        );

        // personal_note's create_time and update_time also default to datetime('now') in UTC. The
        // version-18 upgrade sets both columns explicitly when it inserts notes. category_id
        // defaults to 0.
        CommonHelper.execSqlAll(sqLiteDatabase,
                // 个人笔记
                "CREATE TABLE IF NOT EXISTS personal_note (id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT NOT NULL,content TEXT,category_id INTEGER DEFAULT 0,tags TEXT,create_time TEXT DEFAULT (datetime('now')),update_time TEXT DEFAULT (datetime('now')))",
                // 笔记分类
                "CREATE TABLE IF NOT EXISTS personal_note_category (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,color TEXT,sort_order INTEGER DEFAULT 0)",
                // 快捷动作
                "CREATE TABLE IF NOT EXISTS quick_actions (id TEXT PRIMARY KEY,name TEXT,action_link TEXT,category TEXT,sort_order INTEGER,is_active INTEGER,icon_name TEXT,description TEXT,combo_id TEXT DEFAULT '',schedule_type TEXT DEFAULT '',schedule_value TEXT DEFAULT '',create_time TEXT,update_time TEXT)",
                // app打开临时表
                "CREATE TABLE IF NOT EXISTS app_open_temp (id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT,description TEXT,minute INTEGER)"
        );

        // 数据视图表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS data_views (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,type TEXT,data TEXT,config TEXT,thumbnail TEXT,position TEXT,status TEXT,version_name TEXT,category_id INTEGER,created_at TEXT,updated_at TEXT)",
                // 电影类型表
                "CREATE TABLE IF NOT EXISTS movie_category (name TEXT PRIMARY KEY,color TEXT)",
                // 电影媒体类型表
                "CREATE TABLE IF NOT EXISTS movie_media_type (name TEXT PRIMARY KEY,color TEXT)",
                // 快捷动作组合表
                "CREATE TABLE IF NOT EXISTS quick_action_combo (id TEXT PRIMARY KEY,name TEXT,description TEXT,step_action_ids TEXT,current_step INTEGER DEFAULT 0,is_parallel INTEGER DEFAULT 0,is_active INTEGER DEFAULT 1,create_time TEXT,update_time TEXT)"
        );

        // 博主管理相关表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS blogger_manager (id TEXT PRIMARY KEY,name TEXT,avatar TEXT,category TEXT,tags TEXT,platform TEXT,link TEXT,update_frequency TEXT,create_time TEXT,update_time TEXT,last_visit_time TEXT,is_special_follow INTEGER DEFAULT 0,is_archived INTEGER DEFAULT 0)",
                "CREATE TABLE IF NOT EXISTS blogger_tag (name TEXT,category TEXT,is_archived INTEGER DEFAULT 0,PRIMARY KEY(name, category))",
                "CREATE TABLE IF NOT EXISTS outfit_categories (id TEXT PRIMARY KEY,name TEXT,icon TEXT)",
                "CREATE TABLE IF NOT EXISTS outfit_formulas (id TEXT PRIMARY KEY,name TEXT,category_id TEXT,parent_id TEXT,combo_string TEXT,cover_image TEXT,description TEXT,is_archived INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)"
        );
        // The statement list just above already creates outfit_formulas. This call repeats that
        // CREATE as a no-op so that usage_count, which the CREATE lacks, gets added.
        createOutfitFormulasTable(sqLiteDatabase);

        // 穿搭相关表
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS outfit_tags (id TEXT PRIMARY KEY,name TEXT,category TEXT,is_fixed INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)",
                "CREATE TABLE IF NOT EXISTS outfit_items (id TEXT PRIMARY KEY,name TEXT,image_url TEXT,remark TEXT,tag_ids TEXT,is_archived INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)",
                "CREATE TABLE IF NOT EXISTS outfit_looks (id TEXT PRIMARY KEY,formula_id TEXT,name TEXT,look_image TEXT,item_ids TEXT,notes TEXT,is_archived INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)",
                // 图标日历相关表
                "CREATE TABLE IF NOT EXISTS icon_calendar_calendars (id TEXT PRIMARY KEY,name TEXT NOT NULL,description TEXT,theme_color TEXT,has_second_level INTEGER DEFAULT 0,is_active INTEGER DEFAULT 1)"
        );

        // 图标日历相关表续
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS icon_calendar_icons (id TEXT PRIMARY KEY,icon_calendar_id TEXT NOT NULL,first_level_name TEXT NOT NULL,second_level_name TEXT,cover TEXT)",
                "CREATE TABLE IF NOT EXISTS icon_calendar_records (id TEXT PRIMARY KEY,icon_calendar_id TEXT NOT NULL,icon_calendar_icons_id TEXT NOT NULL,record_date DATE NOT NULL,notes TEXT)",
                // 文本模板
                "CREATE TABLE IF NOT EXISTS text_templates (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,config JSON NOT NULL,is_active BOOLEAN DEFAULT 1)",
                // 医疗相关表
                "CREATE TABLE IF NOT EXISTS med_medicines (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,cover TEXT,disease_name TEXT,indication TEXT,specification TEXT,unit TEXT,dosage_form TEXT,frequency_minutes INTEGER,daily_times INTEGER,remark TEXT)"
        );

        // 医疗记录表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS med_records (id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT NOT NULL,medicine_id INTEGER NOT NULL,take_count INTEGER DEFAULT 0,dosage REAL NOT NULL,dosage_unit TEXT NOT NULL,record_time TEXT NOT NULL,remark TEXT,cover TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS med_user_diseases (id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT NOT NULL,disease_name TEXT NOT NULL,medicine_id INTEGER DEFAULT 0,medicine_ids TEXT,start_date TEXT NOT NULL,end_date TEXT,severity TEXT,remark TEXT)");
        // Tables created before cover and medicine_ids were in these CREATE statements lack those
        // columns, so these checks add them. On tables just created by the lines above, both
        // checks find the column and skip.
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "med_records", "cover")) {
            sqLiteDatabase.execSQL("ALTER TABLE med_records ADD COLUMN cover TEXT;");
        }
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "med_user_diseases", "medicine_ids")) {
            sqLiteDatabase.execSQL("ALTER TABLE med_user_diseases ADD COLUMN medicine_ids TEXT;");
        }
        // AI消息表的新字段迁移
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "ai_message", "result_uri")) {
            sqLiteDatabase.execSQL("ALTER TABLE ai_message ADD COLUMN result_uri TEXT;");
        }
        // favorite and edited are added with DEFAULT 0, so rows written before those columns
        // existed read 0 rather than NULL. result_uri and edit_uri stay NULL on those rows.
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "ai_message", "favorite")) {
            sqLiteDatabase.execSQL("ALTER TABLE ai_message ADD COLUMN favorite INTEGER DEFAULT 0;");
        }
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "ai_message", "edited")) {
            sqLiteDatabase.execSQL("ALTER TABLE ai_message ADD COLUMN edited INTEGER DEFAULT 0;");
        }
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "ai_message", "edit_uri")) {
            sqLiteDatabase.execSQL("ALTER TABLE ai_message ADD COLUMN edit_uri TEXT;");
        }

        // app_cache's composite key allows one row per device and package pair.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS app_cache (device_id TEXT NOT NULL,package_name TEXT NOT NULL,app_name TEXT NOT NULL,is_system INTEGER DEFAULT 0,PRIMARY KEY (device_id, package_name))",
                // 博主访问记录表
                "CREATE TABLE IF NOT EXISTS blogger_visit_log (id INTEGER PRIMARY KEY AUTOINCREMENT,blogger_id TEXT NOT NULL,visit_time TEXT NOT NULL,remark TEXT)",
                "CREATE INDEX IF NOT EXISTS idx_blogger_visit_log_blogger_id ON blogger_visit_log(blogger_id)",
                "CREATE INDEX IF NOT EXISTS idx_blogger_visit_log_visit_time ON blogger_visit_log(visit_time)"
        );

        // 工作系统
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS work_groups (id TEXT PRIMARY KEY,name TEXT NOT NULL,description TEXT,icon TEXT,color TEXT,start_date TEXT,end_date TEXT,status TEXT DEFAULT 'active',sort_order INTEGER DEFAULT 0,created_at TEXT,updated_at TEXT,parent_group_id TEXT)",
                "CREATE TABLE IF NOT EXISTS work_stages (id TEXT PRIMARY KEY,name TEXT NOT NULL,description TEXT,status TEXT DEFAULT 'planned',sort_order INTEGER DEFAULT 0,group_id TEXT NOT NULL,start_date TEXT,end_date TEXT,created_at TEXT,updated_at TEXT)",
                "CREATE TABLE IF NOT EXISTS work_tasks (id TEXT PRIMARY KEY,title TEXT NOT NULL,state TEXT DEFAULT 'backlog',priority TEXT DEFAULT 'medium',description TEXT,group_id TEXT,stage_id TEXT,parent_id TEXT,due_date TEXT,started_at TEXT,completed_at TEXT,sort_order INTEGER DEFAULT 0,is_favorite INTEGER DEFAULT 0,created_at TEXT,updated_at TEXT)",
                "CREATE TABLE IF NOT EXISTS work_tags (id TEXT PRIMARY KEY,name TEXT UNIQUE NOT NULL,color TEXT)"
        );
        // The composite key on (task_id, tag_id) stops the same tag from being attached to one
        // task twice.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_task_tags (task_id TEXT,tag_id TEXT,PRIMARY KEY (task_id, tag_id))");
        // work_task_log requires task_id and type. The index on the next line serves lookups of a
        // single task's log.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_task_log (id TEXT PRIMARY KEY,task_id TEXT NOT NULL,type TEXT NOT NULL,field_name TEXT,old_value TEXT,new_value TEXT,content TEXT,created_at TEXT)");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_work_task_log_task_id ON work_task_log(task_id)");
        // The version-53 upgrade adds this same column. Checking it here as well covers any
        // life_rule_rules table that predates the column, whichever version blocks run.
        if (!LocalDataUtils.columnExists(sqLiteDatabase, "life_rule_rules", "category_id")) {
            sqLiteDatabase.execSQL("ALTER TABLE life_rule_rules ADD COLUMN category_id INTEGER;");
        }

        // 应用打开记录与补剂
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS app_open_log (id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT NOT NULL,name TEXT,search_key TEXT,create_time TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS supplement_items (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,brand TEXT,unit TEXT,schedule_type TEXT DEFAULT 'daily',schedule_value TEXT,frequency INTEGER DEFAULT 1,time_slots TEXT,my_daily_dose REAL DEFAULT 0,suggested_daily_dose REAL DEFAULT 0,notes TEXT)",
                "CREATE TABLE IF NOT EXISTS supplement_nutrients (id INTEGER PRIMARY KEY AUTOINCREMENT,supplement_id INTEGER,nutrient_name TEXT,amount REAL DEFAULT 0,unit TEXT)",
                "CREATE TABLE IF NOT EXISTS supplement_intake_log (id INTEGER PRIMARY KEY AUTOINCREMENT,supplement_id INTEGER,date TEXT,actual_dose REAL DEFAULT 0,slot_index INTEGER DEFAULT 0,notes TEXT)"
        );

        // supplement_requirements allows one row per nutrient_name through its UNIQUE constraint.
        // workout_plan_action_relations allows each action once per plan, and its rows are deleted
        // with either their plan or their action when foreign keys are enforced.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS supplement_requirements (id INTEGER PRIMARY KEY AUTOINCREMENT,nutrient_name TEXT UNIQUE,unit TEXT,daily_amount REAL DEFAULT 0,max_safe_amount REAL DEFAULT 0,is_focus INTEGER DEFAULT 0,notes TEXT,sort_order INTEGER DEFAULT 0)",
                // 健身追踪
                "CREATE TABLE IF NOT EXISTS workout_plan_templates (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,type TEXT,value TEXT,notes TEXT,is_active INTEGER DEFAULT 1,created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
                // 动作库
                "CREATE TABLE IF NOT EXISTS workout_actions (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,body_part TEXT,target_sets INTEGER,target_reps INTEGER,target_weight REAL,link TEXT,notes TEXT,cover TEXT,equipment TEXT,increment REAL DEFAULT 2.5,created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
                // 方案-动作关联
                "CREATE TABLE IF NOT EXISTS workout_plan_action_relations (id INTEGER PRIMARY KEY AUTOINCREMENT,plan_id INTEGER NOT NULL,action_id INTEGER NOT NULL,sort_order INTEGER DEFAULT 0,notes TEXT,created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP,FOREIGN KEY (plan_id) REFERENCES workout_plan_templates(id) ON DELETE CASCADE,FOREIGN KEY (action_id) REFERENCES workout_actions(id) ON DELETE CASCADE,UNIQUE(plan_id, action_id))"
        );

        // 训练日志
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE TABLE IF NOT EXISTS workout_sessions (id INTEGER PRIMARY KEY AUTOINCREMENT,plan_id INTEGER,session_date DATE NOT NULL,session_time TIME,duration_total INTEGER,notes TEXT,created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP,FOREIGN KEY (plan_id) REFERENCES workout_plan_templates(id) ON DELETE SET NULL)",
                "CREATE INDEX IF NOT EXISTS idx_workout_sessions_date ON workout_sessions(session_date)",
                "CREATE TABLE IF NOT EXISTS workout_action_logs (id INTEGER PRIMARY KEY AUTOINCREMENT,action_id INTEGER NOT NULL,target_sets INTEGER,target_reps INTEGER,target_weight REAL,sets_data TEXT NOT NULL,notes TEXT,log_time TEXT,created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP,FOREIGN KEY (action_id) REFERENCES workout_actions(id) ON DELETE CASCADE)",
                "CREATE INDEX IF NOT EXISTS idx_workout_action_logs_action ON workout_action_logs(action_id)"
        );

        // 图床
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS image_bed (url TEXT PRIMARY KEY,local_path TEXT)");

        // Goods warnings (GoodsEarlyWarningAddActivity writes them, GoodsEarlyWarningListPop lists
        // them) and the weather cache (WeatherDbUtils, WeatherActivity).
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS goods_early_warning (id TEXT PRIMARY KEY,type INTEGER,goods_id TEXT,count_id TEXT,date TEXT,count REAL,count_type INTEGER,level INTEGER)");
        // qweather_day and qweather_hour declare no key, so repeated inserts for the same date and
        // location are all kept.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS qweather_day (date TEXT,data TEXT,location TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS qweather_hour (date TEXT,data TEXT,location TEXT)");
        // The goods a savings goal can name (BillDataActivity's goal form lists them).
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_goods (id TEXT PRIMARY KEY,name TEXT)");
    }


    /**
     * Outfit looks carry a formula_id and item_ids as text. The version-34 and version-36 upgrade
     * blocks call this.
     */
    public static void createOutfitLooksTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS outfit_looks (id TEXT PRIMARY KEY,formula_id TEXT,name TEXT,look_image TEXT,item_ids TEXT,notes TEXT,is_archived INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)");
    }

    /**
     * onUpgrade calls this for databases below version 55. package_name and create_time are
     * required.
     */
    public static void createAppOpenLogTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS app_open_log (id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT NOT NULL,name TEXT,search_key TEXT,create_time TEXT NOT NULL)");
    }

    /**
     * Outfit tags, with is_fixed defaulting to 0. The version-34 and version-36 upgrade blocks
     * call this.
     */
    public static void createOutfitTagsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS outfit_tags (id TEXT PRIMARY KEY,name TEXT,category TEXT,is_fixed INTEGER DEFAULT 0,created_at DATETIME,updated_at DATETIME)");
    }

    /**
     * Rewrites a yyyy-MM-dd string into the yyyy年MM月dd日 form that the version-18 upgrade uses as
     * diary note titles, keeping two-digit month and day. SimpleDateFormat is lenient by default,
     * so a day of 32 rolls into the next month instead of failing. parse also ignores text after
     * the date part. Any exception, including one from a null argument, returns the input
     * unchanged, so a malformed date becomes the title as it is.
     */
    public static String formatChineseDate(String inputDate) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);
        } catch (Exception e) {
            return inputDate;
        }
    }

    /**
     * onUpgrade calls this for databases below version 16, together with the category table.
     */
    public static void createPersonalNoteTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS personal_note (id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT NOT NULL,content TEXT,category_id INTEGER DEFAULT 0,tags TEXT,create_time TEXT DEFAULT (datetime('now')),update_time TEXT DEFAULT (datetime('now')))");
    }

    /**
     * sort_order defaults to 0. The version-18 upgrade inserts its 日记 category into this table
     * when getDiaryCategory finds none.
     */
    public static void createPersonalNoteCategoryTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS personal_note_category (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,color TEXT,sort_order INTEGER DEFAULT 0)");
    }

    /**
     * Combos hold step_action_ids as text, with current_step starting at 0. onUpgrade creates this
     * table for databases below version 28.
     */
    public static void createQuickActionComboTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS quick_action_combo (id TEXT PRIMARY KEY,name TEXT,description TEXT,step_action_ids TEXT,current_step INTEGER DEFAULT 0,is_parallel INTEGER DEFAULT 0,is_active INTEGER DEFAULT 1,create_time TEXT,update_time TEXT)");
    }

    /**
     * onUpgrade creates this table for databases below version 17. combo_id, schedule_type and
     * schedule_value default to empty strings. Older tables get those columns from the version-28
     * and version-57 blocks.
     */
    public static void createQuickActionsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS quick_actions (id TEXT PRIMARY KEY,name TEXT,action_link TEXT,category TEXT,sort_order INTEGER,is_active INTEGER,icon_name TEXT,description TEXT,combo_id TEXT DEFAULT '',schedule_type TEXT DEFAULT '',schedule_value TEXT DEFAULT '',create_time TEXT,update_time TEXT)");
    }

    public static void createTodoDayTagTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS todo_day_tag (name TEXT PRIMARY KEY,color TEXT)");
    }

    /**
     * onUpgrade creates this table for databases below version 47.
     */
    public static void createWaterGoodsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS water_goods (id TEXT PRIMARY KEY,goods_id TEXT,goods_name TEXT,value INTEGER,type INTEGER)");
    }

    /**
     * onUpgrade creates this table for databases below version 19.
     */
    public static void createAppOpenTempTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS app_open_temp (id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT,description TEXT,minute INTEGER)");
    }

    /**
     * status defaults to 'active' and sort_order to 0. This is one of the five work tables created
     * for databases below version 52.
     */
    public static void createWorkGroupsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_groups (id TEXT PRIMARY KEY,name TEXT NOT NULL,description TEXT,icon TEXT,color TEXT,start_date TEXT,end_date TEXT,status TEXT DEFAULT 'active',sort_order INTEGER DEFAULT 0,created_at TEXT,updated_at TEXT,parent_group_id TEXT)");
    }

    /**
     * Each stage requires a group_id, and status defaults to 'planned'.
     */
    public static void createWorkStagesTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_stages (id TEXT PRIMARY KEY,name TEXT NOT NULL,description TEXT,status TEXT DEFAULT 'planned',sort_order INTEGER DEFAULT 0,group_id TEXT NOT NULL,start_date TEXT,end_date TEXT,created_at TEXT,updated_at TEXT)");
    }

    /**
     * Tag names are UNIQUE, so inserting a second tag with an existing name fails.
     */
    public static void createWorkTagsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_tags (id TEXT PRIMARY KEY,name TEXT UNIQUE NOT NULL,color TEXT)");
    }

    /**
     * There is one row per task and tag pair, enforced by the composite key.
     */
    public static void createWorkTaskTagsTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_task_tags (task_id TEXT,tag_id TEXT,PRIMARY KEY (task_id, tag_id))");
    }

    /**
     * Created in the version-26 block, after the finance record table has been given is_auto_renew
     * and duration_days.
     */
    public static void createBillFinanceAutoRenewValueTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_finance_auto_renew_value (" +
                "id TEXT PRIMARY KEY," +
                "finance_record_id TEXT," +
                "record_date TEXT," +
                "amount REAL," +
                "remark TEXT," +
                "create_time TEXT," +
                "update_time TEXT" +
                ")");
    }

    /**
     * state defaults to 'backlog' and priority to 'medium', both stored as text.
     */
    public static void createWorkTasksTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS work_tasks (id TEXT PRIMARY KEY,title TEXT NOT NULL,state TEXT DEFAULT 'backlog',priority TEXT DEFAULT 'medium',description TEXT,group_id TEXT,stage_id TEXT,parent_id TEXT,due_date TEXT,started_at TEXT,completed_at TEXT,sort_order INTEGER DEFAULT 0,is_favorite INTEGER DEFAULT 0,created_at TEXT,updated_at TEXT)");
    }

    /**
     * Brings an older goods_v2 up to the status-aware layout. It adds status with default 'active'
     * when missing, makes sure the disposal table exists, then sets 'active' on rows whose status
     * is NULL, empty or only spaces. A status of two spaces becomes 'active' because TRIM leaves
     * an empty string; any other value is kept. The version-36 upgrade block calls this.
     */
    public static void addGoodsStatusColumn(SQLiteDatabase db) {
        if (!LocalDataUtils.columnExists(db, "goods_v2", "status")) {
            db.execSQL("ALTER TABLE goods_v2 ADD COLUMN status TEXT DEFAULT 'active';");
        }
        createGoodsDisposalRecordsTable(db);
        // ALTER TABLE with a DEFAULT already makes existing rows read 'active'. This UPDATE
        // therefore changes only rows whose status was written as NULL or blank.
        db.execSQL("UPDATE goods_v2 SET status = 'active' WHERE status IS NULL OR TRIM(status) = '';");
    }

    /**
     * onUpgrade creates this table for databases below version 25. The version-26 block then adds
     * is_auto_renew and duration_days to tables created before they were part of this statement.
     */
    public static void createBillFinanceRecordTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_finance_record (" +
                "id TEXT PRIMARY KEY," +
                "wallet_id TEXT," +
                "product_code TEXT," +
                "product_name TEXT," +
                "purchase_platform TEXT," +
                "initial_amount REAL," +
                "final_amount REAL," +
                "start_time TEXT," +
                "end_time TEXT," +
                "record_time TEXT," +
                "update_time TEXT," +
                "annual_rate REAL," +
                "income_amount REAL," +
                "remark TEXT," +
                "is_auto_renew INTEGER DEFAULT 0," +
                "duration_days INTEGER DEFAULT 0)"
        );
    }

    /**
     * Creates the four life_rule_ tables with their indexes. createAllTables and the version-47
     * upgrade both call this. updated_at and happened_at default to datetime('now', 'localtime'),
     * so SQLite fills them with local time, unlike the UTC datetime('now') and CURRENT_TIMESTAMP
     * defaults elsewhere in this schema.
     */
    public static void createGalraRiaTables(SQLiteDatabase sqLiteDatabase) {
        CommonHelper.execSqlAll(sqLiteDatabase,
                // 规则分类表
                "CREATE TABLE IF NOT EXISTS life_rule_category (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,color TEXT)",
                // 规则主表
                "CREATE TABLE IF NOT EXISTS life_rule_rules (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,description TEXT,current_score INTEGER DEFAULT 0,target_score INTEGER,is_active INTEGER DEFAULT 1,updated_at TEXT DEFAULT (datetime('now', 'localtime')),category_id INTEGER)",
                "CREATE INDEX IF NOT EXISTS idx_life_rule_rules_active ON life_rule_rules(is_active);",
                //动作模板表
                "CREATE TABLE IF NOT EXISTS life_rule_action_templates (id INTEGER PRIMARY KEY AUTOINCREMENT,rule_id INTEGER,action_name TEXT NOT NULL,score INTEGER NOT NULL,note TEXT,is_active INTEGER DEFAULT 1)"

        );

        // Action logs are indexed by rule_id and by happened_at, and action templates by rule_id.
        CommonHelper.execSqlAll(sqLiteDatabase,
                "CREATE INDEX IF NOT EXISTS idx_life_rule_action_templates_rule_id ON life_rule_action_templates(rule_id);",
                // 动作记录表
                "CREATE TABLE IF NOT EXISTS life_rule_action_logs (id INTEGER PRIMARY KEY AUTOINCREMENT,rule_id INTEGER,template_id INTEGER,action_name TEXT NOT NULL,score INTEGER NOT NULL,note TEXT,happened_at TEXT DEFAULT (datetime('now', 'localtime')))",
                "CREATE INDEX IF NOT EXISTS idx_life_rule_action_logs_rule_id ON life_rule_action_logs(rule_id);",
                "CREATE INDEX IF NOT EXISTS idx_life_rule_action_logs_happened_at ON life_rule_action_logs(happened_at);"
        );

    }

    /**
     * onUpgrade creates this table for databases below version 59, together with
     * bill_track_scenario and its stage_id index.
     */
    public static void createBillTrackStageTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_track_stage (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,remark TEXT,start_date TEXT NOT NULL,end_date TEXT,enabled INTEGER DEFAULT 1,created_at TEXT DEFAULT CURRENT_TIMESTAMP)");
    }

    /**
     * onUpgrade creates this table for databases below version 15. The definition matches the one
     * in createAllTables.
     */
    public static void createBillWalletRechargeTempTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_wallet_recharge_temp (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "transfer_in_wallet  TEXT," +
                "transfer_out_wallet TEXT," +
                "transfer_in_class  TEXT," +
                "transfer_in_subclass TEXT," +
                "transfer_in_remark TEXT," +
                "transfer_out_class  TEXT," +
                "transfer_out_subclass TEXT," +
                "transfer_out_remark TEXT," +
                "amount REAL" +
                ")");
    }

    /**
     * onUpgrade creates this table for databases below version 30. is_special_follow and
     * is_archived default to 0, and they reach older tables through the version-51 and version-54
     * blocks.
     */
    public static void createBloggerManagerTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS blogger_manager (" +
                "id TEXT PRIMARY KEY," +
                "name TEXT," +
                "avatar TEXT," +
                "category TEXT," +
                "tags TEXT," +
                "platform TEXT," +
                "link TEXT," +
                "update_frequency TEXT," +
                "create_time TEXT," +
                "update_time TEXT," +
                "last_visit_time TEXT," +
                "is_special_follow INTEGER DEFAULT 0," +
                "is_archived INTEGER DEFAULT 0)");
    }

    /**
     * Runs once, for a file with no stored version, inside the helper's transaction. The whole
     * current schema comes from createAllTables, and no upgrade block runs.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        createAllTables(sqLiteDatabase);
    }


    /**
     * Brings a database from oldVersion up to 66. After createAllTables, the blocks add columns to
     * tables that already existed and move old data. Apart from the first chain, each block tests
     * oldVersion < N on its own, so one upgrade runs every block whose N is above the old version.
     * A version-30 database skips the first chain and every block up to < 30, then runs each block
     * from < 31 through < 65.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Running this first means the tables the blocks below alter are already present. It also
        // makes the per-table create calls in those blocks no-ops on this path, while their column
        // checks still matter for tables that predate a column.
        createAllTables(sqLiteDatabase);
        // The first three tests form one if/else-if chain, so at most one of them runs. oldVersion
        // 8 or lower takes the long list, 9 to 12 the four-column list, and 13 the last two
        // columns. A version-5 database never reaches the ≤12 branch, so the ≤8 branch lists those
        // same columns itself.
        if (oldVersion <= 8) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "goods_v2", "unit_value")) {
                sqLiteDatabase.execSQL("ALTER TABLE goods_v2 ADD COLUMN unit_value INTEGER;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "goods_v2", "code")) {
                sqLiteDatabase.execSQL("ALTER TABLE goods_v2 ADD COLUMN code TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "emotion_v2", "evaluate_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE emotion_v2 ADD COLUMN evaluate_id TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "emotion_v2", "type")) {
                sqLiteDatabase.execSQL("ALTER TABLE emotion_v2 ADD COLUMN type TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "emotion_v2", "tags")) {
                sqLiteDatabase.execSQL("ALTER TABLE emotion_v2 ADD COLUMN tags TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "description")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN description TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "emotion_trigger")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN emotion_trigger TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "amount")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN amount REAL;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "calendar_temp", "enabled")) {
                sqLiteDatabase.execSQL("ALTER TABLE calendar_temp ADD COLUMN enabled INTEGER;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_pay", "not_calculate")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_pay ADD COLUMN not_calculate INTEGER;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_pay", "image")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_pay ADD COLUMN image TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_pay", "actual_time")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_pay ADD COLUMN actual_time TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "emotion_v2", "bill_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE emotion_v2 ADD COLUMN bill_id TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "food", "fat")) {
                sqLiteDatabase.execSQL("ALTER TABLE food ADD COLUMN fat INTEGER;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "app_manager", "open_description")) {
                sqLiteDatabase.execSQL("ALTER TABLE app_manager ADD COLUMN open_description TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "app_manager", "open_minute")) {
                sqLiteDatabase.execSQL("ALTER TABLE app_manager ADD COLUMN open_minute INTEGER;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "goods_v2", "instructions")) {
                sqLiteDatabase.execSQL("ALTER TABLE goods_v2 ADD COLUMN instructions TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "logo")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN logo TEXT;");
            }

            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "type")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN type INTEGER;");
            }

            // 旧 emotion 表迁移到 emotion_v2，全部成功后删除旧表
            if (LocalDataUtils.tableExists(sqLiteDatabase, "emotion")) {
                // Each old emotion row is copied into emotion_v2 under a new 32-character hex id,
                // a random UUID with its dashes removed. The old date, week and hour_position
                // values are folded into one date-time string.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM emotion", null);
                // Set when any row throws. The old table is then kept, while the rows already
                // copied stay in emotion_v2.
                boolean hasError = false;
                if (cursor != null) {
                    // yMd reads the old date column; yMdHms formats the combined value written to
                    // emotion_v2.date.
                    SimpleDateFormat yMd = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat yMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    while (cursor.moveToNext()) {
                        try {
                            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                            String dateStr = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                            int weekOffset = cursor.getInt(cursor.getColumnIndexOrThrow("week"));
                            double hourPosition = cursor.getDouble(cursor.getColumnIndexOrThrow("hour_position"));
                            String happiness = cursor.getString(cursor.getColumnIndexOrThrow("happiness_value"));
                            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                            Date baseDate = yMd.parse(dateStr);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(baseDate);
                            // The old week value is added as a number of days to the stored date,
                            // and Calendar carries the month and year over as needed.
                            calendar.add(Calendar.DATE, weekOffset);
                            // hour_position holds fractional hours. A value of 9.75 gives hour 9
                            // and minute (0.75 * 60) = 45, with seconds set to 0. Both casts
                            // truncate, so 9.999 gives minute 59 rather than rounding up to the
                            // next hour.
                            int hour = (int) hourPosition;
                            int minute = (int) ((hourPosition - hour) * 60);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            calendar.set(Calendar.SECOND, 0);
                            String fullDateTime = yMdHms.format(calendar.getTime());
                            ContentValues newCv = new ContentValues();
                            newCv.put("id", UUID.randomUUID().toString().replace("-", ""));
                            newCv.put("content", content);
                            newCv.put("date", fullDateTime);
                            newCv.put("happiness_value", happiness);
                            newCv.put("image", image);
                            // Only content, date, happiness_value and image are copied; the other
                            // emotion_v2 columns stay NULL or take their declared defaults.
                            sqLiteDatabase.insert("emotion_v2", null, newCv);
                        } catch (Exception e) {
                            hasError = true;
                        }
                    }
                    cursor.close();
                    if (!hasError) sqLiteDatabase.execSQL("DROP TABLE IF EXISTS emotion");
                } else {
                    // When rawQuery gives no cursor, the table is dropped without copying any row.
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS emotion");
                }
            }

            // Posts through the default EventBus with UiHelper.postFlagState. This runs only on
            // the ≤8 path, after the emotion move.
            UiHelper.postFlagState(EventBus.getDefault());

        } else if (oldVersion <= 12) {
            // Versions 9 to 12 need these four columns, the same ones that close the ≤8 list.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "goods_v2", "instructions")) {
                sqLiteDatabase.execSQL("ALTER TABLE goods_v2 ADD COLUMN instructions TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_pay", "actual_time")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_pay ADD COLUMN actual_time TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "logo")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN logo TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "type")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN type INTEGER;");
            }
        } else if (oldVersion <= 13) {
            // Version 13 needs only the wallet logo and type columns.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "logo")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN logo TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "type")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN type INTEGER;");
            }
        }

        // From here on, every block is independent and cumulative: an upgrade from version 14 runs
        // this block and every later one.
        if (oldVersion < 15) {
            createBillWalletRechargeTempTable(sqLiteDatabase);
        }

        if (oldVersion < 16) {
            createPersonalNoteTable(sqLiteDatabase);
            createPersonalNoteCategoryTable(sqLiteDatabase);
        }

        if (oldVersion < 17) {
            createQuickActionsTable(sqLiteDatabase);
        }
        // 每日反思迁移到日记
        if (oldVersion < 18) {
            ArrayList<DayColorInfo> oldReflections = LocalDataUtils.queryTodoReflections(sqLiteDatabase);
            if (!oldReflections.isEmpty()) {
                // SQLiteOpenHelper already runs onUpgrade inside a transaction. A nested one that
                // failed would roll that back too, version change included, so this step runs in
                // the outer one and a failure only skips the rest of it.
                try {
                    // Looks up the existing diary category. When there is none, a category named
                    // 日记 is inserted and its new row id is used as categoryId.
                    CodeLabel categoryBean = AppDataUtils.getDiaryCategory(sqLiteDatabase);
                    int categoryId;
                    if (categoryBean == null) {
                        ContentValues categoryCv = new ContentValues();
                        categoryCv.put("name", "日记");
                        categoryId = (int) sqLiteDatabase.insert("personal_note_category", null, categoryCv);
                    } else {
                        categoryId = categoryBean.getCode();
                    }
                    // One timestamp is taken for the whole step, so every note updated here gets
                    // the same update_time.
                    String now = AppUtils.now();
                    for (DayColorInfo r : oldReflections) {
                        String date = r.getDate();
                        // Each title is the formatted date, and notes are matched by title plus
                        // category, so reflections that share a date end up in one note. Two
                        // reflections on one date with contents A and B leave a single note whose
                        // content is A, a newline, then B.
                        String title = formatChineseDate(date);
                        String content = r.getContent();

                        NoteBean existingNote = null;
                        // Only the first matching note is used when several share the same title
                        // and category.
                        Cursor cursor = sqLiteDatabase.query(
                                "personal_note",
                                null,
                                "title=? AND category_id=?",
                                new String[]{title, String.valueOf(categoryId)},
                                null, null, null
                        );
                        if (cursor != null && cursor.moveToFirst()) {
                            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                            String title2 = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                            String content2 = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                            int categoryId2 = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
                            cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
                            existingNote = new NoteBean(id, title2, content2, categoryId2, createTime, updateTime);
                        }
                        if (cursor != null) cursor.close();

                        if (existingNote == null) {
                            ContentValues noteCv = new ContentValues();
                            noteCv.put("title", title);
                            noteCv.put("content", content);
                            // New notes carry the reflection's own date at 00:00:00 as both
                            // create_time and update_time, not the upgrade time.
                            noteCv.put("create_time", date + " 00:00:00");
                            noteCv.put("update_time", date + " 00:00:00");
                            noteCv.put("category_id", categoryId);
                            sqLiteDatabase.insert("personal_note", null, noteCv);
                        } else {
                            String oldContent = existingNote.getContent();
                            // Appends the reflection after a newline and sets update_time to the
                            // upgrade time, leaving create_time unchanged.
                            String newContent = oldContent + "\n" + content;
                            ContentValues updateCv = new ContentValues();
                            updateCv.put("content", newContent);
                            updateCv.put("update_time", now);
                            sqLiteDatabase.update(
                                    "personal_note",
                                    updateCv,
                                    "id=?",
                                    new String[]{String.valueOf(existingNote.getId())}
                            );
                        }
                    }
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS todo_day_reflections");
                } catch (Exception ignored) {

                }
            }
        }

        if (oldVersion < 19) {
            createAppOpenTempTable(sqLiteDatabase);
        }

        if (oldVersion < 20) {
            // data_views has to exist before the version-21 block below writes its weight chart
            // into it; createAllTables has also created it on this path.
            createDataViewsTable(sqLiteDatabase);
        }


        // Folds the weight table into a single line-chart data view. Rows are read in create_time
        // order and joined as createTime=value pairs separated by commas, so two rows give
        // "t1=60.5,t2=60.2". Values are read as text. The table is then dropped, in the upgrade's
        // own transaction as described for the reflections step.
        if (oldVersion < 21) {

            StringBuilder stringBuilder = new StringBuilder();
            // createAllTables, run at the start of onUpgrade, creates weight when it is absent, so
            // this test passes on this path. An empty table is dropped and no data view is
            // written.
            if (LocalDataUtils.tableExists(sqLiteDatabase, "weight")) {
                try {
                    Cursor cursor = sqLiteDatabase.rawQuery(
                            "SELECT value, create_time FROM weight ORDER BY create_time", null);
                    if (cursor != null) {
                        boolean isFirst = true;
                        while (cursor.moveToNext()) {
                            String value = cursor.getString(0);
                            String createTime = cursor.getString(1);
                            if (!isFirst) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(createTime).append("=").append(value);
                            isFirst = false;
                        }
                        cursor.close();
                    }
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS weight");
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the builder is reset so that no data view is written. The DROP
                    // comes last, so the weight table and its rows stay.
                    stringBuilder = new StringBuilder();
                }

                // A non-empty string can only reach this point when the DROP succeeded.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    // The view is named 体重变化 with type line, and its data is the joined string
                    // built above.
                    DataViewBean dataViewBean = new DataViewBean();
                    dataViewBean.setName("体重变化");
                    dataViewBean.setType("line");
                    String now = AppUtils.now();
                    dataViewBean.setCreatedAt(now);
                    dataViewBean.setUpdatedAt(now);
                    dataViewBean.setData(stringBuilder.toString());
                    // Inserted through LocalDataUtils with this same handle, inside the upgrade
                    // transaction.
                    LocalDataUtils.insertDataView(sqLiteDatabase, dataViewBean);
                }
            }

            // 添加medicine_ids字段到med_user_diseases表
            if (oldVersion < 41) {
                // Nested in the version-21 block, so it runs only for databases older than 21.
                // createAllTables has already run the same column check on every upgrade.
                if (!LocalDataUtils.columnExists(sqLiteDatabase, "med_user_diseases", "medicine_ids")) {
                    sqLiteDatabase.execSQL("ALTER TABLE med_user_diseases ADD COLUMN medicine_ids TEXT;");
                }
            }
        }

        if (oldVersion < 22) {
            createMovieCategoryTable(sqLiteDatabase);
        }

        // 为账单钱包表添加颜色字段
        if (oldVersion < 23) {
            // The wallet color column is added without a default, so existing wallets read NULL.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_wallet", "color")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_wallet ADD COLUMN color TEXT;");
            }
        }

        // 为习惯管理表添加是否存档字段
        if (oldVersion < 24) {
            // Added with DEFAULT 0, so existing habits read 0 in is_archive.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "habit_v2", "is_archive")) {
                sqLiteDatabase.execSQL("ALTER TABLE habit_v2 ADD COLUMN is_archive INTEGER DEFAULT 0;");
            }
        }

        if (oldVersion < 25) {
            createBillFinanceRecordTable(sqLiteDatabase);
        }

        if (oldVersion < 26) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_finance_record", "is_auto_renew")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_finance_record ADD COLUMN is_auto_renew INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_finance_record", "duration_days")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_finance_record ADD COLUMN duration_days INTEGER DEFAULT 0;");
            }
            // Fills duration_days from the stored dates where it is NULL or not positive and both
            // times are at least ten characters long. date() trims each value to its day, and the
            // julianday difference is rounded and clamped at 0. A start and end ten days apart
            // give 10, an end before the start gives 0, and a row with a shorter end_time keeps
            // its value.
            sqLiteDatabase.execSQL(
                    "UPDATE bill_finance_record " +
                            "SET duration_days = CAST(MAX(0, ROUND(julianday(date(end_time)) - julianday(date(start_time)))) AS INTEGER) " +
                            "WHERE IFNULL(duration_days, 0) <= 0 AND LENGTH(start_time) >= 10 AND LENGTH(end_time) >= 10;"
            );
            createBillFinanceAutoRenewValueTable(sqLiteDatabase);
        }

        if (oldVersion < 27) {
            // Repeats createAllTables' investment statements for databases older than 27. It then
            // adds wallet_id and note to tables built before those columns; wallet_id gets DEFAULT
            // '' so existing items read an empty string rather than NULL.
            CommonHelper.execSqlAll(sqLiteDatabase,
                    "CREATE TABLE IF NOT EXISTS bill_invest_items (id INTEGER PRIMARY KEY AUTOINCREMENT,wallet_id TEXT NOT NULL,name TEXT NOT NULL,type TEXT NOT NULL,cost REAL NOT NULL,status INTEGER DEFAULT 1,created_at TEXT DEFAULT CURRENT_TIMESTAMP,updated_at TEXT,archived_at TEXT)",
                    "CREATE INDEX IF NOT EXISTS idx_bill_invest_items_wallet_status ON bill_invest_items(wallet_id, status);",
                    "CREATE TABLE IF NOT EXISTS bill_invest_records (id INTEGER PRIMARY KEY AUTOINCREMENT,item_id INTEGER NOT NULL,record_date TEXT NOT NULL,value REAL NOT NULL,note TEXT,created_at TEXT DEFAULT CURRENT_TIMESTAMP,updated_at TEXT)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS idx_bill_invest_records_item_date ON bill_invest_records(item_id, record_date);"
            );
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_bill_invest_records_item ON bill_invest_records(item_id);");
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_invest_items", "wallet_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_invest_items ADD COLUMN wallet_id TEXT DEFAULT '';");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_invest_records", "note")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_invest_records ADD COLUMN note TEXT;");
            }
            // The indexes are issued again after the column checks; IF NOT EXISTS turns them into
            // no-ops when they already exist.
            sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bill_invest_records_item_date ON bill_invest_records(item_id, record_date);");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_bill_invest_items_wallet_status ON bill_invest_items(wallet_id, status);");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_bill_invest_records_item ON bill_invest_records(item_id);");
        }

        if (oldVersion < 28) {
            // Creates the combo table first, then adds the combo_id column to older quick_actions
            // tables, defaulting to an empty string.
            createQuickActionComboTable(sqLiteDatabase);
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "quick_actions", "combo_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE quick_actions ADD COLUMN combo_id TEXT DEFAULT '';");
            }
        }

        if (oldVersion < 29) {
            createMovieMediaTypeTable(sqLiteDatabase);
            // media_type is added only when movie_v2 exists, so the ALTER never targets an absent
            // table.
            if (LocalDataUtils.tableExists(sqLiteDatabase, "movie_v2")) {
                if (!LocalDataUtils.columnExists(sqLiteDatabase, "movie_v2", "media_type")) {
                    sqLiteDatabase.execSQL("ALTER TABLE movie_v2 ADD COLUMN media_type TEXT;");
                }
            }
        }

        if (oldVersion < 30) {
            createBloggerManagerTable(sqLiteDatabase);
            createBloggerTagTable(sqLiteDatabase);
        }

        if (oldVersion < 31) {
            // travel_plan_info gains app_package_name and image, and travel_plan_event gains
            // image; none of these has a default.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_info", "app_package_name")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_info ADD COLUMN app_package_name TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_info", "image")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_info ADD COLUMN image TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_event", "image")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_event ADD COLUMN image TEXT;");
            }
        }

        if (oldVersion < 32) {
            // personal_note_ids and place_names default to '' and multi_place_enabled to 0, so
            // existing plans read those values instead of NULL.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan", "personal_note_ids")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan ADD COLUMN personal_note_ids TEXT DEFAULT '';");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan", "multi_place_enabled")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan ADD COLUMN multi_place_enabled INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan", "place_names")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan ADD COLUMN place_names TEXT DEFAULT '';");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_info", "place_name")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_info ADD COLUMN place_name TEXT DEFAULT '';");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_event", "pending")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_event ADD COLUMN pending INTEGER;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_event", "type")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_event ADD COLUMN type INTEGER;");
            }
            // Creates the per-day place table and its unique (parent_id, day) index, the same
            // statements as in createAllTables.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS travel_plan_day_place (id TEXT PRIMARY KEY,parent_id TEXT,day INTEGER,place_names TEXT)");
            sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_travel_plan_day_place_parent_day ON travel_plan_day_place(parent_id, day);");
        }

        if (oldVersion < 33) {
            // Added with DEFAULT 0, so existing bills read 0 in original_price.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_pay", "original_price")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_pay ADD COLUMN original_price REAL DEFAULT 0;");
            }
        }

        if (oldVersion < 34) {
            // 穿搭相关表
            createOutfitCategoriesTable(sqLiteDatabase);
            // Besides the CREATE, this runs the usage_count column check.
            createOutfitFormulasTable(sqLiteDatabase);
            createOutfitTagsTable(sqLiteDatabase);
            createOutfitItemsTable(sqLiteDatabase);
            createOutfitLooksTable(sqLiteDatabase);
        }

        if (oldVersion < 35) {
            // Holdings tracking for databases older than 35: tables, indexes and both update_time
            // triggers, using the same statements as createAllTables.
            CommonHelper.execSqlAll(sqLiteDatabase,
                    "CREATE TABLE IF NOT EXISTS bill_track_security (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,search_name TEXT DEFAULT '',ref_code TEXT NOT NULL,ref_name TEXT NOT NULL,is_hold INTEGER DEFAULT 0,is_archived INTEGER DEFAULT 0,create_time DATETIME DEFAULT CURRENT_TIMESTAMP,update_time DATETIME DEFAULT CURRENT_TIMESTAMP)",
                    "CREATE INDEX IF NOT EXISTS idx_track_security_ref_code ON bill_track_security(ref_code);",
                    "CREATE INDEX IF NOT EXISTS idx_track_security_is_archived ON bill_track_security(is_archived);",
                    "CREATE TRIGGER IF NOT EXISTS update_track_security_time AFTER UPDATE ON bill_track_security FOR EACH ROW WHEN NEW.update_time = OLD.update_time BEGIN UPDATE bill_track_security SET update_time = CURRENT_TIMESTAMP WHERE id = NEW.id; END;"
            );

            CommonHelper.execSqlAll(sqLiteDatabase,
                    "CREATE TABLE IF NOT EXISTS bill_track_daily (id INTEGER PRIMARY KEY AUTOINCREMENT,ref_code TEXT NOT NULL,trade_date TEXT NOT NULL,close_price REAL NOT NULL,data_type INTEGER DEFAULT 1,remark TEXT,is_favorite INTEGER DEFAULT 0,create_time DATETIME DEFAULT CURRENT_TIMESTAMP,update_time DATETIME DEFAULT CURRENT_TIMESTAMP)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS idx_track_daily_ref_code_date ON bill_track_daily(ref_code, trade_date);",
                    "CREATE INDEX IF NOT EXISTS idx_track_daily_trade_date ON bill_track_daily(trade_date);",
                    "CREATE INDEX IF NOT EXISTS idx_track_daily_data_type ON bill_track_daily(data_type);"
            );
            // The daily-price trigger is created on its own after the table and indexes, with the
            // same WHEN rule as the security trigger.
            sqLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS update_track_daily_time AFTER UPDATE ON bill_track_daily FOR EACH ROW WHEN NEW.update_time = OLD.update_time BEGIN UPDATE bill_track_daily SET update_time = CURRENT_TIMESTAMP WHERE id = NEW.id; END;");
        }

        if (oldVersion < 36) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_pay", "refund_price")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_pay ADD COLUMN refund_price REAL DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_track_security", "is_hold")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_track_security ADD COLUMN is_hold INTEGER DEFAULT 0;");
            }
            // Adds goods_v2.status, makes sure the disposal table exists and fills blank statuses
            // with 'active'.
            addGoodsStatusColumn(sqLiteDatabase);
            // The outfit tables are issued again as in the version-34 block. For databases that
            // already ran that block, these statements only recheck usage_count.
            createOutfitCategoriesTable(sqLiteDatabase);
            createOutfitFormulasTable(sqLiteDatabase);
            createOutfitTagsTable(sqLiteDatabase);
            createOutfitItemsTable(sqLiteDatabase);
            createOutfitLooksTable(sqLiteDatabase);
        }

        if (oldVersion < 37) {
            createIconCalendarCalendarsTable(sqLiteDatabase);
            createIconCalendarIconsTable(sqLiteDatabase);
            createIconCalendarRecordsTable(sqLiteDatabase);
        }

        if (oldVersion < 39) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "todo_day", "tags")) {
                sqLiteDatabase.execSQL("ALTER TABLE todo_day ADD COLUMN tags TEXT;");
            }
            createTodoDayTagTable(sqLiteDatabase);
        }
        if (oldVersion < 46) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "card_note", "update_time")) {
                sqLiteDatabase.execSQL("ALTER TABLE card_note ADD COLUMN update_time TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "todo_day", "finish_time")) {
                sqLiteDatabase.execSQL("ALTER TABLE todo_day ADD COLUMN finish_time TEXT;");
            }
        }
        if (oldVersion < 47) {
            createWaterGoodsTable(sqLiteDatabase);
            // Repeats the life_rule_ table creation for databases below 47; every statement there
            // is IF NOT EXISTS.
            createGalraRiaTables(sqLiteDatabase);
        }

        if (oldVersion < 48) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_track_daily", "remark")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_track_daily ADD COLUMN remark TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_track_daily", "is_favorite")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_track_daily ADD COLUMN is_favorite INTEGER DEFAULT 0;");
            }
        }

        if (oldVersion < 49) {
            // The visit log table and its two indexes, as in createAllTables.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS blogger_visit_log (id INTEGER PRIMARY KEY AUTOINCREMENT,blogger_id TEXT NOT NULL,visit_time TEXT NOT NULL,remark TEXT)");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_blogger_visit_log_blogger_id ON blogger_visit_log(blogger_id)");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_blogger_visit_log_visit_time ON blogger_visit_log(visit_time)");
        }
        if (oldVersion < 50) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "todo_day", "start_time")) {
                sqLiteDatabase.execSQL("ALTER TABLE todo_day ADD COLUMN start_time TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "todo_day", "end_time")) {
                sqLiteDatabase.execSQL("ALTER TABLE todo_day ADD COLUMN end_time TEXT;");
            }
        }

        if (oldVersion < 51) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "blogger_manager", "is_special_follow")) {
                sqLiteDatabase.execSQL("ALTER TABLE blogger_manager ADD COLUMN is_special_follow INTEGER DEFAULT 0;");
            }
        }

        if (oldVersion < 52) {
            createWorkGroupsTable(sqLiteDatabase);
            createWorkStagesTable(sqLiteDatabase);
            createWorkTasksTable(sqLiteDatabase);
            createWorkTagsTable(sqLiteDatabase);
            createWorkTaskTagsTable(sqLiteDatabase);
        }
        if (oldVersion < 53) {
            // Creates the category table before adding the category_id column to life_rule_rules.
            createGalraRiaCategoryTable(sqLiteDatabase);
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "life_rule_rules", "category_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE life_rule_rules ADD COLUMN category_id INTEGER;");
            }
        }
        if (oldVersion < 54) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "blogger_manager", "is_archived")) {
                sqLiteDatabase.execSQL("ALTER TABLE blogger_manager ADD COLUMN is_archived INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "blogger_tag", "is_archived")) {
                sqLiteDatabase.execSQL("ALTER TABLE blogger_tag ADD COLUMN is_archived INTEGER DEFAULT 0;");
            }
        }

        if (oldVersion < 55) {
            createAppOpenLogTable(sqLiteDatabase);
        }

        if (oldVersion < 57) {
            // supplement_requirements exists at this point because createAllTables ran first.
            // sort_order defaults to 0, and the two quick_actions schedule columns default to ''.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "supplement_requirements", "sort_order")) {
                sqLiteDatabase.execSQL("ALTER TABLE supplement_requirements ADD COLUMN sort_order INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "quick_actions", "schedule_type")) {
                sqLiteDatabase.execSQL("ALTER TABLE quick_actions ADD COLUMN schedule_type TEXT DEFAULT '';");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "quick_actions", "schedule_value")) {
                sqLiteDatabase.execSQL("ALTER TABLE quick_actions ADD COLUMN schedule_value TEXT DEFAULT '';");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "bill_track_security", "search_name")) {
                sqLiteDatabase.execSQL("ALTER TABLE bill_track_security ADD COLUMN search_name TEXT DEFAULT '';");
            }
        }
        if (oldVersion < 59) {
            createBillTrackStageTable(sqLiteDatabase);
            // The stage table comes first, then the scenario table that references it, then the
            // stage_id index.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bill_track_scenario (id INTEGER PRIMARY KEY AUTOINCREMENT,stage_id INTEGER NOT NULL,name TEXT NOT NULL,description TEXT,action TEXT,data TEXT,created_at TEXT DEFAULT CURRENT_TIMESTAMP,FOREIGN KEY (stage_id) REFERENCES bill_track_stage(id) ON DELETE CASCADE)");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_bill_track_scenario_stage_id ON bill_track_scenario(stage_id)");
        }
        if (oldVersion < 60) {
            // completed defaults to 0 and attr to '', so existing events read those values instead
            // of NULL.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_event", "completed")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_event ADD COLUMN completed INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "travel_plan_event", "attr")) {
                sqLiteDatabase.execSQL("ALTER TABLE travel_plan_event ADD COLUMN attr TEXT DEFAULT '';");
            }
        }
        
        if (oldVersion < 61) {
            // 联系人表添加联系与关系相关字段
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "last_contact_time")) {
                // The contact columns for importance, intimacy, favorability and is_archived
                // default to 0, so existing contacts read 0 rather than NULL; last_contact_time
                // and relationship stay NULL.
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN last_contact_time TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "relationship")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN relationship TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "importance")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN importance INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "intimacy")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN intimacy INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "favorability")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN favorability INTEGER DEFAULT 0;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "is_archived")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN is_archived INTEGER DEFAULT 0;");
            }
            
            // 添加情绪收藏标识字段
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "emotion_v2", "is_favorite")) {
                // Added with DEFAULT 0, so existing emotions read 0 in is_favorite.
                sqLiteDatabase.execSQL("ALTER TABLE emotion_v2 ADD COLUMN is_favorite INTEGER DEFAULT 0;");
            }

            // 确保记录日期字段存在
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "workout_action_logs", "log_time")) {
                // The backfill runs only when the column has just been added. created_at defaults
                // to CURRENT_TIMESTAMP, which SQLite stores in UTC, and date(created_at,
                // 'localtime') turns it into the device's local day. A log whose UTC day differs
                // from its local day therefore gets the local one.
                sqLiteDatabase.execSQL("ALTER TABLE workout_action_logs ADD COLUMN log_time TEXT;");
                // 初始化旧数据
                sqLiteDatabase.execSQL("UPDATE workout_action_logs SET log_time = date(created_at, 'localtime') WHERE log_time IS NULL;");
            }
        }

        if (oldVersion < 63) {
            // 应用管理表添加图标和提示字段
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "app_manager", "icon")) {
                // app_manager gains icon and tip, and movie_v2 gains rating and review, all as
                // text with no default.
                sqLiteDatabase.execSQL("ALTER TABLE app_manager ADD COLUMN icon TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "app_manager", "tip")) {
                sqLiteDatabase.execSQL("ALTER TABLE app_manager ADD COLUMN tip TEXT;");
            }
            // 电影表添加评分和评论字段
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "movie_v2", "rating")) {
                sqLiteDatabase.execSQL("ALTER TABLE movie_v2 ADD COLUMN rating TEXT;");
            }
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "movie_v2", "review")) {
                sqLiteDatabase.execSQL("ALTER TABLE movie_v2 ADD COLUMN review TEXT;");
            }
        }

        if (oldVersion < 64) {
            // user_id and cloud_id arrive in separate blocks, 64 and 65, so a database at version
            // 63 runs both.
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "user_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN user_id TEXT;");
            }
        }

        if (oldVersion < 65) {
            if (!LocalDataUtils.columnExists(sqLiteDatabase, "contact", "cloud_id")) {
                sqLiteDatabase.execSQL("ALTER TABLE contact ADD COLUMN cloud_id TEXT;");
            }
        }
    }
}
